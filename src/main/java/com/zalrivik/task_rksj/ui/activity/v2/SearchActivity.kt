/*
 * Looks up bills for the code passed in as the djbh extra and opens RkOrderActivity for the chosen
 * bill. initView opens a TaskDao and asks the presenter to search. onPageLoaded jumps straight on
 * when exactly one bill matches, and otherwise shows all matches in a table whose row click does
 * the same. Before jumping, the bill is recorded in the TaskDao with a summary line, and the
 * activity finishes so that back skips this screen.
 */
package com.zalrivik.task_rksj.ui.activity.v2

import android.content.Intent
import com.google.gson.Gson
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.CharUtils
import com.zalrivik.task_rksj.R
import com.zalrivik.task_rksj.helper.TaskDao
import com.zalrivik.task_rksj.presenter.ShelvingPresenter
import com.zalrivik.task_rksj.ui.activity.RkOrderActivity
import com.zalrivik.task_rksj.ui.callback.RksjSubmitCallback
import com.zalrivik.ui.locktableview.LockItem
import com.zalrivik.ui.util.Feedback
import com.zalrivik.ui.dialog.CommonDialog
import kotlinx.android.synthetic.main.activity_search2.*
import org.json.JSONArray

class SearchActivity : BaseActivity(), RksjSubmitCallback {

    private val presenter: ShelvingPresenter by lazy { ShelvingPresenter().also { it.attachView(this@SearchActivity) } }
    private var orderCode: String = ""
    /**
     * Opened in initView and closed in closeMvp; the ?.run calls skip recording while it is null.
     */
    private var callback: TaskDao? = null
    private val rows = ArrayList<LockItem>()

    override fun getLayoutId(): Int = R.layout.activity_search2

    override fun initView() {
        setToolBar("上架单据")
        orderCode = intent.getStringExtra("djbh")
        callback = TaskDao().open()

        val tableStyler = com.alrabex.david.form.util.TableStyler()
        tableStyler.applyTableStyle(this, st_order.getConfig())

        // The result arrives in onPageLoaded; a failure reaches error instead.
        presenter.searchBill(orderCode)
    }

    override fun onPageLoaded(any: Any) {
        // An empty result ([]) shows a message naming the searched code.
        if (any.toString() == "[]") {
            msv.showEmptyMessage("单号：$orderCode,未检索到相关信息")
            return
        }
        rows.clear()
        //设置头部
        val titles = ArrayList<LockItem>()
        titles.add(LockItem("erp单号"))
        titles.add(LockItem("件数"))
        titles.add(LockItem("状态"))
        titles.add(LockItem("单位名称"))
        titles.add(LockItem("单号"))
        titles.add(LockItem("日期"))
        rows.add(LockItem(titles))
        // The payload is serialized with Gson, and only its first element is read, as the array of
        // matching bills.
        val jsonArray = JSONArray(Gson().toJson(any)).getJSONArray(0)
        // With exactly one match the table is skipped: a sound plays, the bill is recorded, and
        // RkOrderActivity opens with the bill number stripped of spaces and line breaks.
        if (jsonArray.length() == 1) {
            Feedback.playSound(self)
            val jsonObject = jsonArray.getJSONObject(0)
            val djbh = CharUtils.removeSpaceAndWrap(jsonObject.optString("单据编号"))
            callback?.run {
                // The summary joins unit name, ERP number, piece count and status. optString gives
                // empty text for a missing field, while getString on 单位名称 throws if that field is
                // absent.
                addDjHzRecord(
                    djbh, "${jsonObject.getString("单位名称")},erp单号："
                            + "${jsonObject.optString("ERP单号")},件数："
                            + "${jsonObject.optString("件数")}"
                            + ",状态：${jsonObject.optString("状态")}"
                )
            }
            val intent = Intent(this, RkOrderActivity::class.java)
                .putExtra("ordercode", djbh)
                .putExtra("activity", true)
            startActivity(intent)
            finish()
        } else {
            val data = com.alrabex.david.form.util.JsonParser.parseJson(jsonArray.toString())
            val table = com.alrabex.david.form.data.table.TableData.create("明细", data)
            table.setOnRowClickListener(object : com.alrabex.david.form.data.table.TableData.OnRowClickListener<Any> {
                override fun onClick(column: com.alrabex.david.form.data.column.Column<Any>?, value: Any?, col: Int, row: Int) {
                    // row indexes data directly, and each entry is read as a map keyed by the JSON
                    // field names.
                    val item = data[row] as LinkedHashMap<String, Any>
                    val djbh = CharUtils.removeSpaceAndWrap(item["单据编号"].toString())
                    callback?.run {
                        // Builds the same summary as the single-match branch, except that a
                        // missing key renders as the text null.
                        addDjHzRecord(
                            djbh, "${item["单位名称"]},erp单号："
                                    + "${item["ERP单号"]},件数："
                                    + "${item["件数"]}"
                                    + ",状态：${item["状态"]}"
                        )
                    }
                    val intent = Intent(this@SearchActivity, RkOrderActivity::class.java)
                        .putExtra("ordercode", djbh)
                        .putExtra("activity", true)
                    startActivity(intent)
                    // Both branches finish after starting RkOrderActivity, so this screen leaves
                    // the back stack.
                    finish()
                }
            })
            st_order.setTableData(table)
            val columns = table.columns
            if (columns.size > 0) {
                val column = columns[0]
                column.isFirstColumn = true
            }
        }
    }

    override fun onPageFailed(any: Any) {
    }

    override fun closeMvp() {
        presenter.detachView()
        // Releases the TaskDao opened in initView.
        callback?.close()
    }

    override fun loading() {
        CommonDialog.showLoading(self)
    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }

    override fun error(code: Int, error_msg: String) {
        // Errors replace the content with the message in the state view rather than showing a
        // toast.
        msv.showError(error_msg)
    }

}
