/*
 * Shows a one-entry list and opens the release screen for the entry that is tapped. initView fills
 * items, passes it to CacheAdapter and registers this activity as the adapter's three-argument
 * click listener. The adapter's call arrives through the Object bridge. The bridge unboxes the
 * arguments and calls the typed invoke, which starts ReleaseActivity.
 */
package com.zalrivik.user.ui.activity.setting;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalrivik.basics.base.BaseActivity;
import com.zalrivik.user.R;
import com.zalrivik.user.adapter.CacheAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public final class ReleaseDjbhActivity extends BaseActivity implements Function3 {
    /**
     * Backs the adapter. initView appends to it without clearing, so each call to initView adds
     * another copy of the label.
     */
    private final ArrayList<String> items = new ArrayList<>();
    private CacheAdapter cacheAdapter;
    private HashMap _$_findViewCache;

    @Override
    public void closeMvp() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_cache_help;
    }

    @Override
    public void initView() {
        setToolBar("设置");

        items.add("装车单据");
        cacheAdapter = new CacheAdapter(this, items);
        cacheAdapter.setItemListener(this);

        ((RecyclerView) _$_findCachedViewById(R.id.rv_cache_help)).setLayoutManager(new LinearLayoutManager(this));
        ((RecyclerView) _$_findCachedViewById(R.id.rv_cache_help)).addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        ((RecyclerView) _$_findCachedViewById(R.id.rv_cache_help)).setAdapter(cacheAdapter);
    }

    /**
     * Only the tapped text is used; group and position are ignored. The Bundle is nested under the
     * extra key "bundle" instead of being merged with putExtras. ReleaseActivity therefore has to
     * read it with getBundleExtra("bundle") and then getString("type").
     */
    public void invoke(String type, int group, int position) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);

        Intent intent = new Intent(this, ReleaseActivity.class);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    // Item click callback from the adapter, forwarded to the typed handler
    @Override
    public Object invoke(Object obj, Object group, Object position) {
        // The Number casts accept any boxed numeric type. An item that is not a String makes the
        // cast throw ClassCastException.
        invoke((String) obj, ((Number) group).intValue(), ((Number) position).intValue());
        return Unit.INSTANCE;
    }

    public View _$_findCachedViewById(int i) {
        // The map is created on first lookup. A null result from findViewById is treated as a
        // miss, so a missing id is searched again on every call.
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            _$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    public void _$_clearFindViewByIdCache() {
        if (_$_findViewCache != null) {
            _$_findViewCache.clear();
        }
    }
}
