/*
 * One bill of a task summary: the rows the server holds for the bill number, kind and summary id
 * that SummaryOrderActivity passes (id, type, djbh), listed with OrderDetailsAdapter.
 */
package com.zalrivik.user.ui.activity

import android.support.v7.widget.LinearLayoutManager
import com.google.gson.Gson
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.user.R
import com.zalrivik.user.adapter.OrderDetailsAdapter
import com.zalrivik.user.helper.UserDataParser
import com.zalrivik.user.model.TaskRecord
import com.zalrivik.user.presenter.OrderDetailPresenter
import com.zalrivik.user.ui.callback.ObjectCallback
import kotlinx.android.synthetic.main.activity_summary_order_details.*
import org.json.JSONArray

class SummaryOrderDetailsActivity : BaseActivity(), ObjectCallback {

    /**
     * Created and attached on first use in initView; closeMvp detaches it.
     */
    private val presenter: OrderDetailPresenter by lazy { OrderDetailPresenter().also { it.attachView(this) } }
    /**
     * The adapter keeps this same list, so onObject refills it in place and notifies instead of
     * building a new adapter.
     */
    private val rows: ArrayList<TaskRecord> = ArrayList()

    override fun getLayoutId(): Int = R.layout.activity_summary_order_details

    override fun initView() {
        // Missing extras become empty strings; the bill number is both the toolbar title and the
        // third argument of the query.
        val djbh = intent.getStringExtra("djbh") ?: ""
        setToolBar(djbh)
        rv_summary_details.layoutManager = LinearLayoutManager(this)
        rv_summary_details.adapter = OrderDetailsAdapter(this, rows)
        presenter.loadOrderDetailByNo(intent.getStringExtra("id") ?: "", intent.getStringExtra("type") ?: "", djbh)
    }

    override fun onObject(any: Any) {
        rows.clear()
        // The reply is turned back into JSON with Gson and the rows are read from the first
        // element of the outer array, which must itself be an array.
        rows.addAll(UserDataParser().parseRecordList(JSONArray(Gson().toJson(any)).getJSONArray(0)))
        rv_summary_details.adapter?.notifyDataSetChanged()
        // An empty result shows the empty message instead of a blank list.
        if (rows.isEmpty()) msv_summary_details.showEmptyMessage("没有相关数据") else msv_summary_details.showContent()
    }

    override fun error(code: Int, error_msg: String) {
        // A failure replaces the list with the error text in the state view.
        msv_summary_details.showError(error_msg)
    }

    override fun loading() {
        CommonDialog.showLoading(this)
    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }

    override fun closeMvp() {
        presenter.detachView()
    }
}
