/*
 * Drives a stocktaking screen that fetches the option lists for type, district and aisle one after
 * another, then the current bills, and shows the bills in a RecyclerView whose rows open a detail
 * screen. Each presenter callback turns its payload into JSON with Gson and reads the first inner
 * array. While first is true, each callback starts the next load, so the order is types,
 * districts, aisles, bills. The filter text views open popup menus built from the fetched lists.
 * The search menu item sends the chosen filters and date range to generateBill.
 */
package com.zalrivik.task_lcpd.ui.activity

import android.content.Intent
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PopupMenu
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.google.gson.Gson
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.FieldChecker
import com.zalrivik.basics.utils.TimeUtil
import com.zalrivik.task_lcpd.R
import com.zalrivik.task_lcpd.adapter.MainAdapter
import com.zalrivik.task_lcpd.model.ContextInfo
import com.zalrivik.task_lcpd.presenter.LcpdFlowPresenter
import com.zalrivik.task_lcpd.ui.view.FlowCheckView
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.dialog.doubletime.DateDialog
import com.zalrivik.ui.dialog.doubletime.DateSelectCallback
import com.zalrivik.ui.dialog.doubletime.type.DateTimeType
import com.zalrivik.ui.toast.showToast
import kotlinx.android.synthetic.main.activity_flow_check.*
import java.text.SimpleDateFormat
import java.util.Date
import org.json.JSONArray

/**
 * The activity implements the three-argument function type itself, so it can be handed to the
 * adapter as the row listener; invoke just forwards to openItem.
 */
class FlowCheckActivity : BaseActivity(), (ContextInfo, Int, Int) -> Unit, View.OnClickListener, FlowCheckView {

    /**
     * The presenter is created and attached on first use, which is the loadInvoiceTypes call in
     * initView.
     */
    private val presenter by lazy { LcpdFlowPresenter().apply { attachView(this@FlowCheckActivity) } }
    private var typePopup: PopupMenu? = null
    private var areaPopup: PopupMenu? = null
    private var channelPopup: PopupMenu? = null
    private lateinit var adapter: MainAdapter
    /**
     * Gates the startup chain: each result callback starts the next load only while this is true,
     * and it turns false once the chain has started the bill load.
     */
    private var first = true

    /**
     * The adapter holds this same list instance, so changing it and then calling
     * notifyDataSetChanged is how the rows get refreshed.
     */
    private val items = arrayListOf<ContextInfo>()
    private val typeList = ArrayList<String>()
    private val areaList = ArrayList<String>()
    private val channelList = ArrayList<String>()

    /**
     * Selected filter values; an empty string means nothing is chosen, and the values go to
     * generateBill as they are.
     */
    private var type = ""
    private var area = ""
    private var channel = ""
    private var startDate = ""
    private var endDate = ""
    /**
     * Built up across the two date-dialog callbacks: the start part first, then the end part is
     * appended.
     */
    private var timeText = ""

    override fun getLayoutId(): Int = R.layout.activity_flow_check

    override fun initView() {
        setToolBar("流程盘点")
        tv_flowcheck_type.setOnClickListener(this)
        tv_flowcheck_time.setOnClickListener(this)
        tv_flowcheck_ck.setOnClickListener(this)
        tv_flowcheck_xd.setOnClickListener(this)
        // Start and end both begin as today, so the default range covers a single day.
        startDate = TimeUtil.getStringDate()
        endDate = startDate
        tv_flowcheck_time.text = "时间　　：$startDate\u2000至\u2000$endDate"

        adapter = MainAdapter(this, items)
        adapter.setItemListener(this)
        rv_lcpd.layoutManager = LinearLayoutManager(this)
        rv_lcpd.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        rv_lcpd.adapter = adapter

        // Starts the startup chain; every later step is triggered from the result callbacks.
        presenter.loadInvoiceTypes(first)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_flowcheck_ck -> {  // 区域
                // With no districts loaded, a tap only requests them again; the popup can open on
                // a later tap once the list is filled.
                if (areaList.size == 0) presenter.loadDistricts(false)
                else {
                    // The popup is built once, from the list as it is at that moment, and then
                    // reused; entries appended to areaList afterwards do not appear in it.
                    if (areaPopup == null) {
                        areaPopup = PopupMenu(this, tv_flowcheck_ck)
                        val menu = areaPopup!!.menu
                        for (i in 0 until areaList.size) {
                            // Group, id and order are all set to i, so the menu keeps the list
                            // order.
                            menu.add(i, i, i, areaList[i])
                        }
                        areaPopup!!.setOnMenuItemClickListener {
                            // The item title is the value itself, so no index lookup is needed.
                            area = it.title as String
                            tv_flowcheck_ck.text = "区域　　　$area"
                            return@setOnMenuItemClickListener true
                        }
                    }
                    areaPopup!!.show()
                }
            }
            R.id.tv_flowcheck_xd -> {  // 巷道
                if (channelList.size == 0) presenter.loadAisles(false)
                else {
                    if (channelPopup == null) {
                        channelPopup = PopupMenu(this, tv_flowcheck_xd)
                        val menu = channelPopup!!.menu
                        for (i in 0 until channelList.size) {
                            menu.add(i, i, i, channelList[i])
                        }
                        channelPopup!!.setOnMenuItemClickListener {
                            channel = it.title as String
                            tv_flowcheck_xd.text = "巷道　　　$channel"
                            return@setOnMenuItemClickListener true
                        }
                    }
                    channelPopup!!.show()
                }
            }
            R.id.tv_flowcheck_type -> {  // 类型
                if (typeList.size == 0) {
                    // The same tap refetches the types and shows the "no type to choose" toast at
                    // once.
                    presenter.loadInvoiceTypes(false)
                    showToast("没有可选择盘点类型")
                } else {
                    if (typePopup == null) {
                        typePopup = PopupMenu(this, tv_flowcheck_type)
                        val menu = typePopup!!.menu
                        for (i in 0 until typeList.size) {
                            menu.add(i, i, i, typeList[i])
                        }
                        typePopup!!.setOnMenuItemClickListener {
                            type = it.title as String
                            tv_flowcheck_type.text = "盘点类型　$type"
                            return@setOnMenuItemClickListener true
                        }
                    }
                    typePopup!!.show()
                }
            }
            R.id.tv_flowcheck_time -> {  // 日期
                // The dialog opens on the current range, which is parsed back from the stored
                // yyyy-MM-dd strings.
                DateDialog.show(this, "开始时间/结束时间", TimeUtil.parseDate(startDate), TimeUtil.parseDate(endDate)
                        , DateTimeType.TYPE_YMD, true, object : DateSelectCallback {
                    override fun onStartDateSelected(date: Date) {
                        startDate = SimpleDateFormat("yyyy-MM-dd").format(date)
                        timeText = "时间　　：$startDate"
                    }

                    override fun onEndDateSelected(date: Date) {
                        endDate = SimpleDateFormat("yyyy-MM-dd").format(date)
                        timeText = "$timeText\u2000至\u2000$endDate"
                        tv_flowcheck_time.text = timeText
                    }
                })
            }
        }
    }

    override fun invoke(info: ContextInfo, position: Int, tag: Int) {
        openItem(info, position, tag)
    }

    override fun showSubmitResult(any: Any) {
        // The payload must serialise to an array whose element 0 is an array of objects; for
        // example [[{"lx":"A"},{"lx":"B"}]] appends A and B to typeList without clearing it.
        val jsonArray = JSONArray(Gson().toJson(any))
        val types = jsonArray.getJSONArray(0)
        for (i in 0 until types.length()) {
            val type = types.getJSONObject(i)
            typeList.add(type.getString("lx"))
        }
        if (!first) {
            if (typeList.size == 0) {
                showToast("没有开票类型")
            }
        }
        if (first) {
            presenter.loadDistricts(first)
        }
    }

    override fun showLocationResult(any: Any) {
        val jsonArray = JSONArray(Gson().toJson(any))
        val location = jsonArray.getJSONArray(0)
        if (location.length() > 0) {
            // When checkFields returns true for the first row, the method returns with nothing
            // added, and the chain does not go on to loadAisles.
            if (FieldChecker().checkFields(this, location.getJSONObject(0), "qy")) return
        }
        for (i in 0 until location.length()) {
            val info = location.getJSONObject(i)
            areaList.add(info.getString("qy"))
        }
        if (!first) {
            if (areaList.size == 0) {
                showToast("没有可盘区域")
            }
        }
        if (first) {
            presenter.loadAisles(first)
        }
    }

    override fun showProductResult(any: Any) {
        val jsonArray = JSONArray(Gson().toJson(any))
        val location = jsonArray.getJSONArray(0)
        if (location.length() > 0) {
            if (FieldChecker().checkFields(this, location.getJSONObject(0), "xiangdao")) return
        }
        for (i in 0 until location.length()) {
            val info = location.getJSONObject(i)
            channelList.add(info.getString("xiangdao"))
        }
        if (!first) {
            if (channelList.size == 0) {
                showToast("没有可盘巷道")
            }
        }
        if (first) {
            // The last step of the startup chain: it loads the bill list once the aisles have
            // arrived.
            presenter.extractBill(first)
            first = false
        }
    }

    override fun showDetailResult(any: Any) {
        val jsonArray = JSONArray(Gson().toJson(any))
        val bills = jsonArray.getJSONArray(0)
        if (bills.length() > 0) {
            // A bill row must carry djbh, name and msg; otherwise the method stops as described
            // for the districts.
            if (FieldChecker().checkFields(this, bills.getJSONObject(0), "djbh", "name", "msg")) return
        }
        for (i in 0 until bills.length()) {
            val bill = bills.getJSONObject(i)
            val info = ContextInfo()
            info.djbh = bill.getString("djbh").trim()
            info.name = bill.getString("name")
            info.msg = bill.getString("msg").replace("|", "\n").replace("\\\\".toRegex(), "　")
            info.qy = bill.getString("qy")
            // Inserting at index 0 reverses the response order and stacks the new rows above the
            // rows already listed, rather than replacing them.
            items.add(0, info)
        }
        // After new bills arrive, all three filters are cleared, so the next search needs a type
        // picked again.
        if (bills.length() > 0) {
            tv_flowcheck_ck.text = "区域　　　"
            tv_flowcheck_xd.text = "巷道　　　"
            tv_flowcheck_type.text = "盘点类型　"
            area = ""
            channel = ""
            type = ""
            showToast("生成新的单据")
            rv_lcpd.scrollToPosition(0)
            adapter.notifyDataSetChanged()
            msv_flowcheck.showContent()
        }
    }

    override fun showError(any: Any) {
        val jsonArray = JSONArray(Gson().toJson(any))
        val bills = jsonArray.getJSONArray(0)
        if (bills.length() > 0) {
            if (FieldChecker().checkFields(this, bills.getJSONObject(0), "djbh", "name", "msg")) return
        }
        // Unlike showDetailResult, this replaces the whole list, and it shows the empty state when
        // no rows come back.
        items.clear()
        for (i in 0 until bills.length()) {
            val bill = bills.getJSONObject(i)
            val info = ContextInfo()
            info.djbh = bill.getString("djbh").trim()
            info.name = bill.getString("name")
            info.msg = bill.getString("msg").replace("|", "\n").replace("\\\\".toRegex(), "　")
            info.qy = bill.getString("qy")
            items.add(0, info)
        }
        adapter.notifyDataSetChanged()
        if (items.size > 0) {
            msv_flowcheck.showContent()
        } else msv_flowcheck.showEmptyMessage("没有数据")
    }

    override fun loading() {
        CommonDialog.showLoading(this)
    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }

    override fun error(errorCode: Int, error_msg: String) {
        showToast(error_msg)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            R.id.item_search -> {
                // Only the type is required; area and channel may be empty strings.
                if (type.isEmpty()) {
                    showToast("未选择盘点类型")
                    return true
                }
                presenter.generateBill(area, channel, startDate, endDate, type)
            }
        }
        // Returns true for every item, handled or not.
        return true
    }

    fun openItem(info: ContextInfo, position: Int, tag: Int) { // 跳转
        // Only name, qy and djbh are passed on, with request code 10; the position and tag are not
        // sent.
        startActivityForResult(Intent(this, FlowCheckDataActivity::class.java)
                .putExtra("name", info.name)
                .putExtra("qy", info.qy)
                .putExtra("djbh", info.djbh), 10)
    }

    override fun onRestart() {
        super.onRestart()
        // Reloads the bill list whenever the activity comes back to the foreground, for example
        // after returning from the detail screen.
        presenter.extractBill(first)
    }

    override fun closeMvp() {
    }
}
