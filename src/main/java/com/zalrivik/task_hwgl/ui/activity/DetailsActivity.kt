/*
 * Shows one cargo record passed in through the intent, lets the user edit its barcode and location
 * fields by typing or scanning, and sends changes through GoodsDetailPresenter. initView reads the
 * extras and showDetails fills the views and member state. onClick handles the edit toggles,
 * starts scans, opens SplitActivity or asks for box details, and the menu's confirm item checks
 * the input before calling updateGoods. Presenter results return through HwglDataCallback: onData
 * turns rows into GoodsInfo and opens DingHeActivity, while onError reads a message and, on
 * success, shows a dialog that closes this and the search screens.
 */
package com.zalrivik.task_hwgl.ui.activity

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
import com.zalrivik.basics.ActivityManager
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.FieldChecker
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.task_hwgl.R
import com.zalrivik.task_hwgl.dao.ScanDao
import com.zalrivik.task_hwgl.model.CargoRecord
import com.zalrivik.task_hwgl.model.GoodsInfo
import com.zalrivik.task_hwgl.presenter.GoodsDetailPresenter
import com.zalrivik.task_hwgl.ui.callback.HwglDataCallback
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast
import com.zalrivik.ui.util.Feedback
import org.json.JSONArray
import java.io.Serializable

/**
 * <p>Description:品种详情页面</p>
 */
class DetailsActivity : BaseActivity(), View.OnClickListener, HwglDataCallback {

    /**
     * Created and attached to this view on first use; closeMvp detaches it.
     */
    private val presenter: GoodsDetailPresenter by lazy {
        val presenter = GoodsDetailPresenter()
        presenter.attachView(this)
        presenter
    }

    /**
     * Quantity copied from spEntity.shl; it is shown on screen and passed on as "num" to
     * SplitActivity and to updateGoods.
     */
    private var gg2 = ""
    private var spId = ""
    /**
     * Assigned in initView only when the intent carries extras; showDetails and the split and
     * submit handlers read it assuming that happened.
     */
    private lateinit var spEntity: CargoRecord
    /**
     * Set in onClick just before a scan starts and read in onActivityResult to choose which field
     * receives the scanned text.
     */
    private var scanTm = false //是否在扫条码状态中

    private var isSubmit = false //是否提交结果
    private var isJgm = false //条码是否有国家监管码
    private var isJgmNum = false //国家监管码是否包含数量
    private var phBh = ""

    /**
     * Opened in initView and queried on submit for unscanned items.
     */
    private lateinit var dbHelper: ScanDao
    private var ph = ""
    private var hwId = ""
    private var hw = ""
    /**
     * tm and hw keep the values first shown, so the confirm handler can tell whether the user
     * changed anything.
     */
    private var tm = ""

    /**
     * Copies record fields into the views and into the member state used later by the split and
     * submit actions.
     */
    private fun showDetails() {
        // The match ignores case, so both "n" and "N" hide the box-detail button.
        if ("n".equals(spEntity.is_dh, true)) {
            val btnDhmx = findViewById<Button>(R.id.btnDhmx)
            btnDhmx.visibility = View.GONE
        }
        spId = spEntity.spid//商品id
        hwId = spEntity.hwid
        val locationDetailsMC = findViewById<TextView>(R.id.locationDetailsMC)
        locationDetailsMC.text = spEntity.mc//商品名称
        val locationDetailsCD = findViewById<TextView>(R.id.locationDetailsCD)
        locationDetailsCD.text = spEntity.cd//产地
        ph = spEntity.pici//批次
        phBh = spEntity.ph
        val locationDetailsGG = findViewById<TextView>(R.id.locationDetailsGG)
        locationDetailsGG.text = "规格　　${spEntity.gg}"//规格
        val locationDetailsDW = findViewById<TextView>(R.id.locationDetailsDW)
        locationDetailsDW.text = "单位　${spEntity.dw}"//单位
        val locationDetailsWH = findViewById<TextView>(R.id.locationDetailsWH)
        locationDetailsWH.text = "文号　　${spEntity.pzwh}"//文号
        val locationDetailsPH = findViewById<TextView>(R.id.locationDetailsPH)
        locationDetailsPH.text = spEntity.ph//批号
        val locationDetails4: TextView = findViewById(R.id.locationDetails4)
        locationDetails4.text = "批号　"

        gg2 = spEntity.shl//数量
        val locationDetailsNUM = findViewById<TextView>(R.id.locationDetailsNUM)
        locationDetailsNUM.text = gg2

        val tvDBZ = findViewById<TextView>(R.id.tvDBZ)
        tvDBZ.text = "大包装　${spEntity.dbz}"

        // The original barcode and location go into editable fields, and copies are kept in tm and
        // hw for the change check on submit.
        tm = spEntity.tm
        val locationDetailsTM = findViewById<EditText>(R.id.locationDetailsTM)
        locationDetailsTM.setText(tm) //条码

        hw = spEntity.jwh
        val locationDetailsHW = findViewById<EditText>(R.id.locationDetailsHW)
        locationDetailsHW.setText(hw) //货位

        val locationDetailsKQ = findViewById<TextView>(R.id.locationDetailsKQ)
        locationDetailsKQ.text = spEntity.hw

        val msg = spEntity.msg
        // An empty message hides the hint view entirely instead of showing a blank line.
        if (msg.isEmpty()) {
            val tv_msg: TextView = findViewById(R.id.tv_msg)
            tv_msg.visibility = View.GONE
        } else {
            val tv_msg: TextView = findViewById(R.id.tv_msg)
            tv_msg.text = msg
        }
    }

    /**
     * Flips one field between editable and locked and relabels its button. Disabling moves the
     * cursor to position 0 with no selection and sets "改"; enabling selects all the text so typing
     * replaces it, and sets "取消".
     */
    fun toggleEdit(editText: EditText, btn: Button) {
        // Focus is requested before the selection changes so that selectAll acts on the field the
        // user sees as active.
        editText.isFocusable = true
        editText.requestFocus()
        var s: String
        if (editText.isEnabled) {
            editText.isEnabled = false
            editText.setSelectAllOnFocus(false)
            //取消选中，并把光标放到文本的最前面
            Selection.setSelection(editText.text as Spannable, 0, 0)
            s = "改"
        } else {
            editText.isEnabled = true
            Selection.selectAll(editText.text as Spannable)
            s = "取消"
        }
        btn.text = s
    }

    /**
     * The payload is turned back into JSON with Gson and must be an array whose first element is
     * an array of row objects. For example, [[{row1},{row2}]] produces two GoodsInfo entries. If a
     * first row exists, FieldChecker checks the ten keys on it and a true result ends the method.
     */
    override fun onData(any: Any) {
        val list: MutableList<GoodsInfo> = ArrayList()
        val jsonarray = JSONArray(Gson().toJson(any))
        // Throws JSONException if the outer array is empty or its first element is not an array.
        val jsonChild = jsonarray.getJSONArray(0)
        if (jsonChild.length() > 0) {
            val infoJson = jsonChild.getJSONObject(0)
            val state = FieldChecker().checkFields(
                self, infoJson,
                "spmch", "spmch_mx", "shpgg", "pihao", "shengccj", "shpchd",
                "shl", "spbh", "sxrq", "baozhiqi"
            )
            if (state) return
        }

        // Every row is read with getString, so each of the ten keys must be present on every row,
        // not just the checked first one.
        for (i in 0 until jsonChild.length()) {
            val item = jsonChild.getJSONObject(i)
            val good = GoodsInfo().apply {
                name = item.getString("spmch").trim() //商品名称
                model = item.getString("spmch_mx").trim() //商品明细
                spec = item.getString("shpgg").trim() //商品规格
                batch = item.getString("pihao").trim() //批号
                manufacturer = item.getString("shengccj").trim() //生产厂家
                origin = item.getString("shpchd").trim() //商品产地
                quantity = item.getString("shl").trim() //商品数量
                productCode = item.getString("spbh").trim() //商品编号
                expiryDate = item.getString("sxrq").trim() //商品效期
                shelfLife = item.getString("baozhiqi").trim()  //产品保质期
            }
            list.add(good)
        }
        // An empty inner array skips the navigation and shows a toast instead.
        if (list.isNotEmpty()) {
            val bundle = Bundle()
            // list is an ArrayList, which implements Serializable, so the cast succeeds.
            bundle.putSerializable("list", list as Serializable)
            startActivity(Intent(this, DingHeActivity::class.java).putExtras(bundle))
        } else {
            showToast(this, "没有明细可以查看")
        }
    }

    /**
     * Reads the message from "error", and a "Column1" value replaces it when both keys exist.
     */
    override fun onError(any: Any) {
        val jsonArray = JSONArray(Gson().toJson(any))
        val jsonChild = jsonArray.getJSONArray(0)
        val jsonObject = jsonChild.getJSONObject(0)
        var msg = ""
        if (jsonObject.has("error")) {
            msg = jsonObject.getString("error")
        }
        if (jsonObject.has("Column1")) {
            msg = jsonObject.getString("Column1")
        }
        // Success is recognised only by the message containing "成功"; any other text is shown as a
        // toast.
        if (msg.contains("成功")) {
            isSubmit = true
            // 切换 EditText 的编辑状态并更新按钮文本
            toggleEdit(
                findViewById(R.id.locationDetailsTM),
                findViewById(R.id.btnlocationG1)
            )
            // 切换 EditText 的编辑状态并更新按钮文本
            toggleEdit(
                findViewById(R.id.locationDetailsHW),
                findViewById(R.id.btnlocationG2)
            )

            // Closing the dialog finishes every open DetailsActivity and SearchActivity, returning
            // past the search screen.
            CommonDialog.showConfirmDialog(
                this, "提示", msg,
                "我知道了"
            ) { _, _ ->
                ActivityManager.finishActivitiesOfClass(DetailsActivity::class.java)
                ActivityManager.finishActivitiesOfClass(SearchActivity::class.java)
            }
        } else {
            showToast(this, msg)
        }
    }

    override fun closeMvp() {
        presenter.detachView()
    }

    /**
     * Failure dialog; both buttons only close it.
     */
    override fun error(code: Int, error_msg: String) {
        CommonDialog.showConfirmDialog(self, "操作失败", error_msg,
            "关闭", "我知道了") { _, _ -> }
    }

    override fun getLayoutId() = R.layout.activity_details

    override fun initView() {
        setToolBar("品种信息")

        // Must run before any submit, because the confirm handler queries dbHelper.
        dbHelper = ScanDao().open()

        val userPrefs = UserPrefs()
        // When scanning is off, the icons are hidden and get no listeners, so scanTm stays false.
        if (userPrefs.isScan) {
            val ivScanTM: ImageView = findViewById(R.id.ivScanTM)
            ivScanTM.setOnClickListener(this)

            val ivScanHW: ImageView = findViewById(R.id.ivScanHW)
            ivScanHW.setOnClickListener(this)
        } else {
            val ivScanTM: ImageView = findViewById(R.id.ivScanTM)
            ivScanTM.visibility = View.GONE

            val ivScanHW: ImageView = findViewById(R.id.ivScanHW)
            ivScanHW.visibility = View.GONE
        }

        findViewById<Button>(R.id.btnlocationG1).setOnClickListener(this)
        findViewById<Button>(R.id.btnlocationG2).setOnClickListener(this)
        findViewById<Button>(R.id.btnHuoWeiFenJie).setOnClickListener(this)
        findViewById<Button>(R.id.btnDhmx).setOnClickListener(this)

        // Without extras, spEntity stays uninitialised and the views keep their layout defaults.
        val bundle = intent.extras
        if (bundle != null) {
            spEntity = bundle.getSerializable("sp") as CargoRecord
            isJgm = bundle.getBoolean("is_jgm")
            isJgmNum = bundle.getBoolean("is_jgmnum")
            showDetails()
        }
    }

    override fun loading() {
        CommonDialog.showLoading(self)
    }

    /**
     * Only results for request code 110 that carry data are handled. The "result" extra is
     * required, and the !! throws if it is missing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 处理返回的扫码结果
        if (110 == requestCode && data != null) {
            // 获取扫描结果
            val result = data.getStringExtra("result")!!
            // 设置到 EditText
            val editText = if (scanTm) {
                findViewById<EditText>(R.id.locationDetailsTM)
            } else {
                findViewById(R.id.locationDetailsHW)
            }
            // Trimmed so that trailing whitespace from the scanner does not count as a change on
            // submit.
            editText.setText(result.trim())
        }
    }

    override fun onClick(v: View?) {
        val id = v?.id
        if (id == R.id.ivScanTM || id == R.id.ivScanHW) {
            // Records which icon was tapped so the scan result goes to the matching field.
            scanTm = (id == R.id.ivScanTM)
            //调用启动扫码的代码
            ScanLauncher.startScan(self)
        } else if (id == R.id.btnlocationG1) {
            Feedback.playSound(this)
            // 切换 EditText 的编辑状态并更新按钮文本
            toggleEdit(
                findViewById(R.id.locationDetailsTM),
                findViewById(R.id.btnlocationG1)
            )
        } else if (id == R.id.btnlocationG2) {
            Feedback.playSound(this)
            // 切换 EditText 的编辑状态并更新按钮文本
            toggleEdit(
                findViewById(R.id.locationDetailsHW),
                findViewById(R.id.btnlocationG2)
            )
        } else if (id == R.id.btnHuoWeiFenJie) {
            // Passes the originally loaded location hw but the barcode currently typed in the
            // field.
            startActivity(
                Intent(this, SplitActivity::class.java)
                    .putExtra("hw", hw)
                    .putExtra("dbz", spEntity.dbz)
                    .putExtra("num", gg2)
                    .putExtra("id", spId)
                    .putExtra("pc", ph)
                    .putExtra("ph", phBh)
                    .putExtra("hwid", hwId)
                    .putExtra("is_jgm", isJgm)
                    .putExtra("is_jgmnum", isJgmNum)
                    .putExtra("zbz", spEntity.zbz)
                    .putExtra("xbz", spEntity.xbz)
                    .putExtra("sbz", spEntity.sbz)
                    .putExtra("tm", findViewById<EditText>(R.id.locationDetailsTM).text.toString())
            )
        } else if (id == R.id.btnDhmx) {
            // The response arrives asynchronously in onData or onError.
            presenter.loadBoxDetail(spId)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Supplies the item_sure entry handled in onOptionsItemSelected.
        menuInflater.inflate(R.menu.menu_text_sure, menu)
        val item = menu.findItem(R.id.item_sure)
        val title = item.title
        val spannableString = SpannableString(title)
        val foregroundColorSpan = ForegroundColorSpan(Color.WHITE)
        spannableString.setSpan(foregroundColorSpan, 0, spannableString.length, 0)
        item.title = spannableString
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            R.id.item_sure -> {
                Feedback.playSound(this)
                //条码上有监管码，并且监管码里包含有数量
                if (isJgm && isJgmNum) {
                    val unscanned = dbHelper.checkUnscanned(spId, phBh, hw)
                    if (unscanned.isNotEmpty()) {
                        showToast(this, unscanned)
                        return true
                    }
                }
                // The submit is blocked only when both fields still equal the originals. For
                // example, changing only the location from A to B lets it through.
                if (tm == findViewById<EditText>(R.id.locationDetailsTM).text.toString() &&
                    hw == findViewById<EditText>(R.id.locationDetailsHW).text.toString()
                ) {
                    showToast(this, "货位/条码未变动，没有数据可以提交！")
                    return true
                }
                // Sends the current texts of both fields together with the stored ids. The reply
                // is handled by the callbacks, where onError treats a "成功" message as success.
                presenter.updateGoods(
                    spId,
                    hwId,
                    ph,
                    phBh,
                    findViewById<EditText>(R.id.locationDetailsTM).text.toString(),
                    gg2,
                    findViewById<EditText>(R.id.locationDetailsHW).text.toString()
                )
            }
        }
        // Always returns true, so every menu item counts as handled, including ones not matched
        // above.
        return true
    }

    /**
     * Dismisses the dialog that loading opened.
     */
    override fun stopLoad() {
        CommonDialog.dismiss()
    }
}
