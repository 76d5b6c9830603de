/*
 * Collects pack records into a list and submits them together. A keyword from the search button,
 * the keyboard's done key or a scan result goes to CargoPresenter.queryGoods. The presenter answers
 * through onInfoLoaded, which asks the user to confirm before adding the record, or through error.
 * Tapping a row removes it via invoke. Submit joins the listed spids into one string for
 * submitOrder, and onInfoSaved then shows the reply message and resets both the list and the
 * keyword.
 */
package com.zalrivik.task_ysgl.ui.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.google.gson.Gson
import com.pdazxing.ScanLauncher
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.InputUtils
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.task_ysgl.R
import com.zalrivik.task_ysgl.bean.ShipRecord
import com.zalrivik.task_ysgl.adapter.TcAdapter
import com.zalrivik.task_ysgl.presenter.CargoPresenter
import com.zalrivik.task_ysgl.ui.callback.ExpressInfoCallback
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast
import kotlinx.android.synthetic.main.activity_ziti.*

import org.json.JSONArray

/**
 * 打包拖车
 */
class DbTcActivity : BaseActivity(), (ShipRecord, Int, Int) -> Unit, View.OnClickListener,
    ExpressInfoCallback {
    /**
     * Row callback from TcAdapter, registered in initView. position is the row index, and type is
     * not used.
     */
    override fun invoke(obj: ShipRecord, position: Int, type: Int) {
        items.removeAt(position)
        mAdapter.notifyDataSetChanged()
        if (items.isEmpty()) msv_ziti.showEmpty(R.mipmap.no_goods, "请搜索商品")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ziti
    }

    /**
     * 解析查询到的打包信息，确认后加入列表
     */
    override fun onInfoLoaded(any: Any) {
        // The result is serialized again with Gson and parsed as a JSON array, so it must be
        // list-shaped. Only the first element is read, and an empty array makes getJSONObject
        // throw.
        val jsonArr = JSONArray(Gson().toJson(any))
        val obj = jsonArr.getJSONObject(0)
        val spid = obj.optString("spid").trim()//打包编号
        val jwh = obj.optString("jwh").trim()//架位号
        val dwmc = obj.optString("dwmc").trim()//单位名称
        val riqi = obj.optString("riqi").trim()//日期
        val shijian = obj.optString("shijian").trim()//时间
        val daBaoBean =ShipRecord(spid,jwh,dwmc,riqi,shijian)

        // Nothing is added until the user picks the second button. No duplicate check is made, so
        // confirming the same record twice lists it twice.
        CommonDialog.showConfirmDialog(
            getSelf(),
            "打包信息", "打包编号：${daBaoBean.spid}\n架位号:${daBaoBean.jwh}\n单位名称:${daBaoBean.dwmc}\n打包时间:${daBaoBean.date} ${daBaoBean.time}",
            "取消", "添加"
        ) { i, _ ->
            if (i == 1) {//添加
                items.add(daBaoBean)
                mAdapter.notifyDataSetChanged()
                msv_ziti.showContent()
            }
        }

    }

    /**
     * 显示返回信息并清空列表
     */
    override fun onInfoSaved(any: Any) {
        val jsonArr = JSONArray(Gson().toJson(any))
        val obj = jsonArr.getJSONObject(0)
        val msg = obj.optString("msg").trim()
        showToast(msg)
        // The list and keyword are reset only here. error just shows a toast, so the list survives
        // a failed submit.
        items.clear()
        keyword = ""
        mAdapter.notifyDataSetChanged()
        msv_ziti.showEmpty(R.mipmap.no_goods, "请搜索商品")
    }

    override fun error(code: Int, error_msg: String) {
        showToast(error_msg)
    }


    private lateinit var mAdapter: TcAdapter
    /**
     * Holds the last search term, and is reused on submit to build the comma-joined spid string.
     */
    private var keyword: String = ""
    private val items = ArrayList<ShipRecord>()
    override fun initView() {
        setToolBar("打包拖车")
        btn_tijiao.text = "提交"
        mAdapter = TcAdapter(getSelf(), items)
        mAdapter.setItemListener(this)
        rv_ziti.layoutManager = LinearLayoutManager(this)
        rv_ziti.adapter = mAdapter
        msv_ziti.showEmpty(R.mipmap.no_goods, "请搜索商品")



        btn_search.setOnClickListener(this)
        btn_tijiao.setOnClickListener(this)
        // The scan icon is active only when UserPrefs enables scanning; otherwise it is hidden.
        if (UserPrefs().isScan()) iv_scan.setOnClickListener(this)
        else iv_scan.visibility = View.GONE

        InputUtils.setOnDoneListener(ed_search, object : InputUtils.ActionCallback {
            override fun onAction() {
                keyword = ed_search.text.toString().trim()
                presenter.queryGoods(keyword)
            }
        }
        )
    }

    /**
     * Created on first use. Creating it attaches this activity as the view, so presenter callbacks
     * arrive here.
     */
    private val presenter: CargoPresenter by lazy {
        CargoPresenter().apply {
            attachView(this@DbTcActivity)
        }
    }

    override fun closeMvp() {
        presenter.detachView()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reacts only to request code 110 with non-null data. It takes the "result" extra as the
        // keyword and queries straight away.
        if (110 == requestCode && data != null) {
            //处理扫描结果
            keyword = data.getStringExtra("result").trim()
            presenter.queryGoods(keyword)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_scan -> ScanLauncher.startScan(getSelf())
            R.id.btn_search -> {
                keyword = ed_search.text.toString().trim()
                presenter.queryGoods(keyword)
            }
            R.id.btn_tijiao -> {
                // Each spid gets a leading comma, so the spids "P1" and "P2" give ",P1,P2".
                if(items.size>0) {
                    keyword = ""
                    for (element in 0 until items.size) {
                        keyword += "," + items[element].spid
                    }
                    presenter.submitOrder(keyword)
                }else{
                    showToast("没有订单可提交")
                }
            }
        }
    }

    override fun loading() {
        CommonDialog.showLoading(getSelf())
    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }
}
