/*
 * Runs the truck-loading scan screen for one document. Barcodes come from the keyboard done
 * action, the search button or a scanner result, and each goes to presenter.scanVehicleBarcode;
 * when the server accepts one, result passes it to insert. insert marks the barcode in the local
 * JgmDao store, keyed by mType and mDjsn, then refreshes the list and counters. On first open, if
 * nothing is stored under that key, the presenter fetches the document's barcodes and tmData saves
 * them as unscanned rows. Once all barcodes and all pieces are scanned, two dialogs lead to
 * confirmVehicleBill, and submit then clears the stored rows and closes the screens.
 */
package com.zalrivik.task_ysgl.ui.activity.zcqr

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.google.gson.Gson
import com.pdazxing.ScanLauncher
import com.zalrivik.task_ysgl.R
import com.zalrivik.basics.ActivityManager
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.EventMessage
import com.zalrivik.basics.utils.InputUtils
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.task_ysgl.bean.SubmitRecord
import com.zalrivik.task_ysgl.adapter.KhAdapter
import com.zalrivik.task_ysgl.popup.JgmDao
import com.zalrivik.task_ysgl.presenter.VehicleLoadPresenter
import com.zalrivik.task_ysgl.ui.callback.ExpressDetailView
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast
import kotlinx.android.synthetic.main.activity_entrucking_code.*
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject

/**
 * 装车扫码
 */
class EntruckingCodeActivity : BaseActivity(), (SubmitRecord, Int, Int) -> Unit, View.OnClickListener,
    ExpressDetailView {

    override fun getLayoutId(): Int {
        return R.layout.activity_entrucking_code
    }

    /**
     * Created on first use and attached to this activity as its view, so the callbacks below
     * (result, tmData, submit, error) come from it.
     */
    private val presenter: VehicleLoadPresenter by lazy {
        VehicleLoadPresenter().apply {
            attachView(this@EntruckingCodeActivity)
        }
    }

    private lateinit var mAdapter: KhAdapter
    private lateinit var dbHelper: JgmDao
    /**
     * Barcodes shown on screen; mYsnum is always reset to its size after a change.
     */
    private val mList = ArrayList<SubmitRecord>()

    private var mPosition = 0
    var mDjbh: String = ""
    private var mDjsn: String = ""

    private var mAmount = 0
    private var mZjs = 0 //总件数
    private var mYsZjs = 0 //已扫件数
    private var mYsnum = 0

    private var mTm: String = ""
    private var mType: String = ""

    override fun initView() {
        setToolBar("装车扫码")

        // Opened before the queries below and closed in closeMvp.
        dbHelper = JgmDao().open()

        // Without a bundle, the keys stay empty strings and every count stays zero.
        val bundle = intent.getBundleExtra("bundle")
        if (bundle != null) {
            mDjbh = bundle.getString("djbh")
            mDjsn = bundle.getString("djsn")
            mAmount = bundle.getInt("amount")
            mZjs = bundle.getInt("num")
            mYsZjs = bundle.getInt("ys_num")
        }

        // Stored barcodes are separated by document number, so document "A1" uses the key
        // "装车扫码确认A1".
        mType = "装车扫码确认$mDjbh"

        if (UserPrefs().isScan) {
            iv_scan.setOnClickListener(this)
        } else {
            iv_scan.visibility = View.GONE
        }
        tv_code_tips.setOnClickListener(this)
        btn_search.setOnClickListener(this)

        mAdapter = KhAdapter(this, mList)
        mAdapter.setItemListener(this)
        mAdapter.setSelectedPosition(101)
        rv_code.layoutManager = LinearLayoutManager(this)
        rv_code.addItemDecoration(
            DividerItemDecoration(
                this,
                DividerItemDecoration.VERTICAL
            )
        )
        rv_code.adapter = mAdapter

        mList.clear()
        // Rebuilds the list from the local store, using the same mType and mDjsn keys that insert
        // writes with updateState.
        mList.addAll(dbHelper.queryList(mType, mDjsn, "", true))
        if (!dbHelper.exists(mType, mDjsn)) {
            // The reply to this request arrives in tmData, which fills the store.
            presenter.queryBarcodeDetails(mDjsn)
        }
        mAdapter.notifyDataSetChanged()
        if (mList.size > 0) {
            msv_code.showContent()
            mYsnum = mList.size
            // Restored barcodes count toward the piece total too: 3 pieces passed in plus 2
            // restored gives mYsZjs 5.
            mYsZjs += mYsnum
        } else {
            msv_code.showEmpty(R.mipmap.no_conditions, "请扫条码")
        }
        tv_code_tips.text = "应扫条码数：" + mAmount + "，已扫条码数：" + mYsnum

        // The box is cleared before the request is sent, so the next scan starts empty.
        InputUtils.setOnDoneListener(ed_search, object : InputUtils.ActionCallback {
            override fun onAction() {
                mTm = ed_search.text.toString()
                ed_search.setText("")
                presenter.scanVehicleBarcode(mDjbh, mTm, mDjsn)
            }
        })
    }

    /**
     * 删除条码
     */
    private fun removeItem(position: Int) {
        var msg: String = ""
        // List and counters change only when the store reports that the barcode row exists.
        if (dbHelper.updateState(mType, mList[position].content, mDjsn, false)) {
            mList.removeAt(position)
            mAdapter.notifyDataSetChanged()
            if (mList.size > 0) {
                msv_code.showContent()
            } else {
                msv_code.showEmpty(R.mipmap.no_conditions, "请扫条码")
            }
            mYsnum = mList.size
            // Takes one piece off per removal, mirroring the increment in insert.
            mYsZjs-- //减少
            tv_code_tips.text = "应扫条码数：" + mAmount + "，已扫条码数：" + mYsnum
            msg = "删除成功"
        } else {
            msg = "删除失败，不存在该条码"
        }
        showToast(this, msg)
    }

    override fun closeMvp() {
        dbHelper.closeAll()
        presenter.detachView()
    }

    override fun delete(any: Any) {
        removeItem(mPosition)
    }

    override fun error(code: Int, error_msg: String) {
        showToast(this, error_msg)
    }

    fun insert(tm: String) {
        // Blank codes are ignored. A code with no stored row for this document is refused with a
        // toast.
        if (tm.trim().isEmpty()) {
            return
        }
        if (dbHelper.updateState(mType, tm, mDjsn, true)) {
            mList.add(SubmitRecord("0", tm))
            mAdapter.notifyDataSetChanged()
            if (mList.size > 0) {
                msv_code.showContent()
            }
            mYsnum = mList.size
            mYsZjs++ //添加
            tv_code_tips.text = "应扫条码数：" + mAmount + "，已扫条码数：" + mYsnum
        } else {
            showToast(this, "该条码不属于本单据！")
        }
        // This check also runs after a refused code. With mAmount 4, the fourth accepted code
        // posts an event keyed by mDjsn; the submit prompt appears only if mYsZjs also equals
        // mZjs, otherwise a toast says the entry is done.
        if (mYsnum == mAmount) {
            EventBus.getDefault().post(EventMessage.create(mDjsn, EventMessage.TYPE_SCAN))
            if (mYsZjs == mZjs) { //已扫件数等于总件数 提示提交
                ed_search.setText("")
                CommonDialog.showConfirmDialog(
                    this, "扫码完成", "是否返回订单，确认装车", "返回", "提交",
                    SubmitConfirmListener(this)
                )
            } else {
                showToast(this, "该条目扫码已完成！")
            }
        }
    }

    /**
     * Two-step confirmation: choosing "提交" (code 1) opens the handover-person input, and
     * confirming that (code 1) sends the document number and the entered name to
     * confirmVehicleBill.
     */
    public class SubmitConfirmListener(private val activity: EntruckingCodeActivity) :
        (Int, String) -> Unit {

        override fun invoke(code: Int, content: String) {
            if (code == 1) {
                CommonDialog.showInputDialog(activity, "提示", "输入交接人", "提交")
                    { confirmCode, handoverName ->
                        if (confirmCode == 1) {
                            activity.presenter.confirmVehicleBill(
                                activity.mDjbh,
                                handoverName
                            )
                        }
                    }
            }
        }
    }


    /**
     * Item callback registered through setItemListener; it records the chosen position.
     */
    override fun invoke(obj: SubmitRecord, position: Int, count: Int) {
        mPosition = position
    }

    override fun loading() {
        CommonDialog.showLoading(this)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Only request code 110 with data is handled; the trimmed result follows the same server
        // path as typed input.
        if (110 == requestCode && null != intent) {
            mTm = intent.getStringExtra("result")!!.trim()
            presenter.scanVehicleBarcode(mDjbh, mTm, mDjsn)
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_scan -> {
                ScanLauncher.launch(self)

            }

            R.id.btn_search -> {
                // Trimmed here, unlike the text taken by the done-action path.
                mTm = ed_search.text.toString().trim()
                ed_search.setText("")
                presenter.scanVehicleBarcode(mDjbh, mTm, mDjsn)
            }

            R.id.tv_code_tips -> {
                // Passes the same key pair so the next screen can read this document's stored
                // barcodes.
                val bundle = Bundle()
                bundle.putString("type", mType)
                bundle.putString("djsn", mDjsn)
                val intent = Intent(this, EntruckingAllCodeActivity::class.java)
                intent.putExtra("data", bundle)
                startActivity(intent)
            }
        }
    }

    override fun result(any: Any) {
        // The reply is converted to JSON via Gson, and the bqtm of the first object in the first
        // inner array is the accepted barcode.
        val json = JSONArray(Gson().toJson(any))
        val jsonArray: JSONArray = json.getJSONArray(0)
        val tm = jsonArray.getJSONObject(0).getString("bqtm")
        insert(tm)
    }

    override fun stopLoad() {

        CommonDialog.dismiss()
    }

    override fun submit(any: Any) {
        showToast(this, "装车单已提交")
        // Clearing the stored rows means a later open of this document fetches its barcodes again.
        dbHelper.deleteByDjsn(mType, mDjsn)
        ActivityManager.finishActivitiesOfClass(EntruckingDetailsActivity::class.java)
        finish()
    }

    /**
     * Each bqtm is saved with state false; insert later sets it to true through updateState.
     */
    override fun tmData(any: Any) {
        val jsons = JSONArray(Gson().toJson(any))
        val jsonArray: JSONArray = jsons.getJSONArray(0)
        val length = jsonArray.length()
        for (i in 0 until length) {
            val jsonObject: JSONObject = jsonArray.getJSONObject(i)
            dbHelper.insert(mType, jsonObject.getString("bqtm"), "0", mDjsn, false)                   // DB 保存
        }
    }

    override fun tmDetails(any: Any) {
    }

}
