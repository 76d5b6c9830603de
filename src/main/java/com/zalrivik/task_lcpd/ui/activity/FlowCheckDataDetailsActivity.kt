/*
 * Shows one stock-check goods entry passed in through the intent and lets the user submit a
 * counted quantity for it. initView loads the extras into fields and a list of label/value rows,
 * shows them, and sends both the keyboard Done action and the button into the same submit path.
 * The presenter sends the order, shelf, goods, batch, area and typed quantity, and drives the
 * loading dialog and error toasts through this view. Its success callback works out the new
 * counted figure, hands it back to the caller and closes the screen.
 */
package com.zalrivik.task_lcpd.ui.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.google.gson.Gson
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.InputUtils
import com.zalrivik.task_lcpd.R
import com.zalrivik.task_lcpd.adapter.DetailsAdapter
import com.zalrivik.task_lcpd.model.GoodsDetail
import com.zalrivik.task_lcpd.presenter.FlowCheckPresenter
import com.zalrivik.task_lcpd.ui.view.FlowCheckDetailView
import com.zalrivik.ui.bean.DetailItem
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast
import com.zalrivik.ui.util.DecimalMath
import kotlinx.android.synthetic.main.activity_flow_check_data_details.*
import org.json.JSONArray

class FlowCheckDataDetailsActivity : BaseActivity(),View.OnClickListener, FlowCheckDetailView {

    /**
     * Created on first use, with this activity registered as its loading listener so loading() and
     * stopLoad() toggle the dialog.
     */
    private val presenter by lazy {
        FlowCheckPresenter().apply { attachView(this@FlowCheckDataDetailsActivity) }
    }
    private lateinit var adapter: DetailsAdapter
    /**
     * Kept after submitting because showDetailSubmitResult reads it again to compute the returned
     * count.
     */
    private var inputValue:String=""
    private var pdFlag: String = ""
    private var shelfNo: String = ""
    private var goodsId: String = ""
    private var checkedCount: String = ""
    private var orderNo: String = ""
    private var batchNo: String = ""
    /**
     * The adapter holds this same list, so it must be filled before the adapter is built.
     */
    private var detailItems= mutableListOf<DetailItem>()
    private val resultCode = 0x12
    private var area=""

    override fun closeMvp() {
        presenter.detachView()
    }

    override fun getLayoutId(): Int = R.layout.activity_flow_check_data_details

    override fun initView() {
        // Must run before the adapter is created, since it fills detailItems and the fields that
        // submitInput sends.
        loadIntentData()
        adapter = DetailsAdapter(this, detailItems)
        rl_fcdd.layoutManager = LinearLayoutManager(this)
        rl_fcdd.adapter = adapter
        btn_fcdd.setOnClickListener(this)

        // When the entry's flag is "y" (any case), the input and button are hidden, so no quantity
        // can be submitted.
        if (pdFlag.equals("y", true)) {
            btn_fcdd.visibility = View.GONE
            et_fcdd.visibility = View.GONE
        }

        InputUtils.setOnDoneListener(et_fcdd, object : InputUtils.ActionCallback{
            override fun onAction() {
                submitInput()
            }
        })

        et_fcdd.isFocusable=true
        et_fcdd.requestFocus()
    }
    /**
     * An empty field only shows a toast; otherwise every stored key field goes to the presenter
     * together with the raw text.
     */
    private fun submitInput(){
        inputValue = et_fcdd.text.toString()

        if (inputValue.isEmpty()) {
            showToast("数量不能为空")
        } else {
            presenter.submitFlowCheckDetail(orderNo,shelfNo,goodsId,batchNo,area,inputValue)
        }
    }
    private fun loadIntentData(){
        val args = intent.extras

        orderNo = args.getString("djbh")
        area = args.getString("qy")
        val bean= args.getSerializable("bean") as GoodsDetail
        setToolBar(bean.spmch)
        pdFlag = bean.is_pd
        shelfNo= bean.jwh
        goodsId= bean.spid
        checkedCount= bean.shpshl
        batchNo= bean.pihao
        detailItems.add(DetailItem("架位号",shelfNo))
        detailItems.add(DetailItem("批号",bean.pihao))
        // Book quantity, origin and the unlabeled extra row are added only when their values are
        // non-empty.
        if(bean.zhmshl.isNotEmpty()){
            detailItems.add(DetailItem("账面数量",bean.zhmshl))
        }
        detailItems.add(DetailItem("已盘",checkedCount))
        detailItems.add(DetailItem("批次",bean.pici))
        detailItems.add(DetailItem("批准文号",bean.pizhwh))
        detailItems.add(DetailItem("规格/单位",bean.jlgg+"/"+bean.dw))
        detailItems.add(DetailItem("厂家",bean.shengccj))
        if(bean.cd.isNotEmpty()) detailItems.add(DetailItem("产地",bean.cd))
        if(bean.other.isNotEmpty()) detailItems.add(DetailItem("",bean.other))

    }

    override fun onClick(v: View?) {
       submitInput()
    }

    override fun loading() {
        CommonDialog.showLoading(this)
    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }

    override fun error(code: Int, error_msg: String) {
        showToast(error_msg)
    }

    override fun showDetailSubmitResult(any: Any) {
        // Reads the first object of the first nested array after round-tripping the response
        // through Gson into JSON.
        val msg= JSONArray(Gson().toJson(any)).getJSONArray(0)
        val result=msg.getJSONObject(0)
        showToast(result.getString("msg"))
        val isAdd=result.getString("style")
        // A style of 累加 adds the input to the already counted amount ("5" plus "3" gives 8); 覆盖
        // replaces it with the input (3); any other style returns 0.
        var shpshl = 0f
        if(isAdd=="累加") shpshl=DecimalMath.addStrings(checkedCount,inputValue)
        if(isAdd=="覆盖") shpshl = inputValue.toFloat()
        // The caller receives result code 0x12 with the new count as a Float extra named "num".
        setResult(resultCode, Intent().putExtra("num", shpshl))
        finish()
    }
}
