/*
 * Shows a searchable list of orders that can be closed, and acts as the view for
 * OrderClosePresenter. Every search path calls querySummary with the search text: first load, pull
 * to refresh, the keyboard done action and a scan result. The presenter answers through
 * showDetails, which parses the first inner array with parseBills and replaces the whole list. Row
 * taps reach invoke, which records selectedPosition before closing the order or opening its
 * details. That stored position lets showItemChanged and onActivityResult set status "1" on the
 * right row.
 */
package com.zalrivik.task_ddgl.ui.activity

import android.content.Intent
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.google.gson.Gson
import com.pdazxing.ScanLauncher
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.InputUtils
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.basics.view.MultipleStatusView
import com.zalrivik.task_ddgl.R
import com.zalrivik.task_ddgl.adapter.CloseAdapter
import com.zalrivik.task_ddgl.bean.OrderInfo
import com.zalrivik.task_ddgl.parser.OrderListParser
import com.zalrivik.task_ddgl.presenter.OrderClosePresenter
import com.zalrivik.task_ddgl.ui.view.OrderDetailsView
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast
import org.json.JSONArray

/**
 * The activity itself is the adapter's row callback, a function taking the order, its position and
 * an action code.
 */
class CloseActivity : BaseActivity(), (OrderInfo, Int, Int) -> Unit, OrderDetailsView {

    private val datas = ArrayList<OrderInfo>()
    private lateinit var adapter: CloseAdapter

    /**
     * -1 means no row has been acted on yet, and onActivityResult ignores detail results while it
     * stays -1.
     */
    private var selectedPosition = -1

    /**
     * Created and attached on first use, which is the initial querySummary at the end of initView.
     */
    private val presenter: OrderClosePresenter by lazy {
        OrderClosePresenter().apply {
            attachView(this@CloseActivity)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_close
    }

    override fun initView() {
        setToolBar("订单关闭")

        findViewById<EditText>(R.id.ed_search).hint = "单据编号"

        setupScanButton()

        adapter = CloseAdapter(getSelf(), datas)
        adapter.setItemListener(this)

        findViewById<RecyclerView>(R.id.rvOrder).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rvOrder).setAdapter(adapter)

        findViewById<SwipeRefreshLayout>(R.id.slOrder).setOnRefreshListener({
            // The swipe spinner is stopped at once rather than held until the query returns.
            findViewById<SwipeRefreshLayout>(R.id.slOrder).isRefreshing = false
            findViewById<EditText>(R.id.ed_search).apply {
                presenter.querySummary(text.toString())
            }
        })

        InputUtils.setOnDoneListener(findViewById<EditText>(R.id.ed_search), object : InputUtils.ActionCallback {
            override fun onAction() {
                findViewById<EditText>(R.id.ed_search).apply {
                    presenter.querySummary(text.toString())
                }
            }
        })

        // Runs the first query with the box's current text, which also creates the presenter.
        findViewById<EditText>(R.id.ed_search).apply {
            presenter.querySummary(text.toString())
        }
    }

    private fun setupScanButton() {
        if (UserPrefs().isScan) {
            findViewById<ImageView>(R.id.iv_scan).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_scan).setOnClickListener {
                ScanLauncher.start(getSelf())
            }
        } else {
            findViewById<ImageView>(R.id.iv_scan).visibility = View.GONE
        }
    }

    // Row action from the adapter: 0 closes an open order, 1 opens its details
    override fun invoke(obj: OrderInfo, position: Int, action: Int) {
        when (action) {
            0 -> {
                // Only orders with status "0" are sent for closing, and other rows ignore action
                // 0.
                if (obj.status == "0") {
                    selectedPosition = position
                    presenter.closeOrder(obj.orderId, "")
                }
            }
            1 -> {
                selectedPosition = position
                // Request code 0 brings the details result back to onActivityResult, where a true
                // "all" extra sets this row's status to "1".
                startActivityForResult(Intent(getSelf(), OrderDetailsActivity::class.java).putExtra("djbh", obj.orderId).putExtra("state", 0), 0)
            }
        }
    }

    override fun showDetails(any: Any) {
        datas.clear()

        // Gson turns the response into JSON text, and entry 0 of that outer array holds the rows.
        val arr = JSONArray(Gson().toJson(any)).getJSONArray(0)
        val orders = OrderListParser().parseBills(getSelf(), arr)

        datas.addAll(orders)
        adapter.notifyDataSetChanged()

        if (datas.size == 0)
            findViewById<MultipleStatusView>(R.id.mvOrder).showEmptyMessage("没有相关数据！")
        else
            findViewById<MultipleStatusView>(R.id.mvOrder).showContent()
    }

    override fun showItemChanged(any: Any) {
        // Updates only the row chosen in invoke, and the list is not reloaded.
        datas[selectedPosition].status = "1"
        adapter.notifyItemChanged(selectedPosition)
    }

    override fun loading() {
        CommonDialog.showLoading(getSelf())
    }

    override fun closeMvp() {
        presenter.detachView()
    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }

    override fun error(errorCode: Int, error_msg: String) {
        showToast(error_msg)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            // Code 110 is handled as a scan: its "result" text is trimmed and searched, so the
            // scanned order number replaces the list.
            if (110 == requestCode) {
                val order = data.getStringExtra("result").toString()
                presenter.querySummary(order.trim())
            } else {
                // Any other code is a details result and only changes the row remembered in
                // selectedPosition.
                if (selectedPosition != -1) {
                    if (data.getBooleanExtra("all", false)) {
                        datas[selectedPosition].status = "1"
                        adapter.notifyItemChanged(selectedPosition)
                    }
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_history, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.item_history)
            // History opens OrderHistoryActivity with state 0, the same value passed to the
            // details screen.
            startActivity(Intent(this, OrderHistoryActivity::class.java).putExtra("state", 0))

        return super.onOptionsItemSelected(item)
    }
}
