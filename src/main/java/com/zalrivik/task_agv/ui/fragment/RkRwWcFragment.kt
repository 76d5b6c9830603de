/*
 * Shows the goods lines that fetchShelvedTasks returns for a djbh carried by an EventBus message
 * of type TYPE_RK_WC, and lets the user open one line in RobotMxActivity. A query starts in
 * onEvent, and onLoaded takes the reply and rebuilds taskList, which is the same list the adapter
 * draws. A tapped row goes through invoke, which records selectedPosition, and onActivityResult
 * writes the returned quantities into that row. initView must run before any reply or result
 * arrives, because both paths use mAdapter.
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
import java.io.UnsupportedEncodingException

class RkRwWcFragment : BaseFragment(), (GoodsDetail, Int, Int) -> Unit,
    JsonAckHandler {

    /**
     * Built and attached to this fragment on first use, so the first event or the call to
     * releaseResources triggers attachView.
     */
    private val presenter: OnShelfTaskPresenter by lazy {
        val presenter = OnShelfTaskPresenter()
        presenter.attachView(this)
        presenter
    }
    private lateinit var mAdapter: RkhzAdapter
    private var requestCode: Int = 18
    /**
     * The adapter holds this same instance, so the list is cleared and refilled in place;
     * assigning a new list would leave the adapter drawing the old one.
     */
    private var taskList: ArrayList<GoodsDetail> = ArrayList<GoodsDetail>()
    /**
     * Stays -1 until a row is tapped, and onActivityResult writes nothing back while it is -1.
     */
    private var selectedPosition: Int = -1

    override fun invoke(obj: GoodsDetail, position: Int, positionselect: Int) {
        selectedPosition = position
        val intent = Intent(context, RobotMxActivity::class.java).putExtra("djbh", taskList[position].jhdjbh).putExtra("djsn", taskList[position].djsn)
        startActivityForResult(intent, requestCode)
    }

    @Throws(JSONException::class)
    override fun onLoaded(any: Any) {
        taskList.clear()
        // Gson turns the reply back into JSON text so its fields can be read by key; a reply that
        // is not an array of objects throws JSONException.
        val jsonArray = JSONArray(
            Gson().toJson(any))
        (0 until jsonArray.length()).forEach {
            val obj: JSONObject = jsonArray.getJSONObject(it)
            val goods = GoodsDetail()
            goods.jhdjbh = obj.getString("jhdjbh").trim()
            goods.djsn = obj.getString("dj_sn")
            goods.spmch = obj.getString("spmch")
            goods.spid = obj.getString("spid")
            goods.spbh = obj.getString("spbh")
            goods.ph = obj.getString("pihao")
            goods.bzhshl = obj.getString("baozhshl")
            goods.shl = obj.getString("shl")
            // Only these two quantities may be missing, and they default to "0"; any other absent
            // key makes getString throw.
            goods.ydshl= if (obj.has("ydshl")) obj.getString("ydshl") else "0"
            goods.yshjshl= if (obj.has("yshjshl")) obj.getString("yshjshl") else "0"
            goods.dwmch = obj.getString("dwmch")
            goods.jwh = obj.getString("jwh")
            // The match ignores case, so "Y" or "y" gives true and anything else gives false.
            goods.isDzjg = obj.getString("is_dzjg").equals("Y",true)
            taskList.add(goods)
        }
        mAdapter.notifyDataSetChanged()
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
        msv_rk.showEmptyMessage("请搜索任务")
    }

    override fun releaseResources() {
        presenter.detachView()
    }

    override fun loading() {    }

    override fun stopLoad() {    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 回写明细页返回的数量，并比较两者是否相等
        if (requestCode == this.requestCode && data!=null && selectedPosition!=-1) {

            taskList[selectedPosition].ydshl = data.getStringExtra("ydshl")
            taskList[selectedPosition].yshjshl = data.getStringExtra("yshjshl")
            // The two quantities are compared as floats, so "5" and "5.0" mark the row finished,
            // while "5" and "4" do not.
            taskList[selectedPosition].isOver = taskList[selectedPosition].ydshl.toFloat()==taskList[selectedPosition].yshjshl.toFloat()
            mAdapter.notifyDataSetChanged()
        }


    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // 收到对应类型的事件时，按事件内容重新查询任务
    @Subscribe
    @Throws(UnsupportedEncodingException::class)
    fun onEvent(event: EventMessage) {
        if (event.type == EventMessage.TYPE_RK_WC) {
            val djbh = event.message

            presenter.fetchShelvedTasks(djbh)
        }
    }


}
