/*
 * Runs a picking screen for one plan number. It loads pick channels through the presenter, then
 * reads the plan's location records from the local database. It walks the user through each
 * record's slots to confirm picks, change quantities and finally submit the task. Presenter
 * results come back through onDataLoaded keyed by an int type, and each branch updates the local
 * database and the views. The shared cursor is position into entities: refreshView rebuilds
 * lzhList for it, autoSelectLzh chooses a slot, and showLzh fills the detail views and keeps
 * selectedLzh. After a confirmed pick, a delayed message to PickHandler moves on to the next open
 * slot, the next record or the submit dialog.
 */
package com.zalrivik.task_jhgl.ui.activity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalrivik.basics.base.BaseActivity;
import com.zalrivik.basics.utils.EventMessage;
import com.zalrivik.basics.utils.InputUtils;
import com.zalrivik.basics.utils.LogUtil;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.basics.view.MultipleStatusView;
import com.zalrivik.task_jhgl.R;
import com.zalrivik.task_jhgl.adapter.SelectLzZzxAdapter;
import com.zalrivik.task_jhgl.dialog.TaskDetailDao;
import com.zalrivik.task_jhgl.dialog.ItemGridDialog;
import com.zalrivik.task_jhgl.dialog.OnConfirmListener;
import com.zalrivik.task_jhgl.dialog.SlotListBuilder;
import com.zalrivik.task_jhgl.dialog.UpdateNumDialog;
import com.zalrivik.task_jhgl.bean.FhtItem;
import com.zalrivik.task_jhgl.bean.LzDetail;
import com.zalrivik.task_jhgl.bean.LzRecord;
import com.zalrivik.task_jhgl.presenter.TaskPresenter;
import com.zalrivik.task_jhgl.ui.view.JhView;
import com.zalrivik.ui.dialog.CommonDialog;
import com.zalrivik.ui.toast.ToastKt;
import com.zalrivik.ui.util.DecimalMath;
import com.zalrivik.ui.util.Feedback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Function3 so it can serve as the slot adapter's item listener, JhView to receive
 * presenter callbacks, and OnClickListener for the bottom buttons.
 */
public final class JhActivity extends BaseActivity implements Function3, JhView, View.OnClickListener {

    /**
     * Created on the first getPresenter call, which also attaches this activity as the presenter's
     * view.
     */
    private final Lazy presenter;

    static final KProperty[] delegates = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(JhActivity.class), "presenter", "getPresenter()Lcom/zalrivik/task_jhgl/presenter/TaskPresenter;"))};
    /**
     * True when UserPrefs asks for the location code to be checked. The scan field is then enabled
     * and must match the shown code before a pick is confirmed.
     */
    private boolean scanMode;
    private SelectLzZzxAdapter adapter;
    private TaskDetailDao dbHelper;
    /**
     * Quantity typed in the change dialog. It is set before modifyQuantity is called so the type 2
     * success branch can store it as the slot's remark.
     */
    private String newShl;
    /**
     * Index into entities of the record on screen. refreshView ignores values outside 0..size-1,
     * such as -1.
     */
    private int position;
    /**
     * Slot count passed to SlotListBuilder, taken from the "lzs" extra; it is 10 when that extra
     * is missing or not a number.
     */
    private int lzsPerPage;
    private ItemGridDialog tdYlDialog;
    /**
     * Set by showSubmitDialog and never cleared in this code. While it is set, the menu item and a
     * channel selection reopen the submit dialog.
     */
    private boolean submitMode;
    private UpdateNumDialog xgslDialog;
    /**
     * Plan number from the "ddjhdjbh" extra, used for local queries, for submission and as the
     * toolbar title.
     */
    private String djbh;
    /**
     * Slot shown in the detail area. Confirm, quantity change and their success branches all read
     * it and throw if it is still null.
     */
    private LzDetail selectedLzh;
    private HashMap _$_findViewCache;

    /**
     * Records for the plan, in the order the last database query returned them.
     */
    private final ArrayList<LzRecord> entities = new ArrayList<>();
    /**
     * Slots of the current record, rebuilt on each refreshView. The adapter displays this same
     * list object.
     */
    private final ArrayList<LzDetail> lzhList = new ArrayList<>();

    /**
     * Channels from the type 5 result. The channel dialog shows them, and their editable flag
     * marks those matching the current record's code.
     */
    private final ArrayList<LzDetail> tdList = new ArrayList<>();


    public JhActivity() {
        class PresenterFactory extends Lambda<TaskPresenter> implements Function0<TaskPresenter> {
            PresenterFactory() {
                super(0);
            }

            @Override
            public final TaskPresenter invoke() {
                TaskPresenter jhPresenter = new TaskPresenter();
                // Binding the view here means it is attached the first time the presenter is used,
                // so no call site has to do it.
                jhPresenter.attachView(JhActivity.this);
                return jhPresenter;
            }
        }

        presenter = LazyKt.lazy(new PresenterFactory());
        newShl = "";
        djbh = "";
    }

    private final TaskPresenter getPresenter() {
        Lazy lazy = this.presenter;
        KProperty kProperty = delegates[0];
        return (TaskPresenter) lazy.getValue();
    }


    /**
     * Receives the message sent 500 ms after a confirmed pick, so the confirmed state is drawn
     * before the screen moves on.
     */
    @SuppressLint({"HandlerLeak"})
    private final Handler handler = new PickHandler();

    /**
     * Finds the record to show for a channel name. Scanning in order, the first record whose code
     * contains jwh and still has a selected, unexited slot wins. Failing that, it returns the
     * first record whose code contains jwh at all, or -1 when none does. Example: codes A1, A1-2
     * and B1 with jwh "A1", where only A1-2 has an open slot, return 1.
     */
    private final int findPosition(String jwh) {
        int size = this.entities.size();
        int firstMatch = -1;
        for (int index = 0; index < size; ++index) {
            String code = this.entities.get(index).getCode();
            if (StringsKt.contains(code, jwh, false)) {
                // Keeps the first textual match as a fallback in case no matching record has open
                // slots.
                if (firstMatch == -1) {
                    firstMatch = index;
                }
                Iterator iterator = this.entities.get(index).getItems().iterator();

                while (iterator.hasNext()) {
                    LzDetail lzhEntity = (LzDetail) iterator.next();
                    if (lzhEntity.isSelected() && !lzhEntity.isExited()) {
                        LogUtil.log("返回位置" + index);
                        return index;
                    }
                }
            }
        }
        return firstMatch;
    }


    /**
     * Makes entity the selected slot and fills the detail area from it and the current record. It
     * then highlights matching channels and returns focus to the scan field.
     */
    private final void showLzh(LzDetail entity) {
        LzRecord mxEntity = this.entities.get(this.position);
        this.selectedLzh = entity;
        // Uses the changed quantity in remark unless it is empty or "0", in which case the
        // original value is used. For example, remark "" with value "12" shows 12, and remark "6"
        // shows 6.
        String xgshl = entity.getRemark();
        if (xgshl.length() != 0 && !Intrinsics.areEqual(entity.getRemark(), "0")) {
            xgshl = entity.getRemark();
        } else {
            xgshl = entity.getValue();
        }

        TextView textView = (TextView) this._$_findCachedViewById(R.id.tv_shl);
        // The quantity is followed directly by the record's amount text.
        textView.setText(xgshl + mxEntity.getAmount());
        textView = (TextView) this._$_findCachedViewById(R.id.tv_zbzshl);
        textView.setText(DecimalMath.divideStrings(xgshl, mxEntity.getNumber()));
        textView = (TextView) this._$_findCachedViewById(R.id.tv_lzh);
        textView.setText(entity.getCode() + "号");
        textView = (TextView) this._$_findCachedViewById(R.id.tv_zhzhx);
        textView.setText(entity.getName());
        textView = (TextView) this._$_findCachedViewById(R.id.tv_tj);
        // The confirm button is disabled once the slot is exited, so a slot cannot be confirmed
        // twice from here.
        textView.setEnabled(entity.isExited() ^ true);
        textView = (TextView) this._$_findCachedViewById(R.id.tv_tj);
        textView.setText(entity.isExited() ? "已拣货" : "拣货确认");
        ImageView imageView = (ImageView) this._$_findCachedViewById(R.id.iv_jhwc);
        // 0 and 8 are View.VISIBLE and View.GONE, so the done mark appears only on exited slots.
        imageView.setVisibility(entity.isExited() ? View.VISIBLE : View.GONE);
        this.updateLzhSelection();
        // Focus returns to the scan field so the next scan or keyboard done action lands there.
        EditText et = (EditText) this._$_findCachedViewById(R.id.et_scan);
        et.setFocusable(true);
        et.requestFocus();
    }


    /**
     * Sends a pick confirmation for selectedLzh unless that slot is already exited. Without scan
     * mode it sends directly. In scan mode with prompt true, an empty field only shows a toast,
     * and a value different from tv_jwh clears the field and shows a toast; only a match is sent.
     * With prompt false the scan checks are bypassed. The request carries the record's remark,
     * date, code and type plus the slot's unit and code.
     */
    private final void submitCurrent(boolean prompt) {
        LzDetail lzh = this.selectedLzh;
        if (lzh == null) {
            Intrinsics.throwNpe();
        }
        if (!lzh.isExited()) {
            LzRecord mxEntity;
            EditText editText;
            String scanned;
            if (!this.scanMode) {
                mxEntity = this.entities.get(this.position);
                TaskPresenter jhPresenter = this.getPresenter();
                String djbh = mxEntity.getRemark();
                LzDetail current = this.selectedLzh;
                if (current == null) {
                    Intrinsics.throwNpe();
                }
                String djsn = current.getUnit();
                String spid = mxEntity.getDate();
                String jwh = mxEntity.getCode();
                String pihao = mxEntity.getType();

                current = this.selectedLzh;
                if (current == null) {
                    Intrinsics.throwNpe();
                }

                String xh = current.getCode();
                jhPresenter.confirmPickDetail(djbh, djsn, spid, jwh, pihao, xh);
            } else {
                editText = (EditText) this._$_findCachedViewById(R.id.et_scan);
                scanned = editText.getText().toString();
                if (scanned.length() == 0 && prompt) {
                    ToastKt.showToast(this, "请输入架位号", 0);
                    return;
                }

                TextView jwhView = (TextView) this._$_findCachedViewById(R.id.tv_jwh);
                if (!Intrinsics.areEqual(scanned, jwhView.getText().toString()) && prompt) {
                    ((EditText) this._$_findCachedViewById(R.id.et_scan)).setText("");
                    ToastKt.showToast(this, "架位号不匹配，检查一下吧", 0);
                } else {
                    mxEntity = this.entities.get(this.position);
                    TaskPresenter jhPresenter = this.getPresenter();
                    String djbh = mxEntity.getRemark();
                    LzDetail current = this.selectedLzh;
                    if (current == null) {
                        Intrinsics.throwNpe();
                    }
                    String djsn = current.getUnit();
                    String spid = mxEntity.getDate();
                    String jwh = mxEntity.getCode();
                    String pihao = mxEntity.getType();

                    current = this.selectedLzh;
                    if (current == null) {
                        Intrinsics.throwNpe();
                    }

                    String xh = current.getCode();

                    jhPresenter.confirmPickDetail(djbh, djsn, spid, jwh, pihao, xh);
                }
            }

        }
    }


    /**
     * Appends the plan's records, queried with the current channel list, then moves to the first
     * record with an open slot. It runs from the type 5 branch, after tdList is filled. A toast
     * names the jump target whenever it is not the first record.
     */
    private final void loadData() {
        ArrayList entityList = this.entities;
        TaskDetailDao helper = this.dbHelper;
        if (helper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dbHelper");
        }


        entityList.addAll(helper.queryGroups(this.djbh, this.tdList));
        if (this.entities.size() == 0) {
            ((MultipleStatusView) this._$_findCachedViewById(R.id.msv_rwmx)).showEmptyMessage("单据异常：没有任务明细");
        } else {
            ((MultipleStatusView) this._$_findCachedViewById(R.id.msv_rwmx)).showContent();
        }

        this.position = this.findUnfinishedIndex();
        if (this.position == -1) {
            // -1 means no selected slot is still open, so record 0 is shown and submission is
            // offered.
            ++this.position;
            this.showSubmitDialog();
        }

        if (this.position != 0) {
            ToastKt.showToast(this, "自动跳转至未拣序号：" + (this.position + 1), 0);
        }

        this.refreshView();
    }

    /**
     * Returns the index of the first record holding a slot that is selected and not exited, or -1
     * if there is none. hasNoUnfinished, loadData and PickHandler rely on this.
     */
    private final int findUnfinishedIndex() {
        int size = this.entities.size();
        for (int i = 0; i < size; ++i) {
            Iterator iterator = this.entities.get(i).getItems().iterator();
            while (iterator.hasNext()) {
                LzDetail lzhEntity = (LzDetail) iterator.next();
                if (lzhEntity.isSelected() && !lzhEntity.isExited()) {
                    LogUtil.log("返回位置" + i);
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Redraws everything for position. It does nothing when position is out of range.
     */
    @SuppressLint({"SetTextI18n"})
    private final void refreshView() {
        if (this.position >= 0 && this.position < this.entities.size()) {
            LzRecord mxEntity = this.entities.get(this.position);
            this.lzhList.clear();
            // SlotListBuilder lays out the record's slots using lzsPerPage. The adapter sees the
            // new contents through the shared list.
            this.lzhList.addAll(SlotListBuilder.build(mxEntity, this.lzsPerPage));
            // Selection runs before notifying, so the adapter draws the editable flag that the
            // selection just set.
            this.autoSelectLzh();
            SelectLzZzxAdapter lzAdapter = this.adapter;
            if (lzAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            }
            lzAdapter.notifyDataSetChanged();
            TextView jwhEntity = (TextView) this._$_findCachedViewById(R.id.tv_jwh);
            jwhEntity.setText(mxEntity.getCode());
            jwhEntity = (TextView) this._$_findCachedViewById(R.id.tv_spmch);
            jwhEntity.setText(mxEntity.getName());
            jwhEntity = (TextView) this._$_findCachedViewById(R.id.tv_gg);
            jwhEntity.setText(mxEntity.getStatus());
            jwhEntity = (TextView) this._$_findCachedViewById(R.id.tv_ph);
            jwhEntity.setText(mxEntity.getType());
            jwhEntity = (TextView) this._$_findCachedViewById(R.id.tv_zbz);
            jwhEntity.setText(mxEntity.getNumber());
            jwhEntity = (TextView) this._$_findCachedViewById(R.id.tv_cj);
            jwhEntity.setText(mxEntity.getOwner());
            jwhEntity = (TextView) this._$_findCachedViewById(R.id.tv_other);
            jwhEntity.setText(mxEntity.getTitle());

            EditText editText = (EditText) this._$_findCachedViewById(R.id.et_scan);
            // In scan mode the field starts empty for the user to scan. Otherwise it is prefilled
            // with the record code, so submitCurrent needs no check.
            if (scanMode) {
                editText.setText("");
            } else {
                editText.setText(mxEntity.getCode());
            }
            // Rebuilds the menu so its title shows the new position.
            this.invalidateOptionsMenu();
            TextView textView = (TextView) this._$_findCachedViewById(R.id.tv_last);
            // Previous is enabled only past the first record, and next only before the last.
            textView.setEnabled(this.position > 0);
            textView = (TextView) this._$_findCachedViewById(R.id.tv_next);
            textView.setEnabled(this.position + 1 < this.entities.size());
        }


    }

    /**
     * Marks each channel editable when the current record's code contains that channel's name. It
     * then refreshes the channel dialog and scrolls it to the last matching channel, or to 0 when
     * none matches.
     */
    private final void updateLzhSelection() {
        LzRecord mxEntity = this.entities.get(this.position);
        int index = 0;
        int size = this.tdList.size();

        for (int i = 0; i < size; ++i) {
            LzDetail td = this.tdList.get(i);
            if (StringsKt.contains(mxEntity.getCode(), td.getName(), false)) {
                td.setEditable(true);
                index = i;
            } else {
                td.setEditable(false);
            }
        }
        this.tdYlDialog.refresh();
        this.tdYlDialog.scrollTo(index);
    }


    /**
     * Chooses the slot to show: the first selected and unexited slot if one exists, otherwise the
     * first selected slot even if exited, so a finished record still shows a slot. isNoneSelected
     * resets all editable flags first, and the chosen slot is then made editable. If no slot is
     * selected, selectedLzh and the detail views keep their previous values.
     */
    private final void autoSelectLzh() {
        Iterator iterator;
        LzDetail lzhEntity = null;
        if (this.isNoneSelected()) {
            iterator = this.lzhList.iterator();


            while (iterator.hasNext()) {
                LzDetail candidate = (LzDetail) iterator.next();
                if (candidate.isSelected()) {
                    lzhEntity = candidate;
                    break;
                }
            }
        } else {
            iterator = this.lzhList.iterator();

            while (iterator.hasNext()) {
                LzDetail candidate = (LzDetail) iterator.next();
                if (candidate.isSelected() && !candidate.isExited()) {
                    lzhEntity = candidate;
                    break;
                }
            }
        }
        if (lzhEntity == null) {
            return;
        }
        lzhEntity.setEditable(true);

        this.showLzh(lzhEntity);
    }

    /**
     * Returns true when the current lzhList has no selected, unexited slot. As a side effect it
     * clears editable on every slot, which callers use to drop the old highlight.
     */
    private final boolean isNoneSelected() {
        boolean found = false;
        for (LzDetail entity : lzhList) {
            entity.setEditable(false);
            if (entity.isSelected() && !entity.isExited()) {
                found = true;
            }
        }
        return !found;
    }


    /**
     * True when no record in entities has an open slot, that is, when the whole plan is picked.
     */
    private final boolean hasNoUnfinished() {
        return this.findUnfinishedIndex() == -1;
    }


    /**
     * Sets submitMode and asks whether to submit the task. The callback calls submitTask with the
     * plan number only when its type is 1; any other type does nothing.
     */
    private final void showSubmitDialog() {
        this.submitMode = true;
        class SubmitConfirmListener extends Lambda implements Function2 {
            SubmitConfirmListener() {
                super(2);
            }

            @Override
            public Object invoke(Object type, Object text) {
                this.invoke(((Number) type).intValue(), (String) text);
                return Unit.INSTANCE;
            }

            public final void invoke(int type, String text) {
                Intrinsics.checkParameterIsNotNull(text, "<anonymous parameter 1>");
                if (type == 1) {
                    TaskPresenter jhPresenter = JhActivity.this.getPresenter();
                    String planNo = JhActivity.this.djbh;
                    jhPresenter.submitTask(planNo);
                }

            }
        }

        CommonDialog.Companion.showConfirmDialog(this.getSelf(), "提示", "拣货已经完成，是否提交任务", "取消", "提交", new SubmitConfirmListener());
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_jh;
    }

    @Override
    public void initView() {
        // A missing "ddjhdjbh" extra fails the not-null check on the next line.
        String extra = this.getIntent().getStringExtra("ddjhdjbh");
        Intrinsics.checkExpressionValueIsNotNull(extra, "intent.getStringExtra(\"ddjhdjbh\")");
        this.djbh = extra;

        // Integer.parseInt throws NumberFormatException for a null or non-numeric string, so 10
        // stays in those cases.
        int i = 10;
        try {
            i = Integer.parseInt(this.getIntent().getStringExtra("lzs"));
        } catch (NumberFormatException ignored) {
        }

        this.lzsPerPage = i;
        this.setToolBar(this.djbh);
        TaskDetailDao helper = TaskDetailDao.open(this);
        Intrinsics.checkExpressionValueIsNotNull(helper, "TaskDetailDao.open(this)");

        this.dbHelper = helper;
        // Read once here, so the mode stays fixed for the life of this screen.
        this.scanMode = (new UserPrefs()).isCheckXddjhJwh();
        EditText scanText = (EditText) this._$_findCachedViewById(R.id.et_scan);
        scanText.setEnabled(this.scanMode);
        TextView textView = (TextView) this._$_findCachedViewById(R.id.tv_last);
        textView.setOnClickListener(this);
        textView = (TextView) this._$_findCachedViewById(R.id.tv_next);
        textView.setOnClickListener(this);
        textView = (TextView) this._$_findCachedViewById(R.id.tv_desc);
        textView.setOnClickListener(this);
        textView = (TextView) this._$_findCachedViewById(R.id.tv_xgshl);
        textView.setOnClickListener(this);
        textView = (TextView) this._$_findCachedViewById(R.id.tv_tj);
        textView.setOnClickListener(this);
        textView = (TextView) this._$_findCachedViewById(R.id.tv_tdyl);
        textView.setOnClickListener(this);
        // The adapter wraps lzhList itself, so refreshView only has to notify it.
        this.adapter = new SelectLzZzxAdapter(this, this.lzhList);
        SelectLzZzxAdapter lzAdapter = this.adapter;
        if (lzAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }

        lzAdapter.setItemListener(this);
        RecyclerView recyclerView = (RecyclerView) this._$_findCachedViewById(R.id.rv_lzh);
        // Four slots per grid row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView = (RecyclerView) this._$_findCachedViewById(R.id.rv_lzh);
        lzAdapter = this.adapter;
        if (lzAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }

        recyclerView.setAdapter(lzAdapter);
        this.xgslDialog = new UpdateNumDialog(this);
        // On confirm, it stores the new quantity in newShl and asks the presenter to change it
        // using the record's date and remark and the slot's unit and original value. The local
        // update waits for the type 2 success result.
        this.xgslDialog.setCallback(new OnConfirmListener() {


            @Override
            public void onConfirm() {
                JhActivity activity = JhActivity.this;
                String number = xgslDialog.getNumber();
                Intrinsics.checkExpressionValueIsNotNull(number, "mXgslDialog.newShl");
                activity.newShl = number;
                LzRecord mxEntity = JhActivity.this.entities.get(JhActivity.this.position);
                TaskPresenter jhPresenter = JhActivity.this.getPresenter();
                String spid = mxEntity.getDate();
                Intrinsics.checkExpressionValueIsNotNull(spid, "mxEntity.spid");
                String djbh = mxEntity.getRemark();
                Intrinsics.checkExpressionValueIsNotNull(djbh, "mxEntity.djbh");
                LzDetail lzh = JhActivity.this.selectedLzh;
                if (lzh == null) {
                    Intrinsics.throwNpe();
                }

                String djsn = lzh.getUnit();
                Intrinsics.checkExpressionValueIsNotNull(djsn, "mLzhs!!.djsn");
                LzDetail lzh2 = JhActivity.this.selectedLzh;
                if (lzh2 == null) {
                    Intrinsics.throwNpe();
                }

                String shl = lzh2.getValue();
                Intrinsics.checkExpressionValueIsNotNull(shl, "mLzhs!!.shl");
                String newNumber = xgslDialog.getNumber();
                Intrinsics.checkExpressionValueIsNotNull(newNumber, "mXgslDialog.newShl");
                jhPresenter.modifyQuantity(spid, djbh, djsn, shl, newNumber);
            }

        });
        // The keyboard done action on the scan field confirms the pick with the scan checks on.
        InputUtils.setOnDoneListener((EditText) this._$_findCachedViewById(R.id.et_scan), (new InputUtils.ActionCallback() {
            @Override
            public void onAction() {
                JhActivity.this.submitCurrent(true);
            }
        }));

        // Created before the channel request, because the type 5 branch and showLzh both use it.
        this.tdYlDialog = new ItemGridDialog(this);
        this.getPresenter().loadPickChannels();
    }

    /**
     * Dispatches on the view id. A null view gives a null id, and then no branch runs.
     */
    @Override
    public void onClick(View v) {
        Integer id;

        if (v != null) {
            id = v.getId();
        } else {
            id = null;
        }

        final int lastId = R.id.tv_last;
        if (id != null) {
            if (id == lastId) {
                // Previous and next also guard the ends of the list in code, not only through
                // their disabled state.
                if (this.position <= 0) {
                    return;
                }

                Feedback.playSound(this);
                --this.position;
                this.refreshView();
                return;
            }
        }
        final int nextId = R.id.tv_next;
        if (id != null) {
            if (id == nextId) {
                if (this.position + 1 >= this.entities.size()) {
                    return;
                }

                Feedback.playSound(this);
                ++this.position;
                this.refreshView();
                return;
            }
        }

        // Toggles pick order; the label names the order the button will switch to. It resets to
        // record 0, reloads entities from the database in the new order, and swaps the label.
        final int descId = R.id.tv_desc;
        if (id != null) {
            if (id == descId) {
                Feedback.playSound(this);
                this.position = 0;
                this.entities.clear();
                TextView descView = (TextView) this._$_findCachedViewById(R.id.tv_desc);
                Intrinsics.checkExpressionValueIsNotNull(descView, "tv_desc");
                ArrayList entityList;
                if (Intrinsics.areEqual(descView.getText().toString(), "倒序拣货")) {
                    entityList = this.entities;
                    TaskDetailDao helper = this.dbHelper;
                    if (helper == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("dbHelper");
                    }

                    entityList.addAll(helper.queryGroupsDesc(this.djbh));
                    descView = (TextView) this._$_findCachedViewById(R.id.tv_desc);
                    Intrinsics.checkExpressionValueIsNotNull(descView, "tv_desc");
                    descView.setText("正序拣货");
                } else {
                    entityList = this.entities;
                    TaskDetailDao helper = this.dbHelper;
                    if (helper == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("dbHelper");
                    }

                    entityList.addAll(helper.queryGroups(this.djbh, this.tdList));
                    descView = (TextView) this._$_findCachedViewById(R.id.tv_desc);
                    Intrinsics.checkExpressionValueIsNotNull(descView, "tv_desc");
                    descView.setText("倒序拣货");
                }
                // Each toggle reverses the channel list once, so two toggles restore its original
                // order.
                CollectionsKt.reverse(tdList);
                this.refreshView();
                return;
            }
        }

        final int xgshlId = R.id.tv_xgshl;
        final int tjId = R.id.tv_tj;
        if (id != null && (id.intValue() == xgshlId || id.intValue() == tjId)) {
            LzDetail lzh;
            if (id.intValue() == tjId) {
                Feedback.playSound(this);
                this.submitCurrent(true);
                return;
            }

            // Opens the quantity dialog titled with the selected slot's original value and clears
            // its input. This requires a slot to be selected.
            this.xgslDialog.show();
            UpdateNumDialog dialog = this.xgslDialog;
            lzh = this.selectedLzh;
            if (lzh == null) {
                Intrinsics.throwNpe();
            }

            dialog.setTitle(lzh.getValue());

            this.xgslDialog.clear();
            return;
        }

        final int tdylId = R.id.tv_tdyl;
        if (id != null) {
            // Any other id is ignored.
            if (id != tdylId) {
                return;
            }

            this.tdYlDialog.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // R.menu.right supplies the item whose title onPrepareOptionsMenu fills.
        this.getMenuInflater().inflate(R.menu.right, menu);
        return true;
    }

    /**
     * Handles a channel picked in the channel dialog. event.code indexes tdList, and the record
     * whose code contains that channel's name becomes current; an index outside tdList throws.
     * When findPosition returns -1, the current record stays on screen. The submit
     * dialog is reopened first when submitMode is set.
     */
    @Subscribe
    public final void onEventBus(EventMessage event) {
        Intrinsics.checkParameterIsNotNull(event, "event");
        if (event.type == EventMessage.TDYL_ITEM_CLICK) {
            this.tdYlDialog.dismiss();
            LzDetail td = this.tdList.get(event.code);
            Intrinsics.checkExpressionValueIsNotNull(td, "tdList[event.code]");
            String lzh = td.getName();
            Intrinsics.checkExpressionValueIsNotNull(lzh, "tdList[event.code].lzh");
            int found = this.findPosition(lzh);
            if (found != -1) {
                this.position = found;
            }
            if (this.submitMode) {
                this.showSubmitDialog();
            }

            this.refreshView();
            // Passes the list again after the refresh has set the channels' editable flags.
            this.tdYlDialog.setItems(this.tdList);
        }
    }

    /**
     * The counter item acts only once picking is complete, by reopening the submit dialog.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        if (item.getItemId() == R.id.right && this.submitMode) {
            this.showSubmitDialog();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The title shows the 1-based position over the record count, with ",提交" appended in submit
     * mode. For example, position 2 of 5 records gives "3/5".
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item;
        if (this.submitMode) {
            if (menu != null) {
                item = menu.findItem(R.id.right);
                if (item != null) {
                    item.setTitle("" + (this.position + 1) + '/' + this.entities.size() + ",提交");
                }
            }
        } else if (menu != null) {
            item = menu.findItem(R.id.right);
            if (item != null) {
                item.setTitle("" + (this.position + 1) + '/' + this.entities.size());
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Only checks that the message is non-null; nothing is shown to the user.
     */
    @Override
    public void error(int type, String error_msg) {
        Intrinsics.checkParameterIsNotNull(error_msg, "error_msg");
    }

    /**
     * Handles presenter results by type: 1 is a confirmed pick, 2 a changed quantity, 4 data for
     * FhtActivity and 5 the channel list; other types are ignored. Types 4 and 5 expect data that
     * Gson serialises to an array whose first element is itself an array.
     */
    @Override
    public void onDataLoaded(int type, Object data) throws JSONException {
        int index;
        Intrinsics.checkParameterIsNotNull(data, "data");
        switch (type) {
            case 1:

                TaskDetailDao helper = this.dbHelper;
                if (helper == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("dbHelper");
                }

                String planNo = this.djbh;
                TextView textView = (TextView) this._$_findCachedViewById(R.id.tv_jwh);
                Intrinsics.checkExpressionValueIsNotNull(textView, "tv_jwh");
                String jwhText = textView.getText().toString();
                textView = (TextView) this._$_findCachedViewById(R.id.tv_ph);
                Intrinsics.checkExpressionValueIsNotNull(textView, "tv_ph");
                // Marks the pick finished locally, keyed by plan number, the shown tv_jwh and
                // tv_ph texts and the current record's date.
                helper.updateFinished(true, planNo, jwhText, textView.getText().toString(), entities.get(position).getDate());
                LzDetail current = this.selectedLzh;
                if (current == null) {
                    Intrinsics.throwNpe();
                }

                current.setExited(true);
                textView = (TextView) this._$_findCachedViewById(R.id.tv_tj);
                Intrinsics.checkExpressionValueIsNotNull(textView, "tv_tj");
                textView.setEnabled(false);
                textView = (TextView) this._$_findCachedViewById(R.id.tv_tj);
                Intrinsics.checkExpressionValueIsNotNull(textView, "tv_tj");
                textView.setText("已拣货");
                helper = this.dbHelper;
                if (helper == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("dbHelper");
                }

                // Lets the database refresh channel and record status after the pick, then redraws
                // the channel dialog.
                helper.updateStatus(tdList, this.entities);
                tdYlDialog.refresh();
                CommonDialog.Companion.dismiss();

                // Moving on is deferred 500 ms to PickHandler, which chooses the next slot, the
                // next record or the submit dialog.
                handler.sendMessageDelayed(new Message(), 500L);
                return;
            case 2:
                LzRecord mxEntity = entities.get(position);
                LzDetail lzh = this.selectedLzh;
                if (lzh == null) {
                    Intrinsics.throwNpe();
                }

                // The new quantity becomes the slot's remark, which showLzh prefers over the
                // original value.
                lzh.setRemark(newShl);
                TaskDetailDao dbHelper = this.dbHelper;
                if (dbHelper == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("dbHelper");
                }

                String planNumber = this.djbh;
                String jwh = mxEntity.getCode();
                String pihao = mxEntity.getType();
                String spid = mxEntity.getDate();
                LzDetail selected = this.selectedLzh;
                if (selected == null) {
                    Intrinsics.throwNpe();
                }
                String xh = selected.getCode();

                selected = this.selectedLzh;
                if (selected == null) {
                    Intrinsics.throwNpe();
                }
                String lzhName = selected.getName();

                selected = this.selectedLzh;
                if (selected == null) {
                    Intrinsics.throwNpe();
                }
                String shl = selected.getRemark();
                // Stores the change locally with the record's code, type and date and the slot's
                // code, name and new remark.
                dbHelper.updateQuantity(planNumber, jwh, pihao, spid, xh, lzhName, shl);
                LzDetail shown = this.selectedLzh;
                if (shown == null) {
                    Intrinsics.throwNpe();
                }

                // Redraws the detail with the changed quantity before the dialog closes.
                this.showLzh(shown);
                this.xgslDialog.dismiss();
                return;
            case 4:
                JSONArray jsonArray = (new JSONArray((new Gson()).toJson(data))).getJSONArray(0);
                if (jsonArray == null) {
                    Intrinsics.throwNpe();
                }

                // An empty first array is reported with a toast, and the screen stays open.
                if (jsonArray.length() == 0) {
                    ToastKt.showToast(this, "服务器出错，未返回暂存位信息！", 0);
                    return;
                }

                ArrayList list = new ArrayList();
                index = 0;

                JSONObject jsonObject;
                for (int length = jsonArray.length(); index < length; ++index) {
                    jsonObject = jsonArray.getJSONObject(index);
                    // optString turns missing keys into empty strings.
                    list.add(new FhtItem(jsonObject.optString("lzxh"), jsonObject.optString("lanzi"), jsonObject.optString("zcwbh")));
                }

                Bundle bundle = new Bundle();
                bundle.putSerializable("data", list);
                bundle.putString("ddjhdjbh", this.djbh);

                TaskDetailDao dao = this.dbHelper;
                if (dao == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("dbHelper");
                }
                // Removes the plan's local rows, then opens FhtActivity with the item list and
                // plan number and closes this screen.
                dao.deleteByPlanNo(djbh);

                Intent intent = (new Intent(this, FhtActivity.class)).putExtras(bundle);
                this.startActivity(intent);
                this.finish();
                return;
            case 5:
                // Replaces the channel list with one entry per "tongdao" value, then loads
                // records. loadData needs these channels for queryGroups.
                tdList.clear();
                jsonArray = (new JSONArray((new Gson()).toJson(data))).getJSONArray(0);
                if (jsonArray == null) {
                    Intrinsics.throwNpe();
                }

                index = 0;

                for (int length = jsonArray.length(); index < length; ++index) {
                    LzDetail td = new LzDetail();
                    td.setName(jsonArray.getJSONObject(index).optString("tongdao"));
                    this.tdList.add(td);
                }

                tdYlDialog.setItems(this.tdList);

                loadData();
                return;
            default:
                return;
        }
    }

    @Override
    public void onLoadError(int type, String error) {
        Intrinsics.checkParameterIsNotNull(error, "error");
        ToastKt.showToast(this, error, 0);
    }

    /**
     * Adapter callback for a tapped slot; only extra 0 is handled. It makes the slot at position
     * the only editable one and shows it, reading lzhList by index rather than using obj.
     */
    public void onItemSelected(LzDetail obj, int position, int extra) {
        Intrinsics.checkParameterIsNotNull(obj, "obj");
        if (extra == 0) {
            Iterator iterator = this.lzhList.iterator();

            while (iterator.hasNext()) {
                LzDetail se = (LzDetail) iterator.next();
                Intrinsics.checkExpressionValueIsNotNull(se, "se");
                se.setEditable(false);
            }

            LzDetail item = this.lzhList.get(position);
            Intrinsics.checkExpressionValueIsNotNull(item, "lList[position]");
            item.setEditable(true);
            SelectLzZzxAdapter lzAdapter = this.adapter;
            if (lzAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            }

            lzAdapter.notifyDataSetChanged();
            item = this.lzhList.get(position);
            Intrinsics.checkExpressionValueIsNotNull(item, "lList[position]");
            this.showLzh(item);
        }

    }

    @Override
    public Object invoke(Object obj, Object position, Object extra) {
        // Bridges the adapter's Function3 call, unboxing position and extra before delegating.
        this.onItemSelected((LzDetail) obj, ((Number) position).intValue(), ((Number) extra).intValue());
        return Unit.INSTANCE;
    }

    @Override
    public void loading() {
        CommonDialog.Companion.showLoading(this);
    }

    @Override
    public void stopLoad() {
        CommonDialog.Companion.dismiss();
    }

    @Override
    public void closeMvp() {
        // Releases the presenter's reference to this view.
        this.getPresenter().detachView();
    }

    /**
     * Caches findViewById results by id. A null result is stored but looked up again on the next
     * call, because a stored null reads the same as a miss.
     */
    public View _$_findCachedViewById(int viewId) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this._$_findViewCache.put(viewId, view);
        }

        return view;
    }

    /**
     * Dropping the cached views makes the next lookups call findViewById again.
     */
    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }

    }

    /**
     * Moves on after a pick was confirmed: offers submission when everything is picked,
     * otherwise selects the next open slot or position.
     */
    private class PickHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            Intrinsics.checkParameterIsNotNull(msg, "msg");
            super.handleMessage(msg);
            // When the whole plan is picked, it reselects a slot so the last one stays shown,
            // offers submission and rebuilds the menu, whose title now ends in ",提交".
            if (JhActivity.this.hasNoUnfinished()) {
                JhActivity.this.autoSelectLzh();
                adapter.notifyDataSetChanged();
                JhActivity.this.showSubmitDialog();
                JhActivity.this.invalidateOptionsMenu();
                return;
            } else if (JhActivity.this.isNoneSelected()) {
                if (JhActivity.this.position + 1 == JhActivity.this.entities.size()) {
                    // This is never -1 here, because hasNoUnfinished was false. Example: with 5
                    // records, at index 4 and record 1 still open, position becomes 1 and the
                    // toast names 2.
                    JhActivity.this.position = JhActivity.this.findUnfinishedIndex();
                    if (JhActivity.this.position != 0) {
                        ToastKt.showToast(JhActivity.this, "自动跳转至未拣序号：" + (JhActivity.this.position + 1), 0);
                    }

                    JhActivity.this.refreshView();
                } else {
                    TextView nextView = (TextView) JhActivity.this._$_findCachedViewById(R.id.tv_next);
                    nextView.performClick();
                }
            } else {
                // Open slots remain on this record, so the next one is selected.
                JhActivity.this.autoSelectLzh();
                adapter.notifyDataSetChanged();
            }
            // Dismisses any CommonDialog still showing, such as the loading dialog.
            CommonDialog.Companion.dismiss();
        }
    }
}
