/*
 * Shows a read-only list: the serializable list passed under the "list" extra is bound through
 * SpywDhAdapter to a vertical RecyclerView with divider lines between rows.
 */
package com.alrabex.task_spyw.ui.activity

import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import com.alrabex.task_spyw.R
import com.alrabex.task_spyw.adapter.SpywDhAdapter
import com.alrabex.task_spyw.model.GoodsInfo
import com.zalrivik.basics.base.BaseActivity
import kotlinx.android.synthetic.main.activity_spyw_ding_he.*

class SpywDingHeActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_spyw_ding_he

    override fun closeMvp() {

    }

    override fun initView() {
        setToolBar("钉盒明细")

        // The launching screen must put an ArrayList of GoodsInfo under "list"; it goes
        // straight to the adapter without filtering.
        val data = intent.extras!!.getSerializable("list") as ArrayList<GoodsInfo>
        rv_dinghe.layoutManager = LinearLayoutManager(this)
        rv_dinghe.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        rv_dinghe.adapter = SpywDhAdapter(this, data)
    }

}
