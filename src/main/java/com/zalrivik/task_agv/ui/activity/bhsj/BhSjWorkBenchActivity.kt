/*
 * Offers the same bench grid as the AGV helper picker, but loads benches with
 * ReplenishPresenter.loadSortingStations and adds a choice of AGV drop mode stored in UserPrefs.
 * initView first restores the saved mode from UserPrefs into the two radio buttons and then starts
 * the query. The result lands in onLoadedAt, which refills the shared items list and preselects
 * its first bench. Taps on the grid come back through invoke and move checkedPosition. onClick
 * needs both a chosen bench and a chosen mode before RobotBhSjActivity receives the bench's code,
 * name and rwmb.
 */
package com.zalrivik.task_agv.ui.activity.bhsj

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.view.View
import com.google.gson.Gson
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.task_agv.R
import com.zalrivik.task_agv.adapter.FjtAdapter
import com.zalrivik.task_agv.model.CheckItem
import com.zalrivik.task_agv.presenter.ReplenishPresenter
import com.zalrivik.task_agv.ui.callback.IndexedStatusHandler
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast
import kotlinx.android.synthetic.main.activity_worker_bench.*
import org.json.JSONArray

/**
 * Implementing the function type lets the activity serve as FjtAdapter's itemListener.
 */
class BhSjWorkBenchActivity : BaseActivity(), (CheckItem, Int, Int) -> Unit,
    View.OnClickListener, IndexedStatusHandler {
    override fun getLayoutId() : Int = R.layout.activity_worker_bench
    override fun error(errorCode : Int, error_msg : String) { showToast(this@BhSjWorkBenchActivity, error_msg) }
    override fun closeMvp() { presenter.detachView() }
    override fun loading() { CommonDialog.showLoading(this@BhSjWorkBenchActivity) }
    override fun stopLoad() { CommonDialog.dismiss() }
    private lateinit var mAdapter : FjtAdapter
    /**
     * Created and attached lazily, on the loadSortingStations call in initView.
     */
    private val presenter : ReplenishPresenter by lazy { ReplenishPresenter().also { it.attachView(this) } }
    private val items = ArrayList<CheckItem>()
    override fun initView() {
        setToolBar("选择工作台")
        tv_sure.setOnClickListener(this)
        mAdapter = FjtAdapter(this, items).also { it.setItemListener(this) }
        rv_bench.layoutManager = GridLayoutManager(this, 3)
        rv_bench.adapter = mAdapter
        // remember the chosen AGV drop mode: 1 when rbt_fxhj is checked, -1 otherwise
        rbt_fxhj.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) UserPrefs().setAgvBhCgsjIsFxhj(1) else UserPrefs().setAgvBhCgsjIsFxhj(-1)
        }
        // The listener is registered before this restore, so restoring rbt_fxhj writes 1 back to
        // the prefs. A stored value other than 1 or -1 leaves both buttons as the layout sets
        // them, and onClick then asks for a mode.
        val mode = UserPrefs().getAgvBhCgsjIsFxhj();if (mode == -1) {
            rbt_bfxhj.isChecked = true
        } else if (mode == 1) {
            rbt_fxhj.isChecked = true
        }
        presenter.loadSortingStations()
    }

    override fun onLoadedAt(index : Int, any : Any) {
        items.clear()
        // Here the response is read as a flat array of bench objects, not as an array whose first
        // element holds them.
        val jsonArray = JSONArray(Gson().toJson(any))
        for (i in 0 until jsonArray.length()) {
            val item = jsonArray.getJSONObject(i)
            items += CheckItem().also {
                it.name = item.optString("GZTbh").trim()
                it.code = item.optString("fjtbh").trim()
                it.rwmb = item.optString("rwmb").trim()
                // Preselects the first bench so that it matches checkedPosition = 0 below.
                it.check = i == 0
            }
        }
        mAdapter.notifyDataSetChanged()
        if (items.size > 0) {
            checkedPosition = 0
            msv_bench.showContent()
        } else msv_bench.showEmptyMessage("没有工作台")
    }

    override fun onFailed(code : Int, str : String) { }
    /**
     * -1 marks no selection; it becomes 0 once a non-empty list loads, or the tapped index.
     */
    private var checkedPosition = -1
    override fun invoke(obj : CheckItem, position : Int, index : Int) = selectBench(obj, position, index)
    /**
     * Resets every flag and then checks the tapped one, so only one bench is ever checked;
     * position must index into items.
     */
    fun selectBench(obj : CheckItem, position : Int, index : Int) {
        checkedPosition = position
        items.forEach { it.check = false }
        items[position].check = true
        mAdapter.notifyDataSetChanged()
    }

    override fun onClick(v : View?) {
        if (checkedPosition == -1) {
            showToast(this, "需要选择分拣台"); return
        }
        // Both modes open RobotBhSjActivity; the mode itself stays in UserPrefs. If neither button
        // is checked, a toast is shown and the screen stays open.
        val ac = if (rbt_fxhj.isChecked) Intent(
            this@BhSjWorkBenchActivity,
            RobotBhSjActivity::class.java
        )
        else if (rbt_bfxhj.isChecked) Intent(
            this@BhSjWorkBenchActivity,
            RobotBhSjActivity::class.java
        ) else {
            showToast(this, "选择AGV放下模式"); return
        }
        // Sends the same three extras as the AGV helper picker, then finishes so that Back skips
        // this picker.
        startActivity(
            ac.putExtra("code", items[checkedPosition].code).putExtra("gzt", items[checkedPosition].name)
                .putExtra("rwmb", items[checkedPosition].rwmb)
        ); finish()
    }
}
