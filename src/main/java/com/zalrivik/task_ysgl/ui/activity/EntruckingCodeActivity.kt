/*
 * Runs barcode scanning for one loading order. It takes the order identifiers from the launching
 * intent and reloads codes already scanned from the local database, keyed by mType and mDjsn.
 * Codes that are typed, searched or scanned with the camera go to the presenter's queryCode, and
 * its result callback stores the returned code both locally and in the list. Deleting a row asks
 * for confirmation and goes through the presenter, whose delete callback removes the remembered
 * position. When the counts match, a dialog offers to submit, and a successful submit clears the
 * stored rows.
 */
package com.zalrivik.task_ysgl.ui.activity

import android.content.Intent
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.Gson
import com.pdazxing.ScanUtils
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.InputUtils
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.basics.view.MultipleStatusView
import com.zalrivik.task_ysgl.R
import com.zalrivik.task_ysgl.bean.SubmitRecord
import com.zalrivik.task_ysgl.adapter.KhAdapter
import com.zalrivik.task_ysgl.db.CodeDbHelper
import com.zalrivik.task_ysgl.presenter.ZcCodePresenter
import com.zalrivik.task_ysgl.ui.view.CodeView
import com.zalrivik.ui.dialog.DialogUtils
import com.zalrivik.ui.utils.ToastUtils
import org.json.JSONArray

/**
 * The function-type supertype is this activity's item click handler for the adapter, receiving the
 * tapped SubmitRecord, its position and an extra value that is ignored.
 */
class EntruckingCodeActivity:BaseActivity(),(SubmitRecord,Int,Int) -> Unit,View.OnClickListener,CodeView{
    private lateinit var mAdapter:KhAdapter
    private var mList= arrayListOf<SubmitRecord>()
    private var mDjbh:String = ""
    private var mDjsn = ""
    private var mAmount = 0
    private var mZjs = 0
    private var mTm = ""
    private var mYsnum = 0
    /**
     * Holds the row chosen in invoke until the presenter's delete callback arrives; only one
     * pending deletion is tracked at a time.
     */
    private var mPosition = 0
    private var mType = ""
    /**
     * Created on first use and attached to this view, so callbacks like result and submit come
     * back here.
     */
    private val presenter:ZcCodePresenter by lazy {
        ZcCodePresenter().apply { attachView(this@EntruckingCodeActivity) }
    }
    private lateinit var dbHelper:CodeDbHelper

    override fun getLayoutId(): Int {
        return R.layout.activity_entrucking_code
    }

    override fun initView() {
        setToolBar("装车扫码")
        // Must be opened before the query below; it stays open until closeMvp.
        dbHelper = CodeDbHelper().open()
        // If the bundle is missing, the order fields keep their empty-string and zero defaults.
        intent.getBundleExtra("bundle")?.also {
            mDjbh = it.getString("djbh")
            mDjsn = it.getString("djsn")
            mAmount = it.getInt("amount")
            mZjs = it.getInt("num")
        }
        // Prefixing the order number makes each order's stored rows separate from other orders.
        mType = "装车扫码确认${mDjbh}"
        if (UserPrefs().isScan()){
            findViewById<ImageView>(R.id.iv_scan).setOnClickListener(this)
        }else{
            findViewById<ImageView>(R.id.iv_scan).visibility = View.GONE
        }
        findViewById<Button>(R.id.btn_search).setOnClickListener(this)
        mAdapter = KhAdapter(this,mList).apply {
            setItemListener(this@EntruckingCodeActivity)
            setSelectedPosition(101)
        }
        findViewById<RecyclerView>(R.id.rv_code).apply {
            layoutManager = LinearLayoutManager(this@EntruckingCodeActivity)
        }
        findViewById<RecyclerView>(R.id.rv_code).addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        findViewById<RecyclerView>(R.id.rv_code).adapter = mAdapter
        mList.clear()
        mList.addAll(dbHelper.query(mType,mDjsn))
        mAdapter.notifyDataSetChanged()
        if (mList.size > 0){
            findViewById<MultipleStatusView>(R.id.msv_code).showContent()
            // On an empty list mYsnum keeps its initial 0.
            mYsnum = mList.size
        }else{
            findViewById<MultipleStatusView>(R.id.msv_code).showEmpty(R.mipmap.no_conditions,"请扫条码")
        }
        findViewById<TextView>(R.id.tv_code_tips).text = "应扫条码数：${mAmount}，已扫条码数：$mYsnum"
        InputUtils.setOnDoneListener(findViewById<EditText>(R.id.ed_search), object : InputUtils.ActionCallback {
            override fun onAction() {
                mTm = findViewById<EditText>(R.id.ed_search).text.toString()
                presenter.queryCode(mDjbh,mTm)
            }
        })
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.btn_search -> {
                mTm = findViewById<EditText>(R.id.ed_search).text.toString().trim()
                presenter.queryCode(mDjbh,mTm)
            }
            R.id.iv_scan -> {
                ScanUtils.startScan(self)
            }
        }
    }

    /**
     * Called only from result, with the code returned by the presenter rather than the raw input.
     */
    fun insert(tm:String){
        if (tm.trim().isEmpty()){
            return
        }
        // A false return is reported as a duplicate, and the list and counter change only when the
        // row was stored.
        if (dbHelper.insert(mType,tm,"0",mDjsn)){
            mList.add(SubmitRecord("0",tm))
            mAdapter.notifyDataSetChanged()
            if (mList.size > 0){
                findViewById<MultipleStatusView>(R.id.msv_code).showContent()
            }
            mYsnum = mList.size
            findViewById<TextView>(R.id.tv_code_tips).text = "应扫条码数：${mAmount}，已扫条码数：$mYsnum"
        }else{
            ToastUtils.show(this,"条码${tm}已存在，不能重复添加")
        }
        // The input is cleared whether or not the code was added.
        findViewById<EditText>(R.id.ed_search).setText("")
        // Example: with num 5, five listed codes and 5 stored rows for mType and mDjsn, the submit
        // dialog opens. If five are listed but the stored row count differs, only the toast
        // appears.
        if (mYsnum == mZjs && mYsnum == dbHelper.query(mType,mDjsn).size){
            DialogUtils.showDialog(this,"扫码完成","是否返回订单，确认装车","返回","提交") {
                    type, _ ->
                // 1 is the confirm button
                if (type == 1)
                {
                    // On confirm, the activity closes and the submit request is sent; the submit
                    // callback then shows a toast, clears the rows and calls finish again.
                    finish()
                    presenter.submit(mDjbh)
                }
            }
        }else if (mYsnum == mZjs){
            ToastUtils.show(this,"该条目扫码已完成！")
        }
    }

    override fun result(any: Any) {
        // Serializes the response and reads it as an array of arrays, taking the first object of
        // the first inner array. A different shape or a missing bqtm throws a JSON exception.
        JSONArray(Gson().toJson(any)).getJSONArray(0).getJSONObject(0).apply {
            insert(getString("bqtm"))
        }
    }

    override fun delete(any: Any) {
        removeCode(mPosition)
    }

    private fun removeCode(position:Int){
        // Deletes by the row's code and mDjsn. The returned flag chooses between updating the list
        // and counter, or only showing the failure message.
        val tips = if (dbHelper.delete(mType,mList[position].content,mDjsn)){
            mList.removeAt(position)
            mAdapter.notifyDataSetChanged()
            if (mList.size > 0){
                findViewById<MultipleStatusView>(R.id.msv_code).showContent()
            }else{
                findViewById<MultipleStatusView>(R.id.msv_code).showEmpty(R.mipmap.no_conditions,"请扫条码")
            }
            mYsnum = mList.size
            findViewById<TextView>(R.id.tv_code_tips).text = "应扫条码数：${mAmount}，已扫条码数：$mYsnum"
            "删除成功"
        }else{
            "删除失败，不存在该条码"
        }
        ToastUtils.show(this,tips)
    }

    override fun submit(any: Any) {
        ToastUtils.show(this,"装车单已提交")
        // Clearing by type and sn means reopening this order starts with an empty list.
        dbHelper.clear(mType,mDjsn)
        finish()
    }

    override fun loading() {
        DialogUtils.showLoading(this)
    }

    override fun stopLoad() {
        DialogUtils.dismissLoading()
    }

    override fun error(code: Int, error_msg: String) {
        ToastUtils.show(this,error_msg)
    }

    override fun closeMvp() {
        // Releases the database and detaches the presenter so no callbacks reach a closed screen.
        dbHelper.close()
        presenter.detachView()
    }

    override fun invoke(obj: SubmitRecord, position: Int, extra: Int) {
        DialogUtils.showDialog(this,"提示","是否删除条码"){
                type, _ ->
            // 1 is the confirm button
            if (type == 1){
                // The position is saved before the request because the delete callback receives no
                // position.
                mPosition = position
                presenter.deleteCode(mDjbh,mList[mPosition].content)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 110: result of the camera scan
        if (110 == requestCode && data != null){
            // Trimmed here, as for the search button, but not on keyboard confirm.
            mTm = data.getStringExtra("result").trim()
            presenter.queryCode(mDjbh,mTm)
        }
    }
}
