/*
 * Lets the user pick one jwh from a list and submit it. initView copies five intent extras into
 * fields, wires the confirm button and a list whose JwhAdapter shares items, then asks the
 * presenter for options. showJwhList builds PickStateBean rows with the first checked, and adapter
 * taps reach onJwhSelected, which leaves only the tapped row checked. Confirm sends the checked
 * name through modifyShelfNumber; showSaveResult returns it as extra jwh and finishes, or toasts
 * the reply message.
 */
package com.zalrivik.task_duodan_picking.ui.activity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.google.gson.Gson;
import com.zalrivik.basics.base.BaseActivity;
import com.zalrivik.basics.view.MultipleStatusView;
import com.zalrivik.task_duodan_picking.R;
import com.zalrivik.task_duodan_picking.adapter.JwhAdapter;
import com.zalrivik.task_duodan_picking.bean.PickStateBean;
import com.zalrivik.task_duodan_picking.presenter.ShelfStockPresenter;
import com.zalrivik.task_duodan_picking.ui.view.JwhSaveView;
import com.zalrivik.ui.dialog.CommonDialog;
import com.zalrivik.ui.toast.ToastKt;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SelectJwhActivity extends BaseActivity implements Function3, JwhSaveView {
    static final KProperty[] delegatedProperties = new KProperty[]{(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SelectJwhActivity.class), "presenter", "getPresenter()Lcom/zalrivik/task_duodan_picking/presenter/SelectJwhPresenter;"))};
    /**
     * Assigned in initView over the same items list, so rows added or rechecked later appear once
     * notifyDataSetChanged runs.
     */
    private JwhAdapter adapter;
    /**
     * Maps view ids to views; created on the first lookup in _$_findCachedViewById.
     */
    private HashMap viewCache;
    /**
     * Backing list shared with the adapter; each row carries a name and a checked flag, and
     * confirm acts on the first checked row.
     */
    private ArrayList<PickStateBean> items = new ArrayList();
    /**
     * billNo, billSn, productId and batchNo start empty and are overwritten in initView from
     * extras djbh, djsn, spid and pihao.
     */
    private String billNo = "";
    private String billSn = "";
    /**
     * Starts as the hw extra, is replaced by the confirmed row's name, and is what the caller gets
     * back as jwh.
     */
    private String selectedJwh = "";
    private String productId = "";
    private String batchNo = "";
    /**
     * The presenter is built and attached to this activity on the first getPresenter call;
     * closeMvp detaches it.
     */
    private final Lazy presenterLazy = LazyKt.lazy(() -> {
        ShelfStockPresenter presenter = new ShelfStockPresenter();
        presenter.attachView(SelectJwhActivity.this);
        return presenter;
    });

    private final ShelfStockPresenter getPresenter() {
        Lazy lazy = this.presenterLazy;
        KProperty kProperty = delegatedProperties[0];
        return (ShelfStockPresenter) lazy.getValue();
    }

    public static final ArrayList access$getItems$p(SelectJwhActivity activity) {
        return activity.items;
    }

    public static final void access$setSelectedJwh$p(SelectJwhActivity activity, String jwh) {
        activity.selectedJwh = jwh;
    }

    public static final String access$getSelectedJwh$p(SelectJwhActivity activity) {
        return activity.selectedJwh;
    }

    public static final ShelfStockPresenter access$getPresenter$p(SelectJwhActivity activity) {
        return activity.getPresenter();
    }

    public static final String access$getBillNo$p(SelectJwhActivity activity) {
        return activity.billNo;
    }

    public static final String access$getBillSn$p(SelectJwhActivity activity) {
        return activity.billSn;
    }

    public static final String access$getProductId$p(SelectJwhActivity activity) {
        return activity.productId;
    }

    public static final String access$getBatchNo$p(SelectJwhActivity activity) {
        return activity.batchNo;
    }

    @Override
    public void initView() {
        setToolBar("选择架位号");
        // All five extras are read before the presenter request below, since that request and the
        // later save both send these fields.
        String stringExtra = getIntent().getStringExtra("djbh");
        Intrinsics.checkExpressionValueIsNotNull(stringExtra, "intent.getStringExtra(\"djbh\")");
        this.billNo = stringExtra;
        stringExtra = getIntent().getStringExtra("djsn");
        Intrinsics.checkExpressionValueIsNotNull(stringExtra, "intent.getStringExtra(\"djsn\")");
        this.billSn = stringExtra;
        stringExtra = getIntent().getStringExtra("hw");
        Intrinsics.checkExpressionValueIsNotNull(stringExtra, "intent.getStringExtra(\"hw\")");
        this.selectedJwh = stringExtra;
        stringExtra = getIntent().getStringExtra("spid");
        Intrinsics.checkExpressionValueIsNotNull(stringExtra, "intent.getStringExtra(\"spid\")");
        this.productId = stringExtra;
        stringExtra = getIntent().getStringExtra("pihao");
        Intrinsics.checkExpressionValueIsNotNull(stringExtra, "intent.getStringExtra(\"pihao\")");
        this.batchNo = stringExtra;
        ((Button) _$_findCachedViewById(R.id.btn_qr)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Walks items in order and submits only the first checked row; with nothing
                // checked the tap sends no request.
                int size = SelectJwhActivity.access$getItems$p(SelectJwhActivity.this).size();
                for (int i = 0; i < size; i++) {
                    Intrinsics.checkExpressionValueIsNotNull(SelectJwhActivity.access$getItems$p(SelectJwhActivity.this).get(i), "mList[i]");
                    if (((PickStateBean) SelectJwhActivity.access$getItems$p(SelectJwhActivity.this).get(i)).isChecked()) {
                        // selectedJwh is updated before the request so that a successful
                        // showSaveResult returns the newly chosen name rather than the hw extra.
                        SelectJwhActivity.access$setSelectedJwh$p(SelectJwhActivity.this, ((PickStateBean) SelectJwhActivity.access$getItems$p(SelectJwhActivity.this).get(i)).getCode());
                        SelectJwhActivity.access$getPresenter$p(SelectJwhActivity.this).modifyShelfNumber(SelectJwhActivity.access$getBillNo$p(SelectJwhActivity.this), SelectJwhActivity.access$getBillSn$p(SelectJwhActivity.this), SelectJwhActivity.access$getProductId$p(SelectJwhActivity.this), SelectJwhActivity.access$getSelectedJwh$p(SelectJwhActivity.this), SelectJwhActivity.access$getBatchNo$p(SelectJwhActivity.this));
                        return;
                    }
                }
            }
        });
        // The adapter is given the items list itself, so later changes to items need only
        // notifyDataSetChanged.
        this.adapter = new JwhAdapter(this, this.items);
        JwhAdapter jwhAdapter = this.adapter;
        if (jwhAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }
        jwhAdapter.setItemListener(this);
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.rv_tp);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rv_tp");
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView = (RecyclerView) _$_findCachedViewById(R.id.rv_tp);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rv_tp");
        RecyclerView.Adapter listAdapter = this.adapter;
        if (listAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }
        recyclerView.setAdapter(listAdapter);
        // The request goes last, after the adapter exists, because showJwhList notifies that
        // adapter when the rows arrive.
        getPresenter().executeShelfSelection(this.billNo, this.billSn, this.productId, this.selectedJwh, this.batchNo);
    }

    public void _$_clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    public View _$_findCachedViewById(int i) {
        // The first lookup of an id such as R.id.btn_qr calls findViewById and stores the result;
        // later lookups return the stored view.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }

    @Override
    public void closeMvp() {
        getPresenter().detachView();
    }

    @Override
    public void error(int code, String error_msg) {
        // Errors are reported only as a toast of error_msg; the screen stays open.
        Intrinsics.checkParameterIsNotNull(error_msg, "error_msg");
        ToastKt.showToast(this, error_msg);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_tp;
    }

    // Item click callback from the adapter: (item, position, index)
    @Override
    public Object invoke(Object item, Object position, Object index) {
        // position and index arrive boxed as Number and are unboxed; only position decides which
        // row becomes checked.
        onJwhSelected((PickStateBean) item, ((Number) position).intValue(), ((Number) index).intValue());
        return Unit.INSTANCE;
    }

    @Override
    public void loading() {
        CommonDialog.INSTANCE.showLoading(this);
    }

    public void onJwhSelected(PickStateBean obj, int position, int index) {
        // Checks the row at position and clears all others: four rows with position 2 become
        // false, false, true, false. A position outside the list leaves none checked.
        Intrinsics.checkParameterIsNotNull(obj, "obj");
        int listSize = this.items.size();
        for (int i = 0; i < listSize; i++) {
            Intrinsics.checkExpressionValueIsNotNull(this.items.get(i), "mList[i]");
            this.items.get(i).setChecked(i == position);
        }
        JwhAdapter jwhAdapter = this.adapter;
        if (jwhAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }
        // Redraws every row, since both the old and the new selection changed.
        jwhAdapter.notifyDataSetChanged();
    }

    @Override
    public void showJwhList(Object any) throws JSONException {
        // The reply is serialised with Gson and reparsed as a JSONArray; a non-array reply or a
        // row without jwh throws JSONException.
        Intrinsics.checkParameterIsNotNull(any, "any");
        JSONArray json = new JSONArray(new Gson().toJson(any));
        int length = json.length();
        for (int i = 0; i < length; i++) {
            JSONObject obj = json.getJSONObject(i);
            PickStateBean bean = new PickStateBean();
            // Only the first row is preselected, so confirm works even without a tap; three rows
            // give true, false, false.
            bean.setChecked(i == 0);
            bean.setCode(obj.getString("jwh"));
            this.items.add(bean);
        }
        // The empty message or the list content is chosen from items after the loop, then the
        // adapter redraws.
        if (this.items.size() == 0) {
            ((MultipleStatusView) _$_findCachedViewById(R.id.msv_tp)).showEmptyMessage("没有搜索到相关架位号");
        } else {
            ((MultipleStatusView) _$_findCachedViewById(R.id.msv_tp)).showContent();
        }
        JwhAdapter jwhAdapter = this.adapter;
        if (jwhAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }
        jwhAdapter.notifyDataSetChanged();
    }

    @Override
    public void showSaveResult(Object any) throws JSONException {
        // As in showJwhList, the reply becomes a JSONArray via Gson; an empty array leaves the
        // screen open with a toast.
        Intrinsics.checkParameterIsNotNull(any, "any");
        JSONArray json = new JSONArray(new Gson().toJson(any));
        if (json.length() == 0) {
            ToastKt.showToast(this, "无法从服务器获知是否保存新架位号");
            return;
        }
        // Only the first element's msg is read; optString does not throw when msg is missing.
        String msg = json.getJSONObject(0).optString("msg");
        Intrinsics.checkExpressionValueIsNotNull(msg, "msg");
        // When msg passes the check against 成功, selectedJwh goes back under extra jwh and the
        // screen closes; otherwise msg is shown as a toast.
        if ((StringsKt.contains(msg, "成功", false))) {
            setResult(0, new Intent().putExtra("jwh", this.selectedJwh));
            finish();
            return;
        }
        ToastKt.showToast(this, msg);
    }

    @Override
    public void stopLoad() {
        CommonDialog.INSTANCE.dismiss();
    }
}
