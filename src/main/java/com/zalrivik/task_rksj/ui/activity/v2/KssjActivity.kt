/*
 * Lists quick-shelving records, lets the user filter them by a typed or scanned code, and submits
 * one record for shelving after the user confirms. initView wires up the list, the search box and
 * pull-to-refresh, then asks the presenter for an unfiltered load. The presenter reports back
 * through the RksjSubmitCallback methods. Rows arrive in onPageLoaded as JSON key/value objects
 * and become SectionItem entries in items, a list the adapter shares. The keyword field holds the
 * last search, so refreshes and post-submit reloads repeat it.
 */
package com.zalrivik.task_rksj.ui.activity.v2

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.google.gson.Gson
import com.pdazxing.ScanLauncher
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.InputUtils
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.task_rksj.R
import com.zalrivik.task_rksj.adapter.ListAdapter
import com.zalrivik.task_rksj.presenter.ShelvingPresenter
import com.zalrivik.task_rksj.ui.callback.RksjSubmitCallback
import com.zalrivik.ui.bean.KeyValueItem
import com.zalrivik.ui.bean.SectionItem
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast
import kotlinx.android.synthetic.main.activity_kssj2.*
import org.json.JSONArray

/**
 * The class is itself a (SectionItem, Int, Int) -> Unit, so initView can pass this as the
 * adapter's item listener, and tapping a row calls invoke.
 */
class KssjActivity : BaseActivity(), (SectionItem, Int, Int) -> Unit, RksjSubmitCallback {

    private val presenter by lazy { ShelvingPresenter().also { it.attachView(this@KssjActivity) } }
    /**
     * The adapter holds this list by reference, so onPageLoaded refills it in place and then
     * notifies; replacing the list would leave the adapter showing the old one.
     */
    private val items = ArrayList<SectionItem>()
    private var adapter: ListAdapter? = null
    /**
     * Holds the last non-empty search term; an empty value means an unfiltered load.
     */
    private var keyword = ""

    override fun getLayoutId(): Int = R.layout.activity_kssj2

    override fun initView() {
        setToolBar("上架单据")
        adapter = ListAdapter(this, items).apply { setItemListener(this@KssjActivity) }
        rv_kssj.layoutManager = LinearLayoutManager(this)
        rv_kssj.adapter = adapter
        updateScanVisibility()
        btn_search.setOnClickListener { search(ed_search.text.toString()) }
        InputUtils.setOnDoneListener(ed_search, object : InputUtils.ActionCallback {
            override fun onAction() {
                search(ed_search.text.toString())
            }
        })
        // 刷新
        srl_dj.setOnRefreshListener(OnRefreshListener { presenter.openQuickShelf(keyword) })
        // 初始加载
        presenter.openQuickShelf("")
    }

    /**
     * Empty input only shows a toast and leaves keyword unchanged; otherwise the term is stored,
     * the box cleared and the list reloaded with that term.
     */
    private fun search(code: String) {
        if (code.isEmpty())
            showToast("检索条件不能为空")
        else {
            keyword = code
            ed_search.setText("")
            presenter.openQuickShelf(keyword)
        }
    }


    /**
     * 是否开启扫码
     */
    private fun updateScanVisibility() {
        // The scan icon is shown only when the user preference enables scanning, and the scan
        // result comes back through onActivityResult.
        if (UserPrefs().isScan()) {
            iv_scan.visibility = View.VISIBLE
            iv_scan.setOnClickListener { ScanLauncher.startScan(self) }
        } else {
            iv_scan.visibility = View.GONE
        }
    }

    override fun invoke(sectionItem: SectionItem, section: Int, item: Int) {
        // Only the button reported as index 1 submits; any other choice does nothing.
        CommonDialog.showConfirmDialog(this, "提示", "是否上架", "取消", "上架") { which, _ ->
            if (which == 1) {
                var djbh = ""
                var djhh = ""
                var jw = ""
                var shul = ""
                // Picks the four submission values out of the row's fields by key. A missing key
                // leaves its value as an empty string, and a repeated key keeps the last one:
                // fields 数量=3 then 数量=5 submit 5.
                sectionItem.items.forEach {
                    when (it.key) {
                        "单据编号" -> {
                            djbh = it.value
                        }
                        "单据行号" -> {
                            djhh = it.value
                        }
                        "架位号" -> {
                            jw = it.value
                        }
                        "数量" -> {
                            shul = it.value
                        }
                    }
                }
                presenter.submitQuickShelfDetail(djbh, djhh, jw, shul)
            }
        }
    }

    /**
     * 显示检索到的上架信息
     */
    override fun onPageLoaded(any: Any) {
        srl_dj.finishRefresh()
        // A result that serializes as [] shows the empty message and returns before items is
        // cleared, so the previous rows stay in the adapter.
        if (any.toString() == "[]") {
            msv.showEmptyMessage("没有上架信息")
            return
        }
        // The payload is round-tripped through Gson into org.json, and only its first element is
        // read; that element must be an array of objects, one per row.
        var array = JSONArray(Gson().toJson(any))
        val jsonArray = array.getJSONArray(0)
        items.clear()
        for (i in 0 until jsonArray.length()) {
            val jsonObject = jsonArray.getJSONObject(i)
            // Every key of the object becomes a KeyValueItem in iteration order, with its value
            // read as a string.
            val iterator = jsonObject.keys()
            val itemList = ArrayList<KeyValueItem>()
            while (iterator.hasNext()) {
                val item = KeyValueItem()
                val key = iterator.next()
                item.key = key
                val value = jsonObject.getString(item.key)
                item.value = value
                itemList.add(item)
            }
            val sectionItem = SectionItem().apply { this.items = itemList }
            items.add(sectionItem)
        }
        adapter!!.notifyDataSetChanged()
        // items can still be empty here when the inner array holds no objects, which gives a
        // different empty message from the [] case.
        if (items.size > 0) {
            msv.showContent()
        } else {
            msv.showEmptyMessage("没有相关数据")
        }
    }

    override fun onPageFailed(any: Any) {
        // Reads msg from the first object of the first inner array; when msg is missing or empty,
        // the toast falls back to the default text.
        val array = JSONArray(Gson().toJson(any))
        var result = "上架成功"
        val jsonObject = array.getJSONArray(0).getJSONObject(0)
        val message = jsonObject.optString("msg")
        if (message.isNotEmpty()) {
            result = message
        }
        showToast(result)
        // The reload uses the current keyword before it is cleared, so it repeats the last search,
        // while later refreshes load everything.
        presenter.openQuickShelf(keyword)
        keyword = ""
    }

    override fun closeMvp() {
        presenter.detachView()
    }

    override fun loading() {
        CommonDialog.showLoading(this)
    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }

    override fun error(code: Int, error_msg: String) {
        showToast(error_msg)
        srl_dj.finishRefresh(false)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for request code 110 are handled, and a null Intent is ignored. The trimmed
        // result goes through search, so an empty scan only triggers the empty-input toast.
        if (110 == requestCode) {
            // 处理扫码结果
            data?.let {
                val code = it.getStringExtra("result").toString()
                search(code.trim())
            }
        }
    }

}
