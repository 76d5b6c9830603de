/*
 * Lets the user pick a pickup location and document, lists its goods lines, then submits those
 * lines to the presenter one after another. btnZxxz asks the presenter for locations, and onLoaded
 * opens SelectActivity with request 10. The result of that screen sets djh and hw and triggers
 * loadGoods, and onSaved then fills goodsList. btnZhiXing submits the line at index 0, and each
 * success in onChanged submits the next one. djh, hw, sendNo, index and goodsList are shared
 * across these callbacks and must stay consistent between them.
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
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.task_agv.R
import com.zalrivik.task_agv.adapter.OutingAdapter
import com.zalrivik.task_agv.database.ResponseParser
import com.zalrivik.task_agv.model.DocumentLine
import com.zalrivik.task_agv.presenter.AgvTaskPresenter3
import com.zalrivik.task_agv.ui.callback.JsonReplyHandler
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast
import kotlinx.android.synthetic.main.activity_automatic_outgoing.*
import org.json.JSONArray

/**
 * 自动出库
 */
class AutomaticOutgoingActivity : BaseActivity(), View.OnClickListener, JsonReplyHandler {
    /**
     * The presenter is lazy, so it is created and attached on first use. closeMvp detaches it.
     */
    private val presenter: AgvTaskPresenter3 by lazy {
        AgvTaskPresenter3().apply {
            attachView(this@AutomaticOutgoingActivity)
        }
    }

    /**
     * Position in goodsList of the line being submitted. It is reset to 0 by btnZhiXing and
     * advanced in onChanged.
     */
    private var index = 0

    private var adapter: OutingAdapter? = null

    /**
     * The adapter holds this same instance, so the list is changed in place and followed by
     * notifyDataSetChanged, never reassigned.
     */
    private val goodsList: ArrayList<DocumentLine> = arrayListOf()

    private var djh = ""
    private var hw = ""
    private var sendNo = ""

    override fun initView() {
        setToolBar("自动出仓")
        btnZxxz.setOnClickListener(this)
        btnZhiXing.setOnClickListener(this)
        adapter = OutingAdapter(getSelf(), goodsList)
        rv_goods.layoutManager = LinearLayoutManager(this)
        rv_goods.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        rv_goods.adapter = adapter

        // The scan icon is wired only when UserPrefs.isScan is set; otherwise it is hidden.
        if (UserPrefs().isScan) {
            ivScan.setOnClickListener(this)
        } else {
            ivScan.visibility = View.GONE
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_automatic_outgoing
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivScan -> ScanLauncher.startScan(getSelf())
            R.id.btnZxxz -> presenter.loadPickupLocations()
            R.id.btnZhiXing -> {
                sendNo = edSongDa.text.toString()
                // Nothing is sent unless a location is chosen, a destination is entered and goods
                // are loaded. Otherwise the tap is silently ignored.
                if (hw.isNotEmpty() && sendNo.isNotEmpty() && goodsList.size > 0) {
                    index = 0
                    presenter.executeOutbound(hw, sendNo, goodsList[index].spid, goodsList[index].dj_sn, goodsList[index].num, djh)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result that carries no data is dropped before any request code is checked.
        if (data == null) return

        // Request 10 matches the call in onLoaded. It stores djh and hw, shows hw and loads the
        // goods for that pair.
        if (requestCode == 10) {
            djh = data.getStringExtra("djh")
            hw = data.getStringExtra("hw")
            edYunDa.text = hw
            presenter.loadGoods(hw, djh)
        }

        if (ScanLauncher.REQUEST_CODE == requestCode) {
            // The scanned text is trimmed into edSongDa, which btnZhiXing later reads as sendNo.
            val result = data.getStringExtra("result").trim()
            edSongDa.setText(result)
        }
    }

    override fun onLoaded(result: Any) {
        val midFields = ResponseParser().parseDjhList(result, getSelf())
        // The parsed list is passed as the serializable "list" inside the "bundle" extra, together
        // with a title. An empty list only shows a toast.
        if (midFields.size != 0) {
            val options = Bundle()
            options.putSerializable("list", midFields)
            options.putString("title", "选择货位")
            val intent = Intent(this, SelectActivity::class.java)
            intent.putExtra("bundle", options)
            startActivityForResult(intent, 10)
        } else {
            showToast(this, "暂无可选择起运位")
        }
    }

    override fun onSaved(result: Any) {
        goodsList.clear()
        // The new goods replace the previous list rather than being appended to it.
        goodsList.addAll(ResponseParser().parseGoodsList(result, getSelf()))

        adapter?.notifyDataSetChanged()
    }

    override fun onChanged(result: Any) {
        // The reply is re-serialized with Gson and its first object in the first inner array is
        // read. If hasError is true, the method returns without advancing index.
        val jsonArray = JSONArray(Gson().toJson(result))
        val jo = jsonArray.getJSONArray(0).getJSONObject(0)
        if (FieldChecker().hasError(getSelf(), jo, "result")) return

        var message = jo.getString("result")
        // A success removes the accepted line at index, so a later retry resends only the lines
        // left. With 3 lines, the list shrinks to 2, then 1, and the third success empties it and
        // resets the screen. A message without "成功" is only shown, which ends the chain.
        if (message.contains("成功")) {
            goodsList.removeAt(index)
            adapter?.notifyDataSetChanged()
            // 逐条提交商品，全部成功后清空界面
            if (index < goodsList.size) {
                presenter.executeOutbound(hw, sendNo, goodsList[index].spid, goodsList[index].dj_sn, goodsList[index].num, djh)
                return
            } else {
                // All selection state is cleared, so the next run must choose a location and send
                // number again.
                edSongDa.setText("")
                edYunDa.text = ""
                hw = ""
                sendNo = ""
                djh = ""
                goodsList.clear()
                adapter?.notifyDataSetChanged()
                // On the final success, the server's message is replaced by a fixed toast text.
                message = "开始执行出库"
            }
        }
        showToast(this, message)
    }

    override fun closeMvp() {
        presenter.detachView()
    }

    override fun loading() {
        CommonDialog.showLoading(getSelf())
    }

    override fun error(errorCode: Int, error_msg: String) {
        showToast(this, error_msg)
    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }
}
