/*
 * Shows shelving documents in a table and lets the user shelve one row at a time. initView styles
 * the table and asks the presenter for the list, and onPageLoaded builds the table from the reply.
 * A click on a row's operate column opens a confirm dialog that submits that row. onPageFailed
 * then shows the returned message and reloads the list. The presenter is attached to this activity
 * on first use and detached in closeMvp.
 */
package com.zalrivik.task_rksj.ui.activity

import com.google.gson.Gson
import com.alrabex.david.form.core.SmartTable
import com.alrabex.david.form.data.column.Column
import com.alrabex.david.form.data.table.TableData
import com.alrabex.david.form.listener.ColumnClickListener
import com.alrabex.david.form.util.JsonParser
import com.alrabex.david.form.util.TableStyler
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.view.MultipleStatusView
import com.zalrivik.task_rksj.R
import com.zalrivik.task_rksj.presenter.ShelvingPresenter
import com.zalrivik.task_rksj.ui.callback.RksjSubmitCallback
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast
import org.json.JSONArray

class KssjActivity: BaseActivity(), RksjSubmitCallback {
    /**
     * Created lazily, so the first call through presenter attaches it to this activity.
     */
    private val presenter by lazy { ShelvingPresenter().apply { attachView(this@KssjActivity) } }
    override fun closeMvp() {
        presenter.detachView()
    }

    override fun error(code: Int, error_msg: String) {
    }

    override fun getLayoutId(): Int = R.layout.activity_search2
    override fun initView() {
        setToolBar("上架单据")

        TableStyler().applyTableStyle(this@KssjActivity,findViewById<SmartTable>(R.id.st_order).config)
        presenter.openQuickShelf("")
    }


    override fun loading() {
        CommonDialog.showLoading(this)
    }

    // Shows the returned message, or a success notice when it is empty, then reloads the list.
    override fun onPageFailed(any: Any) {
        // Gson re-serialises the reply, which must be a nested array; optString returns an empty
        // string when the first object has no msg.
        val array = JSONArray(Gson().toJson(any))
        var msg = array.getJSONArray(0).getJSONObject(0).optString("msg")
        if (msg.isEmpty()){
            msg="上架成功"
        }
        showToast(this,msg)
        presenter.openQuickShelf("")
    }

    override fun onPageLoaded(any: Any) {
        // An empty reply shows the empty message and leaves any earlier table data in place.
        if (any.toString() == "[]"){
            findViewById<MultipleStatusView>(R.id.msv).showEmptyMessage("没有上架信息")
            return
        }
        // The same row list is handed to the click listener, so a clicked row's position indexes
        // the matching entry.
        val data: ArrayList<Any> = JsonParser.parseJson(JSONArray(Gson().toJson(any)).getJSONArray(0).toString())
        val tableData = TableData.create("明细", data)

        val columns = tableData.columns

        // Marks the data's own first column before the operate column is inserted at index 0,
        // which makes the operate column leftmost.
        if (columns.size > 0) {
            val firstColumn = columns[0]
            firstColumn.isFirstColumn = true
        }

        columns.add(0, TableStyler.createOperateColumn(this,"上架",ShelfConfirmListener(data)))

        findViewById<SmartTable>(R.id.st_order).setTableData(tableData)
    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }

    private inner class ShelfConfirmListener(private val items: ArrayList<Any>) : ColumnClickListener<Any> {
        override fun onClick(column: Column<Any>?, value: String?, t: Any?, position: Int) {
            // Each row must be a LinkedHashMap keyed by column title, because the names and submit
            // values are read by those keys.
            val item=items[position]as LinkedHashMap<String, Any>
            CommonDialog.showConfirmDialog(this@KssjActivity,"上架","请确认是否上架【${item["商品名称"]}】","取消","上架"){code,_->
                if (code==1){
                    presenter.submitQuickShelfDetail(item["单据编号"].toString(),item["单据行号"].toString(),item["架位号"].toString(),item["数量"].toString())
                }
            }
        }
    }

}
