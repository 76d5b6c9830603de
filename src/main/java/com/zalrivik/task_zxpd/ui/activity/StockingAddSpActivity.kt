/*
 * Searches products by barcode or mnemonic code and lets the user pick one to add under the jwh
 * received in the intent. The Done key, the search icon and a returned scan result all go to
 * BarcodeSearchPresenter.searchByBarcode. The presenter calls back showStockList, which parses
 * records into spList and refreshes SPAdapter. The activity is also the adapter's item listener:
 * choosing an item opens StockingAddSpDetailsActivity with that item and the jwh, then closes this
 * screen.
 */
package com.zalrivik.task_zxpd.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.google.gson.Gson
import com.pdazxing.ScanLauncher
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.FieldChecker
import com.zalrivik.basics.utils.InputUtils
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.task_zxpd.R
import com.zalrivik.task_zxpd.adapter.SPAdapter
import com.zalrivik.task_zxpd.model.GoodsItem
import com.zalrivik.task_zxpd.popup.InventoryRowParser
import com.zalrivik.task_zxpd.presenter.BarcodeSearchPresenter
import com.zalrivik.task_zxpd.ui.view.StockListView
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast
import kotlinx.android.synthetic.main.activity_stocking_add_sp.*
import org.json.JSONArray
import java.util.ArrayList

/**
 * Implementing the (GoodsItem, Int, Int) -> Unit function type lets the activity itself be handed
 * to SPAdapter.setItemListener as the item callback.
 */
class StockingAddSpActivity : BaseActivity(), (GoodsItem, Int, Int) -> Unit, View.OnClickListener, StockListView {

    private val presenter: BarcodeSearchPresenter by lazy {
        BarcodeSearchPresenter().apply {
            attachView(this@StockingAddSpActivity)
        }
    }
    private val spList = ArrayList<GoodsItem>()
    private lateinit var mAdapter: SPAdapter
    /**
     * Set once in initView from the "jwh" extra and forwarded unchanged to the details screen.
     */
    private var searchJwh = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_stocking_add_sp
    }

    override fun initView() {
        setToolBar("盘点明细")
        searchJwh = intent.getStringExtra("jwh")
        if (UserPrefs().isScan()) {
            ivScanValue.setOnClickListener(this)
        } else {
            ivScanValue.visibility = View.GONE
        }
        ivSearchValue.setOnClickListener(this)
        etInputValue.hint = "通过条码、助记码搜索品种"
        msv_stock.showEmptyMessage("通过条码、助记码搜索品种")
        // The Done action sends the text as is, including empty text.
        InputUtils.setOnDoneListener(etInputValue) {
            presenter.searchByBarcode(etInputValue.text.toString())
        }
        //添加物品
        mAdapter = SPAdapter(this, spList)
        mAdapter.setItemListener(this)
        rv_addsp.layoutManager = LinearLayoutManager(this)
        rv_addsp.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        rv_addsp.adapter = mAdapter
    }

    /**
     * Position and type are not used; finish() removes this screen so going back from the details
     * screen skips the search list.
     */
    override fun invoke(obj: GoodsItem, position: Int, type: Int) {
        val bundle = Bundle()
        bundle.putSerializable("bean", obj)
        bundle.putString("jwh", searchJwh)
        startActivity(Intent(this, StockingAddSpDetailsActivity::class.java).putExtras(bundle))
        finish()
    }

    /**
     * Takes the first inner array of the serialized response, e.g. [[{...}]] gives one record.
     * Only that array's first record is checked for the required keys, and a missing key returns
     * without changing the list.
     */
    override fun showStockList(any: Any) {
        val jsonArray =JSONArray(Gson().toJson(any))
        val arraySp = jsonArray.getJSONArray(0)
        if (arraySp.length() > 0) {
            val fieldChecker = FieldChecker()
            val flag = fieldChecker.hasMissingFields(this, arraySp.getJSONObject(0), "spid", "pihao", "spmch", "zhmshl", "shpshl", "shengccj", "dw", "jlgg", "pizhwh", "hw", "pici", "jwh")
            if (flag) return
        }
        spList.clear()
        val parser = InventoryRowParser()
        spList.addAll(parser.buildSpRecords(arraySp))
        // An empty result shows the not-found message instead of the list.
        if (spList.size>0) {
            mAdapter.notifyDataSetChanged()
            msv_stock.showContent()
        } else {
            mAdapter.notifyDataSetChanged()
            msv_stock.showEmptyMessage("没有搜索到相关结果！")
        }
    }

    override fun loading() {
        CommonDialog.showLoading(this)
    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }

    /**
     * Errors only toast, leaving the list and state view as they were.
     */
    override fun error(code: Int, error_msg: String) {
        showToast(this, error_msg)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result under request code 110 with data starts a new search with its trimmed "result"
        // string.
        if (110 == requestCode && data != null) {
            val extras = data.getStringExtra("result")
            presenter.searchByBarcode(extras.trim())
        }
    }

    override fun closeMvp() {
        presenter.detachView()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivScanValue -> ScanLauncher.startScan(self)
            R.id.ivSearchValue -> {
                presenter.searchByBarcode(etInputValue.text.toString())
            }
        }
    }
}
