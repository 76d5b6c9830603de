/*
 * Lists the tasks found by a finished-task search and opens one row's detail screen. A
 * SEARCH_FINISHED_TASK event passes its message to fetchShelvedTasks, and the presenter replies
 * through onLoaded, which rebuilds dataList, the list RkhzAdapter received in initView. Tapping a
 * row starts RobotMxActivity for a result, and the quantities it returns are written back into
 * that row. initView must run before onLoaded or onActivityResult, because both use mAdapter.
 */
package com.zalrivik.task_agv.ui.fragment.v2

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import com.google.gson.Gson
import com.zalrivik.basics.base.BaseFragment
import com.zalrivik.basics.utils.EventMessage
import com.zalrivik.task_agv.R
import com.zalrivik.task_agv.adapter.RkhzAdapter
import com.zalrivik.task_agv.model.GoodsDetail
import com.zalrivik.task_agv.presenter.OnShelfTaskPresenter
import com.zalrivik.task_agv.ui.callback.JsonAckHandler
import com.zalrivik.task_agv.ui.activity.rk.v2.RobotMxActivity
import com.zalrivik.ui.toast.showToast
import kotlinx.android.synthetic.main.fragment_bzhw.*
import org.greenrobot.eventbus.Subscribe
import org.json.JSONArray

class RkRwWcFragment : BaseFragment(), (GoodsDetail, Int, Int) -> Unit, JsonAckHandler {

    /**
     * Created on first use, and it attaches this fragment as the view that gets onLoaded and
     * error. releaseResources detaches it.
     */
    private val presenter by lazy {
        OnShelfTaskPresenter().apply { attachView(this@RkRwWcFragment) }
    }

    private lateinit var mAdapter: RkhzAdapter

    /**
     * Cleared and refilled in place, never replaced, because the adapter holds this same list
     * instance.
     */
    private val dataList = ArrayList<GoodsDetail>()

    // 列表项点击回调
    override fun invoke(obj: GoodsDetail, position: Int, index: Int) {
        // Registered as the adapter's item listener in initView.
        openRobotDetail(obj, position, index)
    }

    /**
     * Reads the row from dataList by position. obj and index are not used.
     */
    fun openRobotDetail(obj: GoodsDetail, position: Int, index: Int) {
        selectedPosition = position
        startActivityForResult(
            Intent(context, RobotMxActivity::class.java)
                .putExtra("djbh", dataList[selectedPosition].jhdjbh)
                .putExtra("tph", tphCode)
                .putExtra("djsn", dataList[selectedPosition].djsn),
            requestCode
        )
    }

    /**
     * Gson turns the presenter's result into JSON text so it can be read as a JSONArray, so the
     * result must serialize to an array. Every key except ydshl and yshjshl must be present, or
     * getString throws.
     */
    override fun onLoaded(any: Any) {
        dataList.clear()
        val jsonArray = JSONArray(Gson().toJson(any))
        repeat(jsonArray.length()) { index ->
            val obj = jsonArray.getJSONObject(index)
            dataList.add(GoodsDetail().apply {
                jhdjbh = obj.getString("jhdjbh").trim()
                djsn = obj.getString("dj_sn")
                spmch = obj.getString("spmch")
                spid = obj.getString("spid")
                spbh = obj.getString("spbh")
                ph = obj.getString("pihao")
                bzhshl = obj.getString("baozhshl")
                shl = obj.getString("shl")
                // These two counts default to "0", so they still parse as numbers in
                // onActivityResult.
                ydshl = if (obj.has("ydshl")) obj.getString("ydshl") else "0"
                yshjshl = if (obj.has("yshjshl")) obj.getString("yshjshl") else "0"
                dwmch = obj.getString("dwmch")
                jwh = obj.getString("jwh")
                // The check ignores case: "Y" or "y" gives true, and anything else gives false.
                isDzjg = obj.getString("is_dzjg").equals("Y", true)
            })
        }
        mAdapter.notifyDataSetChanged()
        if (dataList.size > 0) {
            msv_rk.showContent()
        } else {
            msv_rk.showEmptyMessage("没有相关任务")
        }
    }

    override fun getLayoutId() = R.layout.fragment_bzhw

    override fun initView() {
        mAdapter = RkhzAdapter(hostActivity, dataList).apply { setItemListener(this@RkRwWcFragment) }
        rv_bzhw.layoutManager = LinearLayoutManager(hostActivity)
        rv_bzhw.adapter = mAdapter
        msv_rk.showEmptyMessage("请搜索任务")
    }

    override fun releaseResources() {
        presenter.detachView()
    }

    override fun error(errorCode: Int, error_msg: String) {
        showToast(error_msg)
    }

    /**
     * -1 means no row has been opened yet, and onActivityResult then leaves the list alone.
     */
    private var selectedPosition = -1
    private var requestCode = 0x12

    private var tphCode = ""

    override fun loading() {}

    override fun stopLoad() {}

    /**
     * Any result that carries data updates the opened row, whatever resultCode is. over is true
     * when both counts parse to the same float, so "3" and "3.0" match.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this@RkRwWcFragment.requestCode) {
            data?.let {
                if (selectedPosition != -1) {
                    dataList[selectedPosition].ydshl = data.getStringExtra("ydshl")
                    dataList[selectedPosition].yshjshl = data.getStringExtra("yshjshl")
                    dataList[selectedPosition].isOver =
                        dataList[selectedPosition].ydshl.toFloat() == dataList[selectedPosition].yshjshl.toFloat()
                    mAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe
    fun onEvent(event: EventMessage) {
        // 按消息内容搜索任务
        if (event.type == EventMessage.SEARCH_FINISHED_TASK) {
            presenter.fetchShelvedTasks(event.message)
        }

        // 记录 tph，打开明细时带上
        if (event.type == EventMessage.TPH) {
            // Replaces any earlier tph. Rows opened after this carry the new value.
            tphCode = event.message
        }
    }

}
