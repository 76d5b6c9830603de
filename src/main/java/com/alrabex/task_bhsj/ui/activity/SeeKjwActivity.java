/*
 * Lists the empty-shelf entries for the shelf code passed in the intent and lets the user shelve
 * one. Data flows from a lazily created QueryPresenter into showSearchResult, which fills dataList
 * (shown by the adapter) and chineseList (read when shelving). Tapping a row reaches invoke, which
 * opens a confirm dialog; confirming uploads the row's fields, and showUploadResult toasts and
 * re-runs the same query. Pull-to-refresh also re-runs that query, and every view lookup goes
 * through a per-activity id cache.
 */
package com.alrabex.task_bhsj.ui.activity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.alrabex.task_bhsj.R;
import com.alrabex.task_bhsj.adapter.ListAdapter;
import com.alrabex.task_bhsj.presenter.QueryPresenter;
import com.alrabex.task_bhsj.ui.view.BillSearchView;
import com.zalrivik.basics.base.BaseActivity;
import com.zalrivik.basics.callbacks.LoadingListener;
import com.zalrivik.basics.utils.JsonUtils;
import com.zalrivik.basics.view.MultipleStatusView;
import com.zalrivik.ui.dialog.CommonDialog;
import com.zalrivik.ui.bean.KeyValueItem;
import com.zalrivik.ui.bean.SectionItem;
import com.zalrivik.ui.toast.ToastKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 空架位查看
 * */
public final class SeeKjwActivity extends BaseActivity implements Function3, BillSearchView {


    /**
     * Built on first getValue and attached to this activity before it is returned, so every
     * caller, including the refresh listener, sees an attached presenter.
     */
    private final Lazy presenterLazy = LazyKt.lazy(new Function0<QueryPresenter>() {
        @Override
        public final QueryPresenter invoke() {
            QueryPresenter presenter = new QueryPresenter();
            presenter.attachView((BillSearchView) SeeKjwActivity.this);
            return presenter;
        }
    });

    private final QueryPresenter getPresenter() {
        Lazy lazy = this.presenterLazy;
        return (QueryPresenter) lazy.getValue();
    }

    /**
     * Assigned in initView; showSearchResult calls it without a null check, so initView must run
     * before any result arrives.
     */
    private ListAdapter adapter;
    /**
     * Created on first lookup; maps view ids to the views found for them.
     */
    private HashMap _$_findViewCache;

    @Override
    public void showSearchResult(Object any) throws JSONException {
        ((SmartRefreshLayout) this._$_findCachedViewById(R.id.srl_khj)).finishRefresh();
        // A bare "[]" result shows the empty view and leaves both lists and the adapter unchanged.
        if (any.toString().equals("[]")) {
            ((MultipleStatusView) this._$_findCachedViewById(R.id.msv_khj)).showEmptyMessage("没有上架信息");
        } else {
            this.dataList.clear();
            // The result is re-serialized with Gson and the first inner array is used. Both lists
            // are built from that same inner array, so index i of chineseList is treated as the
            // record behind adapter row i.
            this.dataList.addAll(JsonUtils.toItemList(new JSONArray((new Gson()).toJson(any)).getJSONArray(0)));
            this.chineseList.clear();
            this.chineseList.addAll(JsonUtils.toChineseList(new JSONArray((new Gson()).toJson(any)).getJSONArray(0)));
            ListAdapter listAdapter = this.adapter;

            listAdapter.notifyDataSetChanged();
            // A non-empty outer result can still give zero items, and that case shows a different
            // empty message.
            if (this.dataList.size() > 0) {
                ((MultipleStatusView) this._$_findCachedViewById(R.id.msv_khj)).showContent();
            } else {
                ((MultipleStatusView) this._$_findCachedViewById(R.id.msv_khj)).showEmptyMessage("没有相关数据");
            }
        }
    }

    @Override
    public void error(int action, String error_msg) {
        ToastKt.showToast(this, error_msg);
        ((SmartRefreshLayout)this._$_findCachedViewById(R.id.srl_khj)).finishRefresh(false);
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

    @Override
    public int getLayoutId() {
        return R.layout.activity_see_kjw;
    }

    @Override
    public void initView() {
        this.setToolBar("空架位");
        // getStringExtra returns null when "jwh" is absent, and that null then replaces the
        // empty-string default passed to every query.
        String jwh = this.getIntent().getStringExtra("jwh");
        this.jwhCode = jwh;
        Context context = this;
        this.adapter = new ListAdapter(context, this.dataList);
        ListAdapter listAdapter = this.adapter;

        // A missing "is_can_sj" extra counts as false.
        boolean canShelve = this.getIntent().getBooleanExtra("is_can_sj", false);
        listAdapter.setShowTime(canShelve);
        listAdapter = this.adapter;

        // Row callbacks come back through this activity's three-argument invoke.
        listAdapter.setItemListener(this);
        ((RecyclerView)this._$_findCachedViewById(R.id.rv_khj)).setLayoutManager((RecyclerView.LayoutManager)(new LinearLayoutManager(context)));
        RecyclerView recyclerView = (RecyclerView)this._$_findCachedViewById(R.id.rv_khj);
        recyclerView.setAdapter((RecyclerView.Adapter)this.adapter);
        ((SmartRefreshLayout)this._$_findCachedViewById(R.id.srl_khj)).setOnRefreshListener((OnRefreshListener)(new OnRefreshListener() {
            @Override
            public final void onRefresh(RefreshLayout it) {
                SeeKjwActivity.presenterOf(SeeKjwActivity.this).queryEmptyShelf(SeeKjwActivity.getJwhCode(SeeKjwActivity.this));
            }
        }));
        // Initial load; the refresh layout only triggers later reloads.
        this.getPresenter().queryEmptyShelf(this.jwhCode);
    }

    private final ArrayList<SectionItem> dataList = new ArrayList();

    private final ArrayList<SectionItem> chineseList = new ArrayList();
    private String jwhCode = "";

    @Override
    public void showUploadResult(Object any, int action) throws JSONException {
        // Expects a nested array whose first element's first object may carry "msg". optString
        // gives "" when it is missing, so a missing or empty msg shows the default success text.
        String msg = (new JSONArray((new Gson()).toJson(any))).getJSONArray(0).getJSONObject(0).optString("msg");
        boolean hasMsg = msg.length() > 0;
        ToastKt.showToast(this, hasMsg ? msg : "上架成功");
        // Reloads the list so the shelved entry's new state is shown.
        this.getPresenter().queryEmptyShelf(this.jwhCode);
    }

    /**
     * Confirm-dialog callback that remembers the row position captured when the dialog was opened.
     */
    private final class ShelfConfirmListener extends Lambda implements Function2 {
        ShelfConfirmListener(int position) {
            super(2);
            this.position = position;
        }

        @Override
        public Object invoke(Object action, Object input) {
            // Generic Function2 entry that unboxes the action and input and forwards them to the
            // typed overload.
            this.invoke(((Number) action).intValue(), (String) input);
            return Unit.INSTANCE;
        }

        public final void invoke(int action, String input) {
            // Only action 1 uploads; every other action value does nothing.
            if (action == 1) {
                String djbh = "";
                String djSn = "";
                String shelfNo = "";
                // Reads from chineseList at the remembered position, so it depends on the list not
                // having been reloaded while the dialog was open.
                SectionItem item = (SectionItem) getChineseList(SeeKjwActivity.this).get(this.position);
                Iterator iterator = item.getItems().iterator();

                // keys are matched by hash first, then by equals
                while (iterator.hasNext()) {
                    // Fields whose keys never appear stay "", and if a key repeats, the last value
                    // wins.
                    KeyValueItem it = (KeyValueItem) iterator.next();
                    String name = it.getKey();
                    int hash = name.hashCode();
                    if (hash != 842335) {
                        if (hash != 3084108) {
                            if (hash != 26165376) {
                                if (hash == 95604916 && name.equals("dj_sn")) {
                                    djSn = it.getValue();
                                }
                            } else if (name.equals("架位号")) {
                                shelfNo = it.getValue();
                            }
                        } else if (name.equals("djbh")) {
                            djbh = it.getValue();
                        }
                    } else if (name.equals("数量")) {
                        String num = it.getValue();
                    }
                }

                // Always called once action is 1, even when some of the three fields are still
                // empty.
                presenterOf(SeeKjwActivity.this).uploadDetail(djbh, shelfNo, djSn);
            }

        }

        private final int position;
    }

    public void showShelfDialog(SectionItem obj, int position, int action) {
        // Only the position reaches the dialog callback; obj and action are not passed on.
        CommonDialog.INSTANCE.showConfirmDialog(this, "提示", "是否上架", "取消", "上架", new ShelfConfirmListener(position));
    }

    @Override
    public Object invoke(Object item, Object position, Object action) {
        // Adapter row callback: unboxes the position and action and opens the confirm dialog for
        // that row.
        showShelfDialog((SectionItem) item, ((Number) position).intValue(), ((Number) action).intValue());
        return Unit.INSTANCE;
    }

    /**
     * Static accessors used by the listener and refresh handler to reach this activity's private
     * state.
     */
    public static final QueryPresenter presenterOf(SeeKjwActivity $this) {
        return $this.getPresenter();
    }

    public static final String getJwhCode(SeeKjwActivity $this) {
        return $this.jwhCode;
    }

    public static final ArrayList getChineseList(SeeKjwActivity $this) {
        return $this.chineseList;
    }
    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }

    }
    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(id);
        // findViewById may return null, and a null is stored too; because get then returns null,
        // that id is looked up again on every call.
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

}
