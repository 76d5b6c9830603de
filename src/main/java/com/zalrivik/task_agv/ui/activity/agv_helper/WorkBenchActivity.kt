/*
 * Shows a three-column grid of workbenches loaded by AgvTaskPresenter2, lets the user pick one, and
 * opens AgvManagerActivity for the chosen bench. initView wires the adapter and starts the query,
 * and onLoadedAt rebuilds the list and preselects the first entry. The adapter reports taps
 * through invoke, which moves the single selection. The confirm button reads checkedPosition and
 * passes the bench's code, name and rwmb as extras. items is one list shared with FjtAdapter, so
 * it is changed in place and the adapter is then told to redraw.
 */
package com.zalrivik.task_agv.ui.activity.agv_helper

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.view.View
import com.google.gson.Gson
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.task_agv.R
import com.zalrivik.task_agv.adapter.FjtAdapter
import com.zalrivik.task_agv.model.CheckItem
import com.zalrivik.task_agv.presenter.AgvTaskPresenter2
import com.zalrivik.task_agv.ui.callback.IndexedJsonHandler
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast
import kotlinx.android.synthetic.main.activity_worker_bench.*
import org.json.JSONArray

/**
 * The activity is itself the (CheckItem, Int, Int) -> Unit function handed to the adapter as
 * itemListener, so grid taps arrive in invoke.
 */
class WorkBenchActivity : BaseActivity(), (CheckItem, Int, Int) -> Unit, View.OnClickListener,
    IndexedJsonHandler {
    private lateinit var mAdapter : FjtAdapter
    /**
     * Lazy, so the presenter is created and attached on first use, normally the
     * queryUpShelfSorting call in initView.
     */
    private val presenter : AgvTaskPresenter2 by lazy { AgvTaskPresenter2().also { it.attachView(this) } }
    override fun getLayoutId() : Int = R.layout.activity_worker_bench
    override fun error(errorCode : Int, error_msg : String) { showToast(this, error_msg) }
    override fun closeMvp() { presenter.detachView() }
    override fun loading() = CommonDialog.showLoading(this)
    override fun stopLoad() = CommonDialog.dismiss()
    /**
     * The same instance is given to FjtAdapter, so it must be cleared and refilled rather than
     * reassigned, or the adapter would keep showing the old list.
     */
    private val items = ArrayList<CheckItem>()
    override fun initView() {
        setToolBar("选择工作台")
        tv_sure.setOnClickListener(this)
        mAdapter = FjtAdapter(this, items).also { it.setItemListener(this) }
        rv_bench.layoutManager = GridLayoutManager(this, 3)
        rv_bench.adapter = mAdapter
        presenter.queryUpShelfSorting()
    }

    override fun onLoadedAt(index : Int, any : Any) {
        items.clear()
        // the bench list is the first element of the response array
        val jsonArray = JSONArray(Gson().toJson(any)).getJSONArray(0)
        for (i in (0 until jsonArray.length())) {
            val item = jsonArray.getJSONObject(i)
            items += CheckItem().also {
                it.name = item.optString("GZTbh").trim()
                it.code = item.optString("fjtbh").trim()
                it.rwmb = item.optString("rwmb").trim()
                // Only index 0 starts checked, matching checkedPosition = 0 below, so a non-empty
                // list always opens with a default choice.
                it.check = i == 0
            }
        }
        mAdapter.notifyDataSetChanged()
        if (items.size > 0) {
            checkedPosition = 0
            msv_bench.showContent()
        } else msv_bench.showEmptyMessage("没有工作台")
    }

    /**
     * -1 means nothing is chosen, and onClick refuses to continue while it holds.
     */
    private var checkedPosition = -1
    override fun invoke(obj : CheckItem, position : Int, index : Int) = selectBench(obj, position, index)
    /**
     * Clearing every flag before setting one keeps exactly one item checked; position must be a
     * valid index into items.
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
        // finish() after starting the next screen takes the picker off the back stack.
        startActivity(
            Intent(this@WorkBenchActivity, AgvManagerActivity::class.java).putExtra("code", items[checkedPosition].code)
                .putExtra("gzt", items[checkedPosition].name).putExtra("rwmb", items[checkedPosition].rwmb)
        ); finish()
    }
}
