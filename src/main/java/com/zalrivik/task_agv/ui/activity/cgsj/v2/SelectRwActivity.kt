/*
 * Lists at most 50 tasks, fetched by the presenter for the launching intent's "search" and
 * "dibiao" extras, and returns the tapped task to the caller. The query starts in initView, and
 * its result arrives in onLoadedAt. onLoadedAt maps each JSON entry to a TaskRecord in the tasks
 * list that the adapter shares. A tap serializes that TaskRecord under "sj" and finishes with
 * result code 0. error reports failures as a toast, while onFailed does nothing.
 */
package com.zalrivik.task_agv.ui.activity.cgsj.v2

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.google.gson.Gson
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.task_agv.R
import com.zalrivik.task_agv.adapter.SjhzAdapter
import com.zalrivik.task_agv.model.TaskRecord
import com.zalrivik.task_agv.presenter.AgvTaskPresenter
import com.zalrivik.task_agv.ui.callback.IndexedStatusHandler
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast
import kotlinx.android.synthetic.main.activity_select.*
import org.json.JSONArray

class SelectRwActivity : BaseActivity(), (TaskRecord, Int, Int) -> Unit, IndexedStatusHandler {

    /**
     * Created and attached on first access in initView, and detached in closeMvp.
     */
    private val presenter: AgvTaskPresenter by lazy {
        AgvTaskPresenter().apply { this.attachView(this@SelectRwActivity) }
    }

    private lateinit var mAdapter: SjhzAdapter
    /**
     * Shared with the adapter, so it is refilled in place before notifyDataSetChanged.
     */
    private var tasks = arrayListOf<TaskRecord>()

    override fun onLoadedAt(code: Int, any: Any) {
        tasks.clear()
        // Gson-to-JSONArray round trip lets each field be read by key; a missing key gives an
        // empty string through optString.
        val array = JSONArray(Gson().toJson(any))
        // show at most 50 tasks
        var len = 50
        // Caps the list at 50. For example, 80 entries give len 50 and the rest are dropped, while
        // 12 entries give 12.
        if (array.length() <= 50) {
            len = array.length()
        }

        repeat(len) {
            val item = array.getJSONObject(it)
            tasks.add(TaskRecord().apply {
                rwID = item.optString("rwID").trim()
                jhdjbh = item.optString("jhdjbh").trim()
                // Only some fields are trimmed; dj_sn, spid, spbh and similar values are kept
                // exactly as received. Several keys differ from the property names, such as
                // baozhshl to bzhshl, pihao to ph and HuoJiaHao to hjw.
                djsn = item.optString("dj_sn")
                spmch = item.optString("spmch").trim()
                spid = item.optString("spid")
                spbh = item.optString("spbh")
                dwmch = item.optString("dwmch").trim()
                bzhshl = item.optString("baozhshl")
                ph = item.optString("pihao").trim()
                shl = item.optString("shl")
                jwh = item.optString("jwh").trim()
                drjwh = item.optString("drjwh").trim()
                dcjwh = item.optString("dcjwh").trim()
                drhw = item.optString("drhw").trim()
                dchw = item.optString("dchw").trim()
                cj = item.optString("shengccj").trim()
                djbh = item.optString("djbh")
                baozhiqi = item.optString("baozhiqi")
                sxrq = item.optString("sxrq").trim()
                ywhsdwid = item.optString("ywhsdwid")
                xgdjbh = item.optString("xgdjbh")
                miejph = item.optString("miejph")
                hjw = item.optString("HuoJiaHao")
                agvHw = item.optString("AGVhw")
                gg = item.optString("shpgg").trim()
                dbz = item.optString("jlgg").trim()
                returnPodStrategy = item.optString("returnPodStrategy")
                iskuaceng = item.optString("iskuaceng")
            })
        }
        // There is no empty-state view here, so an empty result just shows an empty list.
        mAdapter.notifyDataSetChanged()
    }

    override fun onFailed(code: Int, str: String) {
    }

    // Item click from the adapter: return the chosen task to the caller
    override fun invoke(obj: TaskRecord, position: Int, index: Int) {
        val bun = Bundle()
        // putSerializable requires TaskRecord to be Serializable. The caller reads the task back
        // under the key "sj".
        bun.putSerializable("sj", obj)
        // Result code 0 equals Activity.RESULT_CANCELED, so a caller must detect a choice by the
        // "sj" extra rather than by testing for RESULT_OK.
        setResult(0, Intent().putExtras(bun))
        finish()
    }

    override fun closeMvp() {
        presenter.detachView()
    }

    override fun error(code: Int, error_msg: String) {
        showToast(error_msg)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_select
    }

    override fun initView() {
        setToolBar("\u9009\u62e9\u4efb\u52a1")
        mAdapter = SjhzAdapter(this, tasks).apply { setItemListener(this@SelectRwActivity) }
        rv_select.layoutManager = LinearLayoutManager(this)
        rv_select.adapter = mAdapter
        // Both extras are passed unchanged from the launching intent.
        presenter.queryLandmarkTask(
            intent.getStringExtra("search"),
            intent.getStringExtra("dibiao")
        )
    }

    override fun loading() {
        CommonDialog.showLoading(this)
    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }
}
