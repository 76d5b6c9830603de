/*
 * Screen that only supplies its layout to BaseActivity, which sets it as the content view and then
 * runs the empty initView; it repeats the base view cache with its own map.
 */
package com.zalrivik.basics.activity;

import android.view.View;

import com.zalrivik.basics.R;
import com.zalrivik.basics.base.BaseActivity;

import java.util.HashMap;

public final class FunctionBranchActivity extends BaseActivity {
    private HashMap viewCache;

    @Override
    public void clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<Integer,View>();
        }

        // A null result is stored too, and since get then returns null again, the lookup repeats
        // on every call for a missing id.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void closeMvp() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_function_branch;
    }

    @Override
    public void initView() {
    }



    public FunctionBranchActivity() {
    }
}
