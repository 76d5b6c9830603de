/*
 * Lets the user assign baskets to the rows of a picking task and submit the binding. initView
 * wires a BasketAdapter whose item callback is this activity, reads needCheck and asks the
 * presenter for the basket rows, which arrive in showJwhList. Each typed basket number goes
 * through onBasketInputSubmit to checkBasket, and the reply comes back in showResult for that row.
 * The toolbar confirm item gathers per-type codes into basketCode1 to basketCode4, rejects
 * duplicates and calls bindBasket, whose outcome lands in showSaveResult.
 */
package com.zalrivik.task_duodan_picking.ui.activity

import android.graphics.Color
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import com.google.gson.Gson
import com.zalrivik.basics.ActivityManager
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.FieldChecker
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.task_duodan_picking.R
import com.zalrivik.task_duodan_picking.adapter.BasketAdapter
import com.zalrivik.task_duodan_picking.bean.LzInfoBean
import com.zalrivik.task_duodan_picking.presenter.PickingPresenter
import com.zalrivik.task_duodan_picking.ui.view.JwhView
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast
import kotlinx.android.synthetic.main.activity_place_basket.*
import org.json.JSONArray
import org.json.JSONObject

class PlaceBasketActivity : BaseActivity(), (LzInfoBean, Int, Int) -> Unit, JwhView {

    private val presenter: PickingPresenter by lazy {
        PickingPresenter().apply {
            attachView(this@PlaceBasketActivity)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_place_basket

    override fun initView() {
        setToolBar("放置篮子")

        adapter = BasketAdapter(this, basketList)
        // The activity implements (LzInfoBean, Int, Int) -> Unit, so it is registered as the
        // listener and receives row input through invoke.
        adapter.setItemListener(this)
        rv_basket.layoutManager = LinearLayoutManager(this)
        rv_basket.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        rv_basket.adapter = adapter

        // Read once here; when true, the confirm item sends the stored codes straight to
        // bindBasket without the existence and duplicate checks.
        needCheck = UserPrefs().isUnbindbasket()

        // First access of the lazy presenter, which attaches this view before the request goes
        // out.
        presenter.submitTask()

    }

    private var needCheck = false

    private lateinit var adapter: BasketAdapter
    private val basketList = ArrayList<LzInfoBean>()
    override fun showJwhList(any: Any) {
        val jObj=JSONArray(Gson().toJson(any))
        val list=jObj.getJSONArray(0)
        basketList.clear()
        if (list.length()>0){
            val isFieldError = FieldChecker().checkFields(
                    self, list.getJSONObject(0),
                    "lanzi", "fhtbh", "zcwbh")
            if (isFieldError) {
                adapter.notifyDataSetChanged()
                return
            }
        }
        for (i:Int in 0 until list.length()){
            val obj=list[i] as JSONObject
            val lzInfoBean=LzInfoBean()
            lzInfoBean.quantity=obj.getString("lanzi").trim()
            lzInfoBean.spec=obj.getString("fhtbh").trim()
            lzInfoBean.count=obj.getString("zcwbh").trim()
            lzInfoBean.isSelected=false
            basketList.add(lzInfoBean)
        }
        if (basketList.isNotEmpty()){
            msv_basket.showContent()
        }else{
            msv_basket.showEmptyMessage("没有篮子")
        }
        adapter.notifyDataSetChanged()
    }

    override fun showResult(position: Int, lzh: String, any: Any) {
        val resultList=JSONArray(Gson().toJson(any)).getJSONArray(0)
        // Only Column1 of the first result row is read; its trimmed text is stored as dw on the
        // row in both branches.
        val dw=resultList.getJSONObject(0).getString("Column1").trim()
        // A reply containing 不 clears the selection and leaves ss unchanged; any other reply
        // selects the row and records the checked number lzh in ss.
        if (dw.contains("不")){
            basketList[position].isSelected=false
        }else{
            basketList[position].isSelected=true
            basketList[position].ss=lzh
        }
        basketList[position].setDw(dw)
        adapter.notifyItemChanged(position)
    }

    override fun showSaveResult(any: Any) {
        val list=JSONArray(Gson().toJson(any)).getJSONArray(0)
        if (list.length()>0){
            val isFieldError=FieldChecker().checkFields(
                    self, list.getJSONObject(0),
                    "zhuangtai")
            if (isFieldError) {
                return
            }
        }
        val zhuangtai=list.getJSONObject(0).getString("zhuangtai").trim()
        // A status containing 拣货完成 closes every open AskingTasksActivity and this screen; any
        // other status is only shown as a toast.
        if (zhuangtai.contains("拣货完成")){
            showToast("拣货完成")
            ActivityManager.finishActivitiesOfClass(AskingTasksActivity::class.java)
            this.finish()
        }else{
            showToast(zhuangtai)
        }
    }

    override fun closeMvp() {
        presenter.detachView()
    }

    override fun loading() {
        CommonDialog.showLoading(this)
    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }

    override fun error(errorCode: Int, error_msg: String) {
        showToast(error_msg)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_text_basket, menu)
        val menuItem = menu.findItem(R.id.item_sure)
        val title: CharSequence = menuItem.title
        val spannableString = SpannableString(title)
        // The span covers the whole title, so the confirm item text is drawn white.
        spannableString.setSpan(ForegroundColorSpan(Color.WHITE), 0, spannableString.length, 0)
        menuItem.title = spannableString
        return true
    }

    /**
     * These keep the last collected code per type between taps, so a type missing from the list
     * keeps an earlier value or stays empty.
     */
    private var basketCode1 = ""
    private var basketCode2 = ""
    private var basketCode3 = ""
    private var basketCode4 = ""

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            R.id.item_sure -> {
                if (needCheck) {
                    presenter.bindBasket(basketCode1, basketCode2, basketCode3, basketCode4)
                } else {
                    val temp = mutableListOf<LzInfoBean>()
                    for (i in basketList.indices) {
                        if (!basketList[i].isSelected) {
                            temp.add(basketList[i])
                        }
                    }
                    if (temp.size > 0) { //检查篮子是否都存在
                        showToast("请检查篮子是否都存在")
                        return true
                    }
                    // Rows are matched on type "1" to "4"; a later row of the same type overwrites
                    // an earlier code and other types are ignored.
                    for (i in basketList.indices) {
                        if (basketList[i].quantity == "1") {
                            basketCode1 = basketList[i].ss.toString().trim()
                        } else if (basketList[i].quantity == "2") {
                            basketCode2 = basketList[i].ss.toString().trim()
                        } else if (basketList[i].quantity == "3") {
                            basketCode3 = basketList[i].ss.toString().trim()
                        } else if (basketList[i].quantity == "4") {
                            basketCode4 = basketList[i].ss.toString().trim()
                        }
                    }
                    var hasDuplicate = false
                    //检验是否有重复数据
                    out@ for (i in basketList.indices) {
                        // The flag is read at the start of the next pass, so bindBasket is reached
                        // only at the last index when no pair matched. Example: codes A, B, A set
                        // the flag at i = 0 (j = 2), then i = 1 shows the toast and stops; codes
                        // A, B, C reach i = 2 and bind. An empty list sends nothing.
                        if (hasDuplicate) {
                            showToast("放置的篮子有重复")
                            break@out
                        }
                        if (i == basketList.size - 1) {
                            presenter.bindBasket(basketCode1, basketCode2, basketCode3, basketCode4)
                            break
                        }
                        // Empty codes are skipped on both sides, so unfilled rows never count as
                        // duplicates.
                        if (basketList[i].ss != "") {
                            for (j in i + 1 until basketList.size) {
                                if (basketList[j].ss != "") {
                                    if (basketList[i].ss == basketList[j].ss) {
                                        hasDuplicate = true
                                        break
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every item is reported as handled.
        return true
    }

    override fun invoke(p1: LzInfoBean, p2: Int, p3: Int) {
        onBasketInputSubmit(p1, p2, p3)
    }

    fun onBasketInputSubmit(item: LzInfoBean, position: Int, type: Int) {
        // Input is checked when type is 0 or the row is not the last one; otherwise the call does
        // nothing.
        if (type == 0 || position < basketList.size - 1) {
            val input = item.ss
            if (input.isEmpty()) {
                showToast("未输入篮子号！")
                return
            }
            // The position travels with the request so showResult updates the same row.
            presenter.checkBasket(input, position)
        }
    }


}
