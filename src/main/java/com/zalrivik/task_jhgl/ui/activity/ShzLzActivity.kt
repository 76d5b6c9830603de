/*
 * Lets a picker choose a basket count from a grid, optionally enter four values in a quantity
 * dialog, and then request a pick task. From there the screen moves on either to basket binding or
 * to picking. Every server reply comes back through onDataLoaded or onLoadError with an integer
 * code: 0 is the basket count, 1 the pick task, -1 a pending-work message and 3 the start of
 * picking. The fields mList, selectedLzName and dj1 to dj4 feed the task request, while
 * needFetchTask, set by code 0, decides what code 1 does. initView must run before any callback,
 * because it creates mAdapter and opens jhHelper; closeMvp releases both the presenter and the
 * DAO.
 */
package com.zalrivik.task_jhgl.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.util.Log
import android.view.View
import com.google.gson.Gson
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.NetworkUtils
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.task_jhgl.R
import com.zalrivik.task_jhgl.bean.BindLzItem
import com.zalrivik.task_jhgl.bean.SelectLzItem
import com.zalrivik.task_jhgl.adapter.SelectLzAdapter
import com.zalrivik.task_jhgl.dialog.OnConfirmListener
import com.zalrivik.task_jhgl.dialog.QuantityInputDialog
import com.zalrivik.task_jhgl.dialog.TaskDetailDao
import com.zalrivik.task_jhgl.presenter.TaskPresenter
import com.zalrivik.task_jhgl.ui.view.JhView
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast
import kotlinx.android.synthetic.main.activity_shz_lz.*
import org.json.JSONArray

/**
 * Description: 选择篮子数页面
 */
class ShzLzActivity : BaseActivity(), (SelectLzItem, Int, Int) -> Unit, View.OnClickListener, JhView {
    private var jhHelper: TaskDetailDao? = null
    /**
     * The first access builds the presenter and attaches this activity as its view, so every reply
     * is routed back into the JhView callbacks below.
     */
    private val presenter by lazy {
        TaskPresenter().apply { attachView(this@ShzLzActivity) }
    }
    private var mDxsdDialog:QuantityInputDialog? = null
    private val mList=ArrayList<SelectLzItem>()
    private lateinit var mAdapter:SelectLzAdapter
    private val selectedLzList=ArrayList<BindLzItem>()

    /**默认选择篮子数量*/
    private var selectedLzName="1"
    /**
     * These four start empty and change only when the quantity dialog is confirmed; they are sent
     * with the basket count on each search.
     */
    private var dj1=""
    private var dj2=""
    private var dj3=""
    private var dj4=""
    /**
     * True unless the code 0 reply's second result set has unbindbasket "Y". When false, a fetched
     * task goes straight to picking and skips basket binding.
     */
    private var needFetchTask=true

    /**
     * Each reply is turned back into JSON with Gson and read as a JSONArray of result sets.
     * Branches that navigate fall through with intent set to the shared startActivity and finish;
     * all other paths return early.
     */
    override fun onDataLoaded(code: Int, data: Any) {
        var intent: Intent? =null
        when(code){
        //获取篮子数量
            0-> {
                val lz=JSONArray(Gson().toJson(data)).getJSONArray(0).getJSONObject(0).optString("lzs")
                try {
                    // For example, lzs "4" adds items "1" to "4" with only the first highlighted,
                    // which matches the default selectedLzName "1"; any earlier list is replaced. A
                    // non-numeric lzs throws NumberFormatException and goes to onLoadError with
                    // code 0, which shows the message and the retry view.
                    val count=lz.toInt()
                    mList.clear()
                    selectedLzName="1"
                    for (i in 0 until count){
                        mList.add(SelectLzItem("${i+1}",i == 0, true))
                    }
                    msv_lzshl.showContent()
                    mAdapter.notifyDataSetChanged()
                    needFetchTask= JSONArray(Gson().toJson(data)).getJSONArray(1).optJSONObject(0).optString("unbindbasket")!="Y"
                    if (needFetchTask){
                        btn_search.text="索取任务"
                        btn_search.setBackgroundResource(R.drawable.dra_sx_blue_jb_radio_4)
                    }else{
                        btn_search.text="开始拣货"
                        btn_search.setBackgroundResource(R.drawable.dra_sx_red_jb_radio_4)
                    }
                }catch (e:NumberFormatException){
                    onLoadError(0 ,"系统控制参数错误！")
                }
                return
            }
        // 开始索取任务
            1-> {
                CommonDialog.dismiss()
                val array=JSONArray(Gson().toJson(data))
                // An empty outer array prints as "[]", so this catches a reply with no result sets
                // before getJSONArray(0) is called.
                if(array.toString()!="[]"){
                    val arr2=array.getJSONArray(0)
                    if(arr2.length()!=0){
                        var ddjhdjbh=""
                        // Clearing first makes a new reply replace the list rather than extend it.
                        // The plan number comes from the first row only, trimmed.
                        selectedLzList.clear()
                        for (i in 0 until arr2.length()){
                            val obj=arr2.getJSONObject(i)
                            if(i==0){
                                ddjhdjbh=obj.optString("ddjhdjbh").trim()
                            }
                            selectedLzList.add(BindLzItem(
                                obj.optString("jhdjbh"),
                                obj.optString("ddjhdjbh"),
                                obj.optString("id"),
                                obj.optString("lanzi"),
                                false
                            ))
                        }
                        // With binding needed, the rows travel to BindLzActivity as a serializable
                        // extra. Otherwise picking starts through the presenter and this screen
                        // stays open.
                        if(needFetchTask){
                            val bundle = Bundle()
                            bundle.putSerializable("data",selectedLzList)
                            intent= Intent(this, BindLzActivity::class.java)
                                .putExtra("ddjhdjbh",ddjhdjbh)
                                .putExtras(bundle)
                        }else{
                            presenter.startPicking(null)
                            return
                        }
                    }else{
                        showToast("未获取到拣货任务")
                        return
                    }
                }else{
                    showToast("未获取到拣货任务")
                    return
                }
            }
            // 获取消息
            -1-> {
                Log.e("OkHttp",data.toString())
                // The type is read from the first row. In both dialogs, position 1 (the right
                // button) continues and any other choice reloads the basket count; an unrecognised
                // type does nothing.
                when(JSONArray(Gson().toJson(data)).getJSONArray(0).getJSONObject(0).optString("type")){
                    "开始拣货"->CommonDialog.showConfirmDialog(
                        self,
                        "索单提示",
                        "你有单据已经开始拣货，是否继续？",
                        "取消",
                        "开始拣货"
                    ) { position, _ ->
                        if(position==1){
                            presenter.startPicking(null)
                        }else{
                            presenter.loadBasketCount()
                        }
                    }
                    "获取拣货任务"->CommonDialog.showConfirmDialog(
                        self,
                        "索单提示",
                        "你有单据正在绑定周转箱，是否继续？",
                        "取消",
                        "继续"
                    ) { position, _ ->
                        if(position==1){
                            if (NetworkUtils.isNetworkAvailable()) {
                                // Resuming a binding requests the task with all five arguments
                                // empty, not with the chosen basket count or dialog values.
                                presenter.loadPickTask("","","","","")
                            }
                        }else{
                            presenter.loadBasketCount()
                        }
                    }
                    "获取新单据"->presenter.loadBasketCount()
                }
                return
            }
        // 开始拣货
            3->{
                CommonDialog.dismiss()
                // Result set 0 carries lzs and result set 1 carries the task rows.
                val arr1=JSONArray(Gson().toJson(data))
                val lz=arr1.getJSONArray(0).getJSONObject(0).optString("lzs")
                val arr2=arr1.getJSONArray(1)
                if (arr2.length() > 0) {
                    val ddjhdjbh = arr2.getJSONObject(0).optString("ddjhdjbh")
                    // Stored rows for this plan number are deleted before the new ones are
                    // inserted, so a repeated start does not duplicate details. If jhHelper is
                    // null, both steps are skipped.
                    jhHelper?.deleteByPlanNo(ddjhdjbh)
                    jhHelper?.insertItems(arr2)
                    // The user preference picks the v2 or the classic picking screen; both get the
                    // same two extras.
                    intent =
                        if (UserPrefs().isXddjhV2Ui) Intent(this, com.zalrivik.task_jhgl.ui.activity.v2.JhActivity::class.java)
                            .putExtra("ddjhdjbh",ddjhdjbh)
                            .putExtra("lzs",lz)
                        else Intent(this, JhActivity::class.java)
                            .putExtra("ddjhdjbh",ddjhdjbh)
                            .putExtra("lzs",lz)

                } else {
                    showToast("没有任务明细")
                    return
                }
            }
            else -> return
        }
        // Only codes 1 and 3 reach this point. Finishing here keeps this screen off the back
        // stack.
        startActivity(intent)
        finish()
    }

    /**
     * Every failure shows a toast. Only code 0 also swaps the grid for an empty view whose button
     * retries loadBasketCount.
     */
    override fun onLoadError(code: Int, error: String) {
        showToast(error)
        if (code==0)
            msv_lzshl.showEmptyWithButton(
                R.mipmap.no_message,
                "加载失败",
                "点击重试",
                View.OnClickListener {
                    presenter.loadBasketCount()
                })
    }

    // 篮子数选中回调
    override fun invoke(obj: SelectLzItem, position: Int, viewType: Int) {
        // Single selection: every item is cleared, then only the tapped one is marked, and its
        // name becomes the basket count sent on search.
        mList.forEach {
            it.isHighlighted=false
        }
        selectedLzName=mList[position].label
        mList[position].isHighlighted=true
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Detaches the presenter so late replies do not reach this view, then closes the DAO opened in
     * initView.
     */
    override fun closeMvp() {
        presenter.detachView()
        jhHelper?.close()
    }

    override fun error(code: Int, error_msg: String) {
    }

    override fun getLayoutId(): Int =R.layout.activity_shz_lz

    override fun initView() {
        setToolBar("选择篮子数")
        // Opened here, used by the code 3 branch to store task rows, and closed in closeMvp.
        jhHelper = TaskDetailDao.open(this)
        btn_search.setOnClickListener(this)
        btn_dxsd.setOnClickListener(this)
        mAdapter=SelectLzAdapter(this,mList).apply {
            setItemListener(this@ShzLzActivity)
        }
        // The basket counts are laid out three per row.
        rv_lz.layoutManager=GridLayoutManager(this,3)
        rv_lz.adapter=mAdapter
        // This is the first request the screen makes once its views are ready.
        presenter.loadPickDirection()
    }

    override fun loading() {
        CommonDialog.showLoading(this)
    }

    override fun onClick(view: View?) {
        when(view?.id){
            R.id.btn_search->
                if (NetworkUtils.isNetworkAvailable()) presenter.loadPickTask(selectedLzName,dj1,dj2,dj3,dj4)
            R.id.btn_dxsd->{
                // The dialog is created once and reused. Confirming copies its four values and
                // dismisses it, and the values persist until the next confirm.
                if(mDxsdDialog==null){
                    mDxsdDialog = QuantityInputDialog(this, R.style.MyDialog)
                    mDxsdDialog!!.setCallback(OnConfirmListener {
                        dj1=mDxsdDialog!!.getInput1()
                        dj2=mDxsdDialog!!.getInput2()
                        dj3=mDxsdDialog!!.getInput3()
                        dj4=mDxsdDialog!!.getInput4()
                        mDxsdDialog!!.dismiss()
                    })
                }
                mDxsdDialog!!.show()
            }

        }
    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }
}
