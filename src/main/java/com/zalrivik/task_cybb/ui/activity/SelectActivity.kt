/*
 * Shows key/value pairs passed in through the launching Intent. When one is tapped, it saves that
 * key and value to UserPrefs and closes with result code 10.
 */
package com.zalrivik.task_cybb.ui.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.task_cybb.R
import com.zalrivik.task_cybb.adapter.SelectAdapter
import com.zalrivik.ui.bean.DetailItem
import kotlinx.android.synthetic.main.activity_select.*

class SelectActivity : BaseActivity() {

    //注销MVP框架
    override fun closeMvp() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_select
    }

    override fun initView() {
        val bundle = this.intent
        val bundleExtras = bundle.extras
        var list:ArrayList<DetailItem> = arrayListOf()
        // Without extras, the list stays empty and no toolbar title is set. With extras, the
        // "list" entry is cast directly to ArrayList<DetailItem>.
        if (null != bundleExtras) {
            val objList = bundleExtras.getSerializable("list")
            list = objList as ArrayList<DetailItem>
            val title = bundleExtras.getString("title")
            setToolBar(title)
        }

        //RecyclerView 的 Adapter
        val selectadapter = SelectAdapter(this, list)
        // The position indexes the same list handed to the adapter. Both values are written before
        // setResult and finish, and the returned Intent carries no extras.
        selectadapter.setItemListener { _, position, _ ->

            val key = list[position].key
            UserPrefs().setReportCkname(key)
            val value = list[position].value
            UserPrefs().setReportCkid(value)

            val intent = Intent()
            setResult(10, intent)
            finish()
        }
        //RecyclerView 的 LayoutManager
        rv_select.layoutManager = LinearLayoutManager(this)
        //RecyclerView 设置 Adapter
        rv_select.adapter = selectadapter

    }

}
