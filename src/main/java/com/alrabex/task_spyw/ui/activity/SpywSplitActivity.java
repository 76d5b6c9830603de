/*
 * A shelf-location split screen: it spreads one item's quantity from its original location over
 * several target locations, keeps each split in the local ScanDao store, and uploads them one by
 * one through ProductPresenter. Intent extras set the item, batch, quantity and packaging
 * factors, and the list is rebuilt from the store in initView. Adapter rows call back through
 * invoke to handleItemAction, which saves, deletes, scans or opens supervision-code entry for a
 * row. The options menu starts the upload chain, and onActionPerformed advances it one row per
 * successful response before clearing local data and closing this and two related screens.
 */
package com.alrabex.task_spyw.ui.activity;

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
import com.alrabex.task_spyw.R;
import com.alrabex.task_spyw.adapter.SpywSplitAdapter;
import com.alrabex.task_spyw.api.AppServices;
import com.alrabex.task_spyw.db.ScanDao;
import com.alrabex.task_spyw.model.ShelfItem;
import com.alrabex.task_spyw.presenter.ProductPresenter;
import com.alrabex.task_spyw.ui.listener.SpywActionListener;
import com.zalrivik.basics.ActivityManager;
import com.zalrivik.basics.base.BaseActivity;
import com.zalrivik.basics.callbacks.LoadingListener;
import com.zalrivik.basics.utils.UserPrefs;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the adapter's three-argument item listener (item, position, action), the click handler
 * for the add-location button, and the presenter's response listener.
 */
public final class SpywSplitActivity extends BaseActivity implements Function3, View.OnClickListener, SpywActionListener {
    /**
     * Property descriptor for the presenter delegate; getPresenter reads slot 0 of this array.
     */
    static final KProperty[] $$delegatedProperties = new KProperty[]{(KProperty) Reflection.property1(new PropertyReference1Impl(
            Reflection.getOrCreateKotlinClass(SpywSplitActivity.class), "presenter",
            "getPresenter()Lcom/alrabex/task_spyw/presenter/ProductPresenter;"))};
    /**
     * Per-activity view lookup cache used by _$_findCachedViewById, created on first use.
     */
    private HashMap _$_findViewCache;
    /**
     * Filled from intent extras in readIntentExtras; each starts as an empty string until then.
     */
    private String originLocation = "";
    private String itemId = "";
    private String palletCode = "";
    private ScanDao spywDbHelper;
    private SpywSplitAdapter mAdapterSpyw;
    private String batchCode = "";
    private String timeStamp = "";
    /**
     * Total quantity to distribute, parsed from the "num" extra; every remaining-quantity figure
     * is computed against it.
     */
    private float splitNum;
    /**
     * splitNum minus the sum of saved rows that have a location, recomputed by updateTotalText after
     * every list change; onClick and the save path in handleItemAction both test against it.
     */
    private float unallocatedNum;
    private float unallocatedPieces;
    private String locationId = "";
    /**
     * Rows shown by the adapter; the same instance is handed to SpywSplitAdapter, so it is always
     * mutated in place and never replaced.
     */
    private final ArrayList<ShelfItem> splitList = new ArrayList<>();
    /**
     * Packaging factors from the intent; mDbz converts between quantity and piece counts, and all
     * four are passed on in JgmDatas.
     */
    private float mDbz;
    private float mZbz;
    private float mXbz;
    private float mSbz;
    private boolean mIsJgm;
    private boolean mIsJgmNum;
    /**
     * True when entries are typed as piece counts rather than quantities; kept in UserPrefs so the
     * choice persists across launches.
     */
    private boolean jsMode;
    /**
     * Index of the row currently being uploaded in the chain run by onOptionsItemSelected and
     * onActionPerformed, or of the row where a failed chain stopped.
     */
    private int currentIndex;
    private boolean finished;
    /**
     * Row targeted by the last adapter action; onActivityResult writes the scanned location into
     * this row, and -1 means no action has happened yet.
     */
    private int editPosition = -1;
    /**
     * The presenter is built on first access and attached to this activity as its loading
     * listener, so it exists only once something calls getPresenter.
     */
    private final Lazy presenter$delegate = LazyKt.lazy(new Function0<ProductPresenter>() {
        @Override
        public final ProductPresenter invoke() {
            ProductPresenter presenter = new ProductPresenter();
            presenter.attachView((SpywActionListener) SpywSplitActivity.this);
            return presenter;
        }
    });

    /**
     * Returns the lazily created presenter; the first call creates and attaches it.
     */
    private final ProductPresenter getPresenter() {
        Lazy delegate = this.presenter$delegate;
        KProperty property = $$delegatedProperties[0];
        return (ProductPresenter) delegate.getValue();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_spyw_split;
    }

    @Override
    public void initView() {
        this.setToolBar("货位分解");
        // The store is opened before reloadSplitList queries it and stays open until closeMvp
        // closes it.
        this.spywDbHelper = (new ScanDao()).open();
        TextView textView = (TextView) this._$_findCachedViewById(R.id.tv_add_hw);
        textView.setOnClickListener(this);
        // Extras must be read before the adapter is built, because its constructor takes mDbz and
        // mIsJgm by value.
        this.readIntentExtras();
        this.initSplitModeRadio();
        this.mAdapterSpyw = new SpywSplitAdapter(this, this.splitList, this.mDbz, (new UserPrefs()).isScan(), this.mIsJgm);
        this.mAdapterSpyw.setItemListener(this);
        RecyclerView recyclerView = (RecyclerView) this._$_findCachedViewById(R.id.rv_split);
        recyclerView.setLayoutManager((RecyclerView.LayoutManager) (new LinearLayoutManager(this)));
        textView = (TextView) this._$_findCachedViewById(R.id.tv_hw);
        // Header line showing the original location and the mDbz packaging factor.
        textView.setText("原货位：" + this.originLocation + "　　大包装：" + this.mDbz);
        RecyclerView splitView = (RecyclerView) this._$_findCachedViewById(R.id.rv_split);
        if (this.mAdapterSpyw == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapterSpyw");
        }

        // The adapter is attached before reloadSplitList so that its notifyDataSetChanged
        // refreshes a bound RecyclerView.
        splitView.setAdapter((RecyclerView.Adapter) this.mAdapterSpyw);
        this.reloadSplitList();
    }

    /**
     * Checks the radio button matching the stored mode, then listens only on the piece-mode
     * button; checking the other button unchecks it, so the listener still sees both changes.
     */
    private final void initSplitModeRadio() {
        this.jsMode = (new UserPrefs()).isSpliteHwJs();
        RadioButton radio = this.jsMode ? (RadioButton) this._$_findCachedViewById(R.id.rbt_splite_js) : (RadioButton) this._$_findCachedViewById(R.id.rbt_splite_num);
        radio.setChecked(true);
        ((RadioButton) this._$_findCachedViewById(R.id.rbt_splite_js)).setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener) (new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Updates the mode at once, so the next save in handleItemAction uses it, and
                // persists it.
                SpywSplitActivity.this.jsMode = isChecked;
                (new UserPrefs()).setSpliteHwJs(SpywSplitActivity.this.jsMode);
            }
        }));
    }

    /**
     * Copies the launch extras into fields. The numeric extras go through Float.parseFloat, so a
     * missing one throws NullPointerException and malformed text throws NumberFormatException,
     * both during initView.
     */
    private final void readIntentExtras() {
        this.originLocation = this.getIntent().getStringExtra("hw");
        String extra = this.getIntent().getStringExtra("id");
        this.itemId = extra;
        extra = this.getIntent().getStringExtra("ph");
        this.palletCode = extra;
        extra = this.getIntent().getStringExtra("pc");
        this.batchCode = extra;
        extra = this.getIntent().getStringExtra("hwid");
        this.locationId = extra;
        extra = this.getIntent().getStringExtra("num");
        this.splitNum = Float.parseFloat(extra);
        extra = this.getIntent().getStringExtra("tm");
        this.timeStamp = extra;
        extra = this.getIntent().getStringExtra("dbz");
        this.mDbz = Float.parseFloat(extra);
        extra = this.getIntent().getStringExtra("zbz");
        this.mZbz = Float.parseFloat(extra);
        extra = this.getIntent().getStringExtra("xbz");
        this.mXbz = Float.parseFloat(extra);
        extra = this.getIntent().getStringExtra("sbz");
        this.mSbz = Float.parseFloat(extra);
        // Both flags default to false when absent; mIsJgm also changes the adapter and the delete
        // prompt, and both together enable the pre-upload scan check.
        this.mIsJgm = this.getIntent().getBooleanExtra("is_jgm", false);
        this.mIsJgmNum = this.getIntent().getBooleanExtra("is_jgmnum", false);
    }

    /**
     * Rebuilds the list from stored splits for this item, location and batch. If none are stored,
     * one empty row for the original location is added so the user always has a row to edit.
     */
    private final void reloadSplitList() {
        this.splitList.clear();
        ArrayList<ShelfItem> list = this.splitList;
        if (this.spywDbHelper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("spywDbHelper");
        }

        list.addAll(this.spywDbHelper.querySplits(this.itemId, this.originLocation, this.batchCode));
        if (this.splitList.size() == 0) {
            this.splitList.add(new ShelfItem(this.originLocation, 0.0F, true, null, 8, null));
        }

        // Totals are recomputed before the adapter is notified, so the header and the rows change
        // together.
        this.updateTotalText();
        if (this.mAdapterSpyw == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapterSpyw");
        }

        this.mAdapterSpyw.notifyDataSetChanged();
    }

    /**
     * Sums the saved rows that have a location and shows total, remaining and remaining pieces.
     * Example: splitNum 100, rows 30 at "B2", 20 at "B3" and 10 with no location give allocated 50
     * and unallocatedNum 50; with mDbz 10 that is 5 pieces.
     */
    private final void updateTotalText() {
        Iterator<ShelfItem> iterator = this.splitList.iterator();

        float allocated = 0.0F;
        while (iterator.hasNext()) {
            ShelfItem item = iterator.next();
            // only saved rows with a location count as allocated
            if (item.getLocationCode().length() > 0 && !item.isEmpty()) {
                allocated += item.getNum();
            }
        }

        // Saved rows hold quantities even in piece mode, because handleItemAction converts before
        // saving, so this subtraction always works in quantity units.
        this.unallocatedNum = DecimalMath.subtract2(this.splitNum, allocated);
        boolean hasDbz = false;
        if (this.mDbz != 0.0F) {
            hasDbz = true;
        }

        String text;
        TextView numView;
        if (hasDbz) {
            // Pieces are the remaining quantity divided by mDbz through DecimalMath.
            this.unallocatedPieces = DecimalMath.divide2(this.unallocatedNum, this.mDbz);
            numView = (TextView) this._$_findCachedViewById(R.id.tv_num);
            Intrinsics.checkExpressionValueIsNotNull(numView, "tv_num");
            StringBuilder builder = new StringBuilder();
            builder.append("总货量：");
            builder.append(this.splitNum);
            builder.append("\n未分配：");
            builder.append(this.unallocatedNum);
            builder.append("　未分配件数：");
            builder.append(this.unallocatedPieces);
            text = builder.toString();
        } else {
            numView = (TextView) this._$_findCachedViewById(R.id.tv_num);
            Intrinsics.checkExpressionValueIsNotNull(numView, "tv_num");
            StringBuilder builder = new StringBuilder();
            builder.append("总货量：");
            builder.append(this.splitNum);
            builder.append("　未分配：");
            builder.append(this.unallocatedNum);
            builder.append('　');
            text = builder.toString();
        }

        numView.setText(text);
    }

    @Override
    public void loading() {
        // Loading and error callbacks from the presenter, shown as a shared loading dialog and a
        // toast.
        CommonDialog.INSTANCE.showLoading(this.getSelf());
    }

    @Override
    public void stopLoad() {
        CommonDialog.INSTANCE.dismiss();
    }

    @Override
    public void error(int type, String error_msg) {
        Intrinsics.checkParameterIsNotNull(error_msg, "error_msg");
        ToastKt.showToast(this, error_msg);
    }

    /**
     * Detaches the presenter and closes the store opened in initView; nothing may touch
     * spywDbHelper after this.
     */
    @Override
    public void closeMvp() {
        this.getPresenter().detachView();
        ScanDao dbHelper = this.spywDbHelper;
        if (this.spywDbHelper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("spywDbHelper");
        }

        dbHelper.close();
    }

    /**
     * Only the add-location button is handled; a null view or any other id returns early.
     */
    @Override
    public void onClick(View v) {
        Integer viewId = v != null ? v.getId() : null;
        int addId = R.id.tv_add_hw;
        if (viewId == null || viewId != addId) {
            return;
        }

        // A new row is refused once the remaining quantity is zero or negative.
        if (this.unallocatedNum <= 0) {
            ToastKt.showToast(this, "数量不足，无法拆分");
        } else {
            // The new row has an empty location and is editable; it does not count toward the
            // totals until it is saved.
            this.splitList.add(new ShelfItem("", 0.0F, true, null, 8, null));
            if (this.mAdapterSpyw == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdapterSpyw");
            }

            this.mAdapterSpyw.notifyItemInserted(this.splitList.size() - 1);
            this.updateTotalText();
        }
    }

    /**
     * Handles one adapter action. Action 0 saves an editable row or, for a saved row, asks to
     * delete it; 1 starts the scanner for the row's location; 2 opens supervision-code entry for
     * the row. The position is stored first so later callbacks know the row.
     */
    public void handleItemAction(final ShelfItem obj, final int position, int action) {
        Intrinsics.checkParameterIsNotNull(obj, "obj");
        this.editPosition = position;
        if (action == 0) {
            if (obj.getLocationCode().length() == 0) {
                ToastKt.showToast(this, "货位不能为空");
            } else {
                if (String.valueOf(obj.getNum()).length() == 0) {
                    ToastKt.showToast(this, "分配数量不能为空");
                } else {
                    if (obj.getNum() == 0.0F) {
                        ToastKt.showToast(this, "分配数量不能为0");
                    } else {
                        // isEmpty marks a row still being edited: new rows are built with true,
                        // and rows replaced after saving use false.
                        if (obj.isEmpty()) {
                            // Kept before conversion so the piece text can show what was typed.
                            // Example: in piece mode 3 entered with mDbz 12 becomes num 36 and
                            // shows 3 pieces; in quantity mode 36 entered shows 36/12 = 3.
                            float enteredNum = obj.getNum();
                            // in piece mode the entered value is converted to a quantity
                            if (this.jsMode) {
                                String product = DecimalMath.multiply(obj.getNum(), this.mDbz);
                                Intrinsics.checkExpressionValueIsNotNull(product, "DecimalUtil.multiply(obj.num, mDbz)");
                                obj.setNum(Float.parseFloat(product));
                            }

                            // The new quantity must fit in what is left; the dialog shows the
                            // remaining amount.
                            if ((this.unallocatedNum - obj.getNum()) < 0.0F) {
                                obj.setNum(enteredNum);
                                CommonDialog.INSTANCE.showConfirmDialog(this, "提示", "数量分配已超出，仅剩" + this.unallocatedNum, "取消", "我知道了", null);
                            } else {
                                ScanDao dbHelper = this.spywDbHelper;
                                if (this.spywDbHelper == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("spywDbHelper");
                                }

                                // Checked with the target location and the item id joined to the
                                // original location; only when isAbsent reports true is the split
                                // stored, otherwise a dialog says it already exists.
                                if (dbHelper.isAbsent(obj.getLocationCode(), this.itemId + this.originLocation)) {
                                    dbHelper = this.spywDbHelper;
                                    if (this.spywDbHelper == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("spywDbHelper");
                                    }

                                    dbHelper.insertSplit(this.itemId, this.originLocation, this.batchCode, obj.getLocationCode(), obj.getNum());
                                    StringBuilder pieces = new StringBuilder();
                                    pieces.append("件数：");
                                    pieces.append(!this.jsMode ? DecimalMath.divide2(obj.getNum(), this.mDbz) : enteredNum);
                                    // The row is replaced by a saved, non-editable row carrying
                                    // the quantity and piece label, so a second action 0 on it
                                    // leads to the delete branch.
                                    this.splitList.set(this.editPosition, new ShelfItem(obj.getLocationCode(), obj.getNum(), false, pieces.toString()));
                                    this.updateTotalText();
                                    if (this.mAdapterSpyw == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("mAdapterSpyw");
                                    }

                                    this.mAdapterSpyw.notifyItemChanged(this.editPosition);
                                } else {
                                    obj.setNum(enteredNum);
                                    CommonDialog.INSTANCE.showConfirmDialog(this, "提示", "架位已存在", "取消", "我知道了", null);
                                }
                            }
                        } else {
                            // The prompt also mentions supervision codes when mIsJgm is set,
                            // because the row's scan records are deleted with it.
                            CommonDialog.INSTANCE.showConfirmDialog(this, "删除拆分", "确认删除货架拆分明细" + (new StringBuilder()).append(this.mIsJgm ? "和监管码" : "").append("？").toString(), "取消", "删除", new Function2<Integer, String, Unit>() {
                                @Override
                                public Unit invoke(Integer which, String text) {
                                    // The delete runs only when the dialog reports 1; anything
                                    // else leaves the row and store as they are.
                                    if (which == 1) {
                                        SpywSplitActivity.this.spywDbHelper.deleteSplit(SpywSplitActivity.this.itemId, SpywSplitActivity.this.originLocation, SpywSplitActivity.this.batchCode, obj.getLocationCode());
                                        // Scan records are keyed as itemId + palletCode + "+" +
                                        // location + "|" + originLocation; for example "A1", "P9",
                                        // "B2", "C3" give "A1P9+B2|C3". The same key is built for
                                        // action 2 and after upload.
                                        SpywSplitActivity.this.spywDbHelper.deleteScanRecords(SpywSplitActivity.this.itemId + SpywSplitActivity.this.palletCode + "+" + obj.getLocationCode() + "|" + SpywSplitActivity.this.originLocation, "0");
                                        // Removes by the position captured when the action began,
                                        // then refreshes totals so the freed quantity can be
                                        // reassigned.
                                        SpywSplitActivity.this.splitList.remove(position);
                                        // A row before the stopped upload chain shifts the rows
                                        // still to send down by one.
                                        if (position < SpywSplitActivity.this.currentIndex) {
                                            --SpywSplitActivity.this.currentIndex;
                                        }
                                        SpywSplitActivity.this.mAdapterSpyw.notifyDataSetChanged();
                                        SpywSplitActivity.this.updateTotalText();
                                    }
                                    return Unit.INSTANCE;
                                }
                            });
                        }
                    }
                }
            }
        } else if (action != 1) {
            if (action == 2) {
                try {
                    Bundle bundle = new Bundle();
                    StringBuilder keyBuilder = new StringBuilder();
                    keyBuilder.append(this.itemId);
                    keyBuilder.append(this.palletCode);
                    keyBuilder.append("+");
                    keyBuilder.append(this.splitList.get(this.editPosition).getLocationCode());
                    keyBuilder.append('|');
                    keyBuilder.append(this.originLocation);
                    // Packs the scan key, pallet, item, the four packaging factors and the row's
                    // quantity for the supervision-code screen opened through AppServices.
                    JgmDatas jgmDatas = new JgmDatas(keyBuilder.toString(), this.palletCode, this.itemId, "0", "上传监管码数据", "商品移库扫码", this.mDbz, this.mZbz, this.mXbz, this.mSbz, this.splitList.get(this.editPosition).getNum());
                    bundle.putSerializable("data", (Serializable) jgmDatas);
                    bundle.putBoolean("is_jgmnum", this.mIsJgmNum);
                    AppServices.instance.getJgmApi().onActivity(this.getSelf(), bundle);
                } catch (NumberFormatException e) {
                    ToastKt.showToast(this, "请检查大包装、中包装、小包装、数量的格式是否正确？");
                }
            }
        } else {
            // Request code 0; onActivityResult puts the "result" extra into the row at
            // editPosition.
            this.startActivityForResult(new Intent(this, Sao1SaoActivity.class), 0);
        }

    }

    /**
     * Adapter callback entry point: unboxes position and action and forwards to handleItemAction.
     */
    @Override
    public Object invoke(Object item, Object position, Object action) {
        this.handleItemAction((ShelfItem) item, ((Number) position).intValue(), ((Number) action).intValue());
        return Unit.INSTANCE;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Intrinsics.checkParameterIsNotNull(menu, "menu");
        this.getMenuInflater().inflate(R.menu.menu_text_update_value, menu);
        MenuItem item = menu.findItem(R.id.update);
        SpannableString title = new SpannableString(item.getTitle());
        // A color of -1 is opaque white in ARGB, applied to the whole update title.
        title.setSpan(new ForegroundColorSpan(-1), 0, title.length(), 0);
        item.setTitle(title);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        int menuId = item.getItemId();
        if (menuId == android.R.id.home) {
            this.finish();
        } else if (menuId == R.id.update) {
            Feedback.playSound(this);
            // The upload chain begins at row 0, or after a failure at the row where it stopped, so
            // rows already accepted are not sent again; each later row is sent only after
            // onActionPerformed accepts the previous response.
            if (this.splitList.size() > this.currentIndex) {
                // With both supervision flags set, a non-empty warning from the store stops the
                // upload before anything is sent.
                if (this.mIsJgm && this.mIsJgmNum) {
                    ScanDao dbHelper = this.spywDbHelper;
                    if (this.spywDbHelper == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("spywDbHelper");
                    }

                    String warning = dbHelper.findUnscannedWarning(this.itemId, this.palletCode, this.originLocation);
                    if (warning.length() > 0) {
                        ToastKt.showToast(this, warning);
                        return true;
                    }
                }

                // Sends the current row's quantity and location along with item, location id, batch
                // and the timestamp from the intent.
                this.getPresenter().updateStock(this.itemId, this.locationId, this.batchCode, this.timeStamp, this.splitList.get(this.currentIndex).getNum(), this.splitList.get(this.currentIndex).getLocationCode());
            } else {
                ToastKt.showToast(this, "没有拆分记录，无法更新");
            }
        }

        return true;
    }

    @Override
    public void onActionPerformed(Object any) throws JSONException {
        Intrinsics.checkParameterIsNotNull(any, "any");
        JSONObject json = new JSONArray(new Gson().toJson(any)).getJSONArray(0).getJSONObject(0);
        String result;
        if (json.has("error")) {
            result = json.getString("error");
        } else if (json.has("Column1")) {
            result = json.getString("Column1");
        } else {
            result = "";
        }

        Intrinsics.checkExpressionValueIsNotNull(result, "result");
        // Success means the message contains the success marker or equals "1"; anything else is
        // shown in a dialog and the chain stops at the current row.
        if (!StringsKt.contains(result, "成功", false) && !Intrinsics.areEqual(result, "1")) {
            CommonDialog.INSTANCE.showConfirmDialog(this, "提示", result, "取消", "知道了", null);
        } else {
            // upload the next split that has a location, or clean up once all are done
            ++this.currentIndex;
            // Rows with no location are skipped, so an unplaced empty row is never uploaded after
            // the first.
            while (this.currentIndex < this.splitList.size() && this.splitList.get(this.currentIndex).getLocationCode().length() == 0) {
                ++this.currentIndex;
            }

            if (this.currentIndex < this.splitList.size()) {
                this.getPresenter().updateStock(this.itemId, this.locationId, this.batchCode, this.timeStamp, this.splitList.get(this.currentIndex).getNum(), this.splitList.get(this.currentIndex).getLocationCode());
            } else {
                ToastKt.showToast(this, result);
                this.finished = true;
                ScanDao dbHelper = this.spywDbHelper;
                if (this.spywDbHelper == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("spywDbHelper");
                }

                // After the last row succeeds, the stored splits for this batch and each row's
                // scan records are deleted, so reopening the screen starts clean.
                dbHelper.deleteSplitsByBatch(this.itemId, this.originLocation, this.batchCode);
                Iterator<ShelfItem> iterator = this.splitList.iterator();

                while (iterator.hasNext()) {
                    ShelfItem item = iterator.next();
                    dbHelper = this.spywDbHelper;
                    if (this.spywDbHelper == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("spywDbHelper");
                    }

                    // The same key shape used by the delete prompt in handleItemAction.
                    String scanKey = this.itemId + this.palletCode + "+" + item.getLocationCode() + '|' + this.originLocation;
                    dbHelper.deleteScanRecords(scanKey, "0");
                }

                this.splitList.clear();
                if (this.mAdapterSpyw == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mAdapterSpyw");
                }

                this.mAdapterSpyw.notifyDataSetChanged();
                // Closes this screen and, through ActivityManager, the details and search screens
                // that lead here.
                this.finish();
                ActivityManager.finishActivity(ActivityManager.getActivityOfClass(SpywDetailsActivity.class));
                ActivityManager.finishActivity(ActivityManager.getActivityOfClass(SpywSearchActivity.class));
            }
        }

    }

    /**
     * Any returned intent with a "result" extra updates the location of the row from the last item
     * action; a cancelled scan with no data changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.editPosition != -1 && data != null) {
            ShelfItem item = this.splitList.get(this.editPosition);
            String scanned = data.getStringExtra("result");
            Intrinsics.checkExpressionValueIsNotNull(scanned, "data.getStringExtra(\"result\")");
            item.setLocationCode(scanned);
            if (this.mAdapterSpyw == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdapterSpyw");
            }

            this.mAdapterSpyw.notifyItemChanged(this.editPosition);
        }

    }

    /**
     * Looks up a view once and caches it by id. A null result is stored too, but since get then
     * returns null, the lookup is simply repeated next time.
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
    public void _$_clearFindViewByIdCache() {
        if (this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }

    }
}
