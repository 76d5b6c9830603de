/*
 * Collects scanned supervision codes for one document line, stores each in the local database
 * through DeclarationDao, lists them with a running quantity, and submits them through
 * JgmPresenter. initView reads the intent bundle, wires the listeners and reloads rows saved
 * earlier. Typed text is tracked by onTextChanged, checked and inserted by onAction when input is
 * done, and shown again by refdate, which recomputes scanTotal. onClick starts the upload, asking
 * for an advanced password first when the count is off. onRowsUpdated shows the server message and
 * uploads, and onRowsLoaded marks the line uploaded and closes the screen.
 */
package com.zalrivik.ckfh.ui.activity.jgm

import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.google.gson.Gson
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.InputUtils
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.basics.view.MultipleStatusView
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
import org.json.JSONArray

/**
 *电子监管码上传页面
 */
class JgmActivity : BaseActivity(), TextWatcher, View.OnClickListener,
        RadioGroup.OnCheckedChangeListener,
        InputUtils.ActionCallback, FhListView {
    /**
     * Built on first use and attached to this view; closeMvp detaches it.
     */
    private val presenter by lazy {
        JgmPresenter().also { it.attachView(this) }
    }
    private var total_num = 0F//上传总数量
    private var dbznum = 0F//大包装数量
    private var zbznum = 0F//中包装数量
    private var xbznum = 0F//小包装数量
    /**
     * Quantity one 20-character code adds. It starts at the large-pack count and follows the radio
     * group.
     */
    private var CUR_NUM = 0F//当前选中的包装数量
    /**
     * Rebuilt by refdate as the sum of item quantities and compared with total_num by exact
     * equality.
     */
    private var scanTotal = 0F//已扫描数量
    private var inputNum = 0F//本次录入的数量

    private var dao: DeclarationDao? = null//数据库操作对象
    private var djbh = ""//单据编号
    private var spid = ""//商品id
    private var pihao = ""//批号
    private var dj_sn = ""//对接顺序号
    private var jgm_size = "大"//监管码上的大中小包装
    private var vachar = ""//接口验证码
    /**
     * Latest field text, set on every change by onTextChanged and read by onAction.
     */
    private var inputText = ""//输入框内容
    private var userId = ""//用户id

    private var requestCode = 0

    private val items = ArrayList<JgmItem>()
    private var adapter: JgmAdapter? = null

    private var dialog: PasswordDialog? = null
    /**
     * Read from the bundle key "is_jgmnum", default true. When false, onAction skips the quantity
     * limits and onClick uploads without checking the count.
     */
    private var isJgmNum = true//是否为有监管码的包装：true：有监管码，false：无有监管码
    /**
     * The first mismatched save shows a confirm dialog; later ones go straight to the password
     * dialog.
     */
    private var isFirst = true
    private var removePostion: Int =0 //删除监管码的选中位置

    /**
     * 系统初始化
     */
    override fun initView() {
        setToolBar("电子监管码上传")
        dao = DeclarationDao().openDatabases()
        initIntent()
        userId = UserPrefs().getUserId()
        findViewById<Button>(R.id.btn_jgm_save).setOnClickListener(this)
        findViewById<RadioGroup>(R.id.rg_jgm).setOnCheckedChangeListener(this)
        InputUtils.setOnDoneListener(findViewById<EditText>(R.id.et_jianguanma), this)
        findViewById<EditText>(R.id.et_jianguanma).addTextChangedListener(this)
        adapter = JgmAdapter(getSelf(), items)

        // Deletion needs confirmation; only button 1 removes the row, and it resets requestCode
        // first.
        adapter!!.setItemListener { _, postion, type ->
            CommonDialog.showConfirmDialog(getSelf(),
                    "提示",
                    "删除监管码的同时，也将删除上传进度，确认是否继续删除") { click, _ ->
                when (click) {
                    1 -> {
                        requestCode =0
                        removePostion = postion
                        removeItem(removePostion)
                    }
                }
            }
        }

        findViewById<RecyclerView>(R.id.recycleview).layoutManager = LinearLayoutManager(getSelf())
        findViewById<RecyclerView>(R.id.recycleview).addItemDecoration(DividerItemDecoration(getSelf(), DividerItemDecoration.VERTICAL))
        findViewById<RecyclerView>(R.id.recycleview).adapter = adapter
        // Must follow adapter creation, because refdate notifies the adapter.
        initDatas()//初始化监管码数据
    }

    /**
     * 接收传输过来的值
     */
    private fun initIntent() {
        // Requires a bundle "data" holding a JgmDatas under key "data"; the screen cannot start
        // without it.
        val bundle = intent.getBundleExtra("data")
        val datas = bundle.getSerializable("data") as JgmDatas
        djbh = datas.djbh
        spid = datas.spid
        pihao = datas.pihao
        dj_sn = datas.dj_sn
        vachar=datas.vachar
        total_num = datas.num
        dbznum = datas.dbzNum
        zbznum = datas.zbzNum
        xbznum = datas.xbzNum
        // Large pack is selected by default, matching the initial jgm_size "大".
        CUR_NUM = dbznum

        val rbd = findViewById<RadioButton>(R.id.rb_jgm_d)
        // Float formatting adds a decimal, so dbznum 10 shows as "大(10.0)".
        rbd.text = "大("+dbznum+")"
        val rbm = findViewById<RadioButton>(R.id.rb_jgm_z)
        rbm.text = "中("+zbznum+")"
        val rbx = findViewById<RadioButton>(R.id.rb_jgm_x)
        rbx.text = "小("+xbznum+")"
        isJgmNum = bundle.getBoolean("is_jgmnum", true)
    }

    /**
     * 显示已经录入的监管码
     */
    private fun initDatas() {
        try {
            // Restores rows saved for this vachar, djbh and dj_sn so scanning can resume. Any
            // exception leaves the list empty and shows a toast.
            items.addAll(dao!!.getJgmRecords(vachar,djbh,dj_sn))
            refdate()
        } catch (e: Exception) {
            showToast("初始化监管码时出现意外错误")
        }
    }


    /**
     * 更新界面
     */
    private fun refdate() {
        //显示数量
        //计算总数
        scanTotal = 0F
        // Example: quantities "10.0" and "5" give scanTotal 15.0.
        for (item in items) {//遍历所有的监管码，算出已扫描条码的总数
            val item_num = item.num.toFloat()
            scanTotal += item_num
        }

        val tv_amount = findViewById<TextView>(R.id.tv_jgm_amount)
        tv_amount.text = "已扫监管码：${items.size},数量（$scanTotal/$total_num）"
        // An empty list shows a placeholder asking for a scan instead of the list.
        if (items.size > 0) {
            findViewById<MultipleStatusView>(R.id.mulState).showContent()
            adapter?.notifyDataSetChanged()
        } else {
            findViewById<MultipleStatusView>(R.id.mulState).showEmpty(R.mipmap.no_conditions, "请扫监管码")
        }
    }

    /**
     * 删除一个监管码
     */
    private fun removeItem(postion: Int) {
        // The database row goes first, and the list entry is removed only on success, keeping list
        // and stored rows in step.
        val isDeleted = dao?.deleteJgm(vachar,djbh, dj_sn, items[postion].jgm)!!
        if (isDeleted) {
            items.removeAt(postion)
            refdate()
        } else {
            showToast("删除失败，不存在该监管码")
        }
    }

    /**
     * 显示高级用户输入框
     */
    private fun showInput() {
        // The dialog is built once and reused. Entered text goes with userId to the presenter for
        // checking, and reset only closes it.
        if (dialog == null) {
            dialog = PasswordDialog(this)
            dialog?.setCallback(object : FilterInput {
                override fun reset() {
                    dialog?.dismiss()
                }

                override fun fillText(ev: EditText, yt: String) {
                    presenter.checkAdvancedPassword(yt, userId)

                }

            })
        }
        dialog?.show()
    }

    /**
     * 上传监管码
     */
    fun uploadJgm(){
        // The upload is keyed by vachar, djbh and dj_sn, with the other five arguments empty.
        presenter.submitJgmCode(vachar,djbh,dj_sn,"","","","","")
    }

    /**
     * 添加一个已扫描内容
     */
    private fun addScanItem(){
        // Insert comes before the list add. If it fails nothing is listed, but the field is still
        // cleared.
        val isInsert = dao?.insertJgm(vachar,djbh,dj_sn, inputText, inputNum, jgm_size, "手持扫码")!!//保存到数据库
        if (isInsert) {
            // Quantity is stored as text, e.g. 20F becomes "20.0", and refdate parses it back.
            items.add(JgmItem("",inputText, inputNum.toString(), jgm_size, false))
            refdate()
        }
        findViewById<EditText>(R.id.et_jianguanma).setText("")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_jgm
    }

    override fun loading() {
        CommonDialog.showLoading(getSelf())
    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }

    override fun error(code: Int, error_msg: String) {
        showToast(error_msg)
        CommonDialog.dismiss()
    }

    override fun closeMvp() {
        presenter.detachView()
    }

    override fun showList(any: Any) {
    }

    override fun onRowsLoaded(any: Any) {
        showToast("上传成功")
        // Flags the line as uploaded in the database before closing.
        dao?.setJgmOver(djbh, dj_sn, true)//加入已上传监管码标识
        finish()//监管码上传成功直接退出到上一个界面
    }

    override fun onRowsUpdated(any: Any) {
        val json = Gson().toJson(any)
        // Expects an array whose first element is an array whose first object has "msg". Any other
        // shape throws JSONException before the upload starts.
        val result = JSONArray(json).getJSONArray(0).getJSONObject(0).getString("msg")
        showToast(result)
        requestCode = 0
        uploadJgm()
    }

    override fun onAction() {
        val type_gs = isJgmNum
        //有监管码包装时，检查已扫描数量是否已满或超出总数量
        if (type_gs) {
            // Example: total 100, scanned 90, large pack 20 gives 110 > 100, so the entry is
            // rejected; a 10 pack would fit.
            if (scanTotal == total_num) {
                showToast("上传数量已满！")
                findViewById<EditText>(R.id.et_jianguanma).setText("")
                return
            } else if (!inputText.contains("k", true) && scanTotal + CUR_NUM > total_num) {
                showToast("上传数量超出总数量，请检查包装单位是否选择错误！")
                findViewById<EditText>(R.id.et_jianguanma).setText("")
                return
            }
        }

        // When jgmExist returns true nothing is added and the field is left as typed.
        val isExist = dao!!.jgmExist(vachar,djbh)
        if (!isExist) {
            //获取包装中大中小的值，需要重新确认包装
            if (inputText.contains("k", true)) {
                try {
                    val num = inputText.substring(1, inputText.length)
                    inputNum = num.toFloat()
                    if (type_gs && scanTotal + inputNum > total_num) {
                        showToast("上传数量超出总数量，请检查包装单位是否选择错误！")
                        findViewById<EditText>(R.id.et_jianguanma).setText("")
                        return
                    }
                    jgm_size = "拼箱"
                    addScanItem()//添加一个扫描条码
                } catch (nfe: NumberFormatException) {
                    showToast("错误的数量："+inputText)
                }
                return
            }
            // Every other entry must be exactly 20 characters.
            if (inputText.length != 20) {
                showToast("不是正确的监管码（长度"+inputText.length+ "），正确长度：20")
                findViewById<EditText>(R.id.et_jianguanma).setText("")
                return
            }
            // Re-reads the radio buttons, because an earlier k entry leaves jgm_size as "拼箱".
            if (findViewById<RadioButton>(R.id.rb_jgm_d).isChecked) {
                jgm_size = "大"
            }
            if (findViewById<RadioButton>(R.id.rb_jgm_z).isChecked) {
                jgm_size = "中"
            }
            if (findViewById<RadioButton>(R.id.rb_jgm_x).isChecked) {
                jgm_size = "小"
            }

            // Each code counts for the whole selected pack quantity.
            inputNum = CUR_NUM
            addScanItem()//添加一个扫描条码
        }
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        // A null sequence becomes the text "null".
        inputText = p0.toString()
    }

    override fun afterTextChanged(p0: Editable?) {
    }

    override fun onClick(v: View?) {
        if (isJgmNum) {
            if (scanTotal != total_num) {
                if (isFirst){
                    CommonDialog.showConfirmDialog(getSelf(),
                            "提示",
                            "上传数量与应上传总数量不一致，请确认是否强制上传") { click, _msg ->
                        when (click) {
                            1 -> {
                                showInput()
                            }
                        }
                    }
                    // Cleared as soon as the dialog is shown, whatever the user chooses.
                    isFirst =false
                }else{
                    showInput()
                }
            } else {
                requestCode = 0
                uploadJgm()
            }
        } else {
            requestCode = 0
            uploadJgm()
        }
    }

    override fun onCheckedChanged(p0: RadioGroup, p1: Int) {
        // Any other id changes nothing.
        when (p1) {
            R.id.rb_jgm_d -> {
                CUR_NUM = dbznum
                jgm_size = "大"
            }
            R.id.rb_jgm_z -> {
                CUR_NUM = zbznum
                jgm_size = "中"
            }
            R.id.rb_jgm_x -> {
                CUR_NUM = xbznum
                jgm_size = "小"
            }
            else -> {
            }
        }
    }
}
