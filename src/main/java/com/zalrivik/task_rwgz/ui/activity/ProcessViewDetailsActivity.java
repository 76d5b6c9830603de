/*
 * Shows the goods lines of one outbound order, identified by the djbh string passed in the
 * launching intent. initView reads that number, sets up the list and immediately asks a lazily
 * created FlowTracePresenter to load the trace. The activity is attached as that presenter's view:
 * loading and stopLoad toggle a modal dialog, onData turns each row into an HTML-formatted
 * TaskItem, and error shows the message in the status view.
 */
package com.zalrivik.task_rwgz.ui.activity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.zalrivik.basics.base.BaseActivity;
import com.zalrivik.basics.callbacks.LoadingListener;
import com.zalrivik.basics.view.MultipleStatusView;
import com.zalrivik.task_rwgz.R;
import com.zalrivik.task_rwgz.adapter.CkgzDetailsAdapter;
import com.zalrivik.task_rwgz.model.TaskItem;
import com.zalrivik.task_rwgz.presenter.FlowTracePresenter;
import com.zalrivik.task_rwgz.ui.callback.TrackingDataCallback;
import com.zalrivik.ui.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ProcessViewDetailsActivity extends BaseActivity implements TrackingDataCallback {

    private HashMap _$_findViewCache;
    private CkgzDetailsAdapter adapter;
    /**
     * Created on first access and attached to this activity, so the load started in initView and
     * the detach in closeMvp use the same instance.
     */
    private final Lazy presenterLazy = LazyKt.lazy(new Function0<FlowTracePresenter>() {
        @Override
        public FlowTracePresenter invoke() {
            FlowTracePresenter presenter = new FlowTracePresenter();
            presenter.attachView((ProcessViewDetailsActivity.this));
            return presenter;
        }
    });
    static final KProperty[] presenterDelegates = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ProcessViewDetailsActivity.class), "presenter", "getPresenter()Lcom/zalrivik/task_rwgz/presenter/CkgzPresenter;"))};

    /**
     * Order number taken from the intent's djbh extra; it is the only key passed to loadFlowTrace.
     */
    private String documentNumber = "";
    /**
     * Shared with the adapter, which renders whatever this list holds after each notify.
     */
    private ArrayList<TaskItem> items = new ArrayList<>();

    private final FlowTracePresenter getPresenter() {
        Lazy lazy = presenterLazy;
        KProperty property = presenterDelegates[0];
        return (FlowTracePresenter) lazy.getValue();
    }

    @Override
    public void onData(Object any) throws JSONException {
        Intrinsics.checkParameterIsNotNull(any, "any");
        // The result is round-tripped through Gson into org.json, and the first element of the
        // outer array holds the rows. Any missing key makes getString throw JSONException before
        // the adapter is notified.
        JSONArray result = new JSONArray(new Gson().toJson(any));
        JSONArray array = result.getJSONArray(0);
        for (int i = 0, resultSize = array.length(); i < resultSize; i++) {
            JSONObject obj = array.getJSONObject(i);
            TaskItem item = new TaskItem();
            // Content is an HTML string. The quantity is shown in a coloured font, followed by the
            // batch, shelf life, effective date and baoren lines, each placed after a label padded
            // with full-width spaces for alignment.
            item.setTitle(obj.getString("spmch"));
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("<html><font color='#9370db'>数量\u3000\u3000\u3000");
            stringBuilder.append(obj.getString("shl"));
            stringBuilder.append("</font><br/>");
            stringBuilder.append("批号\u3000\u3000\u3000");
            stringBuilder.append(obj.getString("pihao"));
            stringBuilder.append("<br/>保质期\u3000\u3000");
            stringBuilder.append(obj.getString("baozhiqi"));
            stringBuilder.append("<br/>生效日期\u3000");
            stringBuilder.append(obj.getString("sxrq"));
            stringBuilder.append("<br/>保人\u3000\u3000\u3000");
            stringBuilder.append(obj.getString("baoren"));
            stringBuilder.append("</html>");
            item.setContent(stringBuilder.toString());
            // The checker name, taken from fuhr, is prefixed with its label.
            item.setSender("复核人：" + obj.getString("fuhr"));
            items.add(item);
        }
        // After the rows are added, the status view shows either the list or an empty message.
        adapter.notifyDataSetChanged();
        if (items.size() > 0) {
            ((MultipleStatusView) _$_findCachedViewById(R.id.msv_process_details)).showContent();
        } else {
            ((MultipleStatusView) _$_findCachedViewById(R.id.msv_process_details)).showEmptyMessage("暂无数据!");
        }
    }

    @Override
    public void closeMvp() {
        getPresenter().detachView();
    }

    @Override
    public void error(int error_code, String error_msg) {
        Intrinsics.checkParameterIsNotNull(error_msg, "error_msg");
        ((MultipleStatusView) _$_findCachedViewById(R.id.msv_process_details)).showError(error_msg);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_process_view_details;
    }

    @Override
    public void initView() {
        setToolBar("出库单明细");
        // The Kotlin check throws if the extra is absent, so this screen must be opened with djbh
        // set, as ProcessViewActivity.onItemClick does.
        String stringExtra = getIntent().getStringExtra("djbh");
        Intrinsics.checkExpressionValueIsNotNull(stringExtra, "intent.getStringExtra(\"djbh\")");
        documentNumber = stringExtra;
        adapter = new CkgzDetailsAdapter(this, this.items);
        RecyclerView rv_ckgz_details = (RecyclerView) _$_findCachedViewById(R.id.rv_ckgz_details);
        Intrinsics.checkExpressionValueIsNotNull(rv_ckgz_details, "rv_ckgz_details");
        rv_ckgz_details.setLayoutManager(new LinearLayoutManager(this));
        ((RecyclerView) _$_findCachedViewById(R.id.rv_ckgz_details)).addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        RecyclerView rv_ckgz_details2 = (RecyclerView) _$_findCachedViewById(R.id.rv_ckgz_details);
        Intrinsics.checkExpressionValueIsNotNull(rv_ckgz_details2, "rv_ckgz_details");
        rv_ckgz_details2.setAdapter(adapter);
        // The load starts as soon as the view is built; there is no refresh control here.
        getPresenter().loadFlowTrace(documentNumber);
    }

    @Override
    public void loading() {
        // loading shows the shared progress dialog, and stopLoad dismisses it.
        CommonDialog.INSTANCE.showLoading(this);
    }

    @Override
    public void stopLoad() {
        CommonDialog.INSTANCE.dismiss();
    }

    public View _$_findCachedViewById(int i) {
        // The cache is allocated lazily. A cached null counts as a miss, so findViewById runs
        // again for that id.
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
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }
    }
}
