/*
 * Completion screen shown after picking. It shows the remark passed in the intent and lets the
 * user toggle a stored preference through the checkbox. The confirm button and the home menu item
 * both return to MainActivity and finish this screen. Views are looked up once and then reused
 * from a per-id cache.
 */
package com.zalrivik.task_dandan.ui.activity;

import kotlin.jvm.internal.Intrinsics;

import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseActivity;
import com.zalrivik.task_dandan.R;

import java.util.HashMap;

public final class StateActivity extends BaseActivity {
    /**
     * Maps a view id to its found View; it is created lazily on the first lookup and emptied by
     * _$_clearFindViewByIdCache.
     */
    private HashMap viewCache;

    @Override
    public void closeMvp() {
    }

    @Override
    public void initView() {
        setToolBar("捡货完成");
        TextView tv_remark = (TextView) _$_findCachedViewById(R.id.tv_remark);
        Intrinsics.checkExpressionValueIsNotNull(tv_remark, "tv_remark");
        // A missing "remark" extra gives null, and TextView shows null as empty text.
        tv_remark.setText(getIntent().getStringExtra("remark"));
        ((CheckBox) _$_findCachedViewById(R.id.cb_state)).setOnCheckedChangeListener(PickingStateCheckListener.INSTANCE);
        ((Button) _$_findCachedViewById(R.id.btn_sure)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                StateActivity.this.startActivity(new Intent(StateActivity.this, MainActivity.class));
                // finish() drops this screen so it is not left under MainActivity.
                StateActivity.this.finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_state;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        if (item.getItemId() == android.R.id.home) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
        // Returns true for every item, so the superclass menu handling is never reached from here.
        return true;
    }

    public View _$_findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View findViewById = (View) this.viewCache.get(Integer.valueOf(i));
        // A cached null also counts as a miss, so an id with no view is looked up again on every
        // call.
        if (findViewById == null) {
            findViewById = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), findViewById);
        }
        return findViewById;
    }

    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }
}
