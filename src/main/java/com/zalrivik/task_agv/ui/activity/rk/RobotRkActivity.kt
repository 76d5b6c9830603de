/*
 * Searches inbound shelving tasks by a typed key, lists them, and opens a detail screen for the
 * row the user taps. When that screen returns, its quantities are written back into the row. The
 * search goes through the lazily created presenter. The presenter then calls back
 * loading/stopLoad, and onLoaded or error. onLoaded maps each returned JSON object into an
 * GoodsDetail in rkItems. A row tap stores selectedIndex before launching RobotMxActivity, so
 * onActivityResult knows which row to update. closeMvp detaches the presenter from this view.
 */
package com.zalrivik.task_agv.ui.activity.rk

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.google.gson.Gson
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.InputUtils
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.task_agv.R
import com.zalrivik.task_agv.adapter.RkhzAdapter
import com.zalrivik.task_agv.model.GoodsDetail
import com.zalrivik.task_agv.presenter.OnShelfTaskPresenter
import com.zalrivik.task_agv.ui.callback.JsonAckHandler
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast
import kotlinx.android.synthetic.main.activity_robo_rk.*
import org.json.JSONArray

/**
 * The activity itself is the adapter's row-click callback: the function type receives the entity,
 * its position and a tag.
 */
class RobotRkActivity : BaseActivity(), (GoodsDetail, Int, Int) -> Unit, View.OnClickListener, JsonAckHandler {
    /**
     * Built on first use, which is the first search. attachView routes the presenter's callbacks
     * to this activity until closeMvp detaches it.
     */
    private val presenter: OnShelfTaskPresenter by lazy {
        val p = OnShelfTaskPresenter()
        p.attachView(this)
        p
    }
    private lateinit var adapter: RkhzAdapter
    private val rkItems = ArrayList<GoodsDetail>()
    /**
     * Request code for the detail screen, checked again in onActivityResult.
     */
    private var requestCode: Int = 18

    /**
     * Stays -1 until a row is opened. invoke sets it and onActivityResult reads it.
     */
    private var selectedIndex: Int = -1

    override fun getLayoutId(): Int {
        return R.layout.activity_robo_rk
    }

    override fun initView() {
        setToolBar("机器人入库")
        btn_search.setOnClickListener(this)
        adapter = RkhzAdapter(this, rkItems)
        adapter.setItemListener(this)
        rv_rk.layoutManager = LinearLayoutManager(this)
        rv_rk.adapter = adapter
        msv_rk.showEmptyMessage("请搜索任务")
        // The keyboard done action calls search directly, so unlike the button it does not reject
        // an empty key.
        InputUtils.setOnDoneListener(ed_search) { search() }
        // The scan icon appears only when the stored isScan preference is true.
        iv_scan.visibility = if (UserPrefs().isScan) View.VISIBLE else View.GONE
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_search -> {
                if (ed_search.text.toString().isEmpty()) {
                    showToast("不能空值搜索")
                    return
                }
                search()
            }
        }
    }

    private fun search() {
        presenter.fetchOnShelfTasks(ed_search.text.toString())
    }

    /**
     * Values are read from rkItems by position, and that position is kept in selectedIndex for the
     * returning result.
     */
    override fun invoke(obj: GoodsDetail, position: Int, tag: Int) {
        selectedIndex = position
        val intent = Intent(this, RobotMxActivity::class.java)
        intent.putExtra("djbh", rkItems[position].jhdjbh)
        intent.putExtra("djsn", rkItems[position].djsn)
        startActivityForResult(intent, requestCode)
    }

    /**
     * The response is serialized back to JSON with Gson, so it must form an array. getString
     * throws if a required key is absent. Only ydshl and yshjshl are optional and fall back to
     * "0".
     */
    override fun onLoaded(any: Any) {
        ed_search.setText("")
        // Each reply replaces the rows of the previous search.
        rkItems.clear()
        val arr = JSONArray(Gson().toJson(any))
        for (i in 0 until arr.length()) {
            val item = arr.getJSONObject(i)
            val good = GoodsDetail()
            // Only the order number is trimmed; it is later sent as the "djbh" extra.
            good.jhdjbh = item.getString("jhdjbh").trim()
            good.djsn = item.getString("dj_sn")
            good.spmch = item.getString("spmch")
            good.spid = item.getString("spid")
            good.spbh = item.getString("spbh")
            good.ph = item.getString("pihao")
            good.bzhshl = item.getString("baozhshl")
            good.shl = item.getString("shl")
            good.ydshl = if (item.has("ydshl")) item.getString("ydshl") else "0"
            good.yshjshl = if (item.has("yshjshl")) item.getString("yshjshl") else "0"
            good.dwmch = item.getString("dwmch")
            good.jwh = item.getString("jwh")
            // Any case of "Y" counts as true, so "y" gives true and "N" gives false.
            good.isDzjg = item.getString("is_dzjg").equals("Y", true)

            rkItems.add(good)
        }
        adapter.notifyDataSetChanged()
        if (rkItems.size > 0)
            msv_rk.showContent()
        else
            msv_rk.showEmptyMessage("没有相关任务")
    }

    override fun error(code: Int, error_msg: String) {
        showToast(error_msg)
    }

    override fun loading() {
        CommonDialog.showLoading(this)
    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }

    /**
     * Acts only when data came back and a row was opened. over becomes true when both quantities
     * are equal as floats: "10" and "10.0" give true, "10" and "8" give false. A non-numeric value
     * makes toFloat throw.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode && data != null) {
            if (selectedIndex != -1) {
                rkItems[selectedIndex].ydshl = data.getStringExtra("ydshl")
                rkItems[selectedIndex].yshjshl = data.getStringExtra("yshjshl")
                rkItems[selectedIndex].isOver =
                    rkItems[selectedIndex].ydshl.toFloat() == rkItems[selectedIndex].yshjshl.toFloat()
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun closeMvp() {
        presenter.detachView()
    }
}
