/*
 * Runs a product search screen. Text from the search field goes to ProductPresenter.searchProduct,
 * either by the button or by the keyboard done action. The presenter reports back through the
 * ResultListener methods. onResultsLoaded refills the shared results list that SjhzAdapter draws,
 * and switches the status view between content and an empty message. Item taps come in through
 * invoke, which opens the detail screen with the tapped row. A REFRESH event repeats the last
 * query. The presenter is built and attached on the first getPresenter call and detached in
 * closeMvp.
 */
package com.zalrivik.task_jcxx.ui.activity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.zalrivik.basics.base.BaseActivity;
import com.zalrivik.basics.utils.EventMessage;
import com.zalrivik.basics.utils.InputUtils;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.basics.view.MultipleStatusView;
import com.zalrivik.task_jcxx.R;
import com.zalrivik.task_jcxx.adapter.SjhzAdapter;
import com.zalrivik.task_jcxx.model.ProductInfo;
import com.zalrivik.task_jcxx.presenter.ProductPresenter;
import com.zalrivik.task_jcxx.ui.callback.ResultListener;
import com.zalrivik.ui.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc: 商品查询页面实现
 */

public final class RjwhActivity extends BaseActivity implements Function3 , ResultListener {

    /**
     * Maps a view id to its view, so each id is looked up once; the map is created on first use
     * and emptied by _$_clearFindViewByIdCache.
     */
    private HashMap _$_findViewCache;

    /**
     * Holds the same list instance as results, so changing that list and calling
     * notifyDataSetChanged is what updates the screen.
     */
    private SjhzAdapter mAdapter;
    // presenter 在首次使用时创建并绑定当前页面
    private final Lazy presenter = LazyKt.lazy(new PresenterFactory());
    /**
     * Never reassigned, because the adapter keeps a reference to this exact list.
     */
    private ArrayList<ProductInfo> results = new ArrayList<ProductInfo>();
    /**
     * Keeps the last submitted query after the field is cleared, so a REFRESH event can run the
     * same search again; it stays "" until the first search.
     */
    private String searchText = "";

    public View _$_findCachedViewById(int viewId) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(viewId);
        // A null from findViewById is stored too, but get then returns null again, so a missing id
        // is searched for on every call.
        if (view == null) {
            view = this.findViewById(viewId);
            this._$_findViewCache.put(viewId, view);
        }

        return view;
    }

    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }

    }


    /**
     * 查询结果
     *
     * @param code 识别码
     * @param any  回调结果，按 JSON 数组解析
     */
    @Override
    public void onResultsLoaded(int code, Object any) throws JSONException {
        // Clearing first makes each result replace the previous one instead of adding to it; if
        // parsing throws partway, the list keeps the rows parsed so far and the adapter is not
        // notified.
        results.clear();
        // The result is turned into JSON text with Gson and parsed again, so anything Gson writes
        // as a JSON array works; any other shape throws JSONException to the caller.
        JSONArray array = new JSONArray(new Gson().toJson(any));
        int i = 0;
        int count = array.length();
        while (i < count) {
            ProductInfo data = new ProductInfo();
            JSONObject obj = array.getJSONObject(i);
            // optString returns an empty string for a missing key, so absent fields become "" and
            // do not fail the row.
            String temp = obj.optString("spid");
            data.setSpid(temp);
            temp = obj.optString("spmch");
            data.setSpmch(temp);
            temp = obj.optString("sptm");
            data.setSptm(temp);
            temp = obj.optString("dw");
            data.setDw(temp);
            // The keys shpchd and shengccj feed setCd and setCj, so these JSON names do not match
            // the setter names.
            temp = obj.optString("shpchd");
            data.setCd(temp);
            temp = obj.optString("shengccj");
            data.setCj(temp);
            temp = obj.optString("pizhwh");
            data.setPizhwh(temp);
            temp = obj.optString("shpgg");
            data.setShpgg(temp);
            temp = obj.optString("jlgg");
            data.setJlgg(temp);
            temp = obj.optString("zbz");
            data.setZbz(temp);
            temp = obj.optString("xbz");
            data.setXbz(temp);
            temp = obj.optString("cunchtj");
            data.setCunchtj(temp);
            temp = obj.optString("length");
            data.setLength(temp);
            temp = obj.optString("width");
            data.setWidth(temp);
            temp = obj.optString("height");
            data.setHeight(temp);
            temp = obj.optString("weight");
            data.setWeight(temp);
            this.results.add(data);
            ++i;
        }
        // Notified once after the whole loop rather than per row.
        mAdapter.notifyDataSetChanged();
        if (results.size() == 0) {
            ((MultipleStatusView) _$_findCachedViewById(R.id.msv_rj)).showEmptyMessage("没有商品");
        } else {
            ((MultipleStatusView) _$_findCachedViewById(R.id.msv_rj)).showContent();
        }
    }

    /**
     * Shows the message in the status view's empty state but leaves results and the list as they
     * were.
     */
    @Override
    public void error(int code, String error_msg) {
        ((MultipleStatusView) _$_findCachedViewById(R.id.msv_rj)).showEmptyMessage(error_msg);
    }

    @Override
    public void loading() {
        // loading and stopLoad share the CommonDialog.INSTANCE dialog, so stopLoad dismisses
        // whatever that object is showing.
        CommonDialog.INSTANCE.showLoading(this);
    }

    @Override
    public void stopLoad() {
        CommonDialog.INSTANCE.dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_rjwh;
    }

    @Override
    public Object invoke(Object p1, Object p2, Object p3) {
        // This is the adapter's item callback: p2 is used as the row position and p3 as the
        // clicked view id, and Unit is returned to satisfy the function type.
        this.onItemClick((ProductInfo) p1, ((Number)p2).intValue(), ((Number)p3).intValue());
        return Unit.INSTANCE;
    }

    private ProductPresenter getPresenter() {
        // The first call runs PresenterFactory, which creates the presenter and attaches this
        // activity; later calls return that same presenter.
        return (ProductPresenter) presenter.getValue();
    }

    @Override
    public void initView() {
        this.setToolBar("查询商品");
            Context context = this;
            this.mAdapter = new SjhzAdapter(context, results);
            mAdapter.setItemListener(this);
            RecyclerView rvRj = (RecyclerView)this._$_findCachedViewById(R.id.rv_rj);
            rvRj.setLayoutManager(new LinearLayoutManager(context));
            rvRj = (RecyclerView)this._$_findCachedViewById(R.id.rv_rj);
            rvRj.setAdapter(mAdapter);
            ((MultipleStatusView) this._$_findCachedViewById(R.id.msv_rj)).showEmptyMessage("请搜索任务");
            ((Button) this._$_findCachedViewById(R.id.btn_search)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // The field is read, the search starts, and then the field is cleared;
                    // searchText keeps the query for refresh.
                    searchText = ((EditText) _$_findCachedViewById(R.id.ed_search)).getText().toString();
                    getPresenter().searchProduct(searchText);
                    ((EditText) _$_findCachedViewById(R.id.ed_search)).setText("");
                }
            });
            // Gives the keyboard done action the same read, search and clear steps as the button.
            InputUtils.setOnDoneListener((EditText) this._$_findCachedViewById(R.id.ed_search), new InputUtils.ActionCallback() {
                @Override
                public final void onAction() {
                    searchText = ((EditText) _$_findCachedViewById(R.id.ed_search)).getText().toString();
                    getPresenter().searchProduct(searchText);
                    ((EditText) _$_findCachedViewById(R.id.ed_search)).setText("");
                }
            });
            ImageView ivScan = (ImageView)this._$_findCachedViewById(R.id.iv_scan);
            // The scan icon shows only when UserPrefs.isScan() is true and is otherwise removed
            // from the layout.
            ivScan.setVisibility((new UserPrefs()).isScan()?View.VISIBLE:View.GONE);
    }

    public void onItemClick(ProductInfo obj, int itemId, int itemViewId) {
        Bundle bundle = new Bundle();
        // The row is fetched from results by position and not taken from obj; putSerializable
        // requires ProductInfo to be Serializable.
        bundle.putSerializable("data", results.get(itemId));
        this.startActivity((new Intent(this, RjwhDetailsActivity.class)).putExtras(bundle));
    }

    @Override
    public void closeMvp() {
        // If no search ever ran, this call first creates and attaches a presenter, then detaches
        // it.
        this.getPresenter().detachView();
    }

    @Subscribe
    public final void onEvent(EventMessage event) {
        // With no earlier search this runs the query with the empty string.
        if (event.code == EventMessage.REFRESH) {
            getPresenter().searchProduct(searchText);
        }
    }

    private final class PresenterFactory extends Lambda implements Function0 {

        @Override
        public final ProductPresenter invoke() {
            // Runs once per activity, because the Lazy stores the returned presenter.
            ProductPresenter presenter = new ProductPresenter();
            presenter.attachView(RjwhActivity.this);
            return presenter;
        }

        PresenterFactory() {
            // Arity 0 matches the no-argument invoke.
            super(0);
        }
    }
}
