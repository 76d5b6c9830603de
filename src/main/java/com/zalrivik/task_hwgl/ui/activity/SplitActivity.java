/*
 * Lets a user split one stock location's quantity across several new locations, saving each split
 * row in a local ScanDao store and then uploading the rows one at a time. initView reads the task,
 * location, batch, quantity and pack ratios from the launching intent, opens the store and loads
 * any saved rows into a RecyclerView through SplitAdapter. Row actions from the adapter arrive
 * through invoke and onItemAction, which validate and insert or delete splits, start a location
 * scan, or hand off to supervision-code scanning. The update menu item sends row 0 through
 * GoodsUpdatePresenter, and each successful reply in onDetail sends the next row until all are done.
 * remainQuantity, kept current by refreshSummary, gates both adding and saving rows.
 */
package com.zalrivik.task_hwgl.ui.activity;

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

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pdazxing.Sao1SaoActivity;
import com.zalrivik.basics.ActivityManager;
import com.zalrivik.basics.base.BaseActivity;
import com.zalrivik.basics.callbacks.LoadingListener;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.task_hwgl.adapter.SplitAdapter;
import com.zalrivik.task_hwgl.dao.ScanDao;
import com.zalrivik.task_hwgl.model.SplitItem;
import com.zalrivik.task_hwgl.presenter.GoodsUpdatePresenter;
import com.zalrivik.task_hwgl.service.ApiProvider;
import com.zalrivik.task_hwgl.ui.callback.HwglDetailCallback;
import com.zalrivik.ui.bean.JgmDatas;
import com.zalrivik.ui.dialog.CommonDialog;
import com.zalrivik.ui.toast.ToastKt;
import com.zalrivik.ui.util.DecimalMath;
import com.zalrivik.ui.util.Feedback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Function3 so it can be passed to SplitAdapter as the row listener, and
 * HwglDetailCallback so GoodsUpdatePresenter can deliver upload replies to onDetail.
 */
public final class SplitActivity extends BaseActivity implements Function3, View.OnClickListener, HwglDetailCallback {
    private String goodsId = "";
    /**
     * Quantity per big pack. In piece mode it multiplies an entered piece count into a quantity,
     * and it divides quantities into piece counts for row labels and the summary.
     */
    private float bigPackRatio;
    private float midPackRatio;
    private float smallPackRatio;
    private String batchNo = "";
    /**
     * True when rows are entered as piece counts rather than quantities. It is restored from
     * UserPrefs at start and written back whenever the piece-mode button changes.
     */
    private boolean isJsMode;
    private ScanDao dbHelper;
    private String taskId = "";
    /**
     * Total quantity of the source location, parsed from the num extra. Rows can never together
     * exceed it, because saving checks against remainQuantity.
     */
    private float totalQuantity;
    private String location = "";
    /**
     * Total quantity minus the sum of saved rows that have a location. refreshSummary recomputes it
     * after every change to the list.
     */
    private float remainQuantity;
    private float remainPieces;
    private SplitAdapter adapter;
    /**
     * Rows shown by the adapter, in display order. Every structural change here is followed by a
     * notify call so the list on screen matches.
     */
    private ArrayList<SplitItem> splitItems = new ArrayList<>();
    private boolean allSplitDone;
    /**
     * Row index of the last adapter action, so the scan result in onActivityResult goes to the row
     * that asked for it. It stays -1 until the first action.
     */
    private int pendingPosition = -1;
    private String palletNo = "";
    private boolean isSupervisionCode;
    private boolean isSupervisionNum;
    private String barcode = "";
    private float looseRatio;
    /**
     * Index of the row being uploaded. The update menu item resets it to 0 and onDetail advances
     * it.
     */
    private int currentIndex;
    private static final KProperty[] $$delegatedProperties = new KProperty[]{ (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SplitActivity.class), "presenter", "getPresenter()Lcom/zalrivik/task_hwgl/presenter/GoodsUpdatePresenter;")) };
    /**
     * Built on first access, with this activity attached as the presenter's LoadingListener view.
     */
    private final Lazy presenter$delegate = LazyKt.lazy(new Function0<GoodsUpdatePresenter>() {
        @Override
        public final GoodsUpdatePresenter invoke() {
            GoodsUpdatePresenter presenter = new GoodsUpdatePresenter();
            presenter.attachView((HwglDetailCallback) SplitActivity.this);
            return presenter;
        }
    });
    private HashMap _$_findViewCache;

    /**
     * Every call returns the same lazily built presenter, so construction and attach happen once,
     * on the first call.
     */
    private final GoodsUpdatePresenter getPresenter() {
        Lazy lazy = this.presenter$delegate;
        KProperty property = $$delegatedProperties[0];
        return (GoodsUpdatePresenter) lazy.getValue();
    }

    @Override
    public int getLayoutId() {
        return com.zalrivik.task_hwgl.R.layout.activity_split;
    }

    /**
     * Order matters. The store is opened before reloadItems queries it. The intent extras and the
     * radio mode are read before the adapter is built, because the adapter takes bigPackRatio and
     * isSupervisionCode when it is constructed.
     */
    @Override
    public void initView() {
        this.setToolBar("货位分解");
        this.dbHelper = (new ScanDao()).open();
        ((TextView) this._$_findCachedViewById(com.zalrivik.task_hwgl.R.id.tv_add_hw)).setOnClickListener(this);
        this.readIntentExtras();
        this.initRadioButtons();
        Context context = this;
        UserPrefs prefs = new UserPrefs();
        // Receives the big-pack ratio, the scan preference and the supervision flag as they stand
        // at this point.
        this.adapter = new SplitAdapter(context, this.splitItems, this.bigPackRatio, prefs.isScan(), this.isSupervisionCode);
        SplitAdapter splitAdapter = this.adapter;
        if (splitAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }

        // Row actions come back through invoke, which forwards them to onItemAction.
        splitAdapter.setItemListener(this);
        RecyclerView recyclerView = (RecyclerView) this._$_findCachedViewById(com.zalrivik.task_hwgl.R.id.rv_split);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rv_split");
        recyclerView.setLayoutManager((RecyclerView.LayoutManager) (new LinearLayoutManager(context)));
        recyclerView = (RecyclerView) this._$_findCachedViewById(com.zalrivik.task_hwgl.R.id.rv_split);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rv_split");
        splitAdapter = this.adapter;
        if (splitAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }

        recyclerView.setAdapter((RecyclerView.Adapter) splitAdapter);
        TextView hwView = (TextView) this._$_findCachedViewById(com.zalrivik.task_hwgl.R.id.tv_hw);
        Intrinsics.checkExpressionValueIsNotNull(hwView, "tv_hw");
        hwView.setText("原货位：" + this.location + "　　大包装：" + this.bigPackRatio);
        this.reloadItems();
    }

    /**
     * Every string extra is required: a missing one fails the not-null check. The ratio extras
     * throw NumberFormatException when they are not numeric text. Only the two supervision flags
     * have a default, false.
     */
    private final void readIntentExtras() {
        String value = this.getIntent().getStringExtra("hw");
        Intrinsics.checkExpressionValueIsNotNull(value, "intent.getStringExtra(\"hw\")");
        this.location = value;
        value = this.getIntent().getStringExtra("id");
        Intrinsics.checkExpressionValueIsNotNull(value, "intent.getStringExtra(\"id\")");
        this.taskId = value;
        value = this.getIntent().getStringExtra("ph");
        Intrinsics.checkExpressionValueIsNotNull(value, "intent.getStringExtra(\"ph\")");
        this.palletNo = value;
        value = this.getIntent().getStringExtra("pc");
        Intrinsics.checkExpressionValueIsNotNull(value, "intent.getStringExtra(\"pc\")");
        this.batchNo = value;
        value = this.getIntent().getStringExtra("hwid");
        Intrinsics.checkExpressionValueIsNotNull(value, "intent.getStringExtra(\"hwid\")");
        this.goodsId = value;
        // num is parsed without the not-null check, so a missing extra fails inside
        // Float.parseFloat instead.
        this.totalQuantity = Float.parseFloat(this.getIntent().getStringExtra("num"));
        value = this.getIntent().getStringExtra("tm");
        Intrinsics.checkExpressionValueIsNotNull(value, "intent.getStringExtra(\"tm\")");
        this.barcode = value;
        value = this.getIntent().getStringExtra("dbz");
        Intrinsics.checkExpressionValueIsNotNull(value, "intent.getStringExtra(\"dbz\")");
        this.bigPackRatio = Float.parseFloat(value);
        value = this.getIntent().getStringExtra("zbz");
        Intrinsics.checkExpressionValueIsNotNull(value, "intent.getStringExtra(\"zbz\")");
        this.midPackRatio = Float.parseFloat(value);
        value = this.getIntent().getStringExtra("xbz");
        Intrinsics.checkExpressionValueIsNotNull(value, "intent.getStringExtra(\"xbz\")");
        this.smallPackRatio = Float.parseFloat(value);
        value = this.getIntent().getStringExtra("sbz");
        Intrinsics.checkExpressionValueIsNotNull(value, "intent.getStringExtra(\"sbz\")");
        this.looseRatio = Float.parseFloat(value);
        this.isSupervisionCode = this.getIntent().getBooleanExtra("is_jgm", false);
        this.isSupervisionNum = this.getIntent().getBooleanExtra("is_jgmnum", false);
    }

    /**
     * Checks the button that matches the saved mode. Only the piece-mode button gets a listener,
     * so its checked state alone drives isJsMode and the stored preference.
     */
    private final void initRadioButtons() {
        UserPrefs prefs = new UserPrefs();
        this.isJsMode = prefs.isSpliteHwJs();
        RadioButton button;
        String viewName;
        if (this.isJsMode) {
            button = (RadioButton) this._$_findCachedViewById(com.zalrivik.task_hwgl.R.id.rbt_splite_js);
            viewName = "rbt_splite_js";
        } else {
            button = (RadioButton) this._$_findCachedViewById(com.zalrivik.task_hwgl.R.id.rbt_splite_num);
            viewName = "rbt_splite_num";
        }

        Intrinsics.checkExpressionValueIsNotNull(button, viewName);
        button.setChecked(true);
        ((RadioButton) this._$_findCachedViewById(com.zalrivik.task_hwgl.R.id.rbt_splite_js)).setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) (new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton button, boolean isCheck) {
                SplitActivity.this.isJsMode = isCheck;
                UserPrefs prefs = new UserPrefs();
                boolean jsMode = SplitActivity.this.isJsMode;
                prefs.setSpliteHwJs(jsMode);
            }
        }));
    }

    /**
     * Rebuilds the list from the splits stored for this task, location and batch. When nothing is
     * stored, it adds one editable row prefilled with the original location and zero quantity, so
     * there is always a row to fill in.
     */
    private final void reloadItems() {
        this.splitItems.clear();
        ArrayList<SplitItem> items = this.splitItems;
        ScanDao dao = this.dbHelper;
        if (dao == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dbHelper");
        }

        String task = this.taskId;
        String hw = this.location;
        String batch = this.batchNo;
        // The query is keyed by task, original location and batch, the same triple used when
        // inserting and deleting splits.
        Collection saved = dao.querySplits(task, hw, batch);
        items.addAll(saved);
        if (this.splitItems.size() == 0) {
            this.splitItems.add(new SplitItem(this.location, 0.0F, true, null, 8, null));
        }

        // The summary is recomputed before the adapter is notified, so both reflect the same list.
        this.refreshSummary();
        SplitAdapter splitAdapter = this.adapter;
        if (splitAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }

        splitAdapter.notifyDataSetChanged();
    }

    /**
     * Sums the quantities of saved rows whose location is non-empty, so blank or unsaved rows never
     * count as assigned. Example: total 100 with rows (A, 36) and ("", 0) gives assigned 36 and
     * remainQuantity 64. With bigPackRatio 12, the pieces shown are 64 divided by 12 as computed
     * by DecimalMath.
     */
    private final void refreshSummary() {
        float assigned = 0.0F;
        Iterator<SplitItem> iterator = this.splitItems.iterator();

        boolean hasHw;
        boolean hasBigPack;
        while (iterator.hasNext()) {
            SplitItem element = iterator.next();
            CharSequence hw = element.getHw();
            if (hw.length() > 0 && !element.isEdit()) {
                hasHw = true;
            } else {
                hasHw = false;
            }

            if (hasHw) {
                assigned += element.getNum();
            }
        }

        this.remainQuantity = DecimalMath.subtract2(this.totalQuantity, assigned);
        if (this.bigPackRatio != 0.0F) {
            hasBigPack = true;
        } else {
            hasBigPack = false;
        }

        if (hasBigPack) {
            this.remainPieces = DecimalMath.divide2(this.remainQuantity, this.bigPackRatio);
            TextView numView = (TextView) this._$_findCachedViewById(com.zalrivik.task_hwgl.R.id.tv_num);
            Intrinsics.checkExpressionValueIsNotNull(numView, "tv_num");
            StringBuilder builder = new StringBuilder();
            String text = builder.append("总货量：").append(this.totalQuantity).append("\n未分配：").append(this.remainQuantity).append("　未分配件数：").append(this.remainPieces).toString();
            numView.setText(text);
        } else {
            TextView numView = (TextView) this._$_findCachedViewById(com.zalrivik.task_hwgl.R.id.tv_num);
            Intrinsics.checkExpressionValueIsNotNull(numView, "tv_num");
            StringBuilder builder = new StringBuilder();
            String text = builder.append("总货量：").append(this.totalQuantity).append("　未分配：").append(this.remainQuantity).append('　').toString();
            numView.setText(text);
        }

    }

    /**
     * Handles an adapter row action: 0 saves or deletes the row, 1 scans a location, 2 opens supervision-code scanning.
     */
    public void onItemAction(final SplitItem obj, final int position, int type) {
        // Remembered for onActivityResult, which must know which row a location scan belongs to.
        Intrinsics.checkParameterIsNotNull(obj, "obj");
        this.pendingPosition = position;
        boolean isEmpty;
        String text;
        // Type 0 checks that the row has a location and a non-zero quantity before anything else.
        if (type == 0) {
            text = obj.getHw();
            CharSequence chars = text;
            if (chars.length() == 0) {
                isEmpty = true;
            } else {
                isEmpty = false;
            }

            if (isEmpty) {
                ToastKt.showToast(this, "货位不能为空");
                return;
            }

            chars = String.valueOf(obj.getNum());
            if (chars.length() == 0) {
                isEmpty = true;
            } else {
                isEmpty = false;
            }

            if (isEmpty) {
                ToastKt.showToast(this, "分配数量不能为空");
                return;
            }

            if (obj.getNum() == 0.0F) {
                ToastKt.showToast(this, "分配数量不能为0");
                return;
            }

            // Editable rows are saved. Rows already saved take the else branch, which asks to
            // delete them.
            if (obj.isEdit()) {
                float enteredNum = obj.getNum();
                // In piece mode the entered value is a piece count, so it is converted to a
                // quantity before the limit check and storage. Example: 3 pieces with bigPackRatio
                // 12 become 36.
                if (this.isJsMode) {
                    text = DecimalMath.multiply(obj.getNum(), this.bigPackRatio);
                    Intrinsics.checkExpressionValueIsNotNull(text, "DecimalUtil.multiply(obj.num, mDbz)");
                    obj.setNum(Float.parseFloat(text));
                }

                // Refuses the row when its quantity exceeds what is still unassigned. With 40
                // remaining, 36 passes and 41 is refused with a dialog naming the 40.
                if (this.remainQuantity - obj.getNum() < 0.0F) {
                    obj.setNum(enteredNum);
                    CommonDialog.INSTANCE.showConfirmDialog(this, "提示", "数量分配已超出，仅剩" + this.remainQuantity, "取消", "我知道了", null);
                    return;
                }

                ScanDao dao = this.dbHelper;
                if (dao == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("dbHelper");
                }

                text = obj.getHw();
                String recordKey = this.taskId + this.location;
                // The new location is checked against the key taskId plus original location, so
                // the same new location cannot be saved twice for this source.
                if (dao.isNotRecorded(text, recordKey)) {
                    dao = this.dbHelper;
                    if (dao == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("dbHelper");
                    }

                    String task = this.taskId;
                    String hw = this.location;
                    String batch = this.batchNo;
                    String newHw = obj.getHw();
                    float num = obj.getNum();
                    dao.insertSplit(task, hw, batch, newHw, num);
                    // Replaces the row with a saved, non-editable copy whose label shows pieces.
                    // In piece mode that is the value as entered; otherwise it is quantity divided
                    // by bigPackRatio. So entering 36 in quantity mode with ratio 12 shows 3.
                    this.splitItems.set(position, new SplitItem(obj.getHw(), obj.getNum(), false, "件数：" + (!this.isJsMode ? DecimalMath.divide2(obj.getNum(), this.bigPackRatio) : enteredNum)));
                    this.refreshSummary();
                    SplitAdapter splitAdapter = this.adapter;
                    if (splitAdapter == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                    }

                    splitAdapter.notifyItemChanged(position);
                } else {
                    obj.setNum(enteredNum);
                    CommonDialog.INSTANCE.showConfirmDialog(this, "提示", "架位已存在", "取消", "我知道了", null);
                }
            } else {
                // Deletion waits for confirmation. The prompt mentions supervision codes when
                // isSupervisionCode is set, and only the dialog result with type 1 deletes.
                CommonDialog.INSTANCE.showConfirmDialog(this, "删除拆分", "确认删除货架拆分明细" + (this.isSupervisionCode ? "和监管码" : "") + "？", "取消", "删除", new Function2() {
                    @Override
                    public Object invoke(Object dialogType, Object input) {
                        this.invoke(((Number) dialogType).intValue(), (String) input);
                        return Unit.INSTANCE;
                    }

                    public final void invoke(int dialogType, String input) {
                        Intrinsics.checkParameterIsNotNull(input, "<anonymous parameter 1>");
                        if (dialogType == 1) {
                            ScanDao dao = SplitActivity.this.dbHelper;
                            if (dao == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("dbHelper");
                            }

                            String task = SplitActivity.this.taskId;
                            String hw = SplitActivity.this.location;
                            String batch = SplitActivity.this.batchNo;
                            dao.deleteSplit(task, hw, batch, obj.getHw());
                            dao = SplitActivity.this.dbHelper;
                            task = SplitActivity.this.taskId;
                            String pallet = SplitActivity.this.palletNo;
                            // The scan-record key is taskId + palletNo + '+' + new location + '|'
                            // + original location. For example, T1, P2, A3 and L4 give T1P2+A3|L4.
                            // The same format is built for supervision-code scanning and for
                            // cleanup in onDetail, so the three must stay in step.
                            String suffix = "+" + obj.getHw() + '|' + SplitActivity.this.location;
                            String flag = "0";
                            dao.deleteScanRecord(task + pallet + suffix, flag);
                            // The row is removed only after the store deletes. The summary is then
                            // recomputed, so the freed quantity becomes available to other rows
                            // again.
                            SplitActivity.this.splitItems.remove(position);
                            SplitActivity.this.adapter.notifyDataSetChanged();
                            SplitActivity.this.refreshSummary();
                        }

                    }
                });
            }
        } else if (type == 1) {
            // Opens the scanner. Its result comes back in onActivityResult and fills the row at
            // pendingPosition.
            Intent intent = new Intent(this, Sao1SaoActivity.class);
            this.startActivityForResult(intent, 0);
        } else if (type == 2) {
            // Hands the row's scan-record key, pallet, task, the four pack ratios and the row
            // quantity to the supervision-code scanner. A NumberFormatException raised while
            // building this data is shown as a toast asking the user to check the pack and
            // quantity formats.
            try {
                Bundle bundle = new Bundle();
                text = this.taskId + this.palletNo + "+" + this.splitItems.get(position).getHw() + '|' + this.location;
                Serializable data = (Serializable) (new JgmDatas(text, this.palletNo, this.taskId, "0", "上传监管码数据", "货位管理扫码", this.bigPackRatio, this.midPackRatio, this.smallPackRatio, this.looseRatio, this.splitItems.get(position).getNum()));
                bundle.putSerializable("data", data);
                bundle.putBoolean("is_jgmnum", this.isSupervisionNum);
                ApiProvider.instance.getJgmApi().onActivity(this.getSelf(), bundle);
            } catch (NumberFormatException e) {
                ToastKt.showToast(this, "请检查大包装、中包装、小包装、数量的格式是否正确？");
            }
        }

    }

    @Override
    public Object invoke(Object item, Object position, Object type) {
        this.onItemAction((SplitItem) item, ((Number) position).intValue(), ((Number) type).intValue());
        return Unit.INSTANCE;
    }

    @Override
    public void onClick(View v) {
        Integer viewId;
        if (v != null) {
            viewId = Integer.valueOf(v.getId());
        } else {
            viewId = null;
        }

        int addId = com.zalrivik.task_hwgl.R.id.tv_add_hw;
        if (viewId != null && viewId.intValue() == addId) {
            if (this.remainQuantity <= 0.0F) {
                ToastKt.showToast(this, "数量不足，无法拆分");
            } else {
                this.splitItems.add(new SplitItem("", 0.0F, true, null, 8, null));
                SplitAdapter splitAdapter = this.adapter;
                if (splitAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                }

                // The new row is always the last one, so only that position is notified.
                splitAdapter.notifyItemInserted(this.splitItems.size() - 1);
                this.refreshSummary();
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scanned text in the result extra becomes the location of the row at pendingPosition.
        // Only that row is redrawn; the summary is not recomputed here, because the quantity has
        // not changed.
        if (this.pendingPosition != -1 && data != null) {
            SplitItem item = this.splitItems.get(this.pendingPosition);
            String result = data.getStringExtra("result");
            Intrinsics.checkExpressionValueIsNotNull(result, "data.getStringExtra(\"result\")");
            item.setHw(result);
            SplitAdapter splitAdapter = this.adapter;
            if (splitAdapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            }

            splitAdapter.notifyItemChanged(this.pendingPosition);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu holding the update item and returns true so the menu is shown.
        Intrinsics.checkParameterIsNotNull(menu, "menu");
        this.getMenuInflater().inflate(com.zalrivik.task_hwgl.R.menu.menu_text_update_value, menu);
        MenuItem item = menu.findItem(com.zalrivik.task_hwgl.R.id.update);
        Intrinsics.checkExpressionValueIsNotNull(item, "item");
        CharSequence title = item.getTitle();
        SpannableString spannable = new SpannableString(title);
        spannable.setSpan(new ForegroundColorSpan(-1), 0, spannable.length(), 0);
        item.setTitle(spannable);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen; the update item starts the upload chain at row 0.
        Intrinsics.checkParameterIsNotNull(item, "item");
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            this.finish();
        } else if (itemId == com.zalrivik.task_hwgl.R.id.update) {
            Feedback.playSound(this);
            this.currentIndex = 0;
            if (this.splitItems.size() > 0) {
                // When both supervision flags are set, the store returns a non-empty message for
                // rows still lacking scanned codes. That message is shown and no upload starts.
                if (this.isSupervisionCode && this.isSupervisionNum) {
                    ScanDao dao = this.dbHelper;
                    if (dao == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("dbHelper");
                    }

                    String unscanned = dao.checkUnscanned(this.taskId, this.palletNo, this.location);
                    if (((CharSequence) unscanned).length() > 0) {
                        ToastKt.showToast(this, unscanned);
                        return true;
                    }
                }

                // Only the row at currentIndex, here 0, is sent, even if its location is empty.
                // onDetail sends each later row after the previous reply arrives, so at most one
                // upload is in flight.
                this.getPresenter().updateQuantity(this.taskId, this.goodsId, this.batchNo, this.barcode, this.splitItems.get(this.currentIndex).getNum(), this.splitItems.get(this.currentIndex).getHw());
            } else {
                ToastKt.showToast(this, "没有拆分记录，无法更新");
            }
        }

        return true;
    }

    /**
     * Receives the upload result of one split row and uploads the next non-empty row, or cleans up when all are done.
     */
    @Override
    public void onDetail(Object any) throws JSONException {
        // The reply is turned back into JSON and read as a nested array. The first element of the
        // first inner array must be an object carrying the message under error or Column1, and any
        // other shape throws JSONException.
        Intrinsics.checkParameterIsNotNull(any, "any");
        Gson gson = new Gson();
        String json = gson.toJson(any);
        JSONObject kk = (new JSONArray(json)).getJSONArray(0).getJSONObject(0);
        String message = "";
        if (kk.has("error")) {
            message = kk.getString("error");
        } else if (kk.has("Column1")) {
            message = kk.getString("Column1");
        }

        Intrinsics.checkExpressionValueIsNotNull(message, "result");
        // Success means the message contains the success text or equals 1. Anything else,
        // including an empty message, stops the chain and shows a dialog, leaving currentIndex on
        // the failed row.
        if (!StringsKt.contains(message, "成功", false) && !Intrinsics.areEqual(message, "1")) {
            CommonDialog.INSTANCE.showConfirmDialog(this, "提示", message, "取消", "知道了", null);
        } else {
            ++this.currentIndex;
            // Skips rows without a location. Example: rows A, blank, B send A, skip index 1, send
            // B, then index 3 reaches the end and cleanup runs.
            while (this.currentIndex < this.splitItems.size() && ((CharSequence) this.splitItems.get(this.currentIndex).getHw()).length() == 0) {
                ++this.currentIndex;
            }

            if (this.currentIndex < this.splitItems.size()) {
                this.getPresenter().updateQuantity(this.taskId, this.goodsId, this.batchNo, this.barcode, this.splitItems.get(this.currentIndex).getNum(), this.splitItems.get(this.currentIndex).getHw());
            } else {
                // After the last row, scan records for every row and all stored splits for this
                // batch are deleted. The list is cleared, and this screen plus any open
                // DetailsActivity and SearchActivity are closed.
                ToastKt.showToast(this, message);
                this.allSplitDone = true;
                Iterator<SplitItem> iterator = this.splitItems.iterator();

                while (iterator.hasNext()) {
                    SplitItem splitItem = iterator.next();
                    ScanDao dao = this.dbHelper;
                    if (dao == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("dbHelper");
                    }

                    String task = this.taskId;
                    String pallet = this.palletNo;
                    String suffix = "+" + splitItem.getHw() + '|' + this.location;
                    String flag = "0";
                    dao.deleteScanRecord(task + pallet + suffix, flag);
                }

                ScanDao dao = this.dbHelper;
                if (dao == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("dbHelper");
                }

                String task = this.taskId;
                String hw = this.location;
                String batch = this.batchNo;
                dao.deleteSplitByBatch(task, hw, batch);
                this.splitItems.clear();
                SplitAdapter splitAdapter = this.adapter;
                if (splitAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                }

                splitAdapter.notifyDataSetChanged();
                this.finish();
                ActivityManager.finishActivity(ActivityManager.getActivityOfClass(DetailsActivity.class));
                ActivityManager.finishActivity(ActivityManager.getActivityOfClass(SearchActivity.class));
            }
        }

    }

    @Override
    public void loading() {
        // Called by the presenter to show a loading dialog while a request runs; stopLoad
        // dismisses it.
        CommonDialog.INSTANCE.showLoading(this.getSelf());
    }

    @Override
    public void stopLoad() {
        CommonDialog.INSTANCE.dismiss();
    }

    @Override
    public void error(int code, String error_msg) {
        // Shows the presenter's error text as a toast; the code is not used.
        Intrinsics.checkParameterIsNotNull(error_msg, "error_msg");
        ToastKt.showToast(this, error_msg);
    }

    @Override
    public void closeMvp() {
        // Detaches the presenter's view and closes the store, so dbHelper must not be used after
        // this.
        this.getPresenter().detachView();
        ScanDao dao = this.dbHelper;
        if (dao == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dbHelper");
        }

        dao.close();
    }
    public View _$_findCachedViewById(int id) {
        // Caches views by id. A missing view is stored as null, which reads as a miss, so it is
        // looked up again on the next call.
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View) this._$_findViewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = this.findViewById(id);
            this._$_findViewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }
    public void _$_clearFindViewByIdCache() {
        // Empties the view cache so later lookups call findViewById again.
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }

    }
}
