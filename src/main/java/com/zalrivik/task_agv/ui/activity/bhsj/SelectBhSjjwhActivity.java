/*
 * Lets the user pick one of the locations the presenter loads, then hands it back to the caller as
 * result extras and finishes. initView builds the SjJwhAdapter over the shared items list and
 * makes this activity its item listener. It then asks the presenter for the list using the djbh
 * and jhdjbh intent extras. onLoadedAt turns each JSON row into a WarehouseLocation and refreshes
 * the list. The two header rows toggle sortMode and reload the list with it. A row tap reaches
 * onItemClick through invoke.
 */
package com.zalrivik.task_agv.ui.activity.bhsj;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.reflect.KProperty;
import kotlin.Unit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.zalrivik.basics.base.BaseActivity;
import com.zalrivik.basics.callbacks.LoadingListener;
import com.zalrivik.basics.utils.ImageLoader;
import com.zalrivik.basics.utils.NetworkUtils;
import com.zalrivik.basics.view.MultipleStatusView;
import com.zalrivik.task_agv.R;
import com.zalrivik.task_agv.adapter.SjJwhAdapter;
import com.zalrivik.task_agv.model.WarehouseLocation;
import com.zalrivik.task_agv.presenter.ReplenishPresenter;
import com.zalrivik.task_agv.ui.callback.IndexedStatusHandler;
import com.zalrivik.ui.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择上架架位号
 */
public final class SelectBhSjjwhActivity extends BaseActivity implements Function3, View.OnClickListener, IndexedStatusHandler {

    private HashMap _$_findViewCache;

    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }

    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    /**
     * Builds a ReplenishPresenter and attaches this activity as its LoadingListener view; closeMvp
     * detaches it again.
     */
    private final Lazy presenterLazy$delegate = LazyKt.lazy(new Function0() {
        public final ReplenishPresenter invoke() {
            ReplenishPresenter presenter = new ReplenishPresenter();
            presenter.attachView(SelectBhSjjwhActivity.this);
            return presenter;
        }

    });
    /**
     * Raw list shared with the adapter. onLoadedAt replaces its contents on every load and
     * onItemClick reads from it by index.
     */
    private ArrayList items = (ArrayList)(new ArrayList());

    private SjJwhAdapter adapter;
    /**
     * Sort key sent to loadShelfNumber. It is always one of jwhdj_asc, jwhdj_desc, fz_asc or
     * fz_desc, starting at jwhdj_asc.
     */
    private String sortMode = "jwhdj_asc";

    static final KProperty[] delegates = new KProperty[]{(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SelectBhSjjwhActivity.class), "presenter", "getPresenter()Lcom/zalrivik/task_agv/presenter/ReplenishPresenter;"))};

    private final ReplenishPresenter getPresenter() {
        Lazy lazy = this.presenterLazy$delegate;
        KProperty delegate = delegates[0];
        return (ReplenishPresenter)lazy.getValue();
    }

    @Override
    public void onLoadedAt(int taskId,  Object any) throws JSONException {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(any, "any");
        // Gson turns the payload back into JSON text, which is parsed as a JSONArray, so it must
        // serialize to a JSON array. Anything else makes the constructor throw the declared
        // JSONException. optString gives an empty string for a missing key, so absent fields
        // become empty, not null.
        JSONArray jsonArray = new JSONArray((new Gson()).toJson(any));
        this.items.clear();
        int i = 0;

        for(int count = jsonArray.length(); i < count; ++i) {
            JSONObject obj = jsonArray.getJSONObject(i);
            WarehouseLocation warehouseLocation = new WarehouseLocation();

            // Keys map to setters as jwh to lot, HuoJiaHao to batch, AGVhw to area, hw to zone,
            // returnPodStrategy to bin and iskuaceng to colNo; onItemClick reads them back under
            // matching extra names.
            String value;
            value = obj.optString("jwh");
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(value, "obj.optString(\"jwh\")");
            warehouseLocation.setLot(value);
            value = obj.optString("HuoJiaHao");
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(value, "obj.optString(\"HuoJiaHao\")");
            warehouseLocation.setBatch(value);
            value = obj.optString("AGVhw");
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(value, "obj.optString(\"AGVhw\")");
            warehouseLocation.setArea(value);
            value = obj.optString("hw");
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(value, "obj.optString(\"hw\")");
            warehouseLocation.setZone(value);
            value = obj.optString("returnPodStrategy");
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(value, "obj.optString(\"returnPodStrategy\")");
            warehouseLocation.setBin(value);
            value = obj.optString("iskuaceng");
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(value, "obj.optString(\"iskuaceng\")");
            warehouseLocation.setColNo(value);

            this.items.add(warehouseLocation);
        }

        SjJwhAdapter currentAdapter = this.adapter;
        if (currentAdapter == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }

        currentAdapter.notifyDataSetChanged();
        // When no rows were loaded, the status view shows the empty message in place of the list.
        if (this.items.size() > 0) {
            ((MultipleStatusView)this._$_findCachedViewById(R.id.msv_tp)).showContent();
        } else {
            ((MultipleStatusView)this._$_findCachedViewById(R.id.msv_tp)).showEmptyMessage("没有相关任务");
        }

    }

    @Override
    public void onFailed(int taskId,  String message) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(message, "message");
    }

    @Override
    public void loading() {
        CommonDialog.INSTANCE.showLoading(this);
    }

    @Override
    public void stopLoad() {
        CommonDialog.INSTANCE.dismiss();
    }

    @Override
    public void closeMvp() {
        this.getPresenter().detachView();
    }

    @Override
    public void error(int taskId,  String error_msg) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(error_msg, "error_msg");
        ((MultipleStatusView)this._$_findCachedViewById(R.id.msv_tp)).showEmptyMessage(error_msg);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_sj_jwh;
    }

    @Override
    public void initView() {
        this.setToolBar("选择上架架位号");
        ((LinearLayout)this._$_findCachedViewById(R.id.ll_hwdj)).setOnClickListener(this);
        ((LinearLayout)this._$_findCachedViewById(R.id.ll_fz)).setOnClickListener(this);
        // The adapter wraps items itself, so rows appended later appear after notifyDataSetChanged
        // without building a new adapter.
        this.adapter = new SjJwhAdapter(this, this.items);
        SjJwhAdapter currentAdapter = this.adapter;
        if (currentAdapter == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }

        currentAdapter.setItemListener(this);
        RecyclerView recyclerView = (RecyclerView)this._$_findCachedViewById(R.id.rv_tp);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rv_tp");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView = (RecyclerView)this._$_findCachedViewById(R.id.rv_tp);
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rv_tp");
        currentAdapter = this.adapter;
        if (currentAdapter == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }

        recyclerView.setAdapter(currentAdapter);
        ((MultipleStatusView)this._$_findCachedViewById(R.id.msv_tp)).showContent();
        // The first load calls loadShelfNumberSimple without a sort key; sortMode takes effect
        // only after a header row is tapped.
        ReplenishPresenter presenter = this.getPresenter();
        String djbh = this.getIntent().getStringExtra("djbh");
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(djbh, "intent.getStringExtra(\"djbh\")");
        String jhdjbh = this.getIntent().getStringExtra("jhdjbh");
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(jhdjbh, "intent.getStringExtra(\"jhdjbh\")");
        presenter.loadShelfNumberSimple(djbh, jhdjbh);
    }

    @Override
    public void onClick(View view) {
        Integer viewId;
        if (view != null) {
            viewId = Integer.valueOf(view.getId());
        } else {
            viewId = null;
        }

        int hwdjId = R.id.ll_hwdj;
        // Tapping ll_hwdj flips between jwhdj_asc and jwhdj_desc, and any fz mode becomes
        // jwhdj_asc. For example, from the start value jwhdj_asc one tap gives jwhdj_desc with
        // ic_sort_down, and a second tap gives jwhdj_asc with ic_sort_up. The other column's icon
        // goes back to ic_sort_normal and the list reloads with the new key.
        if (viewId != null && viewId.intValue() == hwdjId) {
            this.sortMode = kotlin.jvm.internal.Intrinsics.areEqual(this.sortMode, "jwhdj_asc") ? "jwhdj_desc" : "jwhdj_asc";
            ImageLoader.loadIcon(this, kotlin.jvm.internal.Intrinsics.areEqual(this.sortMode, "jwhdj_asc") ? R.drawable.ic_sort_up : R.drawable.ic_sort_down, (ImageView)this._$_findCachedViewById(R.id.iv_hwdj));
            ImageLoader.loadIcon(this, R.drawable.ic_sort_normal, (ImageView)this._$_findCachedViewById(R.id.iv_fz));
            this.getPresenter().loadShelfNumber(this.getIntent().getStringExtra("djbh"), this.getIntent().getStringExtra("jhdjbh"), this.sortMode);
        } else {
            int fzId = R.id.ll_fz;
            if (viewId != null && viewId.intValue() == fzId) {
                // Same toggle for ll_fz: from jwhdj_desc one tap gives fz_asc with ic_sort_up, and
                // a second tap gives fz_desc with ic_sort_down.
                this.sortMode = kotlin.jvm.internal.Intrinsics.areEqual(this.sortMode, "fz_asc") ? "fz_desc" : "fz_asc";
                ImageLoader.loadIcon(this, kotlin.jvm.internal.Intrinsics.areEqual(this.sortMode, "fz_asc") ? R.drawable.ic_sort_up : R.drawable.ic_sort_down, (ImageView)this._$_findCachedViewById(R.id.iv_fz));
                ImageLoader.loadIcon(this, R.drawable.ic_sort_normal, (ImageView)this._$_findCachedViewById(R.id.iv_hwdj));
                this.getPresenter().loadShelfNumber(this.getIntent().getStringExtra("djbh"), this.getIntent().getStringExtra("jhdjbh"), this.sortMode);
                int selectedBackground = R.drawable.dra_sx_lvse_jb_radio_4;
            }
        }

    }

    /**
     * Hands the row back only when the network is available; otherwise the tap does nothing and
     * the screen stays open. The row is read from items at the index passed as viewType. The
     * result code is 0, the value of Activity.RESULT_CANCELED, so a caller that tests for
     * RESULT_OK will not match it.
     */
    public void onItemClick(WarehouseLocation obj, int viewType,  int position) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(obj, "obj");
        if (NetworkUtils.isAvailable()) {
            this.setResult(0, (new Intent()).putExtra("hjw", ((WarehouseLocation)this.items.get(viewType)).getBatch()).putExtra("jwh", ((WarehouseLocation)this.items.get(viewType)).getLot()).putExtra("agvhw", ((WarehouseLocation)this.items.get(viewType)).getArea()).putExtra("hw", ((WarehouseLocation)this.items.get(viewType)).getZone()).putExtra("iskuaceng", ((WarehouseLocation)this.items.get(viewType)).getColNo()).putExtra("returnPodStrategy", ((WarehouseLocation)this.items.get(viewType)).getBin()));
            this.finish();
        }

    }

    @Override
    public Object invoke(Object item, Object first, Object second) {
        this.onItemClick((WarehouseLocation)item, ((Number)first).intValue(), ((Number)second).intValue());
        return Unit.INSTANCE;
    }
}
