/*
 * Collects 监管码 codes for one document line, keeps them in a local DeclarationDao table keyed by
 * scanType, docNo and djSn, lists them in a RecyclerView with running totals, and uploads them
 * through JgmPresenter. initView must run first: it opens the database, reads the intent extras
 * and only then loads the stored codes. Typed or scanned text lands in scannedCode, and onAction
 * checks it against the quantity limit. Sales-review codes are sent to the presenter first and
 * come back through showList; all others go straight to handleScannedCode, which validates the
 * code and persists it with saveScannedCode. The save button either uploads or demands a password
 * when totals differ, and onRowsLoaded confirms the server count before marking the upload done.
 */
package com.zalrivik.ckfh.ui.activity.jgm.v2

import android.content.Intent
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import com.google.gson.Gson
import com.pdazxing.ScanLauncher
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.InputUtils
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.ckfh.R
import com.zalrivik.ckfh.adapter.JgmAdapter
import com.zalrivik.ckfh.dao.DeclarationDao
import com.zalrivik.ckfh.dao.PasswordDialog
import com.zalrivik.ckfh.model.JgmItem
import com.zalrivik.ckfh.presenter.JgmPresenter
import com.zalrivik.ckfh.ui.contract.FhListView
import com.zalrivik.ckfh.ui.contract.FilterInput
import com.zalrivik.ui.bean.JgmDatas
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast
import kotlinx.android.synthetic.main.activity_jgm.*
import org.json.JSONArray

/**
 * 监管码上传(手持)
 */
class JgmActivity : BaseActivity(), TextWatcher, View.OnClickListener, RadioGroup.OnCheckedChangeListener, InputUtils.ActionCallback, FhListView {
    /**
     * Created on first access and attached to this activity as its view; closeMvp detaches it.
     */
    private val presenter by lazy { JgmPresenter().apply { attachView(this@JgmActivity) } }

    /**
     * One PasswordDialog, built lazily by showInputDialog and reused on later calls.
     */
    private var loadingDialog: PasswordDialog? = null
    /**
     * 上传总数
     */
    private var totalNum = 0f
    /**
     * 整箱的数量
     */
    private var bigNum = 0f
    /**
     * 中箱的数量
     */
    private var midNum = 0f
    /**
     * 小箱的数量
     */
    private var smallNum = 0f
    /**
     * 零箱的数量
     */
    private var zeroNum = 0f
    /**
     * 当前包装单位的数量
     */
    private var currentNum = 0f
    /**
     * 已扫码的数量
     */
    private var totalScanned = 0f
    /**
     * 本次扫描的数量
     */
    private var scanNum = 0f
    /**
     * 需要删除的item的位置
     */
    private var pendingIndex = 0

    /**
     * 监管码本地数据库
     */
    private var codeManager: DeclarationDao? = null
    private var adapter: JgmAdapter? = null
    /**
     * RecyclerView显示的监管码
     */
    private val scannedItems = ArrayList<JgmItem>()

    /**
     * Used untrimmed as a database key; only the upload call trims it.
     */
    private var docNo = ""
    /*产品id*/
    private var productId = ""
    /*批号*/
    private var batchNo = ""
    /*接单SN*/
    private var djSn = ""
    /*扫码类型，如"销售复核扫码"*/
    private var scanType = ""
    /**
     * 包装单位  大  中 小  零
     */
    private var packUnit = "大"
    /**
     * 扫描的条码
     */
    private var scannedCode = ""
    /**
     * 校验口令时一同提交
     */
    private var settingValue = ""
    /**
     * 是否按照数量检查位数（true:只上传到指定的数量  false：不限制上传数量）
     */
    private var countByNum = true
    /**
     * 传入的is_xhnum标记（本界面未使用）
     */
    private var xhNumEnabled = true
    /**
     * 是否需要扫小号
     */
    private var needXiaoHao = true
    /**
     * 是否显示强制提交的Dialog
     */
    private var showForceDialog = true
    /**
     * 正在删除的item的索引
     */
    private var selectedIndex = -1//-1代表无效索引
    /*监管码正则表达式*/
    private var codeRegex = ""
    /*锁码*/
    private var jwhCode = ""

    /**
     * 删除指定的条码项
     */
    private fun removeItem(index: Int) {
        // The index comes from the adapter position confirmed in the delete dialog, so -1 only
        // reaches here if a caller passes it.
        selectedIndex = index
        if (selectedIndex == -1) {
            showToast(this@JgmActivity, "删除错误")
        } else {
            val jgm = scannedItems[selectedIndex].jgm
            // The database row is deleted first and the list entry is removed only on success, so
            // the list never shows a code the table no longer has.
            val result = codeManager?.deleteJgm(scanType, docNo, djSn, jgm)
            //标记未上传
            codeManager?.setJgmOver(docNo, djSn, false)
            when (result) {
                null -> throw NullPointerException()
                true -> {
                    scannedItems.removeAt(selectedIndex)
                    refreshCount()
                }
                false -> showToast(this@JgmActivity, "删除失败，不存在该监管码")
            }
        }
    }

    /**
     * 保存已验证的条码
     * @param source:来源
     */
    private fun saveScannedCode(source: String) {
        // Quantity and unit are taken from scanNum and packUnit as set by the caller just before
        // this call.
        val result = codeManager?.insertJgm(scanType, docNo, djSn, scannedCode, scanNum, packUnit, "")
        when (result) {
            null -> throw NullPointerException()
            true -> {//首先数据库要存进去    再添加进数组  显示到   页面上才有意义
                // The item is appended only after a successful insert; a false result leaves the
                // list unchanged with no message, and the field is cleared in both cases.
                scannedItems.add(JgmItem("", scannedCode, scanNum.toString(), packUnit, false))
                refreshCount()
            }
            else -> {
            }
        }
        // Clearing the field also fires onTextChanged, which resets scannedCode to an empty
        // string.
        et_jianguanma.setText("")
    }

    /**
     * 从数据库里获取已扫条码
     */
    private fun loadScannedCodes() {
        // Must run after codeManager is opened and the key fields are read from the intent, and
        // after the adapter is attached, because refreshCount notifies it.
        try {
            //获取存来的监管码
            val codeList = codeManager?.getJgmRecords(scanType, docNo, djSn) ?: throw NullPointerException()
            //添加进数组（方便RecyclerView显示）
            scannedItems.addAll(codeList)
            refreshCount()//刷新计数
        } catch (e: Exception) {
            Log.e("OK", Log.getStackTraceString(e))
            showToast(this@JgmActivity, "初始化监管码时出现意外错误")
        }
    }

    /**
     * 计数
     */
    private fun refreshCount() {
        // Recomputed from the list on every change rather than adjusted incrementally, so deletes
        // and inserts cannot drift the total. Each item's num string must parse as a float.
        totalScanned = 0f
        for (item in scannedItems) {
            val itemQuantity = java.lang.Float.parseFloat(item.num)
            totalScanned += itemQuantity
        }
        //显示已扫码数量和总量
        if (countByNum) {
            // The trailing asterisk marks that the upload is capped at totalNum. Example: items
            // "6.0" and "3.0" with totalNum 10 show "已扫监管码：2,数量（9.0/10.0）*".
            tv_jgm_amount.text = "已扫监管码：${scannedItems.size},数量（$totalScanned/$totalNum）*"
        } else {
            tv_jgm_amount.text = "已扫监管码：${scannedItems.size},数量（$totalScanned/$totalNum）"
        }

        //刷新数据
        if (scannedItems.size > 0) {
            mulState.showContent()
            adapter?.notifyDataSetChanged()
        } else {
            mulState.showEmpty(R.mipmap.no_conditions, "请扫监管码")
        }
    }

    /**
     * 显示口令输入对话框
     */
    private fun showInputDialog() {
        if (loadingDialog == null) {
            loadingDialog = PasswordDialog(this)
            // The password text is saved as an entry with quantity 0 and unit "密", so it adds
            // nothing to totalScanned. The presenter's answer arrives in onRowsUpdated.
            loadingDialog?.setCallback(object : FilterInput {
                override fun reset() {
                    loadingDialog?.dismiss()
                }

                //对比密码
                override fun fillText(ev: EditText, yt: String) {
                    scannedCode = yt
                    scanNum = 0f
                    packUnit = "密"
                    presenter.checkAdvancedPassword(yt, settingValue)
                }
            })
        }
        loadingDialog?.show()
    }

    /**
     * 处理扫描的条码
     */
    private fun handleScannedCode() {
        //含"k"的是要拼箱的，"k"后面是数量
        if (scannedCode.contains("k", true)) {
            // Matching ignores case, but only the first character is dropped. "K12" gives 12 boxes
            // merged; "ab12k" fails to parse and only a toast is shown.
            try {
                val m = scannedCode.substring(1, scannedCode.length)
                val mNum = m.toFloat()
                scanNum = mNum
                packUnit = "拼箱"
                saveScannedCode("手持扫码")
            } catch (nfe: NumberFormatException) {
                showToast(this@JgmActivity, "错误的数量：$scannedCode")
            }
        } else {
            //判断监管码的正确性
            if (codeRegex.length == 0) {
                if (scannedCode.length != 20) {
                    showToast(this@JgmActivity, "不是正确的监管码（长度" + scannedCode.length + "）" + "，正确长度：20")
                    et_jianguanma.setText("")
                    return
                }
            } else {
                // Regex.matches requires the whole code to match, not just a substring.
                val codeMatch = Regex(codeRegex)
                if (!codeMatch.matches(scannedCode)) {
                    showToast(this@JgmActivity, "不是正确的监管码")
                    et_jianguanma.setText("")
                    return
                }
            }
            //对监管码包装单位进行设置（默认：大）
            //判断选中的是哪个包装单位
            val rbBig = rb_jgm_d
            // The checks run in order and the last checked button wins. If none is checked,
            // packUnit keeps its previous value, which starts as "大".
            if (rbBig.isChecked) {
                packUnit = "大"
            }

            val rbMid = rb_jgm_z
            if (rbMid.isChecked) {
                packUnit = "中"
            }

            val rbSmall = rb_jgm_x
            if (rbSmall.isChecked) {
                packUnit = "小"
            }

            val rbZero = rb_jgm_s
            if (rbZero.isChecked) {
                packUnit = "零"
            }

            //监管码输入验证无误后，设置默认数量
            scanNum = currentNum
            saveScannedCode("手持扫码")
        }
    }

    //初始化扫描按钮
    private fun initScanButton() {
        // The scan icon is shown only when UserPrefs.isScan is set. Its result returns through
        // onActivityResult.
        val userPrefs = UserPrefs()
        if (userPrefs.isScan) {
            iv_scan.visibility = View.VISIBLE
            iv_scan.setOnClickListener { ScanLauncher.launch(this@JgmActivity) }
        } else {
            iv_scan.visibility = View.GONE
        }
    }

    //加载Intent传来的数据
    private fun loadIntentData() {
        // Throws if the "data" bundle or its JgmDatas entry is absent, since neither is
        // null-checked.
        val bundle = intent.getBundleExtra("data")
        //数据
        val data = bundle.getSerializable("data") as JgmDatas
        docNo = data.djbh       //单号
        productId = data.spid //产品id
        batchNo = data.pihao   //批号
        djSn = data.dj_sn     //接单SN
        scanType = data.vachar  //扫码类型
        // These five quantities are floats; totalNum caps uploads and the other four are per-code
        // quantities for each unit.
        totalNum = data.num     //上传总数
        bigNum = data.dbzNum    //整箱的数量
        midNum = data.zbzNum //中箱的数量
        smallNum = data.xbzNum //小箱的数量
        zeroNum = data.sbzNum   //零箱的数量
        /*监管码包装单位   该默认显示  整箱  才算正确*/
        currentNum = bigNum
        /*监管码包装单位*/
        val rbBig = rb_jgm_d
        // Each radio label carries its quantity, e.g. "大(6.0)" for bigNum 6.
        rbBig.text = "大($bigNum)"

        val rbMid = rb_jgm_z
        rbMid.text = "中($midNum)"

        val rbSmall = rb_jgm_x
        rbSmall.text = "小($smallNum)"
        // The "零" unit is offered only when its quantity is positive.
        if (zeroNum > 0) {
            val rbZero = rb_jgm_s
            rbZero.visibility = View.VISIBLE
            rbZero.text = "零($zeroNum)"
        } else {
            val rbZero = rb_jgm_s
            rbZero.visibility = View.GONE
        }

        //是否按数量上传
        countByNum = bundle.getBoolean("is_jgmnum", true)
        xhNumEnabled = bundle.getBoolean("is_xhnum", true)
        //是否扫小号
        needXiaoHao = bundle.getBoolean("is_xiaohao", false)
        //锁码
        jwhCode = bundle.getString("jwh", "")

        //是否需要扫小号显示
        if (needXiaoHao) {
            // Only the label changes here; the follow-up screen opens from onRowsLoaded or the
            // repeat-upload dialog.
            btn_jgm_save.text = "提交监管码，扫描小号>"
        }
    }

    /**
     * 上传已扫的监管码
     */
    fun uploadCodes() {
        // An empty list is never sent.
        if (scannedItems.size == 0) {
            showToast(this@JgmActivity, "没有条码不能上传")
            return
        }
        val hasUploaded = codeManager!!.isJgmOver(docNo, djSn)
        if (hasUploaded) {
            // Button index 1 opens XiaoHaoActivity with the same extras; any other index uploads
            // the whole list again.
            CommonDialog.showConfirmDialog(getSelf(), "提示", "监管码已上传，请确认你的操作！", "重新上传", "扫小号", { which, _ ->
                when (which) {
                    1 -> startActivity(Intent(this@JgmActivity, XiaoHaoActivity::class.java).putExtras(this.intent.extras))
                    else -> {
                        presenter.uploadAllJgmData(scanType, scannedItems, docNo.trim(), djSn, productId, batchNo, jwhCode)
                    }
                }

            })
        } else {
            presenter.uploadAllJgmData(scanType, scannedItems, docNo.trim(), djSn, productId, batchNo, jwhCode)
        }
    }


    /**
     * Reached from the keyboard done action and from scan results. The code is committed only when
     * the cap, format and jgmExist checks all pass.
     */
    override fun onAction() {
        //如果已扫数量等于上传总数，不能再添加
        if (countByNum && totalScanned == totalNum) {
            showToast(this@JgmActivity, "上传数量已满！")
        } else {
            var amount = currentNum

            if (scannedCode.contains("k", true)) {
                try {
                    val m = scannedCode.substring(1, scannedCode.length)
                    amount = m.toFloat()
                } catch (nfe: NumberFormatException) {
                    showToast(this@JgmActivity, "错误的数量：$scannedCode")
                }
            } else if (codeRegex.length == 0 && scannedCode.length != 20) {
                showToast(this@JgmActivity, "不是正确的监管码（长度" + scannedCode.length + "）" + "，正确长度：20")
                et_jianguanma.setText("")
                return
            }
            // Example: totalNum 10, totalScanned 8, big unit of 6 gives 8 + 6 = 14 > 10, so the
            // code is refused.
            if (countByNum && totalScanned + amount > totalNum) {
                showToast(this@JgmActivity, "上传数量超出总数量，请检查包装单位是否选择错误！")
            } else {
                // The call passes only scanType and docNo. A true result falls through to clearing
                // the field without saving.
                val result = codeManager?.jgmExist(scanType, docNo) ?: throw NullPointerException()
                if (!result) {
                    // Sales-review scans are checked by the presenter first, and its success reply
                    // calls showList, which saves the code. Other scan types are saved at once.
                    if (scanType == "销售复核扫码") {
                        presenter.checkJgmCode(scannedCode, jwhCode)
                    } else {
                        handleScannedCode()
                    }
                    return
                }
            }
        }

        // Reached on every path that does not hand the code on, so a refused code disappears from
        // the input.
        et_jianguanma.setText("")
    }

    //销售复核监管码验证
    override fun showList(result: Any) {
        // Uses the scannedCode and radio state still current when the presenter's check returns.
        handleScannedCode()
    }

    override fun afterTextChanged(s: Editable?) {

    }

    //判断监管码是否已上传完
    override fun onRowsLoaded(result: Any) {
        // The result is reserialized with Gson so its shape need not be known; a nested array is
        // unwrapped one level before reading the first row.
        var json = JSONArray(Gson().toJson(result))
        if (json.length() != 0 && json.get(0) is JSONArray) {
            json = json.getJSONArray(0)
        }
        if (json.length() != 0) {
            val row = json.getJSONObject(0)
            if (row.has("tms")) {
                // Success requires the server's "tms" count to equal the number of local items,
                // e.g. 5 codes sent and tms 5.
                if (scannedItems.size == row.getInt("tms")) {
                    showToast(this@JgmActivity, "上传成功")
                    //标记上传完成
                    codeManager?.setJgmOver(docNo, djSn, true)
                    if (needXiaoHao) {
                        val intent = Intent(this@JgmActivity, XiaoHaoActivity::class.java).putExtras(this.intent.extras)
                        startActivity(intent)
                    }
                    finish()
                } else {
                    showToast(this@JgmActivity, "监管码上传出现遗漏，请重新上传")
                }
                return
            }
        }
        // Reached when the reply is empty or its first row has no "tms".
        showToast(this@JgmActivity, "上传失败，没有获取到上传的监管码数量")
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onRowsUpdated(result: Any) {
        val json = JSONArray(Gson().toJson(result))
        // Assumes a nested array whose first object has a "msg" field.
        val data = json.getJSONArray(0).getJSONObject(0)
        showToast(this@JgmActivity, data.getString("msg"))
        //监管码已验证，通过口令强制上传，包装单位重置为大单位
        saveScannedCode("监管码数量不够，通过口令强制上传")
        // When this changes the selection, it fires onCheckedChanged, which resets currentNum to
        // bigNum.
        rg_jgm.check(R.id.rb_jgm_d)
        uploadCodes()
    }

    override fun closeMvp() {
        presenter.detachView()
    }

    override fun error(i: Int, error_msg: String) {
        showToast(this@JgmActivity, error_msg)
        // Also dismisses the loading dialog so an error does not leave it on screen.
        CommonDialog.dismiss()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_jgm
    }

    override fun initView() {
        setToolBar("电子监管码上传")
        initScanButton()
        // Opened before loadScannedCodes, which needs it.
        codeManager =
                DeclarationDao().openDatabases()
        loadIntentData()
        // The user id goes into settingValue, which is sent with each password check.
        settingValue = UserPrefs().userId
        codeRegex = UserPrefs().jgmRegular//获取正则表达式

        btn_jgm_save.setOnClickListener(this@JgmActivity)
        rg_jgm.setOnCheckedChangeListener(this@JgmActivity)
        InputUtils.setOnDoneListener(et_jianguanma, this@JgmActivity)
        et_jianguanma.addTextChangedListener(this@JgmActivity)


        // The adapter shares scannedItems, so changes to the list show after notifyDataSetChanged.
        adapter = JgmAdapter(getSelf(), scannedItems)
        adapter!!.setItemListener { _, position, _ ->
            CommonDialog.showConfirmDialog(getSelf(), "提示", "删除监管码的同时，也将删除上传进度，确认是否继续删除", { which, _ ->
                when (which) {
                    // Only the confirm button deletes; the stored upload flag is cleared as well
                    // in removeItem.
                    1 -> {
                        pendingIndex = position
                        removeItem(pendingIndex)
                    }
                    else -> {
                    }
                }
            })
        }
        recycleview.layoutManager = LinearLayoutManager(getSelf())
        recycleview.addItemDecoration(DividerItemDecoration(getSelf(), DividerItemDecoration.VERTICAL))
        recycleview.adapter = adapter
        // Runs last, after the keys, adapter and RecyclerView are ready.
        loadScannedCodes()
    }

    override fun loading() {
        CommonDialog.showLoading(getSelf())

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 110 is handled here; its "result" extra is read as the scanned text.
        if (110 == requestCode) {
            if (data != null) {
                val result = data.getStringExtra("result")
                // Trimmed text goes through the same checks as a typed code confirmed with the
                // done key.
                scannedCode = result.trim()
                onAction()
            }
        }
    }

    /**
     * Keeps currentNum and packUnit in step with the selected unit, so the next code gets that
     * unit's quantity.
     */
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.rb_jgm_d -> {
                currentNum = bigNum
                packUnit = "大"
            }
            R.id.rb_jgm_z -> {
                currentNum = midNum
                packUnit = "中"
            }
            R.id.rb_jgm_x -> {
                currentNum = smallNum
                packUnit = "小"
            }
            R.id.rb_jgm_s -> {
                currentNum = zeroNum
                packUnit = "零"
            }
        }
    }

    override fun onClick(v: View?) {
        //检查上传数量是否已满
        if (countByNum && totalScanned != totalNum) {
            if (showForceDialog) {

                CommonDialog.showConfirmDialog(getSelf(), "提示", "上传数量与应上传总数量不一致，请确认是否强制上传",{ which, _ ->
                    when (which) {
                        1 -> showInputDialog()
                    }
                })
                // Cleared even if the warning is cancelled, so it is shown at most once per
                // activity instance.
                showForceDialog = false
                return
            }
            //通过Dialog输入密码后,成功后 调用uploadCodes()方法
            showInputDialog()
        } else {
            // Uncapped uploads, or capped ones whose totals match exactly, need no password.
            uploadCodes()
        }
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Every edit, including programmatic clears, overwrites the pending code.
        scannedCode = s.toString()
    }

    override fun stopLoad() {
        // Paired with loading(); both share the CommonDialog loading dialog.
        CommonDialog.dismiss()
    }
}
