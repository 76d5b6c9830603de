/*
 * Handles scanning turnover boxes out: the user can pick a line and driver, scans or types box
 * codes, and each code is sent to the presenter to be recorded. The listed boxes can be deleted
 * one at a time or submitted together. Every presenter reply comes back through onResultsLoaded
 * with a numeric code that picks the branch. The fields lineId, carId, items and checkedPosition
 * carry state between those replies, the click handlers and onActivityResult.
 */
package com.zalrivik.task_jcxx.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import com.google.gson.Gson
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.InputUtils
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.basics.view.MultipleStatusView
import com.zalrivik.task_jcxx.R
import com.zalrivik.task_jcxx.adapter.ZzxAdapter
import com.zalrivik.task_jcxx.model.AddressInfo
import com.zalrivik.task_jcxx.model.ChoiceItem
import com.zalrivik.task_jcxx.presenter.TurnoverBoxPresenter
import com.zalrivik.task_jcxx.ui.callback.ResultListener
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.toast
import kotlinx.android.synthetic.main.activity_zhou_zhuan_xck.*
import org.json.JSONArray

/**
 * 周转箱出库
 */
class ZhouZhuanXCkActivity : BaseActivity(),(AddressInfo, Int, Int) -> Unit,View.OnClickListener,ResultListener {


    /**
     * Lazy, so the presenter is created and attached on first use; closeMvp detaches it.
     */
    private val presenter: TurnoverBoxPresenter by lazy { TurnoverBoxPresenter().apply {
        attachView(this@ZhouZhuanXCkActivity)
    } }

    private var adapter: ZzxAdapter? = null

    /**
     * One buffer serves both the line list and the driver list; it is cleared before each fill and
     * then passed whole as the Serializable extra.
     */
    private val choiceItems: ArrayList<ChoiceItem> = arrayListOf()
    /**
     * These request codes tell onActivityResult which choice screen returned; code 110 is also
     * handled there.
     */
    private val lineRequestCode = 0x0011
    private val carRequestCode = 0x0012

    private val items: ArrayList<AddressInfo> = arrayListOf()


    /**
     * An empty string means nothing is chosen yet; both ids are reset to empty after a successful
     * submit (code 3).
     */
    private var lineId = ""
    private var carId = ""
    /**
     * Set when a row's delete is tapped, read later when the code 4 reply removes that row.
     */
    private var checkedPosition = -1

    override fun getLayoutId(): Int {
        return R.layout.activity_zhou_zhuan_xck
    }

    override fun initView() {
        setToolBar("周转箱出库")

        tv_select_xl.setOnClickListener(this)
        tv_select_sj.setOnClickListener(this)
        val btnSb = findViewById<Button>(R.id.btn_search)
        btnSb.setOnClickListener(this)
        tv_save.setOnClickListener(this)
        findViewById<MultipleStatusView>(R.id.msv_zzx).showEmpty(R.mipmap.no_goods, "请扫描周转箱")
        adapter = ZzxAdapter(this,items)
        adapter?.setItemListener(this)
        findViewById<RecyclerView>(R.id.rv_zzx).apply {
            this.layoutManager = LinearLayoutManager(this@ZhouZhuanXCkActivity)
            this.adapter = this@ZhouZhuanXCkActivity.adapter
        }

        // The keyboard's done action mirrors the search button: send the typed code, then clear
        // the field.
        InputUtils.setOnDoneListener(findViewById(R.id.ed_search), object : InputUtils.ActionCallback {
            override fun onAction() {
                search(findViewById<EditText>(R.id.ed_search).text.toString())
                findViewById<EditText>(R.id.ed_search).setText("")
            }
        })

        // A value of 0 means the user has not decided yet, so a dialog asks once and
        // BindChoiceCallback stores 1 or -1; the bind row's visibility follows that choice on the
        // next initView.
        val bind = UserPrefs().otherZzxBindLine
        if (bind == 0) {
            CommonDialog.showConfirmDialog(getSelf(),"提醒","周转箱是否绑定线路/司机，可以在设置中修改", "不绑定", "绑定", BindChoiceCallback)

        } else {
            // Value 1 shows the line/driver selectors; any other nonzero value hides them, which
            // also turns off the checks in search.
            findViewById<LinearLayout>(R.id.ll_bind).visibility = if (bind == 1) View.VISIBLE else View.GONE
        }
    }

    override fun onResultsLoaded(code: Int, any: Any) {
        when (code) {
            0->{
                choiceItems.clear()
                // The reply object is serialized by Gson and reparsed as a JSONArray; each element
                // must be an object or getJSONObject throws.
                val baseResults = JSONArray(Gson().toJson(any))
                for (i in 0 until baseResults.length()) {
                    val map = baseResults.getJSONObject(i)
                    val choiceItem = ChoiceItem()
                    choiceItem.name = map.optString("xl_name")
                    choiceItem.id = map.optString("xl_id")
                    choiceItems.add(choiceItem)
                }

                val bundle = Bundle()
                bundle.putString("title", "选择线路")
                bundle.putSerializable("list",choiceItems)
                val mIntent = Intent(this,ReviewChoiceActivity::class.java).putExtras(bundle)
                startActivityForResult(mIntent, lineRequestCode)
            }
            -1->{
                choiceItems.clear()
                val baseResults = JSONArray(Gson().toJson(any))
                for (i in 0 until baseResults.length()) {
                    val map = baseResults.getJSONObject(i)
                    val choiceItem = ChoiceItem()
                    choiceItem.name = map.optString("xl_name")
                    choiceItem.id = map.optString("xl_id")
                    choiceItems.add(choiceItem)
                }

                val bundle = Bundle()
                bundle.putString("title", "选择司机")
                bundle.putString("xl_id",lineId)
                bundle.putString("zt","出")
                bundle.putSerializable("list",choiceItems)
                val mIntent = Intent(this,ReviewChoiceCarActivity::class.java).putExtras(bundle)
                startActivityForResult(mIntent, carRequestCode)
            }
            // Code 1 appends the scanned rows to the list, while code 2 first clears it so the
            // reply replaces the list.
            1,2->{
                if (code==2) items.clear()
                loadAddresses(any)
            }
            3->{
                val resultInfo = JSONArray(Gson().toJson(any)).optJSONObject(0).optString("msg")
                toast(resultInfo)
                items.clear()
                adapter?.notifyDataSetChanged()
                findViewById<MultipleStatusView>(R.id.msv_zzx).showEmpty(R.mipmap.no_goods, "请扫描周转箱")
                // After a submit, the selections and labels are cleared so the next batch starts
                // without a line or driver.
                lineId = ""
                carId = ""
                tv_select_xl.text = "选择线路"
                tv_select_sj.text = "选择司机"
            }
            4->{
                val resultInfo = JSONArray(Gson().toJson(any)).optJSONObject(0).optString("msg")
                toast(resultInfo)
                // The stored position may no longer fit the list, so the removal is skipped unless
                // 0 ≤ checkedPosition < size.
                if (checkedPosition<0||checkedPosition>=items.size) return
                items.removeAt(checkedPosition)
                adapter?.notifyDataSetChanged()
                if (items.size == 0) {
                    findViewById<MultipleStatusView>(R.id.msv_zzx).showEmpty(R.mipmap.no_goods, "请扫描周转箱")
                }
            }
            // This is the reply to searchInOutRecord after a line is picked: the first element's
            // xl_id/xl_name become the driver, and an empty array clears the driver.
            5->{
                val baseResults = JSONArray(Gson().toJson(any))
                if (baseResults.length() > 0) {
                    val task_task = baseResults.getJSONObject(0)
                    carId = task_task.optString("xl_id")
                    tv_select_sj.text = "司机：${task_task.optString("xl_name")}"

                } else {
                    carId = ""
                    tv_select_sj.text = "选择司机"
                }
            }

        }
    }

    /**
     * Appends to items without clearing, e.g. 2 rows plus a reply of 1 row gives 3; callers clear
     * first when they need a replacement.
     */
    private fun loadAddresses(any: Any){
        val baseResults = JSONArray(Gson().toJson(any))
        for (i in 0 until baseResults.length()) {
            val map = baseResults.getJSONObject(i)
            val addressInfoEntity = AddressInfo()
            addressInfoEntity.address = map.optString("qy")
            addressInfoEntity.code = map.optString("code")
            addressInfoEntity.zzx = map.optString("zzx")
            items.add(addressInfoEntity)
        }
        if (items.size > 0) {
            findViewById<MultipleStatusView>(R.id.msv_zzx).showContent()
            adapter?.notifyDataSetChanged()
        } else {
            findViewById<MultipleStatusView>(R.id.msv_zzx).showEmpty(R.mipmap.no_goods, "请扫描周转箱")
        }
    }

    override fun onClick(view: View?) {

        when(view?.id){
            R.id.tv_select_xl->{
                presenter.searchLine("出")
            }
            R.id.tv_select_sj->{
                presenter.searchDriver("出")
            }
            R.id.btn_search->{
                search(findViewById<EditText>(R.id.ed_search).text.toString())
                findViewById<EditText>(R.id.ed_search).setText("")
            }
            R.id.tv_save->{
                // Submit is refused only when the list is empty; lineId and carId may still be
                // empty when binding is off.
                if (items.size == 0) {
                    toast("请先扫描周转箱")
                    return
                }
                presenter.submitOutbound(lineId, carId)
            }
        }
    }
    /**
     * The adapter calls this through setItemListener; index is unused. Nothing is removed here:
     * the row goes only when the code 4 reply arrives.
     */
    override fun invoke(obj: AddressInfo, position: Int, index: Int) {
        checkedPosition = position
        CommonDialog.showConfirmDialog(getSelf(),"提醒","是否删除周转箱出库", "取消", "确认") { confirm, _ ->
            if (confirm == 1) {
                presenter.deleteTurnoverBox("出", lineId, items[checkedPosition].zzx)
            }
        }
    }


    /**
     * 扫描一次为出库操作
     */
    private fun search(zzx :String) {
        // A line and driver are required only when the bind row is shown.
        if (findViewById<LinearLayout>(R.id.ll_bind).visibility== View.VISIBLE){
            if (lineId.isEmpty()) {
                toast("请选择线路")
                return
            }
            if (carId.isEmpty()) {
                toast("请选择司机")
                return
            }
        }
        presenter.recordOutboundOrder(zzx,lineId,"出",carId)
    }



    override fun loading() {
        CommonDialog.showLoading(this)
    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }

    override fun error(code: Int, error_msg: String) {
        toast(error_msg)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // A null intent leaves the selections unchanged.
        if (intent == null) return
        if (requestCode == carRequestCode) { //选择车辆
            tv_select_sj.text = "司机：" + intent.getStringExtra("name")
            carId = intent.getStringExtra("id")
        } else if (requestCode == lineRequestCode) {   //选择线路
            tv_select_xl.text = "线路：" + intent.getStringExtra("name")
            lineId = intent.getStringExtra("id")
            // Picking a line asks for its outbound record, and the code 5 reply fills in the
            // driver.
            presenter.searchInOutRecord(lineId,"出")
        } else if (requestCode == 110) {
            val zzx = intent.getStringExtra("result").trim()
            search(zzx)
        }



    }
    override fun closeMvp() {
        presenter.detachView()
    }

}
