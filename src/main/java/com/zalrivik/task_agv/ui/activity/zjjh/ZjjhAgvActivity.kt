/*
 * Lists the shelves the AGVs have brought to this user's picking bench (the AGV_SHJ rows that
 * ZjjhActivity keeps) and hands the tapped shelf's jwh back to ZjjhActivity, which searches it.
 */
package com.zalrivik.task_agv.ui.activity.zjjh

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.task_agv.R
import com.zalrivik.task_agv.adapter.ZjjhAgvAdapter
import com.zalrivik.task_agv.database.ShelfDao
import com.zalrivik.task_agv.model.AgvTaskRequest
import kotlinx.android.synthetic.main.activity_select_sj_jwh_v2.*

class ZjjhAgvActivity : BaseActivity(), (AgvTaskRequest, Int, Int) -> Unit {
    override fun getLayoutId(): Int = R.layout.activity_select_sj_jwh_v2

    override fun initView() {
        setToolBar("AGV货架")
        val dao = ShelfDao().open()
        val shelves = dao.queryAll()
        dao.close()
        rv_tp.layoutManager = LinearLayoutManager(this)
        rv_tp.adapter = ZjjhAgvAdapter(this, shelves).apply { setItemListener(this@ZjjhAgvActivity) }
        if (shelves.isEmpty()) msv_tp.showEmptyMessage("没有到达的货架") else msv_tp.showContent()
    }

    override fun invoke(agv: AgvTaskRequest, position: Int, index: Int) {
        setResult(RESULT_OK, Intent().putExtra("jwh", agv.jwh))
        finish()
    }

    override fun closeMvp() {}
}
