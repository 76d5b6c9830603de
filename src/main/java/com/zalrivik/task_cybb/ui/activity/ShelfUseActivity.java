/*
 * Shows storage-location occupancy for one warehouse as a column chart with a scrollable preview
 * strip, and lets the user switch warehouses. initView reads the stored warehouse id, labels the
 * legend and asks the presenter for occupancy; showOccupancy turns the reply into parallel lists
 * of columns, preview columns and axis labels that bindCharts, setupPreviewViewport and the touch
 * listener all index by the same position. The menu item asks for the warehouse list,
 * showWarehouses opens SelectActivity, and onActivityResult refreshes the title and reloads
 * occupancy for the newly stored id.
 */
package com.zalrivik.task_cybb.ui.activity;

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
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalrivik.basics.base.BaseActivity;
import com.zalrivik.basics.callbacks.LoadingListener;
import com.zalrivik.basics.utils.FieldChecker;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.basics.view.MultipleStatusView;
import com.zalrivik.task_cybb.R;
import com.zalrivik.task_cybb.chart.ChartDataFactory;
import com.zalrivik.task_cybb.presenter.LocationOccupancyPresenter;
import com.zalrivik.task_cybb.ui.contract.ShelfUseView;
import com.zalrivik.ui.bean.DetailItem;
import com.zalrivik.ui.dialog.CommonDialog;
import com.zalrivik.ui.toast.ToastKt;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.listener.ColumnChartOnValueSelectListener;
import lecho.lib.hellocharts.listener.ViewportChangeListener;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.PreviewColumnChartView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ShelfUseActivity
extends BaseActivity
implements ShelfUseView {
    /**
     * Property reference for the presenter delegate; getPresenter reads entry 0, but only
     * presenterLazy supplies the value.
     */
    static final KProperty[] propertyDelegates;
    private HashMap _$_findViewCache;
    /**
     * Built through ShelfPresenterInitializer on first access, so the first getPresenter call also
     * attaches this activity as the presenter's view.
     */
    private final Lazy presenterLazy;
    /**
     * Colour resource for the first subcolumn of every column and for the first legend marker, so
     * bars and legend match.
     */
    private final int toolbarColorRes;
    /**
     * Colour resource for the second subcolumn of every column and for the second legend marker.
     */
    private final int highlightColorRes;
    /**
     * Legend text that ColumnTouchListener also uses as a prefix in its toast, so changing it
     * changes both places.
     */
    private final String allStoresLabel;
    /**
     * Second legend text, reused the same way as allStoresLabel in the column-tap toast.
     */
    private final String occupiedLabel;
    /**
     * Main-chart columns, one per record in showOccupancy order; the touch listener reads
     * subcolumns 0 and 1 at the tapped index.
     */
    private ArrayList<Column> occupancyColumns;
    /**
     * Preview columns built from the same subcolumn lists as occupancyColumns, so both charts show
     * identical values.
     */
    private ArrayList<Column> previewColumns;
    /**
     * Axis labels whose value equals the column index, so label i names column i in the chart and
     * in the tap toast.
     */
    private ArrayList<AxisValue> xLabels;
    /**
     * Warehouses from the last showWarehouses reply, each with its name as key and its id as
     * value, handed to SelectActivity.
     */
    private ArrayList<DetailItem> selectableWarehouses;
    /**
     * Id of the warehouse being shown; empty means none chosen, which drives the empty state in
     * loadWarehouseName and the menu title.
     */
    private String selectedWarehouse;

    /**
     * Returns the presenter held by presenterLazy, creating it and attaching this activity on the
     * first call.
     */
    private final LocationOccupancyPresenter getPresenter() {
        Lazy lazy = this.presenterLazy;
        KProperty kProperty = ShelfUseActivity.propertyDelegates[0];
        return (LocationOccupancyPresenter)lazy.getValue();
    }

    /**
     * Pushes the current column lists into both charts, so it must run after showOccupancy has
     * filled them. The main chart has zoom and scroll turned off, so it moves only when the
     * preview chart reports a viewport change to ViewportListener, and taps on it go to
     * ColumnTouchListener.
     */
    private final void bindCharts() {
        ColumnChartView columnChartView = (ColumnChartView)this._$_findCachedViewById(R.id.ccv_shelfuse);
        Intrinsics.checkExpressionValueIsNotNull(columnChartView, "ccv_shelfuse");
        // Axis labels and columns are passed together so label i sits under column i.
        columnChartView.setColumnChartData(new ChartDataFactory().createColumnDataWithAxes(this.xLabels, this.occupancyColumns));
        ColumnChartView columnChartView2 = (ColumnChartView)this._$_findCachedViewById(R.id.ccv_shelfuse);
        Intrinsics.checkExpressionValueIsNotNull(columnChartView2, "ccv_shelfuse");
        columnChartView2.setZoomEnabled(false);
        ColumnChartView columnChartView3 = (ColumnChartView)this._$_findCachedViewById(R.id.ccv_shelfuse);
        Intrinsics.checkExpressionValueIsNotNull(columnChartView3, "ccv_shelfuse");
        columnChartView3.setScrollEnabled(false);
        ColumnChartView columnChartView4 = (ColumnChartView)this._$_findCachedViewById(R.id.ccv_shelfuse);
        Intrinsics.checkExpressionValueIsNotNull(columnChartView4, "ccv_shelfuse");
        columnChartView4.setOnValueTouchListener(new ColumnTouchListener());
        PreviewColumnChartView previewColumnChartView = (PreviewColumnChartView)this._$_findCachedViewById(R.id.pccv_shelfuse);
        Intrinsics.checkExpressionValueIsNotNull(previewColumnChartView, "pccv_shelfuse");
        // The preview gets its own data object built from previewColumns alone, without the axis
        // labels.
        previewColumnChartView.setColumnChartData(new ChartDataFactory().createColumnDataFromColumns(this.previewColumns));
        PreviewColumnChartView previewColumnChartView2 = (PreviewColumnChartView)this._$_findCachedViewById(R.id.pccv_shelfuse);
        previewColumnChartView2.setViewportChangeListener(new ViewportListener());
        PreviewColumnChartView previewColumnChartView3 = (PreviewColumnChartView)this._$_findCachedViewById(R.id.pccv_shelfuse);
        Intrinsics.checkExpressionValueIsNotNull(previewColumnChartView3, "pccv_shelfuse");
        previewColumnChartView3.setPreviewColor(ChartUtils.COLOR_VIOLET);
    }

    /**
     * Copies the main chart's maximum viewport, adjusts two of its bounds and sets the result as
     * the preview's current window. It reads the main chart's maximum viewport, so it runs after
     * bindCharts has set the data. Horizontal zoom limits preview resizing to the x range.
     */
    private final void setupPreviewViewport() {
        ColumnChartView columnChartView = (ColumnChartView)this._$_findCachedViewById(R.id.ccv_shelfuse);
        Intrinsics.checkExpressionValueIsNotNull(columnChartView, "ccv_shelfuse");
        Viewport viewport = new Viewport(columnChartView.getMaximumViewport());
        viewport.left = -1.0f;
        viewport.right = 7.0f;
        PreviewColumnChartView previewColumnChartView = (PreviewColumnChartView)this._$_findCachedViewById(R.id.pccv_shelfuse);
        Intrinsics.checkExpressionValueIsNotNull(previewColumnChartView, "pccv_shelfuse");
        previewColumnChartView.setCurrentViewport(viewport);
        PreviewColumnChartView previewColumnChartView2 = (PreviewColumnChartView)this._$_findCachedViewById(R.id.pccv_shelfuse);
        Intrinsics.checkExpressionValueIsNotNull(previewColumnChartView2, "pccv_shelfuse");
        previewColumnChartView2.setZoomType(ZoomType.HORIZONTAL);
    }

    /**
     * Reloads the chosen warehouse id from UserPrefs and switches the status view: an empty id
     * shows the empty-state prompt, any other id shows the content area. initView and
     * onActivityResult both call it before requesting occupancy, so selectedWarehouse is current
     * when the request goes out.
     */
    private final void loadWarehouseName() {
        this.selectedWarehouse = new UserPrefs().getReportCkid();
        if (this.selectedWarehouse.length() == 0) {
            MultipleStatusView multipleStatusView = (MultipleStatusView)this._$_findCachedViewById(R.id.msv_report);
            multipleStatusView.showEmptyMessage("\u9009\u62e9\u4ed3\u5e93\u67e5\u770b\u62a5\u8868");
        } else {
            MultipleStatusView multipleStatusView = (MultipleStatusView)this._$_findCachedViewById(R.id.msv_report);
            multipleStatusView.showContent();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shelf_use;
    }

    @Override
    public void initView() {
        this.setToolBar("\u8d27\u4f4d\u5360\u7528");
        this.loadWarehouseName();
        ImageView ivClumnMark1 = (ImageView)this._$_findCachedViewById(R.id.iv_clumn_mark1);
        // The legend markers take the same colour resources as subcolumns 0 and 1 in
        // showOccupancy.
        ivClumnMark1.setBackgroundColor(this.getResources().getColor(this.toolbarColorRes));
        ImageView ivClumnMark2 = (ImageView)this._$_findCachedViewById(R.id.iv_clumn_mark2);
        ivClumnMark2.setBackgroundColor(this.getResources().getColor(this.highlightColorRes));
        TextView tvClumnMark1 = (TextView)this._$_findCachedViewById(R.id.tv_clumn_mark1);
        Intrinsics.checkExpressionValueIsNotNull(tvClumnMark1, "tv_clumn_mark1");
        tvClumnMark1.setText(this.allStoresLabel);
        TextView tvClumnMark2 = (TextView)this._$_findCachedViewById(R.id.tv_clumn_mark2);
        Intrinsics.checkExpressionValueIsNotNull(tvClumnMark2, "tv_clumn_mark2");
        tvClumnMark2.setText(this.occupiedLabel);
        this.getPresenter().loadLocationOccupancy(this.selectedWarehouse);
    }

    @Override
    public void closeMvp() {
        this.getPresenter().detachView();
    }

    @Override
    public void error(int code, String errorMsg) {
        Intrinsics.checkParameterIsNotNull(errorMsg, "error_msg");
        ToastKt.showToast(this, errorMsg);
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
    public void showOccupancy(Object any) throws JSONException {
        Intrinsics.checkParameterIsNotNull(any, "any");
        this.occupancyColumns = new ArrayList();
        this.previewColumns = new ArrayList();
        this.xLabels = new ArrayList();
        JSONArray array = new JSONArray(new Gson().toJson(any));
        int length = array.length();
        int i = 0;
        while (i < length) {
            JSONObject jsonObject = array.getJSONObject(i);
            Intrinsics.checkExpressionValueIsNotNull(jsonObject, "array.getJSONObject(i)");
            ArrayList<SubcolumnValue> subcolumnValues = new ArrayList<SubcolumnValue>();
            // getLong is cast to float, so counts above about 16 million may lose precision in the
            // chart values.
            subcolumnValues.add(new SubcolumnValue((float)jsonObject.getLong("num"), this.getResources().getColor(this.toolbarColorRes)));
            subcolumnValues.add(new SubcolumnValue((float)jsonObject.getLong("zy_num"), this.getResources().getColor(this.highlightColorRes)));
            // The same subcolumnValues list backs both this column and the preview column added
            // next.
            this.occupancyColumns.add(new Column(subcolumnValues).setHasLabels(true));
            this.previewColumns.add(new Column(subcolumnValues));
            this.xLabels.add(new AxisValue(i).setLabel(jsonObject.getString("kqname")));
            ++i;
        }
        // Charts are rebound only when at least one record arrived; an empty array shows the empty
        // message and does not call bindCharts.
        if (array.length() > 0) {
            MultipleStatusView multipleStatusView = (MultipleStatusView)this._$_findCachedViewById(R.id.msv_report);
            multipleStatusView.showContent();
            this.bindCharts();
            this.setupPreviewViewport();
        } else {
            MultipleStatusView multipleStatusView = (MultipleStatusView)this._$_findCachedViewById(R.id.msv_report);
            multipleStatusView.showEmptyMessage("\u8be5\u4ed3\u5e93\u6ca1\u6709\u4fe1\u606f");
        }
    }

    @Override
    public void showWarehouses(Object any) throws JSONException {
        Intrinsics.checkParameterIsNotNull(any, "any");
        JSONArray array = new JSONArray(new Gson().toJson(any));
        if (array.length() > 0 && new FieldChecker().check(this, array.getJSONObject(0), "ckname", "ckid")) {
            return;
        }
        // Clearing first means repeated menu taps do not pile up duplicate warehouses.
        this.selectableWarehouses.clear();
        int length = array.length();
        int i = 0;
        while (i < length) {
            JSONObject jsonObject = array.getJSONObject(i);
            Intrinsics.checkExpressionValueIsNotNull(jsonObject, "array.getJSONObject(i)");
            DetailItem detailItem = new DetailItem();
            detailItem.setKey(jsonObject.getString("ckname"));
            detailItem.setValue(jsonObject.getString("ckid"));
            this.selectableWarehouses.add(detailItem);
            ++i;
        }
        if (this.selectableWarehouses.size() > 0) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("list", this.selectableWarehouses);
            bundle.putString("title", "\u9009\u62e9\u4ed3\u5e93");
            this.startActivityForResult(new Intent(this, SelectActivity.class).putExtras(bundle), 0);
        } else {
            ToastKt.showToast(this, "\u6ca1\u6709\u53ef\u4ee5\u9009\u62e9\u7684\u4ed3\u5e93");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        String title;
        MenuItem menuItem;
        Intrinsics.checkParameterIsNotNull(menu, "menu");
        this.getMenuInflater().inflate(R.menu.menu_select_ck, menu);
        if (this.selectedWarehouse.length() == 0) {
            menuItem = menu.getItem(0);
            Intrinsics.checkExpressionValueIsNotNull(menuItem, "menu.getItem(0)");
            title = "\u672a\u9009\u62e9\u4ed3\u5e93";
        } else {
            menuItem = menu.getItem(0);
            Intrinsics.checkExpressionValueIsNotNull(menuItem, "menu.getItem(0)");
            title = new UserPrefs().getReportCkname();
        }
        menuItem.setTitle(title);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Intrinsics.checkParameterIsNotNull(menuItem, "item");
        if (menuItem.getItemId() == R.id.item_select) {
            this.getPresenter().loadWarehouseList();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (intent != null) {
            // Looks up the toolbar directly with findViewById rather than through the view cache.
            View view = this.findViewById(R.id.toolbar);
            Intrinsics.checkExpressionValueIsNotNull(view, "findViewById(R.id.toolbar)");
            MenuItem menuItem = ((Toolbar) view).getMenu().getItem(0);
            Intrinsics.checkExpressionValueIsNotNull(menuItem, "menu.getItem(0)");
            menuItem.setTitle(new UserPrefs().getReportCkname());
            this.loadWarehouseName();
            this.getPresenter().loadLocationOccupancy(this.selectedWarehouse);
        }
    }

    public View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View)this._$_findViewCache.get(id);
        if (view == null) {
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

    static {
        // Builds the property reference array that getPresenter indexes.
        KProperty[] properties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ShelfUseActivity.class), "presenter", "getPresenter()Lcom/zalrivik/task_cybb/presenter/HwzyPresenter;"))};
        propertyDelegates = properties;
    }

    /**
     * Every list starts empty and selectedWarehouse starts as an empty string, so showOccupancy,
     * the length checks and the menu code have non-null values before any data arrives.
     */
    public ShelfUseActivity() {
        this.presenterLazy = LazyKt.lazy(new ShelfPresenterInitializer());
        this.toolbarColorRes = R.color.main_toolbar_color;
        this.highlightColorRes = R.color.danhongse;
        this.allStoresLabel = "\u5168\u90e8\u8d27\u4f4d";
        this.occupiedLabel = "\u5360\u7528\u8d27\u4f4d";
        this.occupancyColumns = new ArrayList();
        this.previewColumns = new ArrayList();
        this.xLabels = new ArrayList();
        this.selectableWarehouses = new ArrayList();
        this.selectedWarehouse = "";
    }

    // Keeps the main chart's viewport in sync with the preview chart
    private final class ViewportListener
    implements ViewportChangeListener {
        /**
         * Copies each new preview viewport onto the main chart. Because bindCharts turns off the
         * main chart's own zoom and scroll, this is the only way the main chart moves.
         */
        @Override
        public void onViewportChanged(Viewport viewport) {
            Intrinsics.checkParameterIsNotNull(viewport, "newViewport");
            ColumnChartView columnChartView = (ColumnChartView)ShelfUseActivity.this._$_findCachedViewById(R.id.ccv_shelfuse);
            Intrinsics.checkExpressionValueIsNotNull(columnChartView, "ccv_shelfuse");
            columnChartView.setCurrentViewport(viewport);
        }
    }

    private final class ColumnTouchListener
    implements ColumnChartOnValueSelectListener {
        @Override
        public void onValueDeselected() {
        }

        @Override
        public void onValueSelected(int columnIndex, int subcolumnIndex, SubcolumnValue value) {
            Intrinsics.checkParameterIsNotNull(value, "value");
            ShelfUseActivity shelfUseActivity = ShelfUseActivity.this;
            String message = new String(ShelfUseActivity.this.xLabels.get(columnIndex).getLabelAsChars()) + "\n" + ShelfUseActivity.this.allStoresLabel + "\uff1a" + (ShelfUseActivity.this.occupancyColumns.get(columnIndex).getValues().get(0)).getValue() + "\u4e2a\n" + ShelfUseActivity.this.occupiedLabel + "\uff1a" + (ShelfUseActivity.this.occupancyColumns.get(columnIndex).getValues().get(1)).getValue() + "\u4e2a";
            ToastKt.showToast(shelfUseActivity, message);
        }
    }

    // Creates the presenter lazily and attaches this activity as its view
    private final class ShelfPresenterInitializer
    extends Lambda<LocationOccupancyPresenter>
    implements Function0<LocationOccupancyPresenter> {
        ShelfPresenterInitializer() {
            super(0);
        }

        @Override
        public final LocationOccupancyPresenter invoke() {
            LocationOccupancyPresenter result = new LocationOccupancyPresenter();
            result.attachView(ShelfUseActivity.this);
            return result;
        }
    }
}
