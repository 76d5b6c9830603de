/*
 * Lists unfinished orders handed in by the caller, in one of two modes chosen by the "isoneselect"
 * extra. A tap in single-select mode returns that order and closes the screen. In multi-select
 * mode, taps toggle rows and the delete button removes every checked order from the database.
 * EcpxDbHelper is opened in initView and closed in onDestroy.
 */
package com.zalrivik.task_ecpx.ui.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.task_ecpx.R
import com.zalrivik.task_ecpx.adapter.BoxOrder2Adapter
import com.zalrivik.task_ecpx.adapter.BoxOrderAdapter
import com.zalrivik.task_ecpx.db.EcpxDbHelper
import com.zalrivik.task_ecpx.entity.OrderItem
import com.zalrivik.ui.toast.showToast
import kotlinx.android.synthetic.main.activity_spellbox_order.*

class SpellboxOrderActivity : BaseActivity(), View.OnClickListener{

    override fun getLayoutId(): Int {
        return R.layout.activity_spellbox_order
    }

    override fun closeMvp() {
    }

    private var dao :EcpxDbHelper? = null

    private var adapter : BoxOrderAdapter? = null
    private var adapter2 : BoxOrder2Adapter? = null
    private var boxList = arrayListOf<OrderItem>()

    // Set once from the extra; it decides which adapter is built and whether flbDel is shown.
    private var oneSelect = true

    override fun initView() {
        setToolBar("未完成订单列表")
        val bundle = intent.extras
        val summary = bundle.getString( "summary" )
        oneSelect = bundle.getBoolean("isoneselect")
        boxList = bundle.getSerializable("list") as ArrayList<OrderItem>

        dao = EcpxDbHelper().open()

        if(oneSelect) {
            flbDel.visibility = View.GONE
        }

        for(i in boxList.indices) {
            // Rows whose summary matches the "summary" extra start checked, unless in multi-select
            // mode they still have detail rows; all others start unchecked.
            boxList[i].isCheck = summary.equals(boxList[i].summary) &&
                    (oneSelect || dao!!.countDetails(boxList[i].summary) <= 0)
        }
        if(oneSelect) {
            adapter = BoxOrderAdapter(self, boxList)
            adapter?.setItemListener { data, position, type ->
                run {
                    // The caller receives result code 10 with the tapped OrderItem under
                    // "spellbox"; position and type are ignored.
                    setResult(10, Intent().putExtra("spellbox", data))
                    finish()
                }
            }
            recycleview.layoutManager = LinearLayoutManager(this)
            recycleview.adapter = adapter
        }
        else {
            flbDel.setOnClickListener(this)
            adapter2 = BoxOrder2Adapter(self, boxList)
            adapter2?.setItemListener { data, position, type->
                run {
                    // An order that still has detail rows (countDetails above zero) can never
                    // become checked, so onClick never deletes it.
                    if(dao!!.countDetails(data.summary)<=0){
                        data.isCheck = !data.isCheck
                        boxList[position] = data
                        adapter2?.notifyDataSetChanged()
                    }
                    else{
                        showToast(this,"订单内有数据未提交，无法删除")
                    }
                }
            }

            recycleview.layoutManager = LinearLayoutManager(this)
            recycleview.adapter = adapter2
        }
    }

    // Only flbDel registers this listener, and only in multi-select mode. For each checked order,
    // its details go first by summary and then its summary row. The list is then rebuilt from
    // listUnfinished rather than edited locally.
    override fun onClick(v: View?) {
        for(i in boxList){
            if(i.isCheck){
                dao?.deleteDetailsBySummary(i.summary)
                dao?.deleteSummary(i.summary)
            }
        }
        boxList.clear()
        boxList.addAll(dao!!.listUnfinished() )
        adapter2?.notifyDataSetChanged()
        if(boxList.size == 0 ){
            finish()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        dao?.close()
    }
}
