/*
 * A Fragment for searching stock-stop entries and locking the ones the user selects. Searches
 * start from the search icon, the keyboard's done action or pull-to-refresh, and each passes the
 * search box text plus the current searchType to a lazily created StopSalePresenter. Results come
 * back through the JsonDataView callbacks: onDataLoaded refills stopSaleList and onDataUpdated
 * removes the entries just locked. The adapter renders that same list and reports row actions
 * through invoke. The fields selectAll, selectedCount and searchType are shared state that every
 * handler reads, and the "已选中：N条" counter is rewritten after each change. initView must run once
 * the view exists, because every widget is looked up through findCachedView.
 */
package com.zalrivik.task_tsgl.ui.fragment;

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
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalrivik.basics.base.BaseFragment;
import com.zalrivik.basics.utils.FieldChecker;
import com.zalrivik.basics.utils.InputUtils;
import com.zalrivik.basics.view.MultipleStatusView;
import com.zalrivik.task_tsgl.R;
import com.zalrivik.task_tsgl.adapter.SPAdapter;
import com.zalrivik.task_tsgl.model.SaleItem;
import com.zalrivik.task_tsgl.presenter.StopSalePresenter;
import com.zalrivik.task_tsgl.stopsale.SaleMenuPopup;
import com.zalrivik.task_tsgl.stopsale.StopSaleUtils;
import com.zalrivik.task_tsgl.ui.activity.SaleDetailsActivity;
import com.zalrivik.task_tsgl.ui.view.JsonDataView;
import com.zalrivik.ui.dialog.CommonDialog;
import com.zalrivik.ui.toast.ToastKt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 停售品种
 */
public final class StopFragment extends BaseFragment implements Function3, View.OnClickListener, JsonDataView {

    /**
     * The presenter is built on the first getPresenter call and attached to this fragment at once,
     * so the JsonDataView callbacks reach this instance before any search runs.
     */
    private final Lazy presenter = LazyKt.lazy(new Function0<StopSalePresenter>() {
        @Override
        public final StopSalePresenter invoke() {
            StopSalePresenter stopPresenter = new StopSalePresenter();
            stopPresenter.attachView(StopFragment.this);
            return stopPresenter;
        }
    });


    /**
     * Returns the lazily created presenter. Note that releaseResources calls this too, so
     * detaching a fragment that never searched creates a presenter and detaches it straight away.
     */
    private final StopSalePresenter getPresenter() {
        Lazy lazy = presenter;
        KProperty property = propertyDelegates[0];
        return (StopSalePresenter) lazy.getValue();
    }

    /**
     * The default searchType is "架位号", the same value onJwhClick sets, so a search before the
     * filter popup is opened uses that mode.
     */
    public StopFragment() {
        stopSaleList = new ArrayList<SaleItem>();
        searchType = "架位号";
    }

    /**
     * When true, onDataLoaded asks parseItems for already-checked items and sets selectedCount to
     * the full list size. It changes only through the cb_sale_check listener or a click on
     * ll_all_select.
     */
    private boolean selectAll;
    /**
     * Kept in step with the counter text and never recounted from the list. onClick reads it to
     * decide whether tv_sure may lock anything at all.
     */
    private int selectedCount;
    /**
     * Sent with every searchStopSale call and as the first argument of executeStopSale. The three
     * popup menu callbacks set it to "架位号", "品种" or "批号".
     */
    private String searchType;
    /**
     * Final and only ever changed in place, because initView builds the adapter from this same
     * instance and each change is followed by a notify call. Because it is a field, it keeps its
     * items across view recreation, which is why initView checks its size before showing the empty
     * state.
     */
    private final ArrayList<SaleItem> stopSaleList;
    private SPAdapter adapter;
    private SaleMenuPopup screenPopup;
    /**
     * Maps view ids to views found in the current hierarchy. onDestroyView clears it so that views
     * from a destroyed layout are not handed back.
     */
    private HashMap viewCache;

    /**
     * Looks an id up in the cache first, then in getView(). It returns null while the fragment has
     * no view, and a missed lookup is stored as null, so the next call searches again.
     */
    @Override
    public View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Called from invoke with the adapter's action code. Code 10 flips the item here, code 12
     * expects the item to be flipped already, and code 11 opens the details screen. Any other code
     * does nothing.
     */
    public void handleItemAction(SaleItem item, int position, int action) {
        Intrinsics.checkParameterIsNotNull(item, "obj");
        switch (action) {
            case (int) 10:
                boolean checked = item.isChecked();
                item.setChecked(!checked);
                SPAdapter adapter = this.adapter;
                if (adapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                }

                adapter.notifyItemChanged(position);
                // Counts from the state before the flip. For example, with the count at 3 and an
                // unchecked item toggled, checked is false, so the count becomes 4.
                this.selectedCount = checked ? this.selectedCount - 1 : this.selectedCount + 1;
                TextView tv_sale_selectnum = (TextView) this.findCachedView(R.id.tv_sale_selectnum);
                Intrinsics.checkExpressionValueIsNotNull(tv_sale_selectnum, "tv_sale_selectnum");
                StringBuilder builder = new StringBuilder();
                StringBuilder countText = builder.append("已选中：").append(this.selectedCount);
                char unit = '条';
                tv_sale_selectnum.setText(countText.append(unit).toString());
                break;
            case (int) 11:
                // The title and the item's value list go to SaleDetailsActivity as "title" and the
                // Serializable "value". The cast assumes that getValuesList returns a Serializable
                // list.
                Bundle bundle = new Bundle();
                bundle.putString("title", item.getTitle());
                bundle.putSerializable("value", (Serializable) item.getValuesList());
                Intent intent = new Intent(this.getContext(), SaleDetailsActivity.class);
                startActivity(intent.putExtras(bundle));
                break;
            case (int) 12:
                // Here the item already carries its new state. An item that is now checked, with
                // the count at 2, raises the count to 3, and an unchecked one lowers it to 1.
                this.selectedCount = item.isChecked() ? this.selectedCount + 1 : this.selectedCount - 1;
                TextView tv_sale_selectnum1 = (TextView) this.findCachedView(R.id.tv_sale_selectnum);
                Intrinsics.checkExpressionValueIsNotNull(tv_sale_selectnum1, "tv_sale_selectnum");
                StringBuilder builder1 = new StringBuilder();
                StringBuilder countText1 = builder1.append("已选中：").append(this.selectedCount);
                char unit1 = '条';
                tv_sale_selectnum1.setText(countText1.append(unit1).toString());
        }
    }

    /**
     * Handles a search result. It clears the search box, round-trips the payload through Gson into
     * org.json, and then expects the outer array's first element to be the array of entries.
     */
    @Override
    public void onDataLoaded(Object any) throws JSONException {
        Intrinsics.checkParameterIsNotNull(any, "any");
        ((EditText) this.findCachedView(R.id.etSearch)).setText("");
        Gson gson = (new Gson());
        String json = gson.toJson(any);
        // getJSONArray(0) throws JSONException if the first element is not an array. That
        // exception propagates out of this method, as its signature declares.
        JSONArray array = new JSONArray(json).getJSONArray(0);
        if (array.length() > 0) {
            FieldChecker checker = new FieldChecker();
            Activity activity = this.getHostActivity();
            JSONObject item = array.getJSONObject(0);
            // Only the first entry is checked for the "title" and "value" fields. If checkFields
            // returns true, the method returns before the list is cleared, so the old results and
            // counter stay on screen.
            if (checker.checkFields(activity, item, "title", "value")) {
                return;
            }
        }
        // An empty result array skips the field check and reaches this point, so the list is
        // cleared and the empty message "没有数据" is shown.
        this.stopSaleList.clear();
        StopSaleUtils utils = new StopSaleUtils();
        Intrinsics.checkExpressionValueIsNotNull(array, "array");
        // Passing selectAll lets new items inherit the select-all state. Five parsed items with
        // selectAll on produce "已选中：5条", and with it off they produce "已选中：0条".
        List items = utils.parseItems(array, this.selectAll);
        this.stopSaleList.addAll((Collection<? extends SaleItem>) items);
        if (this.stopSaleList.size() > 0) {
            if (this.selectAll) {
                this.selectedCount = this.stopSaleList.size();
            } else {
                this.selectedCount = 0;
            }

            TextView tv_sale_selectnum = (TextView) this.findCachedView(R.id.tv_sale_selectnum);
            Intrinsics.checkExpressionValueIsNotNull(tv_sale_selectnum, "tv_sale_selectnum");
            String countText = "已选中：" + this.selectedCount + "条";
            tv_sale_selectnum.setText(countText);
            SPAdapter adapter = this.adapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            }

            adapter.notifyDataSetChanged();
            ((MultipleStatusView) this.findCachedView(R.id.msvSale)).showContent();
        } else {
            this.selectedCount = 0;
            TextView tv_sale_selectnum = (TextView) this.findCachedView(R.id.tv_sale_selectnum);
            Intrinsics.checkExpressionValueIsNotNull(tv_sale_selectnum, "tv_sale_selectnum");
            tv_sale_selectnum.setText("已选中：" + this.selectedCount + "条");
            getAdapter(this).notifyDataSetChanged();
            ((MultipleStatusView) this.findCachedView(R.id.msvSale)).showEmptyMessage("没有数据");
        }

    }

    /**
     * Handles the reply to executeStopSale. It removes every checked item, refreshes the list,
     * shows the "msg" text of the first reply object and resets the counter to zero.
     */
    @Override
    public void onDataUpdated(Object any) throws JSONException {
        Intrinsics.checkParameterIsNotNull(any, "any");
        Gson gson = (new Gson());
        String json = gson.toJson(any);
        JSONArray array = new JSONArray(json).getJSONArray(0);
        JSONObject obj = array.getJSONObject(0);
        int i = 0;

        // Drop every item that was just locked
        for (int len = this.stopSaleList.size(); i < len; ++i) {
            // Each removal shifts later items left, so i and len both step back and the item moved
            // into slot i is tested next. With the list [A✓, B✓, C], A is removed, B moves to
            // index 0 and is removed, then C stays.
            if (this.stopSaleList.get(i).isChecked()) {
                this.stopSaleList.remove(i);
                --i;
                --len;

            }

        }

        SPAdapter adapter = this.adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }

        adapter.notifyDataSetChanged();
        // getString throws JSONException if "msg" is missing. In that case the items have already
        // been removed but the toast and the counter reset never happen.
        String msg = obj.getString("msg");
        Intrinsics.checkExpressionValueIsNotNull(msg, "obj.getString(\"msg\")");
        ToastKt.showToast(this, msg, 0);
        // The counter is reset rather than reduced, because the only items that were counted as
        // selected have just been removed.
        this.selectedCount = 0;
        TextView tv_sale_selectnum = (TextView) this.findCachedView(R.id.tv_sale_selectnum);
        Intrinsics.checkExpressionValueIsNotNull(tv_sale_selectnum, "tv_sale_selectnum");
        tv_sale_selectnum.setText("已选中：" + this.selectedCount + "条");

    }

    /**
     * Supplies the layout resource that the base class inflates. Every R.id used below must exist
     * in this layout.
     */
    @Override
    public int getLayoutId() {
        return R.layout.fragment_sale_stop;
    }

    /**
     * The code is ignored, and only the message is shown as a short toast.
     */
    @Override
    public void error(int code, String error_msg) {
        Intrinsics.checkParameterIsNotNull(error_msg, "error_msg");
        ToastKt.showToast(this, error_msg, 0);
    }

    /**
     * Wires the click listeners, builds the adapter over stopSaleList, and installs the
     * select-all, refresh and keyboard-done handlers. It must run after the view is created, or
     * findCachedView returns null and the non-null checks throw.
     */
    @Override
    public void initView() {
        ((ImageView) this.findCachedView(R.id.iv_sale_screen)).setOnClickListener(this);
        ((LinearLayout) this.findCachedView(R.id.ll_all_select)).setOnClickListener(this);
        ((TextView) this.findCachedView(R.id.tv_sure)).setOnClickListener(this);

        ((ImageView) this.findCachedView(R.id.ivSearch)).setOnClickListener(this);
        // A list that kept results from an earlier view shows them right away. Otherwise the
        // prompt "请搜索数据" asks the user to search.
        int len = this.stopSaleList.size();
        if (len > 0) {
            ((MultipleStatusView) this.findCachedView(R.id.msvSale)).showContent();
        } else {
            ((MultipleStatusView) this.findCachedView(R.id.msvSale)).showEmpty(R.mipmap.no_message, "请搜索数据");
        }

        // The adapter is created only here. Any call that reaches the adapter earlier, through
        // getAdapter or the item and data callbacks, throws the uninitialized-property exception.
        this.adapter = new SPAdapter(this.getHostActivity(), this.stopSaleList);
        SPAdapter adapter = this.adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }

        adapter.setItemListener(this);
        RecyclerView recycleview = (RecyclerView) this.findCachedView(R.id.recycleview);
        Intrinsics.checkExpressionValueIsNotNull(recycleview, "recycleview");
        recycleview.setLayoutManager((RecyclerView.LayoutManager) (new LinearLayoutManager(this.getContext())));
        RecyclerView recycleview2 = (RecyclerView) this.findCachedView(R.id.recycleview);
        Intrinsics.checkExpressionValueIsNotNull(recycleview2, "recycleview");
        SPAdapter adapter1 = this.adapter;
        if (adapter1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }

        recycleview2.setAdapter((RecyclerView.Adapter) adapter1);
        ((CheckBox) this.findCachedView(R.id.cb_sale_check)).setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) (new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // The checkbox state is the source of truth for selectAll. The ll_all_select click
                // only flips the box, and the box change lands here.
                StopFragment.this.selectAll = isChecked;

                // Every item gets the new state, and the count becomes all or nothing. For
                // example, checking the box with 7 items shows "已选中：7条".
                for (SaleItem item : stopSaleList) {
                    item.setChecked(isSelectAll(StopFragment.this));
                }

                getAdapter(StopFragment.this).notifyDataSetChanged();
                boolean allSelected = isSelectAll(StopFragment.this);
                if (allSelected) {
                    selectedCount = stopSaleList.size();
                } else {
                    selectedCount = 0;
                }

                TextView tv_sale_selectnum = (TextView) StopFragment.this.findCachedView(R.id.tv_sale_selectnum);
                Intrinsics.checkExpressionValueIsNotNull(tv_sale_selectnum, "tv_sale_selectnum");
                tv_sale_selectnum.setText("已选中：" + selectedCount + "条");

            }
        }));
        ((SwipeRefreshLayout) this.findCachedView(R.id.swl_sale)).setOnRefreshListener((SwipeRefreshLayout.OnRefreshListener) (new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                SwipeRefreshLayout swl_sale = (SwipeRefreshLayout) StopFragment.this.findCachedView(R.id.swl_sale);
                Intrinsics.checkExpressionValueIsNotNull(swl_sale, "swl_sale");
                // The spinner is stopped at once instead of waiting for the reply. Progress is
                // shown by the presenter's loading dialog instead.
                swl_sale.setRefreshing(false);
                StopSalePresenter stopPresenter = presenterOf(StopFragment.this);
                EditText etSearch = (EditText) StopFragment.this.findCachedView(R.id.etSearch);
                Intrinsics.checkExpressionValueIsNotNull(etSearch, "etSearch");
                stopPresenter.searchStopSale(etSearch.getText().toString(), searchType);
            }
        }));
        // The keyboard's done action runs the same search as the search icon and the refresh
        // gesture, with the current text and searchType.
        InputUtils.setOnDoneListener((EditText) this.findCachedView(R.id.etSearch), (InputUtils.ActionCallback) (new InputUtils.ActionCallback() {
            @Override
            public final void onAction() {
                StopSalePresenter stopPresenter = presenterOf(StopFragment.this);
                EditText etSearch = (EditText) StopFragment.this.findCachedView(R.id.etSearch);
                Intrinsics.checkExpressionValueIsNotNull(etSearch, "etSearch");
                stopPresenter.searchStopSale(etSearch.getText().toString(), searchType);
            }
        }));
    }

    /**
     * Builds the filter popup on the first call and reuses it afterwards. Each menu choice sets
     * the search hint, the help text and searchType, then focuses the search box, but existing
     * results are not cleared.
     */
    private final void showScreenPopup() {
        if (this.screenPopup == null) {
            this.screenPopup = new SaleMenuPopup(this.getActivity());
            SaleMenuPopup screenPopup = this.screenPopup;
            if (screenPopup != null) {
                screenPopup.setOnClickListener((SaleMenuPopup.OnMenuClickListener) (new SaleMenuPopup.OnMenuClickListener() {
                    @Override
                    public void onJwhClick() {
                        EditText etSearch = (EditText) StopFragment.this.findCachedView(R.id.etSearch);
                        Intrinsics.checkExpressionValueIsNotNull(etSearch, "etSearch");
                        etSearch.setHint("架位号");
                        TextView tv_sale_help = (TextView) StopFragment.this.findCachedView(R.id.tv_sale_help);
                        Intrinsics.checkExpressionValueIsNotNull(tv_sale_help, "tv_sale_help");
                        tv_sale_help.setText("按架位：搜索架位号，选中需要锁定的架位，并锁定该架位的所有品种");
                        // This string goes straight to the presenter, so the three menu values
                        // have to match what searchStopSale and executeStopSale accept.
                        StopFragment.this.searchType = "架位号";
                        EditText focusEtSearch = (EditText) StopFragment.this.findCachedView(R.id.etSearch);
                        Intrinsics.checkExpressionValueIsNotNull(focusEtSearch, "etSearch");
                        focusEtSearch.setFocusable(true);
                        ((EditText) StopFragment.this.findCachedView(R.id.etSearch)).requestFocus();
                    }

                    @Override
                    public void onSpClick() {
                        EditText etSearch = (EditText) StopFragment.this.findCachedView(R.id.etSearch);
                        Intrinsics.checkExpressionValueIsNotNull(etSearch, "etSearch");
                        etSearch.setHint("架位号、商品条码");
                        TextView tv_sale_help = (TextView) StopFragment.this.findCachedView(R.id.tv_sale_help);
                        Intrinsics.checkExpressionValueIsNotNull(tv_sale_help, "tv_sale_help");
                        tv_sale_help.setText("按品种：通过架位、商品条码确定品种，选中需要锁定的品种，并锁定品种的所有批号");
                        StopFragment.this.searchType = "品种";
                        EditText focusEtSearch = (EditText) StopFragment.this.findCachedView(R.id.etSearch);
                        Intrinsics.checkExpressionValueIsNotNull(focusEtSearch, "etSearch");
                        focusEtSearch.setFocusable(true);
                        ((EditText) StopFragment.this.findCachedView(R.id.etSearch)).requestFocus();
                    }

                    @Override
                    public void onPhClick() {
                        EditText etSearch = (EditText) StopFragment.this.findCachedView(R.id.etSearch);
                        Intrinsics.checkExpressionValueIsNotNull(etSearch, "etSearch");
                        etSearch.setHint("商品条码");
                        TextView tv_sale_help = (TextView) StopFragment.this.findCachedView(R.id.tv_sale_help);
                        Intrinsics.checkExpressionValueIsNotNull(tv_sale_help, "tv_sale_help");
                        tv_sale_help.setText("按批号：通过商品条码确定一个品种，选中需要锁定的批次,并锁定该批号");
                        StopFragment.this.searchType = "批号";
                        EditText focusEtSearch = (EditText) StopFragment.this.findCachedView(R.id.etSearch);
                        Intrinsics.checkExpressionValueIsNotNull(focusEtSearch, "etSearch");
                        focusEtSearch.setFocusable(true);
                        ((EditText) StopFragment.this.findCachedView(R.id.etSearch)).requestFocus();
                    }
                }));
            }
        }

        // The popup is anchored to the iv_sale_screen icon that opened it.
        SaleMenuPopup popup = this.screenPopup;
        if (popup != null) {
            popup.showAt((ImageView) this.findCachedView(R.id.iv_sale_screen));
        }

    }

    /**
     * Builds four strings from the list with StopSaleUtils.joinByType for types 0 to 3 and sends
     * them to executeStopSale together with searchType.
     */
    private final void lockSelected() {
        StopSaleUtils titleJoiner = new StopSaleUtils();
        int titleType = 0;
        String titles = titleJoiner.joinByType(this.stopSaleList, titleType);
        StopSaleUtils jwhJoiner = new StopSaleUtils();
        int jwhType = 1;
        String jwhs = jwhJoiner.joinByType(this.stopSaleList, jwhType);
        StopSaleUtils spidJoiner = new StopSaleUtils();
        int spidType = 2;
        String spids = spidJoiner.joinByType(this.stopSaleList, spidType);
        StopSaleUtils phJoiner = new StopSaleUtils();
        int phType = 3;
        String phs = phJoiner.joinByType(this.stopSaleList, phType);
        CharSequence firstJoined = titles;

        // Only the type-0 string is tested. If it is empty, a toast is shown instead of a request,
        // even when selectedCount is above zero.
        if (firstJoined.length() == 0) {
            ToastKt.showToast(this, "未选择锁定对象", 0);
        } else {
            this.getPresenter().executeStopSale(this.searchType, titles, jwhs, spids, phs);
        }

    }

    /**
     * Detaches this fragment from the presenter, so that later replies are not delivered to it.
     */
    @Override
    public void releaseResources() {
        this.getPresenter().detachView();
    }

    /**
     * Empties the cache without dropping the map, so findCachedView refills it from the next view.
     */
    @Override
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * The Function3 callback that initView registers with the adapter. It unboxes the position and
     * action Numbers, passes them to handleItemAction and returns Unit, as Kotlin callers expect.
     */
    @Override
    public Object invoke(Object item, Object position, Object action) {
        handleItemAction((SaleItem) item, ((Number) position).intValue(), ((Number) action).intValue());
        return Unit.INSTANCE;
    }

    /**
     * Shows the shared loading dialog on the host activity. The matching stopLoad dismisses it.
     */
    @Override
    public void loading() {
        CommonDialog.INSTANCE.showLoading(this.getHostActivity());
    }

    @Override
    public void stopLoad() {
        CommonDialog.INSTANCE.dismiss();
    }

    /**
     * Dispatches on the clicked view's id. A null view gives a null id, which matches no branch,
     * so nothing happens.
     */
    @Override
    public void onClick(View view) {
        Integer viewId = view != null ? view.getId() : null;
        int screenId = R.id.iv_sale_screen;
        if (viewId != null && viewId == screenId) {
            this.showScreenPopup();
        } else {
            int allSelectId = R.id.ll_all_select;
            if (viewId != null && viewId == allSelectId) {
                // Only the checkbox is flipped here. Its change listener then updates the items,
                // the counter and selectAll itself.
                boolean toggled = !this.selectAll;
                this.selectAll = toggled;
                CheckBox cb_sale_check = (CheckBox) this.findCachedView(R.id.cb_sale_check);
                Intrinsics.checkExpressionValueIsNotNull(cb_sale_check, "cb_sale_check");
                cb_sale_check.setChecked(this.selectAll);
            } else {
                int sureId = R.id.tv_sure;
                if (viewId != null && viewId == sureId) {
                    // The lock request is sent only when the counter shows a selection. An empty
                    // selection gets the same "未选择锁定对象" toast that lockSelected uses.
                    if (this.selectedCount > 0) {
                        this.lockSelected();
                    } else {
                        ToastKt.showToast(this, "未选择锁定对象", 0);
                    }
                } else {
                    int searchId = R.id.ivSearch;
                    if (viewId != null && viewId == searchId) {
                        StopSalePresenter stopPresenter = this.getPresenter();
                        EditText etSearch = (EditText) this.findCachedView(R.id.etSearch);
                        Intrinsics.checkExpressionValueIsNotNull(etSearch, "etSearch");
                        String keyword = etSearch.getText().toString();
                        stopPresenter.searchStopSale(keyword, this.searchType);
                    }
                }
            }
        }
    }

    /**
     * The cache is cleared after the base class tears down the view, so stale views cannot be
     * returned.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    /**
     * Holds the property reference for the lazy presenter. getPresenter reads element 0, so the
     * static initializer must fill it first.
     */
    static final KProperty[] propertyDelegates;

    // Static accessors for the fragment's private state
    public static final boolean isSelectAll(StopFragment fragment) {
        // These static accessors let the anonymous listeners above reach the fragment's private
        // fields.
        return fragment.selectAll;
    }

    public static final ArrayList getStopSaleList(StopFragment fragment) {
        return fragment.stopSaleList;
    }

    /**
     * Throws the uninitialized-property exception if initView has not yet created the adapter.
     */
    public static final SPAdapter getAdapter(StopFragment fragment) {
        SPAdapter adapter = fragment.adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }

        return adapter;
    }

    public static final int getSelectedCount(StopFragment fragment) {
        return fragment.selectedCount;
    }

    /**
     * Goes through getPresenter, so the refresh and done listeners also trigger the lazy creation
     * and attachment.
     */
    public static final StopSalePresenter presenterOf(StopFragment fragment) {
        return fragment.getPresenter();
    }

    public static final String getSearchType(StopFragment fragment) {
        return fragment.searchType;
    }

    /**
     * These setters write the fields directly, without updating the hint, the checkbox or the
     * counter text.
     */
    public static final void setSearchType(StopFragment fragment, String searchType) {
        fragment.searchType = searchType;
    }

    public static final void setSelectAll(StopFragment fragment, boolean selectAll) {
        fragment.selectAll = selectAll;
    }

    public static final void setSelectedCount(StopFragment fragment, int selectedCount) {
        fragment.selectedCount = selectedCount;
    }

    static {
        // Runs once when the class loads and fills the single slot that getPresenter reads.
        propertyDelegates = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(StopFragment.class), "presenter", "getPresenter()Lcom/zalrivik/task_tsgl/presenter/TsPresenter;"))};
    }
}
