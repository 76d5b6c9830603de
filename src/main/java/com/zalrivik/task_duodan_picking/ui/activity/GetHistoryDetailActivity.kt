/*
 * Shows the detail rows of one history task, identified by the ddjhdjbh extra. initView reads the
 * task number, binds detailBeans to the RecyclerView through HistoryMxOneAdapter and asks the
 * presenter for the detail. The presenter answers through the QueryView callbacks. showQueryResult
 * checks the rows, groups them with HistoryDetailParser, then switches msv_history between
 * content, empty and error states.
 */
package com.zalrivik.task_duodan_picking.ui.activity

import android.support.v7.widget.LinearLayoutManager
import com.google.gson.Gson
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.FieldChecker
import com.zalrivik.task_duodan_picking.R
import com.zalrivik.task_duodan_picking.bean.AskTaskBean
import com.zalrivik.task_duodan_picking.adapter.HistoryMxOneAdapter
import com.zalrivik.task_duodan_picking.dialog.HistoryDetailParser
import com.zalrivik.task_duodan_picking.presenter.HistoryPresenter
import com.zalrivik.task_duodan_picking.ui.view.QueryView
import com.zalrivik.ui.dialog.CommonDialog
import kotlinx.android.synthetic.main.activity_get_history_task.*
import org.json.JSONArray

/**
 * 获取历史详情
 */
class GetHistoryDetailActivity : BaseActivity(), QueryView {

    /**
     * Created on first use in initView, where it attaches this activity as the view that receives
     * results.
     */
    private val presenter: HistoryPresenter by lazy {
        HistoryPresenter().apply {
            attachView(this@GetHistoryDetailActivity)
        }
    }
    private var taskNo: String = ""
    /**
     * Shared by reference with the adapter, so it is cleared and refilled in place, never
     * replaced.
     */
    private val detailBeans = ArrayList<AskTaskBean>()
    private lateinit var mAdapter: HistoryMxOneAdapter

    override fun initView() {
        setToolBar("查看任务")
        taskNo = intent.getStringExtra("ddjhdjbh")
        mAdapter = HistoryMxOneAdapter(this, detailBeans)
        rv_history.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rv_history.adapter = mAdapter
        rv_history.setHasFixedSize(true)
        rv_history.isNestedScrollingEnabled = false
        //请求数据
        presenter.queryHistoryDetail(taskNo)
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

    }

    override fun showQueryResult(result: Any) {
        // The result goes through Gson into org.json. The rows are expected as an array in the
        // first element of the outer array, and any other shape makes the cast throw.
        val jsonObjectList = JSONArray(Gson().toJson(result)).get(0) as JSONArray
        if (jsonObjectList.length() == 0) {
            msv_history.showEmptyMessage("没有历史任务")
            return
        }
        if (jsonObjectList.length() > 0) {
            // Only the keys of the first row are checked. When checkFields returns true the method
            // stops and the list keeps its earlier contents.
            val flag = FieldChecker().checkFields(
                this, jsonObjectList.getJSONObject(0),
                "jwh", "pihao", "spmch", "jwh", "djbh", "spid",
                "ddjhdjbh", "dwmch", "spmch", "shpgg", "shengccj",
                "fhtzcw", "jlgg", "zbz", "shl", "dw", "lanzi","dj_sn"
            )
            if (flag) return
        }
        detailBeans.clear()
        //解析数据
        detailBeans.addAll(HistoryDetailParser().parse(jsonObjectList))
        mAdapter.notifyDataSetChanged()
        if (detailBeans.size > 0) {
            msv_history.showContent()
        } else {
            msv_history.showEmptyMessage("没有历史任务")
        }
    }
}
