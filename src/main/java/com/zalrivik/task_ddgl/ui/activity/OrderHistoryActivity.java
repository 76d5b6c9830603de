/*
 * Lists close or delete records for orders, chosen by the state extra (0 or 1), and lets the user
 * search by order number. initView sets the toolbar and title for that state. It then calls
 * OrderDetailsPresenter.loadOrderDetails with the title as type and the search text as djbh, and
 * the same call is repeated on each swipe refresh. showHistory parses the reply into items.
 * Tapping a record opens OrderDetailsActivity for that order and passes the same state on.
 */
package com.zalrivik.task_ddgl.ui.activity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.zalrivik.basics.base.BaseActivity;
import com.zalrivik.basics.callbacks.LoadingListener;
import com.zalrivik.basics.view.MultipleStatusView;
import com.zalrivik.task_ddgl.R;
import com.zalrivik.task_ddgl.adapter.HistoryAdapter;
import com.zalrivik.task_ddgl.bean.OrderInfo;
import com.zalrivik.task_ddgl.parser.OrderListParser;
import com.zalrivik.task_ddgl.presenter.OrderDetailsPresenter;
import com.zalrivik.task_ddgl.ui.view.OrderHistoryView;
import com.zalrivik.ui.dialog.CommonDialog;
import com.zalrivik.ui.toast.ToastKt;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 订单关闭/删除记录
 */
public final class OrderHistoryActivity extends BaseActivity implements Function3, OrderHistoryView {


    /**
     * Shows the shared blocking dialog; stopLoad dismisses it when the reply arrives.
     */
    public void loading() {
        CommonDialog.INSTANCE.showLoading(getSelf());
    }


    /**
     * The record kind from the state extra, or -1 if absent. It is forwarded unchanged to the
     * details screen.
     */
    private int state = -1;


    /**
     * Opens the details screen with the record's order id as djbh. Position and view are not used.
     */
    public void onItemClick(OrderInfo order, int position, int view) {
        startActivity((new Intent(getSelf(), OrderDetailsActivity.class))
                .putExtra("djbh", order.getOrderId()).putExtra("state", state));
    }

    private HistoryAdapter adapter;
    private ArrayList<OrderInfo> items = new ArrayList<>();
    private HashMap cachedViews;

    /**
     * Reserialises the reply with Gson, takes the first element of the outer array as the record
     * array and replaces items with the parsed list. A JSONException is thrown if that element is
     * not an array.
     */
    public void showHistory(Object any) throws JSONException {
        items.clear();
        JSONArray array = (new JSONArray(new Gson().toJson(any)))
                .getJSONArray(0);
        items.addAll(new OrderListParser().parseBillSummaries(getSelf(), array));
        adapter.notifyDataSetChanged();
        // An empty result shows the empty message in place of the list.
        if (items.size() == 0) {
            ((MultipleStatusView) _$_findCachedViewById(R.id.mvOrder)).showEmptyMessage("没有相关数据！");
        } else {
            ((MultipleStatusView) _$_findCachedViewById(R.id.mvOrder)).showContent();
        }
    }

    /**
     * The presenter is created and attached to this activity on the first getPresenter call.
     */
    private final Lazy presenterLazy = LazyKt.lazy(new Function0() { 
        public final OrderDetailsPresenter invoke() {
            OrderDetailsPresenter presenter = new OrderDetailsPresenter();
            presenter.attachView(OrderHistoryActivity.this);
            return presenter;
        }
    });
    static final KProperty[] delegatedProperties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(OrderHistoryActivity.class), "presenter", "getPresenter()Lcom/zalrivik/task_ddgl/presenter/HistoryPresenter;"))};

    /**
     * Returns the lazily created presenter; the KProperty entry is read but not used.
     */
    private final OrderDetailsPresenter getPresenter() {
        Lazy lazy = this.presenterLazy;
        KProperty kProperty = delegatedProperties[0];
        return (OrderDetailsPresenter) lazy.getValue();
    }

    /**
     * Detaches the view from the presenter.
     */
    public void closeMvp() {
        getPresenter().detachView();
    }

    /**
     * Shows the error message as a toast; the code argument is ignored.
     */
    public void error(int code, String error_msg) {
        ToastKt.showToast(this, error_msg, 0);
    }


    @Override
    public void stopLoad() {
        CommonDialog.INSTANCE.dismiss();
    }

    public int getLayoutId() {
        return R.layout.activity_close;
    }

    /**
     * The record type sent as the query's type. It is set only for states 0 and 1 and otherwise
     * stays empty.
     */
    private String title = "";

    public void initView() {
        state = getIntent().getIntExtra("state", -1);
        // For state 0 or 1, sets both the toolbar text and the query type. Any other state leaves
        // the toolbar unchanged and the type empty.
        switch (state) {
            case 0: {
                setToolBar("关闭记录");
                title = "订单关闭记录";
                break;
            }
            case 1: {
                setToolBar("删除记录");
                title = "订单删除记录";
                break;
            }
            default:
        }
        // The search box text is read only on the first load and on each refresh; typing alone
        // sends no query.
        EditText ed_search = (EditText) _$_findCachedViewById(R.id.ed_search);
        ed_search.setHint("单据编号");
        this.adapter = new HistoryAdapter(getSelf(), items);
        adapter.setItemListener(this);
        RecyclerView rvOrder = (RecyclerView) _$_findCachedViewById(R.id.rvOrder);
        rvOrder.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView rvOrder2 = (RecyclerView) _$_findCachedViewById(R.id.rvOrder);
        rvOrder2.setAdapter(adapter);
        ((SwipeRefreshLayout) _$_findCachedViewById(R.id.slOrder)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public final void onRefresh() { 
                SwipeRefreshLayout slOrder = (SwipeRefreshLayout) _$_findCachedViewById(R.id.slOrder);
                // The swipe spinner is cleared immediately; the loading dialog shows progress
                // instead.
                slOrder.setRefreshing(false);
                OrderDetailsPresenter presenter = getPresenter();
                String recordType = title;
                EditText ed_search = (EditText) _$_findCachedViewById(R.id.ed_search);
                presenter.loadOrderDetails(recordType, ed_search.getText().toString());
            }

        });
        // The first query runs once the adapter is attached, using the current title and whatever
        // the search box holds.
        OrderDetailsPresenter presenter = getPresenter();
        String recordType2 = title;
        EditText ed_search2 = (EditText) _$_findCachedViewById(R.id.ed_search);
        presenter.loadOrderDetails(recordType2, ed_search2.getText().toString());
    }

    /**
     * Receives taps from the adapter's Function3 listener, unboxes the Number arguments and
     * returns Unit.
     */
    public Object invoke(Object p1, Object p2, Object p3) {
        onItemClick((OrderInfo) p1, ((Number) p2).intValue(), ((Number) p3).intValue());
        return Unit.INSTANCE;
    }

	public void _$_clearFindViewByIdCache() {
		if(cachedViews!=null) cachedViews.clear();
	}

	public View _$_findCachedViewById(int id) {
		if(cachedViews==null) cachedViews=new HashMap();
		View view = (View) cachedViews.get(id);
		if(view==null){ view=findViewById(id); cachedViews.put(id,view); }
		return view;
	}

}
