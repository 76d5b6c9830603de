/*
 * Shows the strings from the serializable "list" extra and returns the chosen one to the caller.
 * Picking an item sets result code 10 with the name under "hwbh" and finishes. This screen has no
 * presenter, so closeMvp is empty.
 */
package com.zalrivik.task_rksj.ui.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.task_rksj.R
import com.zalrivik.task_rksj.adapter.SelectAdapter

class SelectActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_select

    override fun initView() {
        // Starts as an empty list, so the adapter still gets a list when the Intent carries no
        // extras.
        var list = arrayListOf<String>()
        val extras = intent.extras
        if (extras != null) {
            val serializable = extras.getSerializable("list")
            list = serializable as ArrayList<String>
        }
        setToolBar("选择架位号")
        val adapter = SelectAdapter(this, list)
        adapter.setItemListener { name, _, _ ->
            setResult(10, Intent().putExtra("hwbh", name))
            finish()
        }
        val rvSelect = findViewById<RecyclerView>(R.id.rv_select)
        rvSelect.layoutManager = LinearLayoutManager(this)
        rvSelect.adapter = adapter
    }

    override fun closeMvp() {
    }

}
