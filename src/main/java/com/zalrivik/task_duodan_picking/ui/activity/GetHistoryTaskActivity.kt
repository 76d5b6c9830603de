/*
 * Lists history tasks and opens the detail screen for the one tapped. initView binds historyTasks
 * to HistoryAdapter, registers this activity as the item listener through its function type, and
 * asks the presenter to load the tasks. Results come back in showQueryResult, which rebuilds the
 * list from the first inner JSON array. A tap runs invoke, which passes the task's djbh to
 * GetHistoryDetailActivity.
 */
package com.zalrivik.task_duodan_picking.ui.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import com.google.gson.Gson
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.FieldChecker
import com.zalrivik.task_duodan_picking.R
import com.zalrivik.task_duodan_picking.adapter.HistoryAdapter
import com.zalrivik.task_duodan_picking.bean.HistoryTaskItem
import com.zalrivik.task_duodan_picking.presenter.HistoryPresenter
import com.zalrivik.task_duodan_picking.ui.view.QueryView
import com.zalrivik.ui.dialog.CommonDialog
import kotlinx.android.synthetic.main.activity_get_history_task.*
import org.json.JSONArray
import org.json.JSONObject

/*历史任务*/
class GetHistoryTaskActivity : BaseActivity(), (HistoryTaskItem, Int, Int) -> Unit, QueryView {

    /**
     * Built lazily on first access in initView and detached in closeMvp.
     */
    private val presenter: HistoryPresenter by lazy {
        HistoryPresenter().apply {
            attachView(this@GetHistoryTaskActivity)
        }
    }
    private lateinit var mAdapter: HistoryAdapter
    /**
     * Passed by reference to the adapter, so it is cleared and refilled in place.
     */
    private val historyTasks = ArrayList<HistoryTaskItem>()

    override fun initView() {
        setToolBar("历史任务")
        mAdapter = HistoryAdapter(this, historyTasks)
        // The activity implements (HistoryTaskItem, Int, Int) -> Unit, so it is registered
        // directly and taps arrive at invoke.
        mAdapter.setItemListener(this)
        rv_history.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rv_history.adapter = mAdapter
        rv_history.setHasFixedSize(true)
        rv_history.isNestedScrollingEnabled = false
        presenter.loadHistoryTasks()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_get_history_task
    }

    override fun error(code: Int, errorMsg: String) {
        msv_history.showError(errorMsg)
    }

    override fun loading() {
        CommonDialog.showLoading(this)
    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }

    override fun closeMvp() {
        presenter.detachView()
    }

    override fun invoke(obj: HistoryTaskItem, position: Int, index: Int) {
        val intent = Intent(this, GetHistoryDetailActivity::class.java)
        // The key ddjhdjbh must match the one GetHistoryDetailActivity.initView reads.
        intent.putExtra("ddjhdjbh", obj.djbh)
        startActivity(intent)
    }

    override fun showQueryResult(result: Any) {
        // This is the same shape as on the detail screen: the first element of the outer array
        // holds the rows, and getJSONArray throws if that element is not an array.
        val jsonArrays = JSONArray(Gson().toJson(result))
        val jsonObjectList = jsonArrays.getJSONArray(0)
        // An empty row list skips the key check and falls through to the empty message.
        if (jsonObjectList.length() > 0) {
            val flag = FieldChecker().checkFields(
                this, jsonObjectList.getJSONObject(0),
                "djbh", "jhwctime", "tms", "lanzi"
            )
            // When checkFields returns true, nothing is cleared and the old list remains.
            if (flag) return
        }
        historyTasks.clear()
        // Each row becomes one HistoryTaskItem, in response order, with all four values trimmed.
        for (i in 0 until jsonObjectList.length()) {
            val jsonObject = jsonObjectList[i] as JSONObject
            val djbh = jsonObject.getString("djbh").trim()
            val jhwctime = jsonObject.getString("jhwctime").trim()
            val tms = jsonObject.getString("tms").trim()
            val lanzi = jsonObject.getString("lanzi").trim()
            val historyTaskItem = HistoryTaskItem(djbh, jhwctime, tms, lanzi)
            historyTasks.add(historyTaskItem)
        }
        if (historyTasks.size > 0) {
            msv_history.showContent()
        } else {
            msv_history.showEmptyMessage("暂无相关数据！")
        }
        // The adapter is notified in both branches, so an empty response also removes rows shown
        // earlier.
        mAdapter.notifyDataSetChanged()
    }
}
