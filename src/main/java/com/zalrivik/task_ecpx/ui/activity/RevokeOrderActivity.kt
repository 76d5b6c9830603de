/*
 * Searches for revocable orders by keyword and revokes a chosen one after the user confirms. The
 * done key, the search button and pull-to-refresh all call search(), which sends the keyword to
 * the presenter. The presenter answers through showPlatforms, which rebuilds the shared orders
 * list that the adapter displays. Tapping an item opens a confirm dialog that calls revokeBill,
 * and a successful revoke closes the screen with a result code.
 */
package com.zalrivik.task_ecpx.ui.activity

import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.google.gson.Gson
import com.zalrivik.task_ecpx.R
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.FieldChecker
import com.zalrivik.basics.utils.InputUtils
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.task_ecpx.adapter.CxOrderAdapter
import com.zalrivik.task_ecpx.entity.OrderItem
import com.zalrivik.task_ecpx.presenter.BillRevokePresenter
import com.zalrivik.task_ecpx.ui.view.PlatformSubmitView
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast
import kotlinx.android.synthetic.main.activity_revoke_order.*
import org.json.JSONArray

/**
 * Description：撤销订单界面
 */
class RevokeOrderActivity : BaseActivity(), PlatformSubmitView {

    /**
     * The presenter is created and attached to this view on first use, so the first search or
     * revoke wires it up.
     */
    private val presenter: BillRevokePresenter by lazy {
        BillRevokePresenter().apply { attachView(this@RevokeOrderActivity) }
    }

    /**
     * The adapter holds this same list, so showPlatforms clears and refills it in place and then
     * notifies the adapter.
     */
    private val orders = ArrayList<OrderItem>()

    private var keyword: String = ""
    private var adapter: CxOrderAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_revoke_order
    }

    override fun initView() {
        setToolBar("撤销订单")
        updateScanButton()
        mvOrder.showEmpty(R.mipmap.no_conditions, "搜索一下要撤销的拼箱单")
        adapter = CxOrderAdapter(self, orders)
        adapter?.setItemListener { obj: OrderItem, _, _ ->
            CommonDialog.showConfirmDialog(self, "提示", "撤回订单：" + obj.djbh, "取消","确认"){type, _ ->
                if (type == 1){
                    // Only a dialog result of type 1 revokes the order; any other result does
                    // nothing.
                    presenter.revokeBill(obj.djbh)
                }
            }

        }
        rvOrder.layoutManager = LinearLayoutManager(self)
        rvOrder.adapter = adapter

        InputUtils.setOnDoneListener(ed_search) { search() }
        slOrder.setOnRefreshListener {
            search()
            // The refresh spinner is cleared as soon as the search starts, not when results
            // arrive.
            slOrder.isRefreshing = false
        }

        //按钮检索
        btn_search.setOnClickListener { search() }
    }

    //检索拼箱单
    private fun search() {
        keyword = ed_search.text.toString()
        // An empty keyword shows a toast and sends no request, but whitespace-only input still
        // goes through.
        if (keyword.isEmpty()){
            showToast("检索内容不能为空")
        }else{
            presenter.searchRevocable(keyword)
        }
    }

    //更新扫描状态
    private fun updateScanButton() {
        val prefs = UserPrefs()
        if (prefs.isScan) {
            iv_scan.visibility = View.VISIBLE
            iv_scan.setOnClickListener { showToast("扫码") }
        } else {
            iv_scan.visibility = View.GONE
        }
    }

    //检索拼箱单成功
    override fun showPlatforms(any: Any) {
        try {
            orders.clear()
            // The response is converted to JSON with Gson, and the rows are read from the first
            // nested array, as in [[{"djbh":…,"msg":…}]].
            val jsonObject = JSONArray(Gson().toJson(any))
            val ja = jsonObject.getJSONArray(0)
            val size = ja.length()
            if (ja.length() > 0) {
                val firstObject = ja.getJSONObject(0)
                // Only the first row is checked for djbh and msg, and if FieldChecker rejects it,
                // processing stops here.
                if (FieldChecker().isInvalid(self, firstObject, "djbh", "msg")) {
                    adapter?.notifyDataSetChanged()
                    return
                }
            }

            for (i in 0 until size) {
                val obj = ja.getJSONObject(i)
                val orderItem = OrderItem()
                orderItem.djbh = obj.getString("djbh").trim()
                orderItem.message = obj.getString("msg").replace("|", "\n").replace("/", "　").trim()
                orders.add(orderItem)
            }
            if (orders.size > 0){
                mvOrder.showContent()
            }else{
                mvOrder.showEmpty(R.mipmap.no_conditions, "没有可撤销订单？尝试扫描单号搜索一下")
            }

            adapter?.notifyDataSetChanged()
        } catch (e: Exception) {
            e.printStackTrace()
            // Any parse failure, such as a later row missing a key, shows the error state instead
            // of the list.
            mvOrder.showError("数据出现一个意外的错误")
       }

    }

    //撤销订单成功
    override fun showSubmitResult(any: Any) {
        try {
            showToast("撤销成功")
            // Result code 101 tells the calling screen that an order was revoked.
            setResult(101)
            finish()
        } catch (e: Exception) {
            e.printStackTrace()
       }
    }

    override fun loading() {
        CommonDialog.showLoading(self)
    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }

    override fun closeMvp() {
        presenter.detachView()
    }

    override fun error(code: Int, error_msg: String) {
        showToast(error_msg)
    }
}
