/*
 * Shows the delivery records found for a bill number and opens a details screen when a record is
 * tapped. The number can come from typed text (search button or keyboard done action) or from a
 * scan result. Each path stores the trimmed number in mDjbh and calls presenter.loadOwnBill. The
 * presenter reports back through loading, stopLoad, error and getDatas. getDatas refills mList,
 * the list the adapter was given in initView.
 */
package com.zalrivik.task_ysgl.ui.activity.fhsc

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.google.gson.Gson
import com.pdazxing.ScanLauncher
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.InputUtils
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.basics.view.MultipleStatusView
import com.zalrivik.task_ysgl.R
import com.zalrivik.task_ysgl.bean.DeliveryRecord
import com.zalrivik.task_ysgl.adapter.FhAdapter
import com.zalrivik.task_ysgl.presenter.OwnBillPresenter
import com.zalrivik.task_ysgl.ui.callback.DataListCallback
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast
import kotlinx.android.synthetic.main.activity_ziti.*
import org.json.JSONArray

class FhscActivity : BaseActivity(), (DeliveryRecord, Int, Int) -> Unit ,View.OnClickListener,DataListCallback{
    private var mDjbh:String=""
    /**
     * Lazy creation means attachView runs on first access, so the presenter is attached before the
     * first loadOwnBill call.
     */
    private val presenter by lazy {
        OwnBillPresenter().apply { attachView(this@FhscActivity) }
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

    override fun getDatas(any: Any) {
        // The result is turned into JSON with Gson and parsed again, so it must serialize to a
        // JSON array, or the JSONArray constructor throws.
        val datas = JSONArray(Gson().toJson(any))
        // The list is cleared even when the new result is empty, so a failed search never leaves
        // old rows on screen.
        mList.clear()
        for (i in 0 until datas.length()) {
            val obj = datas.getJSONObject(i)
            // optString yields an empty string for a missing key instead of throwing, so
            // incomplete records are still added.
            val djbh = obj.optString("djbh").trim()
            val dwmc = obj.optString("dwmc").trim()
            val riqi = obj.optString("riqi").trim()
            val shijian = obj.optString("shijian").trim()
            val sjname = obj.optString("sjname").trim()
            val tjr = obj.optString("tjr").trim()
            val zt = obj.optString("zt").trim()
            mList.add(DeliveryRecord(djbh,dwmc,riqi,shijian,sjname,tjr,zt))
        }
        if(mList.size>0) msv_ziti.showContent()
        else msv_ziti.showEmpty(R.mipmap.no_order,"暂无数据")
        // The adapter holds this same mList instance, so it only needs a notify after the in-place
        // clear and adds.
        mAdapter.notifyDataSetChanged()
    }

    private lateinit var mAdapter: FhAdapter
    private val mList= arrayListOf<DeliveryRecord>()

    override fun getLayoutId()= R.layout.activity_ziti

    override fun initView() {
        setToolBar("发货上传")
        btn_tijiao.visibility = View.GONE
        btn_search.setOnClickListener(this)
        // Scanning is offered only when UserPrefs enables it; otherwise the icon is hidden and
        // gets no listener.
        if(UserPrefs().isScan()) iv_scan.setOnClickListener(this)
        else iv_scan.visibility = View.GONE
        mAdapter = FhAdapter(self,mList)
        mAdapter.setItemListener(this)
        rv_ziti.layoutManager = LinearLayoutManager(this)
        rv_ziti.adapter = mAdapter
        InputUtils.setOnDoneListener(ed_search, object : InputUtils.ActionCallback {
            override fun onAction() {
                mDjbh = ed_search.text.toString().trim()
                presenter.loadOwnBill(mDjbh)
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 110 with a non-null Intent is handled; the scanned text is read from
        // the "result" extra.
        if (requestCode == 110 && data != null) {
            val result = data.getStringExtra("result")
            mDjbh = result.trim()
            presenter.loadOwnBill(mDjbh)
        }
    }

    // Item click of the adapter: opens the details of the bill
    override fun invoke(obj: DeliveryRecord, position: Int, type: Int) {
        // The bill number is read from mList by position rather than from obj, and the type
        // argument is not used.
        startActivity(Intent(self, FhscDetailsActivity::class.java).putExtra("djbh",mList[position].djbh))
    }

    override fun onClick(view: View?) {
        when(view?.id){
            R.id.btn_search->{
                mDjbh = ed_search.text.toString().trim()
                presenter.loadOwnBill(mDjbh)
            }
            R.id.iv_scan->{
                ScanLauncher.startScan(self)
            }
        }
    }
}
