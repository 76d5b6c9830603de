/*
 * Shows a paged list of records that LocationPresenter loads for a date range and a search text.
 * initView sets up the refresh layout so that its two callbacks call loadMoveTrace. One starts
 * again from page 1 with a cleared list, and the other asks for the current pageIndex. The
 * presenter answers through onData, error and stopLoad. onData turns each reply into TaskDetail
 * objects in records, the same list YwgzAdapter displays. The refreshing flag is set before every
 * load and decides whether a reply replaces or extends the list, and where errors appear.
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
import kotlinx.android.synthetic.main.activity_shift_tracking.*
import java.text.SimpleDateFormat
import java.util.Date
import org.json.JSONArray

class ShiftTrackingActivity : BaseActivity(), View.OnClickListener, TrackingDataCallback {
    /**
     * Receives one page from the presenter and appends it to records, which the adapter reads
     * directly, so clearing must happen before parsing.
     */
    override fun onData(any: Any) {
        if (refreshing) {
            records.clear()
            mAdapter.notifyDataSetChanged()
            refreshLayout.finishRefresh()
        } else refreshLayout.finishLoadMore()
        // The reply is serialized back to JSON, and its first element is taken as the array of
        // rows. A reply that is not an array whose first element is an array throws JSONException
        // here.
        val jsonArray = JSONArray(Gson().toJson(any)).getJSONArray(0)
        val length = jsonArray.length()
        //检查字段
        if (length > 0) {
            // Only the first row is checked, and only when the page is not empty. A true result
            // returns early, which skips parsing, notifying the adapter, advancing pageIndex and
            // updating msv_shift_tracking.
            if (FieldChecker().check(
                            this,
                            jsonArray.getJSONObject(0),
                            "djbh",
                            "spmch",
                            "shengccj",
                            "dw",
                            "shl",
                            "pihao",
                            "baozhiqi",
                            "sxrq",
                            "yphjwh",
                            "phjwh",
                            "username",
                            "rq",
                            "ontime"
                    )
            )
                return
        }

        //解析数据
        for (i in 0 until length) {
            val obj = jsonArray.getJSONObject(i)
            val taskDetail = TaskDetail()
            taskDetail.code = obj.getString("djbh")
            taskDetail.name = obj.getString("spmch").trim()      //产品名称
            taskDetail.spec = obj.getString("shengccj").trim()
            taskDetail.unit = obj.getString("dw")                //单位
            taskDetail.quantity = obj.getString("shl")           //数量
            taskDetail.status = obj.getString("pihao").trim()    //批号
            taskDetail.remark = obj.getString("baozhiqi").trim() //保质期
            taskDetail.batchNo = obj.getString("sxrq").trim()
            taskDetail.location = obj.getString("yphjwh")        //原货架位号
            taskDetail.operator = obj.getString("phjwh")         //货架位号
            taskDetail.createTime = obj.getString("username").trim()//操作人
            // Joins the two fields with a U+2000 space. For example, rq "2020-01-02" and ontime
            // "10:30" give "2020-01-02 10:30" with that wide space between them.
            taskDetail.updateTime = "${obj.getString("rq")}\u2000${obj.getString("ontime")}"              //时间
            records.add(taskDetail)
        }
        mAdapter.notifyDataSetChanged()
        // A short page marks the end of paging. With pageSize 20, a page of 13 rows calls setNoMoreData(true),
        // while a full page of 20 leaves paging open.
        if (length < pageSize) refreshLayout.setNoMoreData(true)
        // Advances only after a parsed page, so the next paging call asks for the following page.
        // An early return above leaves it unchanged.
        pageIndex++
        if (records.size > 0) msv_shift_tracking.showContent()
        else msv_shift_tracking.showEmptyMessage("没有检索到数据")
    }

    override fun closeMvp() {
        presenter.detachView()
    }

    override fun error(errorCode: Int, errorMsg: String) {
        // During a full reload the message goes to msv_shift_tracking.showError, and during paging it is
        // shown as a toast.
        if (refreshing) msv_shift_tracking.showError(errorMsg) else showToast(errorMsg)
    }

    override fun getLayoutId(): Int = R.layout.activity_shift_tracking

    override fun initView() {
        setToolBar("移位跟踪")
        RefreshHelper().setup(refreshLayout)
        // The start and end both default to the same TimeUtil string, so the first load covers a
        // single day.
        startTime = TimeUtil.getStringDate()
        endTime = startTime
        tv_shift_time.text = "时间：$startTime\u2000至\u2000$endTime"
        tv_shift_time.setOnClickListener(this)
        //recyclerView列表
        mAdapter = YwgzAdapter(this, records)
        rv_shift_tracking.layoutManager = LinearLayoutManager(this)
        rv_shift_tracking.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        rv_shift_tracking.adapter = mAdapter
        //刷新
        refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // Paging callback: keeps the current list, keyword and dates and requests pageIndex.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                refreshing = false
                presenter.loadMoveTrace(queryKeyword, startTime, endTime, pageIndex, pageSize, zjmSearchText)
            }

            // Reload callback: reads the search box into both search values, resets pageIndex to 1
            // and sets refreshing so that onData clears records first.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                zjmSearchText = ev_zjm_search.text.toString()
                queryKeyword = ev_zjm_search.text.toString()
                refreshLayout.finishLoadMore(false)
                refreshing = true
                pageIndex = 1
                presenter.loadMoveTrace(queryKeyword, startTime, endTime, pageIndex, pageSize, zjmSearchText)
            }
        })
        // Starts the first load when the screen opens. Search and date changes also go through
        // autoRefresh().
        refreshLayout.autoRefresh()
    }

    override fun loading() {
    }

    override fun onClick(v: View?) {
        DateDialog.show(this,
                "开始时间/结束时间",
                TimeUtil.parseDate(startTime),
                TimeUtil.parseDate(endTime),
                DateTimeType.TYPE_YMD,
                true,
                object : DateSelectCallback {
                    override fun onStartDateSelected(date: Date) {
                        startTime = SimpleDateFormat("yyyy-MM-dd").format(date)
                        // Resets timeText, and onEndDateSelected appends to it. This relies on the
                        // start being chosen before the end, because the end date is added to
                        // whatever timeText already holds.
                        timeText = "时间：$startTime"
                    }

                    override fun onEndDateSelected(date: Date) {
                        endTime = SimpleDateFormat("yyyy-MM-dd").format(date)
                        timeText += "\u2000至\u2000$endTime"
                        tv_shift_time.text = timeText
                        // Reloads only after the end date is picked, once both dates are set.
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
            android.R.id.home -> finish()
            R.id.item_search -> refreshLayout.autoRefresh()
        }
        return true
    }

    override fun stopLoad() {
        if (refreshing) refreshLayout.finishRefresh() else refreshLayout.finishLoadMore()
    }

    /**
     * The presenter is created and attached on first use. If no load ever ran, closeMvp creates it
     * just to detach it.
     */
    private val presenterLazy = lazy {
        LocationPresenter().apply { attachView(this@ShiftTrackingActivity) }
    }
    private val presenter: LocationPresenter by presenterLazy

    private val records = mutableListOf<TaskDetail>()
    private lateinit var mAdapter: YwgzAdapter
    private var refreshing = true
    private var startTime = ""
    private var endTime = ""
    private var timeText = ""
    private var pageIndex = 1
    /**
     * Fixed page size sent with every request and compared in onData to find the last page.
     */
    private val pageSize = 20
    /**
     * Holds the same box text as queryKeyword, and both are sent on every load.
     */
    private var zjmSearchText = ""
    private var queryKeyword = ""
}
