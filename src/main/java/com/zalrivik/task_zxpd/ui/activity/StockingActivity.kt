/*
 * Lists cached inventory rows in a locked table and sends typed or returned codes to SpActivity as
 * a jwh. initView builds the table over spList and calls presenter.loadCache(true). The presenter
 * answers through showDetail, which parses the rows into spList and refreshes the table. Tapping a
 * row opens StockingDetailsActivity. Submit calls uploadBatch, whose showSummary callback toasts a
 * message and clears the list. onRestart reloads the cache.
 */
package com.zalrivik.task_zxpd.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.google.gson.Gson
import com.pdazxing.ScanLauncher
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.FieldChecker
import com.zalrivik.basics.utils.InputUtils
import com.zalrivik.basics.utils.TableBuilder
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.task_zxpd.R
import com.zalrivik.task_zxpd.popup.InventoryRowParser
import com.zalrivik.task_zxpd.presenter.StockingPresenter
import com.zalrivik.task_zxpd.service.SettingApiHolder
import com.zalrivik.task_zxpd.ui.view.DetailView
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.locktableview.LockTableView
import com.zalrivik.ui.locktableview.LockItem
import com.zalrivik.ui.toast.showToast
import com.zalrivik.ui.util.Feedback
import kotlinx.android.synthetic.main.activity_stocking.*
import org.json.JSONArray
import java.util.ArrayList

class StockingActivity : BaseActivity(), View.OnClickListener, DetailView {

    /**
     * Created and attached to this view on first access, which happens in initView, and detached
     * again in closeMvp.
     */
    private val presenter: StockingPresenter by lazy {
        StockingPresenter().apply { attachView(this@StockingActivity) }
    }
    private var tableView: LockTableView? = null
    /**
     * Single backing list shared by the table builder, showDetail and the row click handler, which
     * indexes into it by position, so it is cleared and refilled in place rather than replaced.
     */
    private val spList: ArrayList<LockItem> = ArrayList()
    private val detailRequestCode = 1012

    override fun getLayoutId(): Int {
        return R.layout.activity_stocking
    }

    override fun initView() {
        setToolBar("盘点明细")
        if (UserPrefs().isScan())
            ivScanValue.setOnClickListener(this)
        else
            ivScanValue.visibility = View.GONE
        ivSearchValue.setOnClickListener(this)
        btnSubmit.setOnClickListener(this)
        InputUtils.setOnDoneListener(etInputValue) {
            if (etInputValue.text.toString().isNotEmpty()) {
                openSpActivity(etInputValue.text.toString())
            }
        }
        //table
        val tableBuilder = TableBuilder()
        // A row click passes that row's LockItem and its position to the detail screen,
        // started for a result under detailRequestCode.
        tableView = tableBuilder.buildTable(contentView, spList) { view, position ->
            Feedback.playSound(self)
            val bundle = Bundle()
            bundle.putSerializable("list", spList[position])
            bundle.putInt("position", position)
            startActivityForResult(Intent(self, StockingDetailsActivity::class.java).putExtras(bundle), detailRequestCode)
        }
        presenter.loadCache(true)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivScanValue -> ScanLauncher.startScan(self)
            R.id.ivSearchValue -> {
                openSpActivity(etInputValue.text.toString())
            }
            R.id.btnSubmit -> {
                presenter.uploadBatch()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result under request code 110 that carries data is handled; its "result" string
        // is trimmed and used as the jwh to open.
        if (110 == requestCode && data != null) {
            val extras = data.getStringExtra("result")
            openSpActivity(extras.trim())
        }
    }

    /**
     * Expects an array whose first element is the row array, e.g. [[{...},{...}]] gives the inner
     * two-object array; a value printing as "[]" is used directly and yields no rows.
     */
    override fun showDetail(any: Any) {
        var jsonArray: JSONArray
        if ("[]" == any.toString()) {
            jsonArray= JSONArray(Gson().toJson(any))
        } else {
            jsonArray= JSONArray(Gson().toJson(any)).getJSONArray(0)
        }
        // Only the first row is checked for the required keys; if any is missing the method
        // returns before spList or the table change.
        if (jsonArray.length() > 0) {
            val fieldChecker = FieldChecker()
            val flag = fieldChecker.hasMissingFields(this, jsonArray.getJSONObject(0), "shpshl", "zhmshl", "spid", "pici", "jwh", "pihao", "spmch", "shengccj", "dw", "jlgg", "pizhwh", "hw", "baozhshl")
            if (flag) return
        }
        spList.clear()
        val parser = InventoryRowParser()
        spList.addAll(parser.buildRows(jsonArray))
        // The table is refreshed only when more than one row was built; otherwise the empty
        // message shows and the table keeps its earlier data.
        if (spList.size>1) {
            tableView?.setData(spList)
            msv.showContent()
        } else
            msv.showEmptyMessage("没有盘点缓存")

    }

    /**
     * Reads msg from the first object of the first inner array, then empties spList and shows the
     * no-cache message.
     */
    override fun showSummary(any: Any) {
        val jsonArray=JSONArray(Gson().toJson(any)).getJSONArray(0)
        val msg = jsonArray.getJSONObject(0).getString("msg")
        showToast(this, msg)
        spList.clear()
        msv.showEmptyMessage("没有盘点缓存")
    }

    override fun loading() {
        CommonDialog.showLoading(self)
    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }

    override fun error(code: Int, error_msg: String) {
        msv.showError(error_msg)
    }

    /**
     * Coming back to this screen clears the input and reloads the cache with false, where initView
     * passes true.
     */
    override fun onRestart() {
        super.onRestart()
        etInputValue.setText("")
        presenter.loadCache(false)
    }

    override fun closeMvp() {
        presenter.detachView()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_tiaoxu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.item_tx -> {
                SettingApiHolder.INSTANCE.api.onActivity(self, 4)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Empty text is ignored, so callers pass raw input without checking it.
     */
    private fun openSpActivity(jwh: String) {
        if (jwh.isNotEmpty()) {
            val intent = Intent(this, SpActivity::class.java).putExtra("jwh", jwh)
            startActivity(intent)
        }
    }
}
