/*
 * Shows a list of goods rows for a searched task and lets the user open one row in the v2
 * RobotMxActivity. A SEARCH event on the event bus sends its text to
 * OnShelfTaskPresenter.fetchShelvedTasks. The presenter answers through onLoaded, which refills
 * items, or through error, which shows a toast. Tapping a row records its position and starts the
 * activity for a result. When data comes back, that row's quantities are patched in place without
 * fetching again.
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
import com.zalrivik.task_agv.ui.activity.rk.v2.RobotMxActivity
import com.zalrivik.ui.toast.showToast
import kotlinx.android.synthetic.main.fragment_bzhw.*
import org.greenrobot.eventbus.Subscribe
import org.json.JSONArray
import org.json.JSONException
import java.io.UnsupportedEncodingException

class RkRwWcFragment : BaseFragment(), (GoodsDetail, Int, Int) -> Unit, JsonAckHandler {

    /**
     * Created and attached on first access, so the first SEARCH event or releaseResources builds
     * it.
     */
    private val presenter by lazy { OnShelfTaskPresenter().apply { attachView(this@RkRwWcFragment) } }
    private lateinit var mAdapter: RkhzAdapter

    /**
     * The adapter holds this same list, so onLoaded must clear and refill it in place rather than
     * reassign it.
     */
    private var items = arrayListOf<GoodsDetail>()
    /**
     * Stays -1 until a row is tapped, and onActivityResult changes nothing while it is -1.
     */
    private var selectedPosition = -1
    private var requestCode = 18
    /**
     * Holds the latest TPH event message and is sent with every row opened later; it is empty
     * until such an event arrives.
     */
    private var tph = ""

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
     * Called by the adapter as its item listener; obj and type are ignored and the row is read
     * back from items by position.
     */
    override fun invoke(obj: GoodsDetail, position: Int, type: Int) {
        selectedPosition = position

        val intent = Intent(context, RobotMxActivity::class.java)
                .putExtra("djbh", items[position].jhdjbh)
                .putExtra("tph", tph)
                .putExtra("djsn", items[position].djsn)
        // Started from the fragment so the result comes to this fragment's onActivityResult.
        this@RkRwWcFragment.startActivityForResult(intent, requestCode)
    }

    @Throws(JSONException::class)
    override fun onLoaded(any: Any) {
        items.clear()
        // Serializes the presenter payload with Gson and parses it as a JSON array, so the payload
        // must serialize to an array; getString throws JSONException on any missing key not
        // guarded by has.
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
            // Rows without ydshl or yshjshl default to "0".
            goodsDetail.ydshl = if (obj.has("ydshl")) obj.getString("ydshl") else "0"
            goodsDetail.yshjshl = if (obj.has("yshjshl")) obj.getString("yshjshl") else "0"
            goodsDetail.dwmch = obj.getString("dwmch")
            goodsDetail.jwh = obj.getString("jwh")
            // Only "Y", in any letter case, gives true.
            goodsDetail.isDzjg = obj.getString("is_dzjg").equals("Y", ignoreCase = true)
            items.add(goodsDetail)
        }
        mAdapter.notifyDataSetChanged()
        // An empty result shows the empty message instead of the list.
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
                items[selectedPosition].ydshl = data.getStringExtra("ydshl")
                // The returned values replace the row's quantities, and over is then set when both
                // parse to equal floats. For example, "5" and "5.0" both give 5.0f, so over is
                // true, while "5" and "3" give false.
                items[selectedPosition].yshjshl = data.getStringExtra("yshjshl")
                //判断是否可以完成
                items[selectedPosition].isOver = java.lang.Float.parseFloat(items[selectedPosition].ydshl) == java.lang.Float.parseFloat(items[selectedPosition].yshjshl)
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    @Subscribe
    @Throws(UnsupportedEncodingException::class)
    fun onEvent(event: EventMessage) {
        // The SEARCH message is the search text passed to the presenter.
        if (event.code == EventMessage.SEARCH) {
            var text = event.message
            presenter.fetchShelvedTasks(text)
        }
        // A TPH event only stores the value; it fetches nothing.
        if (event.code == EventMessage.TPH) {
            var text = event.message
            tph = text
        }
    }

    override fun stopLoad() {

    }
}
