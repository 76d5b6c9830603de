/*
 * Lets an operator find a shelf position by typed or scanned text, send an AGV task for it, and
 * later send a robot from the listed tasks. Search text goes to SelectAgvHwActivity (request 101);
 * its result becomes `currentTask` and is passed to `submitAgvTask`. The presenter answers through
 * `onLoadedAt` with type 2, which stamps the returned codes, appends the task to `agvList` and
 * saves it through `AgvDao`. Confirming a row calls `reportAgvTask`; type 3 then marks that row
 * returned, deletes it from the store and drops it from the list. `currentTask` and `mPosition`
 * carry state from a request to its callback, so each callback acts on whatever value is stored
 * when it arrives.
 */
package com.zalrivik.task_agv.ui.activity.agv_helper;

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

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pdazxing.ScanLauncher;
import com.zalrivik.basics.base.BaseActivity;
import com.zalrivik.basics.utils.InputUtils;
import com.zalrivik.basics.utils.TimeUtil;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.basics.view.MultipleStatusView;
import com.zalrivik.task_agv.R;
import com.zalrivik.task_agv.adapter.AgvManagerAdapter;
import com.zalrivik.task_agv.database.AgvDao;
import com.zalrivik.task_agv.model.AgvTaskRequest;
import com.zalrivik.task_agv.presenter.AgvTaskPresenter2;
import com.zalrivik.task_agv.ui.callback.IndexedJsonHandler;
import com.zalrivik.ui.dialog.CommonDialog;
import com.zalrivik.ui.toast.ToastKt;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class AgvManagerActivity extends BaseActivity implements Function3<AgvTaskRequest, Integer, Integer, Unit>, View.OnClickListener, IndexedJsonHandler {

    // Metadata of the lazily created presenter property
    static final KProperty[] $$delegatedProperties = {Reflection.property1(new PropertyReference1Impl(
            Reflection.getOrCreateKotlinClass(AgvManagerActivity.class), "presenter",
            "getPresenter()Lcom/zalrivik/task_agv/presenter/AgvTaskPresenter2;"))};

    /**
     * Views already looked up, keyed by id; the map is created on the first lookup.
     */
    private HashMap _$_findViewCache;
    /**
     * The presenter is built on the first `getPresenter` call and attached to this activity, so
     * its `loading`, `error` and `onLoadedAt` calls come back here.
     */
    private final Lazy presenter$delegate = LazyKt.lazy(new Function0<AgvTaskPresenter2>() {
        @Override
        public AgvTaskPresenter2 invoke() {
            AgvTaskPresenter2 presenter = new AgvTaskPresenter2();
            presenter.attachView(AgvManagerActivity.this);
            return presenter;
        }
    });
    /**
     * Built in `initView`; `onLoadedAt` checks it for null before refreshing.
     */
    private AgvManagerAdapter agvAdapter;
    /**
     * Opened in `initView` before the saved tasks are loaded; `onLoadedAt` checks it for null
     * before writing.
     */
    private AgvDao taskPresenter;
    /**
     * Built from the 101 result just before `submitAgvTask`, and completed and stored by
     * `onLoadedAt` type 2.
     */
    private AgvTaskRequest currentTask;
    /**
     * Shared by reference with `agvAdapter`, so the list shows changes only after
     * `notifyDataSetChanged`.
     */
    private ArrayList<AgvTaskRequest> agvList = new ArrayList<>();
    /**
     * Row of the last item click; the confirm dialog and the type-3 result both read it later.
     */
    private int mPosition;
    /**
     * Comes from the "code" intent extra. It is sent as "gztbh" to the picker and with every
     * submit and report.
     */
    private String code = "";
    /**
     * Comes from the "rwmb" intent extra and is passed as the task category to the presenter.
     */
    private String taskCategory = "";

    /**
     * Empty until a warehouse is picked through request 102; it is sent as "ck" to the picker.
     */
    private String warehouseId = "";

    /**
     * 根据放货位进行搜索
     */
    private void openSelectAgvHw() {
        // Sends the search text, the checkbox state, `code` and `warehouseId` to the picker.
        // Request code 101 sends its answer to the task-building branch of `onActivityResult`.
        EditText edSearch = (EditText) _$_findCachedViewById(R.id.ed_search);
        CheckBox cbYhhj = (CheckBox) _$_findCachedViewById(R.id.cb_yhhj);
        startActivityForResult(new Intent(this, SelectAgvHwActivity.class).putExtra(
                "var", edSearch.getText().toString()).putExtra(
                "is_yj", cbYhhj.isChecked()).putExtra(
                "gztbh", code).putExtra("ck", warehouseId), 101);
        // The field is cleared only after its text has been copied into the intent.
        edSearch.setText("");
    }

    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view;
        // A stored null reads the same as a missing key, so an id that is not in the layout is
        // looked up again on every call.
        if ((view = (View) this._$_findViewCache.get(id)) == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(id, view);
        }

        return view;
    }

    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }

    }

    /**
     * Handles a presenter response; `mType` 2 is a submit answer and 3 is a report answer, and any
     * other value is ignored.
     */
    @Override
    public void onLoadedAt(int mType, Object any) throws JSONException {
        Intrinsics.checkParameterIsNotNull(any, "any");
        switch (mType) {
            case 2: {
                // Serialising with Gson and parsing back lets fields be read by name whatever the
                // response type; `optString` gives "" for a missing key.
                JSONObject obj = new JSONObject(new Gson().toJson(any));
                currentTask.setReqCode(obj.optString("reqCode"));
                currentTask.setTaskCode(obj.optString("taskCode"));
                // Saved under the same "AGV管理" key that `initView` loads with, so submitted tasks
                // come back when the screen opens again.
                agvList.add(currentTask);
                if (null != taskPresenter) {
                    taskPresenter.insertAgv(currentTask, "AGV管理", "");
                }
                if (null != agvAdapter) {
                    agvAdapter.notifyDataSetChanged();
                }
                ((MultipleStatusView) _$_findCachedViewById(R.id.msv_agv)).showContent();
                break;
            }
            case 3: {
                ToastKt.showToast(this, "已返回");
                // `mPosition` is the row clicked before the dialog was confirmed.
                agvList.get(mPosition).setBack(true);
                if (null != agvAdapter) {
                    agvAdapter.notifyDataSetChanged();
                }
                if (null != taskPresenter) {
                    // The row's `jwh` is read here, before the remove below.
                    taskPresenter.deleteByJwh(agvList.get(mPosition).getJwh());
                }
                // Later rows move down one index, so a stored `mPosition` no longer points to the
                // same task.
                agvList.remove(mPosition);
                break;
            }
        }

    }

    /**
     * Rows already flagged as returned are refused. Only `type` 1 opens the dispatch dialog, while
     * other types just record the position.
     */
    public void onAgvItemClick(AgvTaskRequest obj, int position, int type) {
        Intrinsics.checkParameterIsNotNull(obj, "obj");
        mPosition = position;
        if (agvList.get(mPosition).getBack()) {
            ToastKt.showToast(this, "机器人已返回，无法操作");
        } else {
            if (1 == type) {
                // The callback adapts the dialog's untyped two-argument call to `invoke(int,
                // String)`.
                CommonDialog.INSTANCE.showConfirmDialog(this, "派遣该机器人", "是否需要机器人马上执行任务", "取消", "执行", new Function2() {
                    public Object invoke(Object first, Object second) {
                        this.invoke(((Number) first).intValue(), (String) second);
                        return Unit.INSTANCE;
                    }

                    public final void invoke(int choice, String text) {
                        Intrinsics.checkParameterIsNotNull(text, "<anonymous parameter 1>");
                        // Only a first argument of 1 sends the report; any other value closes
                        // without a request.
                        if (choice == 1) {
                            // The row is read again at confirm time, using the current
                            // `mPosition`.
                            getPresenter().reportAgvTask(agvList.get(mPosition), code, agvList.get(mPosition).getJwh(), "", "", taskCategory, agvList.get(mPosition).getIskuaceng());
                        }

                    }
                });
            }

        }
    }

    /**
     * The adapter's listener entry point. Unboxing `position` or `type` throws if either is null.
     */
    @Override
    public Unit invoke(AgvTaskRequest obj, Integer position, Integer type) {
        onAgvItemClick(obj, position.intValue(), type.intValue());
        return Unit.INSTANCE;
    }

    /**
     * The first call triggers the lazy creation and attachment above.
     */
    private final AgvTaskPresenter2 getPresenter() {
        Lazy lazy = this.presenter$delegate;
        KProperty property = $$delegatedProperties[0];
        return (AgvTaskPresenter2) lazy.getValue();
    }

    public void closeMvp() {
        this.getPresenter().detachView();
    }

    public void error(int code, String error_msg) {
        Intrinsics.checkParameterIsNotNull(error_msg, "error_msg");
        ToastKt.showToast(this, error_msg);
    }

    public int getLayoutId() {
        return R.layout.activity_agv_manager;
    }

    public void initView() {
        // Sets the toolbar title to "AGV管理".
        this.setToolBar("AGV管理");

        String extra = this.getIntent().getStringExtra("code");
        // Throws if the "code" extra is missing, and likewise for "rwmb" below, so both extras are
        // required to open this screen.
        Intrinsics.checkExpressionValueIsNotNull(extra, "intent.getStringExtra(\"code\")");
        code = extra;
        extra = this.getIntent().getStringExtra("rwmb");
        Intrinsics.checkExpressionValueIsNotNull(extra, "intent.getStringExtra(\"rwmb\")");
        taskCategory = extra;

        this.taskPresenter = (new AgvDao()).open();

        ((Button) this._$_findCachedViewById(R.id.btn_search)).setOnClickListener(this);
        ((ImageView) this._$_findCachedViewById(R.id.iv_scan)).setOnClickListener(this);
        ((LinearLayout) this._$_findCachedViewById(R.id.ll_yhhj)).setOnClickListener(this);
        ((TextView) this._$_findCachedViewById(R.id.tv_ck)).setOnClickListener(this);

        ((MultipleStatusView) this._$_findCachedViewById(R.id.msv_agv)).showEmptyMessage("请扫描货位");
        // Pressing the keyboard's done action runs the same search as the search button.
        InputUtils.setOnDoneListener((EditText) _$_findCachedViewById(R.id.ed_search), new InputUtils.ActionCallback() {
            @Override
            public final void onAction() {
                openSelectAgvHw();
            }
        });
        // Restores tasks saved by earlier submits; the empty message stays when none are found.
        agvList.addAll(taskPresenter.loadAgvByRwId("AGV管理"));
        if (agvList.size() > 0) ((MultipleStatusView) _$_findCachedViewById(R.id.msv_agv)).showContent();

        // Created after the list is filled, so the first layout already shows the restored rows.
        agvAdapter = new AgvManagerAdapter(this, agvList);
        agvAdapter.setItemListener(this);
        RecyclerView rvAgv = (RecyclerView) _$_findCachedViewById(R.id.rv_agv);
        rvAgv.setAdapter(this.agvAdapter);
        rvAgv.setLayoutManager(new LinearLayoutManager(this));
        ((ImageView) _$_findCachedViewById(R.id.iv_scan)).setVisibility(!(new UserPrefs()).isScan() ? View.GONE : View.VISIBLE);
    }

    public void loading() {
        CommonDialog.INSTANCE.showLoading(this);
    }

    public void stopLoad() {
        CommonDialog.INSTANCE.dismiss();
    }

    /**
     * `resultCode` is never checked; each branch needs only a matching request code and non-null
     * `data`.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        int enableColorWhite = R.drawable.dra_enable_color_white;
        // A returned scan fills the search field and opens the picker straight away, as if the
        // user had searched.
        if (ScanLauncher.REQUEST_CODE == requestCode && null != data) {
            String result = data.getStringExtra("result");
            ((EditText) _$_findCachedViewById(R.id.ed_search)).setText(result);
            openSelectAgvHw();

        }
        // Picker result: every field except "fjtbh" is read, and any null among those checked
        // below throws.
        if (requestCode == 101 && data != null) {
            String jwh, hjw, hw, agvhw, returnPodStrategy, iskuaceng;
            hjw = data.getStringExtra("hjw");
            jwh = data.getStringExtra("jwh");
            hw = data.getStringExtra("hw");
            agvhw = data.getStringExtra("agvhw");
            returnPodStrategy = data.getStringExtra("returnPodStrategy");
            iskuaceng = data.getStringExtra("iskuaceng");
            Intrinsics.checkExpressionValueIsNotNull(hjw, "hjw");
            Intrinsics.checkExpressionValueIsNotNull(jwh, "jwh");
            Intrinsics.checkExpressionValueIsNotNull(hw, "hw");
            Intrinsics.checkExpressionValueIsNotNull(agvhw, "agvhw");
            // Task number from `TimeUtil.getNo(10)`. The task starts with `back` false and empty
            // request and task codes, which the type-2 response fills in.
            String taskNo = TimeUtil.getNo(10);
            Intrinsics.checkExpressionValueIsNotNull(taskNo, "TimeUtil.getNo(10)");
            Intrinsics.checkExpressionValueIsNotNull(returnPodStrategy, "returnPodStrategy");
            Intrinsics.checkExpressionValueIsNotNull(iskuaceng, "iskuaceng");
            currentTask = new AgvTaskRequest(hjw, jwh, hw, agvhw, taskNo, "", returnPodStrategy, false, 0.0f, "", iskuaceng);
            AgvTaskPresenter2 presenter = getPresenter();
            // The answer comes back asynchronously through `onLoadedAt` type 2, which appends
            // `currentTask` as it is then.
            presenter.submitAgvTask(currentTask, this.code, "0", "0", this.taskCategory,iskuaceng);
        }
        // Warehouse picker result: the id is stored for the next search and the name is shown in
        // `tv_ck`.
        if (requestCode == 102 && data != null) {
            String input = data.getStringExtra("ckid");
            Intrinsics.checkExpressionValueIsNotNull(input, "data.getStringExtra(\"ckid\")");
            this.warehouseId = input;
            TextView tvCk = (TextView) _$_findCachedViewById(R.id.tv_ck);
            Intrinsics.checkExpressionValueIsNotNull(tvCk, "tv_ck");
            tvCk.setText("已选仓库："+data.getStringExtra("ck"));
        }

    }

    public void onClick(View v) {
        // A null view is ignored.
        if (v == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_search) {
            openSelectAgvHw();
        } else if (id == R.id.iv_scan) {
            ScanLauncher.launch(this);
        }else if (id == R.id.ll_yhhj){
            CheckBox cbYhhj = (CheckBox) _$_findCachedViewById(R.id.cb_yhhj);
            cbYhhj.setChecked(!cbYhhj.isChecked());
        }
        else if(id==R.id.tv_ck){
            startActivityForResult(new Intent(this, SelectCkActivity.class), 102);
        }
    }
}
