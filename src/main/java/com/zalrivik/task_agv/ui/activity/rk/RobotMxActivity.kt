/*
 * Shows one on-shelf task line loaded by the document numbers in the launching intent, lets the
 * operator edit the quantity directly or as piece count times spec, pick a tray, finish the
 * shelving step and then send the robot back. All replies arrive as arbitrary objects that are
 * turned into JSON text with Gson and read as a JSONArray whose first object carries the data. The
 * shared detail object holds the server fields plus the edited quantity and tray. The order
 * matters: the save button must succeed, which disables it, before the return button will send the
 * robot. Leaving by the home button or after the return reply hands ydshl and yshjshl back to the
 * caller with result code 0.
 */
package com.zalrivik.task_agv.ui.activity.rk

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.pdazxing.ScanLauncher
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.InputUtils
import com.zalrivik.basics.utils.NetworkUtils
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.task_agv.R
import com.zalrivik.task_agv.model.GoodsDetail
import com.zalrivik.task_agv.presenter.ShelfPresenter
import com.zalrivik.task_agv.presenter.TrayPresenter
import com.zalrivik.task_agv.ui.callback.IndexedJsonReplyHandler
import com.zalrivik.task_agv.ui.callback.StatusJsonHandler
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast
import com.zalrivik.ui.util.DecimalMath
import java.io.Serializable
import org.json.JSONArray

class RobotMxActivity : BaseActivity(), View.OnClickListener, IndexedJsonReplyHandler,
    StatusJsonHandler {
    /**
     * Created and attached on first use; it handles loading the line, finishing the shelving and
     * the robot return.
     */
    private val presenter by lazy {
        ShelfPresenter().apply { attachView(this@RobotMxActivity) }
    }
    /**
     * Handles tray lookup and tray confirmation; created lazily like presenter.
     */
    private val presenterTp by lazy {
        TrayPresenter().apply { attachView(this@RobotMxActivity) }
    }
    /**
     * Replaced field by field in onChanged, edited by both text watchers and the tray paths, and
     * read when saving or returning.
     */
    private var detail = GoodsDetail()
    private var textWatchEnabled = true
    /**
     * Tray code from a single-match lookup; cleared before each new lookup and copied into
     * detail.tp once the tray is confirmed.
     */
    private var tpCode = ""

    override fun onLoadedAt(i: Int, any: Any) {

    }

    override fun onFailed(code: Int, error_msg: String) {
        showToast(error_msg)
    }

    /**
     * Runs after the return request: shows the first object's ts text and returns the ordered
     * quantity and the shelved total worked out as on the home path, then closes. An empty array
     * throws at getJSONObject(0).
     */
    override fun onLoaded(any: Any) {
        val array = JSONArray(Gson().toJson(any))
        val object_ = array.getJSONObject(0)
        showToast(object_.getString("ts"))
        val intent = Intent().putExtra("ydshl", findViewById<TextView>(R.id.tv_ydshl).text.toString())
        setResult(0,
            intent.putExtra(
                "yshjshl",
                if (findViewById<TextView>(R.id.tv_save).isEnabled)
                    findViewById<TextView>(R.id.tv_yshjshl).text.toString()
                else DecimalMath.addStrings(
                    findViewById<TextView>(R.id.tv_yshjshl).text.toString(),
                    findViewById<EditText>(R.id.et_shl).text.toString()
                ).toString()
            )
        )
        finish()
    }

    /**
     * After a successful finish, enables the return button and disables save, which is the state
     * btn_h checks, and locks the quantity and tray fields.
     */
    override fun onSaved(any: Any) {
        findViewById<LinearLayout>(R.id.btn_h).isEnabled = true
        findViewById<TextView>(R.id.tv_save).isEnabled = false
        findViewById<TextView>(R.id.tv_save).text = "已上架"
        findViewById<EditText>(R.id.et_shl).isFocusable = false
        findViewById<EditText>(R.id.et_tp).isFocusable = false
        val array = JSONArray(Gson().toJson(any))
        val object_ = array.getJSONObject(0)
        showToast(object_.getString("ts"))
    }

    /**
     * Fills detail and the form from the first object; an empty array leaves everything unchanged.
     * Optional keys fall back to an empty string or 0f.
     */
    override fun onChanged(any: Any) {
        val array = JSONArray(Gson().toJson(any))
        if (array.length() > 0) {
            val object_ = array.getJSONObject(0)
            detail.jhdjbh = object_.getString("jhdjbh")
            detail.djsn = object_.getString("dj_sn")
            detail.spmch = object_.getString("spmch")
            detail.spbh = object_.getString("spbh")
            detail.dwmch = object_.getString("dwmch")
            detail.bzhshl = object_.getString("baozhshl")
            detail.ph = object_.getString("pihao")
            detail.jwh = object_.getString("jwh")
            // Any case of Y counts as true, so y and Y both show 是.
            detail.isDzjg = object_.getString("is_dzjg").equals("Y", true)
            detail.shl = object_.getString("shl")
            detail.ydshl = if (object_.has("ydshl")) object_.getString("ydshl") else ""
            detail.yshjshl = if (object_.has("yshjshl")) object_.getString("yshjshl") else ""
            // The spec becomes the multiplier for the piece-count watcher; for example jlgg "12"
            // gives 12.0 and tv_gg shows "12.0".
            detail.gg =
                if (object_.has("jlgg")) object_.getString("jlgg")
                    .toFloat() else 0f
            detail.dw = if (object_.has("dw")) object_.getString("dw") else ""
            findViewById<TextView>(R.id.tv_jhdjbh).text = detail.jhdjbh
            findViewById<TextView>(R.id.tv_sn).text = detail.djsn
            findViewById<TextView>(R.id.tv_spmch).text = detail.spmch
            findViewById<TextView>(R.id.tv_spbh).text = detail.spbh
            findViewById<TextView>(R.id.tv_dwmch).text = detail.dwmch
            findViewById<TextView>(R.id.tv_bzhshl).text = detail.bzhshl
            findViewById<TextView>(R.id.tv_ph).text = detail.ph
            findViewById<TextView>(R.id.tv_jwh).text = detail.jwh
            findViewById<TextView>(R.id.tv_dzjg).text = if (detail.isDzjg) "是" else "否"
            findViewById<EditText>(R.id.et_shl).setText(detail.shl)
            // The tray is cleared so a fresh one has to be chosen unless the line is already
            // complete below.
            findViewById<EditText>(R.id.et_tp).setText("")
            findViewById<TextView>(R.id.tv_ydshl).text = detail.ydshl
            findViewById<TextView>(R.id.tv_yshjshl).text = detail.yshjshl
            findViewById<TextView>(R.id.tv_gg).text = detail.gg.toString()
            findViewById<TextView>(R.id.tv_dw).text = detail.dw
            // Compared as floats, so "10" and "10.0" match; a fully shelved line hides save and
            // tray lookup, allows return at once and prefills the tray with jwh.
            if (detail.ydshl.toFloatOrNull() != null &&
                detail.ydshl.toFloatOrNull() == detail.yshjshl.toFloatOrNull()) {
                findViewById<TextView>(R.id.tv_save).visibility = View.GONE
                findViewById<LinearLayout>(R.id.btn_l).visibility = View.GONE
                findViewById<LinearLayout>(R.id.btn_h).isEnabled = true
                findViewById<EditText>(R.id.et_shl).isFocusable = false
                findViewById<EditText>(R.id.et_tp).setText(detail.jwh)
                findViewById<EditText>(R.id.et_tp).selectAll()
            }
        }
    }

    override fun closeMvp() {
        presenter.detachView()
    }

    /**
     * Tray confirmation succeeded: the code kept in tpCode becomes the line's tray and is shown in
     * the tray field.
     */
    override fun onDeleted(any: Any) {
        detail.tp = tpCode
        showToast("托盘已分配")
        findViewById<EditText>(R.id.et_tp).setText(detail.tp)
    }

    /**
     * Exactly one match is confirmed directly using its jwh; zero or several matches open
     * SelectTpActivity with the whole detail, request code 11.
     */
    override fun onStatusChanged(any: Any) {
        val array = JSONArray(Gson().toJson(any))
        if (array.length() == 1) {
            val obj = array.getJSONObject(0)
            tpCode = obj.getString("jwh")
            presenterTp.confirmTraySelection(tpCode)
            return
        }
        val i = Intent(this, SelectTpActivity::class.java)
        i.putExtra("mx", detail as Serializable)
        startActivityForResult(i, 11)
    }

    override fun error(code: Int, error_msg: String) {
        showToast(error_msg)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_robot_mx
    }

    override fun initView() {
        setToolBar("任务明细")

        findViewById<ImageView>(R.id.iv_sm).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.btn_h).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.btn_l).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_save).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_shl_xg).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_js_xg).setOnClickListener(this)

        // Both keys come from the launching intent; the reply fills the form in onChanged.
        presenter.loadOnShelfTaskDetail(intent.getStringExtra("djbh"), intent.getStringExtra("djsn"))


        // Return stays disabled until finishing succeeds or the loaded line turns out to be
        // complete.
        findViewById<LinearLayout>(R.id.btn_h).isEnabled = false
        findViewById<EditText>(R.id.et_tp).isFocusable = true
        findViewById<EditText>(R.id.et_tp).requestFocus()
        findViewById<EditText>(R.id.et_shl).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Every change, including setText from onChanged and from the piece-count watcher,
                // is copied into detail.shl, so the saved quantity always matches the field.
                detail.shl =  s.toString()
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        findViewById<EditText>(R.id.et_js).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // quantity = piece count x specification
                try {
                    // For example 3 pieces with gg 12.0 gives DecimalMath.multiply(3f, 12f); empty
                    // or non-numeric input sets the quantity to "0".
                    detail.shl = DecimalMath.multiply(s.toString().toFloat(),detail.gg)
                }catch (e:NumberFormatException){
                    detail.shl = "0"
                }finally {
                    textWatchEnabled =false
                    // Always runs, so the computed quantity is written to et_shl and passes
                    // through the quantity watcher again.
                    findViewById<EditText>(R.id.et_shl).setText(detail .shl)
                }

            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
        // The scan icon appears only when the user preference enables scanning.
        findViewById<ImageView>(R.id.iv_sm).visibility =
            if (UserPrefs().isScan()) View.VISIBLE else View.GONE
    }

    override fun loading() {
        CommonDialog.showLoading(this)
    }

    /**
     * resultCode is not checked; any reply with data replaces the tray. Request 11 reads tp,
     * request 110 reads result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 11 && data != null) {
            detail.tp = data.getStringExtra("tp")
            findViewById<EditText>(R.id.et_tp).setText(detail.tp)
        }
        if (ScanLauncher.REQUEST_CODE == requestCode && data != null) {
            detail.tp = data.getStringExtra("result")
            findViewById<EditText>(R.id.et_tp).setText(detail.tp)
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_sm -> {
                ScanLauncher.startScan(this)
            }

            // Does nothing without a network. tpCode is cleared so an older single match cannot be
            // confirmed again.
            R.id.btn_l -> {
                if (NetworkUtils.isAvailable()) {
                    tpCode =""
                    presenterTp.fetchEmptyTray("", detail.jwh, detail.jhdjbh, detail.djsn)
                }
            }

            R.id.btn_h -> {
                // A visible, still-enabled save button means shelving has not been finished, so
                // the robot may not be sent.
                if (findViewById<TextView>(R.id.tv_save).isEnabled &&
                    findViewById<TextView>(R.id.tv_save).visibility == View.VISIBLE) {
                    showToast("请上架后再派遣返回")
                } else {
                    // The tray is read from the field, since it may have been typed, scanned,
                    // selected or confirmed.
                    detail.tp = findViewById<EditText>(R.id.et_tp).text.toString().trim()
                    if (detail.tp.isEmpty()) {
                        showToast("请选择托盘号")
                        return
                    }
                    CommonDialog.showConfirmDialog(
                        this,
                        "操作提醒",
                        "是否派遣机器人返回"
                    ) { code, msg ->
                        run {
                            // Only code 1 from the dialog sends the return request with the tray
                            // and jhdjbh.
                            if (code == 1) {
                                presenter.returnToStock(detail.tp, detail.jhdjbh)
                            }
                        }
                    }
                }
            }

            R.id.tv_shl_xg -> {
                // The quantity field may have been made unfocusable by onChanged or onSaved, so
                // focus is restored before editing.
                findViewById<EditText>(R.id.et_shl).isFocusable = true
                findViewById<EditText>(R.id.et_shl).requestFocus()
                InputUtils.showKeyboard(this@RobotMxActivity, findViewById<EditText>(R.id.et_shl))
                findViewById<EditText>(R.id.et_shl).selectAll()
            }

            R.id.tv_js_xg -> {
                // Same focus handling for the piece-count field, whose watcher recalculates the
                // quantity.
                findViewById<EditText>(R.id.et_js).isFocusable = true
                findViewById<EditText>(R.id.et_js).requestFocus()
                InputUtils.showKeyboard(this@RobotMxActivity, findViewById<EditText>(R.id.et_js))
                findViewById<EditText>(R.id.et_js).selectAll()
            }

            R.id.tv_save -> {
                // A tray must be present before saving, although the request itself sends jwh and
                // the edited quantity, not the tray.
                detail.tp = findViewById<EditText>(R.id.et_tp).text.toString().trim()
                if (detail.tp.isEmpty())
                    showToast("请选择托盘号")
                else
                    presenter.finishOnShelf(
                        detail.jhdjbh, detail.djsn, detail.jwh, detail.shl
                    )
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {

            val tvSave = findViewById<TextView>(R.id.tv_save)
            val data = Intent()
              .putExtra("ydshl",findViewById<TextView>(R.id.tv_ydshl).text.toString())

            // Not yet saved: the shown shelved quantity is returned unchanged. Saved: the quantity
            // just sent is added, so "5" plus "3" returns 8.
            val yshl = if (tvSave.isEnabled){
                findViewById<TextView>(R.id.tv_yshjshl).text.toString()
            }else{
                val yshl = findViewById<TextView>(R.id.tv_yshjshl).text.toString()
                val shl = findViewById<EditText>(R.id.et_shl).text.toString()
                DecimalMath.addStrings(yshl,shl).toString()
            }
            setResult(0,data.putExtra("yshjshl",yshl))
            finish()
        }
        // Returns true for every item, so no menu selection reaches the default handling.
        return true
    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }
}
