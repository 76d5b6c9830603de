/*
 * Shows the goods rows for the barcode passed in the "tm" intent extra. initView wires a
 * RecyclerView through SpAdapter to mList and then asks the presenter for the barcode details. The
 * presenter answers through the tmDetails callback, which turns each returned row into a
 * SubmitRecord and refreshes the list. The presenter is attached on first use and detached in
 * closeMvp; the other view callbacks do nothing.
 */
package com.zalrivik.task_ysgl.ui.activity.zcqr

import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import com.google.gson.Gson
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.task_ysgl.R
import com.zalrivik.task_ysgl.bean.SubmitRecord
import com.zalrivik.task_ysgl.adapter.SpAdapter
import com.zalrivik.task_ysgl.presenter.VehicleLoadPresenter
import com.zalrivik.task_ysgl.ui.callback.ExpressDetailView
import kotlinx.android.synthetic.main.activity_entrucking_code_details.*
import org.json.JSONArray

class EntruckingCodeDetailsActivity : BaseActivity() , (SubmitRecord, Int, Int) -> Unit,ExpressDetailView {
    private val presenter by lazy { VehicleLoadPresenter().apply { attachView(this@EntruckingCodeDetailsActivity)} }
    private lateinit var mAdapter : SpAdapter
    /**
     * Shared with mAdapter; tmDetails only appends to it and nothing here clears it.
     */
    private val mList= ArrayList<SubmitRecord>()
    private  var mTm = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_entrucking_code_details
    }

    override fun initView() {
        setToolBar("品种")
        mTm = intent.getStringExtra("tm")
        mAdapter = SpAdapter(this,mList)
        mAdapter.setItemListener(this)
        rv_sp.layoutManager = LinearLayoutManager(this)
        rv_sp.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        rv_sp.adapter = mAdapter
        // Runs after the adapter is set, so rows added in tmDetails have a list to appear in.
        presenter.queryLoadBarcode(mTm)
    }
    override fun error(code: Int, error_msg: String) {

    }

    override fun result(any: Any) {

    }

    override fun delete(any: Any) {

    }

    override fun submit(any: Any) {

    }

    override fun tmData(any: Any) {

    }
    override fun tmDetails(any: Any) {
        // Gson re-serializes the result, which must be an array whose first element is an array of
        // row objects; getString throws if spmch, ytquyu, pihao or shl is absent.
        val mObject = JSONArray(Gson().toJson(any))
        val rows = mObject.getJSONArray(0)
        val size = rows.length()
        for (i in 0 until size) {
            val row = rows.getJSONObject(i)
            val spmch = row.getString("spmch").trim()
            var contents = "月台区域：${row.getString("ytquyu").trim()}\n批号：${row.getString("pihao")}\n数量：${row.getString("shl")}"
            // Origin and picker lines are added only when their keys are present.
            if (row.has("shpchd")) {
                contents += "\n产地：${row.getString("shpchd")}"
            }
            if (row.has("baoren")) {
                contents += "\n拣货员：${row.getString("baoren")}"
            }
            mList.add(SubmitRecord(spmch, contents))
        }
        mAdapter?.notifyDataSetChanged()
    }

    override fun loading() {

    }

    override fun stopLoad() {

    }

    override fun invoke(obj: SubmitRecord, p2: Int, p3: Int) {

    }
    override fun closeMvp() {
        presenter.detachView()
    }
}
