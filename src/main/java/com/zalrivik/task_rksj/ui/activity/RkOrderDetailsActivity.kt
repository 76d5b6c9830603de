/*
 * Shows one item of an order being shelved and lets the user step through the order's items,
 * choose or scan a location and barcode, and record where the item goes. initView reads the order
 * code, item sn and pack sizes from the launching intent, then asks the presenter to load the
 * order. onDataLoaded turns the reply into dataArray, and loadCurrentItem fills the screen for the
 * item at position. The menu action sends the location to the presenter. onDataSaved then either
 * opens a pallet dialog (when is_liku is "y") or calls saveAllocation, which writes the split to
 * the local TaskDao and marks the item done. When the scan setting is on, onResume locks the
 * location and barcode inputs once this item has a local allocated sum above zero.
 */
package com.zalrivik.task_rksj.ui.activity

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Intent
import android.os.Bundle
import android.text.Selection
import android.text.Spannable
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.Gson
import com.pdazxing.ScanLauncher
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.DateUtils
import com.zalrivik.basics.utils.FieldChecker
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.task_rksj.R
import com.zalrivik.task_rksj.helper.SpliteEditDialog
import com.zalrivik.task_rksj.helper.TaskDao
import com.zalrivik.task_rksj.presenter.TaskPresenter
import com.zalrivik.task_rksj.services.RouterHub
import com.zalrivik.task_rksj.ui.callback.RksjCallback
import com.zalrivik.task_rksj.ui.callback.RksjDataCallback
import com.zalrivik.ui.bean.JgmDatas
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast
import com.zalrivik.ui.util.Feedback
import org.json.JSONArray
import org.json.JSONObject

class RkOrderDetailsActivity : BaseActivity(), View.OnClickListener, RksjDataCallback {

    /**
     * Created on first use and attached to this activity, so its replies arrive through the
     * RksjDataCallback overrides; closeMvp detaches it.
     */
    private val presenter by lazy {
        TaskPresenter().apply { attachView(this@RkOrderDetailsActivity) }
    }
    /**
     * Number of items in dataArray, refreshed by loadCurrentItem; used for the "n/total" counter
     * and for wrapping when paging.
     */
    private var total = 0
    private var quantity = 0f
    private var bigPack = 0F //文本框上显示
    private var midPack = 0F
    private var smallPack = 0F
    private var lsPack = 0F
    /**
     * Snapshot of bigPack taken in fillDetails and sent to SplitGoodsActivity as "onenum".
     */
    private var bigPackCopy = 0f //每次分配，传给分配界面的数据
    private var electronicSupervision = false
    /**
     * Inner item array taken from the loaded reply; null until onDataLoaded runs.
     */
    private var dataArray: JSONArray? = null
    /**
     * Opened in initView and closed in closeMvp; every local read and write goes through it.
     */
    private lateinit var dbHelper: TaskDao
    private var dialog: SpliteEditDialog? = null
    private var scanEnabled = false //是否扫描库位和标码！
    private var orderCode = ""
    /**
     * -1 means the current item is not located yet, so loadCurrentItem searches for it by djSn;
     * otherwise an index into dataArray.
     */
    private var position = -1
    private var goodsId = ""
    private var goodsName = ""
    private var spec = ""
    private var batchNo = ""
    private var numInput = ""
    private var location = ""
    private var barcode = ""
    /**
     * Key of the current item: it starts as the intent's "sn" and is replaced with dj_sn each time
     * fillDetails runs.
     */
    private var djSn = ""
    private var jgmNumEnabled = true//是否扫描电子监管码数量控制开关；
    /**
     * Set from the pallet dialog, or cleared to empty before saving; stored as "tuopan".
     */
    private var pallet = ""

    override fun getLayoutId(): Int = R.layout.activity_rk_order_details

    override fun initView() {
        setToolBar("上架品种明细")
        dbHelper = TaskDao().open()
        scanEnabled = UserPrefs().isSpliteHwJsBindJgm
        findViewById<Button>(R.id.btn_select_jwh).setOnClickListener(this)
        findViewById<Button>(R.id.btn_tm).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivScanHW).setOnClickListener(this)
        findViewById<ImageView>(R.id.ivScanTm).setOnClickListener(this)
        findViewById<Button>(R.id.btnSheDetails2).setOnClickListener(this)
        findViewById<TextView>(R.id.stockingDetailsTop).setOnClickListener(this)
        findViewById<TextView>(R.id.stockingDetailsBottom).setOnClickListener(this)
        findViewById<Button>(R.id.btnSDJgm).setOnClickListener(this)
        jgmNumEnabled = intent.getBooleanExtra("is_jgmnumkz", true)
        // The !! means launching without "sn" or "ordercode" extras throws here.
        djSn = intent.getStringExtra("sn")!!
        orderCode = intent.getStringExtra("ordercode")!!
        quantity = intent.getFloatExtra("num", 0f)
        bigPack = intent.getFloatExtra("dbz", 0f)
        midPack = intent.getFloatExtra("zbz", 0f)
        smallPack = intent.getFloatExtra("xbz", 0f)
        lsPack = intent.getFloatExtra("lsbz", 0f)
        findViewById<EditText>(R.id.edSheDetails).isEnabled = false //禁用修改分配数量；
        needsLocationCheck()
        // Starts loading the order's items; onDataLoaded parses what is delivered and shows the
        // item matching djSn.
        presenter.shelve(orderCode)
    }

    /**
     * True only when the item is under electronic supervision, the jgm count switch is on and
     * dbHelper.isJgmOver returns false for this order and item; the menu action then refuses to
     * assign a location.
     */
    private fun needsLocationCheck(): Boolean {
        if (electronicSupervision && jgmNumEnabled) {
            if (dbHelper.isJgmOver(orderCode, djSn).not()) return true
        }
        return false
    }

    @SuppressLint("SetTextI18n")
    private fun loadCurrentItem() {
        total = dataArray!!.length()
        // First display: scans every item for a dj_sn equal to djSn and takes its index. If
        // nothing matches, position stays -1 and the screen is left unchanged.
        if (position == -1) {
            for (ic in 0 until total) {
                val obj = dataArray!!.getJSONObject(ic)
                if (djSn == obj.getString("dj_sn")) {
                    position = ic
                    fillDetails(obj)
                }
            }
        } else {
            // Direct lookup; callers must keep position within 0 until total.
            val obj = dataArray!!.getJSONObject(position)
            fillDetails(obj)
        }
    }

    private fun fillDetails(obj: JSONObject) {
        // The counter is 1-based: position 2 with 5 items shows "3/5".
        findViewById<TextView>(R.id.stockingDetailsCenter).text = (position + 1).toString() + "/" + total
        djSn = obj.getString("dj_sn")
        goodsName = obj.getString("spmch")
        goodsId = obj.getString("spid")
        batchNo = obj.getString("pihao")
        spec = obj.getString("shpgg")
        // A location already stored locally for this order and item wins over the jwh in the
        // loaded data; jwh is used only when the local value is empty.
        location = dbHelper.getSingleJwh(orderCode, djSn)
        if (location.isEmpty()) location = obj.getString("jwh")
        // optString tolerates a missing tm, while the getString calls throw JSONException when
        // their key is absent.
        barcode = obj.optString("tm")
        // These fields arrive as strings and are parsed with toFloat, so a non-numeric value
        // throws NumberFormatException.
        quantity = obj.getString("shl").toFloat()     // 该待分配数量；
        bigPack = obj.getString("jlgg").toFloat()
        midPack = obj.getString("zbz").toFloat()
        smallPack = obj.getString("xbz").toFloat()
        findViewById<TextView>(R.id.teSheDetails1).text = "名称：" + goodsName;
        findViewById<TextView>(R.id.teSheDetails2).text =
            "厂家／产地：" + obj.getString("shengccj")
        findViewById<TextView>(R.id.teSheDetails3).text = "规格：" + spec
        findViewById<TextView>(R.id.teSheDetails4).text = "编号：" + obj.getString("spbh")
        findViewById<EditText>(R.id.locationDetailsHW).setText(location)
        findViewById<EditText>(R.id.et_tm).setText(barcode)
        findViewById<TextView>(R.id.teSheDetails6).text = "批号：" + batchNo
        findViewById<TextView>(R.id.teSheDetails7).text = "件数：" + obj.getString("jianshu")
        findViewById<TextView>(R.id.tvBig).text =
            "大包装：$bigPack"
        bigPackCopy = bigPack
        findViewById<Button>(R.id.btnSheDetails2).text = "上架明细分配"
        findViewById<EditText>(R.id.edSheDetails).setText(quantity.toString())  //默认分配数量，预填默认条件的数量即可；
        // Only an exact match of is_dzjg sets this flag; it feeds needsLocationCheck and the
        // extras sent to the split and jgm screens.
        electronicSupervision = obj.getString("is_dzjg") == "是"
        findViewById<Button>(R.id.btnSDJgm).apply {
            visibility = View.VISIBLE
        }
        // Turns the "|" separators in other_msg into line breaks.
        findViewById<TextView>(R.id.tv_fuhe_msg).text =
            obj.getString("other_msg").replace("|", "\n")
    }

    /*********************************事件响应*******************************************/
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_select_jwh -> {
                findViewById<EditText>(R.id.locationDetailsHW).apply {
                    // Selecting all the text lets the next typed or scanned input replace the
                    // whole value.
                    Selection.selectAll(text as Spannable?)
                    isFocusable = true
                    isFocusableInTouchMode = true
                }
                findViewById<EditText>(R.id.locationDetailsHW).requestFocus()
            }
            R.id.btn_tm -> {
                findViewById<EditText>(R.id.et_tm).apply {
                    Selection.selectAll(text as Spannable?)
                    isFocusable = true
                    isFocusableInTouchMode = true
                }
                findViewById<EditText>(R.id.et_tm).requestFocus()
            }
            R.id.ivScanHW -> {
                // Request codes 1 and 2 tell onActivityResult whether the scan result is a
                // location or a barcode.
                ScanLauncher.startScan(this, 1)
            }
            R.id.ivScanTm -> {
                ScanLauncher.startScan(this, 2)
            }
            R.id.stockingDetailsTop -> {
                Feedback.playSound(this)
                // Paging back wraps around: with 5 items, position 0 becomes -1 and is reset to 4.
                if (dataArray == null) return
                position--
                if ((dataArray == null) || position < 0) {
                    position = total - 1
                }
                loadCurrentItem()
            }
            R.id.stockingDetailsBottom -> {
                Feedback.playSound(this)
                // Paging forward wraps around: with 5 items, position 4 becomes 5 and is reset to
                // 0.
                if (dataArray == null) return
                position++
                if ((dataArray == null) || (position >= total)) {
                    position = 0
                }
                loadCurrentItem()
            }
            R.id.btnSheDetails2 -> {  //待未分配的！分配明细
                val act = this
                Feedback.playSound(act)
                // Sends the quantity shown in edSheDetails, which initView disables, so it is the
                // quantity filled in from the item's shl.
                numInput = findViewById<EditText>(R.id.edSheDetails).text.toString()
                val intent = Intent(act, SplitGoodsActivity::class.java)
                    .putExtra("name", goodsName)
                    .putExtra("guige", spec)
                    .putExtra("pihao", batchNo)
                    .putExtra("num", numInput)
                    .putExtra("jwh", findViewById<EditText>(R.id.locationDetailsHW).text.toString())
                    .putExtra("ordercode", orderCode)
                    .putExtra("position", position)
                    .putExtra("onenum", bigPackCopy)
                    .putExtra("is_dzjgm", electronicSupervision)
                    .putExtra("is_dzjgm_num", jgmNumEnabled)
                    .putExtra("sn", djSn)
                    .putExtra("dbz", bigPack)
                    .putExtra("zbz", midPack)
                    .putExtra("xbz", smallPack)
                    .putExtra("lsbz", lsPack)
                    .putExtra("spid", goodsId);
                // Request code 10 is not read in onActivityResult; state changes made by that
                // screen show up through onResume's sumNum check.
                startActivityForResult(intent, 10)
            }
            R.id.btnSDJgm -> {//监管码
                val bundle = Bundle().apply {
                    putSerializable("data",
                        JgmDatas(
                            orderCode,
                            batchNo,
                            goodsId,
                            djSn,
                            "上传监管码数据",
                            "采购上架扫码",
                            bigPack,
                            midPack,
                            smallPack,
                            lsPack,
                            quantity
                        )
                    )
                    putString("jwh", findViewById<EditText>(R.id.locationDetailsHW).text.toString())
                    putBoolean("is_jgmnum", jgmNumEnabled)
                }
                // Passes the item's pack sizes and quantity together with the location currently
                // in the text field.
                RouterHub.instance.jgmActivityApi.onActivity(self, bundle)
            }
            else -> {}
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // A null result intent leaves location and barcode as they were.
        intent?.let {
            if (1 == requestCode) {
                location = it.getStringExtra("result").toString().trim()
                findViewById<EditText>(R.id.locationDetailsHW).setText(location)
            }
            if (2 == requestCode) {  //获取标码！
                barcode = it.getStringExtra("result").toString().trim()
                findViewById<EditText>(R.id.et_tm).setText(barcode)
            }
        }
    }

    /*********************************菜单 提交回调*******************************************/
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_mrfp, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.item_mrfp) {
            // Allocation is refused with a toast until needsLocationCheck turns false. Otherwise
            // location and barcode are read from the text fields, because the user may have typed
            // them instead of scanning.
            if (needsLocationCheck()) {
                showToast(this, "请扫描【电子监管码】提交之后，再【分配货位】")
                return true
            }
            location = findViewById<EditText>(R.id.locationDetailsHW).text.toString()
            barcode = findViewById<EditText>(R.id.et_tm).text.toString()
            presenter.assignPosition(location)
        }
        return super.onOptionsItemSelected(item)
    }

    /*********************************子类 回调*******************************************/
    override fun onDataLoaded(any: Any) {
        // Gson serializes the delivered object, whose first element is the item list: a reply
        // shaped like [[a, b]] gives a dataArray of 2 items.
        dataArray = JSONArray(Gson().toJson(any)).getJSONArray(0)
        loadCurrentItem()
    }

    override fun onDataSaved(any: Any) {
        // The barcode update is sent before the reply is examined, using the barcode captured when
        // the menu item was pressed.
        presenter.updateBarcode(barcode, goodsId)
        val firstObj = JSONArray(Gson().toJson(any)).getJSONArray(0).getJSONObject(0)
        // When FieldChecker reports a problem with is_liku, handling stops here and nothing is
        // saved.
        if (FieldChecker().hasError(this, firstObj, "is_liku")) return
        // The comparison ignores case, so "y" or "Y" opens the pallet dialog; any other value
        // clears pallet and saves at once.
        if (firstObj.getString("is_liku").equals("y", ignoreCase = true)
        ) {  //弹出托盘及数量输入对话框
            dialog = SpliteEditDialog(this)
            dialog?.setListener(object : RksjCallback {
                override fun onStart() {
                    dialog?.dismiss()
                }

                // Keeps the chosen pallet for later saving, resets and closes the dialog, then
                // sends the pallet and the entered number to the presenter.
                override fun onResult(tp: String, num: String) {
                    pallet = tp
                    dialog?.clearInputs()
                    dialog?.dismiss()
                    presenter.assignPallet(orderCode, djSn, goodsId, batchNo, location, pallet, num)
                }
            })
            dialog?.show()
            // The default number is set after show() from edSheDetails; a non-numeric value shows
            // a toast and leaves the dialog without a default.
            try {
                val defaultNum =
                    findViewById<EditText>(R.id.edSheDetails).text.toString().toFloat()
                dialog?.setDefaultNum(defaultNum)
            } catch (e: NumberFormatException) {
                showToast(this, "核数不是正确的数字")
            }
        } else {
            pallet = ""
            saveAllocation()
        }
    }

    /**
     * A failure reply still leads to saveAllocation, so the local split is written in both cases.
     */
    override fun onSaveFailed(any: Any) {
        saveAllocation()
    }

    override fun onLoadFailed(any: Any) {
    }

    //分配成功之后，更新该货位的实际数量！！！
    private fun saveAllocation() {
        numInput = findViewById<EditText>(R.id.edSheDetails).text.toString()
        val values = ContentValues().apply {
            put("djbh", orderCode)
            put("position", djSn)
            put("jwh", location)
            put("tuopan", pallet)
            put("num", numInput)
            put("qsw", "")
        }
        // For an item already marked done, its old split rows are deleted first so the new row
        // replaces them; the done flag is not rewritten.
        if (dbHelper.isWcDone(orderCode, djSn)) { //完成状态,再次修改分配
            dbHelper.deleteSplitByPosition(orderCode, djSn)
            if (dbHelper.insertSplit(values)) {
                dbHelper.deleteJgm(orderCode, djSn, "")
                showToast(this, "分配成功！")
                finish()
            } else {
                showToast(this, "分配失败！")
            }
        } else {
            if (dbHelper.insertSplit(values)) {
                val partValues = ContentValues().apply {
                    put("wc", "是")
                    put("time", DateUtils.getTodayDate())
                }
                // The item is marked done (wc plus today's date) only after the insert succeeded;
                // both branches clear the item's jgm rows and close the screen on success.
                dbHelper.updateSjState(partValues, orderCode, djSn)
                dbHelper.deleteJgm(orderCode, djSn, "")
                showToast(this, "分配成功！")
                finish()
            } else {
                showToast(this, "数据记录失败，请重新操作！")
            }
        }
    }

    /*********************************公共回调*******************************************/
    override fun error(errorCode: Int, error_msg: String) {
        showToast(this, error_msg)
    }

    override fun loading() {
        CommonDialog.showLoading(this)
    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }

    /**
     * Releases the presenter and the database; dbHelper must not be used after this.
     */
    override fun closeMvp() {
        presenter.detachView()
        dbHelper.close()
    }

    override fun onResume() {
        super.onResume()
        if (scanEnabled) {
            // The inputs stay editable only while nothing is allocated locally: a sum of 0 enables
            // them, a sum of 12 disables them. This runs again on every return to the screen.
            val enabled = dbHelper.sumNum(orderCode, djSn) <= 0
            findViewById<Button>(R.id.btn_select_jwh).isEnabled = enabled
            findViewById<EditText>(R.id.locationDetailsHW).isEnabled = enabled
            findViewById<ImageView>(R.id.ivScanHW).isEnabled = enabled
            findViewById<Button>(R.id.btn_tm).isEnabled = enabled
            findViewById<EditText>(R.id.et_tm).isEnabled = enabled
            findViewById<ImageView>(R.id.ivScanTm).isEnabled = enabled
        }
    }
}
