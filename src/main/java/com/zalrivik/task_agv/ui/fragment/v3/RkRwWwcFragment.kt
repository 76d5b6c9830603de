/*
 * Lists unfinished goods rows for a task and opens one row in the v3 RobotMxActivity. An RWMB
 * event stores its message and passes it to OnShelfTaskPresenter.fetchOnShelfTasks. The presenter
 * replies through onLoaded, which rebuilds items, or through error, which shows a toast. Each
 * opened row carries the row's jhdjbh and djsn, the latest TPH value and the rwmb set with
 * withRwmb. When the activity returns data, the whole list is fetched again with the saved message
 * instead of being patched locally.
 */
package com.zalrivik.task_agv.ui.fragment.v3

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
import com.zalrivik.task_agv.ui.activity.rk.v3.RobotMxActivity
import com.zalrivik.ui.toast.showToast
import kotlinx.android.synthetic.main.fragment_bzhw.*
import org.greenrobot.eventbus.Subscribe
import org.json.JSONArray
import org.json.JSONException

/**
 * 未完成任务
 */
class RkRwWwcFragment : BaseFragment(), (GoodsDetail, Int, Int) -> Unit, JsonAckHandler {

    private val presenter by lazy { OnShelfTaskPresenter().apply { attachView(this@RkRwWwcFragment) } }
    private lateinit var mAdapter: RkhzAdapter

    /**
     * Set only through withRwmb and read when a row is opened.
     */
    private var rwmb = ""
    private var items = arrayListOf<GoodsDetail>()
    /**
     * Stays -1 until a row is tapped; here it only acts as a flag that a row was opened.
     */
    private var selectedPosition = -1
    private var requestCode = 18
    private var tph = ""
    /**
     * Holds the last RWMB query, which is repeated after returning from RobotMxActivity; it is
     * empty until the first RWMB event.
     */
    private var message = ""




    override fun getLayoutId(): Int = R.layout.fragment_bzhw

    override fun error(errorCode: Int, error_msg: String) {
        showToast(this, error_msg)
    }


    override fun initView() {
        mAdapter = RkhzAdapter(hostActivity, items)
        mAdapter.setItemListener(this)
        rv_bzhw.layoutManager = LinearLayoutManager(hostActivity)
        rv_bzhw.adapter = mAdapter
        msv_rk.showEmptyMessage("请搜索任务")
    }

    override fun releaseResources() {
        presenter.detachView()
    }

    override fun loading() {
    }

    /**
     * Called by the adapter as its item listener; obj and type are ignored and the row comes from
     * items by position.
     */
    override fun invoke(obj: GoodsDetail, position: Int, type: Int) {
        selectedPosition = position

        val intent = Intent(context, RobotMxActivity::class.java)
                .putExtra("djbh", items[position].jhdjbh)
                .putExtra("tph", tph)
                .putExtra("rwmb", rwmb)
                .putExtra("djsn", items[position].djsn)
        // Started from the fragment so the result is delivered to this fragment's
        // onActivityResult.
        this@RkRwWwcFragment.startActivityForResult(intent, requestCode)
    }

    /**
     * Returns this so the call can be chained; rwmb must be set before a row is opened, because
     * invoke reads it then.
     */
    fun withRwmb(mRwmb: String): RkRwWwcFragment {
        this.rwmb = mRwmb
        return this
    }

    @Throws(JSONException::class)
    override fun onLoaded(any: Any) {
        items.clear()
        // The Gson round trip requires the payload to serialize to a JSON array; a missing
        // required key throws JSONException.
        val jsonArray = JSONArray(Gson().toJson(any))
        val length = jsonArray.length()
        for (i in 0..length - 1) {
            val obj = jsonArray.getJSONObject(i)
            val goodsDetail = GoodsDetail()
            goodsDetail.jhdjbh = obj.getString("jhdjbh").trim()
            goodsDetail.djsn = obj.getString("dj_sn")
            goodsDetail.spmch = obj.getString("spmch")
            goodsDetail.spid = obj.getString("spid")
            goodsDetail.spbh = obj.getString("spbh")
            goodsDetail.ph = obj.getString("pihao")
            goodsDetail.bzhshl = obj.getString("baozhshl")
            goodsDetail.shl = obj.getString("shl")
            // Absent quantities default to "0".
            goodsDetail.ydshl = if (obj.has("ydshl")) obj.getString("ydshl") else "0"
            goodsDetail.yshjshl = if (obj.has("yshjshl")) obj.getString("yshjshl") else "0"
            goodsDetail.dwmch = obj.getString("dwmch")
            goodsDetail.jwh = obj.getString("jwh")
            // True only for "Y", in any letter case.
            goodsDetail.isDzjg = obj.getString("is_dzjg").equals("Y", ignoreCase = true)
            items.add(goodsDetail)
        }
        mAdapter.notifyDataSetChanged()
        // An empty result shows the empty message.
        if (items.size > 0) {
            msv_rk.showContent()
        } else {
            msv_rk.showEmptyMessage("没有相关任务")
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode && data != null) {
            if (selectedPosition != -1) {
                // Reloads all rows with the last query, so the updated quantities come from the
                // new fetch through onLoaded, not from the returned intent.
                presenter.fetchOnShelfTasks(message)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe
    fun onEvent(event: EventMessage) {
        if (event.code == EventMessage.RWMB) {
            this.message = event.message
            presenter.fetchOnShelfTasks(this.message)
        }
        // TPH only updates the value sent with rows opened later.
        if (event.code == EventMessage.TPH) {
            var text = event.message
            tph = text
        }
    }

    override fun stopLoad() {

    }
}
