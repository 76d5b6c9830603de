/*
 * Shows orders found by a search text and lets the user delete or open them. initView builds the
 * adapter on the shared items list, registers this activity as the row listener, and sends
 * querySummary from startup, pull-to-refresh, the keyboard done action and a returned scan result.
 * The lazily created presenter reports back through showItems, showItemUpdate, loading, stopLoad
 * and error, and closeMvp detaches it. invoke stores the row index before calling deleteOrder so
 * that showItemUpdate can later mark that same row.
 */
package com.zalrivik.task_ddgl.ui.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.google.gson.Gson
import com.pdazxing.ScanLauncher
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.InputUtils
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.task_ddgl.R
import com.zalrivik.task_ddgl.adapter.DelAdapter
import com.zalrivik.task_ddgl.bean.OrderInfo
import com.zalrivik.task_ddgl.presenter.OrderDeletePresenter
import com.zalrivik.task_ddgl.ui.view.OrderItemView
import com.zalrivik.task_ddgl.parser.OrderListParser
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast
import kotlinx.android.synthetic.main.activity_close.*
import org.json.JSONArray

class DelActivity : BaseActivity(), (OrderInfo, Int, Int) -> Unit, OrderItemView {
    private lateinit var adapter: DelAdapter

    /**
     * Created on first use, which is the querySummary call at the end of initView, so the view is
     * attached before any request goes out.
     */
    private val presenter by lazy {
        OrderDeletePresenter().also {
            it.attachView(this)
        }
    }

    /**
     * Shared with the adapter and refilled in place, so notifyDataSetChanged sees new rows without
     * the adapter being rebuilt.
     */
    private val items = ArrayList<OrderInfo>()
    /**
     * Index of the row whose delete request is pending, read by showItemUpdate; it stays -1 until
     * a delete starts.
     */
    private var selectedPosition = -1

    override fun getLayoutId(): Int = R.layout.activity_close

    override fun initView() {
        setToolBar("订单删除")

        ed_search.setHint("单据编号")
        //如果启用了扫码功能
        updateScanButton()
        // Must exist before the querySummary below, because showItems notifies this adapter.
        adapter = DelAdapter(getSelf(), items).also {
            it.setItemListener(this)
        }
        rvOrder.layoutManager = LinearLayoutManager(this)
        rvOrder.adapter = adapter

        slOrder.setOnRefreshListener {
            // The swipe spinner stops at once; the dialog from loading() and stopLoad() shows
            // progress instead.
            slOrder.isRefreshing = false
            presenter.querySummary(ed_search.text.toString())
        }
        InputUtils.setOnDoneListener(ed_search, object : InputUtils.ActionCallback {
            override fun onAction() {
                presenter.querySummary(ed_search.text.toString())
            }
        })
        presenter.querySummary(ed_search.text.toString())
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_history, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.item_history) {
            startActivity(Intent(this, OrderHistoryActivity::class.java).putExtra("state", 1))
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only data returned under request code 110 triggers a new query, using its trimmed
        // "result" extra as the search text.
        if (data != null && 110 == requestCode) {
            presenter.querySummary(data.getStringExtra("result").toString().trim())
        }
    }

    private fun updateScanButton() {
        if (UserPrefs().isScan) {
            iv_scan.visibility = View.VISIBLE
            iv_scan.setOnClickListener {
                ScanLauncher.startScan(getSelf())
            }
        } else {
            iv_scan.visibility = View.GONE
        }
    }

    /**
     * Action 0 deletes, but only rows whose status is "0", so a status "1" row ignores the tap.
     * Action 1 opens the details for the order's id, and other codes do nothing.
     */
    override fun invoke(obj: OrderInfo, position: Int, action: Int) {
        when (action) {
            0 -> if ("0" == obj.status) {
                selectedPosition = position
                presenter.deleteOrder(obj.orderId, "")
            }
            1 -> startActivity(Intent(getSelf(), OrderDetailsActivity::class.java).putExtra("djbh", obj.orderId).putExtra("state", 1))
            else -> {

            }
        }
    }

    /**
     * The payload is serialized with Gson and the first element of the top-level array is parsed
     * as the bill list, so [[{..},{..}]] yields two items.
     */
    override fun showItems(any: Any) {
        items.clear()
        JSONArray(Gson().toJson(any)).getJSONArray(0).also {
            items.addAll(OrderListParser().parseBills(getSelf(), it))
        }

        adapter.notifyDataSetChanged()
        if (items.size == 0) {
            mvOrder.showEmptyMessage("没有相关数据！")
        } else {
            mvOrder.showContent()
        }
    }

    override fun showItemUpdate(any: Any) {
        // The row is marked with deleteState "-1" rather than removed, so the indices of later
        // rows stay valid.
        items[selectedPosition].apply {
            deleteState = "-1"
        }
        adapter.notifyItemChanged(selectedPosition)
    }

    override fun loading() {
        CommonDialog.showLoading(getSelf())
    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }

    override fun closeMvp() {
        presenter.detachView()
    }

    override fun error(code: Int, error_msg: String) {
        showToast(this, error_msg)
    }
}
