/*
 * Collects codes of the kind named by vachar for one document line, keeps them in JgmRepository,
 * lists them and uploads them through UploadPresenter. initView must open the repository and read the
 * intent before anything else, because every later repository call and every label uses those
 * values. A code typed into the field or returned by the scanner ends in onAction, which rejects
 * duplicates and then inserts the code and adds it to the list. Upload results come back through
 * onItemSelected; only when the server count matches the local list is the upload marked done and
 * the screen closed.
 */
package com.zalrivik.ckfh.ui.activity.jgm.v2

import android.content.Intent
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.google.gson.Gson
import com.pdazxing.ScanLauncher
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.InputUtils
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.ckfh.R
import com.zalrivik.ckfh.adapter.JgmAdapter
import com.zalrivik.ckfh.dao.JgmRepository
import com.zalrivik.ckfh.model.JgmItem
import com.zalrivik.ckfh.presenter.UploadPresenter
import com.zalrivik.ckfh.ui.contract.FhStatusView
import com.zalrivik.ui.bean.JgmDatas
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast
import kotlinx.android.synthetic.main.activity_bwx_wdj.*
import org.json.JSONArray

class BwxWdjActivity : BaseActivity(), TextWatcher, View.OnClickListener, InputUtils.ActionCallback, FhStatusView {
    private var djbh = ""//页面传过来的单据编号
    private var spid = ""//页面传过来的商品SPID
    private var pihao = ""//页面传过来的批号
    private var djSn = ""//页面传过来的单据序号
    private var vachar = ""//页面传过来的标识
    private var scanCode = ""//存储扫描到的监管码
    private var model: JgmRepository? = null
    private var adapter: JgmAdapter? = null
    /**
     * The adapter is built on this same list, so a notifyDataSetChanged call after changing it is
     * enough to redraw.
     */
    private val jgmList = ArrayList<JgmItem>()//存放监管码数据集合
    private var selectedPosition = -1//存放删除的监管码的下标

    /**
     * Lazy, so the presenter is created and this view attached only on the first upload.
     */
    private val presenter by lazy { UploadPresenter().apply { attachView(this@BwxWdjActivity) } }

    override fun getLayoutId(): Int {
        return R.layout.activity_bwx_wdj
    }

    override fun initView() {
        initScanButton()
        // Opened before loadData and before any input can reach onAction, both of which call model
        // with !!.
        this.model = JgmRepository().open()
        // Must run before setToolBar and the hint below, since both read vachar.
        readIntentData()
        //初始化Toolbar
        setToolBar(vachar)

        btn_jgm_save.setOnClickListener(this)
        et_jianguanma.hint = "录入$vachar"
        InputUtils.setOnDoneListener(et_jianguanma, this)
        et_jianguanma.addTextChangedListener(this)
        adapter = JgmAdapter(self, jgmList)
        // The tapped position is saved first; deletion happens only when the confirm dialog
        // reports which == 1.
        adapter!!.setItemListener { _, position, _ ->
            selectedPosition = position
            CommonDialog.showConfirmDialog(self, "提示", "删除${vachar}的同时，也将删除上传进度，确认是否继续删除") { which, _ ->
                if (which == 1) {
                    deleteItem(selectedPosition)
                }
            }
        }
        recycleview.layoutManager = LinearLayoutManager(self)
        //添加Android自带的分割线
        recycleview.addItemDecoration(DividerItemDecoration(self, DividerItemDecoration.VERTICAL))
        recycleview.adapter = adapter

        loadData()
    }

    /**
     * 初始化扫描按钮
     */
    private fun initScanButton() {
        if (UserPrefs().isScan()) {//是否显示扫描按钮
            iv_scan.visibility = View.VISIBLE
            iv_scan.setOnClickListener { ScanLauncher.startScan(this) }
        } else {
            iv_scan.visibility = View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (110 == requestCode && data != null) {//扫描接收返回值
            // A scan fills scanCode directly and runs the same add path as the Done key, without
            // going through the text field.
            scanCode = data.getStringExtra("result")!!.trim()
            onAction()
        }
    }

    /**
     * 读取意图传值
     */
    private fun readIntentData() {
        // The caller must put a JgmDatas under "data" inside a bundle also called "data";
        // otherwise the cast or the lookup throws.
        val data = intent.getBundleExtra("data").getSerializable("data") as JgmDatas
        djbh = data.djbh
        spid = data.spid
        pihao = data.pihao
        djSn = data.dj_sn
        vachar = data.vachar
    }

    /**
     * 请求监管码数据
     */
    private fun loadData() {
        try {
            // If loading throws, only the toast appears and refreshView is not reached.
            jgmList.addAll(model!!.loadItems(vachar, djbh, djSn))
            refreshView()
        } catch (e: Exception) {
            showToast(this, "初始化${vachar}时出现意外错误")
        }
    }

    /**
     * 刷新页面
     */
    private fun refreshView() {
        // The counter follows the list size, so three stored codes give "已扫" + vachar + "：3".
        tv_jgm_amount.text = "已扫" + vachar + "：" + jgmList.size
        if (jgmList.size > 0) {
            mulState.showContent()
            adapter?.notifyDataSetChanged()
        } else {
            mulState.showEmpty(R.mipmap.no_conditions, "请扫" + vachar)
        }
    }

    /**
     * 添加录入的监管码
     */
    private fun addScannedItem(s: String) {
        // The list gains an entry only when the repository insert succeeds; the input field is
        // cleared either way.
        if (model?.insertJgm(vachar, djbh, djSn, scanCode, 1f, "", "")!!) {
            jgmList.add(JgmItem("", scanCode, "", "", false))
            refreshView()
        }
        et_jianguanma.setText("")
    }

    /**
     * 删除删除的监管码
     */
    private fun deleteItem(position: Int) {
        selectedPosition = position
        if (selectedPosition == -1) {
            showToast(this, "删除错误")
            return
        }
        val deleted = model?.deleteJgm(vachar, djbh, djSn, jgmList[selectedPosition].jgm)
        // Progress is reset to false whether or not the row was deleted.
        model?.updateXiaoHao(vachar, djbh, djSn, false)
        if (deleted!!) {
            jgmList.removeAt(selectedPosition)
            refreshView()
        } else {
            showToast(this, "删除失败，不存在该$vachar")
        }
    }

    override fun onAction() {
        // The repository, not jgmList, decides whether the code is a duplicate; a duplicate also
        // clears the field.
        val exists = model!!.hasJgm(vachar, djbh, djSn, scanCode)
        if (exists) {
            showToast(this, vachar + "已存在")
            et_jianguanma.setText("")
            return
        }
        if (scanCode.isEmpty()) {
            return
        }
        addScannedItem("录入$vachar")
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Every edit copies the whole text into scanCode, so the Done action works on what was
        // typed.
        scanCode = s.toString()
    }

    override fun afterTextChanged(p0: Editable?) {
    }

    override fun onClick(v: View) {
        submitUpload()
    }

    /**
     * 处理上传
     */
    fun submitUpload() {
        if (jgmList.size == 0) {
            showToast(this, "没有" + vachar + "不能上传")
            return
        }
        // The whole list is sent; the document number is trimmed, while the other values are
        // passed as they are.
        presenter.uploadAllJgmData(vachar, jgmList, djbh.trim(), djSn, spid, pihao, "")
    }

    override fun onItemSelected(position: Int, any: Any) {
        // The result is turned back into JSON; an array nested one level deep is unwrapped, e.g.
        // [[{"tms":5}]] becomes [{"tms":5}].
        val json = JSONArray(Gson().toJson(any))
        var rows: JSONArray
        rows = if (json.length() > 0 && json.get(0) is JSONArray) {
            json.getJSONArray(0)
        } else {
            json
        }
        if (rows.length() == 0 || rows.getJSONObject(0).has("tms") == false) {//接口返回参数不对直接跳过
            showToast(this, "上传失败，没有获取到上传的" + vachar + "数量")
            return
        }
        val firstRow = rows.getJSONObject(0)
        val tms = firstRow.getInt("tms")
        // With 5 local codes, tms 5 marks the upload done and closes the screen, while tms 4 shows
        // the missing-items warning and keeps everything.
        if (jgmList.size == tms) {
            showToast(this, "上传成功")
            model?.updateXiaoHao(vachar, djbh, djSn, true)
            finish()
        } else
            showToast(this, vachar + "上传出现遗漏，请重新上传")
    }

    override fun error(code: Int, error_msg: String) {
        showToast(this, error_msg)
    }

    override fun closeMvp() {
    }

    /**
     * The presenter calls loading and stopLoad around a request to show and hide the shared
     * loading dialog.
     */
    override fun stopLoad() {
        CommonDialog.dismiss()
    }

    override fun loading() {
        CommonDialog.showLoading(this)
    }
}
