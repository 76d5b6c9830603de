/*
 * Lets the user pick a basket by scanning or typing its code, then asks the presenter to start
 * picking and sends the user to the next screen based on the task list returned. Scanning, the
 * keyboard done action and the search icon never submit directly. Each of them only shows a start
 * button, and that button calls submitSearch. The presenter is created and attached on first use,
 * and closeMvp detaches it. The presenter's result reaches onSuccess, which opens picking for one
 * task or a selection screen for several.
 */
package com.zalrivik.task_dandan.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.google.gson.Gson
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.FieldChecker
import com.zalrivik.basics.utils.InputUtils
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.basics.view.MultipleStatusView
import com.zalrivik.task_dandan.R
import com.zalrivik.task_dandan.model.ReviewChoice
import com.zalrivik.task_dandan.presenter.StartPickingPresenter
import com.zalrivik.task_dandan.ui.callback.JsonCallback
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast
import com.pdazxing.ScanLauncher
import kotlinx.android.synthetic.main.activity_ddmain.*
import org.json.JSONArray
import java.io.Serializable

class MainActivity : BaseActivity(), View.OnClickListener, JsonCallback {

    /**
     * Attaches this activity as the view before the presenter is first used, whether by
     * submitSearch or by closeMvp.
     */
    private val presenter by lazy {
        val presenter = StartPickingPresenter()
        presenter.attachView(this)
        presenter
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ddmain
    }

    override fun initView() {
        setToolBar("绑定篮子")
        // When the stored scan preference is off, the scan icon is hidden and the user can only
        // type a code.
        if (UserPrefs().isScan) {
            iv_scan.setOnClickListener(this)
        } else {
            iv_scan.visibility = View.GONE
        }
        iv_search.setOnClickListener(this)

        mv_order.showEmpty(R.mipmap.ic_search_basket, "先扫一下篮子吧~")
        // The done action only shows the start button, so every submission goes through
        // submitSearch.
        InputUtils.setOnDoneListener(this.et_search, object : InputUtils.ActionCallback {
            override fun onAction() {
                mv_order.showEmptyWithButton(R.mipmap.ic_bind_basket, "已选择篮子，点击按钮【开始拣货】~", "开始拣货", View.OnClickListener {
                    submitSearch()
                })
            }
        })
    }


    /**
     * The result goes through Gson into org.json so it can be read as an array of arrays, and only
     * the first inner array is used. The field is cleared before parsing starts.
     */
    override fun onSuccess(any: Any) {
        et_search!!.setText("")
        val json = Gson().toJson(any)
        val jsonArray = JSONArray(json)
        val array = jsonArray.getJSONArray(0)

        if (array.length() == 0) {
            showToast(this, "篮子未绑定任务")
            return
        }

        val jsonObject = array.getJSONObject(0)
        // If checkFields returns true, the method returns before finish, so this screen stays
        // open. Only the first entry is checked.
        if (FieldChecker().checkFields(this, jsonObject, "msg", "taskid")) {
            return
        }

        // For exactly one task, its id is stored in preferences with the bind flag set and is
        // passed as extra "id" to PickingActivity.
        if (array.length() == 1) {
            val taskid = jsonObject.getString("taskid")
            val msg = jsonObject.getString("msg")


            showToast(this, msg)

            UserPrefs().isBindbasket = true
            UserPrefs().setBaskettaskid(taskid)
            startActivity(
                Intent(
                    this,
                    com.zalrivik.task_dandan.ui.activity.PickingActivity::class.java
                )
                    .putExtra("id", taskid)
            )
        }

        //篮子正确情况下
        if (array.length() > 1) {
            //多条加入列表
            val oldLists: MutableList<ReviewChoice> = ArrayList()
            // A missing remark falls back to a fixed label, but a missing taskid or msg makes
            // getString throw a JSONException.
            for (k in 0 until array.length())
            {
                val data = ReviewChoice()
                val jobj = array.getJSONObject(k)
                data.id = jobj.getString("taskid")
                data.remark = if (jobj.has("remark")) jobj.getString("remark") else "未设置名称"
                data.msg = jobj.getString("msg")
                oldLists.add(data)
            }
            val bundle = Bundle()
            // For example, three returned tasks become three choices, passed under the key "list".
            bundle.putSerializable("list",  oldLists as Serializable?)
            startActivity(Intent(this, SelectFBKActivity::class.java).putExtras(bundle))
        }

        // This is reached only when the array is non-empty and the checks pass, and it closes this
        // screen after the next one starts.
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

    override fun error(code: Int, error_msg: String) {
        showToast(this, error_msg)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 110: result of the scanner screen
        if (requestCode == 110 && data != null) {
            // The trimmed scan result fills the field, so the start button submits it just like
            // typed text.
            val oid = data.getStringExtra("result")!!.trim()
            et_search!!.setText(oid)
            mv_order.showEmptyWithButton(R.mipmap.ic_bind_basket, "已选择篮子，点击按钮【开始拣货】~", "开始拣货", View.OnClickListener {
                submitSearch()

            })

        }
    }


    companion object

    /**
     * Sends the field's current text as it is, including an empty string.
     */
    private fun submitSearch(){
        presenter.startPicking(et_search.text.toString())
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_scan -> {
                ScanLauncher.launch(self)
            }
            R.id.iv_search -> {
                mv_order.showEmptyWithButton(R.mipmap.ic_bind_basket, "已选择篮子，点击按钮【开始拣货】~", "开始拣货", View.OnClickListener {
                    submitSearch()
                })
            }
        }
    }



}
