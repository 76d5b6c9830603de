/*
 * Screen that looks up goods waiting for self-pickup by a typed or scanned code, lists them, and
 * runs the pickup through a presenter. A query can come from the search button, the keyboard done
 * action or a scan result. Each of these stores the trimmed code in searchText before calling
 * queryPickupGoods. The presenter answers through the ExpressSaveView callbacks: a non-empty list
 * fills dataList, refreshes the adapter and asks for confirmation before startPickup, while a
 * failure clears everything. The submit button later calls completePickup with the stored code, so
 * it acts on the last queried code rather than on the current field text.
 */
package com.zalrivik.task_ysgl.ui.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.google.gson.Gson
import com.pdazxing.ScanLauncher
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.InputUtils
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.task_ysgl.R
import com.zalrivik.task_ysgl.bean.ShipRecord
import com.zalrivik.task_ysgl.adapter.ZitiAdapter
import com.zalrivik.task_ysgl.presenter.SelfPickupPresenter
import com.zalrivik.task_ysgl.ui.callback.ExpressSaveView
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast
import kotlinx.android.synthetic.main.activity_ziti.*
import org.json.JSONArray

class ZitiActivity : BaseActivity(), View.OnClickListener, ExpressSaveView {
    private val presenter: SelfPickupPresenter by lazy {
        SelfPickupPresenter().apply { attachView(this@ZitiActivity) }
    }
    /**
     * Holds the last code sent to queryPickupGoods, which startPickup and completePickup reuse. It
     * is empty until the first query.
     */
    private var searchText = ""
    /**
     * The adapter shares this list by reference, so it is cleared and refilled in place rather
     * than replaced.
     */
    private val dataList = ArrayList<ShipRecord>()
    private lateinit var mAdapter: ZitiAdapter
    override fun getLayoutId(): Int {
        return R.layout.activity_ziti
    }

    override fun initView() {
        setToolBar("打包自提")
        mAdapter = ZitiAdapter(self, dataList)
        rv_ziti.layoutManager = LinearLayoutManager(this)
        rv_ziti.adapter = mAdapter
        msv_ziti.showEmpty(R.mipmap.no_yzm,"请先输入验证码")
        btn_search.setOnClickListener(this)
        btn_tijiao.setOnClickListener(this)
        // The scan icon gets a listener only when UserPrefs allows scanning; otherwise it is
        // hidden.
        if (UserPrefs().isScan()) {
            iv_scan.setOnClickListener(this)
        } else {
            iv_scan.visibility = View.GONE
        }
        InputUtils.setOnDoneListener(ed_search, object : InputUtils.ActionCallback{
            override fun onAction() {
                searchText = ed_search.text.toString().trim()
                presenter.queryPickupGoods(searchText)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results for request code 110 that carry data are handled, and the scanned text is
        // read from the "result" extra.
        if (110 == requestCode && data != null) {
            searchText = data.getStringExtra("result").trim()
            presenter.queryPickupGoods(searchText)
        }
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.btn_search -> {
                searchText = ed_search.text.toString().trim()
                presenter.queryPickupGoods(searchText)
            }
            R.id.btn_tijiao -> {
                // Uses the stored searchText, which is still empty if no query has run yet.
                presenter.completePickup(searchText)
            }
            R.id.iv_scan -> {
                ScanLauncher.startScan(self)
            }
        }
    }

    override fun showSaved(any: Any) {
        // Turns the presenter's object into a JSONArray through Gson so fields can be read by key.
        // Each element becomes a ShipRecord, and missing keys give empty strings through
        // optString.
        val jsonArr = JSONArray(Gson().toJson(any))
        dataList.clear()
        for (i in 0 until jsonArr.length()) {
            val jsonObj = jsonArr.getJSONObject(i)
            val spid = jsonObj.optString("spid").trim()
            val jwh = jsonObj.optString("jwh").trim()
            val dwmc = jsonObj.optString("dwmc").trim()
            val date = jsonObj.optString("riqi").trim()
            val time = jsonObj.optString("shijian").trim()
            val record = ShipRecord(spid, jwh, dwmc, date, time)
            dataList.add(record)
        }
        if(dataList.size > 0){
            mAdapter.notifyDataSetChanged()
            msv_ziti.showContent()
            CommonDialog.showConfirmDialog(self, "提示", "确定要开始提取货物吗？", "取消", "确认开始") { which, _ ->
                if (which == 1) {
                    presenter.startPickup(searchText)
                }
            }
        } else {
            // An empty result goes back to the same empty state shown at start.
            mAdapter.notifyDataSetChanged()
            msv_ziti.showEmpty(R.mipmap.no_yzm, "请先输入验证码")
        }
    }

    override fun showSaveFailed(any: Any) {
        val jsonArr = JSONArray(Gson().toJson(any))
        // The toast text comes from the msg field of the first element only.
        val jsonObj = jsonArr.getJSONObject(0)
        // Clears the field and the list so a rejected code is no longer shown, although searchText
        // still holds it.
        ed_search.setText("")
        dataList.clear()
        mAdapter.notifyDataSetChanged()
        showToast(jsonObj.optString("msg").trim())
        msv_ziti.showEmpty(R.mipmap.no_yzm, "请先输入验证码")
    }

    override fun showSaveResult(any: Any) {
        val jsonArr = JSONArray(Gson().toJson(any))
        val jsonObj = jsonArr.getJSONObject(0)
        showToast(jsonObj.optString("msg").trim())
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

    override fun error(errorCode: Int, error_msg: String) {
        showToast(error_msg)
    }
}
