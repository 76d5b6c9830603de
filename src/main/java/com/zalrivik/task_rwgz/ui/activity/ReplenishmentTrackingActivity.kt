/*
 * Shows a paged, pull-to-refresh list of restock tracking records, filtered by a date range and
 * the search box text. Pull-down resets pageIndex and asks LocationPresenter for the first page. Pull-up
 * asks for the page at pageIndex. The presenter answers through onData, error and stopLoad. The
 * refreshing flag is set before each request and tells these callbacks whether to replace or
 * append rows and how to report failures.
 */
package com.zalrivik.task_rwgz.ui.activity

import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.FieldChecker
import com.zalrivik.basics.utils.RefreshHelper
import com.zalrivik.basics.utils.TimeUtil
import com.zalrivik.task_rwgz.R
import com.zalrivik.task_rwgz.adapter.YwgzAdapter
import com.zalrivik.task_rwgz.model.TaskDetail
import com.zalrivik.task_rwgz.presenter.LocationPresenter
import com.zalrivik.task_rwgz.ui.callback.TrackingDataCallback
import com.zalrivik.ui.dialog.doubletime.DateDialog
import com.zalrivik.ui.dialog.doubletime.DateSelectCallback
import com.zalrivik.ui.dialog.doubletime.type.DateTimeType
import com.zalrivik.ui.toast.showToast
import kotlinx.android.synthetic.main.activity_replenishment_tracking.*
import java.text.SimpleDateFormat
import java.util.Date
import org.json.JSONArray

class ReplenishmentTrackingActivity : BaseActivity(), View.OnClickListener, TrackingDataCallback {
    /**
     * Built and attached to this activity on first access, so the first request or closeMvp
     * creates it.
     */
    private val presenter: LocationPresenter by lazy { LocationPresenter().apply { attachView(this@ReplenishmentTrackingActivity) } }
    private lateinit var adapter: YwgzAdapter

    /**
     * Shared with YwgzAdapter, so rows are changed in place and the adapter is notified rather
     * than replaced.
     */
    private val records = ArrayList<TaskDetail>()
    /**
     * True for a first-page load and false for a next-page load; onData, error and stopLoad all
     * branch on it.
     */
    private var refreshing = true

    private var startTime = ""
    private var endTime = ""
    private var timeText = ""

    /**
     * Next page to request; reset to 1 on pull-down and advanced only after a page is parsed.
     */
    private var pageIndex = 1
    private val pageSize = 20

    private var searchText = ""
    private var searchKeyword = ""

    override fun closeMvp() {
        presenter.detachView()
    }

    override fun initView() {
        setToolBar("补货跟踪")
        val refreshHelper = RefreshHelper().apply {
            bindLayout(refreshLayout)
        }

        // Both ends default to the same current date, so the first load covers a single day.
        val curDate = TimeUtil.getStringDate()
        startTime = curDate
        endTime = curDate
        tv_shift_time.text = "时间：$startTime\u2000至\u2000$endTime"

        tv_shift_time.setOnClickListener(this)
        adapter = YwgzAdapter(this, records)
        rv_shift_tracking.layoutManager = LinearLayoutManager(this)
        rv_shift_tracking.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        rv_shift_tracking.adapter = adapter
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // load next page
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                refreshing = false
                presenter.loadRestockTrace(searchKeyword, startTime, endTime, pageIndex, pageSize, searchText)
            }

            // reload from the first page
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // The search box is read only on pull-down, so next-page loads keep the filter of
                // the first page even if the box was edited since.
                searchText = ev_zjm_search.text.toString()
                searchKeyword = ev_zjm_search.text.toString()
                refreshLayout.finishLoadMore(false)
                refreshing = true
                pageIndex = 1
                presenter.loadRestockTrace(searchKeyword, startTime, endTime, pageIndex, pageSize, searchText)
            }
        })
        refreshLayout.autoRefresh()
    }

    override fun onData(any: Any) {
        if (refreshing) {
            records.clear()
            adapter.notifyDataSetChanged()
            refreshLayout.finishRefresh()
        } else refreshLayout.finishLoadMore()
        // The response is re-serialized with Gson and read as a JSON array whose first element
        // must itself be an array of row objects; any other shape makes JSONArray or getJSONArray
        // throw.
        val gson = Gson()
        val jsonStr = gson.toJson(any)
        val jsonObj = JSONArray(jsonStr)
        val jsonArray = jsonObj.getJSONArray(0)
        val length = jsonArray.length()
        // 验证字段存在
        if (length > 0) {
            val ob = jsonArray.getJSONObject(0)
            val result = FieldChecker().checkFields(this, ob, "djbh", "spmch", "shengccj", "dw", "shl", "pihao",
                    "baozhiqi", "sxrq", "yphjwh", "phjwh", "username", "rq", "ontime")
            // Only the first row is checked; when checkFields returns true the method returns
            // early, leaving pageIndex unchanged.
            if (result) return
        }
        for (i in 0 until length) {
            val jsonObject = jsonArray.getJSONObject(i)
            val item = TaskDetail()
            // Properties take the keys exactly as written here, so for example createTime holds
            // the trimmed username value and status holds pihao.
            item.code = jsonObject.getString("djbh")
            item.name = jsonObject.getString("spmch").trim()
            item.spec = jsonObject.getString("shengccj").trim()
            item.unit = jsonObject.getString("dw")
            item.quantity = jsonObject.getString("shl")
            item.status = jsonObject.getString("pihao").trim()
            item.remark = jsonObject.getString("baozhiqi").trim()
            item.batchNo = jsonObject.getString("sxrq").trim()
            item.location = jsonObject.getString("yphjwh")
            item.operator = jsonObject.getString("phjwh")
            item.createTime = jsonObject.getString("username").trim()
            // Joins the two values with the U+2000 space, the same separator used in the date
            // label.
            item.updateTime = jsonObject.getString("rq") + "\u2000" + jsonObject.getString("ontime")
            records.add(item)
        }
        adapter.notifyDataSetChanged()
        // A short page is treated as the last: with pageSize 20, a page of 7 rows calls setNoMoreData(true),
        // while a full page of 20 does not.
        if (length < pageSize) {
            refreshLayout.setNoMoreData(true)
        }
        // Advanced after every parsed page, so once page 1 is shown the next pull-up requests page
        // 2.
        pageIndex++
        if (records.size > 0) {
            msv_shift_tracking.showContent()
        } else msv_shift_tracking.showEmptyMessage("没有检索到数据")
    }

    /**
     * First-page failures replace the list with an error view; next-page failures keep the shown
     * rows and only show a toast.
     */
    override fun error(errorCode: Int, error_msg: String) {
        if (refreshing) {
            msv_shift_tracking.showError(error_msg)
        } else showToast(error_msg)
    }

    override fun stopLoad() {
        if (refreshing) {
            refreshLayout.finishRefresh()
        } else refreshLayout.finishLoadMore()
    }

    override fun loading() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_replenishment_tracking
    }

    override fun onClick(v: View?) {
        DateDialog.show(this, "开始时间/结束时间", TimeUtil.parseDate(startTime), TimeUtil.parseDate(endTime),
                DateTimeType.TYPE_YMD, true, object : DateSelectCallback {
            override fun onStartDateSelected(date: Date) {
                val sdf = SimpleDateFormat("yyyy-MM-dd")
                startTime = sdf.format(date)
                // timeText is rebuilt here and appended to in onEndDateSelected, so the label is
                // right only when this callback runs before that one.
                timeText = "时间：$startTime"
            }

            override fun onEndDateSelected(date: Date) {
                val sdf = SimpleDateFormat("yyyy-MM-dd")
                endTime = sdf.format(date)
                timeText += "\u2000至\u2000$endTime"
                tv_shift_time.text = timeText
                // The new label and range take effect only after the end date is chosen.
                refreshLayout.autoRefresh()
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> this.finish()
            // Search makes the same refreshLayout.autoRefresh() call as date selection; every item, matched
            // or not, returns true.
            R.id.item_search -> refreshLayout.autoRefresh()
        }
        return true
    }

    override fun onRestart() {
        super.onRestart()
    }
}
