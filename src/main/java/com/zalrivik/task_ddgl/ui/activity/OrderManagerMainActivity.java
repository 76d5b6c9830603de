/*
 * Shows a two-column grid of order entries loaded through a lazily created presenter, and opens
 * another screen when an entry is tapped. initView builds the adapter over the orders list,
 * attaches it, then asks the presenter to load. The presenter answers through loading, stopLoad,
 * error and showSummary, which refills the list in place and notifies the adapter. closeMvp
 * detaches the presenter from this screen.
 */
package com.zalrivik.task_ddgl.ui.activity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.zalrivik.basics.base.BaseActivity;
import com.zalrivik.basics.callbacks.LoadingListener;
import com.zalrivik.task_ddgl.R;
import com.zalrivik.task_ddgl.adapter.MainAdapter;
import com.zalrivik.task_ddgl.bean.OrderSelection;
import com.zalrivik.task_ddgl.presenter.OrderSummaryPresenter;
import com.zalrivik.task_ddgl.ui.view.OrderSummaryView;
import com.zalrivik.task_ddgl.parser.OrderListParser;
import com.zalrivik.ui.dialog.CommonDialog;
import com.zalrivik.ui.toast.ToastKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public final class OrderManagerMainActivity extends BaseActivity implements Function3, OrderSummaryView {

    static final KProperty[] delegates = {Reflection.property1(new PropertyReference1Impl(
            Reflection.getOrCreateKotlinClass(OrderManagerMainActivity.class), "presenter",
            "getPresenter()Lcom/zalrivik/task_ddgl/presenter/MainPresenter;"))};

    /**
     * Views looked up by id, created on the first lookup.
     */
    private HashMap _$_findViewCache;

    private MainAdapter mAdapter;
    /**
     * The adapter holds this same list instance, so it must be changed in place, never reassigned,
     * for updates to reach the grid.
     */
    private ArrayList<OrderSelection> orders = new ArrayList();

    // 延迟创建 presenter，并绑定当前页面
    private final Lazy presenter$delegate = LazyKt.lazy(new PresenterFactory());

    /**
     * Builds the presenter on first access and attaches this activity as its view, so callbacks
     * arrive here from the start.
     */
    private final class PresenterFactory extends Lambda<OrderSummaryPresenter> implements Function0<OrderSummaryPresenter> {
        PresenterFactory() {
            super(0);
        }

        @Override
        public final OrderSummaryPresenter invoke() {
            OrderSummaryPresenter orderSummaryPresenter = new OrderSummaryPresenter();
            orderSummaryPresenter.attachView(OrderManagerMainActivity.this);
            return orderSummaryPresenter;
        }
    }

    /**
     * The first call, from initView or closeMvp, runs PresenterFactory; later calls return the
     * same presenter.
     */
    private final OrderSummaryPresenter getPresenter() {
        Lazy lazy = this.presenter$delegate;
        KProperty kProperty = delegates[0];
        return (OrderSummaryPresenter) lazy.getValue();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_manager_main;
    }

    @Override
    public void initView() {
        setToolBar("单单拣货");
        // The adapter is created before loading starts, so showSummary finds mAdapter set; if
        // showSummary ran first, its check would throw.
        this.mAdapter = new MainAdapter(getSelf(), this.orders);
        MainAdapter mainAdapter = this.mAdapter;
        if (mainAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }
        // Taps on grid items come back through invoke.
        mainAdapter.setItemListener(this);
        RecyclerView rvOrder = (RecyclerView) _$_findCachedViewById(R.id.rvOrder);
        Intrinsics.checkExpressionValueIsNotNull(rvOrder, "rvOrder");
        rvOrder.setLayoutManager(new GridLayoutManager(getSelf(), 2));
        RecyclerView rvOrder2 = (RecyclerView) _$_findCachedViewById(R.id.rvOrder);
        Intrinsics.checkExpressionValueIsNotNull(rvOrder2, "rvOrder");
        MainAdapter mainAdapter2 = this.mAdapter;
        if (mainAdapter2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }
        rvOrder2.setAdapter(mainAdapter2);
        // Loading is requested last, once the grid and adapter are in place.
        getPresenter().loadSummary();
    }

    /**
     * Only the entry's number decides the action: 1 opens CloseActivity, 2 opens DelActivity, any
     * other value does nothing.
     */
    public void onOrderAction(OrderSelection orderSelection, int position, int action) {
        Intrinsics.checkParameterIsNotNull(orderSelection, "obj");
        switch (orderSelection.getNumber()) {
            case 1:
                startActivity(new Intent(this, CloseActivity.class));
                return;
            case 2:
                startActivity(new Intent(this, DelActivity.class));
                return;
            default:
                return;
        }
    }

    @Override
    public Object invoke(Object item, Object position, Object action) {
        onOrderAction((OrderSelection) item, ((Number) position).intValue(), ((Number) action).intValue());
        return Unit.INSTANCE;
    }

    @Override
    public void error(int code, String error_msg) {
        Intrinsics.checkParameterIsNotNull(error_msg, "error_msg");
        ToastKt.showToast(this, error_msg);
    }

    @Override
    public void loading() {
        CommonDialog.INSTANCE.showLoading(getSelf());
    }

    @Override
    public void stopLoad() {
        CommonDialog.INSTANCE.dismiss();
    }

    public void _$_clearFindViewByIdCache() {
        if (_$_findViewCache != null) {
            _$_findViewCache.clear();
        }
    }

    public View _$_findCachedViewById(int i) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View view = (View) _$_findViewCache.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        _$_findViewCache.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    @Override
    public void showSummary(Object obj) throws JSONException {
        Intrinsics.checkParameterIsNotNull(obj, "any");
        this.orders.clear();
        JSONArray jsonArray = new JSONArray(new Gson().toJson(obj)).getJSONArray(0);
        Intrinsics.checkExpressionValueIsNotNull(jsonArray, "array");
        this.orders.addAll(new OrderListParser().parseOperations(getSelf(), jsonArray));
        MainAdapter mainAdapter = this.mAdapter;
        if (mainAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }
        mainAdapter.notifyDataSetChanged();
    }

    @Override
    public void closeMvp() {
        getPresenter().detachView();
    }
}
