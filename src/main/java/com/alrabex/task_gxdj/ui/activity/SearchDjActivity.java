/*
 * Lets the user search documents by number and routes the results. No match shows an empty state,
 * exactly one match opens DjXqActivity directly, and several fill a table whose rows open the
 * detail screen. Searches start from the button or the keyboard done action; both read the text
 * field and call GxPresenter.queryDj, whose reply lands in showResult. While the print-count
 * preference is still 0, a dialog asks whether updates need a count, and PrintCountSetter stores
 * the answer. Returning from a detail screen started with request code 101 shows the search prompt
 * again.
 */
package com.alrabex.task_gxdj.ui.activity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.alrabex.david.form.data.table.TableData;
import com.alrabex.david.form.core.SmartTable;
import com.alrabex.task_gxdj.R;
import com.alrabex.task_gxdj.presenter.GxPresenter;
import com.alrabex.task_gxdj.ui.view.DjView;
import com.alrabex.task_gxdj.table.JsonParser;
import com.alrabex.task_gxdj.table.TableStyle;
import com.zalrivik.basics.base.BaseActivity;
import com.zalrivik.basics.utils.InputUtils;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.basics.view.MultipleStatusView;
import com.zalrivik.ui.dialog.CommonDialog;
import com.zalrivik.ui.toast.ToastKt;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public final class SearchDjActivity extends BaseActivity implements DjView {
    static final KProperty[] $$delegatedProperties = {(KProperty) Reflection.property1(new PropertyReference1Impl(
            Reflection.getOrCreateKotlinClass(SearchDjActivity.class), "presenter",
            "getPresenter()Lcom/alrabex/task_gxdj/presenter/GxPresenter;"))};

    /**
     * The presenter is created and attached to this activity on first access and is shared by both
     * search triggers.
     */
    private final Lazy presenter$delegate = LazyKt.lazy((Function0)new Function0<GxPresenter>() {
        @Override
        public final GxPresenter invoke() {
            GxPresenter presenter = new GxPresenter();
            presenter.attachView((DjView)SearchDjActivity.this);
            return presenter;
        }
    });

    private GxPresenter getPresenter() {
        Lazy lazy = this.presenter$delegate;
        KProperty property = $$delegatedProperties[0];
        return (GxPresenter)lazy.getValue();
    }

    /**
     * Holds the latest search results; it is replaced on every reply and read by the row click
     * handler through resultsOf.
     */
    private JSONArray orderArray = new JSONArray();

    private HashMap _$_findViewCache;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_gxdj;
    }

    @Override
    public void initView() {
        this.setToolBar("搜索单据");
        // Styling is set on the table config once here, before any data arrives.
        TableStyle tableStyle = new TableStyle();
        Activity activity = this;
        SmartTable table = (SmartTable)this._$_findCachedViewById(R.id.st_order);
        Intrinsics.checkExpressionValueIsNotNull(table, "st_order");
        com.alrabex.david.form.core.TableConfig config = table.getConfig();
        Intrinsics.checkExpressionValueIsNotNull(config, "st_order.config");
        tableStyle.apply(activity, config);
        ((MultipleStatusView)this._$_findCachedViewById(R.id.msv_order)).showEmptyMessage("请搜索单据");
        ((Button)this._$_findCachedViewById(R.id.btn_search)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // The text is sent as typed, including empty or blank input, with no trimming.
                SearchDjActivity.this.getPresenter().queryDj((((EditText)SearchDjActivity.this._$_findCachedViewById(R.id.ed_search))).getText().toString());
            }
        });
        // The done action on the field runs the same search as the button.
        InputUtils.setOnDoneListener((EditText)this._$_findCachedViewById(R.id.ed_search), (InputUtils.ActionCallback)(new InputUtils.ActionCallback() {
            @Override
            public final void onAction() {
                SearchDjActivity.this.getPresenter().queryDj((((EditText)SearchDjActivity.this._$_findCachedViewById(R.id.ed_search))).getText().toString());
            }
        }));


       // 0 means no choice has been stored yet. PrintCountSetter only ever writes 1 or -1, so once
       // a choice is made the dialog stops appearing.
       if(new UserPrefs().getOtherDjgxInputNum()==0){
           CommonDialog.INSTANCE.showConfirmDialog(getSelf(), "提醒", "更新单据时是否需要输入打印份数，选择后可以在设置中修改", "不输入", "输入", PrintCountSetter.INSTANCE);
       }
    }

    @Override
    public void showResult(Object any) throws JSONException {
        Intrinsics.checkParameterIsNotNull(any, "any");
        ((EditText)this._$_findCachedViewById(R.id.ed_search)).setText("");
        // The field is cleared first, and then the reply is parsed. Gson serialises it, and the
        // first element of the resulting array is taken as the list of matches; for example,
        // [[{...},{...}]] yields two matches.
        JSONArray array = (new JSONArray(((new Gson()).toJson(any)))).getJSONArray(0);
        Intrinsics.checkExpressionValueIsNotNull(array, "JSONArray(Gson().toJson(any)).getJSONArray(0)");
        this.orderArray = array;
        if(this.orderArray.length() == 0) {
            ((MultipleStatusView)this._$_findCachedViewById(R.id.msv_order)).showEmpty(R.mipmap.no_order, "未检索到相关单据");
        } else if(this.orderArray.length() == 1) {
            // A single match skips the table and opens its detail directly, passing the object as
            // a JSON string.
            this.startActivityForResult((new Intent(this, DjXqActivity.class)).putExtra("object", this.orderArray.getJSONObject(0).toString()), 101);
        } else {
            // For several matches, JsonParser turns the array's JSON text into the rows handed
            // to the table.
            TableData tableData = TableData.create("明细", JsonParser.parse(this.orderArray.toString()));
            SmartTable table = (SmartTable)this._$_findCachedViewById(R.id.st_order);
            Intrinsics.checkExpressionValueIsNotNull(table, "st_order");
            table.setTableData((TableData)tableData);
            SmartTable orderTable = (SmartTable)this._$_findCachedViewById(R.id.st_order);
            Intrinsics.checkExpressionValueIsNotNull(orderTable, "st_order");
            // Each click opens the detail for orderArray's entry at the col index given to the
            // listener. The array is read at click time, so it reflects the latest reply.
            orderTable.getTableData().setOnRowClickListener((TableData.OnRowClickListener)(new TableData.OnRowClickListener() {
                @Override
                public void onClick(com.alrabex.david.form.data.column.Column column, Object value, int position, int col) {
                    try {
                        SearchDjActivity.this.startActivityForResult((new Intent(SearchDjActivity.this, DjXqActivity.class)).putExtra("object", SearchDjActivity.resultsOf(SearchDjActivity.this).getJSONObject(col).toString()), 101);
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                }

                // Rethrows a checked exception without declaring it
                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            }));
            ((MultipleStatusView)this._$_findCachedViewById(R.id.msv_order)).showContent();
        }
    }

    @Override
    public void error(int error_code, String error_msg) {
        Intrinsics.checkParameterIsNotNull(error_msg, "error_msg");
        ToastKt.showToast(this, error_msg);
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
    public void closeMvp() {
        this.getPresenter().detachView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from a detail screen started with 101 shows the search prompt again, whatever
        // the result code.
        if(requestCode == 101) {
            ((MultipleStatusView)this._$_findCachedViewById(R.id.msv_order)).showEmptyMessage("请搜索单据");
        }

    }

    public View _$_findCachedViewById(int viewId) {
        // Uses the same per-id view cache as the detail screen, and null lookups are retried on
        // the next call.
        if(this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View view = (View)this._$_findViewCache.get(Integer.valueOf(viewId));
        if(view == null) {
            view = this.findViewById(viewId);
            this._$_findViewCache.put(Integer.valueOf(viewId), view);
        }

        return view;
    }

    public void _$_clearFindViewByIdCache() {
        if(this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }

    }

    public static final GxPresenter getPresenter$p(SearchDjActivity activity) {
        return activity.getPresenter();
    }

    /**
     * Exposes orderArray to the row click listener.
     */
    public static final JSONArray resultsOf(SearchDjActivity activity) {
        return activity.orderArray;
    }
}
