/*
 * Runs the picking-confirmation screen for one goods line. It reads a record id and a GoodsItem
 * from the launching intent, shows the goods' fields in one list and the scanned batch entries in
 * another. A scanned batch number is sent through PickingPresenter, and onSuccess adds the
 * returned batch with quantity 1. Tapping a batch row opens a quantity dialog. Every change
 * recomputes the total into the "实际数量" row and the tips line. Submitting compares that total with
 * the planned quantity, asks for confirmation when they differ, and sends "ph|num" pairs joined by
 * commas.
 */
package com.zalrivik.task_dandan.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.EditText
import com.google.gson.Gson
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.FieldChecker
import com.zalrivik.basics.utils.InputUtils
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
import kotlinx.android.synthetic.main.activity_details_ph.*
import org.json.JSONArray

/**
 * The class implements (BatchItem, Int, Int) -> Unit so that it can be handed to PhAdapter as its
 * item listener, and invoke forwards each tap to showNumDialog.
 */
class DetailsPhActivity : BaseActivity(), (BatchItem, Int, Int) -> Unit, View.OnClickListener, JsonPairCallback {

    private var ph = ""
    private val presenter: PickingPresenter by lazy {
        // On first use the presenter attaches this activity as its view, so onSuccess, onError and
        // the loading callbacks arrive here.
        PickingPresenter().apply { attachView(this@DetailsPhActivity) }
    }
    private var shelfNo = ""      //架位编号，spid，djsn
    private var spId = ""
    private var djSn = ""
    private var loadingDialog: NumberEditDialog? = null  //数量编辑输入Dialog
    /**
     * Index of the "实际数量" row; onClick reads the planned quantity at amountPosition - 1, so the
     * row order in loadIntentData must be kept.
     */
    private var amountPosition = 0
    private var recordId = ""
    private lateinit var spAdapter: SpAdapter
    private lateinit var phAdapter: PhAdapter
    private lateinit var bgBean: GoodsItem
    private var spList = ArrayList<DetailItem>()
    private var phList = ArrayList<BatchItem>()

    override fun getLayoutId(): Int {
        return R.layout.activity_details_ph
    }

    override fun initView() {
        setToolBar("拣货确认")
        btn_savepicking_submit.setOnClickListener(this)
        et_savepicking_ph.requestFocus()
        InputUtils.setOnDoneListener(et_savepicking_ph, object : InputUtils.ActionCallback {
            override fun onAction() {
                InputUtils.hideKeyboard(this@DetailsPhActivity, et_savepicking_ph)
                ph = et_savepicking_ph.text.toString()
                if (ph.isNotEmpty()) {
                    // The field is cleared before the lookup so that the next scan starts on an
                    // empty input.
                    et_savepicking_ph.setText("")
                    presenter.fetchBatchNo(shelfNo, djSn, spId, recordId, ph)
                } else {
                    showToast(this@DetailsPhActivity, "不能为空值")           //批号为空，弹出提示
                }
            }
        })
        // This must run before the adapters are built, because it replaces phList with the bean's
        // list; an adapter made first would stay bound to the old empty list.
        loadIntentData()
        spAdapter = SpAdapter(this, spList)
        rv_sp.layoutManager = LinearLayoutManager(this)
        rv_sp.adapter = spAdapter

        phAdapter = PhAdapter(this, phList)
        phAdapter?.setItemListener(this)
        rv_ph.layoutManager = LinearLayoutManager(this)
        rv_ph.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        rv_ph.adapter = phAdapter
    }

    private fun loadIntentData() {
        val bundle = intent.extras
        bundle?.run {
            recordId = getString("id")
            // The intent must carry a "bean" extra, because bgBean is lateinit and is read right
            // below.
            bgBean = getSerializable("bean") as GoodsItem
        }

        shelfNo = bgBean.jwh            //架位编号，spid，djsn
        spId = bgBean.spid
        djSn = bgBean.dj_sn
        // From here on phList is the same list object as bgBean.phList, so edits made on this
        // screen also change the bean.
        phList = bgBean.phList

        spList.add(DetailItem("品名", bgBean.name))
        spList.add(DetailItem("架位号", shelfNo))
        spList.add(DetailItem("规格/单位", "${bgBean.gg}/${bgBean.dw}"))
        spList.add(DetailItem("厂家", bgBean.cj))
        spList.add(DetailItem("数量", bgBean.num))
        spList.add(DetailItem("计划数量", bgBean.jhnum))
        // The row starts with the planned quantity, and refreshAmount later replaces it with the
        // sum of the batch quantities.
        spList.add(DetailItem("实际数量", bgBean.jhnum))
        // Seven rows are added, so amountPosition is 6 and the planned-quantity row is at 5.
        amountPosition = spList.size - 1

        // For an already completed pick the submit button is hidden, but batches can still be
        // scanned.
        if (bgBean.is_complete == "y") {
            btn_savepicking_submit.visibility = View.GONE
        }

    }

    private fun showNumDialog(item0: BatchItem, position: Int, pos: Int) {
        if (loadingDialog == null) {
            loadingDialog = NumberEditDialog(this)   //修改
        }
        val item: BatchItem = item0
        loadingDialog?.setBatchNumber(item.ph)
        // On confirm the new quantity is written into the tapped item in place, its row is
        // refreshed and the total is recomputed.
        loadingDialog?.setNumber(item.num, object : NumberEditDialog.NumberEditCallback {
            override fun onNumberConfirm(textView: EditText?, number: Float) {
                InputUtils.hideKeyboard(self, textView)
                item.num = number
                phList[position] = item
                phAdapter.notifyItemChanged(position, phList.size)   //刷新item
                refreshAmount()
            }

            override fun onTextConfirm(textView: EditText?, text: String?) {}

        })
        loadingDialog?.show()
    }

    override operator fun invoke(p1: BatchItem, p2: Int, p3: Int) {
        showNumDialog(p1, p2, p3)
    }

    override fun onSuccess(result: Any) {
        // The result is turned back into JSON with Gson, and the batch data is read from the first
        // object of the first inner array.
        val resultJsonObj = JSONArray(Gson().toJson(result)).getJSONArray(0).getJSONObject(0)
        if (FieldChecker().hasError(this, resultJsonObj, "ph", "zzm")) {
            return
        }
        val phStr = resultJsonObj.getString("ph")       //批号
        val zzmStr = resultJsonObj.getString("zzm")
        // The batch is inserted at index 0 with quantity 1, so the newest scan is listed first;
        // scanning the same number again adds another row.
        phList.add(0, BatchItem(phStr, zzmStr, 1f))
        phAdapter.notifyItemInserted(0)

        refreshAmount()
    }

    private fun refreshAmount() {
        // The quantities are summed as floats, so batches of 1 and 2.5 give "3.5" in the row and
        // "实际拣货：3.5" in the tips.
        var totalAmount = 0f
        phList.forEach {
            totalAmount += it.num
        }
        spList[amountPosition] = DetailItem("实际数量", "$totalAmount")
        spAdapter.notifyItemChanged(amountPosition)

        val spNumber = spList[amountPosition].value
        tv_savepicking_phtips.text = "实际拣货：$spNumber，有\u2000${phList.size}\u2000个不同的批号"
    }

    override fun onError(error: Any) {
        val jsonObject = JSONArray(Gson().toJson(error)).getJSONArray(0).getJSONObject(0)
        if (FieldChecker().hasError(this, jsonObject, "msg")) {
            return
        }
        val msg = jsonObject.getString("msg")
        showToast(this, msg)

        // When the reply carries a msg, the bean is returned to the caller under result code 1011
        // with the current batches and is marked complete.
        bgBean.phList = phList
        bgBean.is_complete = "y"         //标记拣货完成
        val bundle = Bundle()
        bundle.putSerializable("bean", bgBean)
        setResult(1011, Intent().putExtras(bundle))

        finish()
    }

    override fun closeMvp() {
        InputUtils.hideKeyboard(this, et_savepicking_ph)
    }

    override fun loading() {
        CommonDialog.showLoading(this)    //弹出等待动画
    }

    override fun stopLoad() {
        CommonDialog.dismiss()           //关闭等待动画
    }

    override fun error(code: Int, errorMsg: String) {}

    override fun onClick(v: View?) {
        // Only the submit button is registered for clicks, and it needs at least one batch.
        if (phList.size == 0) {
            showToast(this, "未录入批号")
            return
        }

        // Both values are parsed as Float, so a plan of "3" and a total of "3.0" compare as equal
        // and are submitted without a prompt.
        val jhAmount = spList[amountPosition - 1].value.toString().toFloat()
        val pickUpAmount = spList[amountPosition].value.toString().toFloat()


        if (pickUpAmount == jhAmount) {
            submitPh()
        } else if (pickUpAmount > jhAmount) {
            CommonDialog.showConfirmDialog(
                this, "提示",
                "拣货数量\u2000多于\u2000计划数量，是否继续提交？"
            ) { _, _ ->
                submitPh()
            }
        } else if (pickUpAmount < jhAmount) {
            CommonDialog.showConfirmDialog(
                this, "提示",
                "拣货数量\u2000少于\u2000计划数量，是否继续提交？"
            ) { _, _ ->
                submitPh()
            }
        }


    }

    private fun submitPh() {
        // This builds a string such as "A1|1.0,B2|2.5,", and the trailing comma is then cut;
        // onClick ensures the list is not empty.
        val phStringBuilder = StringBuilder()
        phList.forEach {
            phStringBuilder.append(it.ph).append("|").append(it.num).append(",")
        }
        var phList1 = phStringBuilder.toString()
        phList1 = phList1.substring(0, phList1.length - 1)
        presenter.savePicking(shelfNo, djSn, spId, recordId, phList1)
    }
}
