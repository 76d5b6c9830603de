/*
 * Shows the GoodsInfo list passed under the "list" extra as a read-only vertical list with
 * dividers, one row per entry through DhAdapter.
 */
package com.zalrivik.task_hwgl.ui.activity

import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.task_hwgl.R
import com.zalrivik.task_hwgl.adapter.DhAdapter
import com.zalrivik.task_hwgl.model.GoodsInfo
import kotlinx.android.synthetic.main.activity_ding_he.*

class DingHeActivity :BaseActivity(){
    override fun closeMvp() {
    }
    override fun getLayoutId(): Int {
        return R.layout.activity_ding_he
    }

    override fun initView() {
        setToolBar("钉盒明细")
        val bundle  = intent.extras
        // The caller must put an ArrayList<GoodsInfo> under "list", otherwise this cast fails when
        // the screen opens.
        val dinghe:ArrayList<GoodsInfo> = bundle.getSerializable("list") as ArrayList<GoodsInfo>

        rv_dinghe.layoutManager = LinearLayoutManager(this)
        rv_dinghe.addItemDecoration(DividerItemDecoration(this,DividerItemDecoration.VERTICAL))
        rv_dinghe.adapter = DhAdapter(this,dinghe)
    }
}
