/*
 * Lets the user enter an lzh for each row of a list passed in the intent, has the presenter check
 * each value, and then starts picking for the order. The adapter reports row actions through
 * invoke: flags 0 and 1 check the row's lzh locally and then ask the presenter, and flag 2 clears
 * the row's bound mark. The presenter answers in onDataLoaded. Request code 0 either refocuses a
 * rejected input or marks the row bound and moves focus on. Request code 3 replaces the local
 * TaskDetailDao cache for this order and opens a picking screen. mNextPosition carries the row being
 * checked from invoke to that asynchronous reply, and the search button proceeds only once every
 * row is bound.
 */
package com.zalrivik.task_jhgl.ui.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.google.gson.Gson
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.InputUtils
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.task_jhgl.R
import com.zalrivik.task_jhgl.adapter.BindLzAdapter
import com.zalrivik.task_jhgl.dialog.TaskDetailDao
import com.zalrivik.task_jhgl.bean.BindLzItem
import com.zalrivik.task_jhgl.presenter.TaskPresenter
import com.zalrivik.task_jhgl.ui.view.JhView
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast
import kotlinx.android.synthetic.main.activity_bind_lz.*
import org.json.JSONArray

/**
 * Implementing the function type lets the activity pass itself to the adapter as the row listener
 * through setItemListener(this).
 */
class BindLzActivity : BaseActivity(), JhView, (BindLzItem, Int, Int) -> Unit, View.OnClickListener {

    private var orderCode = ""
    private lateinit var dbHelper : TaskDetailDao
    private var mList = ArrayList<BindLzItem>()

    private lateinit var mAdapter : BindLzAdapter
    /**
     * Stays -1 until the first row callback. invoke sets it, and the focus helpers read it when
     * the presenter's reply arrives.
     */
    private var mNextPosition = -1
    /**
     * Lazy, so the presenter is created and attached on first use. closeMvp detaches it.
     */
    private val presenter by lazy {
        TaskPresenter().apply { attachView(this@BindLzActivity) } }

    override fun getLayoutId(): Int { return R.layout.activity_bind_lz }

    override fun loading() { CommonDialog.showLoading(this) }

    override fun stopLoad() { CommonDialog.dismiss() }

    override fun initView() {
        // The order number from extra "ddjhdjbh" is shown in the title and is also the key for the
        // cached plan in TaskDetailDao.
        orderCode = intent.getStringExtra("ddjhdjbh")
        setToolBar("绑篮子："+orderCode)
        dbHelper = TaskDetailDao.open(this)
        // mList is the row source for the adapter, the duplicate check, allBound and onClick. The
        // intent must carry it as a Serializable ArrayList under "data".
        mList = intent.extras.getSerializable("data") as ArrayList<BindLzItem>
        mAdapter = BindLzAdapter(this,mList)
        mAdapter.setItemListener(this)
        rv_lz.layoutManager = LinearLayoutManager(this)
        rv_lz.adapter = mAdapter
        btn_search.setOnClickListener(this)
    }

    override fun onDataLoaded(requestCode: Int, data: Any) {
        // 0: result of the basket number check
        if (requestCode == 0){
            // The reply is nested arrays, and the first object of the first inner array holds the
            // "ts" message.
            val arr = JSONArray(Gson().toJson(data)).getJSONArray(0)
            val ts = arr.getJSONObject(0).getString("ts")
            // A "ts" containing 不存在 counts as a rejection: the message is shown and the same input
            // is refocused. Any other reply counts as accepted.
            if (ts.contains("不存在")){
                showToast(this,ts)
                focusLzhInput()
            }else{
                focusNextUnbound()
            }
        }

        // 3: picking data; cache it and open the picking screen
        if (requestCode == 3){
            // Element [0][0] supplies "lzs" for the picking screen, and the rows of element [1]
            // become the cache.
            val arr = JSONArray(Gson().toJson(data))
            val lzs = arr.getJSONArray(0).getJSONObject(0).optString("lzs")
            // Deleting first leaves only the freshly received rows cached for this order.
            dbHelper.deleteByPlanNo(orderCode)
            dbHelper.insertItems(arr.getJSONArray(1))
            // A UserPrefs flag chooses between the two picking screens. Both receive the order
            // number and lzs.
            if (UserPrefs().isXddjhV2Ui()) {
                startActivity(
                    Intent(this@BindLzActivity, com.zalrivik.task_jhgl.ui.activity.v2.JhActivity::class.java)
                        .putExtra("ddjhdjbh", orderCode)
                        .putExtra("lzs", lzs)
                )
            } else {
                startActivity(
                    Intent(this@BindLzActivity, JhActivity::class.java)
                        .putExtra("ddjhdjbh",orderCode)
                        .putExtra("lzs",lzs)
                )
            }
            // Finishing removes this screen, so going back from picking skips it.
            finish()
        }
    }

    override fun onLoadError(requestCode: Int, error: String) {
        showToast(this,error)
    }

    override fun closeMvp() {
        presenter.detachView()
        dbHelper.close()
    }

    /**
     * Lets the user rescan the row that was just checked. It does nothing until a row callback has
     * set mNextPosition.
     */
    private fun focusLzhInput(){
        if (mNextPosition >= 0){
            val itemView = rv_lz.layoutManager!!.findViewByPosition(mNextPosition)!!
            val edLzh = itemView.findViewById<EditText>(R.id.et_lzh)
            edLzh.isFocusable = true
            edLzh.requestFocus()
            edLzh.selectAll()
            InputUtils.showKeyboard(this,edLzh)
        }
    }

    /**
     * Focus moves to the first unbound row after mNextPosition. For example, with mNextPosition 1,
     * row 2 bound and row 3 unbound, row 3 gets focus. The accepted row then gets a 重扫 button and
     * a disabled input, and the keyboard is hidden once every row is bound.
     */
    private fun focusNextUnbound(){
        for (index in (mNextPosition +1) until mList.size){
            val mEntity = mList[index]
            if (mEntity.isLzhExit) continue
            val itemView = rv_lz.layoutManager!!.findViewByPosition(index) ?: break
            val edLzh = itemView.findViewById<EditText>(R.id.et_lzh)
            edLzh.isFocusable = true
            edLzh.requestFocus()
            edLzh.selectAll()
            InputUtils.showKeyboard(this,edLzh)
            break
        }
        Log.e("OkHttp","$mNextPosition")
        if (mNextPosition >= 0){
            val itemView = rv_lz.layoutManager!!.findViewByPosition(mNextPosition)!!
            val btnRefresh = itemView.findViewById<TextView>(R.id.tv_sure)
            btnRefresh.text = "重扫"
            btnRefresh.setBackgroundResource(R.drawable.dra_sx_orange_jb_radio_4)
            val etLzh = itemView.findViewById<EditText>(R.id.et_lzh)
            etLzh.isEnabled = false
        }
        // The row is marked only after the search, which already starts at mNextPosition + 1, so
        // the search never picks this row.
        mList[mNextPosition].isLzhExit = true
        Log.e("OkHttp","${mList[mNextPosition].isLzhExit}")
        if (allBound()){
            val itemView = rv_lz.layoutManager!!.findViewByPosition(mNextPosition)!!
            val edLzh = itemView.findViewById<EditText>(R.id.et_lzh)
            InputUtils.hideKeyboard(this@BindLzActivity, edLzh)
        }
    }

    /**
     * Returns true for an empty list.
     */
    private fun allBound():Boolean{
        for (mEntity in mList){
            if (!mEntity.isLzhExit){
                return false
            }
        }
        return true
    }

    override fun error(requestCode: Int, error_msg: String) {}

    override fun invoke(item: BindLzItem, mPosition: Int, mFlag: Int) {
        when (mFlag) {
            0, 1 -> {
                mNextPosition = mPosition
                var mLabel: String = mList[mPosition].lzh
                if (mLabel.isEmpty()){
                    showToast(this@BindLzActivity,"周转号不能为空")
                    return
                }
                // Only rows already bound are compared, so two unbound rows may hold the same
                // value until one of them is accepted.
                for (mEntity in mList){
                    if (mEntity.isLzhExit && mLabel == mEntity.lzh){
                        showToast(this@BindLzActivity,"周转号不能重复")
                        focusLzhInput()
                        return
                    }
                }
                presenter.checkBasketNumber(mList[mPosition].lzh)
            }
            // Clearing the mark means this row must pass the check again before onClick will
            // continue.
            2 -> {
                mList[mPosition].isLzhExit = false
            }
        }
    }



    /**
     * Stops at the first unbound row and names it by its id in the toast.
     */
    override fun onClick(v: View?) {
        for (mEntity in mList){
            if (!mEntity.isLzhExit){
                showToast(this@BindLzActivity,"第${mEntity.id}个篮子未绑定")
                return
            }
        }
        // If a plan is cached, dialog result 1 reuses it and opens picking without "lzs". Any
        // other result drops the cache and requests picking again, and that reply returns as
        // request code 3.
        if (dbHelper.hasPlan(orderCode)){
            CommonDialog.showConfirmDialog(
                getSelf(), "提示",
                "此拣货单据存在缓存，是否使用缓存继续拣货？", "重新获取任务", "使用缓存继续拣货"
            ) { mResult, _ ->
                if (mResult != 1) {
                    dbHelper.deleteByPlanNo(orderCode)
                    presenter.startPicking(mList)
                } else {
                    if (UserPrefs().isXddjhV2Ui()) {
                        startActivity(
                            Intent(this@BindLzActivity, com.zalrivik.task_jhgl.ui.activity.v2.JhActivity::class.java)
                                .putExtra("ddjhdjbh", orderCode)
                        )
                    } else {
                        startActivity(
                            Intent(this@BindLzActivity, JhActivity::class.java)
                                .putExtra("ddjhdjbh", orderCode)
                        )
                    }
                    finish()
                }
            }
        }else{
            presenter.startPicking(mList)
        }
    }
}
