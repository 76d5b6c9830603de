/*
 * Shows a lockable table of per-staff figures for a date range and lets the user choose that
 * range. initView sets both dates to today, builds the table around the shared tableRows list and
 * asks the presenter for data. The date dialog's end callback starts a new request. The presenter
 * answers through showStaff, which turns the response into a header row plus one row per entry and
 * hands that same list back to the table. loading, stopLoad and error drive the loading dialog and
 * the status view.
 */
package com.zalrivik.task_cybb.ui.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.DateUtils
import com.zalrivik.basics.utils.FieldChecker
import com.zalrivik.basics.utils.TableBuilder
import com.zalrivik.basics.view.MultipleStatusView
import com.zalrivik.task_cybb.R
import com.zalrivik.task_cybb.presenter.StaffSummaryPresenter
import com.zalrivik.task_cybb.ui.contract.StaffView
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.dialog.doubletime.DateDialog
import com.zalrivik.ui.dialog.doubletime.DateSelectCallback
import com.zalrivik.ui.dialog.doubletime.type.DateTimeType
import com.zalrivik.ui.locktableview.LockItem
import com.zalrivik.ui.locktableview.LockTableView
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date

class StaffActivity : BaseActivity(),
    View.OnClickListener, StaffView,
    LockTableView.OnCellClickListener {

    /**
     * Lazy, so the presenter is created and attached on first use, which is the loadStaffSummary
     * call in initView; closeMvp detaches it.
     */
    private val presenter by lazy { StaffSummaryPresenter().apply { this.attachView(this@StaffActivity) } }

    /**
     * Holds every table row, header first; TableBuilder and setData both receive this same list
     * instance, so showStaff clears and refills it rather than replacing it.
     */
    private val tableRows = ArrayList<LockItem>()

    /**
     * Set to today's date at start, then rewritten in yyyy-MM-dd form by the dialog callbacks;
     * both are passed to every loadStaffSummary call.
     */
    private var startDate: String = ""
    private var endDate: String = ""

    /**
     * Built in two steps: the start callback resets it, and the end callback appends the end date
     * and only then writes it to the view, so the start selection must arrive first.
     */
    private var dateLabel = ""

    private lateinit var lockView: LockTableView

    override fun getLayoutId(): Int {
        return R.layout.activity_staff
    }

    override fun initView() {
        setToolBar("员工汇总")
        startDate = DateUtils.getCurrentDate()
        endDate = startDate
        findViewById<TextView>(R.id.tv_select_date).text = "时间：$startDate\u2000至\u2000$endDate"
        lockView = TableBuilder().build(findViewById<LinearLayout>(R.id.contentView), tableRows, this)
        findViewById<TextView>(R.id.tv_select_date).setOnClickListener(this)
        presenter.loadStaffSummary(startDate, endDate)
    }

    override fun onClick(v: View?) {
        // The dialog opens on the current range; a reload runs only from the end callback, so
        // choosing just a start date changes startDate without fetching.
        DateDialog.show(this@StaffActivity, "开始时间/结束时间", DateUtils.parseDate(startDate), DateUtils.parseDate(endDate), DateTimeType.TYPE_YMD, true, object : DateSelectCallback {
            override fun onStartDateSelected(date: Date) {
                startDate = SimpleDateFormat("yyyy-MM-dd").format(date)
                dateLabel = "时间　　：$startDate"
            }

            override fun onEndDateSelected(date: Date) {
                endDate = SimpleDateFormat("yyyy-MM-dd").format(date)
                dateLabel += "\u2000至\u2000$endDate"
                findViewById<TextView>(R.id.tv_select_date).text = dateLabel
                presenter.loadStaffSummary(startDate, endDate)
            }

        })
    }

    override fun onCellClick(view: View, position: Int) {

    }

    /**
     * Converts the response to JSON through Gson. Example: type entries A and B give a header of
     * the staff column, A, B; each data object then yields its czy value followed by its values
     * under keys A and B, found through the header names.
     */
    override fun showStaff(any: Any) {
        val strResult = Gson().toJson(any)
        val jsonObject = JSONObject(strResult)
        val type = jsonObject.getJSONArray("type") //标题列
        val tableTitle = ArrayList<LockItem>()
        tableTitle.add(LockItem("员工"))
        // A true result from the checker returns here, before tableRows is cleared, so the table
        // already shown stays as it is.
        if (type.length() > 0 && FieldChecker().check(this, type.getJSONObject(0), "type")) return
        tableRows.clear()
        for (i in 0 until type.length()) {
            val name = type.getJSONObject(i).getString("type").trim()
            tableTitle.add(LockItem(name))
        }
        tableRows.add(LockItem(tableTitle))
        //数据
        val data = jsonObject.getJSONArray("data")
        // The header row is already in tableRows at this point; a true result returns without
        // calling setData.
        if (data.length() > 0 && FieldChecker().check(this, data.getJSONObject(0), "czy")) return
        for (i in 0 until data.length()) {
            val dataRow = ArrayList<LockItem>()
            val dataItem = data.getJSONObject(i)
            for (j in 0 until tableTitle.size) {
                if (j == 0) {
                    val value = dataItem.getString("czy").trim()
                    dataRow.add(LockItem(value))
                } else {
                    val name = tableTitle[j].name
                    // getString throws a JSONException if an entry lacks a key named by a header
                    // cell.
                    val value = dataItem.getString(name)
                    dataRow.add(LockItem(value))
                }
            }
            tableRows.add(LockItem(dataRow))
        }
        lockView.setData(tableRows)
    }

    override fun error(errorCode: Int, error_msg: String) {
        findViewById<MultipleStatusView>(R.id.msv_report).showError(error_msg)
    }

    override fun closeMvp() {
        presenter.detachView()
    }

    override fun loading() {
        CommonDialog.showLoading(getSelf())
    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }
}
