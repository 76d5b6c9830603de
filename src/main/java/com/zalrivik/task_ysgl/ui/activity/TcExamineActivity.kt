/*
 * Keeps a list of scanned barcodes for the tally-clerk check, stored in the local JgmDao table
 * under one type key, and uploads them one at a time through ReceiptCheckPresenter. Barcodes
 * arrive by typing, the search button or a scan result, and are added to both the table and mList;
 * deleting removes them from both. Upload is a chain: the save button submits the entry at
 * upPosition, and each result or error callback records that entry's status and either submits the
 * next entry or stops. After every entry succeeds, the table rows and the list are cleared.
 */
package com.zalrivik.task_ysgl.ui.activity

import android.content.Intent
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.pdazxing.ScanLauncher
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.InputUtils
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.task_ysgl.R
import com.zalrivik.task_ysgl.bean.SubmitRecord
import com.zalrivik.task_ysgl.adapter.KhAdapter
import com.zalrivik.task_ysgl.popup.JgmDao
import com.zalrivik.task_ysgl.presenter.ReceiptCheckPresenter
import com.zalrivik.task_ysgl.ui.callback.ResultCallback
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast
import kotlinx.android.synthetic.main.activity_tc_examine.*

class TcExamineActivity : BaseActivity(), (SubmitRecord, Int, Int) -> Unit, View.OnClickListener, ResultCallback {

    // Created on first use and attached to this activity, so the presenter's callbacks (loading,
    // result, error, stopLoad) come back here.
    private val presenter: ReceiptCheckPresenter by lazy {
        val presenter = ReceiptCheckPresenter()
        presenter.attachView(this)
        presenter
    }
    // Mirrors the table rows of this type in insertion order; each record's djbh holds its upload
    // status.
    private val mList: ArrayList<SubmitRecord> = ArrayList() //然后定义一个数据源
    private lateinit var mAdapter: KhAdapter
    private lateinit var dbHelper: JgmDao
    // Index of the entry being uploaded; error leaves it on the failed entry, so the next save
    // submits that entry again.
    private var upPosition = 0
    // Set after an upload error; from then on the delete prompt warns that upload progress will be
    // lost.
    private var isContinueSave: Boolean = false
    override fun getLayoutId(): Int {
        return R.layout.activity_tc_examine
    }

    override fun initView() {
        setToolBar("理货员考核")
        dbHelper = JgmDao().open()
        btn_search.setOnClickListener(this)
        btn_kh_save.setOnClickListener(this)
        mAdapter = KhAdapter(this, mList)
        mAdapter.setItemListener(this)
        rv_kh.layoutManager = LinearLayoutManager(this)
        //添加分割线
        rv_kh.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        rv_kh.adapter = mAdapter
        // The scan icon is shown and clickable only when the scan preference is on.
        if (UserPrefs().isScan()) {
            iv_scan.setOnClickListener(this)
        } else {
            iv_scan.visibility = View.GONE
        }
        InputUtils.setOnDoneListener(ed_search) {
            insert(ed_search.text.toString())
        }
        loadData()
    }

    // The database row is deleted first; the list and the counter change only if that delete
    // succeeds.
    private fun removeItem(position: Int) {
        if (dbHelper.deleteByTm("理货员考核", mList[position].content)) {
            mList.removeAt(position) //移除数据源的数据
            mAdapter.notifyDataSetChanged() //更新数据源，刷新列表
            if (mList.size > 0) {
                msv_kh.showContent()
                tv_kh_hz.text = "已扫条码：${mList.size}"
            } else {
                msv_kh.showEmpty(R.mipmap.no_conditions, "请扫条码")
            }
            tv_kh_hz.text = "已扫条码：${mList.size}"
        } else {
            showToast(this, "删除失败，不存在该条码")
        }

    }

    // 状态："0" 未上传，"1" 上传成功，"2" 上传失败
    private fun updateStatus(position: Int, status: String) {
        if (dbHelper.updateLx("理货员考核", mList[position].content, status)) {
            mList[position].djbh = status
            mAdapter.notifyDataSetChanged() //更新数据源，刷新列表
        } else {
            showToast(this, "更新状态失败，不存在该条码")
        }

    }

    // Reloads from the table and restarts the upload from the first entry.
    private fun loadData() {
        upPosition = 0
        mList.clear()
        mList.addAll(dbHelper.queryByType("理货员考核"))
        mAdapter.notifyDataSetChanged() //更新数据源，刷新列表
        if (mList.size > 0) {
            msv_kh.showContent()
            tv_kh_hz.text = "已扫条码：${mList.size}"
        } else {
            msv_kh.showEmpty(R.mipmap.no_conditions, "请扫条码")
        }
    }

    fun insert(tm: String) {
        if ("" == tm.trim()) {
            return
        }
        // insertIfAbsent returns false for a barcode already stored, which blocks duplicates; the
        // input field is cleared in either case.
        if (dbHelper.insertIfAbsent("理货员考核", tm, "0")) {
            mList.add(SubmitRecord("0", tm))
            mAdapter.notifyDataSetChanged() //更新数据源，刷新列表
            if (mList.size > 0) {
                msv_kh.showContent()
                tv_kh_hz.text = "已扫条码：${mList.size}"
            }
        } else {
            showToast(this, "条码${tm}已存在，不能重复添加")
        }
        ed_search.setText("")
    }

    override fun loading() {
        CommonDialog.showLoading(self)
    }

    override fun closeMvp() {
        dbHelper.closeAll()
    }

    // Adapter item callback for deletion; the third argument is not used.
    override fun invoke(obj: SubmitRecord, position: Int, p3: Int) {
        if (isContinueSave) {
            CommonDialog.showConfirmDialog(
                    this@TcExamineActivity,
                    "提示",
                    "删除条码的同时，也将删除上传进度，确认是否继续删除"
            ) { which, _ ->
                if (which == 1) {
                    // Removing an item shifts the indices of later entries, so the upload position
                    // is reset to the start.
                    upPosition = 0
                    removeItem(position)
                }
            }
        } else CommonDialog.showConfirmDialog(
                this@TcExamineActivity,
                "提示",
                "条码：${obj.content},删除后不可恢复，请确认操作"

        ) { which, _ ->
            if (which == 1) removeItem(position)
        }
    }

    override fun stopLoad() {
        CommonDialog.dismiss();
    }

    override fun error(errorCode: Int, error_msg: String) {
        showToast(this, error_msg)
        updateStatus(upPosition, "2")
        isContinueSave = true
        btn_kh_save.text = "继续提交"

    }

    // Marks the current entry uploaded, then moves past entries already marked "1". Example: with
    // statuses "0","1","0" and upPosition 0, entry 0 becomes "1", index 1 is skipped and index 2
    // is submitted; after that succeeds, upPosition reaches 3, the list size, so the batch ends.
    override fun result(any: Any) {
        updateStatus(upPosition, "1")
        // 跳过已上传成功的条码
        do {
            upPosition++
        } while (upPosition < mList.size && "1" == mList[upPosition].djbh)
        if (upPosition < mList.size) {
            presenter.submitReceiptCheck(mList[upPosition].content, false)
        } else {
            stopLoad()
            showToast(this, "上传成功")
            tv_kh_hz.text = "已扫条码：0"
            dbHelper.deleteByType("理货员考核")
            mList.clear()
            upPosition = 0
            mAdapter.notifyDataSetChanged() //更新数据源，刷新列表
            msv_kh.showEmpty(R.mipmap.no_conditions, "请扫条码")
        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_search -> insert(ed_search.text.toString())

            R.id.btn_kh_save -> {
                // 跳过已上传成功的条码
                while (upPosition < mList.size && "1" == mList[upPosition].djbh) upPosition++
                if (upPosition < mList.size) {
                    // The second argument is true for this submission from the button, while the
                    // chained submissions in result pass false.
                    presenter.submitReceiptCheck(mList[upPosition].content,true)
                } else if (mList.isNotEmpty()) {
                    // every entry is already uploaded: the batch ends as in result
                    upPosition = mList.size - 1
                    result("")
                }
            }
            R.id.iv_scan -> {
                ScanLauncher.launch(self)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 110 with non-null data is handled; the "result" extra is trimmed and
        // passed to insert.
        if (110 == requestCode) {
            if (data != null) {
                val content = data.getStringExtra("result")
                insert(content!!.trim())
            }
        }
    }


}
