/*
 * Lets the user pick one sorting station from a three-column grid, then opens ZjjhActivity with
 * that station's values and closes itself. The presenter's station list reaches onLoadedAt, which
 * rebuilds the shared benches list with the first station checked and preselected. Taps on the
 * grid arrive in invoke, which moves the single check mark and updates selectedIndex; the confirm
 * button reads that index. A radio pair mirrors a boolean kept in UserPrefs.
 */
package com.zalrivik.task_agv.ui.activity.zjjh

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.widget.CompoundButton
import com.google.gson.Gson
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.task_agv.R
import com.zalrivik.task_agv.adapter.FjtAdapter
import com.zalrivik.task_agv.model.CheckItem
import com.zalrivik.task_agv.presenter.JqrZjjhPresenter
import com.zalrivik.task_agv.ui.callback.IndexedStatusHandler
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast
import kotlinx.android.synthetic.main.activity_worker_bench.*
import org.json.JSONArray

class ZjjhWorkBenchActivity : BaseActivity(), (CheckItem, Int, Int) -> Unit, View.OnClickListener, IndexedStatusHandler {

    /**
     * Created on first use in initView and attached to this activity, so results come back through
     * onLoadedAt, error and the loading callbacks; closeMvp detaches it.
     */
    private val presenter by lazy { JqrZjjhPresenter().also { it.attachView(this) } }

    private val benches = ArrayList<CheckItem>()
    private lateinit var adapter: FjtAdapter
    /**
     * -1 means nothing is selected; it stays -1 when the list is empty, and onClick refuses to
     * continue in that case.
     */
    private var selectedIndex = -1

    override fun onLoadedAt(index: Int, any: Any) {
        benches.clear()
        // Round-trips the result through Gson into a JSONArray so fields can be read by key
        // without knowing its concrete type; optString yields an empty string for a missing key.
        val arr = JSONArray(Gson().toJson(any))
        for (i in 0 until arr.length()) {
            val one = arr.getJSONObject(i)
            val item = CheckItem().apply {
                name = one.optString("GZTbh").trim()
                code = one.optString("fjtbh").trim()
                rwmb = one.optString("rwmb").trim()
                // Only the first row starts checked, matching selectedIndex = 0 below; three
                // stations give checks true, false, false.
                check = (i == 0)
            }
            benches.add(item)
        }
        adapter.notifyDataSetChanged()
        if (benches.isNotEmpty()) {
            selectedIndex = 0
            msv_bench.showContent()
        } else {
            msv_bench.showEmptyMessage("没有工作台")
        }
    }

    override fun onFailed(index: Int, str: String) = Unit

    override fun getLayoutId(): Int = R.layout.activity_worker_bench

    override fun initView() {
        setToolBar("选择工作台")
        tv_sure.setOnClickListener(this)
        // The adapter shares the benches list, so onLoadedAt and invoke change it in place and
        // then notify.
        adapter = FjtAdapter(this, benches)
        adapter.setItemListener(this)
        rv_bench.layoutManager = GridLayoutManager(this, 3)
        rv_bench.adapter = adapter
        presenter.getWorkbench()
        // Only rbt_fxhj has a listener, and every change to it is written to UserPrefs; the
        // restore below runs after the listener is attached, so it can trigger a write.
        rbt_fxhj.setOnCheckedChangeListener(CheckedChangeListener)
        if (UserPrefs().isAgvZjjhFxhj()) {
            rbt_fxhj.isChecked = true
        } else {
            rbt_bfxhj.isChecked = true
        }
    }

    override fun loading() {
        CommonDialog.showLoading(this)
    }

    override fun onClick(v: View?) {
        if (selectedIndex == -1) {
            showToast(this, "需要选择分拣台")
            return
        }
        startActivity(Intent(this, ZjjhActivity::class.java).apply {
            putExtra("code", benches[selectedIndex].code)
            putExtra("gzt", benches[selectedIndex].name)
            putExtra("rwmb", benches[selectedIndex].rwmb)
        })
        // Finishing removes the picker, so going back from ZjjhActivity does not return to it.
        finish()
    }

    /**
     * The adapter calls this with the tapped position; buttonId is ignored, and clearing every
     * check first leaves exactly one item checked.
     */
    override fun invoke(item: CheckItem, index: Int, buttonId: Int) {
        selectedIndex = index
        benches.forEach { it.check = false }
        benches[index].check = true
        adapter.notifyDataSetChanged()
    }

    /**
     * Holds no state, so one instance serves every activity instance.
     */
    private object CheckedChangeListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            UserPrefs().setAgvZjjhFxhj(isChecked)
        }
    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }

    override fun closeMvp() {
        presenter.detachView()
    }

    override fun error(index: Int, error_msg: String) {
        showToast(this, error_msg)
    }
}
