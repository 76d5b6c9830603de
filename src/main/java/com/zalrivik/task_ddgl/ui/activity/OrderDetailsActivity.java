/*
 * Shows the line items of one order, identified by the djbh extra, and lets the user close items
 * that are still open. OrderClosePresenter.queryDetail loads the list into showDetails, and
 * DetailsAdapter renders it in a mode taken from the state extra. A row tap reaches onItemClick
 * through invoke. There a row whose delete state is "0" triggers closeOrder, and showItemChanged
 * then marks that remembered row. On Home, a state-0 screen returns whether every item is closed.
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
import android.view.MenuItem;
import android.view.View;

import com.google.gson.Gson;
import com.zalrivik.basics.base.BaseActivity;
import com.zalrivik.basics.callbacks.LoadingListener;
import com.zalrivik.basics.view.MultipleStatusView;
import com.zalrivik.task_ddgl.R;
import com.zalrivik.task_ddgl.adapter.DetailsAdapter;
import com.zalrivik.task_ddgl.bean.OrderInfo;
import com.zalrivik.task_ddgl.parser.OrderListParser;
import com.zalrivik.task_ddgl.presenter.OrderClosePresenter;
import com.zalrivik.task_ddgl.ui.view.OrderDetailsView;
import com.zalrivik.ui.dialog.CommonDialog;
import com.zalrivik.ui.toast.ToastKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;

public final class OrderDetailsActivity extends BaseActivity implements Function3, OrderDetailsView {


    /**
     * Shows the shared blocking dialog, which stands in for the swipe spinner; stopLoad dismisses
     * it.
     */
    public void loading() {
        CommonDialog.INSTANCE.showLoading(getSelf());
    }


    /**
     * Index of the row whose close request is pending. It stays -1 until the first eligible tap,
     * and showItemChanged relies on it having been set.
     */
    private int position = -1;
    private String djbh = "";
    /**
     * Mode passed in by the opener, or -1 if absent. It selects the adapter mode and decides
     * whether Home returns a result.
     */
    private int state = -1;

    /**
     * Only rows whose delete state is "0" send a close request. For example, tapping row 3 stores
     * position 3 before the request, so a later showItemChanged sets items[3] delete state to "1".
     */
    public void onItemClick(OrderInfo order, int position, int view) {
        if ("0".equals(order.getDeleteState())) {
            this.position = position;
            getPresenter().closeOrder(djbh, order.getQuantity());
        }
    }

    private DetailsAdapter adapter;
    private ArrayList<OrderInfo> items = new ArrayList<>();
    private HashMap cachedViews;

    /**
     * The reply is reserialised by Gson into JSON text and parsed as an array. Its first element,
     * itself an array, is parsed into items, replacing the old list rather than appending to it. A
     * JSONException is thrown if that element is not an array.
     */
    public void showDetails(Object any) throws JSONException {
        items.clear();
        JSONArray array = new JSONArray(new Gson().toJson(any))
                .getJSONArray(0);
        items.addAll(new OrderListParser().parseApprovals(getSelf(), array));
        adapter.notifyDataSetChanged();
        // An empty result swaps the list for the empty message; otherwise the content is shown
        // again.
        if (items.size() == 0) {
            ((MultipleStatusView) _$_findCachedViewById(R.id.mvOrder)).showEmptyMessage("没有相关数据！");
        } else {
            ((MultipleStatusView) _$_findCachedViewById(R.id.mvOrder)).showContent();
        }
    }

    /**
     * The payload is ignored. Only the stored position is updated and redrawn.
     */
    public void showItemChanged(Object any) {
        items.get(position).setDeleteState("1");
        adapter.notifyItemChanged(position);
    }

    /**
     * The presenter is built on the first getPresenter call and attached to this activity at that
     * moment.
     */
    private final Lazy presenterLazy = LazyKt.lazy(new Function0() { 
        public final OrderClosePresenter invoke() {
            OrderClosePresenter presenter = new OrderClosePresenter();
            presenter.attachView(OrderDetailsActivity.this);
            return presenter;
        }
    });
    static final KProperty[] delegatedProperties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(OrderDetailsActivity.class), "presenter", "getPresenter()Lcom/zalrivik/task_ddgl/presenter/ClosePresenter;"))};

    /**
     * Returns the lazily created presenter. The KProperty entry is read, but only the Lazy value
     * is used.
     */
    private final OrderClosePresenter getPresenter() {
        Lazy lazy = this.presenterLazy;
        KProperty kProperty = delegatedProperties[0];
        return (OrderClosePresenter) lazy.getValue();
    }

    /**
     * Detaches the view from the presenter.
     */
    public void closeMvp() {
        getPresenter().detachView();
    }

    /**
     * Shows the error message as a toast; the code argument is not used here.
     */
    public void error(int code, String error_msg) {
        ToastKt.showToast(this, error_msg, 0);
    }


    @Override
    public void stopLoad() {
        CommonDialog.INSTANCE.dismiss();
    }

    public int getLayoutId() {
        return R.layout.activity_order_details;
    }

    /**
     * The djbh and state extras must be read before the adapter is configured and the first query
     * is sent, because the title, the adapter mode and the request all use them.
     */
    public void initView() {
        String stringExtra = getIntent().getStringExtra("djbh");
        djbh = stringExtra;
        setToolBar("单据："+djbh);
        state = getIntent().getIntExtra("state", -1);
        this.adapter = new DetailsAdapter(getSelf(), items);
        adapter.setMode(state);
        adapter.setItemListener(this);
        RecyclerView rvOrder = (RecyclerView) _$_findCachedViewById(R.id.rvOrder);
        rvOrder.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView rvOrder2 = (RecyclerView) _$_findCachedViewById(R.id.rvOrder);
        rvOrder2.setAdapter(adapter);
        ((SwipeRefreshLayout) _$_findCachedViewById(R.id.slOrder)).setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public final void onRefresh() { 
                SwipeRefreshLayout slOrder = (SwipeRefreshLayout) _$_findCachedViewById(R.id.slOrder);
                // The swipe spinner is hidden at once, because progress is shown by the loading
                // dialog instead. The same djbh is then queried again.
                slOrder.setRefreshing(false);
                OrderClosePresenter presenter = getPresenter();
                String orderNumber = djbh;
                presenter.queryDetail(orderNumber);
            }

        });
        getPresenter().queryDetail(djbh);
    }


    /**
     * Entry point for the adapter's Function3 listener. It unboxes the position and view arguments
     * as Numbers and returns Unit.
     */
    public Object invoke(Object p1, Object p2, Object p3) {
        onItemClick((OrderInfo) p1, ((Number) p2).intValue(), ((Number) p3).intValue());
        return Unit.INSTANCE;
    }


    /**
     * Consumes every menu item by returning true, but acts only on Home.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Only in state 0, the result "all" is true when no item still has delete state "0".
            // For example, states "1","1" give true, and "1","0" give false. The result code is 0.
            if (state == 0) {
                boolean flag = true;
                Iterator iterator_closed = items.iterator();
                while (iterator_closed.hasNext()) {
                    if (((OrderInfo) iterator_closed.next()).getDeleteState().equals("0")) {
                        flag = false;
                    }
                }
                setResult(0, new Intent().putExtra("all", flag));
            }
            finish();
        }
        return true;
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
