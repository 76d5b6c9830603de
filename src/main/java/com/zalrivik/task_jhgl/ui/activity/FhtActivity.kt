/*
 * Shows the entries passed in the intent in a two-column grid, and on save asks the presenter to
 * finish basket placing for the order. The server's "ts" message is always shown, and the screen
 * closes only when that text contains 完成.
 */
package com.zalrivik.task_jhgl.ui.activity

import android.support.v7.widget.GridLayoutManager
import com.google.gson.Gson
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.task_jhgl.R
import com.zalrivik.task_jhgl.adapter.FhtAdapter
import com.zalrivik.task_jhgl.bean.FhtItem
import com.zalrivik.task_jhgl.presenter.TaskPresenter
import com.zalrivik.task_jhgl.ui.view.JhView
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast
import kotlinx.android.synthetic.main.activity_fht.*
import org.json.JSONArray

class FhtActivity : BaseActivity(), JhView {

    private var orderCode = ""

    private val presenter by lazy {
        TaskPresenter().apply { attachView(this@FhtActivity) } }

    override fun getLayoutId(): Int { return R.layout.activity_fht }

    override fun loading() { CommonDialog.showLoading(this) }

    override fun stopLoad() { CommonDialog.dismiss() }

    override fun initView() {
        setToolBar("放置复核台")
        var mList = ArrayList<FhtItem>()
        // Without extras, orderCode stays empty and the grid shows no entries.
        intent.extras?.let {
            orderCode = it.getString("ddjhdjbh")
            mList = it.getSerializable("data") as ArrayList<FhtItem>
        }
        val mAdapter = FhtAdapter(this,mList)
        rv_fht.layoutManager = GridLayoutManager(this,2)
        rv_fht.adapter = mAdapter
        tv_save.setOnClickListener { presenter.finishBasketPlacing(orderCode) }
    }

    override fun onDataLoaded(requestCode: Int, data: Any) {
        // Every reply is handled the same way whatever its requestCode, and only the first inner
        // array is read.
        val mArr = JSONArray(Gson().toJson(data)).getJSONArray(0)
        // This default text is shown when the inner array is empty.
        var ts = "服务器未返回【ts】字段"
        if (mArr.length() > 0){
            ts = mArr.getJSONObject(0).optString("ts")
        }
        showToast(this,ts)
        // Completion is judged only by the message text, so any other reply keeps the screen open
        // for another save.
        if (ts.contains("完成")){
            finish()
        }
    }

    override fun onLoadError(requestCode: Int, error: String) {
        showToast(this,error)
    }

    override fun closeMvp() {
        presenter.detachView()
    }

    override fun error(requestCode: Int, error_msg: String) {}
}
