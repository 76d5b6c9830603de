/*
 * Shows one stock-transfer record and lets the user confirm or change its barcode and target
 * location, then submits the move. The record arrives as the "sp" extra, and its fields are copied
 * into the views and into string fields that later handlers reuse. Scan buttons, edit toggles, the
 * supervision-code screen, the split screen and the box-detail request all start from onClick. The
 * options-menu confirm sends everything through BoxPresenter. The presenter answers through the
 * SpywDataListener callbacks, which either open the box-detail list or handle the submit result.
 * The typed location is kept in UserPrefs under "spyk_hw" plus the document number, so it survives
 * leaving the screen until a successful submit clears it.
 */
package com.alrabex.task_spyw.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Selection
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.Gson
import com.pdazxing.ScanLauncher
import com.alrabex.task_spyw.R
import com.alrabex.task_spyw.api.AppServices
import com.alrabex.task_spyw.db.ScanDao
import com.alrabex.task_spyw.model.GoodsInfo
import com.alrabex.task_spyw.model.InventoryRecord
import com.alrabex.task_spyw.presenter.BoxPresenter
import com.alrabex.task_spyw.ui.listener.SpywDataListener
import com.zalrivik.basics.ActivityManager
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.FieldChecker
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.ui.bean.JgmDatas
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast
import com.zalrivik.ui.util.Feedback
import org.json.JSONArray
import org.json.JSONObject

class SpywDetailsActivity : BaseActivity(), View.OnClickListener, SpywDataListener {

    /**
     * Created on first use and attached to this activity, so its callbacks land in loading,
     * stopLoad, error, onDataLoaded and onDataError; closeMvp detaches it.
     */
    private val presenter by lazy { BoxPresenter().apply { attachView(this@SpywDetailsActivity) } }


    /**
     * Set only in initView when extras exist; every later handler reads it, so the activity relies
     * on being started with the "sp" extra.
     */
    private lateinit var spywSpEntity: InventoryRecord
    /**
     * Chooses which field a scan result fills: true for the barcode field, false for the location
     * field; set just before the scanner is launched.
     */
    private var scanningTm = false
    private var submitted = false

    /**
     * Both flags come from the launching intent; only when both are true does confirm require
     * enough recorded scans.
     */
    private var isJgm = false
    private var isJgmNum = false
    private lateinit var spywDbHelper: ScanDao

    private var batchNo = ""
    private var phNo = ""
    private var spId = ""
    private var hwId = ""
    /**
     * The record's previous location, passed to the split screen and used to build the key whose
     * scan records are deleted after a successful submit.
     */
    private var oldHw = ""
    /**
     * Expected quantity as text; it is parsed with toFloat when compared or passed on, so it must
     * be numeric.
     */
    private var num = ""
    private var tm = ""

    override fun initView() {
        setToolBar("品种信息")
        // Opened once here and used to sum and delete locally stored scan records.
        spywDbHelper = ScanDao().open()

        // When scanning is turned off in preferences, both scan icons are hidden and get no
        // listener, so only manual entry remains.
        if (UserPrefs().isScan()){
            findViewById<ImageView>(R.id.ivScanTM).setOnClickListener(this)
            findViewById<ImageView>(R.id.ivScanHW).setOnClickListener(this)
        }else{
            findViewById<ImageView>(R.id.ivScanTM).visibility = View.GONE
            findViewById<ImageView>(R.id.ivScanHW).visibility = View.GONE
        }

        findViewById<Button>(R.id.btnJgm).setOnClickListener(this)
        findViewById<Button>(R.id.btnlocationG1).setOnClickListener(this)
        findViewById<Button>(R.id.btnlocationG2).setOnClickListener(this)
        findViewById<Button>(R.id.btnHuoWeiFenJie).setOnClickListener(this)
        findViewById<Button>(R.id.btnDhmx).setOnClickListener(this)

        val bundle = intent.extras
        if (bundle != null) {
            spywSpEntity = bundle.getSerializable("sp") as InventoryRecord
            isJgm = bundle.getBoolean("is_jgm")
            isJgmNum = bundle.getBoolean("is_jgmnum")
            bindDetails()
        }
    }

    private fun bindDetails() {
        // Restores any location saved by closeMvp for this document number; empty when nothing was
        // saved.
        findViewById<EditText>(R.id.locationDetailsHW).setText(UserPrefs().getLoginString("spyk_hw" + spywSpEntity.djbh))
        findViewById<Button>(R.id.btnJgm).visibility = View.VISIBLE
        // The box-detail button stays visible unless is_dh equals "n", compared ignoring case.
        if (spywSpEntity.`is_dh`.equals("n", true)) findViewById<Button>(R.id.btnDhmx).visibility = View.GONE
        spId = spywSpEntity.spid
        hwId = spywSpEntity.hwid
        findViewById<TextView>(R.id.locationDetailsMC).text = spywSpEntity.mc
        findViewById<TextView>(R.id.locationDetailsCD).text = spywSpEntity.cd
        batchNo = spywSpEntity.pici
        phNo = spywSpEntity.ph
        findViewById<TextView>(R.id.tv_djbh).text = spywSpEntity.djbh
        findViewById<TextView>(R.id.locationDetailsGG).text = "规格　" + spywSpEntity.gg
        findViewById<TextView>(R.id.locationDetailsDW).text = "单位　" + spywSpEntity.dw
        findViewById<TextView>(R.id.locationDetailsWH).text = "文号　" + spywSpEntity.pzwh
        findViewById<TextView>(R.id.locationDetailsPH).text = spywSpEntity.ph
        findViewById<TextView>(R.id.locationDetails4).text = "批号　"
        num = spywSpEntity.shl
        findViewById<TextView>(R.id.locationDetailsNUM).text = num
        findViewById<TextView>(R.id.tvDBZ).text = "大包装　" + spywSpEntity.dbz
        tm = spywSpEntity.tm
        findViewById<EditText>(R.id.locationDetailsTM).setText(tm)
        oldHw = spywSpEntity.jwh
        findViewById<TextView>(R.id.tv_old_hw).text = oldHw
        findViewById<TextView>(R.id.locationDetailsKQ).text = spywSpEntity.hw
        // An empty message hides the message view; otherwise the view shows the text.
        spywSpEntity.msg.apply {
            if (isEmpty())
                findViewById<TextView>(R.id.tv_msg).visibility = View.GONE
            else
                findViewById<TextView>(R.id.tv_msg).text = this
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_spyw_details
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivScanTM -> {
                scanningTm = true
                ScanLauncher.launch(getSelf())
            }

            R.id.ivScanHW -> {
                scanningTm = false
                ScanLauncher.launch(getSelf())
            }

            R.id.btnJgm -> {
                val bundle = Bundle()
                val hw = findViewById<EditText>(R.id.locationDetailsHW).text.toString()
                // The location is part of the scan key, so supervision-code scanning is blocked
                // until one is entered.
                if (hw.length == 0) {
                    showToast("请先输入入库货位")
                    return
                }
                // The key is document number + "+" + location, the same form confirm later sums
                // scans under; the package sizes and quantity must parse as floats or toFloat
                // throws.
                bundle.putSerializable(
                    "data", JgmDatas(
                        spywSpEntity.djbh + "+" + hw, phNo, spId, spywSpEntity.djsn,
                        "上传监管码数据", "商品移库扫码",
                        spywSpEntity.dbz.toFloat(), spywSpEntity.zbz.toFloat(),
                        spywSpEntity.xbz.toFloat(), spywSpEntity.sbz.toFloat(),
                        num.toFloat()
                    )
                )
                bundle.putBoolean("is_jgmnum", isJgmNum)
                AppServices.instance.jgmApi.onActivity(getSelf(), bundle)
            }

            R.id.btnlocationG1 -> {
                Feedback.playSound(this)
                findViewById<EditText>(R.id.locationDetailsTM).apply {
                    toggleEdit(this, this@SpywDetailsActivity.findViewById<Button>(R.id.btnlocationG1))
                }
            }

            R.id.btnlocationG2 -> {
                Feedback.playSound(this)
                findViewById<EditText>(R.id.locationDetailsHW).apply {
                    toggleEdit(this, this@SpywDetailsActivity.findViewById<Button>(R.id.btnlocationG2))
                }
            }

            R.id.btnHuoWeiFenJie -> {
                // The split screen gets the record's identifiers, package sizes and the barcode as
                // currently typed, not as first loaded.
                startActivity(
                    Intent(this, SpywSplitActivity::class.java)
                        .putExtra("hw", oldHw)
                        .putExtra("num", num)
                        .putExtra("id", spId)
                        .putExtra("pc", batchNo)
                        .putExtra("ph", phNo)
                        .putExtra("hwid", hwId)
                        .putExtra("is_jgm", isJgm)
                        .putExtra("is_jgmnum", isJgmNum)
                        .putExtra("dbz", spywSpEntity.dbz)
                        .putExtra("zbz", spywSpEntity.zbz)
                        .putExtra("xbz", spywSpEntity.xbz)
                        .putExtra("sbz", spywSpEntity.sbz)
                        .putExtra("tm", findViewById<EditText>(R.id.locationDetailsTM).text.toString())
                )
            }

            R.id.btnDhmx ->{
                presenter.loadBoxDetail(spId)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 110 is the scanner's request code
        if (110 == requestCode && data != null) {
            if (scanningTm) {
                findViewById<EditText>(R.id.locationDetailsTM).setText(data.getStringExtra("result").trim())
            } else {
                findViewById<EditText>(R.id.locationDetailsHW).setText(data.getStringExtra("result").trim())
            }
        }
    }

    /**
     * Flips a field between editable and locked and relabels its button: an enabled field becomes
     * disabled with the caret moved to 0 and the label "改"; a disabled field becomes enabled with
     * all text selected and the label "取消".
     */
    fun toggleEdit(editText: EditText, btn: Button) {
        editText.isFocusable = true
        editText.requestFocus()
        if (editText.isEnabled) {
            editText.isEnabled = false
            editText.setSelectAllOnFocus(false)
            Selection.setSelection(editText.text as Spannable, 0, 0)
            btn.text = "改"
        } else {// 当前不可用，点击之后变可用，这时全选文本
            editText.isEnabled = true
            Selection.selectAll(editText.text as Spannable)
            btn.text = "取消"
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_text_sure, menu)
        val menuItem = menu.findItem(R.id.item_sure)
        val spannableString = SpannableString(menuItem.title)
        spannableString.setSpan(ForegroundColorSpan(Color.WHITE), 0, spannableString.length, 0)
        menuItem.title = spannableString
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            finish()
        } else if (id == R.id.item_sure) {
            Feedback.playSound(this)
            val hw = findViewById<EditText>(R.id.locationDetailsHW).text.toString()

            // With supervision-code counting on, the sum of scans for this document and location
            // must reach the expected quantity; for example, if 10 are expected and 7 are
            // recorded, a toast reports both numbers and nothing is submitted.
            if (isJgm && isJgmNum) {
                val num = spywDbHelper.sumScannedNum(spywSpEntity.djbh + "+" + hw, spywSpEntity.djsn)
                if (num < this.num.toFloat()) {
                    showToast("应扫${this.num}，实扫商品数：${num},请继续扫码")
                    return true
                }
            }

            // The barcode is read from its field at submit time, so manual edits and scans are
            // sent; an empty location stops the submit.
            if (hw.length > 0) {
                presenter.updateProduct(
                    spId,
                    hwId,
                    batchNo,
                    phNo,
                    findViewById<EditText>(R.id.locationDetailsTM).text.toString(),
                    this.num,
                    hw,
                    spywSpEntity.djbh,
                    spywSpEntity.djsn
                )
            } else {
                showToast("入库货位不能为空")
            }
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so returning from the scan screen updates the lock state.
        val newHw = findViewById<EditText>(R.id.locationDetailsHW).text.toString()
        // Looks up scans under document number + "+" + location; any positive sum
        // disables the location field, its scan icon and its edit button.
        val num = spywDbHelper.sumScannedNum(spywSpEntity.djbh + "+" + newHw, spywSpEntity.djsn)
        // the location can no longer be changed once scans were recorded for it
        findViewById<EditText>(R.id.locationDetailsHW).isEnabled = !(num > 0)
        findViewById<ImageView>(R.id.ivScanHW).isEnabled = !(num > 0)
        findViewById<Button>(R.id.btnlocationG2).isEnabled = !(num > 0)
    }

    override fun loading() {
        CommonDialog.showLoading(getSelf())
    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }

    override fun error(errorCode: Int, error_msg: String) {
        CommonDialog.showConfirmDialog(getSelf(),"操作失败",error_msg,"关闭","我知道了"){_,_->}
    }

    override fun onDataLoaded(any: Any) {
        val list = ArrayList<GoodsInfo>()
        // The response is serialized back to JSON and read as an array whose first element holds
        // the detail rows.
        val array = JSONArray(Gson().toJson(any)).getJSONArray(0)
        // If the field check on the first row returns true, the method returns and no list is
        // shown; an empty array skips the check and ends in the "no details" toast.
        if (array.length() > 0 && FieldChecker().doCheck(getSelf(), array.getJSONObject(0),
                "spmch", "spmch_mx", "shpgg", "pihao", "shengccj", "shpchd", "shl", "spbh", "sxrq", "baozhiqi")) {
            return
        }
        // Every row is read with getString, so a row missing any of these keys throws a
        // JSONException.
        for (i in 0 until array.length()) {
            val goods = GoodsInfo()
            val obj = array.getJSONObject(i)
            goods.productName = obj.getString("spmch").trim()
            goods.model = obj.getString("spmch_mx").trim()
            goods.spec = obj.getString("shpgg").trim()
            goods.brand = obj.getString("pihao").trim()
            goods.manufacturer = obj.getString("shengccj").trim()
            goods.origin = obj.getString("shpchd").trim()
            goods.quantity = obj.getString("shl").trim()
            goods.goodsCode = obj.getString("spbh").trim()
            goods.expiryDate = obj.getString("sxrq").trim()
            goods.shelfLife = obj.getString("baozhiqi").trim()
            list.add(goods)
        }

        if (list.size > 0) {
            val bundle = Bundle()
            bundle.putSerializable("list", list)
            startActivity(
                Intent(this, SpywDingHeActivity::class.java)
                    .putExtras(bundle)
            )
        } else {
            showToast("没有明细可以查看")
        }
    }

    override fun onDataError(any: Any){
        val table: JSONObject? = JSONArray(Gson().toJson(any)).getJSONArray(0).getJSONObject(0)
        var content=""
        // When both keys are present, Column1 wins, because it is read second and overwrites
        // content.
        if (table!!.has("error")) {
            content = table.getString("error")
        }
        if (table.has("Column1")) {
            content = table.getString("Column1")
        }

        // Success is detected only by the reply text containing "成功"; any other text is shown as a
        // toast and the screen stays open.
        if (content.contains("成功")) {
            // After a success, the saved location is cleared, both fields are toggled, and the
            // scan records under the document number and old location are deleted before the
            // dialog closes this screen and the search screen.
            UserPrefs().removeLoginKey("spyk_hw" + spywSpEntity.djbh)
            submitted = true
            findViewById<EditText>(R.id.locationDetailsTM).apply{
                toggleEdit(this, this@SpywDetailsActivity.findViewById<Button>(R.id.btnlocationG1))
            }
            findViewById<EditText>(R.id.locationDetailsHW).apply{
                toggleEdit(this, this@SpywDetailsActivity.findViewById<Button>(R.id.btnlocationG2))
            }
            spywDbHelper.deleteScanRecords(spywSpEntity.djbh + "+" + oldHw, "")
            CommonDialog.showConfirmDialog(this,"提示",content,"我知道了"){_,_->
                ActivityManager.finishActivitiesOfClass(SpywDetailsActivity::class.java)
                ActivityManager.finishActivitiesOfClass(SpywSearchActivity::class.java)
            }
        } else {
            showToast(content)
        }
    }

    override fun closeMvp() {
        // Unless the record was submitted, saves the current location under the document number so
        // bindDetails can restore it when the same record is opened again.
        val hw = spywSpEntity.djbh
        if (!submitted) UserPrefs().saveLoginString("spyk_hw" + hw, findViewById<EditText>(R.id.locationDetailsHW).text.toString())
        presenter.detachView()
    }
}
