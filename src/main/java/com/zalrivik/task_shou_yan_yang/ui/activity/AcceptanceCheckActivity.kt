/*
 * Shows an order list for the current task flow, fetched through AcceptancePresenter, and opens
 * the detail screen when a row is tapped. The search key comes from ed_search, via the done key or
 * the search button, or from a search rerun after another screen returns. The presenter answers
 * through showList: the first element of the response array becomes the list rows, and the whole
 * array is parsed into sections that are passed on to the detail screen. closeMvp detaches the
 * presenter and clears the shared TaskState values.
 */
package com.zalrivik.task_shou_yan_yang.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.google.gson.Gson
import com.pdazxing.ScanLauncher
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.InputUtils
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.task_shou_yan_yang.R
import com.zalrivik.task_shou_yan_yang.helper.OrderListHelper
import com.zalrivik.task_shou_yan_yang.presenter.AcceptancePresenter
import com.zalrivik.task_shou_yan_yang.state.AppConfig.INSTANCE as TaskState
import com.zalrivik.task_shou_yan_yang.ui.contract.AcceptanceCallback
import com.zalrivik.ui.entity.AccepEntity
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast
import kotlinx.android.synthetic.main.activity_acceptance_check.*
import org.json.JSONArray

/**
 *desc  验收 到收验
 */
class AcceptanceCheckActivity  : BaseActivity() ,View.OnClickListener,AcceptanceCallback{
    private var adapter: RecyclerView.Adapter<*>? = null
    /**
     * The presenter is created on first access and attaches this activity as its view at that
     * point.
     */
    private  val presenter by lazy {
        val p = AcceptancePresenter()
        p.attachView(this)
        p
    }

    private  var requestCode = 274
    private var searchKey = ""
    /**
     * The adapter holds this same list instance, so it must be changed in place and never
     * reassigned.
     */
    private val acceptanceList = ArrayList<AccepEntity>()
    /**
     * Sent whole to the detail screen with every row tap.
     */
    private val bundleList = ArrayList<AccepEntity>()
    override fun getLayoutId(): Int {
        return R.layout.activity_acceptance_check
    }

    override fun initView() {
        setToolBar(OrderListHelper().getTitle())
        updateScanButton()
        srf_acceptance.setOnRefreshListener {
            search()
        }
        btn_search.setOnClickListener(this)
        iv_scan.setOnClickListener(this)
        InputUtils.setOnDoneListener(ed_search) {
            searchKey = ed_search.text.toString()
            search()
        }

        // The click callback gets the tapped position, which indexes acceptanceList.
        adapter = OrderListHelper().createAdapter(self,acceptanceList) {

            val bundle = Bundle()
            bundle.putSerializable("accepBean", acceptanceList[it])
            bundle.putSerializable("list", bundleList)
            startActivityForResult(Intent(self,AcceptanceCheckActivityDetailsActivity::class.java).putExtras(bundle),0)}
        recycleview.layoutManager = LinearLayoutManager(self)
        recycleview.adapter = adapter
        // This first search calls the presenter directly, bypassing search(), so it runs with an
        // empty key.
        presenter.searchByCode(searchKey)
    }

    private fun search() {
        if(searchKey.isEmpty()){
             showToast(this, "扫码搜索信息")
            srf_acceptance.finishRefresh()
            return
        }
        // The field is cleared only after searchKey has been copied from it.
        ed_search.setText("")
        presenter.searchByCode(searchKey)
    }



    override fun showList(any: Any) {
        srf_acceptance.finishRefresh()
        acceptanceList.clear()
        // Gson turns the response back into JSON text, which must be a top-level array whose
        // element 0 is itself an array; otherwise getJSONArray throws JSONException.
        val jsonarr = JSONArray(Gson().toJson(any))
        val jsonArray = jsonarr.getJSONArray(0)

            if (jsonArray.length() > 0) {
               acceptanceList.addAll(OrderListHelper().parseItems(self, jsonArray))
            }
        adapter?.notifyDataSetChanged()
        bundleList.clear()
        bundleList.addAll(OrderListHelper().parseSections(jsonarr))

        // The status view shows content only when at least one row was parsed; otherwise it shows
        // the empty message.
        if (acceptanceList.size > 0){
            msv_acceptance.showContent()
        }else{
            msv_acceptance.showEmptyMessage("暂无数据")
        }
    }

    override fun showDetail(any: Any) {
    }

    override fun showResult(any: Any) {
    }

    /**
     * Clears the five TaskState values when the screen ends.
     */
    override fun closeMvp() {
        presenter.detachView()
        TaskState.valueFive = ""
        TaskState.valueFour = ""
        TaskState.valueThree = ""
        TaskState.valueTwo = ""
        TaskState.valueOne = ""
    }

    override fun loading() {
        CommonDialog.showLoading(self)
    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }

    override fun error(code: Int, error_msg: String) {
        srf_acceptance.finishRefresh(false)
        msv_acceptance.showError(error_msg)
    }
    /**
     * Every return from a launched screen triggers a new search, so the list reloads after the
     * detail screen closes; the key actually used is whatever ed_search holds at that moment, and a
     * scanned code is put there first.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        searchKey = ""
        if(data != null && 110 == requestCode) {
            ed_search.setText(data.getStringExtra("result").toString().trim ())
        }
        searchKey = ed_search.text .toString()
        presenter.searchByCode(searchKey)
    }
    /**
     * The scan icon is shown and clickable only when UserPrefs.isScan is true.
     */
    private fun updateScanButton() {
        val userPrefs = UserPrefs()
        if(userPrefs.isScan) {
            iv_scan.visibility  = View.VISIBLE
            iv_scan.setOnClickListener(this)
        } else {
            iv_scan.visibility  = View.GONE
        }
    }


    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.btn_search-> {
                // The field text is copied first because search() reads only searchKey.
                searchKey = ed_search.text .toString()
                search()
            }
            R.id.iv_scan-> ScanLauncher.startScan(self)
        }
    }

}
