/*
 * Runs the review screen for a single order: it shows the order's line items in a lock table
 * filtered by search text and uploads the review results one item at a time. At startup, loadOrder
 * either asks the presenter for the order summary or reads a cached summary. The summary callback,
 * onCheckPassed, stores the flags and then requests the details. The detail callback,
 * onCheckFailed, imports the rows into the local cache and redraws the table. Uploading checks
 * that the review is complete and, when required, asks for a password first. The first item is
 * sent from uploadOrder, and onSubmitted sends each later item until the list is done.
 */
package com.zalrivik.ckfh.ui.activity

import android.content.Intent
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.FieldChecker
import com.zalrivik.basics.utils.InputUtils
import com.zalrivik.basics.utils.LogUtil
import com.zalrivik.basics.utils.TableBuilder
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.ckfh.R
import com.zalrivik.ckfh.dao.DeclarationDao
import com.zalrivik.ckfh.dao.LoginDialog
import com.zalrivik.ckfh.dao.SharedStore
import com.zalrivik.ckfh.dao.TableRowBuilder
import com.zalrivik.ckfh.model.StatisticsItem
import com.zalrivik.ckfh.presenter.SalesCheckPresenter
import com.zalrivik.ckfh.settings.SettingsApiHolder
import com.zalrivik.ckfh.ui.contract.FhSearchView
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.locktableview.LockItem
import com.zalrivik.ui.locktableview.LockTableView
import com.zalrivik.ui.toast.showToast
import org.json.JSONArray

class FhOrderActivity : BaseActivity(), View.OnClickListener, LoginDialog.LoginListener, FhSearchView {
    /**
     * Opened in initView before loadOrder runs and closed in onDestroy; most methods use it with
     * !!, so they must not run before initView.
     */
    private var cacheManager: DeclarationDao? = null
    /**
     * Set when the summary flag equals "是"; while true, uploadOrder opens the password dialog
     * instead of sending, and a correct password in onLogin clears it.
     */
    private var needPassword = false
    /**
     * Index into upList of the item currently being sent; onSubmitted advances it after each
     * reply.
     */
    private var upPosition = 0
    /**
     * Raw detail rows; refreshList does nothing while this is null.
     */
    private var dataJson: JSONArray? = null
    private var lockTableView: LockTableView? = null
    private var passwordDialog: LoginDialog? = null
    /**
     * Order-level default that openDetails uses for rows whose own isLh value is empty.
     */
    private var isLh = false

    private val presenter: SalesCheckPresenter by lazy { SalesCheckPresenter().apply { attachView(this@FhOrderActivity) } }
    private var orderNo = ""
    private var companyName = ""
    private var isJgmKz = true
    private var isXhKz = true
    private var searchText = ""
    private var uuid = ""
    private var dzyCode = ""
    private var dzyPwd = ""
    private var dzyName = ""
    private var verifiedName = ""
    private val upList = ArrayList<StatisticsItem>()
    private val orderList = ArrayList<LockItem>()
    /**
     * Holds the result of insertDjHzIfAbsent; when true, the summary is fetched through the
     * presenter instead of read from the cache.
     */
    private var isCached = true
    /**
     * Summary tips shown above the table; refreshList appends the selection summary to this text.
     */
    private var headerText = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_fh_order
    }


    override fun initView() {
        setToolBar("复核单据")
        val exBundle = intent.getBundleExtra("bundle")
        // The casts throw if the bundle lacks "djbh" or "dwmc".
        orderNo = exBundle.getString("djbh") as String
        companyName = exBundle.getString("dwmc") as String
        uuid = UserPrefs().getUserId()
        findViewById<Button>(R.id.btn_delete).setOnClickListener(this)
        findViewById<Button>(R.id.btn_up).setOnClickListener(this)
        findViewById<Button>(R.id.btn_search).setOnClickListener(this)
        cacheManager = DeclarationDao().openDatabases()

        lockTableView = TableBuilder().createLockTable(
                findViewById<LinearLayout>(R.id.lockview), orderList
        ) { _, position -> openDetails(position) }
        // Pressing done on the search box filters the table the same way the search button does.
        InputUtils.setOnDoneListener(findViewById<EditText>(R.id.ed_search)) {
            searchText = findViewById<EditText>(R.id.ed_search).text.toString(); refreshList()
        }
        // Must come after cacheManager is opened, because loadOrder dereferences it.
        loadOrder()
    }

    private fun openDetails(position: Int) {
        val intent = Intent(self, FhOrderDetailsActivity::class.java)
        intent.putExtra("djbh", orderNo)
        intent.putExtra("position", position)
        intent.putExtra("is_jgmNumKz", isJgmKz)
        intent.putExtra("is_xhNumKz", isXhKz)
        // A row's own isLh overrides the order flag, compared without case: "y" gives true and "N"
        // gives false, while an empty value falls back to the field.
        if (orderList[position].isLh.isEmpty()) {
            intent.putExtra("is_lh", isLh)
        } else {
            intent.putExtra("is_lh", orderList[position].isLh.equals("Y", ignoreCase = true))
        }
        startActivity(intent)
    }

    /**
     * A remote delete finishes asynchronously through onDeleted, which then removes the cache and
     * shows a tip; a local delete removes the cache silently.
     */
    private fun deleteOrder(deleteRemote: Boolean) {
        if (deleteRemote) {
            presenter.deleteTempBill(orderNo)
        } else {
            deleteCache(false)
        }
    }

    private fun loadOrder() {
        isCached = cacheManager!!.insertDjHzIfAbsent(orderNo, companyName)
        if (isCached) {
            presenter.summarizeBill(orderNo, uuid)
        } else {
            try {
                val cached = cacheManager!!.getDeclarationSummary(orderNo)
                // Tips arrive with "|" separators, so "A|B" is shown on two lines.
                headerText = cached.tips.replace("|", "\n")
                (findViewById<TextView>(R.id.djmx_danhao)).text = headerText
                needPassword = cached.showIcon
                isJgmKz = cached.showCancel
                isXhKz = cached.showConfirm
                isLh = cached.clickable
                presenter.loadDetail(orderNo, uuid)
            } catch (e: Exception) {
                LogUtil.writeLog(Log.getStackTraceString(e))
                showToast(this, "获取单据信息的缓存时，出现意外错误")
            }
        }
    }

    private fun deleteCache(isShowTips: Boolean) {
        val delete = cacheManager?.deleteDjHz(orderNo)!!
        if (delete) {
            if (isShowTips)
                showToast(this, "缓存删除成功")
            // The screen closes only when the cache row was actually deleted.
            finish()
        } else {
            showToast(this, "缓存删除失败")
        }
    }

    private fun refreshList() {
        val json = dataJson ?: return
        orderList.clear()
        // The rows are rebuilt from the full JSON each time, so clearing the search text restores
        // every row.
        orderList.addAll(TableRowBuilder().buildRows(self, json, searchText, false))
        (findViewById<TextView>(R.id.djmx_danhao)).text =
                "$headerText\n${
                    DeclarationDao().getSelectedSummaryText(
                            orderList)
                }"
        lockTableView?.setData(orderList)
    }

    override fun onRestart() {
        super.onRestart()
        // Rows are reloaded from the cache so the table shows changes saved while another screen
        // was in front.
        dataJson = JSONArray(cacheManager!!.getDjMxJson(orderNo, false))
        refreshList()
    }

    private fun uploadOrder() {
        upList.clear()
        try {
            upList.addAll(cacheManager!!.getDjMxItems(orderNo, isLh))
        } catch (e: Exception) {
            LogUtil.writeLog(Log.getStackTraceString(e))
            showToast(this, "检索上传信息时出现意外错误")
            return
        }
        // At most one table row may lack a reviewed item: with 10 rows, 9 items pass and 8 are
        // refused.
        if (upList.isEmpty() || upList.size < orderList.size - 1) {
            showToast(this, "单据没有全部复核完成，不能上传！")
            return
        }
        // Returning here means the user must press upload again after onLogin has cleared
        // needPassword.
        if (needPassword) {
            if (passwordDialog == null) {
                passwordDialog = LoginDialog(this, this)
                passwordDialog?.show()
            }
            passwordDialog?.show()
            return
        }
        // This sends upList[upPosition] with the eighth argument true, while onSubmitted sends the
        // later items with false. The cast of SharedStore.text throws if it is not a String.
        val entity = upList[upPosition]
        presenter.uploadCheckDetail(
                orderNo,
                entity.djsn,
                entity.shl,
                entity.fhshl,
                entity.jwh,
                verifiedName,
                uuid,
                true,
                entity.zhshl,
                entity.pxshl,
                entity.lhshl,
                SharedStore.text as String)
    }

    override fun onCheckPassed(any: Any) {
        try {
            // showTips writes the tips into the header view and returns the parsed JSON;
            // headerText is then read back from that view.
            val json = TableRowBuilder().showTips(any,
                    findViewById<TextView>(R.id.djmx_danhao))
            headerText = findViewById<TextView>(R.id.djmx_danhao).text.toString()
            val isJsh: String = json.optString("is_jsh", "n").trim()
            val isJgmKz: String = json.optString("is_jgmkz", "n").trim()
            val isJgmNum: String = json.optString("is_jgmnumkz", "n").trim()
            val isXhkz: String = json.optString("is_xhshl_kz", "n").trim()
            val isLh = json.optString("is_lh", "n")
            // This is an exact match, so any other value of is_jsh turns the password step off.
            needPassword = isJsh == "是"
            // The field comes from is_jgmnumkz and is compared with case, while is_xhshl_kz and
            // is_lh ignore case. The local is_jgmkz value is only persisted, never used as a flag.
            this@FhOrderActivity.isJgmKz = isJgmNum == "y"
            isXhKz = isXhkz.equals("y", ignoreCase = true)
            this@FhOrderActivity.isLh = isLh.equals("y", ignoreCase = true)
            // The raw strings are stored, so loadOrder can restore the same flags later without a
            // network call.
            cacheManager?.updateDjHz(orderNo, json.getString("Tips"),
                    isJsh, isJgmKz, isJgmNum, isXhkz, isLh)
        } catch (e: Exception) {
            showToast(this, "单据的汇总信息出现意外错误")
        } finally {
            // The details are requested even when parsing the summary failed.
            presenter.loadDetail(orderNo, uuid)
        }
    }

    override fun onInputDone(userCode: String?) {
        if (userCode != null) {
            // The reviewer's data comes back through onSaved.
            presenter.fetchSecondReviewer(userCode)
        }
    }

    override fun onCheckFailed(any: Any) {
        // The response is serialized with Gson, and the first element of the outer array holds the
        // row array.
        dataJson = (JSONArray(Gson().toJson(any))
                .getJSONArray(0))
        if (dataJson!!.length() > 0) {
            val checker = FieldChecker()
            // stop here when the first row lacks one of the required fields
            if (checker.hasMissingFields(
                            self, dataJson?.getJSONObject(0),
                            "spmch", "pihao", "tm", "spid", "dj_sn", "is_dzjg",
                            "baozhshl", "dw", "jwh", "is_fh", "shl", "fhshl",
                            "zbz", "jlgg", "xbz")) return
        }
        // Rows are read back from the cache after import instead of using the response directly,
        // so the table shows the cached form of the rows.
        cacheManager?.importDjMx(dataJson!!, orderNo)
        dataJson = JSONArray(cacheManager!!.getDjMxJson(orderNo, false))
        refreshList()
    }

    override fun onLogin(pwd: String?) {
        // dzyPwd is filled by onSaved after a reviewer code has been entered in the dialog.
        if (pwd == dzyPwd) {
            // This name is sent with every uploaded item.
            verifiedName = dzyName
            passwordDialog?.dismiss()
            needPassword=false
        } else {
            showToast(this, "密码错误！")
        }
    }

    override fun onSubmitted(any: Any) {
        // With three items, uploadOrder sends index 0 and this method sends 1 and 2. When
        // upPosition reaches 3, the success branch runs.
        upPosition++
        if (upPosition < upList.size) {
            val entity = upList[upPosition]
            presenter.uploadCheckDetail(
                    orderNo,
                    entity.djsn,
                    entity.shl,
                    entity.fhshl,
                    entity.jwh,
                    verifiedName,
                    uuid,
                    false,
                    entity.zhshl,
                    entity.pxshl,
                    entity.lhshl,
                     SharedStore.text as String)
        } else {
            showToast(this, "复核上传成功")
            // The local cache is cleared once everything has been uploaded.
            deleteOrder(false)
            finish()
        }
    }

    override fun showSearchResult(any: Any) {

    }

    override fun onDeleted(any: Any) {
        // Runs after the presenter's remote delete succeeds.
        deleteCache(true)
    }

    override fun onSaved(any: Any) {
        // Only the first record of the first array is used; the password is trimmed before onLogin
        // compares it.
        val itemData = JSONArray(Gson().toJson(any))
            .getJSONArray(0).getJSONObject(0)
        dzyPwd = itemData.getString("dzyPwd").trim()
        dzyCode= itemData.getString("dzycode")
        dzyName= itemData.getString("dzyName")
        passwordDialog?.fillFields(dzyName, dzyCode)
    }

    override fun closeMvp() {
        // Detaches the view from the presenter.
        presenter.detachView()
    }

    override fun loading() {
        // Shows a shared loading dialog that stopLoad dismisses.
        CommonDialog.showLoading(self)
    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }

    override fun error(errorCode: Int, errorMsg: String) {
        // Every presenter error is only shown as a toast; no state is rolled back.
        showToast(this, errorMsg)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_tiaoxu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.item_tx)
        //条序设置
            SettingsApiHolder.INSTANCE.api.onActivity(self, 1)
        return super.onOptionsItemSelected(item)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // A remote delete happens only when the dialog callback's first argument is 1.
            R.id.btn_delete ->//删除复核
                CommonDialog.showConfirmDialog(this, "确认删除", "删除后复核记录不可恢复！", "手滑了", "确认删除") { witch, _ ->
                    if (witch == 1) deleteOrder(
                        true)
                }
            R.id.btn_up -> uploadOrder()
            R.id.btn_search -> {
                searchText = findViewById<EditText>(R.id.ed_search).text.toString()
                refreshList()
            }
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Closes the databases opened in initView.
        cacheManager?.closeAll()
    }
}
