/*
 * Shows the lines of one loading order, lets the user filter them by ERP number and open a scan
 * screen per line, and allows submission only when every expected code is scanned. The presenter's
 * query result comes back through showOptionsSaved, which rebuilds both lists and sums the
 * expected count. The scanned count is read from JgmDao under the key in title, and is read again
 * in onRestart after the scan screen closes. Scan events from the event bus mark matching rows,
 * and submitting sends the order number plus a typed handover name to confirmLoadOrder.
 */
package com.zalrivik.task_ysgl.ui.activity.zcqr

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.constant.RefreshState
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.EventMessage
import com.zalrivik.basics.utils.RefreshHelper
import com.zalrivik.task_ysgl.R
import com.zalrivik.task_ysgl.bean.DispatchRecord
import com.zalrivik.task_ysgl.adapter.ZcMxAdapter
import com.zalrivik.task_ysgl.popup.JgmDao
import com.zalrivik.task_ysgl.presenter.LoadingOrderPresenter
import com.zalrivik.task_ysgl.ui.callback.ExpressOptionView
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast
import kotlinx.android.synthetic.main.activity_entrucking_details.*
import org.greenrobot.eventbus.Subscribe
import org.json.JSONArray

/**
 * Also acts as the adapter's item callback through the function type it implements, receiving the
 * tapped record, its position and a button id.
 */
class EntruckingDetailsActivity : BaseActivity(), (DispatchRecord, Int, Int) -> Unit, View.OnClickListener, ExpressOptionView {
    private val presenter by lazy {
        LoadingOrderPresenter().apply { attachView(this@EntruckingDetailsActivity) }
    }
    private lateinit var adapter_a: ZcMxAdapter
    /**
     * Expected code total, the sum of every line's zjs; it stays 0 until the first query result
     * arrives.
     */
    private var should_scan = 0
    /**
     * Codes already stored for this order in JgmDao, counted under the title key.
     */
    private var scanned_num = 0
    private lateinit var helper: JgmDao
    private var djbh = ""
    /**
     * The filtered list is the one the adapter holds, so filtering and rebuilding must change this
     * same instance rather than replace it.
     */
    private val listItemsFil = ArrayList<DispatchRecord>()
    /**
     * Full unfiltered result, kept so each search can start again from all lines.
     */
    private val listItems = ArrayList<DispatchRecord>()
    // key under which the scanned codes of this order are stored
    private var title = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_entrucking_details
    }

    override fun initView() {
        val helper = RefreshHelper()
        helper.setRefreshLayout(srl_entrucking_d)
        setToolBar("装车确认")
        this.helper = JgmDao().open()
        // Order number from the launching intent; it is used in the storage key and in every
        // presenter call.
        djbh = intent.getStringExtra("djbh")
        title="装车扫码确认"+djbh
        scanned_num = this.helper.countByType(title)
        btn_electornic_submit.setOnClickListener(this)
        adapter_a = ZcMxAdapter(this, listItemsFil)
        adapter_a.setItemListener(this)
        rv_entruking.layoutManager = LinearLayoutManager(this)
        rv_entruking.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        rv_entruking.adapter = adapter_a
        srl_entrucking_d.setOnRefreshListener(object : com.scwang.smartrefresh.layout.listener.OnRefreshListener {
            override fun onRefresh(p0: com.scwang.smartrefresh.layout.api.RefreshLayout) {
                presenter.queryLoadOrderDetail(djbh)
            }

        })
        srl_entrucking_d.autoRefresh()


        et_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            // Filters in place on each keystroke, keeping only records whose erpdh contains the
            // typed text; for example "12" keeps "A123" and drops "B45".
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if (p0.isNullOrEmpty()) {
                    listItemsFil.clear()
                    listItemsFil.addAll(listItems)
                    adapter_a.notifyDataSetChanged()
                    return
                }
                listItemsFil.clear()
                for (item in listItems) {
                    if (item.erpdh.contains(p0.toString())) {
                        listItemsFil.add(item)
                    }
                }
                adapter_a.notifyDataSetChanged()
            }
        })
    }

    /**
     * Opens the scan screen for the tapped line, passing both totals and the line's own count and
     * djsn. The local store is closed here because the next screen works with it, and onRestart
     * opens it again.
     */
    override fun invoke(
        select_obj: DispatchRecord,
        position: Int,
        button_id: Int, ) {
        val getData = Bundle()
        getData.putString("djbh", djbh)
        getData.putInt("num", should_scan)
        getData.putInt("ys_num", scanned_num)
        getData.putInt("amount", select_obj.count)
        getData.putString("djsn",select_obj.djsn)
        val intent = Intent(this, EntruckingCodeActivity::class.java)
        intent.putExtra("bundle", getData)
        startActivity(intent)
        helper.closeAll()
    }

    /**
     * Submission is only offered when the counts match exactly; the dialog then calls
     * confirmLoadOrder only when the user confirms.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btn_electornic_submit -> {
                if (scanned_num == should_scan && should_scan > 0) {
                    CommonDialog.showInputDialog(this, "提示", "输入交接人", "提交", { order, data ->
                        if (order == 1) {
                            presenter.confirmLoadOrder(djbh, data)
                        } else {
                            return@showInputDialog
                        }
                    })
                } else {
                    showToast("请在条码全部完成之后提交")
                }

            }
        }
    }

    /**
     * Runs after returning from the scan screen, so the store is reopened and the count and tip
     * text are refreshed with codes scanned there.
     */
    override fun onRestart() {
        super.onRestart()
        helper.closeAll()
        helper =JgmDao().open()
        scanned_num = helper.countByType(title)
        tv_sm_tips.text = "应扫条码数：" + should_scan.toString() + "，已扫条码数：" + scanned_num.toString()
    }

    override fun loading() {
        // The blocking loader is shown only when no pull-to-refresh is in progress; stopLoad
        // checks the same condition to decide which indicator to close.
        if (srl_entrucking_d.state == RefreshState.None) {
            CommonDialog.showLoading(getSelf())
        }
    }

    /**
     * Treated as the end of the order: stored codes under this order's key are deleted and the
     * screen closes.
     */
    override fun showOptionError(any: Any) {
        showToast("装车单已提交")
        helper.deleteByType(title)
        finish()
    }

    /**
     * Marks every visible row whose djsn matches the scanned one; only rows in the filtered list
     * are checked.
     */
    @Subscribe
    fun getEventMsg(event: EventMessage) {
        when (event.type) {
            EventMessage.TYPE_SCAN -> {
                val count = listItemsFil.size
                for (i in 0 until count) {
                    if (listItemsFil[i].djsn == event.djsn) {
                        listItemsFil[i].setFlagged(true)
                    }
                }
                adapter_a.notifyDataSetChanged()
            }
        }
    }

    /**
     * The response is serialised back to JSON and the first element of the outer array is read as
     * the list of lines. Both lists and the expected total are reset first, so repeated refreshes
     * do not add duplicates.
     */
    override fun showOptionsSaved(any: Any) {
        val json = Gson().toJson(any)
        val jsonArray = JSONArray(json)
        val lines = jsonArray.getJSONArray(0)
        listItemsFil.clear()
        listItems.clear()
        should_scan = 0
        for (i in 0 until lines.length()) {
            val line = lines.getJSONObject(i)
            val ytbh = "月台号：" + line.getString("ytbh")
            val zhshl = "整件数：" + line.getString("baozhshl")
            val pxshl = "拼箱数：" + line.getString("pxshl")
            val erpbillcode = "erp单号：" + line.getString("erpbillcode")
            val thfs = "提货方式：" + line.getString("thfs")
            val dwmch = "单位：" + line.getString("dwmch")
            val pdshl = "拼袋数：" + line.getString("pdshl")
            val zjs = "总件数：" + line.getInt("zjs")
            val count = line.getInt("zjs")
            // The trimmed ERP number and the is_zx flag go into the record separately from the
            // labelled display strings.
            val erp = line.getString("erpbillcode").trim()
            val isornot = line.getString("is_zx") == "是"
            val item = DispatchRecord(
                ytbh,
                zhshl,
                pxshl,
                erpbillcode,
                thfs,
                dwmch,
                pdshl,
                zjs,
                count,
                erp,
                isornot)
            // For example, lines with zjs 3 and 5 give should_scan 8.
            should_scan += line.getInt("zjs")
            listItemsFil.add(item)
            listItems.add(item)
        }
        adapter_a.notifyDataSetChanged()
        tv_sm_tips.text = "应扫条码数：" + should_scan.toString() + "，已扫条码数：" + scanned_num.toString()
        // The check should_scan > 0 keeps an empty order with nothing scanned (0 == 0) from
        // prompting for confirmation. If the counts match, a confirm dialog leads to the same
        // handover input as the submit button.
        if (should_scan == scanned_num && should_scan > 0) {
            CommonDialog.showConfirmDialog(this, "扫码完成", "是否确认装车", "提交", "再检查检查",
                { order, _ ->
                    if (order == 1) {
                        CommonDialog.showInputDialog(this, "提示", "输入交接人", "提交", { order, handoverName ->
                            if (order == 1) {
                                presenter.confirmLoadOrder(djbh, handoverName)
                            } else {
                                return@showInputDialog
                            }
                        })
                    }

                })
        }

    }

    override fun showOptions(any: Any) {

    }

    override fun error(errorCode: Int, errorMsg: String) {
        showToast(errorMsg)
    }

    /**
     * Closes whichever indicator was used: the loading dialog, or the refresh layout's own
     * indicator.
     */
    override fun stopLoad() {
        if (srl_entrucking_d.state == RefreshState.None) {
            CommonDialog.dismiss()
        } else {
            srl_entrucking_d.finishRefresh()
        }
    }

    /**
     * Detaches the activity from the presenter, which attached it when it was first used.
     */
    override fun closeMvp() {
        presenter.detachView()
    }

    override fun onDestroy() {
        helper.closeAll()
        super.onDestroy()
    }
}
