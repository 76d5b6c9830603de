/*
 * Runs one locally stored box-consolidation order at a time: the order is identified by `summary`,
 * its detail entries are read from the `EcpxDbHelper` store into `boxList`, and they are added,
 * removed or uploaded through `EcpxPresenter`. Codes typed or scanned into the search field go to
 * the presenter. The `PlatformSearchView` callbacks then mirror each outcome into `boxList`, the
 * adapter and the local database. A successful upload deletes the order and its details locally
 * and loads the next unfinished order. Menu items open other screens to delete or switch orders,
 * and their results return through `onActivityResult`, keyed by the request codes.
 */
package com.zalrivik.task_ecpx.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.pdazxing.ScanLauncher
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.InputUtils
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.task_ecpx.R
import com.zalrivik.task_ecpx.adapter.BoxAdapter
import com.zalrivik.task_ecpx.db.EcpxDbHelper
import com.zalrivik.task_ecpx.db.EcpxNumberBuilder
import com.zalrivik.task_ecpx.entity.OrderItem
import com.zalrivik.task_ecpx.presenter.EcpxPresenter
import com.zalrivik.task_ecpx.ui.view.PlatformSearchView
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast
import kotlinx.android.synthetic.main.activity_spellbox.*
import java.io.Serializable

class SpellboxActivity : BaseActivity(), View.OnClickListener, PlatformSearchView {

    /**
     * Created on first use, and it attaches this activity as its view at that moment; `closeMvp`
     * detaches it again.
     */
    private val presenter by lazy {
        EcpxPresenter().apply { attachView(this@SpellboxActivity) }
    }

    /**
     * Opened in `initView` and closed in `onDestroy`. Several methods dereference it with `!!`, so
     * they rely on `initView` having run first.
     */
    private var spellboxStore: EcpxDbHelper? = null

    private var adapter: BoxAdapter? = null

    private val requestCodeDelete = 11102

    private val requestCodeOther = 11101

    private val requestCodeExtract = 12201

    /**
     * Number of the order on screen; an empty value means no order is open and leads to the empty
     * state.
     */
    private var summary = ""

    /**
     * The adapter holds this same instance, so it is only cleared and refilled in place and then
     * followed by `notifyDataSetChanged`.
     */
    private var boxList = ArrayList<OrderItem>()

    /**
     * Last code submitted by `searchBox`; `showList` reads it, so it must still hold the code that
     * was sent when that callback arrives.
     */
    private var searchText = ""
    private var spellboxCount = ""


    override fun getLayoutId(): Int = R.layout.activity_spellbox

    override fun initView() {
        setToolBar("二次拼箱")
        initScanButton()
        spellboxStore = EcpxDbHelper().open()
        adapter = BoxAdapter(self, boxList)
        // Only the position and `tm` go to the presenter here; `boxList` and the local rows are
        // left untouched in this handler.
        adapter?.setItemListener { spellbox, pos, view ->
            presenter.deleteBoxDetail(pos, summary, spellbox.tm)
        }
        recycleview.layoutManager = LinearLayoutManager(self)
        recycleview.adapter = adapter

        // Set after `initScanButton`, so this listener replaces the lambda set there; both of them
        // start a scan.
        iv_scan.setOnClickListener(this)
        btn_search.setOnClickListener(this)
        btnSubmit.setOnClickListener(this)


        InputUtils.setOnDoneListener(ed_search, object : InputUtils.ActionCallback {
            override fun onAction() {
                searchBox()
            }

        })
        refreshBoxList()
    }

    @SuppressLint("SetTextI18n")
    private fun refreshBoxList(refresh: Boolean = false) {
        // A null entity and an empty summary both end up as "" and show the empty state.
        val spellboxEntity = spellboxStore?.getLastUnfinished()
        summary = spellboxEntity?.summary ?: ""
        if (summary.isEmpty()) {
            showEmptyState()
        } else {
            // The toast appears only when called with `refresh = true`, for example after a
            // successful upload or after returning from the delete screen.
            if (refresh) showToast("拼箱单已刷新")
            mulState.showContent()
            // The leading full-width spaces pad the shorter labels so that the colons line up
            // across the four lines.
            tvHZ.text = ("　　单号：$summary\n" +
                    "拼箱单别名：${spellboxEntity?.name}\n" +
                    "创建时间：${spellboxEntity?.time}\n" +
                    "　操作人：${spellboxEntity?.user}")
            refreshDetailList()
        }
    }

    private fun refreshDetailList() {
        boxList.clear()
        // Replaces the whole list with the details stored under the current summary.
        boxList.addAll(spellboxStore!!.queryDetails(summary))
        adapter?.notifyDataSetChanged()
    }


    private fun searchBox() {
        searchText = ed_search.text.toString()
        // An empty code is rejected here, so the presenter never receives one.
        if (searchText.isEmpty()) {
            showToast("复核单据编号不能为空")
            return
        }
        presenter.addBoxDetail(summary, searchText)
    }


    @SuppressLint("SetTextI18n")
    private fun createBox() {
        // A new order starts with the piece count reset to 1.
        etSpellboxNum.setText("1")
        summary = EcpxNumberBuilder().createNumber(spellboxStore!!)
        if (summary.isEmpty()) {
            showToast("拼箱单创建失败!")
        } else {
            // This reloads through `getLastUnfinished`, so `summary` ends up as whatever that
            // lookup returns, not necessarily the number just built.
            refreshBoxList()
        }
    }

    @SuppressLint("SetTextI18n")
    private fun showEmptyState() {
        // Clears any leftover code so it is not carried into the next order.
        ed_search.setText("")
        mulState.showEmptyWithButton(R.mipmap.ic_add_neworder, "拼箱单全部都完成了~，快快创建一个新的吧！", "创建拼箱单", View.OnClickListener {
            createBox()
        })
    }


    override fun showResult(any: Any) {
        // Passes `true` on success; `showMessage` passes `false`.
        btnSubmit.finishLoading(true)
        showToast("提交成功")
        boxList.clear()
        adapter?.notifyDataSetChanged()
        when {
            // The `when` stops at the first matching branch. For example, if `deleteSummary`
            // returns 1 and `deleteDetailsBySummary` returns 0, the details toast is shown and
            // `refreshBoxList` is not called. If `deleteSummary` returns 0, the details are never
            // deleted.
            spellboxStore?.deleteSummary(summary)!! <= 0 ->
                showToast("本地拼箱单数据删除失败，请手动删除")
            spellboxStore?.deleteDetailsBySummary(summary)!! <= 0 ->
                showToast("本地拼箱单明细数据删除失败，请手动删除")
            else -> refreshBoxList(true)
        }
    }

    override fun showError(position: Int, djbh: String, any: Any) {
        try {
            // The local delete runs first; if the position lies outside `boxList`, the catch
            // reloads the list from the store.
            if (spellboxStore?.deleteDetail(summary, djbh)!! <= 0) {
                showToast("本地缓存删除失败")
            }
            boxList.removeAt(position)
            adapter?.notifyDataSetChanged()
        } catch (e: Exception) {
            showToast("删除出错，列表已刷新")
            refreshDetailList()
        }
    }

    override fun showList(any: Any) {
        try {
            // Pairs the current `summary` with the last submitted code. Inserting at index 0 keeps
            // the newest entry at the top of the list.
            val boxEntity = OrderItem(summary, searchText)
            boxList.add(0, boxEntity)
            adapter?.notifyDataSetChanged()
            // The field is cleared only when the local insert succeeds, so a failed save leaves
            // the code visible; an exception clears it as well.
            if (spellboxStore?.insertDetail(boxEntity)!! > 0) {
                ed_search.setText("")
            } else {
                showToast("已上传，但是本地保存失败")
            }
        } catch (e: Exception) {
            ed_search.setText("")
        }
    }


    override fun showMessage(msg: String) {
        showToast(msg)
        // Also ends a pending submit spinner, with `false` as the result.
        btnSubmit.finishLoading(false)
    }

    //初始化扫描头
    private fun initScanButton() {
        // The `UserPrefs` scan flag decides whether the scan icon is shown at all.
        if (UserPrefs().isScan()) {
            iv_scan.visibility = View.VISIBLE
            iv_scan.setOnClickListener {
                ScanLauncher.startScan(this)
            }
        } else {
            iv_scan.visibility = View.GONE
        }
    }

    override fun closeMvp() {
        presenter.detachView()
    }

    override fun error(code: Int, error_msg: String) {
        showToast(error_msg)
    }


    override fun loading() {
       CommonDialog.showLoading(self)
    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null result intent skips every branch, including the refresh after a delete.
        data?.run {

            if (requestCode == requestCodeDelete) {
                refreshBoxList(true)
            } else if (requestCode == requestCodeOther) {
                mulState.showContent()
                // Expects an `OrderItem` under the key "spellbox"; any other value makes the cast
                // throw.
                val boxEntity = getSerializableExtra("spellbox") as OrderItem
                summary = boxEntity.summary
                tvHZ.text = "　　单号：$summary\n" +
                        "拼箱单别名：${boxEntity.name}\n" +
                        "创建时间：${boxEntity.time}\n" +
                        "　操作人：${boxEntity.user}"
                refreshDetailList()
                showToast("拼箱单已切换")


            } else if (requestCode == requestCodeExtract) {

            } else if (requestCode == 110) {
                // The scanned text is trimmed and then submitted right away, just as if it had
                // been typed.
                val scanResult = getStringExtra("result").toString().trim()
                ed_search.setText(scanResult)
                searchBox()
            }

        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_scan -> {
                ScanLauncher.startScan(this)
            }
            R.id.btn_search -> {
                searchBox()
            }
            R.id.btnSubmit -> {
                // Only emptiness is checked here; the text is passed to the upload unchanged.
                spellboxCount = etSpellboxNum.text.toString()
                when {
                    spellboxCount.isEmpty() -> showToast("未输入二次拼箱件数")
                    boxList.size == 0 -> showToast("暂无可提交数据")
                    else -> {
                        btnSubmit.startLoading()
                        // The spinner starts immediately, and the upload runs 1000 ms later on the
                        // button's handler.
                        btnSubmit.postDelayed({
                            presenter.uploadBoxDetail(summary, spellboxCount)
                        }, 1000L)
                    }
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_spellbox, menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the store that was opened in `initView`.
        spellboxStore?.close()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.order_del -> {
                val list = spellboxStore?.listUnfinished()
                if (list != null && list.size > 0) {
                    val bundle = Bundle()
                    bundle.putString("summary", summary)
                    // Sends `isoneselect = false` for the delete screen; the switch screen below
                    // sends `true` with its own request code.
                    bundle.putSerializable("list", list as Serializable)
                    bundle.putBoolean("isoneselect", false)
                    startActivityForResult(Intent(this, SpellboxOrderActivity::class.java).putExtras(bundle), requestCodeDelete)
                } else {
                    showToast("没有可删除拼箱单")
                }
            }
            R.id.order_other -> {
                val list = spellboxStore?.listUnfinished()
                if (list != null && list.size > 0) {
                    val bundle = Bundle()
                    bundle.putString("summary", summary)
                    bundle.putSerializable("list", list as Serializable)
                    bundle.putBoolean("isoneselect", true)
                    startActivityForResult(Intent(this, SpellboxOrderActivity::class.java).putExtras(bundle), requestCodeOther)
                } else {
                    showToast("没有未完成的拼箱单")
                }
            }
            R.id.order_new -> {
                // Only shows the create button; nothing is stored until `createBox` runs from that
                // button.
                showEmptyState()
                showToast("点击按钮即可创建")
            }
            R.id.order_extract -> {
                startActivityForResult(Intent(this, RevokeOrderActivity::class.java), requestCodeExtract)
            }
            R.id.search_yuetai->{
                startActivity(Intent(this, ExchangePlatformActivity::class.java))
            }
        }
        // Returns the superclass result for every item, including the ones handled above.
        return super.onOptionsItemSelected(item)
    }

}
