/*
 * Looks up review items for a basket number and lets the user confirm them one by one. The number
 * comes from the search field, the keyboard's done action or the scanner's result, and is sent to
 * presenter.loadReviewTable. onResult replaces checkItems and refreshes the list. btn_submit confirms
 * checkItems[0] through the presenter. Each onError callback then confirms the item at postion and
 * advances it, until postion reaches the list size and the list is cleared.
 */
package com.zalrivik.task_dzbq.ui.activity

import android.content.Intent
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.google.gson.Gson
import com.pdazxing.ScanLauncher
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.InputUtils
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.task_dzbq.R
import com.zalrivik.task_dzbq.bean.CheckItem
import com.zalrivik.task_dzbq.adapter.CheckDeskAdapter
import com.zalrivik.task_dzbq.data.CheckItemParser
import com.zalrivik.task_dzbq.presenter.ReviewPresenter
import com.zalrivik.task_dzbq.ui.view.ResultErrorCallback
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast
import kotlinx.android.synthetic.main.activity_check_desk.*
import org.json.JSONArray

class CheckDeskActivity : BaseActivity(), View.OnClickListener, ResultErrorCallback {
    //mvp
    private val presenter by lazy {
        // The presenter is created and attached on first access, so closeMvp detaches the same
        // lazily built instance.
        ReviewPresenter().apply { attachView(this@CheckDeskActivity) }
    }
    //列表适配器
    private lateinit var adapter: CheckDeskAdapter
    //数据源
    private val checkItems =  ArrayList<CheckItem>()
    //当前确认的数据位置
    private var postion=0
    //关键字
    private var keyword = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_check_desk
    }

    override fun initView() {
        setToolBar("查询复核台")
        msv_order.showEmptyMessage("扫篮子号查询")
        //控制扫码按钮显示或隐藏
        if (UserPrefs().isScan()) {
            //扫码枪
            iv_scan.visibility = View.VISIBLE
            iv_scan.setOnClickListener(this)
        }
        btn_search.setOnClickListener(this)
        btn_submit.setOnClickListener(this)
        //列表适配器
        adapter= CheckDeskAdapter(getSelf(),checkItems)
        //显示分割线
        rv_order.layoutManager=LinearLayoutManager(this)
        rv_order.addItemDecoration(DividerItemDecoration(this,DividerItemDecoration.VERTICAL))
        rv_order.adapter=adapter
        //监听软键盘的完成按钮
        InputUtils.setOnDoneListener(ed_search, object : InputUtils.ActionCallback{
            override fun onAction() {
                // Mirrors btn_search: the keyword is kept and the field is cleared before the
                // request, so the next entry starts empty.
                keyword=ed_search.text.toString()
                //清空输入框
                ed_search.setText("")
                presenter.loadReviewTable(keyword)
            }
        })
    }
    override fun loading() {
        CommonDialog.showLoading(getSelf())
    }
    override fun stopLoad() {
        CommonDialog.dismiss()
    }
    //错误消息
    override fun error(errorCode: Int, error_msg: String) {
        showToast(error_msg)
    }

    override fun closeMvp() {
        presenter.detachView()
    }

    //回传数据
    override fun onResult(any: Any) {
        // The result is serialized back to JSON with Gson and must be an array whose first element
        // is itself an array; otherwise JSONArray throws.
        val rows=JSONArray(Gson().toJson(any)).getJSONArray(0)
        //解析数据
        checkItems.clear()
        checkItems.addAll(CheckItemParser().parseCheckItems(rows,getSelf()))
        adapter.notifyDataSetChanged()
        // A successful but empty result still shows the empty-state message rather than a blank
        // list.
        if (checkItems.size>0){
            msv_order.showContent()
        }else{
            msv_order.showEmptyMessage("未搜索到数据")
        }
    }
    //确认完成的动作
    override fun onError(any:Any) {
        //处理下一条数据
        if (postion<checkItems.size){
            // postion is checked against checkItems.size first, so loadCurrentItem only indexes a valid
            // position here.
            loadCurrentItem()
            postion++
        }else{
            //全部确认完成
            postion=0
            // Resetting postion and clearing checkItems means a later submit starts from an empty list
            // and does nothing until a new search.
            checkItems.clear()
            adapter.notifyDataSetChanged()
            msv_order.showEmpty(R.mipmap.no_conditions,"确认完成，继续扫篮子号查询")
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_scan -> {
                ScanLauncher.start(getSelf())
            }
            R.id.btn_search -> {
                keyword=ed_search.text.toString()
                //清空输入框
                ed_search.setText("")
                presenter.loadReviewTable(keyword)
            }
            //复核所有筐
            R.id.btn_submit -> {
                //列表为空时无可复核的数据
                if (checkItems.isNotEmpty()) {
                    // Restarting at 0 makes a second submit begin again from the first item.
                    postion=0
                    loadCurrentItem()
                    postion++
                }
            }
        }
    }
    /**
     * 加载当前数据项
     */
    private fun loadCurrentItem(){
        // Relies on postion being within 0 until checkItems.size; both callers check this first.
        presenter.confirmReview(checkItems[postion].orderNo,checkItems[postion].basketNo)
    }
    /**
     * 扫码的结果
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only requests with code 110 that return an Intent are handled; the trimmed result
        // becomes the search keyword.
        if (110 == requestCode && data != null) {
            keyword = data.getStringExtra("result").trim()
            presenter.loadReviewTable(keyword)
        }
    }


}
