/*
 * Shows the screen for unfinished external review tasks. It reuses the external review layout,
 * sets the toolbar title, and keeps a lazily built map from view id to view so repeated lookups
 * skip findViewById.
 */
package com.zalrivik.task_wfsm.ui.activity;

import android.view.View;

import com.zalrivik.basics.base.BaseActivity;
import com.zalrivik.task_wfsm.R;

import java.util.HashMap;

public final class ERIncompleteTasksActivity extends BaseActivity {
    private HashMap _$_findViewCache;

    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    public View _$_findCachedViewById(int i) {
        // The map is created on the first lookup, so clearing it before then does nothing.
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        view = findViewById(i);
        // A null result is stored too, but the null check above means a later call looks that id
        // up again.
        this._$_findViewCache.put(Integer.valueOf(i), view);
        return view;
    }

    @Override 
   public void closeMvp() {
    }

    @Override 
   public int getLayoutId() {
        return R.layout.activity_external_review;
    }

    @Override 
   public void initView() {
        setToolBar("外复核未完成任务");
    }
}
