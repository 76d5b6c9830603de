/*
 * Looks up a single shelf location by a typed, searched or scanned number, then shows its
 * warehouse details and editable attributes so they can be updated or the shelf disabled. User
 * actions go to JwdjShelfPresenter, and replies come back through the JwMaintainView callbacks
 * implemented here. Those callbacks either fill the form, show a toast, or reset the status view
 * to the scan prompt. The only shared state is rackNo: a successful lookup sets it, and both
 * action buttons need it.
 */
package com.zalrivik.task_jwdj.ui.activity

import android.content.Intent
import android.text.Html
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.Gson
import com.pdazxing.ScanLauncher
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.FieldChecker
import com.zalrivik.basics.utils.InputUtils
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.basics.view.MultipleStatusView
import com.zalrivik.task_jwdj.R
import com.zalrivik.task_jwdj.presenter.JwdjShelfPresenter
import com.zalrivik.task_jwdj.ui.view.JwMaintainView
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast
import org.json.JSONArray

class JwMaintainActivity : BaseActivity(), View.OnClickListener, JwMaintainView {

    /**
     * The presenter is created and attached to this view on first access, whether that is a click,
     * a keyboard done action, a scan result or closeMvp.
     */
    private val presenter by lazy { JwdjShelfPresenter().also { it.attachView(this) } }

    /**
     * This stays empty until showResult accepts a row. Nothing shown clears it after an update or
     * disable, so the buttons keep targeting the last shelf that was looked up.
     */
    private var rackNo = ""

    override fun getLayoutId() = R.layout.activity_jw_maintain

    override fun initView() {
        setToolBar("货位维护")
        // The scan icon is made visible and clickable only when the user preference enables
        // scanning.
        if (UserPrefs().isScan()) {
            findViewById<ImageView>(R.id.imageScan).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.imageScan).setOnClickListener(this)
        }
        findViewById<ImageView>(R.id.imageSearch).setOnClickListener(this)
        findViewById<Button>(R.id.btn_jw_gxhw).setOnClickListener(this)
        findViewById<Button>(R.id.btn_jw_tyhw).setOnClickListener(this)
        // The keyboard done action runs the same query as the search icon, using the raw text of
        // the box.
        InputUtils.setOnDoneListener(findViewById<EditText>(R.id.edBhDjjs), object : InputUtils.ActionCallback {
            override fun onAction() {
                presenter.queryShelf(findViewById<EditText>(R.id.edBhDjjs).text.toString())
            }
        })
        // The screen starts with the scan prompt instead of an empty form.
        findViewById<MultipleStatusView>(R.id.msv_jwwh).showEmptyMessage("请扫描【架位号】")
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.imageSearch -> {
                presenter.queryShelf(findViewById<EditText>(R.id.edBhDjjs).text.toString())
            }
            R.id.imageScan -> {
                ScanLauncher.launch(getSelf())
            }
            R.id.btn_jw_tyhw -> {
                // This guard stops a disable request from being sent before any shelf has been
                // looked up.
                if (rackNo.isEmpty()) {
                    showToast("没有目标货位，停用货位失败")
                    return
                }
                presenter.disableShelf(rackNo)
            }
            R.id.btn_jw_gxhw -> {
                if (rackNo.isEmpty()) {
                    showToast("没有目标货位，更新货位失败")
                    return
                }
                // The raw text of seven edit boxes is passed positionally, so this order must stay
                // aligned with the parameters of updateShelf.
                presenter.updateShelf(
                    rackNo,
                    findViewById<EditText>(R.id.et_jw_cctj).text.toString(),
                    findViewById<EditText>(R.id.et_jw_fz).text.toString(),
                    findViewById<EditText>(R.id.et_jw_qy).text.toString(),
                    findViewById<EditText>(R.id.et_jw_tj).text.toString(),
                    findViewById<EditText>(R.id.et_jw_kcnum).text.toString(),
                    findViewById<EditText>(R.id.et_jw_ycnum).text.toString(),
                    findViewById<EditText>(R.id.et_jwisjd).text.toString()
                )
            }
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for request code 110 that carry data are handled. The "result" extra is
        // force-unwrapped, so a missing extra throws.
        if (110 == requestCode && data != null) {
            val address = data.getStringExtra("result")!!.trim()
            presenter.queryShelf(address)
        }
    }

    override fun loading() {
        CommonDialog.showLoading(getSelf())
    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }

    override fun showError(code: Int, error_msg: String) {
        showToast(error_msg)
    }

    override fun showResult(any: Any) {
        // The input box is cleared so the next scan or entry starts empty.
        findViewById<EditText>(R.id.edBhDjjs).setText("")
        // The reply is serialized back to JSON with Gson, and the first element of the outer array
        // is taken as the row list; for example, [[{...}]] yields the inner array.
        val result = JSONArray(Gson().toJson(any)).getJSONArray(0)
        if (result.length() == 0) {
            findViewById<MultipleStatusView>(R.id.msv_jwwh).showEmptyMessage("没有架位信息")
            return
        }
        val obj = result.getJSONObject(0)
        // Every key read below is checked first, because JSONObject.getString throws on a missing
        // key. When checkFields returns true, rendering stops and the previous form content is
        // left as it was.
        if (FieldChecker().checkFields(getSelf(), obj, "ckbh", "ckname", "jwh", "beactive", "type", "ckzht", "fenzu", "cunchtj", "area", "cubage", "kecfpzs", "yicfpzs", "is_gy")) {
            return
        }
        findViewById<MultipleStatusView>(R.id.msv_jwwh).showContent()
        rackNo = obj.getString("jwh")
        val deviceStatus = SpannableStringBuilder().apply {
            append("仓库名称：${obj.getString("ckname")}")
            append("(")
            append(Html.fromHtml("<font color='#2CACF6'>${obj.getString("ckbh")}</font>"))
            append(")")
            append("\n")
            append("仓库状态：${obj.getString("ckzht")}")
            append("\n")
            append("架位号：$rackNo")
            append("\n")
            // A full-width space separates the type from the active status on the same line.
            append("类型：${obj.getString("type")}　")
            append("是否活动：${obj.getString("beactive")}")
        }
        findViewById<TextView>(R.id.tv_jwwh_ckxx).text = deviceStatus
        findViewById<EditText>(R.id.et_jw_fz).setText(obj.getString("fenzu"))
        findViewById<EditText>(R.id.et_jw_cctj).setText(obj.getString("cunchtj"))
        findViewById<EditText>(R.id.et_jw_qy).setText(obj.getString("area"))
        findViewById<EditText>(R.id.et_jw_tj).setText(obj.getString("cubage"))
        findViewById<EditText>(R.id.et_jw_kcnum).setText(obj.getString("kecfpzs"))
        findViewById<EditText>(R.id.et_jw_ycnum).setText(obj.getString("yicfpzs"))
        findViewById<EditText>(R.id.et_jwisjd).setText(obj.getString("is_gy"))
    }

    override fun showList(any: Any) {
        showToast("更新成功")
        findViewById<MultipleStatusView>(R.id.msv_jwwh).showEmptyMessage("请扫描【架位号】")
    }

    override fun showDetail(any: Any) {
        val result = JSONArray(Gson().toJson(any)).getJSONArray(0)
        // A msg of "0" is reported as disabled, and any other value is reported as enabled.
        val obj = result.getJSONObject(0).getString("msg")
        showToast(if (obj == "0") "停用成功" else "启用成功")
        findViewById<MultipleStatusView>(R.id.msv_jwwh).showEmptyMessage("请扫描【架位号】")
    }

    override fun showFailure(code: Int, error_msg: String) {
        showToast(error_msg)
    }

    override fun error(code: Int, error_msg: String) {
        // Unlike showError and showFailure, which only toast, this replaces the status view
        // content with the message.
        findViewById<MultipleStatusView>(R.id.msv_jwwh).showError("错误信息：$error_msg")
    }

    override fun closeMvp() {
        // The presenter is detached here, so its callbacks no longer reach this activity.
        presenter.detachView()
    }

}
