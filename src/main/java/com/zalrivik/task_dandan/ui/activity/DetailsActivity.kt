/*
 * Shows one picking-task goods item passed in the launching Intent, lists its batches, and lets
 * the user adjust batch quantities and submit the pick. loadIntentData fills spList (label/value
 * rows) and phList (batches) before initView builds the two RecyclerView adapters over them.
 * amountPosition links the computed actual-quantity row to the tips line and to the submit check.
 * Editing a batch goes through invoke and a NumberEditDialog, and scanning a batch goes through
 * the presenter and back through onSuccess. Submitting goes through onClick, submitPicking and
 * savePicking, and onError returns the updated item to the caller.
 */
package com.zalrivik.task_dandan.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.InputUtils
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.task_dandan.R
import com.zalrivik.task_dandan.model.BatchItem
import com.zalrivik.task_dandan.model.GoodsItem
import com.zalrivik.task_dandan.adapter.PhAdapter
import com.zalrivik.task_dandan.adapter.SpAdapter
import com.zalrivik.task_dandan.presenter.PickingPresenter
import com.zalrivik.task_dandan.ui.callback.JsonPairCallback
import com.zalrivik.ui.bean.DetailItem
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.dialog.NumberEditDialog
import com.zalrivik.ui.toast.showToast
import com.zalrivik.ui.util.DecimalMath
import org.json.JSONArray
import java.io.Serializable

/**
 * The activity serves as the batch-row callback (BatchItem, position, type) handed to PhAdapter,
 * as the submit button listener, and as the JsonPairCallback the presenter reports to.
 */
class DetailsActivity : BaseActivity(), (BatchItem, Int, Int) -> Unit, View.OnClickListener, JsonPairCallback {
    private lateinit var spAdapter: SpAdapter
    private lateinit var phAdapter: PhAdapter
    /**
     * Created on first use, attaching this activity as the view; closeMvp detaches it.
     */
    private val presenter by lazy {
        val p = PickingPresenter()
        p.attachView(this)
        p
    }
    private val spList: ArrayList<DetailItem> = arrayListOf()
    /**
     * Reassigned from the bean in loadIntentData, so the adapter over it must be created
     * afterwards.
     */
    private var phList: ArrayList<BatchItem> = arrayListOf()
    private var shelfNo = ""
    private var spid = ""
    private var djSn = ""
    private var taskId = ""
    /**
     * True when the stored isSm preference is "y"; then every batch must be scanned (is_select)
     * before submit.
     */
    private var requirePick = false
    private var batchInput = ""

    private lateinit var bgBean: GoodsItem

    /**
     * Must run before the adapters are built in initView, because it replaces phList and fills
     * spList. The actual-quantity row falls back to the planned amount when the batch total is 0,
     * e.g. no batches shows jhnum, while batches of 2.5 and 1.5 show "4.0". The planned row is
     * added directly before it, which onClick relies on when it reads amountPosition-1.
     */
    private fun loadIntentData() {
        intent.extras?.let {
            taskId = it.getString("id")
            bgBean = it.getSerializable("bean") as GoodsItem
            phList = bgBean.phList
        }
        shelfNo = bgBean.jwh
        spid = bgBean.spid
        djSn = bgBean.dj_sn
        var actNum = 0f
        for (ph in phList) {
            actNum = DecimalMath.addAndRound(actNum, ph.num)
        }
        spList.add(DetailItem("品名", bgBean.name))
        spList.add(DetailItem("架位号", shelfNo))
        spList.add(DetailItem("规格/单位", "${bgBean.gg}/${bgBean.dw}"))
        spList.add(DetailItem("厂家", bgBean.cj))
        spList.add(DetailItem("数量", bgBean.num))
        spList.add(DetailItem("计划数量", bgBean.jhnum))
        spList.add(DetailItem("实际数量", if(actNum == 0f) bgBean.jhnum else actNum.toString()))
        amountPosition = spList.size-1
        // A completed item hides the submit button, so it can only be viewed.
        if (bgBean.is_complete == "y") {
            findViewById<Button>(R.id.btn_savepicking_submit).visibility = View.GONE
        }
        showAmountTips()
    }

    private fun showAmountTips() {
        val act = spList[amountPosition].value
        val info = "实际拣货：${act}，有\u2000${phList.size}\u2000个不同的批号"
        findViewById<TextView>(R.id.tv_picking_task_tips).text = info
    }

    /**
     * Recomputes the total from phList after an edit and replaces that row with a new item, then
     * refreshes only that row and the tips line.
     */
    private fun updateActualAmount() {
        var actNum = 0f
        for (ph in phList) {
            actNum = DecimalMath.addAndRound(actNum, ph.num)
        }
        spList[amountPosition] = DetailItem("实际数量", "${actNum.toString()}")
        spAdapter.notifyItemChanged(amountPosition)
        showAmountTips()
    }


    /**
     * Builds "batch|quantity" pairs joined by commas, e.g. batch A with 2.0 and batch B with 3.0
     * give "A|2.0,B|3.0". The final substring drops the trailing comma and relies on onClick
     * having rejected an empty list. With requirePick, the first unscanned batch stops the submit
     * with a toast.
     */
    private fun submitPicking() {
        val bphno = StringBuilder()
        for (item in phList) {
            if (!item.is_select && requirePick) {
                showToast(this, "批号" + item.ph + "未拣")
                return
            }
            bphno.append(item.ph).append("|").append(item.num).append(",")
        }
        val ph = bphno.toString().substring(0, bphno.length - 1)
        presenter.savePicking(shelfNo, djSn, spid, taskId, ph)
    }

    override fun onClick(v: View?) {
        if (phList.size == 0) {
            showToast(this, "未录入批号")
            return
        }
        // Both values are parsed from the displayed strings, so planned "4" and actual "4.0"
        // compare equal and submit without a prompt.
        val plan = spList[amountPosition-1].value.toString().toFloat()
        val action = spList[amountPosition].value.toString().toFloat()
        if (action == plan) {
            submitPicking()
        } else if (action > plan) {
            CommonDialog.showConfirmDialog(this, "提示", "拣货数量\u2000多于\u2000计划数量，是否继续提交？") { _, _ -> submitPicking() }
        } else if (action < plan) {
            CommonDialog.showConfirmDialog(this, "提示", "拣货数量\u2000少于\u2000计划数量，是否继续提交？") { _, _ -> submitPicking() }
        }
    }

    private var dialog: NumberEditDialog? = null
    private var amountPosition = 0

    /**
     * Called by PhAdapter when a batch row is tapped. One dialog is created lazily and reused, and
     * its listener is replaced each time so the entered number is written to the tapped item.
     */
    override fun invoke(obj: BatchItem, position: Int, type: Int) {
        if (dialog == null) {
            dialog = NumberEditDialog(this)
        }
        dialog?.setBatchNumber(obj.ph)
        dialog?.setNumber(obj.num, object : NumberEditDialog.NumberEditCallback {
            override fun onNumberConfirm(editText: EditText?, num: Float) {
                InputUtils.hideKeyboard(self, editText)
                obj.num = num
                phList[position] = obj
                phAdapter.notifyItemChanged(position, phList.size)
                updateActualAmount()
            }

            override fun onTextConfirm(editText: EditText?, text: String?) {}
        })
        dialog?.show()

    }

    /**
     * Expects the data to serialize as an array whose first element is an array of objects with a
     * "ph" field. The scanned batch number is matched case-insensitively and only the first match
     * is marked selected; no match just shows a toast.
     */
    override fun onSuccess(data: Any) {
        val json = JSONArray(Gson().toJson(data))
        val ph = json.getJSONArray(0).getJSONObject(0).getString("ph")
        var find = false
        for (index in 0 until phList.size) {
            val item = phList[index]
            if (item.ph.equals(ph, ignoreCase = true)) {
                find = true
                item.is_select = true
                phList[index] = item
                phAdapter.notifyDataSetChanged()
                break
            }
        }
        if (!find) {
            showToast(this, "该批号不需要拣选")
        }
        phAdapter.notifyDataSetChanged()
    }

    /**
     * Shows the "msg" of the first object in the nested array. It then stores the edited batches
     * on the item, marks it complete, and returns it to the caller with result code 1011 before
     * closing.
     */
    override fun onError(error: Any) {
        val json = JSONArray(Gson().toJson(error))
        showToast(this, json.getJSONArray(0).getJSONObject(0).getString("msg"))
        bgBean.phList = phList
        bgBean.is_complete = "y"
        val bundle = Bundle()
        bundle.putSerializable("bean", bgBean as Serializable)
        setResult(1011, Intent().putExtras(bundle))
        finish()
    }

    /**
     * Detaches the presenter and hides the keyboard opened for the scan field.
     */
    override fun closeMvp() {
        presenter.detachView()
        InputUtils.hideKeyboard(this, findViewById(R.id.et_savepicking))
    }

    override fun error(errorCode: Int, error: String) {
        showToast(this, error)
    }

    override fun getLayoutId() = R.layout.activity_details_picking

    override fun initView() {
        setToolBar("拣货确认")

        findViewById<Button>(R.id.btn_savepicking_submit).setOnClickListener(this)

        // The scan field and its Done action are set up only when scanning is required.
        requirePick = UserPrefs().isSm.equals("y", ignoreCase = true)
        if (requirePick) {
            findViewById<LinearLayout>(R.id.ll_savepicking).visibility = View.VISIBLE
            findViewById<EditText>(R.id.et_savepicking).requestFocus()
            // 当点击键盘中的Done 时进行相关操作
            InputUtils.setOnDoneListener(findViewById<EditText>(R.id.et_savepicking), object : InputUtils.ActionCallback {
                override fun onAction() {
                    InputUtils.hideKeyboard(this@DetailsActivity, findViewById<EditText>(R.id.et_savepicking))
                    batchInput = findViewById<EditText>(R.id.et_savepicking).text.toString()
                    // The field is cleared before the lookup so the next scan starts empty; the
                    // result arrives in onSuccess.
                    if (batchInput.isNotEmpty()) {
                        findViewById<EditText>(R.id.et_savepicking).setText("")
                        presenter.fetchBatchNo(shelfNo, djSn, spid, taskId, batchInput)
                    } else {
                        showToast(this@DetailsActivity, "不能为空值")
                    }
                }
            })
        }
        loadIntentData()

        // Both adapters are built over the lists filled by loadIntentData, and PhAdapter reports
        // row taps to invoke.
        spAdapter = SpAdapter(this, spList)
        findViewById<RecyclerView>(R.id.rv_sp).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_sp).adapter = spAdapter
        phAdapter = PhAdapter(this, phList)
        phAdapter.setItemListener(this)
        findViewById<RecyclerView>(R.id.rv_ph).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_ph).addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        findViewById<RecyclerView>(R.id.rv_ph).adapter = phAdapter
    }

    /**
     * Shows the shared CommonDialog loading indicator that stopLoad dismisses.
     */
    override fun loading() {
        CommonDialog.showLoading(this)
    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }
}
