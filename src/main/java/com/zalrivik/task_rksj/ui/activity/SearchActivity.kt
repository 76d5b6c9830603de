/*
 * Runs a bill search for the "djbh" extra through ShelvingPresenter and reacts to the result in
 * onPageLoaded. When there is exactly one match, it records the order in the local TaskDao cache
 * and opens RkOrderActivity directly. When there are several matches, it fills a six-column lock
 * table, and tapping a row records and opens that order. Both paths finish this activity, so going
 * back lands on the screen that started the search. Errors and loading state come through the
 * RksjSubmitCallback methods.
 */
package com.zalrivik.task_rksj.ui.activity

import android.content.Intent
import android.view.View
import com.google.gson.Gson
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.FieldChecker
import com.zalrivik.basics.utils.TableBuilder
import com.zalrivik.task_rksj.R
import com.zalrivik.task_rksj.helper.TaskDao
import com.zalrivik.task_rksj.presenter.ShelvingPresenter
import com.zalrivik.task_rksj.ui.callback.RksjSubmitCallback
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.locktableview.LockItem
import com.zalrivik.ui.locktableview.LockTableView
import com.zalrivik.ui.util.Feedback
import kotlinx.android.synthetic.main.activity_search.*
import org.json.JSONArray

class SearchActivity : BaseActivity(), RksjSubmitCallback {

    /**
     * Created lazily and attached to this activity on first access, which is the searchBill call
     * at the end of initView.
     */
    private val presenter by lazy { ShelvingPresenter().apply { attachView(this@SearchActivity) } }
    private var searchNo = "" //检索的编号
    private val resultRows = arrayListOf<LockItem>()
    private var lockTableView: LockTableView? = null
    /**
     * Receives addDjHzRecord entries for the chosen orders. It is closed together with the
     * presenter in closeMvp.
     */
    private var orderPresenter: TaskDao? = null //缓存检索的数据

    override fun closeMvp() {
        presenter.detachView()
        orderPresenter?.close()
    }

    override fun getLayoutId(): Int = R.layout.activity_search

    override fun initView() {
        setToolBar("上架单据")
        searchNo = intent.getStringExtra("djbh")
        orderPresenter = TaskDao().open()
        // Rows follow the header order erp code, count, status, unit name, order code, date. So
        // index 4 is the order code that gets opened, and index 3 starts the stored summary.
        lockTableView = TableBuilder().build(contentView, resultRows, object : LockTableView.OnClickListener {
            override fun onTableItemClick(view: View?, pos: Int) {
                Feedback.playSound(getSelf())
                resultRows.let {
                    val lockItem = it[pos]
                    orderPresenter?.addDjHzRecord(
                            lockItem.lockEntity[4].name,
                            lockItem.lockEntity[3].name +
                                    ",erp单号：${lockItem.lockEntity[0].name}" +
                                    ",件数：${lockItem.lockEntity[1].name}" +
                                    ",状态：${lockItem.lockEntity[2].name}"
                    )
                }
                val intent = Intent(this@SearchActivity, RkOrderActivity::class.java)
                intent.putExtra("ordercode", resultRows[pos].lockEntity[4].name)
                        .putExtra("activity", true)
                startActivity(intent)
                finish()
            }
        })
        presenter.searchBill(searchNo)
    }

    override fun onPageLoaded(any: Any) {
        // A result that serialises as "[]" shows only the empty message and leaves the table
        // untouched.
        if (any.toString() == "[]") {
            msv.showEmptyMessage("单号：$searchNo,未检索到相关信息")
        } else {
            resultRows.clear()
            // The header row goes in first, so data rows always start at index 1.
            val firsts = arrayListOf<LockItem>()
            firsts.add(LockItem("erp单号"))
            firsts.add(LockItem("件数"))
            firsts.add(LockItem("状态"))
            firsts.add(LockItem("单位名称"))
            firsts.add(LockItem("单号"))
            firsts.add(LockItem("日期"))
            resultRows.add(LockItem(firsts))
            // Gson turns the result into a JSONArray, and its first element is taken as the order
            // list, so the payload must be a nested array.
            val jsonArray = JSONArray(Gson().toJson(any))
            val itemArray = jsonArray.getJSONArray(0)
            // The field check runs only on the first order. When it returns true, nothing is shown
            // or opened.
            if (itemArray.length() > 0) {
                if (FieldChecker().checkFields(
                                getSelf(),
                                itemArray.getJSONObject(0),
                                "dwmch",
                                "djbh",
                                "rq"
                        )
                )
                    return
            }
            // With one match the table is skipped. The order is stored with a summary such as
            // "unit,erp单号：A,件数：3,状态：B" and opened at once. Missing erpbillcode, zhjs or zt fields
            // become empty strings through optString.
            if (itemArray.length() == 1) {
                Feedback.playSound(getSelf())
                val jsonObject = itemArray.getJSONObject(0)
                val orderCode = jsonObject.getString("djbh")
                orderPresenter?.addDjHzRecord(
                        orderCode,
                        jsonObject.getString("dwmch") +
                                ",erp单号：${jsonObject.optString("erpbillcode")}" +
                                ",件数：${jsonObject.optString("zhjs")}" +
                                ",状态：${jsonObject.optString("zt")}"
                )
                val intent = Intent(this, RkOrderActivity::class.java)
                intent.putExtra("ordercode", orderCode)
                        .putExtra("activity", true)
                startActivity(intent)
                finish()
            } else {
                // Each order becomes one row in the header's column order. Every value except the
                // date is trimmed.
                for (i in 0 until itemArray.length()) {
                    val item = itemArray.getJSONObject(i)
                    val modelItem = arrayListOf<LockItem>()
                    modelItem.add(LockItem(item.optString("erpbillcode").trim()))
                    modelItem.add(LockItem(item.optString("zhjs").trim()))
                    modelItem.add(LockItem(item.optString("zt").trim()))
                    modelItem.add(LockItem(item.optString("dwmch").trim()))
                    modelItem.add(LockItem(item.optString("djbh").trim()))
                    modelItem.add(LockItem(item.optString("rq")))
                    resultRows.add(LockItem(modelItem))
                }
                // The header always takes one row, so a size of 1 means no orders, for example an
                // empty inner array. Three orders give a size of 4 and show the table.
                if (resultRows.size > 1) {
                    msv.showContent()
                    lockTableView?.setData(resultRows)
                } else {
                    msv.showEmptyMessage("单号：$searchNo,未检索到相关信息")
                }
            }
        }
    }

    override fun onPageFailed(any: Any) {
    }

    /**
     * Errors replace the content area with the message text. loading and stopLoad show and dismiss
     * the shared loading dialog.
     */
    override fun error(code: Int, errorMsg: String) {
        msv.showError(errorMsg)
    }

    override fun loading() {
        CommonDialog.showLoading(getSelf())
    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }

}
