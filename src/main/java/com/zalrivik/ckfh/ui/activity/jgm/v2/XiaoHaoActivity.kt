/*
 * Collects small codes for one document line, either scanned or typed, and stores each one in
 * XiaoHaoRepository keyed by djbh and package_sn. It then uploads them all through JgmPresenter.
 * initView must run first: it opens the repository, reads the header and quantities from the
 * bundle, wires up the input and list, then reloads codes already saved. Each accepted code adds
 * its package unit's quantity to a running total. When count checking is on, that total must equal
 * total_num, or the upload needs a password. Presenter callbacks return the password check through
 * onRowsUpdated and the upload result through onRowsLoaded.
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
import com.zalrivik.ckfh.dao.PasswordDialog
import com.zalrivik.ckfh.dao.XiaoHaoRepository
import com.zalrivik.ckfh.model.JgmItem
import com.zalrivik.ckfh.presenter.JgmPresenter
import com.zalrivik.ckfh.ui.contract.FhListView
import com.zalrivik.ckfh.ui.contract.FilterInput
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.bean.JgmDatas
import com.zalrivik.ui.toast.showToast
import kotlinx.android.synthetic.main.activity_xiaohao.*
import org.json.JSONArray

/**
 * 批发销售小号检查界面
 */
class XiaoHaoActivity : BaseActivity(),TextWatcher, View.OnClickListener,
    RadioGroup.OnCheckedChangeListener, //监听单击扫描
    InputUtils.ActionCallback, FhListView {
    /**
     * Created on first use and attached to this activity at that moment, so callbacks such as
     * onRowsUpdated and onRowsLoaded reach it; closeMvp detaches it.
     */
    private val presenter: JgmPresenter by lazy {
        JgmPresenter().apply { attachView(this@XiaoHaoActivity) }
    }

    override fun closeMvp() {
        presenter.detachView()
    }

    private var total_num = 0f            //数据总数量
    private var d_num = 0f            //大包装数量
    private var z_num = 0f            //中包装数量
    private var x_num = 0f            //小包装数量
    private var s_num = 0f            //零包装数量
    /**
     * Quantity credited to the next saved code: taken from d_check_num, from a K-prefixed amount,
     * or 0 for a password entry.
     */
    private var curr_num = 0f               //当前计算数量
    /**
     * Quantity of the currently selected package unit; starts as d_num and follows the radio
     * group.
     */
    private var d_check_num = 0f      //实际选中数量
    private var package_sn = ""             //单据序号

    private var rep: XiaoHaoRepository? = null
    private var adapter: JgmAdapter? = null
    private var pwd_dialog: PasswordDialog? = null

    private var djbh = ""                   //单据编号
    private var spid = ""                   //商品ID
    private var pihao = ""                  //批号
    private var package_company = "大"      //包装单位,扫条码或点击选择时更改
    private var upload_type = ""           //上传类型
    /**
     * Mirrors the input box through onTextChanged, so clearing the box also empties this.
     */
    private var bar_code = ""               //防重复条码
    private var username = ""               //登录用户id
    /**
     * When false, the count limits in onAction and the mismatch path in onClick are skipped.
     */
    private var is_jgmnum = true     //是否验证小号数量
    private var jwh = ""                //禁忌物
    /**
     * Read from UserPrefs in initView and applied in onAction as a whole-string match.
     */
    private var users_banzu_cur_jgmreg = ""     //小号校验正则，为空时不校验

    /**
     * The adapter holds this same list, so it is changed in place and the adapter is then
     * notified.
     */
    private val items = ArrayList<JgmItem>()
    //删除操作的总位置
    private var deleteID = -1
    //参数最为删除的凭证标识
    private var deleteAdapterPosition = 0


    /**
     * Order matters: getUiData must fill djbh and package_sn, and rep must be opened, before
     * loadItems queries the repository.
     */
    override fun initView() {
        setToolBar("小号上传")
        setupScanButton()
        // 初始化小号仓库
        rep = XiaoHaoRepository().open()
        // 解析传递过来的基础数据
        getUiData()
        // 读取当前登录用户ID
        username = UserPrefs().userId
        users_banzu_cur_jgmreg = UserPrefs().jgmRegular

        btn_jgm_save.setOnClickListener(this)
        rg_jgm.setOnCheckedChangeListener(this)
        InputUtils.setOnDoneListener(et_jianguanma, this)
        et_jianguanma.addTextChangedListener(this)

        adapter = JgmAdapter(getSelf(), items)
        // A row is deleted only after the user confirms with code 1.
        adapter!!.setItemListener { _, position, _ ->
            CommonDialog.showConfirmDialog(
                getSelf(),
                "提示",
                "删除小号的同时，也将删除上传进度，确认是否继续删除"
            ) { code, _ ->
                if (code == 1) {
                    /**
                     * 此处执行正常删除
                     */
                    deleteAdapterPosition = position
                    delete(deleteAdapterPosition)
                }
            }
        }
        recycleview.layoutManager = LinearLayoutManager(getSelf())
        recycleview.addItemDecoration(DividerItemDecoration(getSelf(), DividerItemDecoration.VERTICAL))
        recycleview.adapter = adapter

        loadItems()
    }

    override fun getLayoutId(): Int = R.layout.activity_xiaohao

    private fun setupScanButton() {
        // The scan icon is shown and wired only when the user preference enables scanning.
        if (UserPrefs().isScan) {
            iv_scan.visibility = View.VISIBLE
            iv_scan.setOnClickListener {
                ScanLauncher.startScan(this)
            }
        } else {
            iv_scan.visibility = View.GONE
        }
    }

    /**
     * With count checking on and a mismatch, the first tap only asks for confirmation, and a yes
     * opens the password dialog; later taps go straight to the password dialog. A match, or
     * checking off, uploads directly.
     */
    override fun onClick(view: View?) {
        if (is_jgmnum && total_scanlist_num != total_num) {
            if (is_showcheck) { //检查确认
                CommonDialog.showConfirmDialog(getSelf(), "提示", "上传数量与应上传总数量不一致，请确认是否强制上传") { code, _msg ->
                    if (code == 1) {
                        passwordDialog()
                    }
                }
                // Cleared before the user answers, so the confirmation appears at most once per
                // screen.
                is_showcheck = false
                return
            }
            passwordDialog()
        } else {
            upload()
        }

    }

    /**
     * Example: with zbzNum 10, choosing 中 makes every later plain scan count as 10.
     */
    override fun onCheckedChanged(radioGroup: RadioGroup?, id: Int) {
        when (id) {
            R.id.rb_jgm_d -> {
                package_company = "大"
                d_check_num = d_num
            }
            R.id.rb_jgm_z -> {
                package_company = "中"
                d_check_num = z_num
            }
            R.id.rb_jgm_x -> {
                package_company = "小"
                d_check_num = x_num
            }
            R.id.rb_jgm_s -> {
                package_company = "零"
                d_check_num = s_num
            }
        }
    }

    /**
     * 输入框内容改变
     */
    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        bar_code = p0.toString()
    }

    /**
     * 获取单据抬头
     */
    private fun getUiData() {
        // Expects a bundle under "data" holding a JgmDatas under the same key; the cast throws if
        // the value has another type.
        val bundle = intent.getBundleExtra("data")
        val result = bundle.getSerializable("data") as JgmDatas
        djbh = result.djbh
        spid = result.spid
        pihao = result.pihao
        package_sn = result.dj_sn
        // Fixed for this screen, whatever the bundle holds.
        upload_type = "销售复核小号"
        //赋值
        total_num = result.num
        d_num = result.dbzNum
        z_num = result.zbzNum
        x_num = result.xbzNum
        s_num = result.sbzNum
        d_check_num = d_num
        //动态设置 单选按钮
        rb_jgm_d.text = "大(${d_num})"
        rb_jgm_z.text = "中(${z_num})"
        rb_jgm_x.text = "小(${x_num})"

        //需要判断零，隐藏和显示底部
        if (s_num > 0) {
            rb_jgm_s.visibility = View.VISIBLE
            rb_jgm_s.text = "零(${s_num})"
        } else {
            rb_jgm_s.visibility = View.GONE
        }

        // Defaults apply when absent: checking on, jwh empty.
        is_jgmnum = bundle.getBoolean("is_jgmnum", true)
        jwh = bundle.getString("jwh", "")
    }

    private var total_scanlist_num = 0f      //已扫描的总数量，实际

    /**
     * 初始化小号列表并渲染
     */
    private fun loadItems() {
        // Any failure while loading is logged and shown as a toast instead of closing the screen.
        try {
            val rows = rep!!.loadItems(djbh, package_sn)
            items.addAll(rows)
            refreshView()
        } catch (e: Exception) {
            Log.e("OK", Log.getStackTraceString(e))
            showToast(this, "初始化小号时出现意外错误")
        }
    }

    /**
     * 更新已扫描数量
     */
    private fun refreshView() {
        // Recomputed from scratch on every call by parsing each item's num text; for example, nums
        // 10.0, 10.0 and 1.0 give 21.0.
        total_scanlist_num = 0f  //重置实际数量
        //循环数组，同时拿到各自的值给数量相加
        for (i in 0 until items.size) {
            total_scanlist_num += items[i].num.toFloat()
        }

        // The trailing asterisk marks that count checking is on.
        if (is_jgmnum) {
            tv_jgm_amount.text = "已扫小号：${items.size},数量（${total_scanlist_num}/${total_num}）*"
        } else {
            tv_jgm_amount.text = "已扫小号：${items.size},数量（${total_scanlist_num}/${total_num}）"
        }

        //刷新列表,存在数据则显示列表，不存在则显示空数据
        if (items.size > 0) {
            mulState.showContent()
            adapter?.notifyDataSetChanged()
        } else {
            mulState.showEmpty(R.mipmap.no_conditions, "请扫小号")
        }
    }

    /**
     * 删除操作，最终目的是删除总集合的数据
     */
    private fun delete(position: Int) {
        // The repository delete runs first and the list entry is removed only if it reports
        // success.
        deleteID = position
        if (deleteID == -1) {
            showToast(this, "删除错误")
            return
        }
        val deleted = rep?.deleteJgm(djbh, package_sn, items[deleteID].jgm)
        // Resets the document's uploaded flag to false on every attempt, whether or not the code
        // was found.
        rep?.updateXiaoHao(djbh, package_sn, false)
        if (deleted!!) {
            items.removeAt(deleteID)
            refreshView()
        } else {
            showToast(this, "删除失败，不存在该小号")
        }
    }

    /**
     * 提交表单
     */
    fun upload() {
        // Sends all items with the trimmed djbh; onRowsLoaded later compares the returned count
        // with items.size.
        if (items.size == 0) {
            showToast(this, "没有条码不能上传")
            return
        }
        presenter.uploadAllJgmData(upload_type, items, djbh.trim(), package_sn, spid, pihao, jwh)
    }

    /**
     * 保存当前小号并加入列表
     */
    private fun getJgmList(pkg_type: String) {
        //需要保存的数据 (小号、包装单位、单箱数量、是否上传在adapter中存在一个展示boolearn)
        if (rep?.insertJgm(djbh, package_sn, bar_code, curr_num, package_company, "")!!) {
            // Only reached after a successful repository insert, so a rejected insert leaves the
            // list unchanged.
            val jgmItem = JgmItem("", bar_code, curr_num.toString(), package_company, false)
            items.add(jgmItem)
            refreshView()
        }
        // Also empties bar_code through onTextChanged, ready for the next code.
        et_jianguanma.setText("")
    }

    /**
     * 弹出密码验证
     */
    private fun passwordDialog() {
        // Built once and reused; its callback hands the typed password to fillText.
        if (pwd_dialog == null) {
            pwd_dialog = PasswordDialog(this)

            pwd_dialog?.setCallback(object : FilterInput {
                override fun reset() {
                    pwd_dialog?.dismiss()
                }

                override fun fillText(ev: EditText, yt: String) {
                    //重置值
                    bar_code = yt
                    // The password is staged as the next code with quantity 0 and unit 密, so when
                    // onRowsUpdated saves it, it adds nothing to the total.
                    curr_num = 0f
                    package_company = "密"
                    presenter.checkAdvancedPassword(yt, username)
                }
            })
        }

        pwd_dialog?.show()
    }

    //是否需要先弹出数量不一致的确认框
    private var is_showcheck = true
    /**
     * Checks run in order: list already full, next plain scan would overflow, code already stored,
     * empty input, K-prefixed amount, then regex. Only the first failing check reports. Example:
     * total 20, scanned 15 and a unit quantity of 10 gives 25 > 20, so the code is rejected.
     */
    override fun onAction() {
        if (is_jgmnum && total_scanlist_num == total_num) {
            showToast(this, "上传数量已满！")
            et_jianguanma.setText("")
            return
        } else if (is_jgmnum && (total_scanlist_num + d_check_num) > total_num) {
            showToast(this, "上传数量超出总数量，请检查包装单位是否选择错误！")
            et_jianguanma.setText("")
            return
        } else if (rep!!.hasJgm(djbh, package_sn, bar_code)) {
            showToast(this, "小号已存在")
            et_jianguanma.setText("")
            return
        }
        if (bar_code.isEmpty())
            return
        // A code containing k in either case is read as a mixed-box amount from its second
        // character on: K12 saves 12 under 拼箱 and skips the regex and the unit radios.
        if (bar_code.contains("k", true)) {

            try {
                var scan_str_num = bar_code.substring(1, bar_code.length)
                curr_num = java.lang.Float.valueOf(scan_str_num)!!
                package_company = "拼箱"
                getJgmList("手持扫码")
            } catch (e: NumberFormatException) {
                showToast(this, "错误的数量：" + bar_code)
            }
            return
        }

        if (users_banzu_cur_jgmreg.isNotEmpty()) {   //存在验证规则再验证
            if (!Regex(users_banzu_cur_jgmreg).matches(bar_code)) {
                showToast(this, "不是正确的小号")
                et_jianguanma.setText("")
                return
            }
        }

        // The unit is read again from the radios because the password path may have left
        // package_company as 密.
        if (rb_jgm_d.isChecked) package_company = "大"
        if (rb_jgm_z.isChecked) package_company = "中"
        if (rb_jgm_x.isChecked) package_company = "小"
        if (rb_jgm_s.isChecked) package_company = "零"
        curr_num = d_check_num
        getJgmList("手持扫码")

    }

    /**
     * 上传结果返回
     */
    override fun onRowsLoaded(any: Any) {
        // The result is serialized again with Gson and parsed as JSON; one extra level of array
        // nesting is removed before tms is read from the first object.
        var array = JSONArray(Gson().toJson(any))
        if (array.length() > 0 && array.get(0) is JSONArray) {
            array = array.getJSONArray(0)
        }
        //返回实际上传的小号数量
        if (array.length() == 0 || !array.getJSONObject(0).has("tms")) {
            showToast(this, "上传失败，没有获取到上传的小号数量")
            return
        }
        else {
            val text = array.getJSONObject(0).getInt("tms")
            // Success needs the server count to equal items.size, which includes any password
            // entry added in onRowsUpdated. Only then is the document marked uploaded and the screen
            // closed.
            if (items.size == text) {
                showToast(this, "上传成功")
                rep?.updateXiaoHao(djbh, package_sn, true)
                finish()
            } else {
                showToast(this, "小号上传出现遗漏，请重新上传")
            }
        }
    }

    override fun showList(any: Any) {

    }

    /**
     * 密码验证成功
     */
    override fun onRowsUpdated(any: Any) {
        // Reads msg from the first object of the first nested array, then saves the staged
        // password entry and uploads at once.
        val message = JSONArray(Gson().toJson(any)).getJSONArray(0).getJSONObject(0).getString("msg")
        showToast(this, message)

        getJgmList("小号数量不够，通过口令强制上传")
        // Checking 大 also resets d_check_num to d_num through onCheckedChanged.
        rg_jgm.check(R.id.rb_jgm_d)
        upload()
    }

    /**
     * 请求出错
     */
    override fun error(code: Int, error_msg: String) {
        // Also closes any loading dialog opened by loading.
        showToast(this, error_msg)
        CommonDialog.dismiss()
    }

    override fun loading() {
        CommonDialog.showLoading(getSelf())
    }

    override fun afterTextChanged(p0: Editable?) {

    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result for request code 110 that carries data is treated like typed input: its trimmed
        // result extra becomes bar_code and goes through the same onAction checks.
        if (110 == requestCode && data != null) {
            val result = data.getStringExtra("result")
            bar_code = result.trim()
            onAction()
        }
    }
}
