/*
 * Searches outbound orders and lists each order's values for the picking, checking, outbound and
 * loading stages. initView builds the list, the date label and the listeners. refreshData reads
 * the three search fields plus the stored date range and asks a lazily created FlowTracePresenter
 * for a summary. The activity is attached to that presenter as its view: loading and stopLoad
 * drive a modal dialog, onData rebuilds the rows, and error shows a message in the status view.
 * Tapping a row opens ProcessViewDetailsActivity with that row's djbh. Finishing a date selection
 * or pulling to refresh runs the search again.
 */
package com.zalrivik.task_rwgz.ui.activity;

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
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalrivik.basics.base.BaseActivity;
import com.zalrivik.basics.callbacks.LoadingListener;
import com.zalrivik.basics.utils.DateUtils;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.basics.view.MultipleStatusView;
import com.zalrivik.task_rwgz.R;
import com.zalrivik.task_rwgz.adapter.CkgzAdapter;
import com.zalrivik.task_rwgz.model.TaskItem;
import com.zalrivik.task_rwgz.presenter.FlowTracePresenter;
import com.zalrivik.task_rwgz.ui.callback.TrackingDataCallback;
import com.zalrivik.ui.dialog.CommonDialog;
import com.zalrivik.ui.dialog.doubletime.DateDialog;
import com.zalrivik.ui.dialog.doubletime.DateSelectCallback;
import com.zalrivik.ui.dialog.doubletime.type.DateTimeType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProcessViewActivity extends BaseActivity implements Function3, View.OnClickListener, TrackingDataCallback {

    /**
     * Maps view ids to views already found, so repeated lookups skip findViewById; it is created
     * on first use.
     */
    private HashMap _$_findViewCache;
    /**
     * Created in initView over the same items list, so onData must not run before initView.
     */
    private CkgzAdapter adapter;
    static final KProperty[] presenterDelegates = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ProcessViewActivity.class), "presenter", "getPresenter()Lcom/zalrivik/task_rwgz/presenter/CkgzPresenter;"))};
    /**
     * The presenter is built on first access and attached to this activity as its LoadingListener,
     * so all later calls share one instance.
     */
    private final Lazy presenterLazy = LazyKt.lazy(new Function0<FlowTracePresenter>() {
        @Override
        public FlowTracePresenter invoke() {
            FlowTracePresenter presenter = new FlowTracePresenter();
            presenter.attachView((ProcessViewActivity.this));
            return presenter;
        }
    });
    /**
     * Backing list shared with the adapter; onData clears and refills it in place, so the adapter
     * keeps the same reference.
     */
    private final ArrayList<TaskItem> items = new ArrayList<>();

    /**
     * Both hold the range as yyyy-MM-dd text; initView sets both to today, and the date dialog
     * replaces them.
     */
    private String startDate = "";
    private String endDate = "";
    /**
     * Label text for the range, built in two steps by the date callbacks: the start handler writes
     * the prefix plus the start date, then the end handler appends the separator and the end date.
     */
    private String timeRangeText = "";

    /**
     * Static accessors that let the anonymous refresh and date-dialog callbacks read and write
     * this activity's private state.
     */
    public static final void performRefresh(ProcessViewActivity activity) {
        activity.refreshData();
    }

    public static final void setStartDate(ProcessViewActivity activity, String startDate) {
        activity.startDate = startDate;
    }

    public static final String getStartDate(ProcessViewActivity activity) {
        return activity.startDate;
    }

    public static final void setTimeRangeText(ProcessViewActivity activity, String timeRangeText) {
        activity.timeRangeText = timeRangeText;
    }

    public static final String getTimeRangeText(ProcessViewActivity activity) {
        return activity.timeRangeText;
    }

    public static final void setEndDate(ProcessViewActivity activity, String endDate) {
        activity.endDate = endDate;
    }

    public static final String getEndDate(ProcessViewActivity activity) {
        return activity.endDate;
    }

    /**
     * Collects the order number, ywy and dw texts. At least one must be non-empty, otherwise no
     * request is made. It passes them unchanged, empty strings included, together with the current
     * date range.
     */
    private final void refreshData() {
        EditText ev_search_order = (EditText) _$_findCachedViewById(R.id.ev_search_order);
        Intrinsics.checkExpressionValueIsNotNull(ev_search_order, "ev_search_order");
        String orderNo = ev_search_order.getText().toString();

        EditText ev_search_ywy = (EditText) _$_findCachedViewById(R.id.ev_search_ywy);
        Intrinsics.checkExpressionValueIsNotNull(ev_search_ywy, "ev_search_ywy");
        String ywy = ev_search_ywy.getText().toString();

        EditText ev_search_dw = (EditText) _$_findCachedViewById(R.id.ev_search_dw);
        Intrinsics.checkExpressionValueIsNotNull(ev_search_dw, "ev_search_dw");
        String dw = ev_search_dw.getText().toString();

        // With all three empty, the status view shows an error asking for at least one field, and
        // the previous list is left unchanged.
        if (orderNo.length() == 0 && ywy.length() == 0 && dw.length() == 0) {
            ((MultipleStatusView) _$_findCachedViewById(R.id.msv_process)).showError("ERP单据编号、业务员、单位，不能全部为空!");
            return;
        }
        // Results are expected back through onData or error.
        getPresenter().loadFlowSummary(orderNo, ywy, dw, startDate, endDate);
    }

    /**
     * Resolves the lazy delegate; the first call creates and attaches the presenter.
     */
    private final FlowTracePresenter getPresenter() {
        Lazy lazy = presenterLazy;
        KProperty property = presenterDelegates[0];
        return (FlowTracePresenter) lazy.getValue();
    }

    /**
     * Opens the detail screen keyed by the row's work number, which onData filled from djbh. The
     * position arguments are not used.
     */
    public void onItemClick(TaskItem obj, int position, int childPosition) {
        Intrinsics.checkParameterIsNotNull(obj, "obj");
        startActivity(new Intent(this, ProcessViewDetailsActivity.class).putExtra("djbh", obj.getWorkNo()));
    }

    // Item click callback handed to the adapter.
    @Override
    public Object invoke(Object obj, Object position, Object childPosition) {
        // The adapter delivers clicks as boxed Objects; they are cast back to TaskItem and ints,
        // and Unit is returned to satisfy the Function3 contract.
        onItemClick((TaskItem) obj, ((Number) position).intValue(), ((Number) childPosition).intValue());
        return Unit.INSTANCE;
    }

    @Override
    public void onData(Object any) throws JSONException {
        Intrinsics.checkParameterIsNotNull(any, "any");
        // Clearing first means each result replaces the list instead of adding to it.
        items.clear();
        // Gson serialises the result object to JSON text, which is parsed as an array whose first
        // element must itself be the array of rows. optString reads any missing key, such as a null
        // field that Gson omits, as an empty string.
        JSONArray result = new JSONArray(new Gson().toJson(any));
        JSONArray array = result.getJSONArray(0);
        for (int i = 0, resultSize = array.length(); i < resultSize; i++) {
            JSONObject obj = array.getJSONObject(i);
            TaskItem item = new TaskItem();
            // Each stage column goes into a TaskItem field whose name differs from the column:
            // picking in progress goes to type, picking done to status, checking to code, checked
            // to remark, outbound to deptName, and loading to batch.
            item.setType(obj.optString("正在拣货"));
            item.setStatus(obj.optString("拣货完成"));
            item.setCode(obj.optString("正在复核"));
            item.setRemark(obj.optString("复核完成"));
            item.setDeptName(obj.optString("出库"));
            item.setBatch(obj.optString("装车"));
            item.setWorkNo(obj.optString("djbh"));
            // For example, a row with djbh A1 and ywy B shows the two lines "单据编号：A1" and "业务员：B".
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("单据编号：");
            stringBuilder.append(obj.optString("djbh"));
            stringBuilder.append("\n业务员：");
            stringBuilder.append(obj.optString("ywy"));
            item.setContent(stringBuilder.toString());
            items.add(item);
        }
        // The adapter is refreshed before the status view switches, so an empty result shows the
        // empty message instead of a blank list.
        adapter.notifyDataSetChanged();
        if (items.size() > 0) {
            ((MultipleStatusView) _$_findCachedViewById(R.id.msv_process)).showContent();
        } else {
            ((MultipleStatusView) _$_findCachedViewById(R.id.msv_process)).showEmptyMessage("暂无相关数据数据");
        }
    }

    @Override
    public void closeMvp() {
        // Detaches this activity from the presenter, so the presenter no longer refers to it.
        getPresenter().detachView();
    }

    @Override
    public void error(int error_code, String error_msg) {
        // The error code is ignored; only the message is shown in the status view.
        Intrinsics.checkParameterIsNotNull(error_msg, "error_msg");
        ((MultipleStatusView) _$_findCachedViewById(R.id.msv_process)).showError(error_msg);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_process_view;
    }

    @Override
    public void initView() {
        setToolBar("出库查询");
        // The range defaults to a single day, today to today, and the label is written directly
        // without using timeRangeText.
        startDate = DateUtils.getTodayDate();
        endDate = startDate;
        TextView tv_select_time = (TextView) _$_findCachedViewById(R.id.tv_select_time);
        Intrinsics.checkExpressionValueIsNotNull(tv_select_time, "tv_select_time");
        tv_select_time.setText("时间：" + startDate + "\u2000至\u2000" + endDate);
        ((MultipleStatusView) _$_findCachedViewById(R.id.msv_process)).showEmptyMessage("请输入【ERP单据编号】、【业务员】、【单位】查询出库单");
        TextView tv_select_time2 = (TextView) _$_findCachedViewById(R.id.tv_select_time);
        Intrinsics.checkExpressionValueIsNotNull(tv_select_time2, "tv_select_time");
        tv_select_time2.setOnClickListener(this);
        // Rows that are clicked come back to invoke, because this activity implements Function3.
        adapter = new CkgzAdapter(this, items);
        adapter.setItemListener(this);
        RecyclerView recycleview = (RecyclerView) _$_findCachedViewById(R.id.recycleview);
        Intrinsics.checkExpressionValueIsNotNull(recycleview, "recycleview");
        recycleview.setLayoutManager(new LinearLayoutManager(this));
        RecyclerView recycleview2 = (RecyclerView) _$_findCachedViewById(R.id.recycleview);
        Intrinsics.checkExpressionValueIsNotNull(recycleview2, "recycleview");
        recycleview2.setAdapter(adapter);
        SwipeRefreshLayout swipeFresh = (SwipeRefreshLayout) _$_findCachedViewById(R.id.swipeFresh);
        Intrinsics.checkExpressionValueIsNotNull(swipeFresh, "swipeFresh");
        // The swipe spinner is stopped at once; loading feedback comes from the loading dialog
        // instead. refreshData may still refuse if all the search fields are empty.
        swipeFresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                SwipeRefreshLayout swipeFresh = (SwipeRefreshLayout) ProcessViewActivity.this._$_findCachedViewById(R.id.swipeFresh);
                Intrinsics.checkExpressionValueIsNotNull(swipeFresh, "swipeFresh");
                swipeFresh.setRefreshing(false);
                ProcessViewActivity.performRefresh(ProcessViewActivity.this);
            }
        });
        // When this user preference is set, the ywy field is filled with the logged-in user name
        // and locked, so every search is limited to that user.
        if (new UserPrefs().isCKGZSelectYwy()) {
            EditText ev_search_ywy = (EditText) _$_findCachedViewById(R.id.ev_search_ywy);
            Intrinsics.checkExpressionValueIsNotNull(ev_search_ywy, "ev_search_ywy");
            ev_search_ywy.setEnabled(false);
            ((EditText) _$_findCachedViewById(R.id.ev_search_ywy)).setText(new UserPrefs().getUserName());
        }
    }

    @Override
    public void loading() {
        // Shows the shared modal progress dialog; stopLoad dismisses it.
        CommonDialog.INSTANCE.showLoading(this);
    }

    @Override
    public void onClick(View v) {
        // Only the date label has this listener, so any click opens the range dialog, preset to
        // the current start and end dates with year-month-day precision.
        DateDialog.show(this, "开始时间/结束时间", DateUtils.parseDate(startDate), DateUtils.parseDate(endDate), DateTimeType.TYPE_YMD, true, new DateSelectCallback() {
            @Override
            public void onStartDateSelected(Date date) {
                Intrinsics.checkParameterIsNotNull(date, "date");

                // Selecting a start date only stores it and the label prefix; the label on screen
                // and the data stay unchanged until an end date is chosen.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                String dateString = formatter.format(date);
                ProcessViewActivity.setStartDate(ProcessViewActivity.this, dateString);
                ProcessViewActivity.setTimeRangeText(ProcessViewActivity.this, "时间：" + ProcessViewActivity.getStartDate(ProcessViewActivity.this));

            }

            @Override
            public void onEndDateSelected(Date date) {
                Intrinsics.checkParameterIsNotNull(date, "date");
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                String dateString = formatter.format(date);
                ProcessViewActivity.setEndDate(ProcessViewActivity.this, dateString);
                // This depends on the start handler having run first. The text then becomes the
                // prefix, the start date, the separator and the end date. Without a new start, the
                // old text would be extended again.
                ProcessViewActivity.setTimeRangeText(ProcessViewActivity.this, ProcessViewActivity.getTimeRangeText(ProcessViewActivity.this) + "\u2000至\u2000" + ProcessViewActivity.getEndDate(ProcessViewActivity.this));
                TextView tv_select_time = (TextView) ProcessViewActivity.this._$_findCachedViewById(R.id.tv_select_time);
                Intrinsics.checkExpressionValueIsNotNull(tv_select_time, "tv_select_time");
                tv_select_time.setText(ProcessViewActivity.getTimeRangeText(ProcessViewActivity.this));
                // Search runs only after the end date, so both dates are in place.
                ProcessViewActivity.performRefresh(ProcessViewActivity.this);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Intrinsics.checkParameterIsNotNull(menu, "menu");
        getMenuInflater().inflate(R.menu.menu_search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        int itemId = item.getItemId();
        // The toolbar's back arrow closes the screen; the search menu item runs the same search as
        // pull-to-refresh.
        if (itemId == android.R.id.home) {
            finish();
        } else if (itemId == R.id.item_search) {
            refreshData();
        }
        // Every item is reported as handled, including ones not matched above.
        return true;
    }

    @Override
    public void stopLoad() {
        // Closes the dialog opened by loading.
        CommonDialog.INSTANCE.dismiss();
    }

    public View _$_findCachedViewById(int i) {
        // The map is allocated lazily. A null from findViewById is cached too, but it is looked up
        // again on the next call because null counts as a miss.
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    public void _$_clearFindViewByIdCache() {
        // Clearing forces later lookups to query the view hierarchy again.
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }
}
