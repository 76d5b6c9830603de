/*
 * Shows the rows of one order as a list, either as a summary or as an error-detail view chosen by
 * the is_error extra. initView reads the extras and picks ErrorOrderAdapter or NormalOrderAdapter
 * over the shared orders list. It then asks OrderDetailPresenter for data, and the presenter
 * answers through the ObjectCallback methods. There onObject refills orders, plus errorItems for
 * maintenance orders, and refreshes the adapter. Row taps arrive through invoke, which routes by
 * orderType to a restock detail, a maintenance detail or SummaryOrderDetailsActivity.
 */
package com.zalrivik.user.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import com.google.gson.Gson
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.base.BaseAdapter
import com.zalrivik.basics.RequestCodes
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.entity.AccepEntity
import com.zalrivik.user.R
import com.zalrivik.user.adapter.ErrorOrderAdapter
import com.zalrivik.user.adapter.NormalOrderAdapter
import com.zalrivik.user.api.ApiRegistry
import com.zalrivik.user.helper.UserDataParser
import com.zalrivik.user.model.TaskRecord
import com.zalrivik.user.presenter.OrderDetailPresenter
import com.zalrivik.user.ui.callback.ObjectCallback
import kotlinx.android.synthetic.main.activity_summary_order.*
import org.json.JSONArray

class SummaryOrderActivity : BaseActivity(), (TaskRecord, Int, Int) -> Unit, ObjectCallback {

    /**
     * Created on first use in initView and bound to this activity as its view; closeMvp detaches
     * it.
     */
    private val presenter: OrderDetailPresenter by lazy { OrderDetailPresenter().also { it.attachView(this) } }
    private lateinit var adapter: BaseAdapter<TaskRecord>
    private var isError: Boolean = false
    /**
     * Backing list handed to the adapter; onObject clears and refills it in place so the adapter
     * keeps the same reference.
     */
    private val orders: ArrayList<TaskRecord> = ArrayList()
    /**
     * Both stay empty when the activity starts without extras, so getDisplayType then yields only
     * the suffix.
     */
    private var orderId: String = ""
    private var orderType: String = ""
    // Restock and maintenance types are queried as-is, others get the details/summary suffix
    private val getDisplayType: String
        get() {
            if (orderType.contains("补货")) return orderType
            if (orderType.contains("养护")) return orderType
            return orderType + (if (isError) "明细" else "汇总")
        }
    private val supplement = "补货"
    private val maintenance = "养护"

    override fun getLayoutId(): Int = R.layout.activity_summary_order

    override fun initView() {
        val bundle: Bundle? = intent.extras
        if (bundle != null) {
            setToolBar(bundle.getString("title"))
            isError = bundle.getBoolean("is_error")
            orderId = bundle.getString("id")
            orderType = bundle.getString("type")
        }
        // The adapter kind is fixed here from isError and does not change on later reloads.
        adapter = if (isError) {
            ErrorOrderAdapter(this, orders)
        } else {
            NormalOrderAdapter(this, orders)
        }
        adapter.setItemListener(this)
        rv_summary.layoutManager = LinearLayoutManager(this)
        rv_summary.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        rv_summary.adapter = adapter

        // Pull-to-refresh hides the swipe spinner at once and reloads with the same id and query
        // type.
        srl_summary_details.setOnRefreshListener {
            srl_summary_details.isRefreshing = false
            presenter.loadOrderDetail(orderId, getDisplayType)
        }
        presenter.loadOrderDetail(orderId, getDisplayType)
    }

    /**
     * Maintenance taps pass the row's details together with the errorItems list filled by the last
     * onObject.
     */
    override fun invoke(obj: TaskRecord, Click: Int, otherTag: Int) {
        if (orderType.contains(supplement)) {
            ApiRegistry.bhsjDetail.onActivity(this, obj.code)
        } else if (orderType.contains(maintenance)) {
            RequestCodes.setCurrentCode(RequestCodes.codeThird)
            val bundle = Bundle()
            bundle.putSerializable("accepBean", obj.details)
            bundle.putSerializable("list", errorItems)
            ApiRegistry.syyDetail.onActivity(this, bundle)
        }
        // Only non-error views of other types open the detail screen, e.g. a type X queried as X汇总
        // opens SummaryOrderDetailsActivity with type X明细 and the row's code.
        if (!isError && !orderType.contains(supplement) && !orderType.contains(maintenance)) {
            val bundle = Bundle()
            bundle.putString("id", orderId)
            bundle.putString("djbh", obj.code)
            bundle.putString("type", orderType + "明细")
            startActivity(
                Intent(this, SummaryOrderDetailsActivity::class.java).putExtras(
                    bundle
                )
            )
        }
    }

    override fun onObject(any: Any) {
        // Round-trips the presenter's object through Gson into a JSONArray whose first element
        // holds the rows.
        val result = JSONArray(Gson().toJson(any))
        orders.clear()
        if (orderType.contains(maintenance)) {
            orders.addAll(UserDataParser().parseAcceptList(result.getJSONArray(0)))
            // For maintenance the whole array, not only its first element, is parsed into
            // errorItems, replacing the previous set.
            errorItems.clear()
            errorItems.addAll(UserDataParser().parseInspectionLists(result))
        } else {
            orders.addAll(UserDataParser().parseRecordList(result.getJSONArray(0)))
        }
        adapter.notifyDataSetChanged()
        // The tip shows type and row count, e.g. 养护 with 3 rows gives 养护：3; with no rows the empty
        // message is shown instead.
        if (orders.size > 0) {
            tv_summary_details_tips.text = "$orderType：${orders.size}"
            msv_summary.showContent()
        } else {
            msv_summary.showEmptyMessage("没有相关数据")
        }
    }

    override fun error(code: Int, error_msg: String) {
        msv_summary.showError(error_msg)
    }

    override fun loading() {
        CommonDialog.showLoading(this)
    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }

    /**
     * Initialized at construction, so it exists before any onObject or invoke call.
     */
    private val errorItems: ArrayList<AccepEntity> = ArrayList()
    override fun closeMvp() {
        presenter.detachView()
    }
}
