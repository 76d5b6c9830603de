/*
 * Lets the user type a keyword, asks the presenter to query it, and lists the returned rows in a
 * RecyclerView; tapping a row opens SweepingBasketActivity for that row's order number. initView
 * routes clicks on the search icon to onClick. It also registers this activity as the adapter's
 * three-argument item listener, which reaches invoke and then openSweepingBasket. The presenter is
 * built lazily on first use and attached to this screen, and it reports back through loading,
 * onResult, error and stopLoad. orderList is the one list shared with the adapter, so results are
 * written into it in place and the adapter is then notified, never replaced.
 */
package com.zalrivik.task_dzbq.ui.activity;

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

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.zalrivik.basics.base.BaseActivity;
import com.zalrivik.basics.callbacks.LoadingListener;
import com.zalrivik.basics.view.MultipleStatusView;
import com.zalrivik.task_dzbq.R;
import com.zalrivik.task_dzbq.bean.OrderItem;
import com.zalrivik.task_dzbq.adapter.OrderAdapter;
import com.zalrivik.task_dzbq.presenter.QueryPresenter;
import com.zalrivik.task_dzbq.ui.view.ResultCallback;
import com.zalrivik.ui.dialog.CommonDialog;
import com.zalrivik.ui.toast.ToastKt;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 补绑单据检索
 *
 */
public final class SearchOrderActivity extends BaseActivity
        implements Function3, View.OnClickListener, ResultCallback {

    /**
     * Lazy holder for the presenter: the first getPresenter call runs PresenterInitializer, and
     * later calls return that same instance.
     */
    private final Lazy presenter$delegate = LazyKt.lazy(new PresenterInitializer());
    /**
     * Maps view ids to views for _$_findCachedViewById; it stays null until the first lookup
     * creates it.
     */
    private HashMap _$_findViewCache;
    /**
     * Last submitted search text, read from the input field in onClick; starts as an empty string.
     */
    private String keyword = "";
    /**
     * Backing list handed to OrderAdapter in initView; it must be changed in place, since the
     * adapter holds this same instance.
     */
    private ArrayList<OrderItem> orderList = new ArrayList();
    /**
     * Assigned in initView; the null checks below throw if it is read before initView has run.
     */
    private OrderAdapter orderAdapter;

    static final KProperty[] delegatedProperties = {
            (KProperty) Reflection.property1(new PropertyReference1Impl(
                    Reflection.getOrCreateKotlinClass(SearchOrderActivity.class),
                    "presenter",
                    "getPresenter()Lcom/zalrivik/task_dzbq/presenter/SearchOrderPresenter;"
            ))
    };

    /** Creates the presenter on first use and attaches this screen to it. */
    private final class PresenterInitializer extends Lambda implements Function0 {
        PresenterInitializer() {
            super(0);
        }

        @Override
        public final QueryPresenter invoke() {
            QueryPresenter presenter = new QueryPresenter();
            presenter.attachView(SearchOrderActivity.this);
            return presenter;
        }
    }

    /**
     * Returns the lazily created presenter. A call from closeMvp before any search still builds
     * and attaches a presenter, only to detach it.
     */
    private QueryPresenter getPresenter() {
        Lazy
                lazy = presenter$delegate;
        KProperty property = delegatedProperties[0];
        return (QueryPresenter) lazy.getValue();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_order;
    }

    /**
     * Must run before any result arrives, because onResult notifies orderAdapter, which is
     * assigned here.
     */
    @Override
    public void initView() {
        setToolBar("检索补绑单据");
        ImageView bind = (ImageView) this._$_findCachedViewById(R.id.iv_search_order);
        bind.setOnClickListener(this);
        Context mContext = this;
        orderAdapter = new OrderAdapter(mContext, orderList);
        OrderAdapter mOrderAdapter = orderAdapter;
        if (mOrderAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mOrderAdapter");
        }

        // Row taps from the adapter arrive in invoke(item, index, type).
        mOrderAdapter.setItemListener(this);
        RecyclerView rvBasket = (RecyclerView) this._$_findCachedViewById(R.id.rv_basket);
        Intrinsics.checkExpressionValueIsNotNull(rvBasket, "rv_basket");
        // Vertical list layout for the result rows.
        rvBasket.setLayoutManager(new LinearLayoutManager(mContext));
        RecyclerView basketList = (RecyclerView) this._$_findCachedViewById(R.id.rv_basket);
        Intrinsics.checkExpressionValueIsNotNull(basketList, "rv_basket");
        OrderAdapter currentAdapter = orderAdapter;
        if (currentAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mOrderAdapter");
        }


        basketList.setAdapter(currentAdapter);
    }

    @Override
    public void onClick(View v) {
        // Boxes the id so that a null view counts as no match instead of throwing.
        Integer viewId = v != null ? v.getId() : null;
        int searchButtonId = R.id.iv_search_order;
        if (viewId != null && viewId == searchButtonId) {
            EditText searchInput = (EditText) this._$_findCachedViewById(R.id.ev_order_search);
            Intrinsics.checkExpressionValueIsNotNull(searchInput, "ev_order_search");
            keyword = searchInput.getText().toString();
            // Only a zero-length string is rejected with a toast; a string of spaces goes to the
            // presenter unchanged.
            if ((keyword.length() == 0) == true) {
                ToastKt.showToast(this, "篮子号不能为空！");
            } else {
                // The presenter answers through loading, onResult or error, and stopLoad on this
                // activity.
                QueryPresenter presenter = getPresenter();
                presenter.queryBasket(this.keyword);
            }
        }

    }

    /**
     * Function3 entry point called when an adapter row is tapped. It unboxes index and type and
     * forwards them, and returns Unit because the interface requires a value.
     */
    @Override
    public Object invoke(Object item, Object index, Object type) {
        this.openSweepingBasket((OrderItem) item, ((Number) index).intValue(), ((Number) type).intValue());
        return Unit.INSTANCE;
    }

    /**
     * index and type are accepted but not used; only the item's order number travels to the next
     * screen, under the "djbh" extra key.
     */
    public void openSweepingBasket(OrderItem obj, int index, int type) {
        Intrinsics.checkParameterIsNotNull(obj, "obj");
        this.startActivity((new Intent(this, SweepingBasketActivity.class)).putExtra("djbh", obj.getOrderNo()));
    }

    /**
     * Rebuilds orderList from the presenter result. Gson turns the result into text, which
     * org.json then reparses. It must therefore serialize as an array whose first element is an
     * array of objects, each with string keys jhdjbh, fhtbh and lzh. Example:
     * [[{"jhdjbh":"A","fhtbh":"B","lzh":"C"}]] yields one OrderItem("A","B","C"). An empty outer
     * array or a missing key throws JSONException out of this method.
     */
    @Override
    public void onResult(Object any) throws JSONException {
        Intrinsics.checkParameterIsNotNull(any, "any");
        // Clears the earlier results so that a new search replaces them instead of appending.
        this.orderList.clear();
        EditText searchInput = (EditText) this._$_findCachedViewById(R.id.ev_order_search);
        // Empties the search box once a result comes back, ready for the next entry.
        searchInput.setText("");
        Gson gson = new Gson();
        String json = gson.toJson(any);
        JSONArray outer = new JSONArray(json);
        JSONArray rows = outer.getJSONArray(0);
        int count = rows.length();
        for (int i = 0; i < count; ++i) {
            JSONObject row = rows.getJSONObject(i);
            String jhdjbh = row.getString("jhdjbh");
            Intrinsics.checkExpressionValueIsNotNull(jhdjbh, "obj.getString(\"jhdjbh\")");
            String fhtbh = row.getString("fhtbh");
            Intrinsics.checkExpressionValueIsNotNull(fhtbh, "obj.getString(\"fhtbh\")");
            String lzh = row.getString("lzh");
            Intrinsics.checkExpressionValueIsNotNull(lzh, "obj.getString(\"lzh\")");
            this.orderList.add(new OrderItem(jhdjbh, fhtbh, lzh));
        }

        // With rows, the status view switches to content and the adapter redraws from the refilled
        // shared list; with none, an empty message is shown instead.
        if (this.orderList.size() > 0) {
            ((MultipleStatusView) this._$_findCachedViewById(R.id.msv_basket)).showContent();
            OrderAdapter adapter = this.orderAdapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mOrderAdapter");
            }

            adapter.notifyDataSetChanged();
        } else {
            ((MultipleStatusView) this._$_findCachedViewById(R.id.msv_basket)).showEmptyMessage("没有搜索到相关单据！");
            this.orderAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Shows the presenter's failure text in the list's status view; code is not used.
     */
    @Override
    public void error(int code, String error_msg) {
        Intrinsics.checkParameterIsNotNull(error_msg, "error_msg");
        ((MultipleStatusView) this._$_findCachedViewById(R.id.msv_basket)).showEmptyMessage(error_msg);
    }

    /**
     * Shows the shared loading dialog while the presenter works; stopLoad dismisses it.
     */
    @Override
    public void loading() {
        CommonDialog.INSTANCE.showLoading(this);
    }

    @Override
    public void stopLoad() {
        CommonDialog.INSTANCE.dismiss();
    }

    /**
     * Detaches this screen from the presenter so that it stops calling back.
     */
    @Override
    public void closeMvp() {
        getPresenter().detachView();
    }

    /**
     * Drops all cached views, so later lookups call findViewById again.
     */
    public void _$_clearFindViewByIdCache() {
        if (_$_findViewCache != null) {
            _$_findViewCache.clear();
        }

    }

    /**
     * Finds a view once and reuses it on later calls with the same id.
     */
    public View _$_findCachedViewById(int viewId) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }

        View view = (View) _$_findViewCache.get(viewId);
        // A null result is stored too, but get also returns null for it, so a missing view is
        // looked up again on every call.
        if (view == null) {
            view = this.findViewById(viewId);
            _$_findViewCache.put(viewId, view);
        }

        return view;
    }
}
