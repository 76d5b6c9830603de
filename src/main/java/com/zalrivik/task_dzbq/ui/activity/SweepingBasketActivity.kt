/*
 * Collects basket numbers for one bill, whose number comes from the intent extra "djbh", and shows
 * them in a list backed by a local BasketDao. Codes arrive from the search field's done action,
 * the search button or an activity result, and all pass through searchCode, which rejects
 * duplicates and asks BasketPresenter to submit. Only when the presenter answers through onResult
 * is the code added to the list and stored in the DAO. Confirming the submit dialog or the delete
 * menu wipes the bill's stored baskets, clears the saved djbh preference and closes the screen.
 */
package com.zalrivik.task_dzbq.ui.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.pdazxing.ScanLauncher
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.InputUtils
import com.zalrivik.basics.utils.LogUtil
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.task_dzbq.R
import com.zalrivik.task_dzbq.adapter.BasketAdapter
import com.zalrivik.task_dzbq.bean.BasketItem
import com.zalrivik.task_dzbq.data.BasketDao
import com.zalrivik.task_dzbq.presenter.BasketPresenter
import com.zalrivik.task_dzbq.ui.view.ResultCallback
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast
import kotlinx.android.synthetic.main.activity_sweeping_basket.*

class SweepingBasketActivity : BaseActivity(), (BasketItem, Int, Int) -> Unit, View.OnClickListener, ResultCallback {
    // Holds a BasketDao despite its name; it is opened in initView and closed in closeMvp, and the
    // safe calls skip all storage while it is null.
    private var basketPresenter: BasketDao? = null
    // Created on first access, which attaches this activity as the view; closeMvp touching it
    // creates it even if nothing was ever submitted.
    private val presenter: BasketPresenter by lazy {
        val presenterInstance = BasketPresenter()
        presenterInstance.attachView(this)
        presenterInstance
    }
    private lateinit var mAdapter: BasketAdapter
    private var billNo = ""
    private var basketList = ArrayList<BasketItem>()
    // onResult receives no code, so it adds whatever code was searched last.
    private var currentCode = ""

    // 搜索条码
    private fun searchCode(code: String){
        currentCode = code
        // The field is cleared before the duplicate check, so it resets even when the code is
        // rejected.
        ed_search.setText("")
        // Linear scan: with "A1" already listed, searching "A1" toasts and never reaches the
        // presenter.
        for (item in basketList){
            if (code == item.basketNo) {
                showToast("条码：${currentCode}已存在")
                return
            }
        }
        presenter.submitBasket(billNo, currentCode, true)
    }

    // 提交提示
    private fun confirmSubmit(){
        CommonDialog.showConfirmDialog(this, "提示", "请检查任务时候已全部完成！"){ type, _ ->
            if (type==1){
                showToast("任务结束，删除已删除！")
                // Removes every stored basket for this bill, not just the listed ones.
                basketPresenter?.deleteByOrderNo(billNo)
                UserPrefs().dzbqDjbh = ""
                finish()
            }
        }
    }

    /**
     * 删除某条
     */
    override fun invoke(obj: BasketItem, position: Int, type: Int) {
        // Only type 0 is handled as a delete; other types from the adapter are ignored.
        if (type == 0) {
            try {
                // The list is shrunk before notifying, so the adapter sees the new size; any
                // exception here is only logged.
                basketList.removeAt(position)
                basketPresenter?.deleteItem(billNo, obj.basketNo)
                mAdapter.notifyItemRemoved(position)
                mAdapter.notifyDataSetChanged()
                if (basketList.size > 0) msv_basket.showContent()
                else msv_basket.showEmpty(R.mipmap.no_conditions, "请扫篮子号")
            } catch (e: Exception) {
                LogUtil.log(e.toString())
            }
        }
    }

    override fun onResult(any: Any) {
        val obj = BasketItem()
        obj.basketNo = currentCode
        // Index 0 puts the newest code at the top; the DAO insert follows the UI update.
        basketList.add(0, obj)
        mAdapter.notifyDataSetChanged()
        msv_basket.showContent()
        basketPresenter?.insertItem(billNo, currentCode)
    }

    override fun closeMvp() {
        presenter.detachView()
        basketPresenter?.close()
    }

    override fun error(code: Int, error_msg: String) {
        showToast(error_msg)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_sweeping_basket
    }

    override fun initView() {
        setToolBar("扫描篮子号")
        basketPresenter = BasketDao().open()
        if (UserPrefs().isScan()){
            iv_scan.visibility = View.VISIBLE
            iv_scan.setOnClickListener(this)
        }

        btn_search.setOnClickListener(this)
        btn_submit.setOnClickListener(this)

        billNo = intent.getStringExtra("djbh")
        tv_djbh.text = "单据编号：$billNo"
        // Stored baskets are loaded before the adapter is built, and the adapter wraps this same
        // list, so later adds and removes show through it.
        basketList.addAll(basketPresenter!!.queryByOrderNo(billNo))
        if (basketList.size > 0) msv_basket.showContent()
        else msv_basket.showEmpty(R.mipmap.no_conditions, "请扫篮子号")

        mAdapter = BasketAdapter(getSelf(), basketList)
        mAdapter.setItemListener(this)
        recycleview.layoutManager = LinearLayoutManager(this)
        recycleview.adapter = mAdapter

        InputUtils.setOnDoneListener(ed_search, object : InputUtils.ActionCallback {
            override fun onAction() {
                searchCode(ed_search.text.toString())
            }
        })
    }

    // Paired with stopLoad so the submit button stays disabled while a presenter request is
    // running.
    override fun loading() {
        btn_submit.isEnabled = false
        CommonDialog.showLoading(getSelf())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 110 with non-null data is handled, and the "result" extra is trimmed
        // before searching.
        if (requestCode == 110 && data != null) {
            searchCode((data.getStringExtra("result") as CharSequence).trim().toString())
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_search -> searchCode(ed_search.text.toString())
            R.id.btn_submit -> confirmSubmit()
            R.id.iv_scan -> ScanLauncher.start(getSelf())
        }
    }

    // 创建toolbar的menu的方法
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_delete, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.item_delete) {
            // Option type 1 is the confirm choice; any other choice leaves the data untouched.
            CommonDialog.showConfirmDialog(
                getSelf(),
                "提醒",
                "继续将删除单据：$billNo\u2000所有的的已扫篮子号,请确认操作",
                "手滑",
                "确认全删"
            ) { type, _ ->
                if (type == 1){
                    basketPresenter?.deleteByOrderNo(billNo)
                    UserPrefs().dzbqDjbh = ""
                    showToast("单据缓存已删除成功")
                    finish()
                }
            }
        }
        // The superclass still receives every item, including the delete item.
        return super.onOptionsItemSelected(item)
    }

    override fun stopLoad() {
        btn_submit.isEnabled = true
        CommonDialog.dismiss()
    }
}
