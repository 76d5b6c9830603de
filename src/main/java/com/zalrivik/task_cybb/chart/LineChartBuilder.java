/*
 * Turns a list of TreeNode records into one styled line on a LineChartView, with an optional
 * PreviewLineChartView that decides which part of the main chart is visible. Callers go
 * create(context), then setData(...), then show(). show builds the chart data first, because the
 * preview setup reads the `lines` list and the main chart's maximum viewport that buildChartData
 * produces. The record index is both the x value of each point and the index into axisValues, so
 * the touch listener can map a tapped point back to its label.
 */
package com.zalrivik.task_cybb.chart;

import android.content.Context;
import android.widget.Toast;

import com.zalrivik.task_cybb.R;
import com.zalrivik.task_cybb.model.TreeNode;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.gesture.ZoomType;
import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;
import lecho.lib.hellocharts.listener.ViewportChangeListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.LineChartView;
import lecho.lib.hellocharts.view.PreviewLineChartView;

/**
 * class：折线图二次封装
 */

public class LineChartBuilder {
    private LineChartView chartView; //折线图控件
    private PreviewLineChartView previewView;
    /**
     * Lines for the preview chart. buildChartData fills it and setupPreview reads it, so it stays
     * null until show runs.
     */
    private List<Line> lines;
    /**
     * X-axis labels in record order. Index i here matches the point at x = i, and the touch
     * listener reads it by point index.
     */
    private List<AxisValue> axisValues;
    private String xAxisName = "X轴";//x轴文字描述
    private String yAxisName = "Y轴";//y轴文字描述
    private int lineColor = ChartUtils.COLOR_BLUE;//折线的颜色
    private Context context;
    /**
     * Must be set through setData before show, because buildChartData loops over it without a
     * null check.
     */
    private ArrayList<TreeNode> records;

    private LineChartBuilder(Context context) {
        this.context = context;
    }

    public static LineChartBuilder create(Context context) {
        return new LineChartBuilder(context);
    }

    /**
     * 配置折线图的数据、控件、线的颜色、坐标轴名字和预览控件
     */
    public LineChartBuilder setData(ArrayList<TreeNode> records, LineChartView chartView, int lineColor, String xAxisName, String yAxisName, PreviewLineChartView previewView) {

        // Only stores references; nothing is drawn until show. A second call replaces every
        // setting, and the preview view may be null to skip the preview.
        this.chartView = chartView;
        this.xAxisName = xAxisName;
        this.yAxisName = yAxisName;
        this.lineColor = lineColor;
        this.previewView = previewView;
        this.records = records;
        return this;
    }


    /**
     * 开始定义曲线数据等
     */


    private void buildChartData() {

        // Rebuilt on each call, so a repeated show does not pile up old preview lines.
        lines = new ArrayList<>();

        List<Line> Lines = new ArrayList<>();//设置成集合方便数据获取显示
        axisValues = new ArrayList<>();//存储x轴的值
        List<PointValue> values = new ArrayList<>();//存储表格上的数据值
        // Record i becomes the point (i, value) and the axis label at i, so three records give x
        // values 0, 1 and 2. An empty list still yields one line with no points.
        for (int i = 0; i < records.size(); ++i) {

            values.add(new PointValue(i, records.get(i).getWeight()));
            axisValues.add(new AxisValue(i).setLabel(records.get(i).getKey()));
        }
        Line line = new Line(values);
        line.setColor(lineColor);//设置线的颜色
        line.setShape(ValueShape.SQUARE);//点的形状
        line.setCubic(true);//设置是否显示点圆
        line.setFilled(true);//设置是否显示曲线
        line.setHasLabels(true);//曲线带阴影
        line.setHasLabelsOnlyForSelected(false);//是否填充颜色
        line.setHasLines(true);//设置是否有数据标签
        line.setHasPoints(true);//设置数据是不是用圆滑的曲线
        line.setPointColor(lineColor);//文字颜色
        Lines.add(line);//将曲线存储到集合中

        // A second Line over the same values list, kept apart so the preview can be styled without
        // changing the main chart's line.
        Line preline = new Line(values);
        preline.setHasPoints(false);
        preline.setCubic(true);
        lines.add(preline);


        LineChartData data = new LineChartData(Lines);//将曲线集合设置到图标对象中

        Axis axisX = new Axis(axisValues);//X坐标轴的值
        Axis axisY = new Axis().setHasLines(true);//Y坐标轴
        axisX.setName(xAxisName);//名字
        axisX.setTextColor(context.getResources().getColor(R.color.dark));//字体颜色
        axisY.setName(yAxisName);//设置Y轴名字
        axisY.setTextColor(context.getResources().getColor(R.color.dark));//设置字的颜色
        data.setAxisXBottom(axisX);//设置X轴到对象中
        data.setAxisYLeft(axisY);//设置Y轴到对象中
        data.setBaseValue(Float.NEGATIVE_INFINITY);

        chartView.setLineChartData(data);//将定义的属性封装到图形显示控件中
        // The listener reads axisValues when it is called, so it always sees the labels from the
        // latest build.
        chartView.setOnValueTouchListener(new ValueTouchListener());//设置点点击监听,点击数据有文本的数据展示弹窗

    }

    /**
     * Must run after buildChartData, since it styles the first entry of `lines`, which always
     * holds exactly the one preview line built there. Zoom and scroll are turned off on the main
     * chart, so the preview is the only way to move it.
     */
    private void setupPreview() {
        //把线也复制到预览图标上
        LineChartData previewData = new LineChartData(lines);
        previewData.getLines().get(0).setColor(ChartUtils.DEFAULT_DARKEN_COLOR);
        chartView.setZoomEnabled(false);//关闭缩放
        chartView.setScrollEnabled(false);//滑动禁用
        previewView.setLineChartData(previewData);
        previewView.setViewportChangeListener(new ViewportListener());
        previewView.setPreviewColor(ChartUtils.COLOR_VIOLET);
        setupViewport();
    }

    /**
     * Starts from a copy of the main chart's maximum viewport, so the main chart must already have
     * its data. It narrows that copy and makes it the preview's current viewport, and
     * ViewportListener then passes it on to the main chart.
     */
    private void setupViewport() {
        //这个地方控制 视图
        Viewport tempViewport = new Viewport(chartView.getMaximumViewport());//可横向滚动
        tempViewport.left = -1;
        tempViewport.right = 10.0f;//缩放显示程度
        previewView.setCurrentViewport(tempViewport);//初始显示view
        previewView.setZoomType(ZoomType.HORIZONTAL);//只能横向滚动

    }

    /**
     * Shows a short toast with the tapped point's axis label and its value. pointIndex can index
     * axisValues directly because both lists were built from the same record index.
     */
    private class ValueTouchListener implements LineChartOnValueSelectListener {
        @Override
        public void onValueSelected(int lineIndex, int pointIndex, PointValue value) {
            Toast.makeText(context, new String(axisValues.get(pointIndex).getLabelAsChars()) + ":" + value.getY(), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onValueDeselected() {

        }
    }

    /**
     * Copies every viewport change of the preview onto the main chart, keeping the two in step.
     */
    private class ViewportListener implements ViewportChangeListener {

        @Override
        public void onViewportChanged(Viewport newViewport) {
            chartView.setCurrentViewport(newViewport);

        }
    }

    /**
     * Builds the data, may fix the main chart's maximum and current viewport and switch off its
     * viewport recalculation so they stay as set, then sets up the preview.
     */
    public void show() {
        buildChartData();
        // Disable viewport recalculations.
        if (chartView.getMaximumViewport().top == Float.MIN_VALUE) {
            Viewport maxViewport = new Viewport(0f, 10f, chartView.getMaximumViewport().right, 0);
            chartView.setMaximumViewport(maxViewport);
            chartView.setCurrentViewport(maxViewport);
            chartView.setViewportCalculationEnabled(false);
        }
        // Without a preview the main chart keeps its default viewport handling.
        if (previewView != null) {
            setupPreview();
        }

    }

}
