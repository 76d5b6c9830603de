/*
 * Runs an automatic inbound screen: the user sets a start location by typing or scanning, picks a
 * destination and order number either by default assignment or from a list, and collects goods
 * lines into goodsList. Presenter callbacks drive the flow. onLoaded fills the destination
 * directly. onSaved and onChanged open SelectActivity with request codes 0 and 1, whose picks come
 * back through onActivityResult. Pressing execute submits goodsList[0], and each successful
 * onDeleted reply removes the accepted line and submits the next one, so lines go out strictly one
 * after another. The scanning flag, set before the scanner starts, decides where a scan result
 * goes.
 */
package com.zalrivik.task_agv.ui.activity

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
import com.zalrivik.task_agv.R
import com.zalrivik.task_agv.adapter.AutoAdapter
import com.zalrivik.task_agv.database.JsonParser
import com.zalrivik.task_agv.model.DocumentLine
import com.zalrivik.task_agv.presenter.GoodsPresenter
import com.zalrivik.task_agv.ui.callback.QuadJsonReplyHandler
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast
import kotlinx.android.synthetic.main.activity_automatic_warehouse.*
import org.json.JSONArray

class AutomaticWarehouseActivity: BaseActivity(), View.OnClickListener, QuadJsonReplyHandler {

    /**
     * Reads the first object of the first nested array in the reply. An empty inner array means
     * nothing was assigned. hw fills the destination field, and djh becomes orderNo, which every
     * later executeInbound call sends. If a key is missing, both are left unchanged.
     */
    override fun onLoaded(any: Any) {
        val parent = JSONArray(Gson().toJson(any)).getJSONArray(0)
        if (parent.length() > 0) {
            val item = parent.getJSONObject(0)
            if (FieldChecker().hasMissingKeys(getSelf(), item, "hw", "djh")) {
                return
            }
            edYunDa.text = item.getString("hw")
            orderNo = item.getString("djh")
        } else {
            showToast("未分配到运达位")
        }
    }

    /**
     * Request code 0 marks the pick as a destination, so onActivityResult reads djh and hw from
     * the returned intent.
     */
    override fun onSaved(any: Any) {
        val list = JsonParser().parseDjList(any, getSelf())
        if (list.size == 0) {
            showToast("暂无可选择送达位")
        } else {
            val bundle = Bundle()
            bundle.putSerializable("list", list)
            bundle.putString("title", "选择货位")
            val intent = Intent(this, SelectActivity::class.java)
            intent.putExtra("bundle", bundle)
            startActivityForResult(intent, 0)
        }
    }

    /**
     * Request code 1 marks the pick as a goods line, which onActivityResult adds to goodsList.
     */
    override fun onChanged(any: Any) {
        val list = JsonParser().parseGoodsList(any, getSelf())
        if (list.size == 0) {
            showToast("未查询到商品")
        } else {
            val bundle = Bundle()
            bundle.putSerializable("list", list)
            bundle.putString("title", "选择商品")
            val intent = Intent(this, SelectActivity::class.java)
            intent.putExtra("bundle", bundle)
            startActivityForResult(intent, 1)
        }
    }

    override fun closeMvp() {
        presenter.detachView()
    }

    /**
     * A successful reply removes the accepted line at currentIndex from goodsList. On a result other
     * than the compared literal, the message is shown and no further line is sent, so the failed and
     * remaining lines stay in goodsList. Example: with 3 lines, successful replies shrink the list to
     * 2, then 1, then 0. When it is empty the fields and the list are cleared.
     */
    override fun onDeleted(any: Any) {
        val item = JSONArray(Gson().toJson(any)).getJSONArray(0).getJSONObject(0)
        if (FieldChecker().hasMissingKeys(getSelf(), item, "result")) {
            return
        }
        var msg = item.getString("result")
        if (msg == "成功") {
            goodsList.removeAt(currentIndex)
            mAdapter.notifyDataSetChanged()
            if (currentIndex < goodsList.size) {
                presenter.executeInbound(locationCode, transportCode, goodsList[currentIndex].spid,
                        goodsList[currentIndex].dj_sn, goodsList[currentIndex].num, orderNo)
                return
            } else {
                edQiShi.setText("")
                edShangpin.setText("")
                edYunDa.text = ""
                goodsList.clear()
                mAdapter.notifyDataSetChanged()
                msg = "开始执行入库"
            }
        }
        showToast(msg)
    }

    override fun error(errorCode: Int, error_msg: String) {
        showToast(error_msg)
    }

    /**
     * Created and attached on first use. closeMvp detaches it.
     */
    private val presenter: GoodsPresenter by lazy {
        GoodsPresenter().apply {
            attachView(this@AutomaticWarehouseActivity)
        }
    }
    private var goodsCode: String =""
    private var locationCode: String = ""
    private lateinit var mAdapter: AutoAdapter
    /**
     * True means the next scan result is a goods code to query. False means it fills the start
     * location.
     */
    private var scanning: Boolean = false
    private var transportCode: String = ""
    private var orderNo: String = ""
    /**
     * Index into goodsList of the line being submitted. It is reset to 0 by the execute button.
     */
    private var currentIndex: Int = 0
    /**
     * Shared by reference with AutoAdapter, so every change needs notifyDataSetChanged.
     */
    private val goodsList: ArrayList<DocumentLine> = arrayListOf()

    override fun getLayoutId(): Int {
        return R.layout.activity_automatic_warehouse
    }

    override fun initView() {
        setToolBar("自动入仓")

        btnFenPei.setOnClickListener(this)
        btnZxxz.setOnClickListener(this)
        btnZhiXing.setOnClickListener(this)

        // The field is cleared before the query so the next code can be entered at once. Empty
        // input sends no query.
        InputUtils.setOnDoneListener(edShangpin, object : InputUtils.ActionCallback {
            override fun onAction() {
                goodsCode = edShangpin.text.toString()
                edShangpin.setText("")
                if (goodsCode.isNotEmpty()) {
                    presenter.queryByCode(goodsCode)
                }
            }
        })

        // The scan icons are wired only when scanning is enabled. Otherwise they are hidden, and
        // onClick never sees their ids.
        if (UserPrefs().isScan) {
            ivScanStart.setOnClickListener(this)
            ivScanGood.setOnClickListener(this)
        } else {
            ivScanStart.visibility = View.GONE
            ivScanGood.visibility = View.GONE
        }

        mAdapter = AutoAdapter(getSelf(), goodsList)
        rv_goods.layoutManager = LinearLayoutManager(getSelf())
        rv_goods.addItemDecoration(DividerItemDecoration(getSelf(), DividerItemDecoration.VERTICAL))
        rv_goods.adapter = mAdapter
    }

    override fun onClick(view: View?) {
        when(view?.id) {
            R.id.ivScanStart -> {
                scanning = false
                ScanLauncher.start(getSelf())
            }
            R.id.ivScanGood -> {
                scanning = true
                ScanLauncher.start(getSelf())
            }
            R.id.btnFenPei -> {
                presenter.loadDefaultDestination()
            }
            R.id.btnZxxz -> {
                presenter.loadAllDestinations()
            }
            R.id.btnZhiXing -> {
                locationCode = edQiShi.text.toString()
                transportCode = edYunDa.text.toString()
                // A missing start location or destination matches an empty branch, so nothing is
                // sent. An empty goods list matches no branch.
                when {
                    locationCode.isEmpty() -> {}
                    transportCode.isEmpty() -> {}
                    goodsList.size > 0 -> {
                        currentIndex = 0
                        presenter.executeInbound(locationCode, transportCode, goodsList[currentIndex].spid,
                                goodsList[currentIndex].dj_sn, goodsList[currentIndex].num, orderNo)
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) {
            return
        }
        // 110: scan result
        if (requestCode == ScanLauncher.REQUEST_CODE) {
            val result = data.getStringExtra("result").trim()
            if (result.isEmpty()) {
                return
            }
            if (scanning) {
                goodsCode = result
                presenter.queryByCode(goodsCode)
            } else {
                edQiShi.setText(result)
            }
        }else if(requestCode == 0){//货位回调
            orderNo = data.getStringExtra("djh")
            edYunDa.text = data.getStringExtra("hw")
        }else if(requestCode == 1){//商品回调
            // Each selected line is inserted at position 0, so the newest pick appears at the top
            // of the list.
            val bundle = data.extras!!
            val accep = bundle.getSerializable("accep") as DocumentLine
            goodsList.add(0, accep)
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun loading() {
        CommonDialog.showLoading(getSelf())
    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }
}
