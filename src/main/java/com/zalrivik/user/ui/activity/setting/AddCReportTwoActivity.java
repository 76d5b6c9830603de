/*
 * Shows the second, display-data step of adding a report control. It reuses the same menu resource
 * as the first step and finishes itself when item_last is picked, which returns to the screen that
 * opened it. Views are looked up by id through a lazily created cache map.
 */
package com.zalrivik.user.ui.activity.setting;

import kotlin.jvm.internal.Intrinsics;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.zalrivik.basics.base.BaseActivity;
import com.zalrivik.user.R;

import java.util.HashMap;

public final class AddCReportTwoActivity extends BaseActivity {
    private HashMap _$_findViewCache;

    @Override
    public void closeMvp() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_creport_two;
    }

    @Override
    public void initView() {
        this.setToolBar("显示数据设置");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Same menu as the first step; this screen reacts to item_last, not item_next.
        this.getMenuInflater().inflate(R.menu.menu_next,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        if (item.getItemId() == R.id.item_last) {
            // Finishing pops this screen off the back stack, returning to the previous step.
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = this.findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

}
