/*
 * Shows the details of one goods record from the caller. initView reads the ReviewGoods stored
 * under the "bean" extra and writes its customer, address, name, barcode, line, maker, batch, spec
 * and pack count into labelled text views.
 */
package com.zalrivik.task_wfsm.ui.activity

import android.annotation.SuppressLint

import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.task_wfsm.R
import com.zalrivik.task_wfsm.bean.ReviewGoods
import kotlinx.android.synthetic.main.activity_external_review_details.*

class ExternalReviewDetailsActivity:BaseActivity() {
    override fun closeMvp() {

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_external_review_details
    }

    @SuppressLint("SetTextI18n")
    override fun initView() {
        setToolBar("明细")

        // The caller must put a ReviewGoods under "bean". If the extra is missing or has another
        // type, the cast throws and the screen cannot open.
        val bean = intent.extras.getSerializable("bean") as ReviewGoods
        tvERDCustomer.text = "客户名：　"+bean.dwmch
        tvERDLocation.text = "客户地址："+bean.dzhdh
        tvERDName.text="名称：　　"+bean.spmch
        tvERDTm.text="条码：　　"+bean.bqtm
        tvERDLine.text="线路：　　"+bean.rdline
        tvERDSCCJ.text="厂家：　　"+bean.shengccj
        tvERDPH.text="批号：　　"+bean.pihao
        tvERDGG.text="规格：　　"+bean.shpgg+"　包装数量："+bean.baozhshl

    }
}
