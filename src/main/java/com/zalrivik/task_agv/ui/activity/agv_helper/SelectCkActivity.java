/*
 * Presents a list of warehouses and hands the picked one back to the activity that started it.
 * initView binds a CkAdapter to ckList and then asks the lazily built presenter to query
 * warehouses. onLoadedAt turns the JSON it is given into WarehouseLocation entries, refreshes the
 * list and switches the status view between content and an empty message. Item taps arrive through
 * invoke, which forwards them to onCkSelected, where the chosen entry's ckid and ck go into the
 * result Intent before the activity finishes.
 */
package com.zalrivik.task_agv.ui.activity.agv_helper;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.zalrivik.basics.base.BaseActivity;
import com.zalrivik.basics.utils.NetworkUtils;
import com.zalrivik.basics.view.MultipleStatusView;
import com.zalrivik.task_agv.R;
import com.zalrivik.task_agv.model.WarehouseLocation;
import com.zalrivik.task_agv.adapter.CkAdapter;
import com.zalrivik.task_agv.presenter.AgvTaskPresenter2;
import com.zalrivik.task_agv.ui.callback.IndexedJsonHandler;
import com.zalrivik.ui.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选仓库
 */
public final class SelectCkActivity extends BaseActivity implements IndexedJsonHandler, Function3 {

    /**
     * Built on the first getPresenter call rather than at construction, attaching this activity as
     * its view before it is returned.
     */
    private final Lazy<AgvTaskPresenter2> presenter$delegate = LazyKt.lazy(new Function0<AgvTaskPresenter2>() {
        @Override
        public final AgvTaskPresenter2 invoke() {
            AgvTaskPresenter2 presenter = new AgvTaskPresenter2();
            presenter.attachView(SelectCkActivity.this);
            return presenter;
        }
    });
    private CkAdapter adapter;
    /**
     * Filled only by onLoadedAt, which appends without clearing, so each load adds to what is
     * already listed.
     */
    private ArrayList<WarehouseLocation> ckList = new ArrayList();
    private HashMap cachedViews;

    private final AgvTaskPresenter2 getPresenter() {
        Lazy lazy = this.presenter$delegate;
        KProperty kProperty = presenterProperties[0];
        return (AgvTaskPresenter2) lazy.getValue();
    }

    public void _$_clearFindViewByIdCache() {
        if (this.cachedViews != null) {
            this.cachedViews.clear();
        }
    }

    public View _$_findCachedViewById(int i) {
        if (this.cachedViews == null) {
            this.cachedViews = new HashMap();
        }
        // A cached hit returns at once; a null from findViewById is stored too, but get yields
        // null for it, so that id is looked up again next time.
        View view = (View) this.cachedViews.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.cachedViews.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    @Override
    public void onLoadedAt(int i, Object obj) throws JSONException {
        Intrinsics.checkParameterIsNotNull(obj, "any");
        // Gson turns the payload back into JSON text for org.json to walk; it must be an array
        // whose first element is an array of objects, e.g. [[{"ck":"A","ckid":"1"}]] adds one
        // entry.
        JSONArray jSONArray = new JSONArray(new Gson().toJson(obj)).getJSONArray(0);
        int length = jSONArray.length();
        for (int i2 = 0; i2 < length; i2++) {
            JSONObject jSONObject = jSONArray.getJSONObject(i2);
            WarehouseLocation warehouseLocation = new WarehouseLocation();
            // optString yields an empty string for a missing key, so every object still adds an
            // entry; ck is kept in lot and ckid in batch, and onCkSelected reads them back the
            // same way.
            String ck = jSONObject.optString("ck");
            Intrinsics.checkExpressionValueIsNotNull(ck, "obj.optString(\"ck\")");
            warehouseLocation.setLot(ck);
            String ckid = jSONObject.optString("ckid");
            Intrinsics.checkExpressionValueIsNotNull(ckid, "obj.optString(\"ckid\")");
            warehouseLocation.setBatch(ckid);
            this.ckList.add(warehouseLocation);
        }
        CkAdapter ckAdapter = this.adapter;
        // adapter is set only in initView, so a load arriving before that throws here.
        if (ckAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }
        ckAdapter.notifyDataSetChanged();
        // Tested on the whole list, so once entries exist a later empty load still shows content.
        if (this.ckList.size() > 0) {
            ((MultipleStatusView) _$_findCachedViewById(R.id.msv_tp)).showContent();
        } else {
            ((MultipleStatusView) _$_findCachedViewById(R.id.msv_tp)).showEmptyMessage("没有设置仓库");
        }
    }

    /**
     * Uses index i into ckList rather than the item argument; with no network the tap is ignored
     * and the activity stays open.
     */
    public void onCkSelected(WarehouseLocation warehouseLocation, int i, int i2) {
        Intrinsics.checkParameterIsNotNull(warehouseLocation, "obj");
        if (NetworkUtils.isConnected()) {
            setResult(0, new Intent().putExtra("ckid", ((WarehouseLocation) this.ckList.get(i)).getBatch()).putExtra("ck", ((WarehouseLocation) this.ckList.get(i)).getLot()));
            finish();
        }
    }

    static final KProperty[] presenterProperties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SelectCkActivity.class), "presenter", "getPresenter()Lcom/zalrivik/task_agv/presenter/AgvTaskPresenter2;"))};

    /**
     * If the presenter was never used, this creates and attaches one only to detach it.
     */
    @Override
    public void closeMvp() {
        getPresenter().detachView();
    }

    @Override
    public void error(int code, String errorMsg) {
        Intrinsics.checkParameterIsNotNull(errorMsg, "error_msg");
        ((MultipleStatusView) _$_findCachedViewById(R.id.msv_tp)).showEmptyMessage(errorMsg);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_sj_jwh_v2;
    }

    @Override
    public void initView() {
        setToolBar("选择上架架位号");
        this.adapter = new CkAdapter(this, this.ckList);
        CkAdapter ckAdapter = this.adapter;
        if (ckAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }
        ckAdapter.setItemListener(this);
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.rv_tp);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rv_tp");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView recyclerView2 = (RecyclerView) _$_findCachedViewById(R.id.rv_tp);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView2, "rv_tp");
        CkAdapter ckAdapter2 = this.adapter;
        if (ckAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }
        recyclerView2.setAdapter(ckAdapter2);
        ((MultipleStatusView) _$_findCachedViewById(R.id.msv_tp)).showContent();
        // Runs after the adapter is bound, since onLoadedAt refreshes adapter and throws while it
        // is unset.
        getPresenter().queryWarehouse();
    }

    @Override
    public void loading() {
        CommonDialog.INSTANCE.showLoading(this);
    }

    @Override
    public void stopLoad() {
        CommonDialog.INSTANCE.dismiss();
    }

    /**
     * Adapter item listener: casts the arguments to WarehouseLocation and two Numbers, so a call
     * (item, 2, x) selects ckList.get(2); the third value is not used, and Unit is returned for
     * Kotlin.
     */
    @Override
    public Object invoke(Object obj, Object obj2, Object obj3) {
        onCkSelected((WarehouseLocation) obj, ((Number) obj2).intValue(), ((Number) obj3).intValue());
        return Unit.INSTANCE;
    }
}
