/*
 * Shows the goods at one shelf location as a locked table and lets the user open each row to enter
 * a count. initView reads jwh, builds the table over the shared rows list and asks
 * LocationGoodsPresenter for the goods. showStockList turns the response into LockItem rows. A
 * cell tap or the automatic open starts StockingDetailsActivity with requestCode. onActivityResult
 * writes the returned count back into the same rows and redraws. The presenter is created and
 * attached on first use, and closeMvp detaches it.
 */
package com.zalrivik.task_zxpd.ui.activity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.zalrivik.basics.base.BaseActivity;
import com.zalrivik.basics.callbacks.LoadingListener;
import com.zalrivik.basics.utils.FieldChecker;
import com.zalrivik.basics.utils.TableBuilder;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.basics.view.MultipleStatusView;
import com.zalrivik.task_zxpd.R;
import com.zalrivik.task_zxpd.popup.InventoryRowParser;
import com.zalrivik.task_zxpd.presenter.LocationGoodsPresenter;
import com.zalrivik.task_zxpd.ui.view.StockListView;
import com.zalrivik.ui.dialog.CommonDialog;
import com.zalrivik.ui.locktableview.LockItem;
import com.zalrivik.ui.locktableview.LockTableView;
import com.zalrivik.ui.toast.ToastKt;
import com.zalrivik.ui.util.Feedback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public final class SpActivity extends BaseActivity implements StockListView {
    /**
     * Id-to-View cache, created on first lookup and emptied by _$_clearFindViewByIdCache.
     */
    private HashMap _$_findViewCache;

    public void _$_clearFindViewByIdCache() {
        if (_$_findViewCache != null) {
            _$_findViewCache.clear();
        }
    }

    public View _$_findCachedViewById(int viewId) {
        if (_$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        // A null lookup is stored too, so an id not found is searched again on every call.
        View view = (View)this._$_findViewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this._$_findViewCache.put(viewId, view);
        }

        return view;
    }

    /**
     * PresenterFactory, built in the constructor, creates the presenter and attaches this activity
     * the first time getPresenter runs.
     */
    private final Lazy presenterLazy;
    private final LocationGoodsPresenter getPresenter() {
        Lazy lazy = this.presenterLazy;
        KProperty property = $$delegatedProperties[0];
        return (LocationGoodsPresenter)lazy.getValue();
    }
    /**
     * Shared by the table, the cell listener and onActivityResult. Content needs more than one
     * row, and results at position 0 are ignored, so entry 0 never receives a count.
     */
    private final ArrayList<LockItem> rows;

    /**
     * Comes from the is_shop login flag. It selects the column for returned counts (3 for shops, 4
     * otherwise) and turns off the automatic detail open.
     */
    private boolean isShop;

    @Override
    public void showStockList(Object any) throws JSONException {
        Intrinsics.checkParameterIsNotNull(any, "any");
        // The payload is converted through Gson to JSON text, and only its first inner array is
        // used, so it must be an array whose first element is the row array.
        JSONArray array = (new JSONArray(new Gson().toJson(any))).getJSONArray(0);
        // When checkFields returns true for the first object, this returns and leaves the previous
        // rows and status view unchanged.
        if (array.length() > 0 && (new FieldChecker()).checkFields(this, array.getJSONObject(0), "shpshl",
                "zhmshl", "spid", "pici", "jwh", "pihao", "spmch", "shengccj", "dw", "jlgg", "pizhwh", "hw")) {
            return;
        }

        // Rows are cleared and refilled in place, so the table and the listener keep referring to
        // the same list.
        this.rows.clear();

        ArrayList<LockItem> target = this.rows;
        InventoryRowParser parser = new InventoryRowParser();
        target.addAll((Collection)
                parser.buildRowsWithFlag(array, this.isShop));
        if (this.rows.size() > 1) {
            // Exactly two rows means one item after entry 0. Outside shop mode, with
            // autoOpenDetail set, its detail screen opens at once.
            if (this.rows.size() == 2 && !this.isShop
                && this.autoOpenDetail) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("list",
                        this.rows.get(1));
                bundle.putInt("position", 1);
                this.startActivityForResult((new Intent(this
                                .getSelf(), StockingDetailsActivity.class))
                        .putExtras(bundle), this.requestCode);
            }

            LockTableView table = this.tableView;
            if (table != null) {
                table.setData(this.rows);
            }

            ((MultipleStatusView)_$_findCachedViewById(R.id.msv)).showContent();
            return;
        }
        ((MultipleStatusView)_$_findCachedViewById(R.id.msv)).showEmptyMessage("没有盘点缓存");
    }

    @Override
    public void closeMvp() {
        this.getPresenter().detachView();
    }


    @Override
    public void error(int code, String error_msg) {
        Intrinsics.checkParameterIsNotNull(error_msg, "error_msg");
        ToastKt.showToast(this, error_msg);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_sp;
    }


    @Override
    public void initView() {
        // isShop is set before the table and the request, so showStockList and onActivityResult
        // see the final mode.
        this.isShop = (new UserPrefs()).isLoginFlag("is_shop");
        String jwh = this.getIntent().getStringExtra("jwh");
        Intrinsics.checkExpressionValueIsNotNull(jwh, "intent.getStringExtra(\"jwh\")");
        // The location titles the toolbar, keys the presenter query and is forwarded when adding
        // goods.
        this.location = jwh;
        this.setToolBar("货位：" + this.location);
        TableBuilder builder = new TableBuilder();
        LinearLayout contentView = (LinearLayout)this._$_findCachedViewById(
                R.id.contentView);
        Intrinsics.checkExpressionValueIsNotNull(contentView, "contentView");
        LockTableView.OnCellClickListener listener = (LockTableView.OnCellClickListener)
                (new LockTableView.OnCellClickListener() {
            // Sends the tapped row and its position to StockingDetailsActivity; the same position
            // comes back in the result to choose the row to update.
            @Override
            public final void onCellClick(View view, int position) {
                Feedback.playSound(SpActivity.activityOf(SpActivity.this));
                Bundle bundle = new Bundle();
                bundle.putSerializable("list", (Serializable)SpActivity.getRows
                        (SpActivity.this).get(position));
                bundle.putInt("position", position);
                SpActivity.this.startActivityForResult((new Intent(SpActivity.activityOf(SpActivity.this),
                        StockingDetailsActivity.class)).putExtras(bundle),
                        SpActivity.getRequestCode(SpActivity.this));
            }
        });
        // The table is built over rows before the request, so the response only needs to refill
        // rows and call setData.
        LockTableView table = builder.build(contentView, this.rows, listener);
        this.tableView = table;
        this.getPresenter().queryLocationGoods(this.location);
    }


    @Override
    public void loading() {
        CommonDialog.INSTANCE.showLoading(this);
    }


    @Override
    public void stopLoad() {
        CommonDialog.INSTANCE.dismiss();
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with another request code, or without data, are ignored.
        if (requestCode != this.requestCode) {
            return;
        } else if (data == null) {
            return;
        }

        try {
            // In the two-row non-shop case this activity finishes on any result, but the code
            // below still runs and updates the row first.
            if (this.rows.size() == 2 && !this.isShop) {
                this.finish();
            }

            // A missing position defaults to -1 and, like 0, leaves the table untouched.
            int num = data.getIntExtra("position", -1);
            if (num <= 0) {
                return;
            }

            // The count is written as text into its column; for example 5.0F becomes "5.0".
            float quantity = data.getFloatExtra("num", 0.0F);
            String text;
            int position;
            if (this.isShop) {
                LockItem cell = this.rows.get(num).
                        getLockEntity().get(3);
                text = "" + quantity;
                cell.setName(text);
            } else {
                LockItem cell = this.rows.get(num).getLockEntity().get(4);
                text = "" + quantity;
                cell.setName(text);
            }

            // A count equal to zmnum highlights the row, and a non-zero count that differs marks
            // it as an error. For example, 5 vs 5 gives selected, 3 vs 5 gives error, and 0 vs 5
            // gives neither.
            float zmNum = data.getFloatExtra("zmnum", 0.0F);
            boolean highlight = quantity == zmNum;
            boolean error = quantity != 0.0F && quantity != zmNum;
            position = num;
            this.rows.get(position).setSelect(highlight);
            this.rows.get(position).setError(error);

            if (this.tableView != null) {
                this.tableView.setData(this.rows);
            }
        } catch (Exception ex) {
            String stackTraceString = Log.getStackTraceString((Throwable)ex);
            Intrinsics.checkExpressionValueIsNotNull(stackTraceString, "Log.getStackTraceString(e)");
            ToastKt.showToast(this, stackTraceString);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Intrinsics.checkParameterIsNotNull(menu, "menu");
        this.getMenuInflater().inflate(R.menu.menu_add_sp, menu);
        MenuItem item = menu.findItem(R.id.item_add);
        Intrinsics.checkExpressionValueIsNotNull(item, "item");
        CharSequence title = item.getTitle();
        SpannableString span = new SpannableString(title);
        span.setSpan(new ForegroundColorSpan(Color.WHITE), 0, span.length(), 0);
        item.setTitle(span);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        // The add item opens StockingAddSpActivity for the same location; the event still reaches
        // the superclass.
        if (item.getItemId() == R.id.item_add) {
            this.startActivity((new Intent(this,
                    StockingAddSpActivity.class)).putExtra("jwh", this.location));
        }
        return super.onOptionsItemSelected(item);
    }

    public SpActivity() {
        super();
        final class PresenterFactory extends Lambda<LocationGoodsPresenter> implements Function0<LocationGoodsPresenter> {
            PresenterFactory() {
                super(0);
            }

            @Override
            public final LocationGoodsPresenter invoke() {
                LocationGoodsPresenter presenter = new LocationGoodsPresenter();
                presenter.attachView(SpActivity.this);
                return presenter;
            }
        }
        this.presenterLazy = LazyKt.lazy(new PresenterFactory());
        this.rows = new ArrayList();
        // 1012 tags the detail launches, so onActivityResult can recognize its own results.
        this.requestCode = 1012;
        this.location = "";
        this.autoOpenDetail = true;
    }

    /**
     * These static accessors let the anonymous cell listener reach getSelf, rows and requestCode.
     */
    public static final Activity activityOf(SpActivity activity) {
        return activity.getSelf();
    }

    public static final ArrayList getRows(SpActivity activity) {
        return activity.rows;
    }

    public static final int getRequestCode(SpActivity activity) {
        return activity.requestCode;
    }  private boolean autoOpenDetail;private final int requestCode;private LockTableView tableView;private String location;

    
    static final KProperty[] $$delegatedProperties = new KProperty[]{Reflection.property1(
            (new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SpActivity.class), "presenter",
            "getPresenter()Lcom/zalrivik/task_zxpd/presenter/SearchPresenter;")))};

}
