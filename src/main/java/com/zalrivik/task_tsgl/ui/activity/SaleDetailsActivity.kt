/*
 * Shows the string list passed in the launching intent, under a toolbar titled from the same
 * extras.
 */
package com.zalrivik.task_tsgl.ui.activity

import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.task_tsgl.R
import com.zalrivik.task_tsgl.adapter.DetailsAdapter
import kotlinx.android.synthetic.main.activity_sale_details.*

class SaleDetailsActivity : BaseActivity() {

    private var valueList: ArrayList<String> = ArrayList()

    override fun getLayoutId(): Int {
        return R.layout.activity_sale_details
    }

    override fun initView() {

        // The intent must carry extras holding "title" and a serializable ArrayList<String> under
        // "value"; the !! throws when there are no extras.
        var bundle = intent.extras
        var title = bundle!!.getString("title")
        setToolBar(title)

        valueList = bundle.getSerializable("value") as ArrayList<String>

        // Each value gets its own row in a vertical list with dividers between rows.
        rv_details.layoutManager = LinearLayoutManager(this)
        rv_details.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        rv_details.adapter = DetailsAdapter(this, valueList)
    }

    override fun closeMvp() {
    }
}
