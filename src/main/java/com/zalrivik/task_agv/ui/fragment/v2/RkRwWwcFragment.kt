/*
 * Lists the tasks found by an unfinished-task search and lets the user open one row's detail
 * screen. A SEARCH_UNFINISHED_TASK event sends its message to fetchOnShelfTasks, and the presenter
 * answers through onLoaded, which refills dataList, the list shared with RkhzAdapter. A tapped row
 * launches RobotMxActivity for a result with the row's jhdjbh and djsn and the latest tph code.
 * The returned counts update that row. initView has to run first, since onLoaded and
 * onActivityResult both touch mAdapter.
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

class RkRwWwcFragment : BaseFragment(), (GoodsDetail, Int, Int) -> Unit, JsonAckHandler {

    /**
     * Built lazily, and it registers this fragment to receive onLoaded and error. releaseResources
     * detaches it.
     */
    private val presenter by lazy {
        OnShelfTaskPresenter().apply { attachView(this@RkRwWwcFragment) }
    }

    private lateinit var mAdapter: RkhzAdapter

    /**
     * Refilled in place and never reassigned, because RkhzAdapter keeps a reference to this exact
     * list.
     */
    private val dataList = ArrayList<GoodsDetail>()

    // 列表项点击回调
    override fun invoke(obj: GoodsDetail, position: Int, index: Int) {
        // This is the callback handed to setItemListener in initView.
        openRobotDetail(obj, position, index)
    }

    /**
     * Only position is used. The row comes from dataList, not from obj.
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
     * The presenter's result is serialized by Gson and reparsed as a JSONArray, so it must
     * serialize to an array. A missing required key makes getString throw a JSONException.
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
                // Only ydshl and yshjshl may be missing. Each falls back to "0", which parses as a
                // number later.
                ydshl = if (obj.has("ydshl")) obj.getString("ydshl") else "0"
                yshjshl = if (obj.has("yshjshl")) obj.getString("yshjshl") else "0"
                dwmch = obj.getString("dwmch")
                jwh = obj.getString("jwh")
                // "y" and "Y" both give true, and every other value gives false.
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
        mAdapter = RkhzAdapter(hostActivity, dataList).apply { setItemListener(this@RkRwWwcFragment) }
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
     * While this is -1, no row has been opened and returned counts are ignored.
     */
    private var selectedPosition = -1
    private var requestCode = 0x12

    private var tphCode = ""

    override fun loading() {}

    override fun stopLoad() {}

    /**
     * The row is updated whenever data is present, whatever resultCode is. over compares the two
     * counts as floats, so "2.0" and "2" match.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this@RkRwWwcFragment.requestCode) {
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
        if (event.type == EventMessage.SEARCH_UNFINISHED_TASK) {
            presenter.fetchOnShelfTasks(event.message)
        }

        // 记录 tph，打开明细时带上
        if (event.type == EventMessage.TPH) {
            // Keeps only the latest tph. Each detail screen gets whatever value was stored when it
            // was opened.
            tphCode = event.message
        }
    }
}
