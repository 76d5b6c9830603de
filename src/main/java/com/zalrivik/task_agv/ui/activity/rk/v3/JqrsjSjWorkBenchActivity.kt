/*
 * Loads the benches through the presenter and shows them three per row, with single selection and
 * the first entry picked by default. Data flows from loadSortingStation into onLoadedAt, which
 * refills the list the adapter displays. Adapter taps route through invoke to onBenchChecked, and
 * the confirm button hands the chosen bench to ZhjjhActivity before finishing.
 */
package com.zalrivik.task_agv.ui.activity.rk.v3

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
     * Lazily built and attached to this activity; detachment happens in closeMvp.
     */
    private val presenter by lazy {
        AgvTaskPresenter4().apply { attachView(this@JqrsjSjWorkBenchActivity) }
    }

    /**
     * Shared by reference with FjtAdapter, so changes must happen in place for the grid to reflect
     * them.
     */
    private var benches = ArrayList<CheckItem>()

    private lateinit var mAdapter: FjtAdapter
    /**
     * Stays at -1 until a load yields at least one bench or the user taps one.
     */
    private var selectedIndex = -1

    override fun onLoadedAt(index: Int, data: Any) {

        benches.clear()
        // Gson turns the untyped result back into JSON text so that JSONArray can walk it by
        // index.
        val jsonArray = JSONArray(Gson().toJson(data))
        for (i in 0 until jsonArray.length()) {
            val jsonObject = jsonArray.getJSONObject(i)
            val fjt = CheckItem()
            fjt.name = jsonObject.optString("GZTbh").trim().toString()
            fjt.code = jsonObject.optString("fjtbh").trim().toString()
            // Missing keys become empty strings through optString, and trim strips surrounding
            // whitespace.
            fjt.rwmb = jsonObject.optString("rwmb").trim().toString()

            // Preselects index 0 only, keeping the check flags consistent with selectedIndex.
            fjt.check = i == 0
            benches.add(fjt)
        }

        mAdapter.notifyDataSetChanged()

        if (benches.size > 0) {
            selectedIndex = 0
            msv_bench.showContent()

        } else {
            // With an empty result the list view shows a message instead of the grid.
            msv_bench.showEmptyMessage("没有工作台")

        }
    }

    override fun onFailed(index: Int, message: String) {
        msv_bench.showEmptyMessage(message)
    }

    /**
     * Resets all check flags before marking the tapped position, then redraws.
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
        // Called after the adapter is in place because the load callback refreshes it.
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

        // The chosen code goes into shared state as well as into the intent extras.
        AgvDjData.FJTBH = benches[selectedIndex].code
        startActivity(Intent(this, ZhjjhActivity::class.java)
                .putExtra("code", benches[selectedIndex].code)
                .putExtra("gzt", benches[selectedIndex].name)
                .putExtra("rwmb", benches[selectedIndex].rwmb)
        )


        finish()
    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }
}
