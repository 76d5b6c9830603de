/*
 * Page 2 of the main screen: the user's task summary (任务汇总), one row per kind of work with its
 * completed and abnormal counts. Tapping a count opens SummaryOrderActivity for that kind, with the
 * abnormal rows when the abnormal count was tapped.
 */
package com.zalrivik.user.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.google.gson.Gson
import com.zalrivik.basics.base.BaseFragment
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast
import com.zalrivik.user.R
import com.zalrivik.user.adapter.SummaryHzAdapter
import com.zalrivik.user.model.SummaryItem
import com.zalrivik.user.presenter.SummaryPresenter
import com.zalrivik.user.ui.activity.SummaryOrderActivity
import com.zalrivik.user.ui.callback.JsonResultCallback
import kotlinx.android.synthetic.main.fragment_summary.*
import org.json.JSONArray

class SummaryFragment : BaseFragment(), JsonResultCallback {

    /**
     * Attached to this fragment when first used; releaseResources detaches it.
     */
    private val presenter: SummaryPresenter by lazy { SummaryPresenter().apply { attachView(this@SummaryFragment) } }
    private val items = ArrayList<SummaryItem>()
    /**
     * Set in initView; onResult uses it, so a result must not arrive before the view is set up.
     */
    private lateinit var adapter: SummaryHzAdapter

    override fun getLayoutId(): Int = R.layout.fragment_summary

    override fun initView() {
        adapter = SummaryHzAdapter(hostActivity, items)
        // Code 1 is the abnormal count and anything else the completed count; the title is the
        // kind name with the matching suffix, and is_error carries the same choice.
        adapter.setItemListener { item, _, code ->
            val bundle = Bundle()
            bundle.putString("title", item.modular + if (code == 1) "异常" else "完成")
            bundle.putBoolean("is_error", code == 1)
            // The item's taskId and kind name go as the id and type extras.
            bundle.putString("id", item.taskId)
            bundle.putString("type", item.modular)
            startActivity(Intent(hostActivity, SummaryOrderActivity::class.java).putExtras(bundle))
        }
        rv_summary_hz.layoutManager = LinearLayoutManager(hostActivity)
        rv_summary_hz.adapter = adapter
        // Pull-to-refresh, the first showing and each later showing all call loadSummary; onResult
        // and error end the refresh.
        srl_summary.setOnRefreshListener { presenter.loadSummary() }
    }

    override fun onFirstVisible() {
        presenter.loadSummary()
    }

    override fun onVisible() {
        presenter.loadSummary()
    }

    override fun onResult(any: Any) {
        srl_summary.finishRefresh()
        // The reply is re-serialized with Gson and the rows are taken from the first element of
        // the outer array; each row needs modular, complete, error and id, or getString throws.
        val rows = JSONArray(Gson().toJson(any)).getJSONArray(0)
        items.clear()
        for (i in 0 until rows.length()) {
            val row = rows.getJSONObject(i)
            items.add(SummaryItem(row.getString("modular"), row.getString("complete"), row.getString("error"), row.getString("id")))
        }
        adapter.notifyDataSetChanged()
    }

    override fun error(code: Int, msg: String) {
        // Passing false marks the pull-to-refresh as failed; the message goes to a toast and the
        // old rows stay.
        srl_summary.finishRefresh(false)
        showToast(msg)
    }

    override fun loading() {
        CommonDialog.showLoading(hostActivity)
    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }

    override fun releaseResources() {
        presenter.detachView()
    }
}
