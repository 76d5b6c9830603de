/*
 * Runs the picking screen for one document: it loads the document's LzRecord groups from a local
 * TaskDetailDao, shows one record at a time and shows that record's LzDetail slots in a
 * four-column grid. initView reads the intent extras, wires the views and dialogs, and asks the
 * presenter for channels. Result type 5 fills tdList and only then calls loadEntities, so nothing
 * is shown before it arrives. Confirming a slot sends confirmPickDetail. Result type 1 marks the
 * slot exited and posts a delayed message to handler, which picks the next slot or record or
 * offers submission. Result type 4 hands off to FhtActivity. position (an index into entityList)
 * and currentLzh (the slot on screen) are shared by nearly every method and must point at live
 * entries before any confirm or quantity action.
 */
package com.zalrivik.task_jhgl.ui.activity.v2;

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
import com.zalrivik.basics.callbacks.LoadingListener;
import com.zalrivik.basics.utils.EventMessage;
import com.zalrivik.basics.utils.InputUtils;
import com.zalrivik.basics.utils.LogUtil;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.basics.view.MultipleStatusView;
import com.zalrivik.task_jhgl.R;
import com.zalrivik.task_jhgl.adapter.SelectLzZzxV2Adapter;
import com.zalrivik.task_jhgl.dialog.ItemGridDialog;
import com.zalrivik.task_jhgl.dialog.OnConfirmListener;
import com.zalrivik.task_jhgl.dialog.SlotListBuilder;
import com.zalrivik.task_jhgl.dialog.TaskDetailDao;
import com.zalrivik.task_jhgl.dialog.UpdateNumDialog;
import com.zalrivik.task_jhgl.bean.FhtItem;
import com.zalrivik.task_jhgl.bean.LzDetail;
import com.zalrivik.task_jhgl.bean.LzRecord;
import com.zalrivik.task_jhgl.presenter.TaskPresenter;
import com.zalrivik.task_jhgl.ui.activity.FhtActivity;
import com.zalrivik.task_jhgl.ui.view.JhView;
import com.zalrivik.ui.dialog.CommonDialog;
import com.zalrivik.ui.toast.ToastKt;
import com.zalrivik.ui.util.Feedback;

import org.greenrobot.eventbus.Subscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class JhActivity extends BaseActivity implements JhView, View.OnClickListener, Function3 {
    /**
     * Read from the "ddjhdjbh" extra; it keys every DAO query, submitTask and the hand-off bundle.
     */
    private String documentNo = "";
    private SelectLzZzxV2Adapter adapter;
    /**
     * Index into entityList of the record on screen; showCurrentEntity ignores values outside
     * 0..size-1, so the screen is left unchanged when it is out of range.
     */
    private int position;
    /**
     * Set only in showLzhEntity; the confirm, quantity-change and result handlers all act on
     * whatever slot this holds.
     */
    private LzDetail currentLzh;
    /**
     * When true, the typed code must equal tv_jwh before a pick is sent; when false, the scan
     * field is prefilled and disabled and confirmation skips the check.
     */
    private boolean scanEnabled;
    private TaskDetailDao dbHelper;
    private ItemGridDialog tdYlDialog;
    /**
     * Set by showSubmitDialog and never cleared here; once true, the menu item shows its title and
     * the menu and channel selection can reopen the submit dialog.
     */
    private boolean canSubmit;
    /**
     * Slot count handed to SlotListBuilder.build for each record.
     */
    private int lzCount;
    /**
     * Holds the number typed in the quantity dialog until result type 2 writes it into currentLzh.
     */
    private String newShl = "";
    private UpdateNumDialog xgslDialog;
    private HashMap<Integer, View> alMap;

    /**
     * Records in the current pick order; tv_desc rebuilds it in the other order.
     */
    private final ArrayList<LzRecord> entityList = new ArrayList<>();
    /**
     * The same list instance is given to the adapter, so clear/addAll followed by
     * notifyDataSetChanged is how the grid is refreshed.
     */
    private final ArrayList<LzDetail> selectableLzhs = new ArrayList<>();
    /**
     * Channel entries built from result type 5; their editable flag marks which ones match the
     * current record's code.
     */
    private final ArrayList<LzDetail> tdList = new ArrayList<>();

    /**
     * The presenter is built on first use and attached as the JhView, so its requests drive
     * loading() and stopLoad(); getPresenter and direct getValue calls share this one instance.
     */
    private final Lazy<TaskPresenter> presenterLazy = LazyKt.lazy(new Function0<TaskPresenter>() {
        @Override
        public final TaskPresenter invoke() {
            TaskPresenter presenter = new TaskPresenter();
            presenter.attachView(JhActivity.this);
            return presenter;
        }
    });

    @Override
    public int getLayoutId() {
        return R.layout.activity_jh_v2;
    }

    @Override
    public void initView() {
        this.documentNo = this.getIntent().getStringExtra("ddjhdjbh");

        // Integer.parseInt throws NumberFormatException for null as well as for non-numeric text,
        // so a missing or bad "lzs" extra both give 10 slots.
        int count;
        try {
            count = Integer.parseInt(this.getIntent().getStringExtra("lzs"));
        } catch (NumberFormatException e) {
            count = 10;
        }

        this.lzCount = count;

        this.setToolBar("拣货");
        TextView tv_djbh = (TextView) _$_findCachedViewById(R.id.tv_djbh);
        tv_djbh.setText("拣货单据编号：" + this.documentNo);

        TextView tv_dzy = (TextView) _$_findCachedViewById(R.id.tv_dzy);
        tv_dzy.setText(new UserPrefs().getUserId() + "/" + (new UserPrefs()).getUserName());

        dbHelper = TaskDetailDao.open(this);
        // Read once; changing the preference later does not affect an open screen.
        scanEnabled = new UserPrefs().isCheckXddjhJwh();
        EditText et_scan = (EditText) _$_findCachedViewById(R.id.et_scan);
        et_scan.setEnabled(this.scanEnabled);
        TextView tv_last = (TextView) _$_findCachedViewById(R.id.tv_last);
        tv_last.setOnClickListener(this);
        TextView tv_next = (TextView) _$_findCachedViewById(R.id.tv_next);
        tv_next.setOnClickListener(this);
        TextView tv_desc = (TextView) _$_findCachedViewById(R.id.tv_desc);
        tv_desc.setOnClickListener(this);
        TextView tv_xgshl = (TextView) _$_findCachedViewById(R.id.tv_xgshl);
        tv_xgshl.setOnClickListener(this);
        TextView tv_tj = (TextView) _$_findCachedViewById(R.id.tv_tj);
        tv_tj.setOnClickListener(this);
        TextView tv_tdyl = (TextView) _$_findCachedViewById(R.id.tv_tdyl);
        tv_tdyl.setOnClickListener(this);
        this.adapter = new SelectLzZzxV2Adapter(this, this.selectableLzhs);
        SelectLzZzxV2Adapter listAdapter = this.adapter;

        // Grid taps come back through this activity's invoke(obj, position, type).
        listAdapter.setItemListener(this);
        RecyclerView rv_lzh1 = (RecyclerView) _$_findCachedViewById(R.id.rv_lzh);
        rv_lzh1.setLayoutManager(new GridLayoutManager(this, 4));
        RecyclerView rv_lzh2 = (RecyclerView) _$_findCachedViewById(R.id.rv_lzh);
        SelectLzZzxV2Adapter gridAdapter = this.adapter;

        rv_lzh2.setAdapter(gridAdapter);
        this.xgslDialog = new UpdateNumDialog(this);
        UpdateNumDialog numDialog = this.xgslDialog;

        // Stores the typed number, then sends modifyQuantity with the slot's original value as the
        // old quantity. The record getters feed differently named parameters: getDate gives spid
        // and getRemark gives djbh. The reply is handled in onDataLoaded case 2.
        numDialog.setCallback(new OnConfirmListener() {
            @Override
            public final void onConfirm() {
                newShl = xgslDialog.getNumber();
                LzRecord record = entityList.get(position);
                TaskPresenter presenter = presenterLazy.getValue();
                String spid = record.getDate();
                String djbh = record.getRemark();
                String djsn = currentLzh.getUnit();
                String shl = currentLzh.getValue();

                presenter.modifyQuantity(spid, djbh, djsn, shl, xgslDialog.getNumber());
            }
        });
        EditText scanInput = (EditText) _$_findCachedViewById(R.id.et_scan);
        // The keyboard's done action confirms exactly like the tv_tj button, minus the sound.
        InputUtils.setOnDoneListener(scanInput, (new InputUtils.ActionCallback() {
            @Override
            public void onAction() {
                submitScan(true);
            }
        }));
        this.tdYlDialog = new ItemGridDialog(this);
        // tdList, and through it entityList, stays empty until the case 5 result arrives.
        this.getPresenter().loadPickChannels();
    }

    /**
     * Does nothing for a slot already marked exited. With scanning off it confirms at once. With
     * scanning on and notify true, empty input or text that differs from tv_jwh (exact equals)
     * only shows a toast, and a mismatch also clears the field. With notify false both checks are
     * skipped. Every shown caller passes true.
     */
    private final void submitScan(boolean notify) {
        LzDetail lzh = currentLzh;
        if (lzh.isExited()) {
            return;
        }
        if (!this.scanEnabled) {
            LzRecord record = this.entityList.get(this.position);
            TaskPresenter presenter = this.getPresenter();
            String djbh = record.getRemark();
            String djsn = this.currentLzh.getUnit();
            String spid = record.getDate();
            String jwh = record.getCode();
            String pihao = record.getType();
            String xh = this.currentLzh.getCode();

            // The reply arrives as onDataLoaded case 1, which marks currentLzh exited.
            presenter.confirmPickDetail(djbh, djsn, spid, jwh, pihao, xh);
            return;
        }
        EditText etScan = (EditText) this._$_findCachedViewById(R.id.et_scan);
        String input = etScan.getText().toString();
        if (input.length() == 0 && notify) {
            ToastKt.showToast(this, "请输入架位号");
            return;
        }
        TextView tvJwh = (TextView) this._$_findCachedViewById(R.id.tv_jwh);
        if (!input.equals(tvJwh.getText().toString()) && notify) {
            ((EditText) this._$_findCachedViewById(R.id.et_scan)).setText("");
            ToastKt.showToast(this, "架位号不匹配，检查一下吧");
        } else {
            LzRecord record = this.entityList.get(this.position);
            TaskPresenter presenter = this.getPresenter();
            String djbh = record.getRemark();
            String djsn = this.currentLzh.getUnit();
            String spid = record.getDate();
            String jwh = record.getCode();
            String pihao = record.getType();
            String xh = this.currentLzh.getCode();

            presenter.confirmPickDetail(djbh, djsn, spid, jwh, pihao, xh);
        }
    }

    /**
     * isNoneSelected is called for its side effect too: it clears every slot's editable flag
     * before one is re-highlighted. If the record has no selected slot still unpicked, the first
     * selected slot is shown even if already exited. Otherwise the first selected unpicked one is
     * shown. With no selected slot at all, nothing is shown and currentLzh keeps its old value.
     */
    private final void selectNextLzh() {
        if(this.isNoneSelected()){
            for (LzDetail lzhEntity : selectableLzhs) {
                if (lzhEntity.isSelected()) {
                    lzhEntity.setEditable(true);
                    showLzhEntity(lzhEntity);
                    break;
                }
            }
        }else{
            for (LzDetail lzhEntity : selectableLzhs) {
                if (lzhEntity.isSelected() && !lzhEntity.isExited()) {
                    lzhEntity.setEditable(true);
                    showLzhEntity(lzhEntity);
                    break;
                }
            }
        }
    }

    /**
     * Scans each record's own getItems(), not the grid list, so it sees every record. For example,
     * if record 0 is fully exited and record 1 has a selected slot not exited, it returns 1; it
     * returns -1 when nothing selected is left unpicked.
     */
    private final int findFirstUnpickedIndex() {
        int size = this.entityList.size();
        for (int i = 0; i < size; i++) {
            LzRecord record = this.entityList.get(i);
            for (LzDetail lzhEntity : record.getItems()) {
                if (lzhEntity.isSelected() && !lzhEntity.isExited()) {
                    LogUtil.log("返回位置" + i);
                    return i;
                }
            }
        }
        return -1;
    }

    private final void loadEntities() {
        // Adds the DAO groups to whatever entityList already holds; the DAO receives tdList, which
        // case 5 has just filled.
        this.entityList.addAll(this.dbHelper.queryGroups(this.documentNo, this.tdList));
        if(this.entityList.size() == 0) {
            MultipleStatusView statusView = (MultipleStatusView) this._$_findCachedViewById(R.id.msv_rwmx);
            statusView.showEmptyMessage("单据异常：没有任务明细");
        } else {
            MultipleStatusView statusView = (MultipleStatusView) this._$_findCachedViewById(R.id.msv_rwmx);
            statusView.showContent();
        }

        // If nothing is unpicked, position becomes 0 and the submit dialog opens at once. This
        // also happens when entityList is empty, in which case showCurrentEntity then shows
        // nothing.
        this.position = this.findFirstUnpickedIndex();
        if(this.position == -1) {
            ++this.position;
            this.showSubmitDialog();
        }

        if(this.position != 0) {
            // The toast uses a 1-based number, so index 2 is reported as 3.
            ToastKt.showToast(this, "自动跳转至未拣序号：" + (this.position + 1));
        }

        this.showCurrentEntity();
    }

    @SuppressLint("SetTextI18n")
    private final void showCurrentEntity() {
        // Guards against an out-of-range position and against an empty list.
        if (this.position >= 0 && this.position < this.entityList.size()) {
            LzRecord record = this.entityList.get(this.position);
            this.selectableLzhs.clear();
            // The grid is rebuilt from the record each time, so editable flags set on the old
            // slots are discarded.
            this.selectableLzhs.addAll(SlotListBuilder.build(record, this.lzCount));
            this.selectNextLzh();
            SelectLzZzxV2Adapter adapter = this.adapter;
            adapter.notifyDataSetChanged();
            TextView jwh = (TextView) _$_findCachedViewById(R.id.tv_jwh);
            jwh.setText(record.getCode());
            TextView spmch = (TextView) _$_findCachedViewById(R.id.tv_spmch);
            spmch.setText(record.getName());
            TextView gg = (TextView) _$_findCachedViewById(R.id.tv_gg);
            gg.setText(record.getStatus());
            TextView ph = (TextView) _$_findCachedViewById(R.id.tv_ph);
            ph.setText(record.getType());
            TextView zbz = (TextView) _$_findCachedViewById(R.id.tv_zbz);
            zbz.setText(record.getNumber());
            TextView cj = (TextView) _$_findCachedViewById(R.id.tv_cj);
            cj.setText(record.getOwner());
            TextView other = (TextView) _$_findCachedViewById(R.id.tv_other);
            other.setText(record.getTitle());
            // With scanning on, the field is cleared so the user must type the code. With it off,
            // the code is prefilled; that value is not used, since submitScan skips the check.
            if (this.scanEnabled) {
                EditText etScan = (EditText) _$_findCachedViewById(R.id.et_scan);
                etScan.setText("");
            } else {
                EditText etScan = (EditText) _$_findCachedViewById(R.id.et_scan);
                etScan.setText(record.getCode());
            }
            // Triggers onPrepareOptionsMenu, which also refreshes the tv_xh position counter.
            invalidateOptionsMenu();
            TextView tvLast = (TextView) _$_findCachedViewById(R.id.tv_last);
            tvLast.setEnabled(this.position > 0);
            TextView tvNext = (TextView) _$_findCachedViewById(R.id.tv_next);
            // For example, with 5 records and position 4, next is disabled and last is enabled.
            tvNext.setEnabled(this.position + 1 < this.entityList.size());
        }
    }

    // Clears every selection; true when no selected entry is left unpicked
    private final boolean isNoneSelected() {
        // Only the editable flag is reset; isSelected is untouched. An empty list returns true.
        boolean hasUnpicked = false;
        for (LzDetail entity : this.selectableLzhs) {
            entity.setEditable(false);
            if (entity.isSelected() && !entity.isExited()) {
                hasUnpicked = true;
            }
        }
        return !hasUnpicked;
    }

    /**
     * Every channel whose name is contained in the record code is marked editable. selectedIndex
     * keeps the last match because the loop overwrites it, and stays 0 when nothing matches. With
     * code "A12-3" and names "A1" then "A12", both are marked and the dialog scrolls to "A12".
     */
    private final void updateTdYlSelection() {
        LzRecord record = this.entityList.get(this.position);

        int index = 0;
        int selectedIndex = 0;
        for(int size = this.tdList.size(); index < size; ++index){
            LzDetail td = this.tdList.get(index);

            String jwh = record.getCode();
            String lzh = td.getName();
            if(jwh.contains(lzh)) {
                td.setEditable(true);
                selectedIndex = index;
            } else {
                td.setEditable(false);
            }
        }
        ItemGridDialog dialog = this.tdYlDialog;

        dialog.refresh();
        dialog = this.tdYlDialog;

        dialog.scrollTo(selectedIndex);
    }

    private final void showSubmitDialog() {
        // Set before the dialog is shown, so the menu item becomes available even if the user
        // cancels.
        this.canSubmit = true;
        CommonDialog.INSTANCE.showConfirmDialog(this.getSelf(), "提示", "拣货已经完成，是否提交任务", "取消", "提交", (new Function2<Integer, String, Unit>() {
            @Override
            public Unit invoke(Integer index, String content) {
                // Index 1 is the second (submit) button; any other index just closes the dialog,
                // and it can be reopened from the menu.
                if(index.intValue() == 1) {
                    presenterLazy.getValue().submitTask(documentNo);
                }
                return Unit.INSTANCE;
            }
        }));
    }

    private final boolean noUnpickedLeft() {
        boolean noneLeft = this.findFirstUnpickedIndex() == -1;
        return noneLeft;
    }

    private final TaskPresenter getPresenter() {
        Lazy<TaskPresenter> lazy = this.presenterLazy;

        return lazy.getValue();
    }

    @Override
    public void onDataLoaded(int type, Object data) throws JSONException {
        switch (type){
            case 1: {
                // The location and batch are read back from the views, which showCurrentEntity
                // filled from the same record's getCode and getType.
                TextView tvJwh = (TextView) _$_findCachedViewById(R.id.tv_jwh);
                String jwh = tvJwh.getText().toString();
                TextView tvPh = (TextView) _$_findCachedViewById(R.id.tv_ph);
                String ph = tvPh.getText().toString();
                LzRecord record = this.entityList.get(this.position);

                this.dbHelper.updateFinished(true, this.documentNo, jwh, ph, record.getDate());
                LzDetail lzh = this.currentLzh;

                lzh.setExited(true);
                TextView tvTj = (TextView) _$_findCachedViewById(R.id.tv_tj);
                tvTj.setEnabled(false);
                tvTj = (TextView) _$_findCachedViewById(R.id.tv_tj);
                tvTj.setText("已拣货");
                // Called after the slot is marked exited, so the stored status and the channel
                // dialog reflect the new pick.
                this.dbHelper.updateStatus(this.tdList, this.entityList);
                ItemGridDialog dialog = this.tdYlDialog;

                dialog.refresh();
                CommonDialog.INSTANCE.dismiss();
                // handler chooses the next step 500 ms later on the main thread; until then the
                // button shows the picked state.
                this.handler.sendMessageDelayed(new Message(), 500L);
                break;
            }
            case 5: {
                // Cleared first so a repeated load replaces the channels instead of adding to
                // them.
                this.tdList.clear();
                // The result is converted back to JSON through Gson, and its first inner array
                // holds the items; each "tongdao" value becomes a channel name.
                JSONArray array = new JSONArray(new Gson().toJson(data));
                array = array.getJSONArray(0);

                int index = 0;
                for(int length = array.length(); index < length; ++index) {
                    LzDetail td = new LzDetail();

                    JSONObject item = array.getJSONObject(index);
                    td.setName(item.optString("tongdao"));
                    this.tdList.add(td);
                }
                ItemGridDialog dialog = this.tdYlDialog;
                dialog.setItems(this.tdList);
                // Records are loaded only after channels exist, because queryGroups takes tdList.
                loadEntities();
                break;
            }
            case 2: {
                LzRecord record = this.entityList.get(this.position);
                LzDetail lzh = this.currentLzh;

                // Stored as remark, which showLzhEntity prefers over the original value unless it
                // is empty or "0".
                lzh.setRemark(this.newShl);
                TaskDetailDao dao = this.dbHelper;
                String planNo = this.documentNo;
                String jwh = record.getCode();
                String pihao = record.getType();
                String spid = record.getDate();
                String xh = this.currentLzh.getCode();
                String lzhName = this.currentLzh.getName();

                // Persists the new quantity under the same plan, location, batch, spid, slot code
                // and slot name keys used to display it.
                dao.updateQuantity(planNo, jwh, pihao, spid, xh, lzhName, this.currentLzh.getRemark());

                this.showLzhEntity(this.currentLzh);
                UpdateNumDialog numDialog = this.xgslDialog;

                numDialog.dismiss();
                break;
            }
            case 4: {
                String json = (new Gson()).toJson(data);
                JSONArray array = new JSONArray(json);
                array = array.getJSONArray(0);

                // Unwrapped the same way as case 5; an empty item list keeps the user on this
                // screen with a toast.
                if(array.length() == 0) {
                    ToastKt.showToast(this, "服务器出错，未返回暂存位信息！");
                } else {
                    ArrayList<FhtItem> fhtItems = new ArrayList<>();
                    int index = 0;
                    for(int length = array.length(); index < length; ++index) {
                        JSONObject item = array.getJSONObject(index);
                        fhtItems.add(new FhtItem(item.optString("lzxh"), item.optString("lanzi"), item.optString("zcwbh")));
                    }

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", fhtItems);
                    bundle.putString("ddjhdjbh", this.documentNo);
                    TaskDetailDao dao = this.dbHelper;
                    // Local rows for the document are deleted before the hand-off, and finish()
                    // then removes this screen from the back stack.
                    dao.deleteByPlanNo(this.documentNo);
                    this.startActivity((new Intent(this, FhtActivity.class)).putExtras(bundle));
                    this.finish();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * position here is the grid index of the tapped slot, not the record index field, and obj is
     * not read. Only type 0 acts; it makes the tapped slot the single editable one and shows it.
     */
    public void onItemSelected(LzDetail obj, int position, int type) {
        // 选择并修改状态
        if (type == 0) {
            for (LzDetail entity : selectableLzhs) {
                entity.setEditable(false);
            }
            selectableLzhs.get(position).setEditable(true);
            adapter.notifyDataSetChanged();
            showLzhEntity(selectableLzhs.get(position));
        }

    }

    // Item callback of the adapter
    @Override
    public Object invoke(Object obj, Object position, Object type) {
        // The adapter passes boxed numbers; casting to Number accepts any numeric box, and Unit is
        // returned to satisfy Function3.
        onItemSelected((LzDetail) obj, ((Number) position).intValue(), ((Number) type).intValue());
        return Unit.INSTANCE;
    }

    /**
     * Makes the slot current and shows its quantity: remark when non-empty and not "0", otherwise
     * value, followed by record.getAmount(). For example, value "5" with remark "3" shows 3, and
     * with remark "0" shows 5. The remark must not be null, since its length is read.
     */
    private final void showLzhEntity(LzDetail entity) {
        LzRecord record = this.entityList.get(this.position);
        this.currentLzh = entity;
        String xgshl = entity.getRemark();
        boolean isEmpty = xgshl.length() == 0;
        String shl;
        if((!isEmpty) && !"0".equals(entity.getRemark())){
            shl = entity.getRemark();
        }else{
            shl = entity.getValue();
        }

        TextView textView = (TextView) this._$_findCachedViewById(R.id.tv_shl);
        textView.setText(shl + record.getAmount());
        textView = (TextView) this._$_findCachedViewById(R.id.tv_lzh);
        textView.setText(entity.getCode() + "号");
        textView = (TextView) this._$_findCachedViewById(R.id.tv_zhzhx);
        textView.setText(entity.getName());
        textView = (TextView) this._$_findCachedViewById(R.id.tv_tj);
        // An exited slot cannot be confirmed again, and the done image appears only for exited
        // slots.
        textView.setEnabled(!entity.isExited());
        textView = (TextView) this._$_findCachedViewById(R.id.tv_tj);
        textView.setText(entity.isExited() ? "已拣货" : "拣货确认");
        ImageView ivJhwc = (ImageView) this._$_findCachedViewById(R.id.iv_jhwc);
        ivJhwc.setVisibility(!entity.isExited() ? View.GONE : View.VISIBLE);
        // Keeps the channel dialog's highlight and scroll position in step with the record on
        // screen.
        this.updateTdYlSelection();
        EditText etScan = (EditText) this._$_findCachedViewById(R.id.et_scan);
        etScan.setFocusable(true);
        etScan = (EditText) this._$_findCachedViewById(R.id.et_scan);
        etScan.requestFocus();
    }

    /**
     * Returns the first record whose code contains jwh and still has a selected unpicked slot.
     * Failing that, it returns the first record whose code contains jwh at all, or -1 when none
     * does. For example, with codes "A1-1" (all picked) and "A1-2" (one unpicked) and jwh "A1", it
     * returns 1.
     */
    private final int findPositionByJwh(String jwh) {
        int firstMatch = -1;

        int i = 0;
        for(int size = entityList.size(); i < size; ++i){
            LzRecord record = this.entityList.get(i);
            String code = record.getCode();
            if(code.contains(jwh)) {
                if(firstMatch == -1) {
                    firstMatch = i;
                }

                record = this.entityList.get(i);
                Iterator<LzDetail> iterator = record.getItems().iterator();
                while(iterator.hasNext()) {
                    LzDetail lzhEntity = iterator.next();
                    if(lzhEntity.isSelected() && !lzhEntity.isExited()) {
                        LogUtil.log("返回位置" + i);
                        return i;
                    }
                }
            }
        }

        return firstMatch;
    }

    @Override
    public void onLoadError(int type, String error) {
        ToastKt.showToast(this, error);
    }

    @Subscribe
    public final void onEventBus(EventMessage event) {
        // event.code is used as an index into tdList, so it must come from the same channel list
        // shown in the dialog.
        if (event.type == EventMessage.TDYL_ITEM_CLICK) {
            ItemGridDialog dialog = this.tdYlDialog;
            dialog.dismiss();
            LzDetail td = this.tdList.get(event.code);
            String lzh = td.getName();
            int found = this.findPositionByJwh(lzh);
            if (found != -1) {
                this.position = found;
            }
            // Once picking has finished, choosing a channel offers submission again before showing
            // the matched record.
            if (this.canSubmit) {
                this.showSubmitDialog();
            }

            this.showCurrentEntity();
            dialog = this.tdYlDialog;
            // Hands the dialog the channel list again after the record change.
            dialog.setItems(this.tdList);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.right, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu item does nothing until canSubmit is set.
        if(item.getItemId() == R.id.right && this.canSubmit) {
            this.showSubmitDialog();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        String title;
        // The title is blank before submission is possible, so the item is present but shows no
        // text.
        if(this.canSubmit) {
            if(menu != null) {
                MenuItem item = menu.findItem(R.id.right);
                if(item != null) {
                    title = "提交";
                    item.setTitle(title);
                }
            }
        } else if(menu != null) {
            MenuItem item = menu.findItem(R.id.right);
            if(item != null) {
                title = "";
                item.setTitle(title);
            }
        }

        TextView tvXh = (TextView) this._$_findCachedViewById(R.id.tv_xh);
        // Shows a 1-based counter; position 2 of 7 records reads "3/7".
        tvXh.setText(this.position + 1 + "/" + this.entityList.size());
        return super.onPrepareOptionsMenu(menu);
    }

    @SuppressLint({"HandlerLeak"})
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Closes any loading or confirm dialog left from the pick request.
            CommonDialog.INSTANCE.dismiss();
            // First branch: nothing is left anywhere. selectNextLzh then shows a picked slot, and
            // submission is offered.
            if(noUnpickedLeft()) {
                // 全部拣货完成
                selectNextLzh();
                adapter.notifyDataSetChanged();
                showSubmitDialog();
                JhActivity.this.invalidateOptionsMenu();
            }else if(isNoneSelected()){
                // 拣货位置完成，跳转至未拣
                if (position + 1 == entityList.size()) {
                    position = findFirstUnpickedIndex();
                    if (position != 0) {
                        ToastKt.showToast(JhActivity.this, "自动跳转至未拣序号：" + (position + 1));
                    }
                    showCurrentEntity();
                }else{
                    _$_findCachedViewById(R.id.tv_next).performClick();
                }
            }else{
                // 拣货位置行完成
                selectNextLzh();
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void loading() {
        CommonDialog.INSTANCE.showLoading(this);
    }

    @Override
    public void stopLoad() {
        CommonDialog.INSTANCE.dismiss();
    }

    @Override
    public void error(int type, String error_msg) {
    }

    @Override
    public void closeMvp() {
        // Detaches the presenter that presenterLazy attached; calling this forces the presenter to
        // be created if it was not yet used.
        this.getPresenter().detachView();
    }

    @Override
    public void onClick(View view) {
        // The nested checks test ids in the order tv_last, tv_next, tv_desc, tv_xgshl, tv_tj,
        // tv_tdyl. The code after each inner block handles the id tested just outside it, and a
        // null view or any other id returns.
        Integer viewId = view != null ? view.getId() : null;
        int targetId = R.id.tv_last;
        if (viewId == null || viewId.intValue() != targetId) {
            targetId = R.id.tv_next;
            if (viewId == null || viewId.intValue() != targetId) {
                targetId = R.id.tv_desc;
                if (viewId == null || viewId.intValue() != targetId) {
                    targetId = R.id.tv_xgshl;
                    if (viewId == null || viewId.intValue() != targetId) {
                        targetId = R.id.tv_tj;
                        if (viewId == null || viewId.intValue() != targetId) {
                            targetId = R.id.tv_tdyl;
                            if (viewId == null || viewId.intValue() != targetId) {
                                return;
                            }

                            // tv_tdyl: opens the channel dialog.
                            ItemGridDialog dialog = this.tdYlDialog;

                            dialog.show();
                            return;
                        }

                        // tv_tj: same path as the keyboard done action.
                        Feedback.playSound(this);
                        this.submitScan(true);
                        return;
                    }

                    // tv_xgshl: the dialog title shows the slot's original value, not any changed
                    // remark, and earlier input is cleared.
                    UpdateNumDialog numDialog = this.xgslDialog;

                    numDialog.show();
                    numDialog = this.xgslDialog;

                    LzDetail lzh = this.currentLzh;

                    numDialog.setTitle(lzh.getValue());
                    numDialog = this.xgslDialog;

                    numDialog.clear();
                    return;
                }

                // tv_desc: the order flips based on the button's current label, restarting at
                // record 0 without jumping to an unpicked record. The descending query does not
                // take tdList.
                Feedback.playSound(this);
                this.position = 0;
                this.entityList.clear();
                TextView tvDesc = (TextView) this._$_findCachedViewById(R.id.tv_desc);
                if ("倒序拣货".equals(tvDesc.getText().toString())) {
                    this.entityList.addAll(this.dbHelper.queryGroupsDesc(this.documentNo));
                    tvDesc = (TextView) this._$_findCachedViewById(R.id.tv_desc);
                    tvDesc.setText("正序拣货");
                } else {
                    this.entityList.addAll(this.dbHelper.queryGroups(this.documentNo, this.tdList));
                    tvDesc = (TextView) this._$_findCachedViewById(R.id.tv_desc);
                    tvDesc.setText("倒序拣货");
                }

                // Reversed on every toggle so the channel order follows the record order.
                Collections.reverse(this.tdList);
                this.showCurrentEntity();
                return;
            }

            // tv_next: does nothing on the last record.
            if (this.position + 1 >= this.entityList.size()) {
                return;
            }

            Feedback.playSound(this);
            ++this.position;
            this.showCurrentEntity();
            return;
        }

        // tv_last: does nothing on the first record.
        if (this.position <= 0) {
            return;
        }

        Feedback.playSound(this);
        --this.position;
        this.showCurrentEntity();
    }

    public void _$_clearFindViewByIdCache() {
        // Lets the view cache be emptied while the map is kept.
        if (this.alMap != null) {
            this.alMap.clear();
        }
    }

    public View _$_findCachedViewById(int viewId) {
        if (this.alMap == null) {
            this.alMap = new HashMap<>();
        }

        View view = this.alMap.get(Integer.valueOf(viewId));
        // A view that is not found is stored as null, which reads back as null, so the lookup
        // repeats on each call.
        if (view == null) {
            view = this.findViewById(viewId);
            this.alMap.put(Integer.valueOf(viewId), view);
        }

        return view;
    }

}
