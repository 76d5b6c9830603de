/*
 * Shows the fields of one document as name/content rows and lets the user submit an update for it.
 * The document arrives as a JSON string in the object extra. initView turns every key into a list
 * row, wires the update button and shows the count input only when the stored preference is 1. The
 * button sends the document number read from the object and the typed count through
 * GxPresenter.uploadData. The reply comes back to showResult, which toasts the server message and
 * may close the screen.
 */
package com.alrabex.task_gxdj.ui.activity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.alrabex.task_gxdj.R;
import com.alrabex.task_gxdj.adapter.OrderMxAdapter;
import com.alrabex.task_gxdj.model.OrderMxItem;
import com.alrabex.task_gxdj.presenter.GxPresenter;
import com.alrabex.task_gxdj.ui.view.DjView;
import com.zalrivik.basics.base.BaseActivity;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.ui.InputEditTextView;
import com.zalrivik.ui.dialog.CommonDialog;
import com.zalrivik.ui.toast.ToastKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DjXqActivity extends BaseActivity implements DjView {
    static final KProperty[] $$delegatedProperties = {(KProperty) Reflection.property1(new PropertyReference1Impl(
            Reflection.getOrCreateKotlinClass(DjXqActivity.class), "presenter",
            "getPresenter()Lcom/alrabex/task_gxdj/presenter/GxPresenter;"))};

    /**
     * Holds the presenter, which is created on first getValue and attached to this activity at
     * that moment, so the first getPresenter call also performs the attachView.
     */
    private final Lazy presenter$delegate = LazyKt.lazy((Function0)new Function0<GxPresenter>() {
        @Override
        public final GxPresenter invoke() {
            GxPresenter presenter = new GxPresenter();
            presenter.attachView((DjView)DjXqActivity.this);
            return presenter;
        }
    });

    private GxPresenter getPresenter() {
        Lazy lazy = this.presenter$delegate;
        KProperty property = $$delegatedProperties[0];
        return (GxPresenter)lazy.getValue();
    }

    public static final GxPresenter getPresenter$p(DjXqActivity activity) {
        return activity.getPresenter();
    }

    /**
     * Raw JSON of the document as received, which initView replaces before parsing.
     */
    private String objectJson = "";

    /**
     * Rows shown by the adapter; the list is cleared before refilling so that a repeated initView
     * doesn't duplicate rows.
     */
    private ArrayList<OrderMxItem> itemList = new ArrayList<>();

    private OrderMxAdapter adapter;

    /**
     * Map from view id to the view found for it, created on the first lookup.
     */
    private HashMap _$_findViewCache;

    @Override
    public int getLayoutId() {
        return R.layout.activity_gxdj_xq;
    }

    @Override
    public void initView() {
        try {
            this.setToolBar("单据明细");
            // The object extra must hold a JSON object. Any other text makes the JSONObject
            // constructor throw, and the rethrow below lets that exception leave initView.
            String objectJson = this.getIntent().getStringExtra("object");
            Intrinsics.checkExpressionValueIsNotNull(objectJson, "intent.getStringExtra(\"object\")");
            this.objectJson = objectJson;
            final JSONObject obj = new JSONObject(objectJson);
            Iterator<String> iterator = obj.keys();
            itemList.clear();
            Intrinsics.checkExpressionValueIsNotNull(iterator, "keys");

            // Builds one row per key, with the key as the name and its value as the content, in
            // the order the keys iterate.
            while(iterator.hasNext()) {
                String key = iterator.next();
                OrderMxItem it = new OrderMxItem();
                Intrinsics.checkExpressionValueIsNotNull(key, "key");
                it.setName(key);
                String content = obj.getString(key);
                Intrinsics.checkExpressionValueIsNotNull(content, "obj.getString(key)");
                it.setContent(content);
                itemList.add(it);
            }

            adapter = new OrderMxAdapter(this, itemList);
            RecyclerView recyclerView = (RecyclerView)this._$_findCachedViewById(R.id.rv_order);
            Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rv_order");
            recyclerView.setLayoutManager((RecyclerView.LayoutManager)(new LinearLayoutManager(this)));
            RecyclerView orderList = (RecyclerView)this._$_findCachedViewById(R.id.rv_order);
            Intrinsics.checkExpressionValueIsNotNull(orderList, "rv_order");
            OrderMxAdapter orderAdapter = adapter;
            if(orderAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            }

            orderList.setAdapter((RecyclerView.Adapter)orderAdapter);
            ((Button)this._$_findCachedViewById(R.id.btn_update)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // The count check applies only while the input is visible (0 is View.VISIBLE).
                    // When the input is hidden the check is skipped and its current text is sent
                    // as is.
                    InputEditTextView countView = (InputEditTextView)DjXqActivity.this._$_findCachedViewById(R.id.iet_jwh);
                    Intrinsics.checkExpressionValueIsNotNull(countView, "iet_jwh");
                    if(countView.getVisibility() == 0) {
                        InputEditTextView inputView = (InputEditTextView)DjXqActivity.this._$_findCachedViewById(R.id.iet_jwh);
                        Intrinsics.checkExpressionValueIsNotNull(inputView, "iet_jwh");
                        String value = inputView.getEditTextValue();
                        Intrinsics.checkExpressionValueIsNotNull(value, "iet_jwh.editTextValue");
                        boolean empty = ((CharSequence)value).length() == 0;
                        if(empty) {
                            ToastKt.showToast(DjXqActivity.this, "请输入份数");
                            return;
                        }
                    }

                    // With no such key, optString returns its default and the upload is still sent
                    // with that value as the number.
                    String djbh = obj.optString("单据编号");
                    Intrinsics.checkExpressionValueIsNotNull(djbh, "obj.optString(\"单据编号\")");
                    InputEditTextView numberView = (InputEditTextView)DjXqActivity.this._$_findCachedViewById(R.id.iet_jwh);
                    Intrinsics.checkExpressionValueIsNotNull(numberView, "iet_jwh");
                    String count = numberView.getEditTextValue();
                    Intrinsics.checkExpressionValueIsNotNull(count, "iet_jwh.editTextValue");
                    DjXqActivity.this.getPresenter().uploadData(djbh,count);
                }
            });
            InputEditTextView numberInput = (InputEditTextView)this._$_findCachedViewById(R.id.iet_jwh);
            Intrinsics.checkExpressionValueIsNotNull(numberInput, "iet_jwh");
            // A preference of 1 shows the count input (0 is VISIBLE). 0, -1 or any other value
            // hides it (8 is GONE).
            numberInput.setVisibility(new UserPrefs().getOtherDjgxInputNum()==1?0:8);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }

    }

    @Override
    public void showResult(Object any) throws JSONException {
        Intrinsics.checkParameterIsNotNull(any, "any");
        JSONArray array = (new JSONArray(((new Gson()).toJson(any)))).getJSONArray(0);
        if(array.length() == 0) {
            ToastKt.showToast(this, "无法获知是否更新成功，请联系管理员");
        } else {
            // Only the first entry's msg is read and toasted.
            String msg = array.getJSONObject(0).optString("msg");
            Intrinsics.checkExpressionValueIsNotNull(msg, "ts");
            ToastKt.showToast(this, msg);
            // The test on msg decides whether the screen closes with result code 0, which
            // SearchDjActivity answers by showing its search prompt again.
            if(StringsKt.contains(msg, "成功", false)) {
                this.setResult(0);
                this.finish();
            }

        }
    }

    /**
     * Shows the message as a toast, and the error code is not used.
     */
    @Override
    public void error(int error_code, String error_msg) {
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
        // Detaching goes through getPresenter, so a presenter that was never created is created
        // and attached just before being detached.
        this.getPresenter().detachView();
    }

    public View _$_findCachedViewById(int viewId) {
        // Views are looked up once per id and then served from the map. A null lookup is stored
        // too, but get returns null for it, so the next call searches again.
        if(this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(Integer.valueOf(viewId));
        if(view == null) {
            view = this.findViewById(viewId);
            this._$_findViewCache.put(Integer.valueOf(viewId), view);
        }

        return view;
    }

    public void _$_clearFindViewByIdCache() {
        // Clearing the cache makes the next lookup call findViewById afresh.
        if(this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }

    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Throws the caught Throwable unchanged, so initView can surface a JSONException without
        // declaring it.
        throw (T) thrown;
    }
}
