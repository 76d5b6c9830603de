/*
 * Lists the goods lines that fetchOnShelfTasks returns for a djbh carried by an EventBus message
 * of type TYPE_RK_WWC, and opens a chosen line in RobotMxActivity. onEvent starts the query, and
 * onLoaded turns the reply into taskList, which the adapter displays. A row tap reaches invoke
 * through the listener set in initView. The quantities returned from the detail screen are copied
 * into the row saved in selectedPosition. mAdapter is assigned only in initView, so initView has
 * to run before onLoaded or onActivityResult.
 */
package com.zalrivik.task_agv.ui.fragment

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
import com.zalrivik.task_agv.ui.activity.rk.RobotMxActivity
import com.zalrivik.ui.toast.showToast
import kotlinx.android.synthetic.main.fragment_bzhw.*
import org.greenrobot.eventbus.Subscribe
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class RkRwWwcFragment : BaseFragment(), (GoodsDetail, Int, Int) -> Unit,
    JsonAckHandler {

    private val presenter: OnShelfTaskPresenter by lazy {
        val presenter = OnShelfTaskPresenter()
        presenter.attachView(this)
        presenter
    }
    /**
     * This field is lateinit, so touching it before initView throws.
     */
    private lateinit var mAdapter: RkhzAdapter
    private var requestCode: Int = 18
    private var taskList: ArrayList<GoodsDetail> = ArrayList<GoodsDetail>()
    private var selectedPosition: Int = -1

    /**
     * Row clicks arrive here from the adapter. The position is kept so the result from
     * RobotMxActivity lands on the same row, and jhdjbh and djsn identify the line to open.
     */
    override fun invoke(obj: GoodsDetail, position: Int, positionselect: Int) {
        selectedPosition = position
        val intent = Intent(context, RobotMxActivity::class.java).putExtra("djbh", taskList[position].jhdjbh).putExtra("djsn", taskList[position].djsn)
        startActivityForResult(intent, requestCode)
    }

    @Throws(JSONException::class)
    override fun onLoaded(any: Any) {
        // The list is cleared first so each reply replaces the previous rows instead of adding to
        // them.
        taskList.clear()
        val jsonArray = JSONArray(
            Gson().toJson(any))
        (0 until jsonArray.length()).forEach {
            val obj: JSONObject = jsonArray.getJSONObject(it)
            val goods = GoodsDetail()
            // Only this field is trimmed, and this value later goes out as the djbh extra.
            goods.jhdjbh = obj.getString("jhdjbh").trim()
            goods.djsn = obj.getString("dj_sn")
            goods.spmch = obj.getString("spmch")
            goods.spid = obj.getString("spid")
            goods.spbh = obj.getString("spbh")
            goods.ph = obj.getString("pihao")
            goods.bzhshl = obj.getString("baozhshl")
            goods.shl = obj.getString("shl")
            // A missing ydshl or yshjshl becomes "0"; every other key is required, and a missing
            // one throws JSONException.
            goods.ydshl= if (obj.has("ydshl")) obj.getString("ydshl") else "0"
            goods.yshjshl= if (obj.has("yshjshl")) obj.getString("yshjshl") else "0"
            goods.dwmch = obj.getString("dwmch")
            goods.jwh = obj.getString("jwh")
            goods.isDzjg = obj.getString("is_dzjg").equals("Y",true)
            taskList.add(goods)
        }
        mAdapter.notifyDataSetChanged()
        // An empty reply shows the no-task message instead of a blank list.
        if (taskList.size > 0)
            msv_rk.showContent()
        else msv_rk.showEmptyMessage("没有相关任务")
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_bzhw
    }

    override fun error(whichFun: Int, error_msg: String) {
        showToast(this, error_msg)
    }

    override fun initView() {

        mAdapter = RkhzAdapter(getHostActivity(), taskList)
        mAdapter.setItemListener(this)
        rv_bzhw.layoutManager =
            LinearLayoutManager(getHostActivity())
        rv_bzhw.adapter = mAdapter
        // This prompt is shown until the first reply arrives.
        msv_rk.showEmptyMessage("请搜索任务")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 回写明细页返回的数量，并比较两者是否相等
        if (requestCode == this.requestCode && data!=null && selectedPosition!=-1) {
            taskList[selectedPosition].ydshl = data.getStringExtra("ydshl")
            taskList[selectedPosition].yshjshl = data.getStringExtra("yshjshl")
            // isOver is a numeric comparison, so "3.0" and "3" count as equal.
            taskList[selectedPosition].isOver = taskList[selectedPosition].ydshl.toFloat()==taskList[selectedPosition].yshjshl.toFloat()
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun releaseResources() {
        presenter.detachView()
    }

    override fun loading() {    }

    override fun stopLoad() {    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    // 收到对应类型的事件时，按事件内容重新查询任务
    @Subscribe
    fun onEvent(event: EventMessage) {
        // Only TYPE_RK_WWC events trigger a query, and the message text is used as the djbh.
        if (event.type == EventMessage.TYPE_RK_WWC) {
            val djbh = event.message
            presenter.fetchOnShelfTasks(djbh)
        }
    }


}
