/*
 * Shows one replenishment bill, whose number comes from the djbh intent extra, and lets the user
 * upload its rows one at a time. initView asks the presenter for the summary. showDetails (summary
 * loaded) sets the title, builds the adapter and then requests details; showLoadError (summary
 * failed) sets a failure title and also requests details. showItems refills the shared items list.
 * A row upload travels from the adapter through invoke and onUploadItem to the presenter, and
 * onUploadResult removes the row when the reply reports success.
 */
package com.alrabex.task_bhsj.ui.activity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.alrabex.task_bhsj.R;
import com.alrabex.task_bhsj.adapter.MxAdapter;
import com.alrabex.task_bhsj.model.ProductItem;
import com.alrabex.task_bhsj.parser.ResponseParser;
import com.alrabex.task_bhsj.presenter.OrderDetailPresenter;
import com.alrabex.task_bhsj.ui.view.ReplenishmentDetailsView;
import com.zalrivik.basics.base.BaseActivity;
import com.zalrivik.basics.callbacks.LoadingListener;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.basics.view.MultipleStatusView;
import com.zalrivik.ui.dialog.CommonDialog;
import com.zalrivik.ui.toast.ToastKt;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function3 is implemented so the activity itself can be registered as the adapter's upload
 * listener.
 */
public final class ReplenishmentDetailsActivity extends BaseActivity implements ReplenishmentDetailsView, Function3 {
    /**
     * Null until showDetails or showLoadError runs. Each later use checks for null and passes the
     * name mAdapter to Intrinsics.throwUninitializedPropertyAccessException.
     */
    private MxAdapter adapter;
    private String djbh = "";
    /**
     * The same list instance is handed to MxAdapter, so clear, addAll and remove here change what
     * the adapter shows. Each change must be followed by notifyDataSetChanged.
     */
    private ArrayList<ProductItem> items = new ArrayList<>();
    /**
     * The presenter is created on the first getPresenter() call, not at construction.
     */
    private final Lazy presenter$delegate = LazyKt.lazy(new PresenterInitializer());
    /**
     * Created on first lookup in _$_findCachedViewById.
     */
    private HashMap viewCache;

    // Creates the presenter on first use and attaches this screen to it.
    private final class PresenterInitializer extends Lambda<OrderDetailPresenter> implements Function0<OrderDetailPresenter> {
        PresenterInitializer() {
            super(0);
        }

        @Override
        public final OrderDetailPresenter invoke() {
            OrderDetailPresenter presenter = new OrderDetailPresenter();
            // Attaching inside the initializer means every getPresenter() caller gets a presenter
            // already bound to this view.
            presenter.attachView((ReplenishmentDetailsView) ReplenishmentDetailsActivity.this);
            return presenter;
        }
    }

    private final OrderDetailPresenter getPresenter() {
        return (OrderDetailPresenter) this.presenter$delegate.getValue();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_replenishment_details;
    }

    @Override
    public void initView() {
        setToolBar("补货上架");
        String djbh = getIntent().getStringExtra("djbh");
        Intrinsics.checkExpressionValueIsNotNull(djbh, "intent.getStringExtra(\"djbh\")");
        this.djbh = djbh;
        // Starts the load chain; detail loading is triggered from whichever summary callback
        // fires.
        getPresenter().loadSummary(this.djbh);
    }

    @Override
    public void loading() {
        CommonDialog.INSTANCE.showLoading(getSelf());
    }

    @Override
    public void showLoadError(int code, String errorMsg) {
        Intrinsics.checkParameterIsNotNull(errorMsg, "error_msg");
        TextView textView = (TextView) _$_findCachedViewById(R.id.tv_bh_title);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tv_bh_title");
        textView.setText("汇总获取失败！单据编号：" + this.djbh);
        // The adapter is built here too, since showDetails does not run on this path.
        attachAdapter();
        // A failed summary does not stop the item list from being requested.
        getPresenter().loadDetail(this.djbh);
    }

    @Override
    public void stopLoad() {
        CommonDialog.INSTANCE.dismiss();
    }

    @Override
    public void showError(int code, String errorMsg) {
        Intrinsics.checkParameterIsNotNull(errorMsg, "error_msg");
        ((MultipleStatusView) _$_findCachedViewById(R.id.msv)).showError(errorMsg);
    }

    @Override
    public void error(int code, String errorMsg) {
        Intrinsics.checkParameterIsNotNull(errorMsg, "error_msg");
        // Short toast: the trailing 0, 2, null arguments select the default duration.
        ToastKt.showToast(this, "提示失败：" + errorMsg);
    }

    @Override
    public void showDetails(Object response) throws JSONException {
        Intrinsics.checkParameterIsNotNull(response, "any");
        // The response is re-serialized with Gson and parsed as a nested array. For a reply like
        // [[{"Tips":"x"}]], element 0 of array 0 supplies the title "x".
        JSONArray array = new JSONArray(new Gson().toJson(response));
        JSONObject first = array.getJSONArray(0).getJSONObject(0);
        TextView textView = (TextView) _$_findCachedViewById(R.id.tv_bh_title);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tv_bh_title");
        textView.setText(first.getString("Tips"));
        attachAdapter();
        // Details are requested only after the adapter exists, so showItems finds it set on this
        // path.
        getPresenter().loadDetail(this.djbh);
    }

    /** The adapter wraps the items list, which showItems fills later. */
    private void attachAdapter() {
        MxAdapter mxAdapter = new MxAdapter(this, this.items);
        // Whether rows show a shelf-number input field is decided by UserPrefs.isBhsjInputJwh().
        mxAdapter.setShowInput(new UserPrefs().isBhsjInputJwh());
        // Uploads requested from a row arrive in invoke below.
        mxAdapter.setItemListener(this);
        this.adapter = mxAdapter;
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.rv);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rv");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter((RecyclerView.Adapter) mxAdapter);
    }

    @Override
    public void showItems(Object item) throws JSONException {
        Intrinsics.checkParameterIsNotNull(item, "any");
        // Only the first inner array of the reply holds the rows.
        JSONArray array = new JSONArray(new Gson().toJson(item)).getJSONArray(0);
        // Clearing first replaces the old rows instead of appending duplicates on a reload.
        this.items.clear();
        ArrayList arrayList = this.items;
        ResponseParser responseParser = new ResponseParser();
        Activity self = getSelf();
        Intrinsics.checkExpressionValueIsNotNull(array, "array");
        arrayList.addAll(responseParser.parseRestockItems(self, array));
        // An empty parse shows the "no order details" empty state instead of the list.
        if (this.items.size() > 0) {
            ((MultipleStatusView) _$_findCachedViewById(R.id.msv)).showContent();
        } else {
            ((MultipleStatusView) _$_findCachedViewById(R.id.msv)).showEmptyMessage("未查询到订单明细，请检查订单是否正确！");
        }
        MxAdapter adapter = this.adapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onUploadResult(Object data, ProductItem row) throws JSONException {
        Intrinsics.checkParameterIsNotNull(data, "any");
        // The first object of the first inner array holds the is_force flag read below.
        JSONObject first = new JSONArray(new Gson().toJson(data)).getJSONArray(0).getJSONObject(0);
        String message = new ResponseParser().parseErrorMessage(data);
        // The row is removed only when the parsed message passes the 成功 check; row is the item
        // the adapter reported when the upload was requested.
        if (StringsKt.contains(message, "成功", false)) {
            this.items.remove(row);
            MxAdapter adapter = this.adapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            }
            adapter.notifyDataSetChanged();
        }
        // A reply without is_force counts as y (the comparison ignores case), so the message is
        // shown in a dialog; any other value shows only a toast.
        if (StringsKt.equals(first.optString("is_force", "y"), "y", true)) {
            // Closes the screen once no items are left after the dialog.
            final class OnDialogResult extends Lambda implements Function2 {
                OnDialogResult() {
                    super(2);
                }

                @Override
                public Object invoke(Object index, Object text) {
                    invoke(((Number) index).intValue(), (String) text);
                    return Unit.INSTANCE;
                }

                public final void invoke(int index, String text) {
                    Intrinsics.checkParameterIsNotNull(text, "<anonymous parameter 1>");
                    // Both dialog buttons take this path, since the button index is ignored. The
                    // screen closes only once the last row has been removed.
                    if (ReplenishmentDetailsActivity.this.items.size() == 0) {
                        ReplenishmentDetailsActivity.this.finish();
                    }
                }
            }
            CommonDialog.INSTANCE.showConfirmDialog(this, "提示", message, "取消", "我知道了", new OnDialogResult());
        } else {
            ToastKt.showToast(this, message);
        }
    }

    @Override
    public void closeMvp() {
        // Releases this view from the presenter.
        getPresenter().detachView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_see_kjw, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        if (item.getItemId() == R.id.item_kjw) {
            // The shelf-view screen opens with is_can_sj set to true and jwh set to the first
            // row's mining area, or "" when the list is empty.
            startActivity(new Intent(this, SeeKjwActivity.class).putExtra("is_can_sj", true).putExtra("jwh", this.items.size() > 0 ? ((ProductItem) this.items.get(0)).getMiningArea() : ""));
        }
        return super.onOptionsItemSelected(item);
    }
    public View _$_findCachedViewById(int id) {
        // A view that is not found is stored as null, so the get below misses again and
        // findViewById is retried on the next call.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        view = findViewById(id);
        this.viewCache.put(Integer.valueOf(id), view);
        return view;
    }
    public void _$_clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    public void onUploadItem(ProductItem productItem, int position, int type) {
        Intrinsics.checkParameterIsNotNull(productItem, "obj");
        // The presenter's jwh argument receives getPutRegNo() and its djsn argument receives
        // getReviewer(). The adapter's type value is not used.
        getPresenter().uploadDetail(this.djbh, productItem.getPutRegNo(), productItem.getReviewer(), productItem);
    }

    // Called by the adapter when an item is to be uploaded.
    @Override
    public Object invoke(Object item, Object position, Object type) {
        // Unboxes the adapter's generic arguments and forwards them; the return value carries no
        // data.
        onUploadItem((ProductItem) item, ((Number) position).intValue(), ((Number) type).intValue());
        return Unit.INSTANCE;
    }
}
