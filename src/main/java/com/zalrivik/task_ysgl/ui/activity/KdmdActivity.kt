/*
 * Keeps a list of scanned barcodes for one record type in a local database (`JgmDao`) and mirrors
 * it in a RecyclerView. It also uploads the barcodes one at a time through
 * `PrintWaybillPresenter.printWaybill`. Barcodes come from the search box, its done action or the scanner
 * result, and all of them pass through `insert`. Pressing save starts the chain at `upPosition`.
 * Each `result` callback marks that item, moves to the next item whose `djbh` is not "1", and
 * calls the presenter again. `error` stops the chain on the failed item, so the next save retries
 * it.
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
import com.pdazxing.ScanLauncher
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.InputUtils
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.basics.view.MultipleStatusView
import com.zalrivik.task_ysgl.R
import com.zalrivik.task_ysgl.bean.SubmitRecord
import com.zalrivik.task_ysgl.adapter.KdmdAdapter
import com.zalrivik.task_ysgl.popup.JgmDao
import com.zalrivik.task_ysgl.presenter.PrintWaybillPresenter
import com.zalrivik.task_ysgl.ui.callback.ResultCallback
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast

class KdmdActivity : BaseActivity(), (SubmitRecord, Int, Int) -> Unit, View.OnClickListener, ResultCallback {
    lateinit private var mAdapter: KdmdAdapter
    /**
     * Lazy, so the presenter is created and attached to this activity on first use; `closeMvp`
     * touching it will create it if it was never used.
     */
    private val presenter by lazy { PrintWaybillPresenter().apply { attachView(this@KdmdActivity) }}
    private lateinit var dbHelper: JgmDao
    private  val mList= ArrayList<SubmitRecord>()
    private var isContinueSave = false
    /**
     * Shared by `onClick`, `result` and `error`. It is reset to 0 when every item has been
     * uploaded or when an item is deleted after a failure.
     */
    private var upPosition = 0 //正在上传的条码位置
    override fun getLayoutId(): Int=R.layout.activity_kdmd

    override fun initView() {
        setToolBar("快递打印")
        // The database must be opened before `loadItems` and every later list operation, which all
        // go through `dbHelper`.
        dbHelper=JgmDao().open()
        findViewById<Button>(R.id.btn_search).setOnClickListener(this)
        findViewById<Button>(R.id.btn_kh_save).setOnClickListener(this)
        mAdapter= KdmdAdapter(this,mList)
        mAdapter.setItemListener(this)
        findViewById<RecyclerView>(R.id.rv_kh).layoutManager= LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_kh).addItemDecoration(DividerItemDecoration(this,DividerItemDecoration.VERTICAL))
        findViewById<RecyclerView>(R.id.rv_kh).adapter=mAdapter
        // The scan icon gets a click listener only when scanning is enabled; otherwise it is
        // hidden.
        if (UserPrefs().isScan()){
            findViewById<ImageView>(R.id.iv_scan).setOnClickListener(this)
        }else{
            findViewById<ImageView>(R.id.iv_scan).visibility= View.GONE
        }
        InputUtils.setOnDoneListener(findViewById<EditText>(R.id.ed_search), object :InputUtils.ActionCallback{
            override fun onAction() {
                insert(findViewById<EditText>(R.id.ed_search).text.toString())
            }
        })
        loadItems()
    }

    override fun closeMvp() {
        presenter.detachView()
        dbHelper.closeAll()
    }

    /**
     * 按位置删除数据并刷新列表UI,以及数据库
     */
    private fun removeItem(position: Int) {
        // The database is changed first, and the list entry is removed only if the database delete
        // succeeds, so the list and the stored rows stay in step.
        if (dbHelper.deleteByTm("快递面单打印",mList[position].content)){
            mList.removeAt(position)
            mAdapter.notifyDataSetChanged()
            if (mList.size>0){
                findViewById<MultipleStatusView>(R.id.msv_kh).showContent()
                findViewById<TextView>(R.id.tv_kh_hz).text = "已扫条码：${mList.size}"
            }else{
                findViewById<MultipleStatusView>(R.id.msv_kh).showEmpty(R.mipmap.no_conditions,"请扫条码")
            }
            findViewById<TextView>(R.id.tv_kh_hz).text = "已扫条码：${mList.size}"
        }else{
            showToast(this, "删除失败，不存在该条码")
        }
    }

    /**
     * 按位置更新第position项数据的上传状态，并刷新UI
     */
    private fun updateStatus(position: Int, status: String) {
        // The `djbh` field doubles as the upload status here, and `result` skips items whose
        // status is "1".
        if (dbHelper.updateLx("快递面单打印",mList[position].content,status)){
            mList[position].djbh=status
            mAdapter.notifyDataSetChanged()
        }else{
            showToast(this, "更新状态失败，不存在该条码")
        }
    }
    /**
     * 从本地数据库加载记录列表，并更新扫码汇总
     */
    private fun loadItems() {
        // Replaces the whole list with the stored rows; when the list is empty, the count text is
        // left unchanged.
        mList.clear()
        mList.addAll(dbHelper.queryByType("快递面单打印"))
        mAdapter.notifyDataSetChanged()
        if (mList.size>0){
            findViewById<MultipleStatusView>(R.id.msv_kh).showContent()
            findViewById<TextView>(R.id.tv_kh_hz).text = "已扫条码：${mList.size}"
        }else{
            findViewById<MultipleStatusView>(R.id.msv_kh).showEmpty(R.mipmap.no_conditions,"请扫条码")
        }
    }

    /**
     * 向数据库和列表中插入一条新记录，并更新扫码汇总
     */
    fun insert(tm: String){
        // Blank input returns early and leaves the text box untouched.
        if (tm.trim().isEmpty()){
            return
        }
       // `insertIfAbsent` returns false for a barcode already stored under this type, which gives
       // the duplicate message. The text box is cleared in both cases.
       if (dbHelper.insertIfAbsent("快递面单打印",tm,"0")){
           mList.add(SubmitRecord("0",tm,"1"))
           mAdapter.notifyDataSetChanged()
           if (mList.size>0){
               findViewById<MultipleStatusView>(R.id.msv_kh).showContent()
               findViewById<TextView>(R.id.tv_kh_hz).text = "已扫条码：${mList.size}"
           }
       }else{
           showToast(this, "条码${tm}已存在，不能重复添加")
       }

        findViewById<EditText>(R.id.ed_search).setText("")
    }

    /**
     * 列表项操作回调：action为0时删除条码，否则保存修改后的数量
     */
    override fun invoke(obj: SubmitRecord, position: Int, action: Int) {
        if (action == 0) {
            // After a failure, deleting an item changes the list positions, so `upPosition` is set
            // back to 0 before the next save.
            if (isContinueSave){
               //继续保存状态下删除要提示，删除后重置上传位置
                CommonDialog.showConfirmDialog(this, "提示", "删除条码的同时，也将删除上传进度，确认是否继续删除") { i, _ ->
                    if (i==1){
                      upPosition=0
                        removeItem(position)
                    }
                }
            }else{
                //非继续保存状态下删除
                CommonDialog.showConfirmDialog(this, "提示", "条码：${obj.content},删除后不可恢复，请确认操作") { i, _ ->
                    if (i==1){
                        removeItem(position)
                    }
                }
            }
        } else {
            // Any non-zero action only saves `obj.num` to the database for that barcode; the list
            // entry is not changed here.
            dbHelper.updateNum("快递面单打印",obj.content,obj.num)
        }
    }

    override fun stopLoad() {

    }

    override fun loading() {

    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result for request code 110 that carries data adds a barcode.
        if (110 == requestCode && data != null) {
            val result = data.getStringExtra("result")
            insert(result.trim())
        }
    }

    override fun result(result: Any) {
        updateStatus(upPosition,"1") //更新状态为成功上传
        upPosition++
        //找下一个未上传的
        while (upPosition < mList.size && mList[upPosition].djbh == "1") {
            // 如果已上传，跳到下一个
            upPosition++
        }
        if (upPosition<mList.size){
            presenter.printWaybill(mList[upPosition].content,mList[upPosition].num)
        }else{
            CommonDialog.dismiss()
            upPosition=0
            //清除本地信息，清空列表，置空提示
            showToast(this, "打印任务已上传")
            findViewById<TextView>(R.id.tv_kh_hz).text = "已扫条码：0"
            // All rows of this type are deleted, not just the uploaded ones. At this point every
            // item has been marked as uploaded.
            dbHelper.deleteByType("快递面单打印")
            mList.clear()
            mAdapter.notifyDataSetChanged()
            findViewById<MultipleStatusView>(R.id.msv_kh).showEmpty(R.mipmap.no_conditions,"请扫条码")
        }
    }

    override fun error(errorCode: Int, errorMsg: String) {
        showToast(this, errorMsg)
        // `upPosition` is not advanced, so pressing the save button again retries this same item.
        updateStatus(upPosition,"2") //更新状态为失败上传
        isContinueSave=true
        findViewById<Button>(R.id.btn_kh_save).text="继续提交"
        CommonDialog.dismiss()
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.btn_search->insert(findViewById<EditText>(R.id.ed_search).text.toString())
            R.id.btn_kh_save->{
                if (mList.isEmpty()) {
                    return
                }
                //从当前上传位置开始逐条上传
                CommonDialog.showLoading(self)
                //跳过已上传的条码
                while (upPosition < mList.size && mList[upPosition].djbh == "1") {
                    upPosition++
                }
                if (upPosition >= mList.size) {
                    upPosition = mList.size - 1
                    result("")
                    return
                }
                // Starts the upload from `upPosition`, which is 0 on the first save. Each further
                // step is driven by `result`, and the loading dialog is dismissed either when the
                // chain finishes or in `error`.
                presenter.printWaybill(mList[upPosition].content,mList[upPosition].num)
            }
            R.id.iv_scan->{ ScanLauncher.startScan(self) }
        }
    }
}
