/*
 * Shows a one-day summary: a column chart and a line chart built from one presenter result, plus
 * two three-column grids of markers. initView picks yesterday's date and asks the presenter for
 * data. The presenter answers through showList, which rebuilds charList and markList and then
 * rebuilds both charts. Touching a column, or picking a marker through the Function3 callback,
 * redraws the single line of the line chart with that item's child values. Picking a date in the
 * dialog reloads everything for that date.
 */
package com.zalrivik.task_cybb.ui.activity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalrivik.basics.base.BaseActivity;
import com.zalrivik.basics.utils.TimeUtil;
import com.zalrivik.task_cybb.R;
import com.zalrivik.task_cybb.adapter.ButtonAdapter;
import com.zalrivik.task_cybb.adapter.MarkerAdapter;
import com.zalrivik.task_cybb.model.TreeNode;
import com.zalrivik.task_cybb.chart.ChartDataFactory;
import com.zalrivik.task_cybb.presenter.DailySummaryPresenter;
import com.zalrivik.task_cybb.ui.contract.ListDataView;
import com.zalrivik.ui.dialog.CommonDialog;
import com.zalrivik.ui.dialog.doubletime.DateDialog;
import com.zalrivik.ui.dialog.doubletime.DateSelectCallback;
import com.zalrivik.ui.dialog.doubletime.type.DateTimeType;
import com.zalrivik.ui.toast.ToastKt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 功    能: 单日汇总
 */
public final class SingleDayActivity extends BaseActivity implements Function3<TreeNode, Integer, Integer, Unit>, View.OnClickListener, ListDataView  {

    /**
     * Set only by setupLineChart, so updateLineChart and onMarkerSelected must not run before the
     * first showList.
     */
    private LineChartData lineChartData;
    private final Lazy presenterLazy;
    /**
     * One list instance is shared by both adapters. It is only cleared and refilled in place, so
     * the adapters keep seeing current data after notifyDataSetChanged.
     */
    private final ArrayList<TreeNode> markList;
    /**
     * Three-level tree: each column node holds subcolumn nodes, and each subcolumn node holds the
     * point nodes that updateLineChart draws.
     */
    private final ArrayList<TreeNode> charList;
    /**
     * Holds the date as yyyy-MM-dd text; it is shown in tv_select_date and sent to the presenter.
     */
    private String selectedDate;
    private ChartDataFactory chartFactory;
    private MarkerAdapter markerAdapter;
    private ButtonAdapter buttonAdapter;


    /**
     * Six colors passed to parseChartBeansWithColors when markList is built.
     */
    private   int[]colors ;

    /**
     * Created lazily on first lookup and emptied by _$_clearFindViewByIdCache.
     */
    private HashMap<Integer, View> viewCache;

    public SingleDayActivity() {
        // The presenter is created and bound to this view on first use
        this.presenterLazy = LazyKt.lazy(new Function0<DailySummaryPresenter>() {
            @Override
            public DailySummaryPresenter invoke() {
                DailySummaryPresenter presenter = new DailySummaryPresenter();
                presenter.attachView(SingleDayActivity.this);
                return presenter;
            }
        });
        this.markList = new ArrayList<>();
        this.charList = new ArrayList<>();
        this.selectedDate = "";
        this.chartFactory = new ChartDataFactory();
        this.colors = new int[]{Color.parseColor("#E156BB"), Color.parseColor("#6281DF"), Color.parseColor("#FF4444"),
                Color.parseColor("#AA66CC"), Color.parseColor("#FFBB33"), Color.parseColor("#2CACF6")};
    }

    private final DailySummaryPresenter getPresenter() {
        Lazy lazy = this.presenterLazy;
        return (DailySummaryPresenter)lazy.getValue();
    }

    /**
     * Redraws the first line of lineChartData for one subcolumn; only its point values are
     * rewritten, never the number of points. With isResetValue every point keeps its first
     * coordinate and gets 0 as its second; otherwise the subcolumn's child nodes supply the values
     * and the top-axis labels.
     */
    private void updateLineChart(int lineIndex, boolean isResetValue, int columnIndex, int subcolumnIndex) {
        ((LineChartView)_$_findCachedViewById(R.id.lcv_singleday)).cancelDataAnimation();
        Line line = this.lineChartData.getLines().get(0);

        Axis axisLeft = this.lineChartData.getAxisYLeft();
        TreeNode column = charList.get(columnIndex);
        TreeNode subcolumn = column.getCharList().get(subcolumnIndex);
        axisLeft.setName(subcolumn.getText());
        line.setColor(lineIndex);
        if (isResetValue) {

            // Leaves the top-axis labels and the viewport as they were and only zeroes the values.
            for (PointValue value : line.getValues()) {
                value.setTarget(value.getX(), 0.0F);
            }

        } else {
            // The line must already hold at least as many points as the subcolumn has children, or
            // values.get throws.
            List<PointValue> values = line.getValues();
            TreeNode selectedColumn = charList.get(columnIndex);
            TreeNode selectedSubcolumn = selectedColumn.getCharList().get(subcolumnIndex);
            ArrayList<TreeNode> list = selectedSubcolumn.getCharList();

            Axis axisXTop = this.lineChartData.getAxisXBottom();
            ArrayList<AxisValue> axisValues = new ArrayList<>();
            float maxValue = 0.0F;
            int index = 0;
            int size = list.size();
            while (index < size) {
                PointValue pointValue = values.get(index);
                TreeNode node = list.get(index);
                float nodeValue = node.getScore();
                pointValue.setTarget(pointValue.getX(), nodeValue);
                node = list.get(index);
                AxisValue axisValue = new AxisValue(index);
                axisValues.add(axisValue.setLabel(node.getText()));
                // maxValue starts at 0, so if every value is zero or negative the viewport top
                // below is 0.
                if (nodeValue > maxValue) {
                    maxValue = nodeValue;
                }
                index++;
            }
            // Adds one so the viewport extends one unit past the point count: 5 points give a
            // width of 6.
            size++;
            axisXTop.setValues(axisValues);
            this.lineChartData.setAxisXBottom(axisXTop);
            LineChartView lineChartView = (LineChartView) _$_findCachedViewById(R.id.lcv_singleday);
            lineChartView.setLineChartData(this.lineChartData);
            // Leaves a third of headroom above the highest point: a max of 90 gives a top of 120.
            Viewport viewport = new Viewport(0.0F, maxValue + maxValue / (float) 3, (float) size, 0.0F);
            lineChartView = (LineChartView) _$_findCachedViewById(R.id.lcv_singleday);
            lineChartView.setMaximumViewport(viewport);
            lineChartView = (LineChartView) _$_findCachedViewById(R.id.lcv_singleday);
            lineChartView.setCurrentViewport(viewport);
        }
        ((LineChartView) _$_findCachedViewById(R.id.lcv_singleday)).startDataAnimation(300L);
    }

    /**
     * Builds the column chart from charList with markList and attaches ChartTouchListener. Because
     * ChartTouchListener reads lineChartData, showList runs setupLineChart first.
     */
    private final void setupColumnChart() {
        ColumnChartView columnChartView = (ColumnChartView) this._$_findCachedViewById(R.id.ccv_singleday);
        columnChartView.setColumnChartData(chartFactory.createColumnDataWithMarks(charList, markList));
        columnChartView = (ColumnChartView) this._$_findCachedViewById(R.id.ccv_singleday);
        columnChartView.setOnValueTouchListener(new SingleDayActivity.ChartTouchListener());
        columnChartView = (ColumnChartView) this._$_findCachedViewById(R.id.ccv_singleday);
        columnChartView.setValueSelectionEnabled(true);
        columnChartView = (ColumnChartView) this._$_findCachedViewById(R.id.ccv_singleday);
        columnChartView.setZoomType(ZoomType.HORIZONTAL);
        columnChartView = (ColumnChartView) this._$_findCachedViewById(R.id.ccv_singleday);
        columnChartView.setZoomEnabled(false);
        columnChartView = (ColumnChartView) this._$_findCachedViewById(R.id.ccv_singleday);
        // Works on a copy so the chart's maximum viewport is not changed. Only a and c are set, to
        // -1 and 4; the other bounds come from the maximum viewport.
        Viewport maximumViewport = columnChartView.getMaximumViewport();
        Viewport v = new Viewport(maximumViewport);
        v.left = -1.0F;
        v.right = (float)4;
        columnChartView = (ColumnChartView) this._$_findCachedViewById(R.id.ccv_singleday);
        columnChartView.setCurrentViewport(v);
    }

    /**
     * Creates fresh line data with its two axes and a fixed starting viewport of 12 by 300.
     * Viewport calculation is turned off, so later viewports are always set by hand.
     */
    private void setupLineChart() {
        this.lineChartData = new LineChartData(this.chartFactory.createLineData());
        LineChartData data = this.lineChartData;
        // Never null here, because the line above has just assigned it.
        if (data != null) {
            data.setAxisXBottom(this.chartFactory.createXAxis());
        }

        data = this.lineChartData;
        if (data != null) {
            data.setAxisYLeft(this.chartFactory.createYAxis());
        }

        LineChartView lineChartView = (LineChartView)this._$_findCachedViewById(R.id.lcv_singleday);
        lineChartView.setLineChartData(this.lineChartData);
        lineChartView = (LineChartView)this._$_findCachedViewById(R.id.lcv_singleday);
        lineChartView.setViewportCalculationEnabled(false);
        Viewport viewport = new Viewport(0.0F, 300.0F, 12.0F, 0.0F);
        lineChartView = (LineChartView)this._$_findCachedViewById(R.id.lcv_singleday);
        lineChartView.setMaximumViewport(viewport);
        lineChartView = (LineChartView)this._$_findCachedViewById(R.id.lcv_singleday);
        lineChartView.setCurrentViewport(viewport);
        lineChartView = (LineChartView)this._$_findCachedViewById(R.id.lcv_singleday);
        lineChartView.setZoomType(ZoomType.HORIZONTAL);
    }

    public void _$_clearFindViewByIdCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    /**
     * Returns the view for an id and looks each id up only once. A null result is also stored, but
     * the null check below makes the next call search again.
     */
    public View _$_findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public Unit invoke(TreeNode obj, Integer position, Integer color) {
        this.onMarkerSelected(obj, position.intValue(), color.intValue());
        return Unit.INSTANCE;
    }


    @Override
    public void initView() {
        this.setToolBar("单日汇总");
        // Offsets today's date by "-1", so the first load is for the previous day.
        String yesterday = TimeUtil.getNextDay(TimeUtil.getStringDate(), "-1");
        this.selectedDate = yesterday;
        TextView tv = (TextView)this._$_findCachedViewById(R.id.tv_select_date);
        tv.setText("日期：" + this.selectedDate);
        ((TextView)this._$_findCachedViewById(R.id.tv_select_date)).setOnClickListener(this);
        Context context = this;
        // MarkerAdapter and ButtonAdapter both get the same markList, so one refresh in showList
        // updates both grids.
        this.markerAdapter = new MarkerAdapter(context, this.markList);
        RecyclerView recyclerView = (RecyclerView)this._$_findCachedViewById(R.id.rv_clumn_mark);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView = (RecyclerView)this._$_findCachedViewById(R.id.rv_clumn_mark);
        recyclerView.setAdapter(this.markerAdapter);
        this.buttonAdapter = new ButtonAdapter(context, this.markList);

        buttonAdapter.setItemListener(this);
        recyclerView = (RecyclerView)this._$_findCachedViewById(R.id.rv_line_button);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        recyclerView = (RecyclerView)this._$_findCachedViewById(R.id.rv_line_button);
        recyclerView.setAdapter(this.buttonAdapter);
        // First use of getPresenter, which creates the presenter and attaches this view.
        getPresenter().loadDailySummary(this.selectedDate);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_single_day;
    }

    @Override
    public void showList(Object any) throws JSONException {

        JSONArray array = new JSONArray(new Gson().toJson(any));
        this.charList.clear();
        this.charList.addAll(this.chartFactory.parseChartBeans(array));
        this.markList.clear();
        this.markList.addAll(this.chartFactory.parseChartBeansWithColors(array, colors));
        this.markerAdapter.notifyDataSetChanged();
        this.buttonAdapter.notifyDataSetChanged();
        // Creates a new lineChartData on every load, which drops any line selection made before.
        this.setupLineChart();
        this.setupColumnChart();
    }

    /**
     * Redraws the line chart with the children of markList entry position. The line color and
     * left-axis name come from obj, and the color argument is not read. As in updateLineChart, the
     * line must hold at least as many points as that marker has children.
     */
    public void onMarkerSelected(TreeNode obj, int position, int color) {
        Line line = this.lineChartData.getLines().get(0);
        line.setColor(obj.getColor());

        Axis axisLeft = this.lineChartData.getAxisYLeft();
        axisLeft.setName(obj.getText());
        List<PointValue> values = line.getValues();
        TreeNode marker = markList.get(position);
        ArrayList<TreeNode> list = marker.getCharList();

        Axis axisXTop = this.lineChartData.getAxisXBottom();
        List<AxisValue> axisValues = new ArrayList<>();
        int size = list.size();
        float maxValue = 0.0F;

        for (int i = 0; i < size; i++) {
            PointValue pointValue = values.get(i);
            TreeNode node = list.get(i);
            float nodeValue = node.getScore();
            pointValue.setTarget(pointValue.getX(), nodeValue);
            node = list.get(i);
            AxisValue axisValue = new AxisValue(i);
            axisValues.add(axisValue.setLabel(node.getText()));

            if (nodeValue > maxValue) {
                maxValue = nodeValue;
            }
        }
        axisXTop.setValues(axisValues);
        this.lineChartData.setAxisXBottom(axisXTop);
        LineChartView lineChartView = (LineChartView)this._$_findCachedViewById(R.id.lcv_singleday);
        lineChartView.setLineChartData(this.lineChartData);
        // Same scaling as updateLineChart: 4 children with a max of 60 give a viewport 5 wide and
        // 80 high.
        Viewport viewport = new Viewport(0.0F, maxValue + maxValue / (float)3, (float)(size + 1), 0.0F);
        lineChartView = (LineChartView)this._$_findCachedViewById(R.id.lcv_singleday);
        lineChartView.setMaximumViewport(viewport);
        lineChartView = (LineChartView)this._$_findCachedViewById(R.id.lcv_singleday);
        lineChartView.setCurrentViewport(viewport);
        ((LineChartView)this._$_findCachedViewById(R.id.lcv_singleday)).startDataAnimation(300L);

    }

    @Override
    public void onClick(View v) {
        DateDialog.show(this, DateTimeType.TYPE_YMD, TimeUtil.parseDate(selectedDate), new DateSelectCallback() {
            @Override
            public void onDateCancel(Date date) {

            }

            @Override
            public void onDateSelected(Date date) {
                // Stores the picked date as yyyy-MM-dd, the same form initView uses, and then
                // reloads the data for it.
                selectedDate=new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
                ((TextView) _$_findCachedViewById(R.id.tv_select_date)).setText("日期："+selectedDate);

                getPresenter().loadDailySummary(selectedDate);
            }
        });
    }

    @Override
    public void error(int error_code, String error_msg) {
        // Calls the toast with its default duration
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
        // If the presenter was never used, getPresenter creates and attaches it here before it is
        // detached.
        getPresenter().detachView();

    }

    /**
     * Turns column-chart touches into line-chart updates.
     */
    private final class ChartTouchListener implements lecho.lib.hellocharts.listener.ColumnChartOnValueSelectListener {
        @Override
        public void onValueSelected(int columnIndex, int subColumnIndex, SubcolumnValue value) {
            // The touched value's colour is used as the line colour.
            int lineIndex = value.getColor();
            SingleDayActivity.this.updateLineChart(lineIndex, false, columnIndex, subColumnIndex);
        }

        /**
         * Called with no column argument. It resets the line to zero values, reading the name from
         * column 0, subcolumn 0, so charList must hold at least one column with one subcolumn.
         */
        @Override
        public void onValueDeselected() {
            int COLUMN_INDEX = 0;
            int SUBCOLUMN_INDEX = 0;
            boolean RESET_VALUES = true;
            int LINE_INDEX = lecho.lib.hellocharts.util.ChartUtils.COLOR_GREEN;
            SingleDayActivity.this.updateLineChart(LINE_INDEX, RESET_VALUES, COLUMN_INDEX, SUBCOLUMN_INDEX);
        }
    }

}
