/*
 * Searches tasks using the "search" and "dibiao" strings from the launching intent, lists them,
 * and hands the tapped task back to the caller as a result. TaskPresenter delivers the response to
 * onLoadedAt through IndexedStatusHandler. That method maps each JSON object into a TaskRecord in
 * the items list shared with SjhzAdapter. The adapter calls back into invoke, which returns the
 * chosen record and finishes the activity, so each visit yields at most one selection.
 */
package com.zalrivik.task_agv.ui.activity.bhsj.v2

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.google.gson.Gson
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.task_agv.R
import com.zalrivik.task_agv.adapter.SjhzAdapter
import com.zalrivik.task_agv.model.TaskRecord
import com.zalrivik.task_agv.presenter.TaskPresenter
import com.zalrivik.task_agv.ui.callback.IndexedStatusHandler
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast
import org.json.JSONArray

class SelectRwActivity : BaseActivity(), IndexedStatusHandler, (TaskRecord, Int, Int) -> Unit {
    private val presenter by lazy { TaskPresenter().also { it.attachView(this) } }
    private lateinit var adapter: SjhzAdapter
    private val items = ArrayList<TaskRecord>()

    override fun getLayoutId(): Int {
        return R.layout.activity_select
    }

    override fun initView() {
        setToolBar("选择任务")
        adapter = SjhzAdapter(this,items)
        adapter.setItemListener(this)
        findViewById<RecyclerView>(R.id.rv_select).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_select).adapter = adapter
        // Both search arguments are read from intent extras, and getStringExtra gives null for any
        // extra the caller did not set.
        presenter.searchMarkerTasks(intent.getStringExtra("search"),intent.getStringExtra("dibiao"))
    }

    override fun closeMvp() {
        presenter.detachView()
    }

    override fun error(index: Int, error_msg: String) {
        showToast(error_msg)
    }

    override fun loading() {
        CommonDialog.showLoading(this)
    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }

    override fun onFailed(index: Int, str: String) {
    }

    override fun onLoadedAt(index: Int, any: Any) {
        items.clear()
        // The payload goes through Gson to JSON text and is then reparsed as an array, so it must
        // serialize to a JSON array or the JSONArray constructor throws.
        val arr = JSONArray(Gson().toJson(any))
        // at most the first 50 tasks are listed
        for (i in 0 until if (arr.length()>50) 50 else arr.length()){
            val obj = arr.getJSONObject(i)
            val item = TaskRecord()
            // optString yields an empty string for a missing key, so absent fields become empty
            // strings rather than null.
            item.rwID = obj.optString("rwID").trim()
            item.jhdjbh = obj.optString("jhdjbh").trim()
            // Identifier and quantity fields such as dj_sn, spid, spbh and baozhshl are copied as
            // received, while most descriptive fields are trimmed.
            item.djsn = obj.optString("dj_sn")
            item.spmch = obj.optString("spmch").trim()
            item.spid = obj.optString("spid")
            item.spbh = obj.optString("spbh")
            item.dwmch = obj.optString("dwmch").trim()
            item.bzhshl = obj.optString("baozhshl")
            item.ph = obj.optString("pihao").trim()
            item.shl = obj.optString("shl")
            item.jwh = obj.optString("jwh").trim()
            item.drjwh = obj.optString("drjwh").trim()
            item.dcjwh = obj.optString("dcjwh").trim()
            item.drhw = obj.optString("drhw").trim()
            item.dchw = obj.optString("dchw").trim()
            item.cj = obj.optString("shengccj").trim()
            item.djbh = obj.optString("djbh")
            item.baozhiqi = obj.optString("baozhiqi")
            item.sxrq = obj.optString("sxrq").trim()
            item.ywhsdwid = obj.optString("ywhsdwid")
            item.xgdjbh = obj.optString("xgdjbh")
            item.miejph = obj.optString("miejph")
            item.hjw = obj.optString("HuoJiaHao")
            // AGVhw and HuoJiaHao are mapped into agvHw and hjw without trimming.
            item.agvHw = obj.optString("AGVhw")
            item.gg = obj.optString("shpgg").trim()
            item.dbz = obj.optString("jlgg").trim()
            item.returnPodStrategy = obj.optString("returnPodStrategy")
            item.iskuaceng = obj.optString("iskuaceng")
            items.add(item)
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Any tap ends the screen: the record is put into a Bundle as a Serializable under "sj" and
     * returned with result code 0, so TaskRecord must be Serializable.
     */
    override fun invoke(obj: TaskRecord, index: Int, type: Int) {
        val bundle = Bundle()
        bundle.putSerializable("sj",obj)
        setResult(0,Intent().putExtras(bundle))
        finish()
    }
}
