/*
 * Shows one order's shelving detail rows in a lockable table, merging server detail data with
 * per-line completion states kept in the local TaskDao, and drives deletion and a chained
 * row-by-row upload. Data arrives through presenter callbacks: onRecordsLoaded stores tips and
 * then requests details, and onDetailLoaded keeps the raw array in sourceArray for filterList to
 * rebuild mList. Upload is a loop spread over callbacks: onItemSaved starts at mList position 1,
 * onItemDeleted starts that row's split records, and onStatusChanged advances upSplitePosition,
 * then upSnPosition, and finally calls finishUpload.
 */
package com.zalrivik.task_rksj.ui.activity

import android.content.Intent
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.TableBuilder
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.basics.utils.table.TableColumnConfig
import com.zalrivik.task_rksj.R
import com.zalrivik.task_rksj.model.SnWcTime
import com.zalrivik.task_rksj.model.TaskItem
import com.zalrivik.task_rksj.helper.RksjListBuilder
import com.zalrivik.task_rksj.helper.TaskDao
import com.zalrivik.task_rksj.presenter.ListingPresenter
import com.zalrivik.task_rksj.services.RouterHub
import com.zalrivik.task_rksj.ui.callback.RksjListCallback
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.locktableview.LockItem
import com.zalrivik.ui.locktableview.LockTableView
import com.zalrivik.ui.toast.showToast
import com.zalrivik.ui.util.Feedback
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 上架单据汇总：展示单据明细，支持搜索、删除与逐行上传。
 */
class RkOrderActivity : BaseActivity(), View.OnClickListener, RksjListCallback {

    private var orderCode = ""
    /**
     * Sort setting used by sortHelper.columnKey to find a logical column's key in a row's
     * lockEntity; re-read from UserPrefs on every filterList.
     */
    private var mSortChar = ""
    /**
     * Index into mList of the row currently being uploaded, shared by uploadItem, onItemDeleted
     * and onStatusChanged.
     */
    private var upSnPosition = 0
    private var upSplitePosition = 0

    /**
     * True when no local line states exist yet; filterList then registers every row with
     * addSnState.
     */
    private var isEmptyList = false
    /**
     * Passed to the details screen; set from the local check result or from the server's
     * is_jgmnumkz field.
     */
    private var isJgmNumKz = false

    private val mList = ArrayList<LockItem>()
    private val splitList = ArrayList<TaskItem>()
    private val lineItems = ArrayList<SnWcTime>()
    private val sortHelper = TableColumnConfig()

    /**
     * Created and attached on first use; closeMvp detaches it.
     */
    private val presenter by lazy { ListingPresenter().also { it.attachView(this) } }
    private lateinit var dbHelper: TaskDao
    private var sourceArray: JSONArray? = null

    private var lockTableView: LockTableView? = null

    override fun getLayoutId(): Int = R.layout.activity_rk_order

    override fun initView() {
        setToolBar("上架单据汇总")
        // With this extra true, the order is fetched from the server through viewOrder; otherwise
        // the summary comes from local data first.
        isEmptyList = intent.getBooleanExtra("activity",false)
        orderCode = intent.getStringExtra("ordercode")

        findViewById<Button>(R.id.btn_landing_delete).setOnClickListener(this);
        findViewById<Button>(R.id.becausefloat).setOnClickListener(this);
        findViewById<Button>(R.id.btn_search).setOnClickListener(this);
        findViewById<ImageView>(R.id.iv_scan).setOnClickListener(this)
        dbHelper = TaskDao().open()

        val tableBuilder = TableBuilder()
        lockTableView = tableBuilder.build(
            findViewById<LinearLayout>(R.id.contentView),
            mList,
            object : LockTableView.OnCellClickListener {
                override fun onCellClick(v: View, pos: Int) {
                    Feedback.playSound(self)
                    startActivity(
                        Intent(this@RkOrderActivity, RkOrderDetailsActivity::class.java)
                            .putExtra("ordercode", orderCode)
                            .putExtra("sn", mList[pos].djsn)
                            .putExtra("num",mList[pos].num)
                            .putExtra("dbz",mList[pos].dbzNum)
                            .putExtra("zbz",mList[pos].zbzNum)
                            .putExtra("xbz",mList[pos].xbzNum)
                            .putExtra("lsbz",mList[pos].sbzNum)
                            .putExtra("is_jgmnumkz",isJgmNumKz))
                }
            }
        )

        // Both branches end in presenter.viewDetail, directly or through onRecordsLoaded.
        if (isEmptyList){
            presenter.viewOrder(orderCode)
        }else{
            loadSummary()
        }
    }

    private fun deleteOrder(isOnline: Boolean) {
        Feedback.playSound(this)
        // An online delete is refused while hasTuopan reports an existing task for this order.
        if (isOnline && dbHelper.hasTuopan(orderCode)){
            showToast("存在立库任务，无法删除")
            return
        }
        // Local-only deletion removes the order's records and closes the screen at once; the
        // online path continues in onCancel or onError.
        if (isOnline)presenter.deleteTempOrder(orderCode) else{
            dbHelper.deleteByDjbh(orderCode)
            finish()
        }
    }

    private fun loadSummary() {
        try {
            val t = dbHelper.getCheckResult(orderCode)
            findViewById<TextView>(R.id.teLandingTip).text = t.tips
            isJgmNumKz = t.isConfirmed
            presenter.viewDetail(orderCode)
        } catch (e: Exception) {
            Log.e("Ok", Log.getStackTraceString(e))
            showToast("查看上传汇总时出现意外错误")
        }
    }

    private fun uploadItem(){
        // Reads the row number, shelf position and quantity cells of the current row through the
        // sort-dependent column keys, so mSortChar must already be set by filterList.
        presenter.uploadDataDetail(
            orderCode,
            mList[upSnPosition].lockEntity!![sortHelper.columnKey(mSortChar,"行号")]!!.name,
            mList[upSnPosition].lockEntity!![sortHelper.columnKey(mSortChar,"架位号")]!!.name,
            mList[upSnPosition].lockEntity!![sortHelper.columnKey(mSortChar,"数量")]!!.name
        )
    }

    override fun onRecordsLoaded(any: Any) {
        try{
            // Gson re-serialises the result, and the first element of the outer array is taken as
            // the record list, e.g. [[{…}]] gives the inner array.
            val result = JSONArray(Gson().toJson(any)).getJSONArray(0)
            if (result.length()==0)return
            val obj: JSONObject = result.getJSONObject(0)
            findViewById<TextView>(R.id.teLandingTip).text =
                if(obj.has("Tips"))obj.getString("Tips") else "Tips：空"

            // The value is trimmed and compared case-insensitively, so " Y " gives true and a
            // missing key gives false.
            isJgmNumKz = if(obj.has("is_jgmnumkz")) obj.getString("is_jgmnumkz").trim().equals("y",true) else false
            // An absent key is stored as an empty string.
            dbHelper.updateTips(orderCode,obj.optString("Tips"),obj.optString("is_jgmnumkz"))
            presenter.viewDetail(orderCode)
        }catch (e: JSONException){
            showToast("单据信息缺失")
        }
    }

    override fun onDetailLoaded(any: Any) {
        sourceArray = JSONArray(Gson().toJson(any)).getJSONArray(0)
        filterList("")
    }

    /**
     * The where text is passed to parseRows as the search filter; an empty string is used after a
     * fresh detail load.
     */
    private fun filterList(where: String){
        lineItems.clear()
        lineItems.addAll(dbHelper.getSnStates(orderCode))
        isEmptyList = lineItems.size == 0

        mList.clear()
        mList.addAll(
            RksjListBuilder().fillDjsnNames(orderCode, dbHelper, RksjListBuilder().parseRows(sourceArray!!,lineItems,where))
        )
        if (mList.size > 0){
            lockTableView?.setData(mList)
            mSortChar = UserPrefs().cgsjSort
            if (isEmptyList){
                // Registration starts at position 1; a row without lockEntity returns from the
                // whole method and leaves isEmptyList true, so the next call tries again.
                for (i in 1 until mList.size){
                    if (mList[i].lockEntity==null)return
                    dbHelper.addSnState(orderCode,mList[i].djsn)
                }
                isEmptyList = false
                // the states just registered are the ones the upload check reads
                lineItems.addAll(dbHelper.getSnStates(orderCode))
            }
        }else{
            showToast("明细无数据")
        }
    }

    override fun onItemSaved(any: Any) {
        // The row loop begins at mList position 1.
        upSnPosition = 1
        uploadItem()
    }

    override fun error(code: Int, error_msg: String) {
        showToast(error_msg)
    }

    override fun onError(any: Any) {
        deleteOrder(false)
    }

    override fun onItemDeleted(any: Any) {
        splitList.clear()
        // Split records are looked up by the current row's row number, and their upload starts
        // from the second record.
        splitList.addAll(dbHelper.getSplitItems(orderCode,
            mList[upSnPosition].lockEntity!![sortHelper.columnKey(mSortChar,"行号")]!!.name))
        upSplitePosition = 1
        splitList[upSplitePosition].run {
            presenter.uploadDetail(orderCode,sn, jwh, num.toFloat(), tuopan, qsw)
        }
    }

    // 逐条上传拆分记录，完成后上传下一行，全部完成后结束上传
    override fun onStatusChanged(any: Any) {
        // Once the last split is sent, the next row is started; after the last row, finishUpload
        // closes the order.
        upSplitePosition++
        if (upSplitePosition < splitList.size){
            splitList[upSplitePosition].run {
                presenter.uploadDetail(orderCode,sn, jwh, num.toFloat(), tuopan, qsw)
            }
        }else{
            upSnPosition++
            if (upSnPosition < mList.size){
                uploadItem()
            }else{
                presenter.finishUpload(orderCode)
            }
        }
    }

    override fun onCancel(any: Any) {
        // Clears the order's local records after the server-side delete, then leaves the screen.
        dbHelper.deleteByDjbh(orderCode)
        showToast("删除成功")
        finish()
    }

    override fun closeMvp() {
        presenter.detachView()
    }

    override fun loading() {
        CommonDialog.showLoading(self)
    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.btn_landing_delete -> {
                CommonDialog.showConfirmDialog(this,"确认删除","删除后上架记录不可恢复！","手滑了", "确认删除") { which, _ ->
                        if (which == 1){
                            deleteOrder(true)
                        }
                }
            }
            R.id.btn_search -> {
                Feedback.playSound(this)
                // Search does nothing until details have loaded, because filterList needs
                // sourceArray.
                if (sourceArray != null){
                    filterList(findViewById<EditText>(R.id.ed_search).text.toString())
                }
            }
            R.id.becausefloat -> {
                var noWcSn = ""
                for (i in 0 until lineItems.size){
                    if (lineItems[i].workCenter == "否" || lineItems[i].workCenter == ""){
                        noWcSn += lineItems[i].sn + "，"
                    }
                }
                if (noWcSn.length > 0){
                    CommonDialog.showConfirmDialog(self, "提示", "行号：${noWcSn}未完成", { _, _ -> })
                }else{
                    presenter.uploadOrder(orderCode)
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_tiaoxu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            R.id.item_tx -> {
                // Opens the settings screen with request code 2; a changed sort is used the next
                // time filterList re-reads UserPrefs.
                RouterHub.instance.settingActivityApi.onActivity(self, 2)
            }

            else -> {

            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Reloads the summary and details each time the screen comes back, so changes made on the
     * details or settings screen are shown.
     */
    override fun onRestart() {
        super.onRestart()
        loadSummary()
    }

}
