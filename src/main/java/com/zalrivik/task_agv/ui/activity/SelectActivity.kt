/*
 * Shows a list of DocumentLine items passed in a bundle under "list", under a toolbar title taken
 * from "title", and returns the tapped row to the caller. The title string also acts as the mode.
 * For one title it returns djh and hw as extras, and for the other it returns the whole line
 * serialized under "accep". The activity is the adapter's item listener through its function type,
 * and invoke forwards to onItemChosen.
 */
package com.zalrivik.task_agv.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.task_agv.R
import com.zalrivik.task_agv.adapter.SelectAdapter
import com.zalrivik.task_agv.model.DocumentLine
import kotlinx.android.synthetic.main.activity_select.*

class SelectActivity : BaseActivity(), (DocumentLine, Int, Int) -> Unit {

    override fun closeMvp() {
    }

    // Without a bundle it stays empty, so onItemChosen matches neither title and just finishes
    // without setting a result.
    private var title: String = ""
    private var items: ArrayList<DocumentLine> = arrayListOf()
    private lateinit var mAdapter: SelectAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_select
    }

    override fun initView() {
        val bundle = intent.getBundleExtra("bundle")
        if (bundle != null) {
            items = bundle.getSerializable("list") as ArrayList<DocumentLine>
            title = bundle.getString("title")
        }
        setToolBar(title)

        mAdapter = SelectAdapter(getSelf(), items)
        mAdapter.setItemListener(this)
        rv_select.layoutManager = LinearLayoutManager(this)
        rv_select.adapter = mAdapter
    }

    // Both branches use result code 10. The caller tells them apart by its request code. The
    // returned line is looked up as items[row].
    fun onItemChosen(item: DocumentLine, row: Int, action: Int) {
        when (title) {
            "选择货位" -> {
                val data = Intent().putExtra("djh", items[row].djh).putExtra("hw", items[row].hw)
                setResult(10, data)
            }
            "选择商品" -> {
                val data = Bundle()
                data.putSerializable("accep", items[row])
                setResult(10, Intent().putExtras(data))
            }
        }
        finish()
    }

    override fun invoke(item: DocumentLine, row: Int, action: Int) {
        onItemChosen(item, row, action)
    }
}
