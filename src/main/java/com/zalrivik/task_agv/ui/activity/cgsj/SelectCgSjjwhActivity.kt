/*
 * 选择上架架位号 for AGV入库上架: lists the shelves the server offers for the task's djbh and jhdjbh
 * extras (获取上架架位号) and returns the tapped one as the extras hjw, jwh, agvhw, hw, iskuaceng and
 * returnPodStrategy, under request code 11 of the caller.
 */
package com.zalrivik.task_agv.ui.activity.cgsj

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import com.google.gson.Gson
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.task_agv.R
import com.zalrivik.task_agv.adapter.SjJwhAdapter
import com.zalrivik.task_agv.model.WarehouseLocation
import com.zalrivik.task_agv.presenter.AgvTaskPresenter4
import com.zalrivik.task_agv.ui.callback.IndexedStatusHandler
import com.zalrivik.ui.dialog.CommonDialog
import kotlinx.android.synthetic.main.activity_select_sj_jwh.*
import org.json.JSONArray

class SelectCgSjjwhActivity : BaseActivity(), (WarehouseLocation, Int, Int) -> Unit, IndexedStatusHandler {
    /**
     * The presenter is created and attached on first use, which is the load call in initView, and
     * is detached in closeMvp.
     */
    private val presenter by lazy { AgvTaskPresenter4().apply { attachView(this@SelectCgSjjwhActivity) } }
    /**
     * Each load appends to this list and does not clear it.
     */
    private val items = ArrayList<WarehouseLocation>()
    private lateinit var adapter: SjJwhAdapter

    override fun getLayoutId(): Int = R.layout.activity_select_sj_jwh

    override fun initView() {
        setToolBar("选择上架架位号")
        adapter = SjJwhAdapter(this, items).apply { setItemListener(this@SelectCgSjjwhActivity) }
        rv_tp.layoutManager = LinearLayoutManager(this)
        rv_tp.adapter = adapter
        // The server's answer arrives in onLoadedAt, and errors arrive in error.
        presenter.loadShelfPosition(intent.getStringExtra("djbh"), intent.getStringExtra("jhdjbh"))
    }

    override fun onLoadedAt(order: Int, data: Any) {
        // The untyped response is turned back into JSON text with Gson so it can be read as an
        // array of objects; optString gives an empty string for any missing key.
        val array = JSONArray(Gson().toJson(data))
        for (i in 0 until array.length()) {
            val obj = array.getJSONObject(i)
            // Each server key goes into a WarehouseLocation field with a different name (jwh into
            // lot, HuoJiaHao into batch, AGVhw into area, hw into zone, returnPodStrategy into
            // bin, iskuaceng into colNo). invoke reads the same fields back, so the two mappings
            // must change together.
            items.add(WarehouseLocation().apply {
                lot = obj.optString("jwh")
                batch = obj.optString("HuoJiaHao")
                area = obj.optString("AGVhw")
                zone = obj.optString("hw")
                bin = obj.optString("returnPodStrategy")
                colNo = obj.optString("iskuaceng")
            })
        }
        adapter.notifyDataSetChanged()
        // An empty answer shows the message instead of a blank list.
        if (items.size > 0) msv_tp.showContent() else msv_tp.showEmptyMessage("没有相关任务")
    }

    /**
     * Undoes the field mapping of onLoadedAt, so each extra carries the server value of the same
     * name, for example batch back to hjw.
     */
    override fun invoke(obj: WarehouseLocation, position: Int, index: Int) {
        setResult(0, Intent().putExtra("hjw", obj.batch).putExtra("jwh", obj.lot).putExtra("agvhw", obj.area)
            .putExtra("hw", obj.zone).putExtra("iskuaceng", obj.colNo).putExtra("returnPodStrategy", obj.bin))
        finish()
    }

    override fun onFailed(order: Int, message: String) {}
    override fun loading() = CommonDialog.showLoading(this)
    override fun stopLoad() = CommonDialog.dismiss()
    /**
     * A failed request replaces the list area with the server's message.
     */
    override fun error(code: Int, error_msg: String) = msv_tp.showEmptyMessage(error_msg)
    override fun closeMvp() = presenter.detachView()
}
