/*
 * Shows a list of shelf positions for a document and hands the row the user picks back to the
 * calling screen. initView builds the adapter over itemList and asks the presenter to load rows
 * for the "djbh" and "jhdjbh" extras in the current sortOrder. The presenter answers through
 * onLoadedAt, which refills itemList in place and refreshes the adapter. A row tap reaches
 * onItemSelected through invoke and puts the row's fields into a result intent. The two sort
 * headers in onClick change sortOrder and run the same load again, so results always pass through
 * onLoadedAt.
 */
package com.zalrivik.task_agv.ui.activity.rk.v2;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.zalrivik.basics.base.BaseActivity;
import com.zalrivik.basics.utils.ImageLoader;
import com.zalrivik.basics.utils.NetworkUtils;
import com.zalrivik.basics.view.MultipleStatusView;
import com.zalrivik.task_agv.R;
import com.zalrivik.task_agv.adapter.SjJwhAdapter;
import com.zalrivik.task_agv.model.WarehouseLocation;
import com.zalrivik.task_agv.presenter.ShelfPositionPresenter;
import com.zalrivik.task_agv.ui.callback.IndexedJsonHandler;
import com.zalrivik.ui.dialog.CommonDialog;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SelectZhSjjwhActivity extends BaseActivity implements Function3, View.OnClickListener, IndexedJsonHandler {

    /**
     * Cache of views by id. It is created on the first lookup and emptied by
     * _$_clearFindViewByIdCache.
     */
    private HashMap _$_findViewCache;
    /**
     * Holds the presenter lazily; the first getPresenter call builds it through
     * PresenterInitializer, which also attaches this activity.
     */
    private final Lazy presenter$delegate;

    private final ShelfPositionPresenter getPresenter() {
        Lazy lazy = this.presenter$delegate;
        KProperty property = presenterProperties[0];
        return (ShelfPositionPresenter) lazy.getValue();
    }
    static final KProperty[] presenterProperties = {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SelectZhSjjwhActivity.class), "presenter", "getPresenter()Lcom/zalrivik/task_agv/presenter/ShelfPositionPresenter;"))};

    /**
     * The same list instance is given to the adapter in initView, so rows must be cleared and
     * refilled in place; assigning a new list would leave the adapter showing the old one.
     */
    private ArrayList<WarehouseLocation> itemList;
    private SjJwhAdapter adapter;
    /**
     * Stays null until a row is selected, so a close from onLoadedAt before any selection passes a
     * null data intent.
     */
    private Intent resultIntent;
    /**
     * Sort key sent with every load. It starts as "jwhdj_asc", and each header click switches it
     * between that header's _asc and _desc forms.
     */
    private String sortOrder;

    @Override
    public void loading() {
        CommonDialog.INSTANCE.showLoading(this);
    }

    @Override
    public void stopLoad() {
        CommonDialog.INSTANCE.dismiss();
    }

    @Override
    public Object invoke(Object o, Object o2, Object o3) {
        onItemSelected((WarehouseLocation) o,((Number) o2).intValue(),((Number) o3).intValue());
        return Unit.INSTANCE;
    }

    @Override
    public void onLoadedAt(int num, Object any) throws JSONException {
        Intrinsics.checkParameterIsNotNull(any, "any");
        if(num == 1){
            JSONArray arr;
            // Serialising with Gson and reparsing accepts any object that serialises to a JSON
            // array; anything else makes the JSONArray constructor throw JSONException.
            arr = new JSONArray((new Gson()).toJson(any));
            // a reload after changing the sort order replaces the previous rows
            itemList.clear();
            int length = arr.length();
            for (int i = 0; i < length; ++i) {
                JSONObject obj = arr.getJSONObject(i);
                WarehouseLocation item = new WarehouseLocation();
                // optString returns "" for a missing key, so every field ends up an empty string
                // rather than null and the following checks pass. The mapping is jwh→lot,
                // HuoJiaHao→batch, AGVhw→area, hw→zone, returnPodStrategy→bin, fjtbh→shelfNo,
                // remark→rowNo, iskuaceng→colNo.
                String jwh = obj.optString("jwh");
                Intrinsics.checkExpressionValueIsNotNull(jwh, "obj.optString(\"jwh\")");
                item.setLot(jwh);
                String huoJiaHao = obj.optString("HuoJiaHao");
                Intrinsics.checkExpressionValueIsNotNull(huoJiaHao, "obj.optString(\"HuoJiaHao\")");
                item.setBatch(huoJiaHao);
                String agvHw = obj.optString("AGVhw");
                Intrinsics.checkExpressionValueIsNotNull(agvHw, "obj.optString(\"AGVhw\")");
                item.setArea(agvHw);
                String hw = obj.optString("jwh");
                Intrinsics.checkExpressionValueIsNotNull(hw, "obj.optString(\"jwh\")");
                item.setZone(hw);
                String returnPodStrategy = obj.optString("returnPodStrategy");  //放回类型
                Intrinsics.checkExpressionValueIsNotNull(returnPodStrategy, "obj.optString(\"returnPodStrategy\")");
                item.setBin(returnPodStrategy);
                String fjtbh = obj.optString("fjtbh");
                Intrinsics.checkExpressionValueIsNotNull(fjtbh, "obj.optString(\"fjtbh\")");
                item.setShelfNo(fjtbh);
                String remark = obj.optString("remark");
                Intrinsics.checkExpressionValueIsNotNull(remark, "obj.optString(\"remark\")");
                item.setRowNo(remark);
                String iskuaceng = obj.optString("iskuaceng");
                Intrinsics.checkExpressionValueIsNotNull(iskuaceng, "obj.optString(\"iskuaceng\")");
                item.setColNo(iskuaceng); //跨层
                itemList.add(item);
            }
            // The adapter is only created in initView, so a load that arrives before initView
            // would throw here.
            SjJwhAdapter sjJwhAdapter = this.adapter;
            if(sjJwhAdapter == null)
                Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
            sjJwhAdapter.notifyDataSetChanged();

            // An empty result replaces the list with the status view's empty message.
            if (itemList.size() > 0) {
                ((MultipleStatusView) _$_findCachedViewById(R.id.msv_tp)).showContent();
            } else {
                ((MultipleStatusView) _$_findCachedViewById(R.id.msv_tp)).showEmptyMessage("没有相关任务");
            }
        }else{
            setResult(0, this.resultIntent);
            finish();
        }
    }

    /**
     * The row is read from itemList by position i, not from obj. When no network is available the
     * tap does nothing and the screen stays open.
     */
    public void onItemSelected(WarehouseLocation obj, int i, int ii) {
        Intrinsics.checkParameterIsNotNull(obj, "obj");

        if (NetworkUtils.isNetworkAvailable()) {
            // A fresh intent on each selection means no extras carry over from an earlier tap.
            resultIntent = new Intent();
            Intent intent = this.resultIntent;
            if (intent == null)
                Intrinsics.throwNpe();
            // Keys differ from the JSON names: a row whose HuoJiaHao was "A" is returned as extra
            // "hjw" = "A", and jwh, AGVhw, hw, returnPodStrategy, fjtbh and iskuaceng come back as
            // "jwh", "agvhw", "hw", "returnPodStrategy", "fjtbh" and "iskuaceng". The remark
            // stored in rowNo is not returned.
            intent.putExtra("hjw", itemList.get(i).getBatch());
            intent = this.resultIntent;
            if (intent == null)
                Intrinsics.throwNpe();
            intent.putExtra("jwh", itemList.get(i).getLot());
            intent = this.resultIntent;
            if (intent == null)
                Intrinsics.throwNpe();
            intent.putExtra("agvhw", itemList.get(i).getArea());
            intent = this.resultIntent;
            if (intent == null)
                Intrinsics.throwNpe();
            intent.putExtra("hw", itemList.get(i).getZone());
            intent = this.resultIntent;
            if (intent == null)
                Intrinsics.throwNpe();
            intent.putExtra("returnPodStrategy", itemList.get(i).getBin());
            intent = this.resultIntent;
            if (intent == null)
                Intrinsics.throwNpe();
            intent.putExtra("fjtbh", itemList.get(i).getShelfNo());
            intent = this.resultIntent;
            if (intent == null)
                Intrinsics.throwNpe();
            intent.putExtra("iskuaceng", itemList.get(i).getColNo());
            // Result code 0 is also used by the non-list branch of onLoadedAt, so the caller can
            // tell a selection only by the extras.
            setResult(0, this.resultIntent);
            finish();
        }
    }

    @Override
    public void initView() {
        setToolBar("选择上架架位号");
        adapter = new SjJwhAdapter(this, itemList);
        SjJwhAdapter sjJwhAdapter = adapter;
        if(sjJwhAdapter == null)
            Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
        sjJwhAdapter.setItemListener(this);
        ((LinearLayout) _$_findCachedViewById(R.id.ll_hwdj)).setOnClickListener(this);
        ((LinearLayout) _$_findCachedViewById(R.id.ll_fz)).setOnClickListener(this);
        ((RecyclerView) _$_findCachedViewById(R.id.rv_tp)).setLayoutManager(new LinearLayoutManager(this));
        ((RecyclerView) _$_findCachedViewById(R.id.rv_tp)).setAdapter(adapter);
        ((MultipleStatusView) _$_findCachedViewById(R.id.msv_tp)).showContent();
        // The first load uses the initial sortOrder, "jwhdj_asc".
        ShelfPositionPresenter presenter = getPresenter();
        String djbh = getIntent().getStringExtra("djbh");
        Intrinsics.checkExpressionValueIsNotNull(djbh, "intent.getStringExtra(\"djbh\")");
        String jhdjbh = getIntent().getStringExtra("jhdjbh");
        Intrinsics.checkExpressionValueIsNotNull(jhdjbh, "intent.getStringExtra(\"jhdjbh\")");
        presenter.loadShelfNumber(djbh, jhdjbh, sortOrder);
    }

    @Override
    public void error(int i, String error_msg) {
        Intrinsics.checkParameterIsNotNull(error_msg, "error_msg");
        ((MultipleStatusView) _$_findCachedViewById(R.id.msv_tp)).showEmptyMessage(error_msg);
    }

    @Override
    public void closeMvp() {
        // Detaches this activity from the presenter so later callbacks no longer reach it.
        getPresenter().detachView();
    }

    @Override
    public void onClick(View v) {
        Integer id = v != null ? v.getId() : null;
        int i = R.id.ll_hwdj;
        if (id != null && id.intValue() == i) {
            int sortIcon;
            Context context;
            if (Intrinsics.areEqual(sortOrder, "jwhdj_asc")) {
                sortOrder = "jwhdj_desc";
                sortIcon = R.drawable.ic_sort_down;
                context = this;
            } else {
                sortOrder = "jwhdj_asc";
                sortIcon = R.drawable.ic_sort_up;
                context = this;
            }
            ImageLoader.setImageResource(context, sortIcon, (ImageView) _$_findCachedViewById(R.id.iv_hwdj));
            ImageLoader.setImageResource(this, R.drawable.ic_sort_normal, (ImageView) _$_findCachedViewById(R.id.iv_fz));
            ShelfPositionPresenter presenter = getPresenter();
            String djbh = getIntent().getStringExtra("djbh");
            Intrinsics.checkExpressionValueIsNotNull(djbh, "intent.getStringExtra(\"djbh\")");
            String jhdjbh = getIntent().getStringExtra("jhdjbh");
            Intrinsics.checkExpressionValueIsNotNull(jhdjbh, "intent.getStringExtra(\"jhdjbh\")");
            presenter.loadShelfNumber(djbh, jhdjbh, sortOrder);
        }
        // Same toggle for ll_fz. For example, after ll_hwdj set "jwhdj_desc", a click here gives
        // "fz_asc" because the value was not "fz_asc".
        int i3 = R.id.ll_fz;
        if (id != null && id.intValue() == i3) {
            int sortIcon;
            Context context;
            if (Intrinsics.areEqual(sortOrder, "fz_asc")) {
                sortOrder = "fz_desc";
                sortIcon = R.drawable.ic_sort_down;
                context = this;
            } else {
                sortOrder = "fz_asc";
                sortIcon = R.drawable.ic_sort_up;
                context = this;
            }
            ImageLoader.setImageResource(context, sortIcon, (ImageView) _$_findCachedViewById(R.id.iv_fz));
            ImageLoader.setImageResource(this, R.drawable.ic_sort_normal, (ImageView) _$_findCachedViewById(R.id.iv_hwdj));
            ShelfPositionPresenter presenter = getPresenter();
            String djbh = getIntent().getStringExtra("djbh");
            Intrinsics.checkExpressionValueIsNotNull(djbh, "intent.getStringExtra(\"djbh\")");
            String jhdjbh = getIntent().getStringExtra("jhdjbh");
            Intrinsics.checkExpressionValueIsNotNull(jhdjbh, "intent.getStringExtra(\"jhdjbh\")");
            presenter.loadShelfNumber(djbh, jhdjbh, sortOrder);
            int i5 = R.drawable.dra_sx_lvse_jb_radio_4;
        }
    }

    @Override
    public int getLayoutId() {
        // Layout inflated by the base activity; it must contain every view id this class looks up.
        return R.layout.activity_select_sj_jwh;
    }

    public void _$_clearFindViewByIdCache() {
        if (_$_findViewCache != null) {
            _$_findViewCache.clear();
        }
    }

    public View _$_findCachedViewById(int i) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }
        View child = (View) _$_findViewCache.get(i);
        if (child == null) {
            child = this.findViewById(i);
            _$_findViewCache.put(i, child);
        }
        return child;
    }

    {
        // The instance initializer runs at construction, so the list, the sort key and the lazy
        // presenter exist before initView runs.
        itemList = new ArrayList();
        sortOrder = "jwhdj_asc";
        presenter$delegate = LazyKt.lazy(new SelectZhSjjwhActivity.PresenterInitializer(this));
    }


    /**
     * Builds the presenter for the lazy holder. The constructor argument is not kept; attachView
     * uses the enclosing activity instead.
     */
    class PresenterInitializer extends Lambda<ShelfPositionPresenter> implements Function0<ShelfPositionPresenter> {
        PresenterInitializer(SelectZhSjjwhActivity activity) {
            super(0);
        }

        public final ShelfPositionPresenter invoke() {
            ShelfPositionPresenter presenter = new ShelfPositionPresenter();
            // Attaching routes the presenter's loading, onLoadedAt and error callbacks to this
            // activity.
            presenter.attachView(SelectZhSjjwhActivity.this);
            return presenter;
        }
    }
}
