/*
 * Shows a refreshable list of job-tracking entries for one status string and lets the user confirm
 * an entry through a dialog. A lazily built ReturnPresenter is asked to load entries for the
 * current status. Results arrive in onLoaded, which rebuilds the shared trackItems list that
 * TrackAdapter displays. Tapping an item opens a confirmation dialog, and a confirm sends the
 * entry's djh to the presenter. The reply arrives in onSaved, which reloads the list when it
 * reports "成功".
 */
package com.zalrivik.task_agv.ui.activity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalrivik.basics.base.BaseActivity;
import com.zalrivik.basics.callbacks.LoadingListener;
import com.zalrivik.basics.view.MultipleStatusView;
import com.zalrivik.task_agv.R;
import com.zalrivik.task_agv.adapter.TrackAdapter;
import com.zalrivik.task_agv.model.DocumentLine;
import com.zalrivik.task_agv.presenter.ReturnPresenter;
import com.zalrivik.task_agv.ui.callback.PairJsonHandler;
import com.zalrivik.ui.dialog.CommonDialog;
import com.zalrivik.ui.toast.ToastKt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc   : 作业跟踪
 */
public final class JobTrackingActivity extends BaseActivity
        implements Function3, View.OnClickListener, PairJsonHandler {

    /**
     * Assigned once in initView; every later use checks it and throws an uninitialized-property
     * error if initView has not run yet.
     */
    private TrackAdapter adapter;
    /**
     * The presenter is built on first access only, and this activity is attached to it as its
     * LoadingListener at that point.
     */
    private final Lazy presenterLazy = LazyKt.lazy(new Function0<ReturnPresenter>() {
        public final ReturnPresenter invoke() {
            ReturnPresenter showCount = new ReturnPresenter();
            showCount.attachView(JobTrackingActivity.this);
            return showCount;
        }
    });
    /**
     * Maps view ids to looked-up views; it is created on first lookup and emptied by
     * _$_clearFindViewByIdCache.
     */
    private HashMap viewCache;

    /**
     * Status sent with every load request; the in-progress tab sets it to this same value, so the
     * initial load and later refreshes use it.
     */
    private String status = "正在作业";
    /**
     * The adapter holds this list itself, so it is only cleared and refilled, never replaced, and
     * changes reach the screen through notifyDataSetChanged.
     */
    private ArrayList<DocumentLine> trackItems = new ArrayList<DocumentLine>();

    /**
     * Reads through the lazy holder, so the first call creates the presenter and attaches the
     * view.
     */
    private final ReturnPresenter getPresenter() {
        Lazy lazy = this.presenterLazy;
        KProperty property = propertyDelegates[0];
        return (ReturnPresenter) lazy.getValue();
    }

    /**
     * Static accessor used by the anonymous dialog and refresh callbacks to reach the presenter.
     */
    public static final ReturnPresenter getPresenterOf(JobTrackingActivity activity) {
        return activity.getPresenter();
    }

    /**
     * Resets all three tab backgrounds to white, then marks only the given tab, so exactly one tab
     * stays highlighted.
     */
    private final void highlightTab(TextView tETextClick) {
        ((TextView) this._$_findCachedViewById(R.id.teSucess))
                .setBackgroundResource(R.color.white);
        ((TextView) this._$_findCachedViewById(R.id.teError))
                .setBackgroundResource(R.color.white);
        ((TextView) this._$_findCachedViewById(R.id.teIng))
                .setBackgroundResource(R.color.white);
        tETextClick.setBackgroundResource(R.color.wfsm_tips_bg);
    }

    /**
     * Static accessor that lets the refresh callback read the current status.
     */
    public static final String getStatusOf(JobTrackingActivity activity) {
        return activity.status;
    }

    public void _$_clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    /**
     * Looks up each id with findViewById once and reuses the result afterwards.
     */
    public View _$_findCachedViewById(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(viewId);
        // A missing view is stored as null, so later calls for that id repeat the findViewById
        // lookup.
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    /**
     * Only obj is used; position and type are ignored. The dialog shows the entry's content as its
     * message.
     */
    public void showConfirmDialog(final DocumentLine obj, int position, int type) {
        Intrinsics.checkParameterIsNotNull(obj, "obj");
        CommonDialog.showConfirmDialog$default(CommonDialog.INSTANCE, this.getSelf(), "提示", obj.getContent(),
                null, null,
                new Function2() {
                    public Object invoke(Object which, Object text) {
                        this.invoke(((Number) which).intValue(), (String) text);
                        return Unit.INSTANCE;
                    }

                    public final void invoke(int which, String text) {
                        Intrinsics.checkParameterIsNotNull(text, "<anonymous parameter 1>");
                        // Only button index 1 sends confirmReturn with the entry's djh; any other
                        // index just closes the dialog.
                        if (which == 1) {
                            getPresenterOf(JobTrackingActivity.this)
                                    .confirmReturn(obj.getDjh());
                        }

                    }
                }, 24, (Object) null);
    }

    /**
     * Converts the payload back to JSON with Gson and reads the first element as the array of
     * entries. Each entry must have "zt", "beizhu", "msg" and "djh", or getString throws
     * JSONException.
     */
    public void onLoaded(Object any) throws JSONException {
        Intrinsics.checkParameterIsNotNull(any, "any");
        // Clears the list first, so each load replaces the old entries instead of adding to them.
        this.trackItems.clear();
        // A payload that serializes to [[{...},{...}]] gives an inner array of length 2, and the
        // header reads "共有2条信息未处理".
        JSONArray array = (new JSONArray((new Gson()).toJson(any))).getJSONArray(0);
        TextView tVMessage = (TextView) _$_findCachedViewById(R.id.teMsg);
        Intrinsics.checkExpressionValueIsNotNull(tVMessage, "teMsg");
        tVMessage.setText("共有" + array.length() + "条信息未处理");
        int arraySize = array.length();
        int index = 0;
        while (true) {
            if (index < arraySize) {
                JSONObject jsonObject = array.getJSONObject(index);
                DocumentLine docLine;

                docLine = new DocumentLine();
                docLine.setTitle(jsonObject.getString("zt"));
                docLine.setValue(jsonObject.getString("beizhu"));
                docLine.setContent(jsonObject.getString("msg"));
                docLine.setDjh(jsonObject.getString("djh"));

                this.trackItems.add(docLine);

                index++;
            } else {

                // Chooses between content and the "没有任务" empty message after all entries are
                // added. An empty inner array leads to the empty message.
                if (this.trackItems.size() > 0) {
                    ((MultipleStatusView) this._$_findCachedViewById(R.id.msv_agv)).showContent();
                } else {
                    ((MultipleStatusView) this._$_findCachedViewById(R.id.msv_agv))
                            .showEmptyMessage("没有任务");
                }
                TrackAdapter currentAdapter = this.adapter;

                if (currentAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                }
                currentAdapter.notifyDataSetChanged();

                return;
            }
        }
    }

    /**
     * Reads "result" from the first object of the first inner array, for example
     * [[{"result":"...成功..."}]].
     */
    public void onSaved(Object any) throws JSONException {
        Intrinsics.checkParameterIsNotNull(any, "any");
        JSONArray array = (new JSONArray((new Gson()).toJson(any))).getJSONArray(0);
        String result = array.getJSONObject(0).getString("result");
        Intrinsics.checkExpressionValueIsNotNull(result, "result");
        // If "成功" appears anywhere in the result, the list for the current status is reloaded with
        // the flag set to false.
        if (StringsKt.indexOf(result, "成功", 0, false) != -1) {
            getPresenter().loadByType(this.status, false);
        }

        // The result text is shown whether or not it reported success.
        ToastKt.showToast(this, result);
    }

    /**
     * Detaches this activity from the presenter. The lazy getter creates the presenter first if it
     * was never used.
     */
    public void closeMvp() {
        this.getPresenter().detachView();
    }

    public void error(int code, String error_msg) {
        Intrinsics.checkParameterIsNotNull(error_msg, "error_msg");
        ToastKt.showToast(this, error_msg);
    }

    public int getLayoutId() {
        return R.layout.activity_job_tracking;
    }

    /**
     * Creates the adapter before it gets its listener and before the RecyclerView uses it, then
     * shows the empty message. It ends with performClick on the in-progress tab, which goes
     * through onClick to highlight that tab and make the first load.
     */
    public void initView() {
        this.setToolBar("作业跟踪");
        ((TextView) this._$_findCachedViewById(R.id.teSucess)).setOnClickListener(this);
        ((TextView) this._$_findCachedViewById(R.id.teIng)).setOnClickListener(this);
        ((TextView) this._$_findCachedViewById(R.id.teError)).setOnClickListener(this);
        Context context = this;
        this.adapter = new TrackAdapter(this.getSelf(), this.trackItems);
        TrackAdapter trackAdapter = this.adapter;

        if (trackAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }

        // Item taps come back through this activity's three-argument invoke.
        trackAdapter.setItemListener(this);
        RecyclerView recycler = (RecyclerView) this._$_findCachedViewById(R.id.rv);
        Intrinsics.checkExpressionValueIsNotNull(recycler, "rv");
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        recycler.setLayoutManager(layoutManager);
        ((RecyclerView) this._$_findCachedViewById(R.id.rv)).addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        RecyclerView recyclerView = (RecyclerView) this._$_findCachedViewById(R.id.rv);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rv");
        TrackAdapter currentAdapter = this.adapter;

        if (currentAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }
        recyclerView.setAdapter(currentAdapter);
        ((SwipeRefreshLayout) this._$_findCachedViewById(R.id.swipeFresh))
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    // Reloads the current status with the flag set to true.
                    public final void onRefresh() {

                        JobTrackingActivity.getPresenterOf(JobTrackingActivity.this)
                                .loadByType(JobTrackingActivity.getStatusOf(JobTrackingActivity.this), true);
                        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) JobTrackingActivity.this._$_findCachedViewById(R.id.swipeFresh);
                        Intrinsics.checkExpressionValueIsNotNull(refreshLayout, "swipeFresh");
                        // The refresh spinner is hidden right after the load is started, not when
                        // data arrives.
                        refreshLayout.setRefreshing(false);
                    }
                });
        ((MultipleStatusView) this._$_findCachedViewById(R.id.msv_agv)).showEmptyMessage("没有任务");
        ((TextView) this._$_findCachedViewById(R.id.teIng)).performClick();
    }

    /**
     * Unboxes the adapter's item, position and type and opens the confirmation dialog for that
     * item.
     */
    public Object invoke(Object item, Object position, Object type) {
        this.showConfirmDialog((DocumentLine) item, ((Number) position).intValue(), ((Number) type).intValue());
        return Unit.INSTANCE;
    }

    public void loading() {
        CommonDialog.INSTANCE.showLoading(this.getSelf());
    }

    /**
     * A null view gives a null id, which matches no tab and does nothing. Only the in-progress tab
     * changes state.
     */
    public void onClick(View clicked) {
        Integer clickedId;
        if (clicked != null) {
            clickedId = clicked.getId();
        } else {
            clickedId = null;
        }

        int tabId = R.id.teSucess;
        if (clickedId != null && clickedId == tabId) {
            // the success tab triggers no action
        } else {
            tabId = R.id.teIng;
            // Sets the status, moves the highlight and reloads with the flag set to true. This is
            // also the path of the performClick at the end of initView.
            if (clickedId != null && clickedId == tabId) {
                this.status = "正在作业";
                TextView tab = (TextView) this._$_findCachedViewById(R.id.teIng);
                Intrinsics.checkExpressionValueIsNotNull(tab, "teIng");
                this.highlightTab(tab);
                this.getPresenter().loadByType(this.status, true);
            }
        }

    }

    public void stopLoad() {
        CommonDialog.INSTANCE.dismiss();
    }

    /**
     * Describes the "presenter" property. getPresenter reads index 0 of this array.
     */
    static final KProperty[] propertyDelegates;

    static {
        propertyDelegates = new KProperty[]{(KProperty) Reflection.property1(new PropertyReference1Impl(
                Reflection.getOrCreateKotlinClass(JobTrackingActivity.class), "presenter",
                "getPresenter()Lcom/zalrivik/task_agv/presenter/ReturnPresenter;"))};
    }
}
