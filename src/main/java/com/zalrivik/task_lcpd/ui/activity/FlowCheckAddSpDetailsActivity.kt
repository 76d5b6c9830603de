/*
 * Screen for adding one goods item to a shelf location during a stock count. initView reads a
 * GoodsItem and the document, area and location strings from the launch intent. It builds
 * label/value rows for AddDetailsAdapter and keeps the item's batches for a popup that rewrites
 * the batch row. Submitting, from the keyboard's done action or the button, reads rows by position
 * along with the typed quantity and sends them through FlowCheckPresenter. Results come back
 * through the FlowCheckDetailView callbacks. Row positions depend on isShop, so the row layout and
 * submit must change together.
 */
package com.zalrivik.task_lcpd.ui.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.text.InputType
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.google.gson.Gson
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.InputUtils
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.task_lcpd.R
import com.zalrivik.task_lcpd.adapter.AddDetailsAdapter
import com.zalrivik.task_lcpd.model.GoodsItem
import com.zalrivik.task_lcpd.presenter.FlowCheckPresenter
import com.zalrivik.task_lcpd.typepopup.TypeSelectPopup
import com.zalrivik.task_lcpd.ui.view.FlowCheckDetailView
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.locktableview.LockItem
import com.zalrivik.ui.toast.showToast
import com.zalrivik.ui.util.Feedback
import kotlinx.android.synthetic.main.activity_flow_check_add_sp_details.*
import org.json.JSONArray

class FlowCheckAddSpDetailsActivity : BaseActivity(), FlowCheckDetailView, View.OnClickListener {
    /**
     * The presenter is created and attached as this view's handler on first access, which happens
     * at the first submit.
     */
    private val presenter by lazy {
        FlowCheckPresenter().apply {
            attachView(this@FlowCheckAddSpDetailsActivity)
        }
    }

    /**
     * When true, the book-quantity row is left out and every later row shifts up by one.
     */
    private var isShop = false

    private val list = ArrayList<LockItem>()
    private val batchList = ArrayList<String>()

    private lateinit var adapter: AddDetailsAdapter


    /**
     * Expects the response to serialize as an array whose first element is an array whose first
     * object holds "msg"; any other shape throws JSONException before finish runs.
     */
    override fun showDetailSubmitResult(any: Any) { //提交成功，返回以上一级
        val json = Gson().toJson(any)
        val jsonArray = JSONArray(json)
        val string = jsonArray.getJSONArray(0).getJSONObject(0).getString("msg")
        showToast(string)
        finish()
    }


    override fun closeMvp() {
        InputUtils.hideKeyboard(this, edSpnum)
    }

    override fun error(code: Int, error_msg: String) {
        showToast(error_msg)
    }

    override fun getLayoutId() = R.layout.activity_flow_check_add_sp_details

    override fun initView() {
        setToolBar("架位添加品种")

        val userPrefs = UserPrefs()
        isShop = userPrefs.isShop

        //初始化适配器
        adapter = AddDetailsAdapter(this, list)
        adapter.setOnClickMenu(MenuClickListener())
        recycleview.layoutManager = LinearLayoutManager(this)
        recycleview.isNestedScrollingEnabled = false
        recycleview.adapter = adapter

        btnSubmit.setOnClickListener(this)

        InputUtils.showKeyboard(this, edSpnum)
        edSpnum.inputType = InputType.TYPE_CLASS_PHONE
        // The done action plays a feedback sound and then submits, just like the button.
        InputUtils.setOnDoneListener(edSpnum, object : InputUtils.ActionCallback {
            override fun onAction() {
                Feedback.playSound(this@FlowCheckAddSpDetailsActivity)
                submit()
            }
        })

        //解析Bundle
        val bundle = intent.extras
        // Without extras the screen shows an error and returns, so area, spid, docNo and
        // locationNo keep their "" defaults.
        if (bundle == null) {
            msv_stocking_add.showError("未接收到品种相关信息")
            return
        }

        val goodsItem = bundle.getSerializable("bean") as GoodsItem
        msv_stocking_add.showContent()
        list.clear()

        // A missing spid or extra throws NullPointerException here.
        spid = goodsItem.spid!!
        locationNo = bundle.getString("jwh")!!
        docNo = bundle.getString("djbh")!!
        area = bundle.getString("qy")!!

        list.add(LockItem(locationNo, "架位号"))
        list.add(LockItem(goodsItem.ph, "批号"))
        list.add(LockItem(goodsItem.spmch, "商品名称"))
        // With isShop false the rows are: 0 location, 1 batch, 2 name, 3 book qty, 4 counted qty,
        // 5 maker, 6 unit, 7 pack, 8 approval no., 9 shelf slot, 10 batch no.
        if (!isShop) {
            list.add(LockItem(goodsItem.zhmshl, "账面数量"))
        }
        // The counted-quantity row starts out showing the book quantity.
        list.add(LockItem(goodsItem.zhmshl, "实盘数量"))
        list.add(LockItem(goodsItem.cj, "生产厂家"))
        list.add(LockItem(goodsItem.dw, "单位"))
        list.add(LockItem(goodsItem.jlgg, "大包装"))
        list.add(LockItem(goodsItem.pzwh, "批准文号"))
        list.add(LockItem(goodsItem.hw, "货位"))
        list.add(LockItem(goodsItem.pc, "批次"))

        batchList.clear()
        batchList.addAll(goodsItem.phList)

        adapter.notifyDataSetChanged()

        edSpnum.isFocusable = true
        edSpnum.requestFocus()
    }

    override fun loading() {
        CommonDialog.showLoading(self)
    }


    private inner class MenuClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            val popup = TypeSelectPopup()
            // The callback's second argument is an index into batchList.
            popup.show(
                    self, v, batchList) { _, value, _ ->
                //该回传的值会回传给点击的条目，
                list[1].name = batchList[value]
                adapter.notifyItemChanged(1)
                edSpnum.isFocusable = true
                edSpnum.requestFocus()
            }

        }
    }

    override fun onClick(v: View) {
        submit()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_add_sp, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        if (id == R.id.item_add) {
            // Opens the add-item screen with the same document, area and location, then finishes
            // this screen so Back does not return here.
            startActivity(Intent(this, FlowCheckAddSpActivity::class.java).putExtra("djbh", docNo)
                    .putExtra("qy", area)
                    .putExtra("jwh", locationNo))
            finish()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }

    private fun submit() {
        // Only emptiness is checked; any non-empty text is sent unchanged.
        if (edSpnum.text.toString().isEmpty()) {
            showToast("未输入实盘数量")
            return
        }

        val batch = list[1].name
        // Shop layout: index 8 is the shelf slot and index 9 is the batch number. Otherwise these
        // are indices 9 and 10, so mgs always holds the shelf slot and wh the batch number.
        val mgs = list[if (isShop) 8 else 9].name
        val wh = list[if (!isShop) 10 else 9].name
        val zm = edSpnum.text.toString()
        presenter.addProductToLocation(spid, docNo, batch,
                area, locationNo, mgs, wh, zm)
    }

    /**
     * Set in initView from the intent and used by submit and by the add-item menu action.
     */
    private var area: String = ""
    private var spid: String = ""
    private var docNo: String = ""
    private var locationNo: String = ""
}
