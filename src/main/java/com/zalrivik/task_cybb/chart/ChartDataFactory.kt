/*
 * Turns server JSON into TreeNode lists with 24 hourly slots per entry, and builds hellocharts
 * chart data from them. Both parse methods bucket hours the same way. Each hours entry's "time" is
 * cut at its first colon, the leading number picks one of 24 slots that start at zero, and its
 * "num" is added to that slot's score. createColumnDataWithMarks reads those slots back by index.
 * The other builders only set up styling and axes, and no state is kept between calls.
 */
package com.zalrivik.task_cybb.chart

import android.graphics.Color
import com.zalrivik.task_cybb.model.TreeNode
import com.zalrivik.ui.util.DecimalMath
import lecho.lib.hellocharts.model.Axis
import lecho.lib.hellocharts.model.AxisValue
import lecho.lib.hellocharts.model.Column
import lecho.lib.hellocharts.model.ColumnChartData
import lecho.lib.hellocharts.model.Line
import lecho.lib.hellocharts.model.PointValue
import lecho.lib.hellocharts.model.SubcolumnValue
import lecho.lib.hellocharts.model.ValueShape
import lecho.lib.hellocharts.util.ChartUtils
import org.json.JSONArray

class ChartDataFactory {
    // R.color.dark's value: axis text takes a colour, not a resource id, and this class has no
    // Context
    private val dark = Color.parseColor("#333333")

    /**
     * 创建 默认的 折线图
     * @return  返回 初始值都为 0 的 24小时 默认的 折线图
     */
    fun createLineData(): ArrayList<Line> {
        // 循环存入数据
        var mCharList = ArrayList<PointValue>()
        // Fills hours 0 to 23 inclusive with zero, so every x position has a point from the start.
        for (x in 0 .. 23) {
            mCharList.add(PointValue(x.toFloat(), 0.0f))
        }
        // 设置数据显示样式
        var mPLine = Line(mCharList)
        mPLine.setShape(ValueShape.SQUARE)  // 设置线型
        mPLine.setCubic(true) // 设置曲线光滑
        mPLine.setFilled(true)  // 是否显示定点(小圆圈)
        mPLine.setHasLabels(true)  // 是否显示坐标点上的标签名称
        mPLine.setHasLabelsOnlyForSelected(false) // 是否覆盖底部框
        mPLine.setHasLines(true)  // 是否是面积图
        mPLine.setHasPoints(true)  // 是否可选中坐标点
        var mPValue = mPLine.setColor(ChartUtils.COLOR_GREEN)
        mPValue.setCubic(true)
        var mLineList = ArrayList<Line>()
        mLineList.add(mPLine)
        return mLineList
    }

    /**
     * 将 jsonArray 转化为 TreeNode 实体列表
     * @param array json数据
     * @return root 为 TreeNode 返回饼图和折线图可用的数据格式
     */
    fun parseChartBeans(array: JSONArray): ArrayList<TreeNode> {
        var root = ArrayList<TreeNode>()
        var size = array.length()
        // Each top-level element becomes one TreeNode, in input order. Its text comes from "czy",
        // and its charList holds one child per hz entry.
        for (i in 0 until size) {
            // 源数据
            var bean = array.getJSONObject(i)
            // 库区对象，同时用来作为饼图数据
            var para1 = TreeNode()
            para1.text = bean.getString("czy")
            // 源数据
            var hz = bean.getJSONArray("hz")
            var hzSize = hz.length()
            // 货主列表，用来存放 库区对象下需要展示的货主
            // 同时用来作为折线图数据
            var node1Children = ArrayList<TreeNode>()
            for (j in 0 until hzSize) {
                // 源数据
                var mPBean = hz.getJSONObject(j)
                // mPHz 为 货主对象
                var mPHz = TreeNode()
                mPHz.text = mPBean.getString("type") // 该参数同时用来作为折线图的线的名称
                // 货主的总数（柱状图读取 score）
                mPHz.score = mPBean.getLong("num").toFloat()
                // 源数据
                var hours = mPBean.getJSONArray("hours")
                var hoursSize = hours.length()
                // node2Children 为 该货主下发生经营信息的时间段列表
                var node2Children = ArrayList<TreeNode>()
                //初始化 node2Children 数组，默认从 0 到 23 数量为 0（折线图中，如果初始 某坐标上的y轴数据为 null ，该点就不存在）
                for (x in 0 .. 23) {
                    var temp = TreeNode()
                    temp.text = x.toString()
                    temp.score = 0f
                    node2Children.add(temp)
                }
                // 填充 初始化的 node2Children 中的 当前值
                for (z in 0 until hoursSize) {
                    // temp 为 坐标轴 x上的某一个点。
                    var temp = hours.getJSONObject(z)
                    // Only the text before the first colon is used: "08:30" gives "08", which
                    // toInt reads as 8, so the num lands in slot 8. If the time has no colon,
                    // substring throws; if the hour is outside 0..23, the list lookup throws.
                    var sValue = temp.getString("time")
                    var sIndex = sValue.indexOf(":")
                    var i_s = sValue.substring(0, sIndex)
                    var sIndexHour = i_s.toInt()
                    // tempData 为 准备要填充 num 的 坐标点
                    var tempData = node2Children[sIndexHour]
                    // 将源数据 num 叠加到 该坐标点的当前值
                    tempData.score = DecimalMath.add(tempData.score, temp.getLong("num"))
                }
                // Attached only after all hours are summed, so each hz node always has exactly 24
                // slots.
                mPHz.charList = node2Children
                node1Children.add(mPHz)
            }
            para1.charList = node1Children

            root.add(para1)
        }
        return root
    }

    /**
     * 将 jsonArray 转化为 TreeNode 实体列表
     * @param array json数据
     * @param colors 各货主对应的颜色
     * @return root 为 TreeNode 返回饼图和折线图可用的数据格式
     */
    fun parseChartBeansWithColors(array: JSONArray, colors : IntArray): ArrayList<TreeNode> {
        var root = ArrayList<TreeNode>()
        var size = array.length()
        // 生成基本 货主的 数组
        if (size > 0) {
            // 输入值 jsonObj(用来作为 数组定型的版本 即必包含的货主 type 的值)
            var jsonObj0 = array.getJSONObject(0)
            var hzJSONArray = jsonObj0.getJSONArray("hz")
            var hzArraySize = hzJSONArray.length()
            // 用来下一步循环
            for (i in 0 until hzArraySize) {
                // 源数据
                var tempJSONObj = hzJSONArray.getJSONObject(i)
                // 需填充的货主 初始化TreeNode 对象
                var hzChoose = TreeNode()
                // 需填充的 当前货主的 时间段 数组
                var hoursJSONArray = ArrayList<TreeNode>()
                for (x in 0 .. 23) {
                    var temp = TreeNode()
                    temp.text = x.toString()
                    temp.score = 0f
                    hoursJSONArray.add(temp)
                }
                // 填充
                hzChoose.text = tempJSONObj.getString("type")
                hzChoose.color = colors[i]
                hzChoose.charList = hoursJSONArray
                root.add(hzChoose)
            }
        }
        // 填充数据
        for (i in 0 until size) {
            // 源数据
            var bean = array.getJSONObject(i)
            // 源数据
            var hz = bean.getJSONArray("hz")
            var hzSize = hz.length()
            // 默认的 货主列表（已固定，只需填充其中的 num） 在 root 中
            for (j in 0 until hzSize) {
                // 源数据
                var mPBean = hz.getJSONObject(j)
                // chooseHz 为 货主对象
                var chooseHz = root[j]
                // 源数据
                var hours = mPBean.getJSONArray("hours")
                var hoursSize = hours.length()
                for (z in 0 until hoursSize) {
                    // temp 为 坐标轴 x上的某一个点。
                    var temp = hours.getJSONObject(z)
                    // Same hour parsing as in parseChartBeans. Two entries "09:00" and "09:45"
                    // with nums 3 and 4 add up to 7 in slot 9.
                    var sValue = temp.getString("time")
                    var sIndex = sValue.indexOf(":")
                    var i_s = sValue.substring(0, sIndex)
                    var sIndexHour = i_s.toInt()
                    // tempData 为 准备要填充 num 的 坐标点
                    var tempData = chooseHz.charList[sIndexHour]
                    // 将源数据 num 叠加到 该坐标点的当前值
                    tempData.score = DecimalMath.add(tempData.score, temp.getLong("num"))
                }
            }
        }
        return root
    }

    fun createColumnDataFromColumns(mPList : ArrayList<Column>): ColumnChartData {
        var data = ColumnChartData(ColumnChartData(mPList))
        for (column in data.columns) {
            for (value in column.values) {
                value.setColor(ChartUtils.DEFAULT_DARKEN_COLOR)
            }
        }
        return data
    }

    /**
     * For each mCharList node i, pairs the score in slot j with the color of mMarkList[j] for
     * every mark. Node i's charList therefore needs at least mMarkList.size slots. Example: two
     * nodes and three marks give two entries of three values each, plus two labels carrying the
     * node texts.
     */
    fun createColumnDataWithMarks(mCharList : ArrayList<TreeNode>, mMarkList : ArrayList<TreeNode>): ColumnChartData {
        // w 为 不同库区 在不同货主的值
        var w = ArrayList<Column>()
        // v 为 x轴上 填充的 库区名称的值。
        var v = ArrayList<AxisValue>()
        // 通过 库区 循环 添加 不同货主值
        for (i in 0 until mCharList.size) {
            var c = ArrayList<SubcolumnValue>()
            for (j in 0 until mMarkList.size) {
                var mPItem = mCharList[i].charList[j]
                var h = mPItem.score
                var d = mMarkList[j].color
                c.add(SubcolumnValue(h, d))
            }
            var e = Column(c)
            e.setHasLabels(true)
            // The label position equals the loop index, which lines each label up with the entry
            // built in the same pass.
            var temp = AxisValue(i.toFloat())
            v.add(temp.setLabel(mCharList[i].text))
            w.add(e)
        }
        var data = ColumnChartData(w)

        var mAxisX = Axis(v)
        var mAxisY = Axis().setHasLines(true)

        mAxisX.setTextColor(dark)

        mAxisY.setMaxLabelChars(2)
        mAxisY.setTextColor(dark)
        mAxisY.setName("　　")

        data.axisXBottom = mAxisX
        data.axisYLeft = mAxisY

        return data
    }

    /**
     * Unlike createColumnDataWithMarks, this uses the given labels and entries as they are and
     * only adds the two axes.
     */
    fun createColumnDataWithAxes(xValues : List<AxisValue>, mList : List<Column>): ColumnChartData {
        var mAxisX = Axis(xValues)
        var mAxisY = Axis().setHasLines(true)

        mAxisX.setName("库区")
        mAxisX.setTextColor(dark)

        mAxisY.setName("数量")
        mAxisY.setTextColor(dark)

        var data = ColumnChartData(mList)

        data.axisXBottom = mAxisX
        data.axisYLeft = mAxisY

        return data
    }

    fun createXAxis(): Axis {
        var mChars = ArrayList<AxisValue>()
        var mXAxis = Axis(mChars)
        mXAxis.setName("时")
        mXAxis.setTextColor(dark)

        return mXAxis
    }

    fun createYAxis(): Axis {
        var mYAxis = Axis().setHasLines(true)
        mYAxis.setMaxLabelChars(3)
        mYAxis.setTextColor(dark)
        mYAxis.setName("　　")
        return mYAxis
    }
}
