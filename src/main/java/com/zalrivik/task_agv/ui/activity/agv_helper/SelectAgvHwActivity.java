/*
 * Shows the shelf positions that match a search and hands the chosen one back to the activity that
 * opened it. `initView` builds the list and asks the presenter with the search text, a boolean
 * flag, a warehouse id and a code from the intent. `onLoadedAt` turns the first inner JSON array
 * into `WarehouseLocation` rows. A tap copies that row's fields into result extras and finishes.
 * The field-to-setter mapping in `onLoadedAt` and the getter-to-extra mapping in `onItemClick`
 * must be kept in step.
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
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.zalrivik.basics.base.BaseActivity;
import com.zalrivik.basics.utils.NetworkUtils;
import com.zalrivik.basics.view.MultipleStatusView;
import com.zalrivik.task_agv.R;
import com.zalrivik.task_agv.adapter.SjJwhAdapter;
import com.zalrivik.task_agv.model.WarehouseLocation;
import com.zalrivik.task_agv.presenter.AgvTaskPresenter2;
import com.zalrivik.task_agv.ui.callback.IndexedJsonHandler;
import com.zalrivik.ui.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SelectAgvHwActivity extends BaseActivity implements Function3<WarehouseLocation, Integer, Integer, Unit>, IndexedJsonHandler {

    // Metadata of the lazily created presenter property
    static final KProperty[] $$delegatedProperties = {Reflection.property1(new PropertyReference1Impl(
            Reflection.getOrCreateKotlinClass(SelectAgvHwActivity.class), "presenter",
            "getPresenter()Lcom/zalrivik/task_agv/presenter/AgvTaskPresenter2;"))};

    private HashMap _$_findViewCache;
    /**
     * Built lazily and attached to this activity, so query results and errors arrive through
     * `onLoadedAt` and `error`.
     */
    private final Lazy presenter$delegate = LazyKt.lazy(new Function0<AgvTaskPresenter2>() {
        @Override
        public AgvTaskPresenter2 invoke() {
            AgvTaskPresenter2 presenter = new AgvTaskPresenter2();
            presenter.attachView(SelectAgvHwActivity.this);
            return presenter;
        }
    });
    /**
     * Shared by reference with `adapter`; rows are only ever appended.
     */
    private ArrayList<WarehouseLocation> items = new ArrayList();
    private SjJwhAdapter adapter;

    private AgvTaskPresenter2 getPresenter() {
        Lazy lazy = this.presenter$delegate;
        KProperty property = $$delegatedProperties[0];
        return (AgvTaskPresenter2) lazy.getValue();
    }

    /**
     * Looks up each id once and keeps the view; a null result is looked up again next time.
     */
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view;
        if ((view = (View) this._$_findViewCache.get(id)) == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }

    }

    public void onLoadedAt(int mType, Object any) throws JSONException {
        Intrinsics.checkParameterIsNotNull(any, "any");
        // The response must be an array whose first element is an array of objects; any other
        // shape throws `JSONException` to the caller.
        JSONArray arr = (new JSONArray(new Gson().toJson(any))).getJSONArray(0);
        int length = arr.length();

        for (int i = 0; i < length; ++i) {
            JSONObject obj = arr.getJSONObject(i);
            WarehouseLocation item = new WarehouseLocation();
            // Server fields go into differently named setters: for example "jwh" goes to `lot` and
            // "HuoJiaHao" goes to `batch`. `onItemClick` reads them back by getter.
            item.setLot(obj.optString("jwh"));
            item.setBatch(obj.optString("HuoJiaHao"));
            item.setArea(obj.optString("AGVhw"));
            item.setZone(obj.optString("hw"));
            item.setBin(obj.optString("returnPodStrategy"));
            item.setShelfNo(obj.optString("fjtbh"));
            item.setColNo(obj.optString("iskuaceng"));
            // New rows are added to any existing ones, so a second response extends the list
            // instead of replacing it.
            items.add(item);
        }

        adapter.notifyDataSetChanged();
        // With no rows the status view shows "没有相关任务" instead of the list.
        if (items.size() > 0) {
            ((MultipleStatusView) _$_findCachedViewById(R.id.msv_tp)).showContent();
        } else {
            ((MultipleStatusView) _$_findCachedViewById(R.id.msv_tp)).showEmptyMessage("没有相关任务");
        }

    }

    /**
     * Works only while a network is available; otherwise the tap does nothing and the screen stays
     * open.
     */
    public void onItemClick(WarehouseLocation obj, int position, int mType) {
        Intrinsics.checkParameterIsNotNull(obj, "obj");
        if (NetworkUtils.isNetworkAvailable()) {
            // Fields are read from `items` at `position` rather than from `obj`. Result code 0 is
            // used, and the caller looks only at the data.
            this.setResult(0, (new Intent()).putExtra("hjw", items.get(position).getBatch())
                    .putExtra("jwh", items.get(position).getLot())
                    .putExtra("agvhw", items.get(position).getArea())
                    .putExtra("hw", items.get(position).getZone())
                    .putExtra("returnPodStrategy", items.get(position).getBin())
                    .putExtra("fjtbh", items.get(position).getShelfNo())
                    .putExtra("iskuaceng", items.get(position).getColNo())
            );
            finish();
        }

    }

    @Override
    public Unit invoke(WarehouseLocation obj, Integer position, Integer type) {
        onItemClick(obj, position.intValue(), type.intValue());
        return Unit.INSTANCE;
    }

    public void closeMvp() {
        this.getPresenter().detachView();
    }

    /**
     * Shows the error text in the status view in place of the list.
     */
    public void error(int code, String error_msg) {
        Intrinsics.checkParameterIsNotNull(error_msg, "error_msg");
        ((MultipleStatusView) _$_findCachedViewById(R.id.msv_tp)).showEmptyMessage(error_msg);
    }

    public int getLayoutId() {
        return R.layout.activity_select_sj_jwh_v2;
    }

    public void initView() {
        this.setToolBar("选择上架架位号");
        this.adapter = new SjJwhAdapter(this, items);
        this.adapter.setItemListener(this);
        RecyclerView rvTp = (RecyclerView) _$_findCachedViewById(R.id.rv_tp);
        rvTp.setLayoutManager(new LinearLayoutManager(this));
        rvTp.setAdapter(adapter);
        ((MultipleStatusView) _$_findCachedViewById(R.id.msv_tp)).showContent();

        // The boolean defaults to true when "is_yj" is absent; the string extras are passed as
        // they are, null if missing.
        getPresenter().queryAgvShelf(getIntent().getStringExtra("var"),
                getIntent().getBooleanExtra("is_yj",true),getIntent().getStringExtra("ck"),getIntent().getStringExtra("gztbh"));
    }


    public void loading() {
        CommonDialog.INSTANCE.showLoading(this);
    }

    public void stopLoad() {
        CommonDialog.INSTANCE.dismiss();
    }
}
