/*
 * Screen that only inflates activity_express_list: initView and closeMvp are empty, so it sets no
 * listeners, presenter or teardown. Its view lookup caches findViewById results by id in a lazily
 * created map.
 */
package com.zalrivik.task_ysgl.ui.activity;

import android.view.View;

import com.zalrivik.basics.base.BaseActivity;
import com.zalrivik.task_ysgl.R;

import java.util.HashMap;

/**
 * desc:快递单列表
 */
public final class ExpressListActivity extends BaseActivity {
    private HashMap viewCache;

    @Override
    public int getLayoutId() {
        return R.layout.activity_express_list;
    }

    @Override
    public void initView() {
    }

    public void _$_clearFindViewByIdCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Checks the map first, then calls findViewById; a stored null makes the next call for that id
     * search again.
     */
    public View _$_findCachedViewById(int i) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            viewCache.put(i, view);
        }
        return view;
    }

    @Override
    public void closeMvp() {
    }
}
