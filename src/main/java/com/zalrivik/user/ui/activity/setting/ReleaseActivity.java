/*
 * Lists occupied documents of the kind named in the launching intent's bundle and lets the user
 * release one. For the load-document type, initView asks the presenter for the occupied list, and
 * the presenter answers through the ResultCallback methods. onSuccess rebuilds the rows from the
 * JSON, and onFailure is treated as a finished release, removing the row remembered in position. A
 * row tap stores its position and shows a confirm dialog; on confirmation the presenter is asked
 * to release that document's code. The presenter is created lazily, attached to this activity on
 * first use and detached in closeMvp.
 */
package com.zalrivik.user.ui.activity.setting;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.zalrivik.basics.base.BaseActivity;
import com.zalrivik.basics.callbacks.LoadingListener;
import com.zalrivik.ui.dialog.CommonDialog;
import com.zalrivik.ui.toast.ToastKt;
import com.zalrivik.user.R;
import com.zalrivik.user.adapter.ReleaseAdapter;
import com.zalrivik.user.model.CodeDescription;
import com.zalrivik.user.presenter.OccupiedLoadPresenter;
import com.zalrivik.user.ui.callback.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReleaseActivity extends BaseActivity implements Function3, ResultCallback {
    /**
     * Kotlin property descriptor for the delegated presenter; getPresenter indexes it, but the
     * value comes from presenterDelegate alone.
     */
    static final KProperty[] delegatedProperties = {(KProperty) Reflection.property1(new PropertyReference1Impl(
            Reflection.getOrCreateKotlinClass(ReleaseActivity.class), "presenter",
            "getPresenter()Lcom/zalrivik/user/presenter/OccupiedLoadPresenter;"))};

    private HashMap _$_findViewCache;

    private final ArrayList<CodeDescription> items = new ArrayList<>();
    private ReleaseAdapter adapter;
    /**
     * Filled from the intent bundle; it stays empty when no bundle was passed, and then nothing is
     * loaded or released.
     */
    private String type = "";
    /**
     * Index of the last tapped row, which onFailure removes; a later tap overwrites it before an
     * earlier response arrives.
     */
    private int position;

    /**
     * The presenter is built on the first getPresenter call and attached with this activity as its
     * LoadingListener, so loading and stopLoad drive the progress dialog.
     */
    private final Lazy presenterDelegate = LazyKt.lazy(new Function0() {
        @Override
        public OccupiedLoadPresenter invoke() {
            OccupiedLoadPresenter mPresenter = new OccupiedLoadPresenter();
            mPresenter.attachView((ResultCallback)ReleaseActivity.this);
            return mPresenter;
        }
    });

    private OccupiedLoadPresenter getPresenter() {
        Lazy lazy = this.presenterDelegate;
        KProperty property = delegatedProperties[0];
        return (OccupiedLoadPresenter)lazy.getValue();
    }

    // Accessors used by the confirm callback.
    public static final String getType(ReleaseActivity activity) {
        return activity.type;
    }

    public static final OccupiedLoadPresenter getPresenter(ReleaseActivity activity) {
        return activity.getPresenter();
    }

    /**
     * Stores the position first, so the row index is known when the release result comes back.
     */
    public void invoke(final CodeDescription obj, int position, int flag) {
        Intrinsics.checkParameterIsNotNull(obj, "obj");
        this.position = position;
        CommonDialog dialog = CommonDialog.INSTANCE;
        Activity self = this.getSelf();
        String title = "解除占用";
        String message = "解除占用后单据可能被他人占据，是否解除";
        String cancelText = "暂不解除";
        String confirmText = "确认解除";
        Function2 callback = new Function2() {
            @Override
            public Object invoke(Object result, Object text) {
                this.invoke(((Number)result).intValue(), (String)text);
                return Unit.INSTANCE;
            }

            public final void invoke(int result, String text) {
                Intrinsics.checkParameterIsNotNull(text, "<anonymous parameter 1>");
                // Only confirmation with result 1 and the load-document type lead to a release
                // request; any other type shows the dialog but does nothing.
                if(result == 1) {
                    String currentType = ReleaseActivity.getType(ReleaseActivity.this);
                    // The hash comparison only short-circuits; the equals test decides the match.
                    if (currentType.hashCode() == 1079037370 && currentType.equals("装车单据")) {
                        // The code is the djbh value that onSuccess stored for this row.
                        ReleaseActivity.getPresenter(ReleaseActivity.this).releaseOccupiedLoad(obj.getCode());
                    }
                }

            }

        };
        dialog.showConfirmDialog(self, title, message, cancelText, confirmText, callback);
    }

    @Override
    public int getLayoutId() {
        // Shares the cache-help layout, using its rv_cache_help list for these rows.
        return R.layout.activity_cache_help;
    }

    @Override
    public void initView() {
        Context context = this;
        this.adapter = new ReleaseAdapter(context, this.items);
        ReleaseAdapter createdAdapter = this.adapter;
        if(createdAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }

        createdAdapter.setItemListener(this);
        RecyclerView recyclerView = (RecyclerView)this._$_findCachedViewById(R.id.rv_cache_help);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rv_cache_help");
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        ((RecyclerView)this._$_findCachedViewById(R.id.rv_cache_help)).addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        RecyclerView listView = (RecyclerView)this._$_findCachedViewById(R.id.rv_cache_help);
        Intrinsics.checkExpressionValueIsNotNull(listView, "rv_cache_help");
        ReleaseAdapter currentAdapter = this.adapter;
        if(currentAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }

        listView.setAdapter(currentAdapter);
        // A missing bundle keeps type empty; a bundle without a type string throws at the not-null
        // check.
        Bundle bundle = this.getIntent().getBundleExtra("bundle");
        if(bundle != null) {
            String bundleType = bundle.getString("type");
            Intrinsics.checkExpressionValueIsNotNull(bundleType, "bundle.getString(\"type\")");
            this.type = bundleType;
        }

        // The title is the prefix plus the type, so with no type it shows the prefix alone.
        this.setToolBar("解除" + this.type);
        String currentType = this.type;
        if (currentType.hashCode() == 1079037370 && currentType.equals("装车单据")) {
            // The result comes back later through onSuccess, which fills the list.
            this.getPresenter().loadOccupiedLoads();
        }
    }

    @Override
    public Object invoke(Object obj, Object position, Object flag) {
        invoke((CodeDescription) obj, ((Number) position).intValue(), ((Number) flag).intValue());
        return Unit.INSTANCE;
    }

    @Override
    public void onSuccess(Object any) throws JSONException {
        Intrinsics.checkParameterIsNotNull(any, "any");
        this.items.clear();
        String json = (new Gson()).toJson(any);
        JSONArray arry = (new JSONArray(json)).getJSONArray(0);

        for(int i = 0; i < arry.length(); ++i) {
            JSONObject obj = arry.getJSONObject(i);
            ArrayList<CodeDescription> list = this.items;
            String code = obj.getString("djbh");
            Intrinsics.checkExpressionValueIsNotNull(code, "obj.getString(\"djbh\")");
            String date = "日期：" + obj.getString("rq");
            CodeDescription item = new CodeDescription(code, date);
            list.add(item);
        }

        ReleaseAdapter currentAdapter = this.adapter;
        if(currentAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }

        currentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object any) {
        Intrinsics.checkParameterIsNotNull(any, "any");
        ToastKt.showToast(this, "已解除占用");
        this.items.remove(this.position);
        ReleaseAdapter currentAdapter = this.adapter;
        if(currentAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }

        currentAdapter.notifyDataSetChanged();
    }

    @Override
    public void error(int code, String error_msg) {
        Intrinsics.checkParameterIsNotNull(error_msg, "error_msg");
        ToastKt.showToast(this, error_msg);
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

    public View _$_findCachedViewById(int id) {
        if(this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(Integer.valueOf(id));
        if(view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    public void _$_clearFindViewByIdCache() {
        if(this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }

    }
}
