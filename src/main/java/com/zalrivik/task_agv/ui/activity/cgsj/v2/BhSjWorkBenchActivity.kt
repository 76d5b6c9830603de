/*
 * Shows a three-column grid of benches fetched by the presenter and lets the user pick one.
 * Confirming opens RobotCgSjActivity with that bench's code, name and rwmb, then closes this
 * screen. The presenter's query in initView delivers its result to onLoadedAt, which refills the
 * benches list that the adapter displays. selectedIndex links item clicks to the confirm button.
 */
package com.zalrivik.task_agv.ui.activity.cgsj.v2

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.view.View
import com.google.gson.Gson
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.task_agv.R
import com.zalrivik.task_agv.adapter.FjtAdapter
import com.zalrivik.task_agv.model.CheckItem
import com.zalrivik.task_agv.ui.activity.cgsj.RobotCgSjActivity
import com.zalrivik.task_agv.presenter.AgvTaskPresenter
import com.zalrivik.task_agv.ui.callback.IndexedStatusHandler
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast
import kotlinx.android.synthetic.main.activity_worker_bench.*
import org.json.JSONArray

class BhSjWorkBenchActivity : BaseActivity(),
    (CheckItem, Int, Int) -> Unit, View.OnClickListener, IndexedStatusHandler {

    /**
     * Created and attached on first access, which is the query at the end of initView; closeMvp
     * detaches it.
     */
    private val presenter: AgvTaskPresenter by lazy {
        AgvTaskPresenter().apply { this.attachView(this@BhSjWorkBenchActivity) }
    }

    private lateinit var mAdapter: FjtAdapter
    /**
     * The adapter holds this same list instance, so it is cleared and refilled in place rather
     * than reassigned.
     */
    private var benches = arrayListOf<CheckItem>()
    private var selectedIndex = -1

    override fun onLoadedAt(type: Int, any: Any) {
        benches.clear()
        // Round-trips the presenter result through Gson into a JSONArray so fields can be read by
        // key; optString gives an empty string for a missing key.
        val array = JSONArray(Gson().toJson(any))
        repeat(array.length()) {
            val item = array.getJSONObject(it)
            benches.add(CheckItem().apply {
                name = item.optString("GZTbh").trim()
                code = item.optString("fjtbh").trim()
                rwmb = item.optString("rwmb").trim()
                // The first bench is preselected to match selectedIndex = 0 below. For example,
                // three benches load as checked, unchecked, unchecked.
                check = it == 0
            })
        }
        mAdapter.notifyDataSetChanged()
        // On the first load an empty result leaves selectedIndex at -1, so confirm only shows a
        // toast.
        if (benches.size > 0) {
            selectedIndex = 0
            msv_bench.showContent()
        } else {
            msv_bench.showEmptyMessage("\u6ca1\u6709\u5de5\u4f5c\u53f0")
        }
    }

    override fun onFailed(code: Int, str: String) {
    }

    // Item click from the adapter: only the clicked bench stays checked
    override fun invoke(obj: CheckItem, position: Int, index: Int) {
        // position indexes benches directly; obj and index are not used here.
        selectedIndex = position
        benches.forEach { it.check = false }
        benches[position].check = true
        mAdapter.notifyDataSetChanged()
    }

    override fun closeMvp() {
        presenter.detachView()
    }

    override fun error(code: Int, error_msg: String) {
        showToast(error_msg)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_worker_bench
    }

    override fun initView() {
        setToolBar("\u9009\u62e9\u5de5\u4f5c\u53f0")
        tv_sure.setOnClickListener(this)
        mAdapter = FjtAdapter(this, benches).apply { setItemListener(this@BhSjWorkBenchActivity) }
        rv_bench.layoutManager = GridLayoutManager(this, 3)
        rv_bench.adapter = mAdapter
        presenter.queryReplenishSortStation()
    }

    override fun loading() {
        CommonDialog.showLoading(this)
    }

    override fun onClick(v: View?) {
        // -1 means no bench has been loaded or chosen yet.
        if (selectedIndex == -1) {
            showToast("\u9700\u8981\u9009\u62e9\u5206\u62e3\u53f0")
            return
        }
        startActivity(Intent(this, RobotCgSjActivity::class.java)
            .putExtra("code", benches[selectedIndex].code)
            .putExtra("gzt", benches[selectedIndex].name)
            .putExtra("rwmb", benches[selectedIndex].rwmb))
        // Finishing after the start means back from the next screen skips this picker.
        finish()
    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }
}
