/*
 * Shows the work benches returned by the presenter as a three-column grid and lets the user pick
 * exactly one before confirming. initView wires the adapter and starts the load; onLoadedAt
 * rebuilds the shared list and preselects the first entry; taps arrive through invoke and move the
 * single check mark. The confirm button stores the chosen code in AgvDjData, opens
 * ZhjjhActivity with the code, name and rwmb, and closes this screen.
 */
package com.zalrivik.task_agv.ui.activity.rk.v2

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.view.View
import com.google.gson.Gson
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.task_agv.R
import com.zalrivik.task_agv.adapter.FjtAdapter
import com.zalrivik.task_agv.database.AgvDjData
import com.zalrivik.task_agv.model.CheckItem
import com.zalrivik.task_agv.presenter.AgvTaskPresenter4
import com.zalrivik.task_agv.ui.callback.IndexedStatusHandler
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast
import kotlinx.android.synthetic.main.activity_worker_bench.*
import org.json.JSONArray

class JqrsjSjWorkBenchActivity : BaseActivity(), (CheckItem, Int, Int) -> Unit, View.OnClickListener,
    IndexedStatusHandler {

    /**
     * Created on first access in initView; closeMvp detaches it again.
     */
    private val presenter by lazy {
        AgvTaskPresenter4().apply { attachView(this@JqrsjSjWorkBenchActivity) }
    }

    /**
     * The adapter holds this same list object, so it is only ever cleared and refilled, never
     * replaced.
     */
    private var benches = ArrayList<CheckItem>()

    private lateinit var mAdapter: FjtAdapter
    /**
     * -1 means nothing is selected, and onClick refuses to proceed in that state.
     */
    private var selectedIndex = -1

    override fun onLoadedAt(index: Int, data: Any) {

        benches.clear()
        // Re-serialising through Gson lets any list-shaped result be read as JSON; an element that
        // is not an object makes getJSONObject throw.
        val jsonArray = JSONArray(Gson().toJson(data))
        for (i in 0 until jsonArray.length()) {
            val jsonObject = jsonArray.getJSONObject(i)
            val fjt = CheckItem()
            // optString yields an empty string for a missing key, so these fields are never null.
            fjt.name = jsonObject.optString("GZTbh").trim().toString()
            fjt.code = jsonObject.optString("fjtbh").trim().toString()
            fjt.rwmb = jsonObject.optString("rwmb").trim().toString()

            // Only the first entry starts checked, matching selectedIndex = 0 below; with three
            // benches, index 0 is checked and 1 and 2 are not.
            fjt.check = i == 0
            benches.add(fjt)
        }

        mAdapter.notifyDataSetChanged()

        if (benches.size > 0) {
            selectedIndex = 0
            msv_bench.showContent()

        } else {
            msv_bench.showEmptyMessage("没有工作台")

        }
    }

    override fun onFailed(index: Int, message: String) {
        msv_bench.showEmptyMessage(message)
    }

    /**
     * Clears every flag and then sets the one at position, so at most one bench is ever checked.
     */
    fun onBenchChecked(obj: CheckItem, position: Int, index: Int) {
        selectedIndex = position
        for (fjt in benches) fjt.check = false
        benches[position].check = true
        mAdapter.notifyDataSetChanged()

    }

    override fun closeMvp() {
        presenter.detachView()
    }

    override fun error(code: Int, error_msg: String) {
        showToast(this, error_msg)
    }

    override fun getLayoutId(): Int = R.layout.activity_worker_bench

    override fun initView() {
        setToolBar("选择工作台")
        tv_sure.setOnClickListener(this)
        mAdapter = FjtAdapter(this, benches)
        mAdapter.setItemListener(this)
        rv_bench.layoutManager = GridLayoutManager(this, 3)
        rv_bench.adapter = mAdapter
        // The load starts only after the adapter is attached, so onLoadedAt can notify it.
        presenter.loadSortingStation()
    }

    // Item click callback from the adapter
    override fun invoke(p1: CheckItem, p2: Int, p3: Int) {
        onBenchChecked(p1, p2, p3)
    }

    override fun loading() {
        CommonDialog.showLoading(this)
    }

    override fun onClick(v: View?) {
        if (selectedIndex == -1) {
            showToast(this, "需要选择分拣台")
            return
        }

        // Saved globally before launching so that later screens can read the bench code.
        AgvDjData.FJTBH = benches[selectedIndex].code
        startActivity(Intent(this, ZhjjhActivity::class.java)
                .putExtra("code", benches[selectedIndex].code)
                .putExtra("gzt", benches[selectedIndex].name)
                .putExtra("rwmb", benches[selectedIndex].rwmb)
        )


        // Finishing drops this picker from the back stack after the hand-off.
        finish()
    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }
}
