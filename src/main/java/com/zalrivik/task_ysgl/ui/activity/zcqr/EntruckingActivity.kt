/*
 * A load-confirmation screen: the user types, scans or submits a document number, and the
 * presenter looks up matching load orders. The presenter reports back through ExpressOptionView
 * callbacks. showOptions turns its result into SubmitRecord rows held in the list shared with
 * ZcAdapter. Tapping a row opens EntruckingDetailsActivity for that number and resets the list.
 * The presenter is attached to this activity when first used and detached in closeMvp.
 */
package com.zalrivik.task_ysgl.ui.activity.zcqr

import android.content.Intent
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.google.gson.Gson
import com.pdazxing.ScanLauncher
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.FieldChecker
import com.zalrivik.basics.utils.InputUtils
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.task_ysgl.R
import com.zalrivik.task_ysgl.bean.SubmitRecord
import com.zalrivik.task_ysgl.adapter.ZcAdapter
import com.zalrivik.task_ysgl.presenter.LoadingOrderPresenter
import com.zalrivik.task_ysgl.ui.callback.ExpressOptionView
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast

import kotlinx.android.synthetic.main.activity_ziti.*

import org.json.JSONArray

/**
 * 装车确认
 */
class EntruckingActivity : BaseActivity(), (SubmitRecord, Int, Int) -> Unit, View.OnClickListener, ExpressOptionView {

    /**
     * The presenter is built lazily, so the first query creates it and attaches this activity as
     * its view.
     */
    private val presenter by lazy {
        LoadingOrderPresenter().apply {
            attachView(this@EntruckingActivity)
        }
    }
    /**
     * Holds the last query text, updated before every presenter call from the button, the keyboard
     * done action or a scan result.
     */
    private var searchText = ""
    private lateinit var mAdapter: ZcAdapter
    /**
     * The adapter receives this same list, so it is cleared and refilled in place followed by
     * notifyDataSetChanged, and is never reassigned.
     */
    private val items = arrayListOf<SubmitRecord>()

    override fun getLayoutId(): Int = R.layout.activity_ziti//其实是自提，现在用来做装车确认了

    override fun initView() {
        setToolBar("装车确认")

        btn_tijiao.visibility = View.GONE
        msv_ziti.showEmpty(R.mipmap.no_conditions, "请扫描单据编号")
        mAdapter = ZcAdapter(this, items)
        mAdapter.setItemListener(this)
        rv_ziti.layoutManager = LinearLayoutManager(this)
        rv_ziti.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        rv_ziti.adapter = mAdapter
        btn_search.setOnClickListener(this)
        // The scan icon is wired only when the scan preference is on; otherwise it is hidden.
        if (UserPrefs().isScan()) {
            iv_scan.setOnClickListener(this)
        } else {
            iv_scan.visibility = View.GONE
        }


        // Unlike the search button, the keyboard done action clears the input after reading it.
        InputUtils.setOnDoneListener(ed_search,
                object : InputUtils.ActionCallback {
                    override fun onAction() {
                        searchText = ed_search.text.toString().trim()
                        ed_search.setText("")
                        presenter.queryLoadOrder(searchText)
                    }
                }
        )
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.btn_search -> {
                searchText = ed_search.text.toString().trim()
                presenter.queryLoadOrder(searchText)
            }
            R.id.iv_scan -> {
                ScanLauncher.startScan(self)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results with request code 110 and non-null data are handled; the trimmed "result"
        // extra becomes the query.
        if (110 == requestCode && data != null) {
            val bundle = data.getStringExtra("result")
            searchText = bundle.trim()
            presenter.queryLoadOrder(searchText)
        }
    }

    /**
     * After opening the details for the tapped djbh, the list is emptied and the scan prompt
     * restored, so returning shows a blank screen.
     */
    override fun invoke(obj: SubmitRecord, view: Int, type: Int) {
        this@EntruckingActivity.startActivity(Intent(self, EntruckingDetailsActivity::class.java).putExtra("djbh", obj.djbh))
        items.clear()
        mAdapter.notifyDataSetChanged()
        msv_ziti.showEmpty(R.mipmap.no_conditions, "请扫描单据编号")
    }

    override fun loading() {
        CommonDialog.showLoading(self)
    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }

    override fun error(code: Int, msg: String) {
        showToast(this, msg)
    }

    override fun showOptions(entity: Any) {
        // The entity is serialized with Gson and reparsed, and the records are read from the first
        // element of the outer array.
        val json = Gson().toJson(entity)
        val outAry = JSONArray(json)
        val resultAry = outAry.getJSONArray(0)
        // Only the first record's fields are checked; if any is empty the method returns and the
        // previous list stays shown.
        if (resultAry.length() > 0) {
            if (FieldChecker().hasEmptyField(
                            self,
                            resultAry.getJSONObject(0),
                            "djbh",
                            "rq",
                            "ytquyu",
                            "ywy",
                            "zcr"
                    )
            ) {
                return
            }
        }
        items.clear()
        for (i in 0 until resultAry.length()) {
            val obj = resultAry.getJSONObject(i)
            // Labels are padded with full-width spaces so the four values line up in the row text.
            val outFields = "日期　　　　" + obj.getString("rq").trim() +
                    "\n月台区域　　" + obj.getString("ytquyu").trim() +
                    "\n业务员　　　" + obj.getString("ywy").trim() +
                    "\n操作人　　　" + obj.getString("zcr").trim()
            val outDJBH = obj.getString("djbh")
            items.add(SubmitRecord(outDJBH, outFields))
        }
        mAdapter.notifyDataSetChanged()
        // An empty result shows a "no matching document" placeholder instead of the list.
        if (items.size > 0) {
            msv_ziti.showContent()
        } else {
            msv_ziti.showEmpty(R.mipmap.no_conditions, "未搜索到相关单据")
        }
    }

    /**
     * Saved and error option callbacks have no effect on this screen.
     */
    override fun showOptionsSaved(entity: Any) {

    }

    override fun showOptionError(entity: Any) {

    }

    override fun closeMvp() {
        presenter.detachView()
    }
}
