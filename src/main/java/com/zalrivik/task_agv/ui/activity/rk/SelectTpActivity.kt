/*
 * Lists candidate trays for one inbound item, received as the "mx" extra, and returns the tray the
 * user confirms. initView reads that item and immediately requests trays filtered by the et_kfjs
 * text plus the item's jwh, jhdjbh and djsn. The keyboard done action and any click repeat the
 * same request. onStatusChanged turns each result into a WarehouseLocation row. A row tap stores
 * its lot and asks the presenter to confirm it. onDeleted then shows the server message and
 * finishes with the tray in the "tp" extra.
 */
package com.zalrivik.task_agv.ui.activity.rk

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.google.gson.Gson
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.InputUtils
import com.zalrivik.basics.utils.NetworkUtils
import com.zalrivik.task_agv.R
import com.zalrivik.task_agv.adapter.RkTpAdapter
import com.zalrivik.task_agv.model.GoodsDetail
import com.zalrivik.task_agv.model.WarehouseLocation
import com.zalrivik.task_agv.presenter.TrayPresenter
import com.zalrivik.task_agv.ui.callback.StatusJsonHandler
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast
import kotlinx.android.synthetic.main.activity_select_tp_agv.*
import org.json.JSONArray

class SelectTpActivity : BaseActivity(), (WarehouseLocation, Int, Int) -> Unit, View.OnClickListener, StatusJsonHandler {
    private val presenter: TrayPresenter by lazy {
        val p = TrayPresenter()
        p.attachView(this)
        p
    }
    private lateinit var adapter: RkTpAdapter
    private val items = ArrayList<WarehouseLocation>()
    /**
     * Replaced in initView by the "mx" extra. The cast throws if that extra is missing or is not
     * an GoodsDetail.
     */
    private var rkEntity = GoodsDetail()
    /**
     * Set on each row tap and read in onDeleted, so the tray returned is the last one tapped.
     */
    private var selectedTp = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_select_tp_agv
    }

    override fun initView() {
        setToolBar("选择托盘")
        btn_search_tp.setOnClickListener(this)
        rkEntity = intent.getSerializableExtra("mx") as GoodsDetail
        adapter = RkTpAdapter(this, items)
        adapter.setItemListener(this)
        rv_tp.layoutManager = LinearLayoutManager(this)
        rv_tp.adapter = adapter
        msv_tp.showContent()
        InputUtils.setOnDoneListener(et_kfjs) { presenter.fetchEmptyTray(et_kfjs.text.toString(), rkEntity.jwh, rkEntity.jhdjbh, rkEntity.djsn) }
        // Runs once when the screen opens, before the user has typed anything.
        presenter.fetchEmptyTray(et_kfjs.text.toString(), rkEntity.jwh, rkEntity.jhdjbh, rkEntity.djsn)
    }

    override fun onDeleted(any: Any) {
        // The result is delivered and the screen closed only when the network is available;
        // otherwise the screen stays open.
        if (NetworkUtils.isNetworkAvailable()) {
            val arr = JSONArray(Gson().toJson(any))
            // The message is taken from the first element's "ts" key, so an empty array throws
            // here.
            val ts = arr.getJSONObject(0).getString("ts")
            showToast(ts)
            setResult(0, Intent().putExtra("tp", selectedTp))
            finish()
        }

    }

    /**
     * Every click routed here runs the fetch, whatever the view, but only btn_search_tp registers
     * this listener.
     */
    override fun onClick(v: View?) {
        presenter.fetchEmptyTray(et_kfjs.text.toString(), rkEntity.jwh, rkEntity.jhdjbh, rkEntity.djsn)
    }

    override fun invoke(obj: WarehouseLocation, position: Int, tag: Int) {
        selectedTp = obj.lot
        presenter.confirmTraySelection(selectedTp)
    }

    override fun error(code: Int, error_msg: String) {
        showToast(error_msg)
    }

    override fun onFailed(code: Int, error_msg: String) {
        showToast(error_msg)
    }

    override fun loading() {
        CommonDialog.showLoading(this)
    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }

    /**
     * Maps jwh to lot, cubage to x and yicfpzs to y. Both numbers are parsed from strings, so
     * "12.5" becomes 12.5f and non-numeric text throws NumberFormatException.
     */
    override fun onStatusChanged(any: Any) {
        val arr = JSONArray(Gson().toJson(any))
        items.clear()
        for (i in 0 until arr.length()) {
            val item = arr.getJSONObject(i)
            val w = WarehouseLocation()
            w.setLot(item.getString("jwh"))
            w.setX(item.getString("cubage").toFloat())
            w.setY(java.lang.Float.parseFloat(item.getString("yicfpzs")))
            items.add(w)
        }
        adapter.notifyDataSetChanged()
        if (items.size > 0)
            msv_tp.showContent()
        else
            msv_tp.showEmptyMessage("没有相关任务")

    }
    override fun closeMvp() {
        presenter.detachView()
    }
}
