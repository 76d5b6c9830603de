/*
 * Shows a fixed list of ten blank GoodsItem rows in a vertical RecyclerView. initView fills items,
 * wraps them in a BzwAdapter and attaches that adapter to the list, which it finds through an
 * id-keyed view cache. onDestroyView empties the cache so that a later view is looked up afresh.
 */
package com.zalrivik.task_agv.ui.fragment;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalrivik.basics.base.BaseFragment;
import com.zalrivik.task_agv.R;
import com.zalrivik.task_agv.model.GoodsItem;
import com.zalrivik.task_agv.adapter.BzwAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public final class BzhwFragment extends BaseFragment {
    /**
     * Maps a view id to the View found in the current fragment view. The map is created on the
     * first lookup.
     */
    private HashMap viewCache;
    private BzwAdapter adapter;
    private ArrayList<GoodsItem> items;

    public BzhwFragment() {
        this.items = new ArrayList<GoodsItem>();
    }

    public View _$_findCachedViewById(final int index) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view;
        // A miss, including a cached null, falls through to findViewById. If the fragment has no
        // view yet, null is returned and nothing is cached.
        if ((view = (View) this.viewCache.get(index)) == null) {
            final View root;
            if ((root = this.getView()) == null) {
                return null;
            }
            view = root.findViewById(index);
            this.viewCache.put(index, view);
        }
        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bzhw;
    }

    @Override
    public void initView() {
        // items is created once, in the constructor, so it is emptied before the ten rows are
        // added again.
        this.items.clear();
        for (int i = 0; i < 10; ++i) {
            // Default-argument constructor: mask 384 leaves the last two fields at their defaults
            this.items.add(new GoodsItem(false, "", "", "", "", "", "", null, null, 384, null));
        }
        this.adapter = new BzwAdapter(this.getHostActivity(), this.items);
        final RecyclerView rv_bzhw = (RecyclerView) this._$_findCachedViewById(R.id.rv_bzhw);
        // Throws if the layout has no rv_bzhw or the view does not exist yet, before any adapter
        // is set.
        Intrinsics.checkExpressionValueIsNotNull(rv_bzhw, "rv_bzhw");
        rv_bzhw.setLayoutManager(new LinearLayoutManager(this.getHostActivity()));
        final RecyclerView rv_bzhw2 = (RecyclerView) this._$_findCachedViewById(R.id.rv_bzhw);
        Intrinsics.checkExpressionValueIsNotNull(rv_bzhw2, "rv_bzhw");
        final BzwAdapter adapter = this.adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }
        rv_bzhw2.setAdapter(adapter);
    }

    @Override
    public void releaseResources() {
    }

    public void _$_clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache is cleared after the view is destroyed, so View objects from the old view are
        // not returned for the next one.
        this._$_clearFindViewByIdCache();
    }
}
