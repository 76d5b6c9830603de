/*
 * Shows one line of a review document at a time and saves the checked count for it in the local
 * database. initView reads the document number from the intent and loads that document's lines as
 * a JSONArray through DeclarationDao. loadCurrentItem then fills the fields and flags for the
 * 1-based position, and the previous and next buttons move that position and reload. Confirming
 * runs a chain of checks on those flags, then writes through updateFhshl, or through updateShl
 * after a split dialog for the last line in lh mode. Editing the count may first need a password
 * round trip through ReasonPresenter, whose results return in onItemChanged.
 */
package com.zalrivik.ckfh.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.Selection
import android.text.Spannable
import android.util.Log
import android.view.View
import android.widget.EditText
import com.google.gson.Gson
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.InputUtils
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.ckfh.R
import com.zalrivik.ckfh.dao.DeclarationDao
import com.zalrivik.ckfh.dao.SharedStore
import com.zalrivik.ckfh.presenter.ReasonPresenter
import com.zalrivik.ckfh.ui.activity.jgm.v2.BwxWdjActivity
import com.zalrivik.ckfh.ui.activity.jgm.v2.JgmActivity
import com.zalrivik.ckfh.ui.activity.jgm.v2.XiaoHaoActivity
import com.zalrivik.ckfh.ui.contract.FhItemView
import com.zalrivik.ui.bean.JgmDatas
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.dialog.NumberEditDialog
import com.zalrivik.ui.dialog.SplitDialog
import com.zalrivik.ui.toast.showToast
import com.zalrivik.ui.util.DecimalMath
import kotlinx.android.synthetic.main.activity_fh_order_details.*
import org.json.JSONArray
import org.json.JSONObject

class FhOrderDetailsActivity : BaseActivity(), View.OnClickListener, FhItemView {

    private lateinit var dbHelper: DeclarationDao
    /**
     * All lines of the document loaded in initView; the previous, next and confirm logic compare
     * position against its length.
     */
    private var orderList: JSONArray? = null
    /**
     * 1-based index of the shown line: loadCurrentItem reads index position - 1, and the toolbar
     * counter shows position as is.
     */
    private var position = 0

    /**
     * Per-line pack specs read by loadCurrentItem; btn_fh_jgm passes them on, and measureSpec also
     * scales the count sent there.
     */
    private var measureSpec: Float = 0f
    private var middlePackSpec: Float = 0f
    private var smallPackSpec: Float = 0f
    private var retailPackSpec: Float = 0f

    private var quantity: Float = 0f

    private lateinit var passwordDialog: NumberEditDialog
    private var splitQuantityDialog: SplitDialog? = null

    /**
     * Set by a password check in onItemChanged; nothing shown resets it, so once verified the
     * count stays editable for every line until the activity ends.
     */
    private var passwordOk = false
    private var hasJgmRecord = false
    private var hasXhRecord = false
    private var isDzjg = false
    private var isLh = false
    private var isScanXiaohao = false
    private var shelfNo = ""
    /**
     * Split quantities shown in SplitDialog; loadCurrentItem only overwrites them with non-zero
     * values, and the dialog's onConfirm stores what the user entered.
     */
    private var countText = "0"
    private var zhCount = ""
    private var pxCount = ""
    private var lhCount = ""
    private var isJgmNumKz = true
    private var isXhNumKz = true

    private var hsMatch = false

    private var docNo = ""
    private var batchNo = ""
    private var goodsId = ""
    private var docSn = ""

    /**
     * Created and attached to this view on first use, so a presenter exists only if a password
     * check is requested.
     */
    private val presenter by lazy {
        ReasonPresenter().apply { attachView(this@FhOrderDetailsActivity) }
    }

    override fun getLayoutId(): Int = R.layout.activity_fh_order_details

    override fun initView() {
        setToolBar("复核单据明细")
        // Clears any change reason left in the shared SharedStore holder so a new session starts
        // without one.
        SharedStore.text = ""
        isXhNumKz = intent.getBooleanExtra("is_xhNumKz", true)
        isJgmNumKz = intent.getBooleanExtra("is_jgmNumKz", true)

        docNo = intent.getStringExtra("djbh")!!
        dbHelper = DeclarationDao().openDatabases()
        val json = dbHelper.getDjMxJson(docNo, true)
        orderList = JSONArray(json)
        position = intent.getIntExtra("position", 0)
        isLh = intent.getBooleanExtra("is_lh", false)

        btn_fh_qr.setOnClickListener(this)
        btn_fh_last.setOnClickListener(this)
        btn_fh_next.setOnClickListener(this)
        btn_fh_jgm.setOnClickListener(this)
        btn_fh_xg.setOnClickListener(this)
        btn_bwx.setOnClickListener(this)
        btn_wdj.setOnClickListener(this)

        // Must run before the visibility check below, because it sets isDzjg and isScanXiaohao
        // from the current line.
        loadCurrentItem()

        // Both branches show the scan row; when the line needs xiaohao scanning and is not dzjg,
        // the labels are switched to the xiaohao wording.
        if (isDzjg || !isScanXiaohao) {
            rl_jgm.visibility = android.view.View.VISIBLE
        } else {
            rl_jgm.visibility = android.view.View.VISIBLE
            tv_fh_jgm.text = "扫描小号"
            btn_fh_jgm.text = "小号"
        }
    }

    private fun loadCurrentItem() {
        // Re-reads every field, so it is called after each change of position; the position - 1
        // index follows from position being 1-based.
        val item = orderList?.getJSONObject(position - 1) ?: return

        goodsId = item.getString("spid")
        docSn = item.getString("dj_sn")
        // Whether scan records already exist in the database for this document line; needsJgmScan
        // and needsXhScan depend on these.
        hasJgmRecord = dbHelper.isJgmOver(docNo, docSn)
        hasXhRecord = dbHelper.isXiaohaoOver(docNo, docSn)

        measureSpec = item.getString("jlgg").toFloat()
        middlePackSpec = item.getString("zbz").toFloat()
        smallPackSpec = item.getString("xbz").toFloat()
        // lsbz is optional and falls back to "0", while the other spec fields must be present and
        // numeric.
        retailPackSpec = item.optString("lsbz", "0").toFloat()
        quantity = item.getString("shl").toFloat()
        batchNo = item.getString("pihao")
        shelfNo = item.getString("jwh")

        // 安全解析分批数量（防止 NumberFormatException）
        val zhValue = parseIntField(item, "zhshl")
        // A zero or missing split value leaves the count held from an earlier line in place
        // instead of clearing it.
        if (zhValue != 0) zhCount = zhValue.toString()

        val pxValue = parseIntField(item, "pxshl")
        if (pxValue != 0) pxCount = pxValue.toString()

        val lhValue = parseIntField(item, "lhshl")
        if (lhValue != 0) lhCount = lhValue.toString()
        // The reviewed count starts as the stored fhshl value, and confirming saves whatever this
        // field holds.
        ev_fh_hs.setText(item.getString("fhshl"))
        hsMatch = ev_fh_hs.text.toString() == item.getString("baozhshl")

        tv_fh_name.text = item.getString("spmch")
        tv_fh_chandi.text = item.getString("shpchd")
        tv_fh_guige.text = item.getString("dw")
        tv_fh_bh.text = item.getString("spbh")
        tv_fh_mc.text = UserPrefs().userName
        tv_fh_pihao.text = "批号　" + batchNo
        tv_fh_tiaoshu.text = "第${position}条"
        tv_fh_js.text = "件数　" + item.getString("baozhshl")
        tv_fh_shl.text = "数量　$quantity"
        tv_fh_kuqu.text = "架位号　$shelfNo"
        tv_fh_msg.text = item.getString("other_msg")?.replace("|", "\n")

        val isTssp = item.optString("is_tssp")
        // A non-empty is_tssp takes priority over is_dzjg: is_tssp "否" with is_dzjg "是" gives
        // isDzjg false, while an empty is_tssp falls back to is_dzjg.
        val dzjgValue = if (isTssp.isEmpty()) item.optString("is_dzjg") else isTssp
        isDzjg = dzjgValue == "是"

        // 是否扫码小号
        val isScanXh = item.optString("is_scan_xiaohao", "否")
        isScanXiaohao = isScanXh == "是"
    }

    /**
     * 安全解析 JSON 中可能不存在且值为字符串数字的字段
     */
    private fun parseIntField(json: JSONObject, key: String): Int {
        return try {
            // Missing keys and values that are not whole numbers both give 0: "12" gives 12, while
            // "1.5" or "" throw inside the try and give 0.
            if (json.has(key)) json.getString(key).toInt() else 0
        } catch (e: Exception) {
            0
        }
    }

    /**
     * A jgm scan blocks confirmation only for dzjg lines when jgm counting is enabled and no
     * record exists yet.
     */
    fun needsJgmScan(): Boolean {
        return isDzjg && isJgmNumKz && !hasJgmRecord
    }

    fun needsXhScan(): Boolean {
        // A count of "0" never asks for a xiaohao scan; confirm rejects that count earlier anyway.
        if (ev_fh_hs.text.toString() == "0") return false
        return isScanXiaohao && isXhNumKz && !hasXhRecord
    }

    override fun onClick(v: android.view.View?) {
        when (v?.id) {
            R.id.btn_fh_qr -> {
                // Checks run in order, so only the first failing one is reported: zero count,
                // missing jgm scan, missing xiaohao scan, then the split path or a plain update.
                when {
                    ev_fh_hs.text.toString() == "0" -> showToast("核数不能0")
                    needsJgmScan() -> showToast("请扫描【监管码】提交之后，再【确认】")
                    needsXhScan() -> showToast("小号未扫描完成！")
                    // The split dialog appears only when confirming the last line of an lh
                    // document; other lines save just the count.
                    isLh && (position == orderList!!.length()) -> {
                        // The dialog is created once and reused, with its quantities and listener
                        // replaced on each confirm.
                        if (splitQuantityDialog == null) {
                            splitQuantityDialog = SplitDialog(this)
                        }
                        splitQuantityDialog?.setQuantities(
                            zhCount,
                            pxCount,
                            lhCount,
                            object : SplitDialog.SplitListener {
                                override fun onConfirm(zhshl: String, pxshl: String, pdshl: String) {
                                    // Saves the count with the three split values for this line,
                                    // and the entered values are kept so the next opening of the
                                    // dialog starts from them.
                                    val updated = dbHelper.updateShl(
                                        ev_fh_hs.text.toString(), zhshl, pxshl, pdshl,
                                        docNo, docSn, shelfNo
                                    )
                                    zhCount = zhshl
                                    pxCount = pxshl
                                    lhCount = pdshl
                                    handleCheckResult(updated)
                                }
                            })
                        splitQuantityDialog?.show()
                        // Defaults are applied after show(), once the dialog is displayed.
                        splitQuantityDialog?.setDefaultQuantities(
                            UserPrefs().fhZhhNameChange,
                            UserPrefs().fhPxNameChange,
                            UserPrefs().fhPdNameChange
                        )
                    }
                    else -> {
                        val success = dbHelper.updateFhshl(
                            ev_fh_hs.text.toString(), docNo, docSn, shelfNo
                        )
                        handleCheckResult(success)
                    }
                }
            }
            R.id.btn_fh_last -> {
                if (position <= 1) {
                    showToast("没有上一条了")
                    position = 1
                } else {
                    position--
                    loadCurrentItem()
                }
            }
            R.id.btn_fh_next -> {
                if (position >= orderList!!.length()) {
                    showToast("没有下一条了")
                } else {
                    position++
                    loadCurrentItem()
                }
            }
            R.id.btn_fh_jgm -> {
                val bundle = Bundle()
                bundle.putSerializable(
                    "data",
                    JgmDatas(
                        docNo, batchNo, goodsId, docSn, "上传监管码数据", "销售复核扫码",
                        measureSpec, middlePackSpec, smallPackSpec, retailPackSpec,
                        if (isLh) ev_fh_hs.text.toString().toFloatOrNull() ?: 0f
                        else if (ev_fh_hs.text.toString().trim().isEmpty()) 0f
                        else DecimalMath.multiplyStringsScaled(
                            ev_fh_hs.text.toString().trim(),
                            measureSpec.toString().trim(),
                            2
                        ).toFloat()
                    )
                )
                bundle.putString("jwh", shelfNo)
                bundle.putBoolean("is_jgmnum", isJgmNumKz)
                bundle.putBoolean("is_xhnum", isXhNumKz)
                bundle.putBoolean("is_xiaohao", isScanXiaohao)
                // Uses the same rule as initView's labels: dzjg lines and lines without xiaohao
                // scanning open JgmActivity, the rest open XiaoHaoActivity.
                val intent = if (isDzjg || !isScanXiaohao) {
                    Intent(this, JgmActivity::class.java)
                } else {
                    Intent(this, XiaoHaoActivity::class.java)
                }
                // The bundle is nested under the "data" extra rather than being put as the
                // intent's own extras.
                intent.putExtra("data", bundle)
                startActivity(intent)
            }
            R.id.btn_fh_xg -> {
                // When the setting asks for a password and none was verified yet, the reason list
                // is loaded first; the dialog opens from onItemChanged state 1.
                if (UserPrefs().isCheckFhEditNum && !passwordOk) {
                    presenter.loadChangeReasons()
                } else {
                    // Selects the current count and makes the field focusable with the keyboard
                    // shown, so typing replaces it.
                    Selection.selectAll(ev_fh_hs.text as Spannable)
                    ev_fh_hs.isFocusable = true
                    ev_fh_hs.isFocusableInTouchMode = true
                    ev_fh_hs.requestFocus()
                    InputUtils.showKeyboard(this@FhOrderDetailsActivity, ev_fh_hs)
                }
            }
            R.id.btn_bwx -> {
                // 保温箱温度计上传
                val data = Bundle()
                data.putSerializable(
                    "data",
                    JgmDatas(
                        docNo, batchNo, goodsId, docSn, "上传温度计", "保温箱",
                        0.0f, 0.0f, 0.0f, 0.0f, 0.0f
                    )
                )
                val intent = Intent(this, BwxWdjActivity::class.java)
                intent.putExtra("data", data)
                startActivity(intent)
            }
            R.id.btn_wdj -> {// 温度计上传
                val data = Bundle()
                data.putSerializable(
                    "data",
                    JgmDatas(
                        docNo, batchNo, goodsId, docSn, "上传温度计", "温度计",
                        0.0f, 0.0f, 0.0f, 0.0f, 0.0f
                    )
                )
                val intent = Intent(this, BwxWdjActivity::class.java)
                intent.putExtra("data", data)
                startActivity(intent)
            }
        }
    }

    private fun handleCheckResult(success: Boolean) {
        val message = if (success) {
            // After a successful save, this line's jgm records with the "销售复核扫码" tag are deleted.
            dbHelper.deleteJgm("销售复核扫码", docNo, docSn, "")
            // On the last line a successful save ends the screen; the early return skips the
            // shared toast below.
            if (position >= orderList!!.length()) {
                showToast("复核成功！")
                finish()
                return
            }
            "复核成功,点【下一条】继续复核"
        } else {
            "复核失败"
        }
        showToast(message)
    }

    override fun loading() {
        CommonDialog.showLoading(getSelf())
    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }

    override fun error(code: Int, msg: String) {
        showToast(msg)
    }

    override fun onItemChanged(state: Int, data: Any) {
        when (state) {
            0 -> { // 验证密码
                // The Gson-serialized data must be a nested array whose first object holds
                // result_ok; "y" in any case counts as correct.
                passwordOk = JSONArray(Gson().toJson(data)).getJSONArray(0).getJSONObject(0)
                    .getString("result_ok").equals("y", ignoreCase = true)
                if (passwordOk) {
                    showToast("口令正确")
                    Selection.selectAll(ev_fh_hs.text as Spannable)
                    ev_fh_hs.isFocusable = true
                    ev_fh_hs.isFocusableInTouchMode = true
                    ev_fh_hs.requestFocus()
                    InputUtils.showKeyboard(this@FhOrderDetailsActivity, ev_fh_hs)
                } else {
                    showToast("口令错误")
                }
            }
            1 -> { // 查询修改原因列表
                // The reason list is the key field of each object in the first inner array; a
                // missing key adds an empty string.
                val array = JSONArray(Gson().toJson(data)).getJSONArray(0)
                val list = ArrayList<String>().apply {
                    for (i in 0 until array.length()) {
                        add(array.getJSONObject(i).optString("key"))
                    }
                }
                passwordDialog = NumberEditDialog(this).apply {
                    setRemarks(true, list)
                    setPasward(object : NumberEditDialog.NumberEditCallback {
                        override fun onNumberConfirm(dialog: EditText?, value: Float) {

                        }

                        override fun onTextConfirm(dialog: EditText?, value: String?) {
                            InputUtils.hideKeyboard(this@FhOrderDetailsActivity.getSelf(), dialog)
                            Log.e("OK", "onTextConfirm")
                            // Input is split at the first "|": "1234|reason" sends password "1234"
                            // and stores "reason" in SharedStore.text, while input without "|" clears
                            // the reason and sends the trimmed text.
                            if (value!!.contains("|")) {
                                val password = value.substring(0, value.indexOf("|"))
                                SharedStore.text = value.substring(value.indexOf("|") + 1, value.length)
                                presenter.checkPasswordWithReason(password, SharedStore.text)
                            } else {
                                SharedStore.text = ""
                                presenter.checkPasswordWithReason(value.trim(), "")
                            }
                        }
                    })
                    show()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Rechecked every time the screen returns to the foreground, so the confirm checks see the
        // database as it is then, not as loadCurrentItem found it.
        hasJgmRecord = dbHelper.isJgmOver(docNo, docSn)
        hasXhRecord = dbHelper.isXiaohaoOver(docNo, docSn)
    }

    /**
     * Detaches the presenter and closes the database; dbHelper must not be used after this.
     */
    override fun closeMvp() {
        presenter.detachView()
        dbHelper.closeAll()
    }
}
