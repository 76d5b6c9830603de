/*
 * Shows a searchable, date-filtered list of trace records and opens a detail screen for a tapped
 * row. The presenter fetches data whenever loadData runs and reports back through the loading,
 * stopLoad, error and onData callbacks. onData turns the result into grouped TraceItem rows held
 * in traceList, which the adapter renders. A row tap reaches invoke, which picks identifier fields
 * according to AppConfig.accountName and passes them as extras to OrderTraceDetailActivity. The
 * search field, the date range and the showListing flag are read again on every load, so changing
 * any of them and reloading refetches with the new filters.
 */
package com.zalrivik.task_rwgz.ui.activity

import android.content.Intent
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.google.gson.Gson
import com.zalrivik.basics.AppConfig
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.DateUtils
import com.zalrivik.task_rwgz.R
import com.zalrivik.task_rwgz.adapter.GzAdapter
import com.zalrivik.task_rwgz.model.TaskRecord
import com.zalrivik.task_rwgz.model.TraceItem
import com.zalrivik.task_rwgz.presenter.OrderTracePresenter
import com.zalrivik.task_rwgz.trace.TraceInfoBuilder
import com.zalrivik.task_rwgz.trace.TraceUtil
import com.zalrivik.task_rwgz.ui.callback.TrackingDataCallback
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.dialog.doubletime.DateDialog
import com.zalrivik.ui.dialog.doubletime.DateSelectCallback
import com.zalrivik.ui.dialog.doubletime.type.DateTimeType
import com.zalrivik.ui.toast.showToast
import kotlinx.android.synthetic.main.activity_order_tracing.*
import java.text.SimpleDateFormat
import java.util.Date
import org.json.JSONArray

/**
 * The activity is itself the row click handler: GzAdapter calls it as a function with the tapped
 * item, its position and a click flag.
 */
class OrderTracingActivity : BaseActivity(), (TraceItem, Int, Int) -> Unit, View.OnClickListener, TrackingDataCallback {

    /**
     * Created lazily and attached on first use; closeMvp detaches it.
     */
    private val presenter by lazy { OrderTracePresenter().apply { attachView(this@OrderTracingActivity) } }
    /**
     * Only read when the account is onShelfKey, where it picks which of two fixed strings goes
     * into mType.mVar before each load.
     */
    private var showListing = false
    private lateinit var mType: TaskRecord
    private lateinit var mAdapter: GzAdapter
    /**
     * The same list instance is shared with mAdapter, so it is cleared and refilled in place
     * rather than replaced.
     */
    private val traceList = ArrayList<TraceItem>()
    /**
     * Passed as the page size on every request, together with viewState as the page argument.
     */
    private val pageSize = 1000
    /** 可变参数 **/
    private var viewState = 1
    /**
     * Dates are kept as yyyy-MM-dd strings; both start as today's date, so the first load covers a
     * single day.
     */
    private var startDate = ""
    private var endDate = ""
    /**
     * Built across two dialog callbacks: the start callback resets it and the end callback appends
     * to it.
     */
    private var timeText = ""

    override fun getLayoutId(): Int = R.layout.activity_order_tracing

    override fun initView() {
        val traceInfoBuilder = TraceInfoBuilder()
        // buildTraceSummary receives the toggle view and returns the TaskRecord whose proc, type
        // and mVar parameterize every request.
        mType = traceInfoBuilder.buildTraceSummary(tv_tracking_sd)
        setToolBar(mType.title)
        iv_search_order.setOnClickListener(this)
        tv_order_time.setOnClickListener(this)
        tv_tracking_sd.setOnClickListener(this)
        startDate = DateUtils.getTodayDate()
        endDate = startDate
        tv_order_time.text = "时间：$startDate\u2000至\u2000$endDate"
        mAdapter = GzAdapter(this@OrderTracingActivity, traceList)
        mAdapter.setItemListener(this@OrderTracingActivity)
        rv_order_trace.layoutManager = LinearLayoutManager(this@OrderTracingActivity, LinearLayoutManager.VERTICAL, false)
        rv_order_trace.adapter = mAdapter

        rv_order_trace.addItemDecoration(DividerItemDecoration(this@OrderTracingActivity, DividerItemDecoration.VERTICAL))//设置分隔线
        rv_order_trace.setHasFixedSize(true)
        swipeFresh.setOnRefreshListener {
            viewState = 1
            // The spinner is hidden straight away; the blocking loading dialog from loading()
            // shows progress instead.
            swipeFresh.isRefreshing = false
            loadData()
        }
        loadData()
    }

    private fun loadData() {
        // mVar is rewritten before reading it, so a toggle followed by loadData takes effect on
        // that request.
        if (AppConfig.accountName==AppConfig.onShelfKey) mType.mVar = if (showListing) "获取入库上架信息" else "上架锁单"
        val proc = mType.proc
        val type = mType.type
        val mVar = mType.mVar
        val keyword = ev_order_search.text.toString()
        presenter.loadTraceList(proc, type, mVar, viewState, pageSize, startDate, endDate, keyword)
    }


    override fun loading() {
        CommonDialog.showLoading(this@OrderTracingActivity)
    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }

    override fun error(error_code: Int, error_msg: String) {
        // With viewState at 1 the error replaces the list with an empty-state message; any other
        // value only shows a toast.
        if (viewState == 1) msv_tracing.showEmptyMessage(error_msg) else showToast(error_msg)
    }

    override fun closeMvp() {
        presenter.detachView()
    }

    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.iv_search_order -> loadData()
            R.id.tv_order_time -> DateDialog.show(
                this,
                "开始时间/结束时间",
                DateUtils.parseDate(startDate),
                DateUtils.parseDate(endDate),
                DateTimeType.TYPE_YMD,
                true,
                object : DateSelectCallback {
                    override fun onStartDateSelected(startTime: Date) {
                        startDate = SimpleDateFormat("yyyy-MM-dd").format(startTime)
                        timeText = "时间：$startDate"
                    }

                    // Appends to the text set in onStartDateSelected, so the label is correct only
                    // when the start callback runs first; only this callback triggers a reload.
                    override fun onEndDateSelected(endTime: Date) {
                        endDate = SimpleDateFormat("yyyy-MM-dd").format(endTime)
                        timeText += "\u2000至\u2000$endDate"
                        tv_order_time.text = timeText
                        loadData()
                    }
                }
            )
            R.id.tv_tracking_sd -> {
                // The label is chosen from the value before it is flipped, so it describes the
                // state that the following load uses.
                tv_tracking_sd.text = if (showListing) "（当前状态）显示上架锁单" else "（当前状态）隐藏上架锁单"
                showListing = !showListing
                loadData()
            }
        }
    }

    override fun onData(data: Any) {
        // The data is serialized with Gson and parsed again, and must be a JSON array of arrays of
        // objects that each have Style, Value, Title and Key strings; a missing key or other shape
        // throws JSONException.
        val jsonArray = JSONArray(Gson().toJson(data))
        // traceList is cleared only when the result has rows, so an empty result shows the empty
        // message and leaves the earlier items in the list.
        if (jsonArray.length() > 0) {
            traceList.clear()
            for (i in 0 until jsonArray.length()) {
                val row = jsonArray.getJSONArray(i)
                val itemData = ArrayList<TraceItem>()
                for (j in 0 until row.length()) {
                    val obj = row.getJSONObject(j)
                    val style = obj.getString("Style").trim()
                    val value = obj.getString("Value").trim()
                    val title = obj.getString("Title").trim()
                    val key = obj.getString("Key").trim()
                    itemData.add(TraceItem(style, value, title, key))
                }
                // Each inner array becomes one row. For example, [[a,b],[c]] gives two rows: row 0
                // holds two fields and row 1 holds one.
                traceList.add(TraceItem(i, itemData))
            }
            msv_tracing.showContent()
        } else {
            msv_tracing.showEmptyMessage("暂无相关数据")
        }
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Fields are matched by exact key. If a key occurs twice, the later value wins. A missing key
     * leaves an empty string extra.
     */
    override fun invoke(obj: TraceItem, position: Int, clickFlag: Int) {
        val itemData = obj.commonList
        val util = TraceUtil()
        var intent: Intent? = null
        var spid = ""
        var dj_sn = ""
        var djbh = ""
        // Each account type sends a different set of extras. An account that matches no branch
        // opens the detail screen with no extras at all.
        when (AppConfig.accountName) {
            AppConfig.treasuryReviewKey, AppConfig.onShelfKey -> {
                itemData.indices.forEach {
                    if (itemData[it].key=="spid") spid = itemData[it].value
                    if (itemData[it].key=="djbh") djbh = itemData[it].value
                }
                intent = Intent(AppConfig.context, OrderTraceDetailActivity::class.java)
                intent.putExtra("spid", spid)
                intent.putExtra("djbh", djbh)
            }
            AppConfig.pickShelfKey -> {
                itemData.indices.forEach {
                    if (itemData[it].key=="dj_sn") dj_sn = itemData[it].value
                    if (itemData[it].key=="djbh") djbh = itemData[it].value
                }
                intent = Intent(AppConfig.context, OrderTraceDetailActivity::class.java)
                intent.putExtra("dj_sn", dj_sn)
                intent.putExtra("djbh", djbh)
            }
            AppConfig.acceptOperatorKey -> {
                itemData.indices.forEach { if (itemData[it].key=="djbh") djbh = itemData[it].value }
                intent = Intent(AppConfig.context, OrderTraceDetailActivity::class.java)
                intent.putExtra("djbh", djbh)
            }
            AppConfig.maintenanceDailyKey -> {
                itemData.indices.forEach { if (itemData[it].key=="spid") spid = itemData[it].value }
                intent = Intent(AppConfig.context, OrderTraceDetailActivity::class.java)
                intent.putExtra("spid", spid)
            }
            else -> intent = Intent(AppConfig.context, OrderTraceDetailActivity::class.java)
        }
        // intent is assigned in every branch, so it is never null here.
        startActivity(intent)
    }
}
