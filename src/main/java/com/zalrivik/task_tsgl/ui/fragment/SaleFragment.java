/*
 * Drives a screen where the user searches for sale items, checks some of them, and submits them to
 * be unlocked through an ResalePresenter. Search is by one of three modes chosen from a popup; the
 * mode is kept in searchType and sent with every search and with the unlock request. The presenter
 * reports back through the JsonDataView callbacks: onDataLoaded refills stopSaleList, and
 * onDataUpdated removes the checked items once the unlock succeeds. selectedCount and the counter
 * label are updated by hand in every place that changes which items are checked, so they stay in
 * step with the list.
 */
package com.zalrivik.task_tsgl.ui.fragment;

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
import com.zalrivik.task_tsgl.presenter.ResalePresenter;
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
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the adapter's three-argument item callback, the click listener for its own buttons, and
 * the view the presenter calls back into.
 */
public final class SaleFragment extends BaseFragment implements Function3, View.OnClickListener, JsonDataView {

    /**
     * Holds the reflective description of the presenter property, read once per getPresenter call.
     */
    static final KProperty[] $$delegatedProperties = {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SaleFragment.class), "presenter",
            "getPresenter()Lcom/zalrivik/task_tsgl/presenter/ResalePresenter;"))};

    /**
     * Builds the presenter only on first use, with this fragment already attached as its view.
     */
    private final Lazy presenter$delegate = LazyKt.lazy(new PresenterProvider(this));
    /**
     * True while select-all is on; onDataLoaded also uses it to decide whether newly loaded items
     * start out checked.
     */
    private boolean allSelected;
    /**
     * This same list object is handed to SPAdapter in initView, so every change made here shows up
     * only after a notify call on mAdapter.
     */
    private final ArrayList<SaleItem> stopSaleList = new ArrayList();
    /**
     * Should match the number of checked items in stopSaleList; every path that checks, unchecks,
     * loads or removes items sets it again.
     */
    private int selectedCount;
    private SaleMenuPopup searchPopup;
    private SPAdapter mAdapter;
    /**
     * Maps view ids to views that findCachedView has already looked up; it is created on first
     * lookup and emptied in onDestroyView.
     */
    private HashMap viewCache;
    /**
     * Search mode sent to the presenter; the popup handlers replace it with one of three fixed
     * labels, and this starts as the shelf-position mode.
     */
    private String searchType = "架位号";

    /**
     * Reading the lazy value creates and attaches the presenter on the first call and returns that
     * same instance after that.
     */
    private final ResalePresenter getPresenter() {
        Lazy lazy = this.presenter$delegate;
        KProperty kProperty = $$delegatedProperties[0];
        return (ResalePresenter) lazy.getValue();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sale_stop;
    }

    /**
     * Uses the host activity for the blocking loading dialog that stopLoad later dismisses.
     */
    @Override
    public void loading() {
        CommonDialog.INSTANCE.showLoading(getHostActivity());
    }

    @Override
    public void stopLoad() {
        CommonDialog.INSTANCE.dismiss();
    }

    /**
     * The error code is ignored; only the message reaches the user.
     */
    @Override
    public void error(int error_code, String error_msg) {
        ToastKt.showToast(this, error_msg, 0);
    }

    /**
     * Called after an unlock succeeds: checked items leave the list, and the counter goes back to
     * zero because only unchecked items remain.
     */
    @Override
    public void onDataUpdated(Object any) throws JSONException {
        Intrinsics.checkParameterIsNotNull(any, "any");
        // Expects the result to serialise as a nested array, e.g. [[{"msg":"…"}]], and reads the
        // message from the first object of the first inner array.
        JSONObject obj = new JSONArray(new Gson().toJson(any)).getJSONArray(0).getJSONObject(0);
        int index = 0;

        // drop every checked item; the index only moves on when nothing was removed
        while (index < stopSaleList.size()) {
            if (((SaleItem)stopSaleList.get(index)).isChecked()) {
                SaleItem removed = (stopSaleList.remove(index));
                Intrinsics.checkExpressionValueIsNotNull(removed, "mStopSaleList.removeAt(i)");
                continue;
            }
            index++;
        }

        // A full refresh is needed because the removals can be scattered over many positions.
        mAdapter.notifyDataSetChanged();
        String message = obj.getString("msg");
        Intrinsics.checkExpressionValueIsNotNull(message, "obj.getString(\"msg\")");
        ToastKt.showToast(this,message,0);
        selectedCount = 0;
        TextView tv_sale_selectnum = (TextView) findCachedView(R.id.tv_sale_selectnum);
        Intrinsics.checkExpressionValueIsNotNull(tv_sale_selectnum, "tv_sale_selectnum");
        StringBuilder stringBuilder = new StringBuilder();
        tv_sale_selectnum.setText(stringBuilder.append("已选中：").append(selectedCount).append("条").toString());
    }

    /**
     * Replaces the whole list with a fresh search result, unless the check on the first record
     * returns true.
     */
    @Override
    public void onDataLoaded(Object any) throws JSONException {
        Intrinsics.checkParameterIsNotNull(any, "any");
        EditText etSearch = (EditText) findCachedView(R.id.etSearch);
        // Clears the search box as soon as any result arrives, before the early return below.
        etSearch.setText((""));
        JSONArray array = new JSONArray(new Gson().toJson(any));
        JSONArray dataArray = array.getJSONArray(0);
        // The check only runs when there is at least one record; a true result returns at once and
        // leaves the list and counter as they were.
        if (dataArray.length() > 0) {
            FieldChecker checker = new FieldChecker();
            Activity tempactivity = (getHostActivity());
            JSONObject checktemp = dataArray.getJSONObject(0);
            if (checker.hasMissingFields(tempactivity, checktemp, "title", "value")){
                 return;
            }
        }
        stopSaleList.clear();
        ArrayList temp = stopSaleList;
        StopSaleUtils utils = new StopSaleUtils();
        JSONArray arraystart = dataArray;
        Intrinsics.checkExpressionValueIsNotNull(arraystart, "array");
        // Passing allSelected makes items arrive already checked while select-all is on, which is
        // why the count below is set to the full size in that case.
        Collection arrstart = utils.parseItems(arraystart,allSelected);
        temp.addAll(arrstart);
        if(stopSaleList.size()>0) {
            selectedCount = allSelected ? stopSaleList.size() : 0;
            TextView tv_sale_selectnum = (TextView) findCachedView(R.id.tv_sale_selectnum);
            Intrinsics.checkExpressionValueIsNotNull(tv_sale_selectnum, "tv_sale_selectnum");
            StringBuilder stringBuilder = new StringBuilder();
            tv_sale_selectnum.setText(stringBuilder.append("已选中：").append(selectedCount).append("条").toString());
            this.mAdapter.notifyDataSetChanged();
            ((MultipleStatusView) this.findCachedView(R.id.msvSale)).showContent();
        }else{
            selectedCount = 0;
            TextView tv_sale_selectnum = (TextView) findCachedView(R.id.tv_sale_selectnum);
            Intrinsics.checkExpressionValueIsNotNull(tv_sale_selectnum, "tv_sale_selectnum");
            tv_sale_selectnum.setText("已选中：" + selectedCount + "条");
            this.mAdapter.notifyDataSetChanged();
            ((MultipleStatusView) this.findCachedView(R.id.msvSale)).showEmptyMessage("没有数据");
        }
    }

    /**
     * Compares the clicked id against each button in turn; a null view gives a null id and matches
     * nothing.
     */
    @Override
    public void onClick(View v) {
        Integer id = v != null ? Integer.valueOf(v.getId()) : null;
        int swl_sale =R.id.iv_sale_screen;
        if (id != null && id == swl_sale) {
            this.showSearchPopup();
        }

        swl_sale = R.id.ll_all_select;
        if (id != null && id == swl_sale) {
            // Only the checkbox state is changed here; its change listener set in initView then
            // re-checks every item and recomputes the counter.
            this.allSelected = !this.allSelected;
            CheckBox cb_sale_check = (CheckBox) findCachedView(R.id.cb_sale_check);
            Intrinsics.checkExpressionValueIsNotNull(cb_sale_check, "cb_sale_check");
            cb_sale_check.setChecked(Boolean.valueOf(this.allSelected));
        }

        swl_sale = R.id.tv_sure;
        if (id != null && id == swl_sale) {
            // Stops an empty submission before any joining is done.
            if (this.selectedCount <= 0) {
                ToastKt.showToast(this, "未选择解锁对象", 0);
                return;
            }

            this.submitUnlock();
        }

        // Runs a search with the current text and mode; the refresh and keyboard-done handlers in
        // initView do the same.
        swl_sale = R.id.ivSearch;
        if (id != null && id == swl_sale) {
            ResalePresenter presenter = this.getPresenter();
            String searchType = this.searchType;
            EditText etSearch = (EditText) findCachedView(R.id.etSearch);
            Intrinsics.checkExpressionValueIsNotNull(etSearch, "etSearch");
            String searchResult = etSearch.getText().toString();
            presenter.searchResale(searchResult, searchType);
        }

    }

    /**
     * Sends the checked items to the presenter as four joined strings, one for each item type 0 to
     * 3, together with the current search mode.
     */
    private final void submitUnlock() {

        String titles = new StopSaleUtils().joinByType(stopSaleList, 0);
        String jwhs = new StopSaleUtils().joinByType(stopSaleList, 1);
        String spids = new StopSaleUtils().joinByType(stopSaleList, 2);
        String phs = new StopSaleUtils().joinByType(stopSaleList, 3);
        String stringCutStart = titles;

        int stringLength = stringCutStart.length();
        // Only the type 0 string is checked for emptiness before the request is sent.
        if (stringLength == 0){
            ToastKt.showToast(this, "未选择解锁对象", 0);
        }else{
            ResalePresenter presenter = this.getPresenter();
            String searchType = this.searchType;
            presenter.executeResale(searchType, titles, jwhs, spids, phs);
        }
    }

    /**
     * Handles the codes the adapter passes for an item; codes 10 and 12 fall through to the
     * counter update after the switch, while 11 and any other code return without touching it.
     */
    public void onItemAction(SaleItem item, int position, int type) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        TextView selectNumView;
        StringBuilder stringBuilder;
        // 10 toggles the item, 11 opens its details, 12 recounts after the item's check changed
        switch (type) {
            case 10:{
                boolean wasChecked = item.isChecked();
                item.setChecked(!wasChecked);
                this.mAdapter.notifyItemChanged(position);
                // Counts against the state before the toggle, e.g. count 2 and an unchecked item
                // tapped gives a checked item and count 3.
                this.selectedCount = !wasChecked ? this.selectedCount + 1 : this.selectedCount - 1;
                selectNumView = (TextView) findCachedView(R.id.tv_sale_selectnum);
                Intrinsics.checkExpressionValueIsNotNull(selectNumView, "tv_sale_selectnum");
                stringBuilder = new StringBuilder();
                break;
            }
            case 11:{
                Bundle bundle = new Bundle();
                bundle.putString("title", item.getTitle());
                bundle.putSerializable("value", (Serializable) item.getValuesList());
                this.startActivity(new Intent(getHostActivity(), SaleDetailsActivity.class).putExtras(bundle));
                return;
            }
            case 12:{
                // Here the item's checked state has already changed, so the new state decides
                // whether the count goes up or down.
                this.selectedCount = item.isChecked() ? this.selectedCount + 1 : this.selectedCount - 1;
                selectNumView = (TextView) findCachedView(R.id.tv_sale_selectnum);
                Intrinsics.checkExpressionValueIsNotNull(selectNumView, "tv_sale_selectnum");
                stringBuilder = new StringBuilder();
                break;
            }
            default:
                return;
        }
        // Shared label update for codes 10 and 12; the char '条' gives the same text as the string
        // used in the other places.
        selectNumView.setText(stringBuilder.append("已选中：").append(this.selectedCount).append('条').toString());
    }

    /**
     * Unboxes the adapter's generic arguments as item, position and action code, and returns Unit
     * as the callback type requires.
     */
    @Override
    public Object invoke(Object item, Object position, Object type) {
        onItemAction((SaleItem) item, ((Number) position).intValue(), ((Number) type).intValue());
        return Unit.INSTANCE;
    }

    /**
     * Wires the buttons, list, select-all checkbox, pull-to-refresh and keyboard-done action; it
     * needs the layout's views to exist, since every lookup goes through findCachedView.
     */
    @Override
    public void initView() {
        ((ImageView) this.findCachedView(R.id.iv_sale_screen)).setOnClickListener(this);
        ((LinearLayout) this.findCachedView(R.id.ll_all_select)).setOnClickListener(this);
        ((TextView) this.findCachedView(R.id.tv_sure)).setOnClickListener(this);
        ((ImageView) this.findCachedView(R.id.ivSearch)).setOnClickListener(this);
        // The list is normally empty on first display, so the empty state with an icon prompts the
        // user to search.
        if (stopSaleList.size() > 0) {
            ((MultipleStatusView) this.findCachedView(R.id.msvSale)).showContent();
        }else{
            MultipleStatusView statusView = (MultipleStatusView) this.findCachedView(R.id.msvSale);
            int icon = R.mipmap.no_message;
            String emptyMessage = "请搜索数据";
            statusView.showEmpty(icon, emptyMessage);
        }

        // The adapter gets the same list instance, which is why later changes only need a notify
        // call and no new list.
        this.mAdapter = new SPAdapter(this.getHostActivity(), (ArrayList) this.stopSaleList);
        this.mAdapter.setItemListener(this);
        RecyclerView recyclerView = (RecyclerView) this.findCachedView(R.id.recycleview);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recycleview");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getContext());
        recyclerView.setLayoutManager((RecyclerView.LayoutManager) layoutManager);
        recyclerView = (RecyclerView) this.findCachedView(R.id.recycleview);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recycleview");
        recyclerView.setAdapter((RecyclerView.Adapter) this.mAdapter);
        ((CheckBox) this.findCachedView(R.id.cb_sale_check)).setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) (new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Fires both when the user taps the box and when onClick calls setChecked on it,
                // so this is the single place where select-all is applied to every item.
                allSelected = isChecked;
                Iterator iterator = stopSaleList.iterator();

                while(iterator.hasNext()) {
                    SaleItem item = (SaleItem)iterator.next();
                    item.setChecked(Boolean.valueOf(allSelected));
                }

                mAdapter.notifyDataSetChanged();
                // After a select-all every item is checked, and after clearing none is, so the
                // count is either the list size or zero.
                selectedCount = allSelected ? stopSaleList.size() : 0;
                TextView selectNumView = (TextView) findCachedView(R.id.tv_sale_selectnum);
                Intrinsics.checkExpressionValueIsNotNull(selectNumView, "tv_sale_selectnum");
                StringBuilder builder = new StringBuilder();
                selectNumView.setText(builder.append("已选中：").append(selectedCount).append("条").toString());
            }
        }));
        ((SwipeRefreshLayout) this.findCachedView(R.id.swl_sale)).setOnRefreshListener((SwipeRefreshLayout.OnRefreshListener) (new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public final void onRefresh() {
                SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) findCachedView(R.id.swl_sale);
                Intrinsics.checkExpressionValueIsNotNull(refreshLayout, "swl_sale");
                // The spinner is stopped at once, before the search request goes out, rather than
                // when its result arrives.
                refreshLayout.setRefreshing(false);
                ResalePresenter presenter = getPresenter();
                EditText etSearch = (EditText) findCachedView(R.id.etSearch);
                Intrinsics.checkExpressionValueIsNotNull(etSearch, "etSearch");
                String searchResult = etSearch.getText().toString();
                presenter.searchResale(searchResult, searchType);
            }
        }));
        // Pressing done on the keyboard starts the same search as the search icon.
        InputUtils.setOnDoneListener((EditText)this.findCachedView(R.id.etSearch), (InputUtils.ActionCallback)(new InputUtils.ActionCallback() {
            @Override
            public final void onAction() {
                ResalePresenter presenter = getPresenter();
                EditText etSearch = (EditText) findCachedView(R.id.etSearch);
                Intrinsics.checkExpressionValueIsNotNull(etSearch, "etSearch");
                String searchResult = etSearch.getText().toString();
                presenter.searchResale(searchResult, searchType);
            }
        }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache after the view is destroyed stops later lookups from returning views
        // of the old hierarchy.
        this.clearViewCache();
    }

    /**
     * Creates the mode popup on first use and reuses it afterwards, so its listener is attached
     * only once.
     */
    private final void showSearchPopup() {
        if (this.searchPopup == null) {
            this.searchPopup = new SaleMenuPopup(this.getActivity());
            SaleMenuPopup createdPopup = this.searchPopup;
            if (createdPopup != null) {
                createdPopup.setOnClickListener((SaleMenuPopup.OnMenuClickListener)(new SaleMenuPopup.OnMenuClickListener() {
                    @Override
                    public void onPhClick() {
                        EditText etSearch = (EditText) findCachedView(R.id.etSearch);
                        Intrinsics.checkExpressionValueIsNotNull(etSearch, "etSearch");
                        etSearch.setHint("商品条码");
                        TextView tv_sale_help = (TextView) findCachedView(R.id.tv_sale_help);
                        Intrinsics.checkExpressionValueIsNotNull(tv_sale_help, "tv_sale_help");
                        tv_sale_help.setText("按批号：通过商品条码确定一个品种，选中需要锁定的批次,并锁定该批号");
                        // Switching mode changes the hint, the help text and searchType together,
                        // then moves focus to the search box for new input.
                        searchType = "批号";
                        EditText focusEtSearch = (EditText) findCachedView(R.id.etSearch);
                        Intrinsics.checkExpressionValueIsNotNull(focusEtSearch, "etSearch");
                        focusEtSearch.setFocusable(true);
                        ((EditText)findCachedView(R.id.etSearch)).requestFocus();
                    }

                    @Override
                    public void onSpClick() {
                        EditText etSearch = (EditText) findCachedView(R.id.etSearch);
                        Intrinsics.checkExpressionValueIsNotNull(etSearch, "etSearch");
                        etSearch.setHint("架位号、商品条码");
                        TextView tv_sale_help = (TextView) findCachedView(R.id.tv_sale_help);
                        Intrinsics.checkExpressionValueIsNotNull(tv_sale_help, "tv_sale_help");
                        tv_sale_help.setText("按品种：通过架位、商品条码确定品种，选中需要锁定的品种，并锁定品种的所有批号");
                        searchType = "品种";
                        EditText focusEtSearch = (EditText) findCachedView(R.id.etSearch);
                        Intrinsics.checkExpressionValueIsNotNull(focusEtSearch, "etSearch");
                        focusEtSearch.setFocusable(true);
                        ((EditText)findCachedView(R.id.etSearch)).requestFocus();
                    }

                    @Override
                    public void onJwhClick() {
                        EditText etSearch = (EditText) findCachedView(R.id.etSearch);
                        Intrinsics.checkExpressionValueIsNotNull(etSearch, "etSearch");
                        etSearch.setHint("架位号");
                        TextView tv_sale_help = (TextView) findCachedView(R.id.tv_sale_help);
                        Intrinsics.checkExpressionValueIsNotNull(tv_sale_help, "tv_sale_help");
                        tv_sale_help.setText("按架位：搜索架位号，选中需要锁定的架位，并锁定该架位的所有品种");
                        searchType = "架位号";
                        EditText focusEtSearch = (EditText) findCachedView(R.id.etSearch);
                        Intrinsics.checkExpressionValueIsNotNull(focusEtSearch, "etSearch");
                        focusEtSearch.setFocusable(true);
                        ((EditText)findCachedView(R.id.etSearch)).requestFocus();
                    }
                }));
            }
        }

        // Opens the popup anchored to the filter icon that was tapped.
        SaleMenuPopup popup = this.searchPopup;
        if (popup != null) {
            popup.showAt((ImageView) this.findCachedView(R.id.iv_sale_screen));
        }

    }

    /**
     * Looks a view up once and caches it by id; it returns null while the fragment has no view,
     * and nothing is cached in that case.
     */
    @Override
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            // A null result from findViewById is stored too, but a null from the cache counts as a
            // miss, so it is looked up again next time.
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    /**
     * Detaches this fragment from the presenter so later results are no longer delivered to it.
     */
    @Override
    public void releaseResources() {
        this.getPresenter().detachView();
    }

    /**
     * Factory for the lazy presenter; it keeps the fragment so the new presenter can call the view
     * methods above.
     */
    private static final class PresenterProvider extends Lambda<ResalePresenter> implements Function0<ResalePresenter> {
        final SaleFragment fragment;

        /**
         * Attaching before returning means the first call through getPresenter already has a view
         * to report loading, data and errors to.
         */
        @Override
        public final ResalePresenter invoke() {
            ResalePresenter presenter = new ResalePresenter();
            presenter.attachView(this.fragment);
            return presenter;
        }

        PresenterProvider( SaleFragment fragment) {
            super(0);
            this.fragment = fragment;
        }
    }
}
