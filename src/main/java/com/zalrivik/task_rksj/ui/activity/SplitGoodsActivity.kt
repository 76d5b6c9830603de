/*
 * Splits one put-away line over several shelf locations (上架明细分配), opened from
 * RkOrderDetailsActivity with the line's extras. A location is typed, scanned or chosen from the
 * server's candidates (SelectActivity), then assigned with a quantity; an automated-store location
 * (is_liku y) also asks for a tray. Each assigned part is kept in the local split table and listed;
 * tapping one removes it. 完成分配 needs the parts to add up to the line's quantity (and, for a
 * supervised line, the supervision codes scanned per location), confirms with the server and marks
 * the line done.
 */
package com.zalrivik.task_rksj.ui.activity

import android.content.ContentValues
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.EditText
import android.widget.TextView
import com.google.gson.Gson
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.DateUtils
import com.zalrivik.basics.utils.FieldChecker
import com.zalrivik.task_rksj.R
import com.zalrivik.task_rksj.adapter.SelectAdapter
import com.zalrivik.task_rksj.helper.SpliteEditDialog
import com.zalrivik.task_rksj.helper.TaskDao
import com.zalrivik.task_rksj.model.TaskItem
import com.zalrivik.task_rksj.presenter.SplitPresenter
import com.zalrivik.task_rksj.ui.callback.RksjCallback
import com.zalrivik.task_rksj.ui.callback.RksjQueryCallback
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast
import org.json.JSONArray

/**
 * The local split table is the only record of assigned parts until finishing, so the list survives
 * leaving and reopening the screen for the same order and line.
 */
class SplitGoodsActivity : BaseActivity(), RksjQueryCallback {

    /**
     * Presenter answers come back through the RksjQueryCallback methods: showShelfLocations,
     * onLocationAssigned, onTrayAllocated and onAllocationFinished.
     */
    private val presenter by lazy { SplitPresenter().also { it.attachView(this) } }
    /**
     * Opened in initView and closed in closeMvp, so it must not be used after the screen is torn
     * down.
     */
    private lateinit var dbHelper: TaskDao
    private var orderCode = ""
    private var djSn = ""
    private var goodsId = ""
    private var batchNo = ""
    /** The line's quantity to put away, from the "num" extra. */
    private var total = 0f
    /**
     * Together with supervisedNum, decides whether finishing first checks the scanned supervision
     * codes; supervisedNum is assumed true when the extra is absent.
     */
    private var supervised = false
    private var supervisedNum = false
    /** The split rows of this line; index 0 is TaskDao's blank first row. */
    private val splits = ArrayList<TaskItem>()
    /**
     * Display strings for splits[1..], so row position p is split p + 1.
     */
    private val rows = ArrayList<String>()
    private lateinit var adapter: SelectAdapter
    private var dialog: SpliteEditDialog? = null
    /** Tray and quantity typed for an automated-store location, kept until the server confirms. */
    private var tray = ""
    private var trayNum = ""

    override fun getLayoutId(): Int = R.layout.activity_split_goods

    override fun initView() {
        setToolBar("上架明细分配")
        dbHelper = TaskDao().open()
        orderCode = intent.getStringExtra("ordercode").toString()
        djSn = intent.getStringExtra("sn").toString()
        goodsId = intent.getStringExtra("spid").toString()
        batchNo = intent.getStringExtra("pihao").toString()
        // A missing or non-numeric "num" gives 0. Then no positive quantity fits, and finishing
        // works only while nothing is assigned.
        total = intent.getStringExtra("num")?.toFloatOrNull() ?: 0f
        supervised = intent.getBooleanExtra("is_dzjgm", false)
        supervisedNum = intent.getBooleanExtra("is_dzjgm_num", true)
        findViewById<TextView>(R.id.tv_split_info).text = "名称：${intent.getStringExtra("name")}\n规格：" +
                "${intent.getStringExtra("guige")}\n批号：$batchNo\n待分配数量：$total"
        findViewById<EditText>(R.id.ed_split_jwh).setText(intent.getStringExtra("jwh"))
        adapter = SelectAdapter(this, rows)
        // The offset of one skips TaskDao's blank first row; for example, tapping row 0 removes
        // splits[1].
        adapter.setItemListener { _, position, _ -> removeSplit(splits[position + 1]) }
        findViewById<RecyclerView>(R.id.rv_split).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_split).adapter = adapter
        findViewById<TextView>(R.id.btn_split_select).setOnClickListener {
            presenter.searchShelfLocation(orderCode, djSn)
        }
        findViewById<TextView>(R.id.btn_split_add).setOnClickListener { assign() }
        findViewById<TextView>(R.id.btn_split_finish).setOnClickListener { finishSplit() }
        loadSplits()
        // Pre-fills the rest still to assign; for example, total 10 with parts of 4 and 3 already
        // saved puts 3.0 in the box.
        findViewById<EditText>(R.id.ed_split_num).setText((total - allocated()).toString())
    }

    /**
     * Reloads from the table rather than patching the lists, so splits, rows and the sum line
     * always match what is stored.
     */
    private fun loadSplits() {
        splits.clear()
        splits.addAll(dbHelper.getSplitItems(orderCode, djSn))
        rows.clear()
        for (i in 1 until splits.size) {
            val item = splits[i]
            // The tray is shown only for parts flagged as split, which addSplit sets when a tray
            // was given.
            rows.add("架位号：${item.jwh}  数量：${item.num}" + if (item.isSplit) "  托盘：${item.tuopan}" else "")
        }
        adapter.notifyDataSetChanged()
        findViewById<TextView>(R.id.tv_split_sum).text = "已分配：${allocated()}/$total"
    }

    /**
     * Skips index 0, and counts a quantity that does not parse as 0.
     */
    private fun allocated(): Float {
        var sum = 0f
        for (i in 1 until splits.size) sum += splits[i].num.toFloatOrNull() ?: 0f
        return sum
    }

    private fun location(): String = findViewById<EditText>(R.id.ed_split_jwh).text.toString().trim()

    private fun quantity(): String = findViewById<EditText>(R.id.ed_split_num).text.toString().trim()

    /**
     * Checks run in order and stop at the first failure. For example, with total 10 and 7
     * assigned, typing 4 is refused because 7 + 4 > 10, while 3 goes on to the server check of the
     * location.
     */
    private fun assign() {
        val num = quantity().toFloatOrNull()
        when {
            location().isEmpty() -> showToast("请输入架位号")
            num == null || num <= 0f -> showToast("数量不正确")
            allocated() + num > total -> showToast("分配数量超出待分配数量")
            else -> presenter.confirmShelfLocation(location(), orderCode, djSn)
        }
    }

    /**
     * The location is read from the box when the server's answer arrives, not when the button was
     * pressed.
     */
    private fun addSplit(tuopan: String, num: String) {
        // A tray is saved only for automated-store parts; its presence also sets the split flag
        // that loadSplits shows.
        if (dbHelper.addSplit(orderCode, djSn, location(), num.toFloat(), tuopan, tuopan.isNotEmpty(), "")) {
            loadSplits()
            findViewById<EditText>(R.id.ed_split_jwh).setText("")
            findViewById<EditText>(R.id.ed_split_num).setText((total - allocated()).toString())
        } else {
            // The DAO refuses a second part for a location that already has one on this line.
            showToast("该架位已分配")
        }
    }

    private fun removeSplit(item: TaskItem) {
        CommonDialog.showConfirmDialog(this, "提示", "是否删除架位${item.jwh}的分配", "取消", "删除") { which, _ ->
            if (which == 1) {
                dbHelper.deleteSplit(orderCode, item.jwh, djSn)
                loadSplits()
            }
        }
    }

    private fun finishSplit() {
        // The sum must equal the line quantity exactly, so both under- and over-assignment stop
        // here.
        if (allocated() != total) {
            showToast("已分配${allocated()}，待分配数量为$total")
            return
        }
        // The blank first row is dropped so that only real parts are checked against the scanned
        // codes.
        if (supervised && supervisedNum && !dbHelper.isQuantityComplete(ArrayList(splits.drop(1)), orderCode, djSn)) {
            showToast("请扫描【电子监管码】提交之后，再完成分配")
            return
        }
        presenter.finishShelfAllocation(orderCode, djSn)
    }

    override fun showShelfLocations(any: Any) {
        // The location rows are taken from the first inner array of the response.
        val array = JSONArray(Gson().toJson(any)).getJSONArray(0)
        val locations = ArrayList<String>()
        for (i in 0 until array.length()) locations.add(array.getJSONObject(i).optString("jwh"))
        if (locations.isEmpty()) {
            showToast("没有可分配的架位")
            return
        }
        // The chosen location comes back in onActivityResult.
        startActivityForResult(Intent(this, SelectActivity::class.java).putExtra("list", locations), 10)
    }

    override fun onLocationAssigned(any: Any) {
        // Only the first row of the first array is read; FieldChecker ends the flow when that row
        // lacks is_liku.
        val first = JSONArray(Gson().toJson(any)).getJSONArray(0).getJSONObject(0)
        if (FieldChecker().hasError(this, first, "is_liku")) return
        // "y" in any case means an automated-store location, which needs a tray and quantity
        // before saving. Any other value saves the part at once with the typed quantity and no
        // tray.
        if (first.getString("is_liku").equals("y", ignoreCase = true)) {
            dialog = SpliteEditDialog(this)
            dialog?.setListener(object : RksjCallback {
                override fun onStart() {
                    dialog?.dismiss()
                }

                override fun onResult(tp: String, num: String) {
                    // The values are kept in fields because onTrayAllocated, called later by the
                    // presenter, carries only the server's answer.
                    tray = tp
                    trayNum = num
                    dialog?.clearInputs()
                    dialog?.dismiss()
                    presenter.allocateTray(orderCode, djSn, goodsId, batchNo, location(), tp, num)
                }
            })
            dialog?.show()
            // The dialog's quantity defaults to the typed one, if that parses.
            quantity().toFloatOrNull()?.let { dialog?.setDefaultNum(it) }
        } else {
            addSplit("", quantity())
        }
    }

    override fun onTrayAllocated(any: Any) {
        // The part is saved only after the server accepts the tray, using the tray and quantity
        // typed in the dialog.
        addSplit(tray, trayNum)
    }

    override fun onAllocationFinished(any: Any) {
        // Marks the line done with today's date in the local task table, then drops its stored
        // supervision codes.
        dbHelper.updateSjState(ContentValues().apply {
            put("wc", "是")
            put("time", DateUtils.getTodayDate())
        }, orderCode, djSn)
        dbHelper.deleteJgm(orderCode, djSn, "")
        showToast("分配成功！")
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // SelectActivity answers with result code 10 and the chosen location under "hwbh"
        if (resultCode == 10 && data != null) {
            findViewById<EditText>(R.id.ed_split_jwh).setText(data.getStringExtra("hwbh"))
        }
    }

    /**
     * Each failed request only shows the message, and local splits stay as they were.
     */
    override fun error(code: Int, error_msg: String) {
        showToast(error_msg)
    }

    override fun loading() {
        CommonDialog.showLoading(this)
    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }

    override fun closeMvp() {
        presenter.detachView()
        dbHelper.close()
    }
}
