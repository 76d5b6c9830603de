/*
 * Shows one stock item's details for a shelf, takes the counted quantity and sends it to the
 * presenter; this is the mobile stocktake quantity-entry screen. initView fills detailItems from
 * the "bean" and "jwh" intent extras. In warehouse mode an extra book-quantity row shifts every
 * later row down by one, so phPosition and hwPosition must follow that layout. The batch popup
 * rewrites the batch, lot and location rows in place, and submit reads them back from the same
 * indexes. The presenter's DataView callbacks show and dismiss the loading dialog, toast the
 * outcome and close the screen.
 */
package com.zalrivik.task_zxpd.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.text.InputType
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.google.gson.Gson
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.InputUtils
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.task_zxpd.R
import com.zalrivik.task_zxpd.adapter.AddDetailsAdapter
import com.zalrivik.task_zxpd.model.BatchLocation
import com.zalrivik.task_zxpd.model.GoodsItem
import com.zalrivik.task_zxpd.popup.ListPopup
import com.zalrivik.task_zxpd.presenter.StockingEntryPresenter
import com.zalrivik.task_zxpd.ui.view.DataView
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.locktableview.LockItem
import com.zalrivik.ui.toast.showToast
import com.zalrivik.ui.util.Feedback
import kotlinx.android.synthetic.main.activity_stocking_add_sp_details.*
import org.json.JSONArray
import org.json.JSONException

//移动盘点-录入数量
class StockingAddSpDetailsActivity : BaseActivity(), View.OnClickListener, DataView {

    /**
     * Created lazily, so the view is attached on the first submit rather than when the screen is
     * built.
     */
    private val presenter: StockingEntryPresenter by lazy {
        StockingEntryPresenter().apply { attachView(this@StockingAddSpDetailsActivity) }
    }

    private var shelfNo = ""//架位号
    private var spId = ""//品种id
    private var isShop = false//是否是门店
    private val pcList = ArrayList<String>()//批次下拉列表
    private val pcphList = ArrayList<BatchLocation>()//批次批号货位列表
    /**
     * These are indexes into detailItems for the lot and location rows. For example, the lot row
     * is at 9 in a shop and at 10 in a warehouse, because the book-quantity row is inserted at
     * index 3.
     */
    private var phPosition = 9//  9（门店）/10（仓库）
    private var hwPosition = 8//  8（门店）/ 9（仓库）

    private val detailItems = ArrayList<LockItem>()
    private lateinit var adapter: AddDetailsAdapter

    override fun getLayoutId() = R.layout.activity_stocking_add_sp_details

    override fun initView() {
        setToolBar("架位添加品种")
        isShop = UserPrefs().isShop()
        // These must match the rows added below, or submit and the popup will read and write the
        // wrong rows.
        phPosition = if (isShop) 9 else 10
        hwPosition = if (isShop) 8 else 9
        adapter = AddDetailsAdapter(this, detailItems)
        adapter.setOnClickMenu(ClickMenuListener())
        recycleview.layoutManager = LinearLayoutManager(this)
        recycleview.isNestedScrollingEnabled = false
        recycleview.adapter = adapter
        btnSubmit.setOnClickListener(this)

        InputUtils.showKeyboard(this, edSpnum)
        edSpnum.inputType = InputType.TYPE_CLASS_PHONE
        // The keyboard's done action plays a sound and then takes the same submit path as the
        // button.
        InputUtils.setOnDoneListener(edSpnum, object : InputUtils.ActionCallback {
            override fun onAction() {
                Feedback.playSound(this@StockingAddSpDetailsActivity)
                submit()
            }
        })

        //获取展示的数据信息
        val bundle: Bundle? = intent.extras
        // Without extras, the error state is shown and the list stays empty, so spId and shelfNo
        // remain empty strings.
        if (bundle == null) {
            msv_stocking_add.showError("未接收到品种相关信息")
            return
        }
        // If the "bean" extra is missing, this non-null cast throws.
        val bean = bundle.getSerializable("bean") as GoodsItem
        msv_stocking_add.showContent()

        detailItems.clear()
        spId = bean.spid
        shelfNo = bundle.getString("jwh")
        detailItems.add(LockItem(shelfNo, "架位号"))//0
        detailItems.add(LockItem(bean.pc, "批次"))//1
        detailItems.add(LockItem(bean.spmch, "商品名称"))//2
        // Only the warehouse gets the book-quantity row. In both modes the counted-quantity row
        // starts with the book quantity.
        if (!isShop) detailItems.add(LockItem(bean.zhmshl, "账面数量"))//3
        detailItems.add(LockItem(bean.zhmshl, "实盘数量"))//3,4
        detailItems.add(LockItem(bean.cj, "生产厂家"))//4,5
        detailItems.add(LockItem(bean.dw, "单位"))//5,6
        detailItems.add(LockItem(bean.jlgg, "大包装"))//6,7
        detailItems.add(LockItem(bean.pzwh, "批准文号"))//7,8
        detailItems.add(LockItem(bean.hw, "货位"))//8,9
        detailItems.add(LockItem(bean.ph, "批号"))//9,10
        detailItems.add(LockItem(bean.js, "整货件数"))//10,11
        pcList.clear()
        // The batch lists are copied into local lists, which the batch popup then reads.
        pcList.addAll(bean.pcList)
        pcphList.clear()
        pcphList.addAll(bean.pcphList)
        adapter.notifyDataSetChanged()

        edSpnum.setFocusable(true)
        edSpnum.requestFocus()
    }

    //确认提交
    private fun submit() {
        val edNum = edSpnum.text.toString()
        // Only an empty field is rejected. Whitespace or any phone-keypad text passes through
        // unchanged.
        if (edNum.isEmpty()) {
            showToast(this, "未输入实盘数量")
            return
        }
        // The lot, location and batch come from the rows, so they reflect the latest popup
        // selection.
        presenter.addSpecies(
            spId,//品种id
            detailItems[phPosition].name,//批号
            shelfNo,//架位号
            detailItems[hwPosition].name,//货位
            detailItems[1].name,//批次
            edSpnum.text.toString()//实盘数量
        )
    }

    override fun onClick(v: View?) {
        //品种添加完成
        submit()
    }

    //批次菜单下拉弹出功能
    inner class ClickMenuListener : View.OnClickListener {
        override fun onClick(v: View) {
            // Choosing a batch scans pcphList for entries with the same batch. The last match sets
            // the lot and location, because the loop does not stop early. With no match, those
            // rows keep their previous values.
            ListPopup().show(self, v, pcList) { _, position, _ ->
                detailItems[1].name = pcList[position]
                for (i in 0 until pcphList.size) {
                    if (pcList[position] == pcphList[i].mPc) {
                        detailItems[phPosition].name = pcphList[i].mPh
                        detailItems[hwPosition].name = pcphList[i].mHw
                    }
                }
                // Only the three rows that may have changed are redrawn.
                adapter.notifyItemChanged(1)
                adapter.notifyItemChanged(phPosition)
                adapter.notifyItemChanged(hwPosition)
                edSpnum.setFocusable(true)
                edSpnum.requestFocus()
            }
        }
    }

    //重写获取提示框
    override fun loading() {
        // This dialog is paired with the dismiss in stopLoad.
        CommonDialog.showLoading(self)
    }

    override fun closeMvp() {
        InputUtils.hideKeyboard(this, edSpnum)
    }

    /**
     * The response is turned into JSON by Gson, and the message is expected at [0][0].msg. Any
     * other shape raises JSONException, which shows a generic success toast instead.
     */
    override fun showData(any: Any) {
        try {
            val msg = JSONArray(Gson().toJson(any))
                .getJSONArray(0).getJSONObject(0).getString("msg")
            showToast(this, msg)
        } catch (e: JSONException) {
            showToast(this, "添加成功！")
        } finally {
            // The screen closes whether or not a message was found.
            finish()
        }
    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }

    /**
     * On failure, only the message is shown and the screen stays open, so the user can retry.
     */
    override fun error(code: Int, error_msg: String) {
        showToast(this, error_msg)
    }

    //<editor-fold desc="生命周期">
    override fun onCreateOptionsMenu(menu: Menu): Boolean {//加载menu的布局
        menuInflater.inflate(R.menu.menu_add_sp, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Opens the item-search screen for the same shelf and closes this one, abandoning any
            // unsent quantity.
            R.id.item_add -> {
                startActivity(
                    Intent(this, StockingAddSpActivity::class.java).putExtra("jwh", shelfNo)
                )
                finish()
            }
        }

        return super.onOptionsItemSelected(item)
    }
    //</editor-fold>

}
