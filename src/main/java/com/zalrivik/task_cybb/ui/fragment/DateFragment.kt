/*
 * Draws four line charts of per-day counts over a recent run of days, keyed by the fragment's id
 * argument. initView reads the id, works out how many days to show, builds the day labels and asks
 * the presenter for data; pull-to-refresh repeats the request. The presenter answers through
 * showSelection. It first builds a zero-filled point for every label in each series, then
 * overwrites the points whose dates match. Series 0 to 3 then go to four fixed chart views.
 */
package com.zalrivik.task_cybb.ui.fragment

import android.support.v4.widget.SwipeRefreshLayout
import com.google.gson.Gson
import com.zalrivik.basics.base.BaseFragment
import com.zalrivik.basics.utils.DateUtils
import com.zalrivik.task_cybb.R
import com.zalrivik.task_cybb.model.TreeNode
import com.zalrivik.task_cybb.chart.LineChartBuilder
import com.zalrivik.task_cybb.presenter.RecentSummaryPresenter
import com.zalrivik.task_cybb.ui.contract.RecentSummaryView
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast
import kotlinx.android.synthetic.main.fragment_date.*
import lecho.lib.hellocharts.util.ChartUtils
import org.json.JSONArray

class DateFragment : BaseFragment(), RecentSummaryView {

    /**
     * Lazy, so it is created and attached on the first loadRecentSummary call; releaseResources
     * detaches it.
     */
    private val presenter by lazy { RecentSummaryPresenter().apply { this.attachView(this@DateFragment) } }

    /**
     * One TreeNode per series in the response; its children are the day points, in timeLabels
     * order.
     */
    private val charts = ArrayList<TreeNode>()
    private var timeLabels = ArrayList<String>()
    private var reportId = ""

    /**
     * Number of days on the x axis and the number of zero points made per series, so it must not
     * exceed the length of timeLabels.
     */
    private var size = 0
    private var loadingShown = false
    override fun getLayoutId(): Int {
        return R.layout.fragment_date
    }

    override fun initView() {
        reportId = arguments!!.getString("id")
        this@DateFragment.srl_report.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // The swipe spinner is cleared at once, before the request is made.
                this@DateFragment.srl_report.isRefreshing=false
                presenter.loadRecentSummary(reportId)
            }

        })
        // A numeric id doubles as the day count, so "30" gives 30 days; any non-numeric id falls
        // back to 7.
        try {
            size = reportId.toInt()
        } catch (e: java.lang.NumberFormatException) {
            size = 7
        }
        timeLabels = DateUtils.getRecentDayLabels(size)
        presenter.loadRecentSummary(reportId)
    }

    override fun releaseResources() {
        presenter.detachView()
    }

    override fun loading() {
        // The dialog is shown and dismissed only while loadingShown is false; when it is true,
        // stopLoad just clears it, so the next cycle shows the dialog again.
        if (!loadingShown) CommonDialog.showLoading(hostActivity)
    }

    override fun stopLoad() {
        if (!loadingShown) {
            CommonDialog.dismiss()
        } else {
            loadingShown = false
        }
    }

    override fun showSummary(any: Any) {

    }

    override fun showSelection(any: Any) {
        val strResult = Gson().toJson(any)
        val dataArray = JSONArray(strResult)
        charts.clear()
        //每天的坐标
        for (i in 0 until dataArray.length()) {
            val dateArray = dataArray.getJSONObject(i).getJSONArray("datas")
            val chart = TreeNode()
            val dateNodeArray = ArrayList<TreeNode>()
            // Pre-filling every day with weight 0 makes days missing from the response plot as
            // zero. It also keeps each series the same length as timeLabels.
            for (j in 0 until size) {
                val dateNode = TreeNode().apply {
                    key = timeLabels[j]
                    weight = 0f
                }
                dateNodeArray.add(dateNode)
            }
            chart.children = dateNodeArray
            chart.color = ChartUtils.pickColor()
            charts.add(chart)
        }
        //填充真实数据
        for (i in 0 until dataArray.length()) {
            val chartJson = dataArray.getJSONObject(i)
            val chart = charts[i]
            chart.setTag(chartJson.getString("title"))
            val dateArray = chartJson.getJSONArray("datas")
            for (j in 0 until dateArray.length()) {
                val dateJson = dateArray.getJSONObject(j)
                // Values at least ten characters long keep characters 5 to 9, so a yyyy-MM-dd
                // string becomes its MM-dd part to match the labels. Shorter values are compared
                // unchanged.
                val dateStr = dateJson.getString("date").let {
                    if (it.length >= 10) it.substring(5, 10) else it
                }
                val dateIndex = timeLabels.indexOf(dateStr)
                // Dates that match no label in the window are skipped.
                if (dateIndex != -1) {
                    val dateNode = chart.children[dateIndex]
                    dateNode.key = dateStr
                    dateNode.weight = dateJson.getLong("num").toFloat()
                }
            }
        }
        // Indexes 0 to 3 are used directly, so the response needs at least four series in this
        // order; with fewer, charts[i] throws.
        LineChartBuilder.create(hostActivity)
                .setData(charts[0].children,
                        lcv_rk, ChartUtils.COLOR_BLUE, "", "　　",
                        plcv_rk).show()
        LineChartBuilder.create(hostActivity)
                .setData(charts[1].children,
                        lcv_jh, ChartUtils.COLOR_VIOLET, "", "　　",
                        plcv_jh).show()
        LineChartBuilder.create(hostActivity)
                .setData(charts[2].children,
                        lcv_fh, ChartUtils.COLOR_ORANGE, "", "　　",
                        plcv_fh).show()
        LineChartBuilder.create(hostActivity)
                .setData(charts[3].children,
                        lcv_bh, ChartUtils.COLOR_GREEN, "", "　　",
                        plcv_bh).show()
    }

    override fun error(errorCode: Int, error_msg: String) {
        // Errors appear only as a toast; the charts keep whatever they showed before.
        showToast(this, error_msg)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
