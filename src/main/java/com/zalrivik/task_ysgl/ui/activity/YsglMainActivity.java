/*
 * Shows the transport module's operation entries in a four-column grid and opens a screen for
 * whichever one is tapped. initView copies the shared OperationItems list into items, wraps it in
 * a MainAdapter and registers this activity as the adapter's Function3 item listener. A tap
 * reaches invoke, which unboxes the arguments and passes them to openModule, where the list
 * position alone picks the target activity. View lookups go through a lazily created HashMap cache
 * keyed by view id.
 */
package com.zalrivik.task_ysgl.ui.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalrivik.basics.base.BaseActivity;
import com.zalrivik.task_ysgl.R;
import com.zalrivik.task_ysgl.bean.OperationItem;
import com.zalrivik.task_ysgl.bean.OperationItems;
import com.zalrivik.task_ysgl.adapter.MainAdapter;
import com.zalrivik.task_ysgl.ui.activity.fhsc.FhscActivity;
import com.zalrivik.task_ysgl.ui.activity.zcqr.EntruckingActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Implements Function3 so the activity itself can be handed to MainAdapter.setItemListener as the
 * click callback.
 */
public final class YsglMainActivity extends BaseActivity implements Function3 {

    private MainAdapter adapter;
    /**
     * Created on the first lookup rather than at construction; maps boxed view ids to views.
     */
    private HashMap viewCache;

    /**
     * Backing list given to the adapter, so the adapter shows what this list holds.
     */
    private ArrayList<OperationItem> items = new ArrayList();

    public View _$_findCachedViewById(int id) {
        // The cache is built lazily, so clearing it or never using it costs nothing.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        // A null result is stored too, but a null entry reads back as a miss, so an absent id is
        // looked up again on every call.
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public void _$_clearFindViewByIdCache() {
        // Clearing makes the next lookup call findViewById again instead of returning a stale
        // view.
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    public void openModule(OperationItem item, int position, int extra) {
        Intrinsics.checkParameterIsNotNull(item, "obj");
        Intent intent;
        // The target is chosen by position only, so reordering the list from OperationItems
        // changes which screen each entry opens; for example, position 2 always opens
        // FhscActivity.
        switch (position) {
            case 0:
                intent = new Intent(this, ZitiActivity.class);
                break;
            case 1:
                intent = new Intent(this, DbTcActivity.class);
                break;
            case 2:
                intent = new Intent(this, FhscActivity.class);
                break;
            case 3:
                intent = new Intent(this, ElectronicScaleActivity.class);
                break;
            case 4:
                intent = new Intent(this, EntruckingActivity.class);
                break;
            case 5:
                intent = new Intent(this, TcExamineActivity.class);
                break;
            case 6:
                intent = new Intent(this, KdmdActivity.class);
                break;
            // Positions outside 0 to 6 return without starting anything.
            default:
                return;
        }
        this.startActivity(intent);
    }

    @Override
    public void closeMvp() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_ysgl_main;
    }

    @Override
    public void initView() {
        this.setToolBar("运输管理");
        // addAll appends to the existing contents; the list starts empty from its initializer, so
        // it ends up holding the shared items.
        this.items.addAll(OperationItems.instance.getItems());
        this.adapter = new MainAdapter(this.getSelf(), this.items);
        MainAdapter mainAdapter = this.adapter;
        if (mainAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }

        mainAdapter.setItemListener(this);
        RecyclerView recyclerView = (RecyclerView) this._$_findCachedViewById(R.id.rv_main);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rv_main");
        // Four columns, so a list of seven entries fills one full row and three cells of a second.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        recyclerView = (RecyclerView) this._$_findCachedViewById(R.id.rv_main);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rv_main");
        mainAdapter = this.adapter;
        if (mainAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }

        recyclerView.setAdapter(mainAdapter);
    }

    // Item click callback from the adapter
    @Override
    public Object invoke(Object item, Object position, Object extra) {
        // Position and extra arrive boxed; they must be Number instances or the casts throw.
        // Unit.INSTANCE is the Function3 return value for a callback with no result.
        openModule((OperationItem) item, ((Number) position).intValue(), ((Number) extra).intValue());
        return Unit.INSTANCE;
    }
}
