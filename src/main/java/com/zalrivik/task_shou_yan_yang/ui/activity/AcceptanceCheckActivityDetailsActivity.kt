/*
 * Drives a detail screen for one AccepEntity taken from the Intent, in one of three modes chosen
 * by RequestCodes.currentCode: receiving (codeFirst), acceptance (codeSecond) or daily maintenance
 * (codeThird). initView wires the listeners and adapters, calls loadIntentData, then runs the
 * setup method for the mode. That setup fills the labels and fills itemList through
 * OrderListHelper. On submit, submitData builds a JSON string for the mode, reading itemList at
 * fixed positions, and sends it with presenter.searchBill; the reply comes back in showDetail,
 * which finishes with resultCode when it says "成功". In acceptance mode a second acceptor may need
 * to be confirmed by password first: the dialog input goes to presenter.loadUserInfo, showResult
 * stores the expected password, and onPasswordVerified compares the two.
 */
package com.zalrivik.task_shou_yan_yang.ui.activity

import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import com.google.gson.Gson
import com.zalrivik.basics.RequestCodes.INSTANCE as RequestCodes
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.InputUtils
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.task_shou_yan_yang.R
import com.zalrivik.task_shou_yan_yang.adapter.DetailsAdapter
import com.zalrivik.task_shou_yan_yang.adapter.RejectionAdapter
import com.zalrivik.task_shou_yan_yang.adapter.ShaAdapter
import com.zalrivik.task_shou_yan_yang.presenter.AcceptancePresenter
import com.zalrivik.task_shou_yan_yang.helper.OrderListHelper
import com.zalrivik.task_shou_yan_yang.helper.PasswordDialog
import com.zalrivik.task_shou_yan_yang.helper.popup.SelectPopup
import com.zalrivik.task_shou_yan_yang.state.AppConfig.INSTANCE as AppConfig
import com.zalrivik.task_shou_yan_yang.state.RejectionBean
import com.zalrivik.task_shou_yan_yang.ui.contract.AcceptanceCallback
import com.zalrivik.ui.entity.AccepEntity
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.locktableview.LockTableView
import com.zalrivik.ui.toast.showToast
import kotlinx.android.synthetic.main.activity_acceptance_check_details.*
import org.json.JSONArray
import org.json.JSONObject

class AcceptanceCheckActivityDetailsActivity : BaseActivity(), View.OnClickListener, PasswordDialog.PasswordDialogCallback, AcceptanceCallback {
    /**
     * Created on first use and attached to this activity as its view, so the first searchBill or
     * loadUserInfo call also wires the callbacks below; closeMvp detaches it.
     */
    private val presenter: AcceptancePresenter by lazy {
        val acceptancePresenter = AcceptancePresenter()
        acceptancePresenter.attachView(this)
        acceptancePresenter
    }
    private lateinit var rejectionAdapter: RejectionAdapter
    private lateinit var detailsAdapter: DetailsAdapter
    private lateinit var shaAdapter: ShaAdapter
    /**
     * Assigned only in loadIntentData; the setup methods and submitData read it, so they must run
     * after that call.
     */
    private lateinit var accepEntity: AccepEntity
    private var passwordDialog: PasswordDialog? = null
    /**
     * Passed to setResult only after a submit reply of "成功".
     */
    private var resultCode = 0x112
    /**
     * Rows built by OrderListHelper for the mode; submitData reads values at fixed indices that
     * differ per mode, so changing a builder's row order changes what is sent.
     */
    private val itemList = ArrayList<AccepEntity>()
    /**
     * Rows shown in rvSH; the tvAcceptenceMore handler tests for a size of exactly 3 to pick which
     * row set to build next.
     */
    private val shaList = ArrayList<AccepEntity>()
    /**
     * Rows of batch number and quantity for rejected goods, edited through rejectionAdapter and
     * joined into refusal_content at submit.
     */
    private val rejectionList = ArrayList<RejectionBean>()

    /**
     * Mode-specific label prefixes; each selection's text is the prefix, a full-width colon and
     * the value, and submitData sends that whole text.
     */
    private var one = ""
    private var two = ""
    private var three = ""

    /**
     * These three lists are filled from the nested lists of the first three entries of the Intent
     * "list" extra.
     */
    private val selectList1 = ArrayList<AccepEntity>() //子功能选择1 数据源
    private val selectList2 = ArrayList<AccepEntity>() //子功能选择2 数据源
    private val selectList3 = ArrayList<AccepEntity>() //子功能选择3 数据源


    override fun onClick(v: View) {
        when (v.id) {
            // The popup is anchored on the tapped view; picking a row replaces the text with the
            // label plus the row's name.
            R.id.teWG -> SelectPopup.create(getSelf(), teWG).show(selectList1, object : LockTableView.OnCellClickListener {
                override fun onCellClick(view: View?, row: Int) {
                    teWG.text = one + "：" + selectList1[row].name
                }
            })

            R.id.teSCJL -> SelectPopup.create(getSelf(), teSCJL).show(selectList2, object : LockTableView.OnCellClickListener {
                override fun onCellClick(view: View?, row: Int) {
                    teSCJL.text = two + "：" + selectList2[row].name
                }
            })
            // Choosing "拒收" shows the rejection list and appends a blank row every time it is
            // chosen, so choosing it twice adds two rows. Any other value only hides the list, so
            // rows already entered stay in rejectionList and are still joined into the submit.
            R.id.teCLJG -> SelectPopup.create(getSelf(), teCLJG).show(selectList3, object : LockTableView.OnCellClickListener {
                override fun onCellClick(view: View?, row: Int) {
                    val result = selectList3[row].name
                    teCLJG.text = three + "：" + result
                    if (result == "拒收") {
                        rvAcceptanceJS.visibility = View.VISIBLE
                        rejectionList.add(RejectionBean("", ""))
                        rejectionAdapter.notifyDataSetChanged()
                    } else {
                        rvAcceptanceJS.visibility = View.GONE
                    }
                }
            })

            // Mode checks run before submitData; codeThird has no check here because its shelf
            // check runs inside submitData.
            R.id.btnSubmit -> {
                when (RequestCodes.currentCode) {
                    RequestCodes.codeFirst ->
                        if (edNum.text.toString().isEmpty()) {
                            showToast(this, "未输入数量")
                            return
                        }

                    // verified is false only when the entity has isDeysh and no password has
                    // matched since. After that, both quantity fields must be non-empty.
                    RequestCodes.codeSecond ->
                        if (!verified) {
                            showToast(this, "请选择第二验收人")
                            return
                        }
                        else if (edNum.text.toString().isEmpty()) {
                            showToast(this, "未输入数量或抽验数量")
                            return
                        }
                        else if (edWd.text.toString().isEmpty()) {
                            showToast(this, "未输入数量或抽验数量")
                            return
                        }
                    else -> {
                    }
                }
                submitData()
            }

            // Passes true to buildDetailRows when exactly three rows are shown and false
            // otherwise. The adapter is then recreated around the refilled list instead of being
            // notified.
            R.id.tvAcceptenceMore -> {
                if (shaList.size == 3) {
                    shaList.clear()
                    shaList.addAll(OrderListHelper().buildDetailRows(true, accepEntity, tvAcceptenceMore))

                } else {
                    shaList.clear()
                    shaList.addAll(OrderListHelper().buildDetailRows(false, accepEntity, tvAcceptenceMore))
                }
                shaAdapter = ShaAdapter(getSelf(), shaList)
                rvSH.setLayoutManager(LinearLayoutManager(this))
                rvSH.setAdapter(shaAdapter)
                rvSH.setNestedScrollingEnabled(false)
            }
            // Selects the whole quantity and opens the keyboard so the value can be typed over in
            // one go.
            R.id.iVAllSel -> {
                edNum.isFocusable = true
                edNum.selectAll()
                edNum.isFocusableInTouchMode = true
                edNum.requestFocus()
                InputUtils.showKeyboard(getSelf(), edNum)
            }
            R.id.btn_deysr -> {
                // The dialog is created on the first tap and kept, so later taps show the same
                // instance again.
                if (passwordDialog == null) {
                    passwordDialog = PasswordDialog(this, this)
                    passwordDialog!!.show()
                }
                passwordDialog!!.show()
            }
            else -> {
            }
        }
    }

    /*初始化View*/
    override fun initView() {
        teWG.setOnClickListener(this)
        teSCJL.setOnClickListener(this)
        teCLJG.setOnClickListener(this)
        btnSubmit.setOnClickListener(this)
        tvAcceptenceMore.setOnClickListener(this)
        iVAllSel.setOnClickListener(this)
        btn_deysr.setOnClickListener(this)

        detailsAdapter = DetailsAdapter(getSelf(), itemList)
        rejectionAdapter = RejectionAdapter(getSelf(), rejectionList)
        // Example with three rows: tapping position 2 appends a fourth blank row, while tapping
        // position 0 removes the first row and leaves two.
        rejectionAdapter.setItemListener { _, position, _ ->
            // the last row's icon adds a row, the others remove theirs
            if (position == rejectionList.size - 1) rejectionList.add(RejectionBean("", "")) else rejectionList.removeAt(position)
            rejectionAdapter.notifyDataSetChanged()
        }
        rvAcceptanceJS.setLayoutManager(LinearLayoutManager(getSelf()))
        rvAcceptanceJS.setAdapter(rejectionAdapter)
        recycleview.setLayoutManager(LinearLayoutManager(getSelf()))
        recycleview.setNestedScrollingEnabled(false)
        recycleview.setAdapter(detailsAdapter)
        //收货作业
        if (RequestCodes.currentCode == RequestCodes.codeFirst) {
            shaAdapter = ShaAdapter(getSelf(), shaList)
            rvSH.setLayoutManager(LinearLayoutManager(this))
            rvSH.setAdapter(shaAdapter)
            rvSH.setNestedScrollingEnabled(false)
            tvAcceptenceMore.visibility = View.VISIBLE
            llayoutWSNUM.visibility = View.VISIBLE
        }
        //获取传递数据
        loadIntentData()
        //初始化整体UI
        if (RequestCodes.currentCode == RequestCodes.codeFirst) {
            setupDeliveryView()
        }
        else if (RequestCodes.currentCode == RequestCodes.codeSecond) {
            setupAcceptanceView()
        }
        else if (RequestCodes.currentCode == RequestCodes.codeThird) {
            setupInspectionView()
        }
        // The setup methods refill itemList, the list the details adapter was built on, so one
        // notify redraws it.
        detailsAdapter.notifyDataSetChanged()
    }

    /**
     * 初始化整体UI（收货）
     */
    private fun setupDeliveryView() {
        linearJS.visibility = View.VISIBLE
        one = "外观"
        two = "收货结论"
        three = "处理结果"
        setToolBar("收货作业")
        teWG.text = one + "：" + accepEntity.waig
        teSCJL.text = two + "：" + accepEntity.zhilqk
        teCLJG.text = three + "：" + accepEntity.yanshjl
        edSHQR.setText(accepEntity.qrJwh)
        teGG.text = "单位：" + accepEntity.dw
        teBZ.text = "包装：" + accepEntity.bz
        teDW.text = "计划数量：" + accepEntity.jhsl
        // A non-empty AppConfig.valueFive, written by AcceptanceTextWatcher, takes priority over
        // the entity's yansshl. Because AppConfig outlives this activity, a value typed earlier is
        // restored here.
        val edListValue= if (AppConfig.valueFive.isEmpty()) accepEntity.yansshl else AppConfig.valueFive
        edWd.setText(edListValue)
        edNum.setText(accepEntity.num)
        edSHQR.hint = "拒收原因"
        edNum.inputType = InputType.TYPE_CLASS_NUMBER
        edJnum.inputType = InputType.TYPE_CLASS_NUMBER
        tvYS.visibility = View.VISIBLE
        tvYS.text = "已收数量：" + accepEntity.ysNum
        // Added after the setText above, so restoring the value does not write it back into
        // AppConfig.
        edWd.addTextChangedListener(AcceptanceTextWatcher())



        // Pieces × packaging unit = quantity. Example: typing 4 with bz "12" sets edNum to "48".
        // Clearing the field sets "0", and a non-integer in either value is caught and shown as a
        // toast.
        edJnum.addTextChangedListener(object : TextWatcher {
            override   fun beforeTextChanged(s: CharSequence, start: Int, count: Int,
                                    after: Int){ }
            // 件数 × 包装单位 = 数量
            override   fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int){
                try {
                if (s.isNotEmpty()){
                    val jNum = s.toString().toInt()
                    val bNum = accepEntity.bz
                    if (bNum.isNotEmpty() && bNum != null){
                        edNum.setText((jNum * bNum.toInt()).toString())
                    }else {
                        showToast(this@AcceptanceCheckActivityDetailsActivity,"包装单位有误，无法计算数量")
                    }
                }else{
                    edNum.setText("0")
                }
                } catch (e: Exception) {
                    showToast(this@AcceptanceCheckActivityDetailsActivity, "数量计算异常，请检查“数量”是否有误")
                }
            }
            override   fun afterTextChanged(s: Editable)
            {

            }
        })
        shaList.clear()
        // True when any of the four shared AppConfig values is empty; those same four values are
        // sent at submit as ysdw, fydd, qytime and ztsx.
        val isOr = (AppConfig.valueOne.isEmpty() || AppConfig.valueTwo.isEmpty() || AppConfig.valueThree.isEmpty() || AppConfig.valueFour.isEmpty())
        shaList.addAll(
            if (isOr) {
                OrderListHelper().buildDetailRows(true, accepEntity, tvAcceptenceMore)
            }else {
                OrderListHelper().buildDetailRows(false, accepEntity, tvAcceptenceMore)            }
        )
        shaAdapter = ShaAdapter(getSelf(), shaList)
        rvSH.setLayoutManager(LinearLayoutManager(this))
        rvSH.setAdapter(shaAdapter)
        rvSH.setNestedScrollingEnabled(false)

        // submitData in receiving mode reads this list at index 0 as batch number, 1 as production
        // date, 2 as expiry and 3 as shelf number.
        itemList.clear()
        itemList.addAll(OrderListHelper().buildBatchInfo(accepEntity))
    }

    /**
     * 初始化整体UI（验收）
     */
    private fun setupAcceptanceView() {
        // Only entities with isDeysh require a second acceptor; for all others verified keeps its
        // initial true and the submit check passes.
        if (accepEntity.isDeysh) {
            verified = false
            btn_deysr.visibility = View.VISIBLE
        }
        // three is not set here, and the third selection is hidden, so acceptance uses only two
        // selections.
        teCLJG.visibility = View.GONE
        one = "验收结论"
        two = "处理意见"
        setToolBar("验货作业")
        edSHQR.setText(accepEntity.qrJwh)
        teWG.text = one + "：" + accepEntity.waig
        teSCJL.text = two + "：" + accepEntity.zhilqk
        teGG.text = "收货数量：" + accepEntity.wc_num
        teBZ.text = "包装：" + accepEntity.dw
        teDW.text = "总数：" + accepEntity.num

        // In this mode edWd holds the accepted quantity and edNum the sample-check quantity, which
        // matches the submit fields shl and cjshl.
        te1.text = "验收数量：　"
        te2.text = "抽验：　"
        edSHQR.hint = "拒收原因"
        edWd.setText(accepEntity.yansshl)
        edWd.inputType = InputType.TYPE_CLASS_NUMBER
        edNum.inputType = InputType.TYPE_CLASS_NUMBER
        edNum.setText("")

        itemList.clear()
        // Acceptance submit reads this list at indices 5, 6, 7 and 8.
        itemList.addAll(OrderListHelper().buildPriceRows(accepEntity))

    }
    /**
     * 初始化整体UI（日常养护）
     */
    private fun setupInspectionView() {
        one = "外观"
        two = "质量"
        three = "结论"
        setToolBar("日常养护")
        teWG.text = one + "：" + accepEntity.waig
        teSCJL.text = two + "：" + accepEntity.zhilqk
        teCLJG.text = three + "：" + accepEntity.yanshjl
        edSHQR.setText(accepEntity.qrJwh)
        teGG.text = "包装：" + accepEntity.dw
        teBZ.text = "总数：" + accepEntity.num
        edSHQR.hint = "养护确认"
        teDW.visibility = View.GONE
        tvYS.visibility = View.GONE
        // The quantity inputs are hidden; edSHQR stays visible for typing the shelf position that
        // submitData checks against accepEntity.hw.
        linearEdtext.visibility = View.GONE
        edSHQR.visibility = View.VISIBLE
        itemList.clear()
        // Maintenance submit reads this list at indices 6, 7, 8, 10 and 11.
        itemList.addAll(OrderListHelper().buildStockRows(accepEntity))
    }
    /**
     * 加载Intent
     */
    private fun loadIntentData() {
        val intent = intent
        val bundle = intent.getExtras()
        // Expects a serializable "list" extra and an "accepBean" extra in the Intent bundle.
        val list = (bundle.getSerializable("list") as ArrayList<AccepEntity?>?) as ArrayList<AccepEntity>
        accepEntity = bundle.getSerializable("accepBean") as AccepEntity
        // With an empty list the three selection lists stay empty, so the popups have no rows.
        if (list.size > 0) {
            selectList1.addAll(list[0].list)
            selectList2.addAll(list[1].list)
            selectList3.addAll(list[2].list)
        }

    }
    /**********************************************提交数据***************************************/
    /**
     * 提交数据
     */
    private  fun submitData(){
        // Stays empty for an unmatched code and is still passed to searchBill.
        var jsonString = ""
        when (RequestCodes.currentCode)
        {
            RequestCodes.codeFirst ->    //收货作业
            {
                // Each row whose ph or num is non-empty becomes "ph|num", and rows are
                // comma-joined; rows with both fields empty are skipped. Example: rows (A,2), (,),
                // (B,) give "A|2,B|".
                val s = StringBuffer()
                for (i in rejectionList.indices) {
                    val rejectionBean = rejectionList[i]
                    if (!(rejectionBean.num.isEmpty()&& rejectionBean.ph.isEmpty())) {
                        val builder = StringBuilder()
                        if (s.isNotEmpty()) {
                            builder.append(",")
                        }
                        builder.append(rejectionBean.ph)
                            .append("|")
                            .append(rejectionBean.num)
                        s.append(builder.toString())
                    }
                }
                // The JSON is built by concatenation. Values wrapped in esc are JSON-escaped; all
                // others are placed between the quotes exactly as they are.
                jsonString = (
                        "{\"dj_sn\":\""+accepEntity.dj_sn+"\","+
                        "\"djbh\":\""+accepEntity.djh + "\","+
                        "\"spid\":\"" + accepEntity.goodsid+"\"," +
                        "\"shl\":\"" + edNum.text.toString()  + "\"," + //收货数量
                        "\"pihao\":\"" + itemList[0].value + "\"," +//批号
                        "\"xq\":\"" + itemList[2].value + "\"," +//效期
                        "\"scrq\":\"" + itemList[1].value + "\"," +//生产日期
                        "\"zlzk\":\"" + teWG.text.toString() + "\"," + //质量状况
                        "\"shjl\":\"" + teSCJL.text.toString() + "\"," + //收货结论
                        "\"chljg\":\"" + teCLJG.text.toString() + "\"," + //处理结果
                        "\"fydd\":\""+ AppConfig.valueTwo  + "\"," +
                        "\"qytime\":\""+ AppConfig.valueThree  + "\"," +
                        "\"ysdw\":\"" + AppConfig.valueOne  + "\"," +
                        "\"ysgj\":\"" + "" +"\","+
                        "\"jsyy\":\"" + esc(edSHQR.text.toString())  + "\"," + //拒收原因
                        "\"ztsx\":\"" + AppConfig.valueFour +"\","+
                        "\"jwh\":\"" +  itemList[3].value  +"\","+ //  架位号
                        "\"not_arrived_num\":\"" + esc(etAcceptenceWSNUM.text.toString().trim())  + "\"," +
                        "\"refusal_content\":\"" + esc(s.toString())  + "\"," + //拒收信息
                        "\"username\":\"" + UserPrefs().userId  + "\"," +
                        "\"dzyid\":\"" + UserPrefs().dzyid  + "\"," +
                        "\"dzycode\":\"" + UserPrefs().userId  + "\"," +
                        "\"dhwd\":\"" +esc(edWd.text.toString()) + "\"" +
                        "}")
            }
            RequestCodes.codeSecond ->    //验收
            {
                // deysr carries verifiedName, which stays empty unless a second-acceptor password
                // matched.
                jsonString = (
                    "{\"dj_sn\":\""+accepEntity.dj_sn+"\","+
                    "\"djbh\":\""+ accepEntity.djh + "\","+
                    "\"spid\":\"" + accepEntity.goodsid+"\"," +
                    "\"shl\":\"" + edWd.text.toString() + "\"," +
                    "\"pihao\":\"" + itemList[5].value + "\"," +//批号
                    "\"xq\":\"" + itemList[7].value + "\"," +//效期
                    "\"scrq\":\"" + itemList[6].value + "\"," +//生产日期
                    "\"yanshjl\":\"" + teWG.text.toString() + "\"," + //验收结论
                    "\"chulyj\":\"" + teSCJL.text.toString() + "\"," + // 处理意见
                    "\"cjshl\":\"" + edNum.text.toString() + "\"," + //抽检数量
                    "\"hshj\":\"" + itemList[8].value + "\"," +
                    "\"deysr\":\"" + verifiedName + "\"," + // 第二验收人姓名
                    "\"jsyy\":\"" + esc(edSHQR.text.toString())  + "\"," + //拒收原因
                    "\"username\":\"" + UserPrefs().userId  + "\"," +
                    "\"dzyid\":\"" + UserPrefs().dzyid  + "\"," +
                    "\"dzycode\":\"" + UserPrefs().userId  + "\"" +
                    "}")
            }
            RequestCodes.codeThird ->    //养护
            {   if ((accepEntity.hw) != edSHQR.text.toString()){
                    showToast(this, "货位不匹配！,请在【养护确认】处输入架位号")
                    return
                }
                jsonString = (
                    "{\"dj_sn\":\""+accepEntity.dj_sn+"\","+
                    "\"djbh\":\"" + accepEntity.djh + "\","+
                    "\"spid\":\"" + accepEntity.goodsid+"\"," +
                    "\"shl\":\""  + itemList[11].value+"\","+
                    "\"pihao\":\"" + itemList[6].value + "\"," +//批号
                    "\"sxrq\":\"" + accepEntity.sxrq + "\"," +//效期
                    "\"zhilqk\":\"" +  teWG.text.toString() + "\"," +
                    "\"waig\":\"" + teSCJL.text.toString() + "\","+
                    "\"yanshjl\":\"" + teCLJG.text.toString() + "\","+
                    "\"xz\":\"" + itemList[7].value + "\","+
                    "\"yhlp\":\"" + itemList[8].value + "\","+
                    "\"scyhrq\":\"" + itemList[10].value+"\"," +
                    "\"hw\":\"" + accepEntity.hw + "\"," +
                    "\"username\":\"" + UserPrefs().userId  + "\"," +
                    "\"dzyid\":\"" + UserPrefs().dzyid  + "\"," +
                    "\"dzycode\":\"" + UserPrefs().userId  + "\""+
                "}")
            }
            else -> {
            }
        }
        // The reply arrives in showDetail, or in error on failure; loading and stopLoad wrap the
        // request.
        presenter.searchBill(jsonString, accepEntity.djh, accepEntity.dj_sn)
    }

    /**
     * JSONObject.quote returns the value escaped and wrapped in double quotes; cutting the first
     * and last character leaves only the escaped body. Example: a"b becomes "a\"b", then a\"b.
     */
    private fun esc(v: String): String {
        val q = JSONObject.quote(v)
        return q.substring(1, q.length - 1)
    }


    /**
     * 填写的数量
     */
    internal class AcceptanceTextWatcher: TextWatcher{
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int,
                                       after: Int){ }
        // 将输入内容存到配置类中
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            AppConfig.valueFive = s.toString()
        }
        override   fun afterTextChanged(s: Editable)
        {

        }
    }

    /**
     * 本次第二验收人密码验证结果
     */
    private var dzyCode = ""
    /**
     * Filled by showResult from the loadUserInfo reply; verifiedName is copied from dzyName only
     * on a password match.
     */
    private var dzyPwd = ""
    private var dzyName = ""
    private var verifiedName = ""
    /**
     * Starts true so that modes and entities without a second acceptor pass the submit check.
     */
    private var verified = true
    /**
     * A match stores the name, closes the dialog and sets verified. A mismatch clears verified, so
     * an earlier success is revoked.
     */
    override fun onPasswordVerified(pwd: String?) {
        var toastMsg = "密码错误！"
        //核对密码
        if (pwd == dzyPwd){
            verifiedName = dzyName
            passwordDialog?.dismiss()
            verified = true
            toastMsg = "验证成功！"
        }else{
            verified = false
        }
        showToast(this, toastMsg)
    }
    override fun onPasswordEntered(pwd: String?) {
        // Hands the dialog input to loadUserInfo; the reply arrives in showResult, and a null
        // input is ignored.
        if (pwd != null)
            presenter.loadUserInfo(pwd)
    }
    //传递需要验证的密码
    override fun showResult(any: Any) {
        // Serializes the reply with Gson, parses it as nested JSON arrays and takes the first
        // object of the first inner array; any other shape throws JSONException.
        val obj = JSONArray(Gson().toJson(any)).getJSONArray(0).getJSONObject(0)
        dzyPwd = obj.getString("dzyPwd").trim()
        dzyCode = obj.getString("dzycode")
        dzyName = obj.getString("dzyName")
        // Lets the dialog display whose password is expected.
        passwordDialog?.setDzyInfo(dzyName, dzyCode)
    }

    /**********************************************提交数据***************************************/


    override fun showDetail(any: Any) {
        // Reads "ts" from the first object of the reply and shows it; only exactly "成功" sets the
        // result and closes the screen, otherwise the user stays to correct the input.
        val it = JSONArray(Gson().toJson(any)).getJSONObject(0).getString("ts")
        showToast(this, it)
        if (it == "成功") {
            this.setResult(resultCode)
            finish()
        }
    }

    override fun showList(any: Any) {
    }

    /**************************************** AcceptanceCallback ****************************************/

    /*
   AcceptanceCallback 回调区域
   */
    override fun stopLoad() {
        // Closes the loading dialog opened by loading.
        CommonDialog.dismiss()
    }

    override fun loading() {
        CommonDialog.showLoading(getSelf())
    }

    override fun error(errorCode: Int, error_msg: String) {
        showToast(this, error_msg)
    }

    override fun closeMvp() {
        // The lazy presenter stays initialized after this, so later uses of it do not attach it
        // again.
        presenter.detachView()
    }

    override fun getLayoutId(): Int {
        // The layout whose views this class reaches through the synthetic properties imported
        // above.
        return R.layout.activity_acceptance_check_details
    }

    /**************************************** AcceptanceCallback ****************************************/

}
