/*
 * Shows one replenishment putaway task's detail rows and the AGV robots called for it, and lets
 * the user set per-robot quantities, dispatch, return, cancel and submit. initView reads the task
 * from the arguments, builds the goods rows and, for the main task, reloads robots saved in
 * AgvDao. ReplenishPresenter replies arrive in onLoadedAt or onFailed under a numeric code, and
 * several replies advance the shared position and re-enter next() or cancel(), so robots are
 * reported one after another. EventBus links a main task with follower tasks: a follower asks for
 * the main's robot list, copies it, and sends its own detail JSON back, which the main stores in
 * childMessages and submits with the task.
 */
package com.zalrivik.task_agv.ui.fragment

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.google.gson.Gson
import com.zalrivik.basics.ActivityManager
import com.zalrivik.basics.base.BaseFragment
import com.zalrivik.basics.utils.EventMessage
import com.zalrivik.basics.utils.NetworkUtils
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.task_agv.R
import com.zalrivik.task_agv.adapter.AgvAdapter
import com.zalrivik.task_agv.adapter.SjMxAdapter
import com.zalrivik.task_agv.database.AgvDao
import com.zalrivik.task_agv.database.JsonBuilder
import com.zalrivik.task_agv.database.Request
import com.zalrivik.task_agv.database.ShelfNumDialog
import com.zalrivik.task_agv.database.ShelfRowBuilder
import com.zalrivik.task_agv.model.AgvTaskRequest
import com.zalrivik.task_agv.model.NamedContent
import com.zalrivik.task_agv.model.TaskPayload
import com.zalrivik.task_agv.model.TaskRecord
import com.zalrivik.task_agv.presenter.ReplenishPresenter
import com.zalrivik.task_agv.ui.callback.FloatValueListener
import com.zalrivik.task_agv.ui.callback.IndexedStatusHandler
import com.zalrivik.task_agv.ui.activity.bhsj.RobotBhSjMxActivity
import com.zalrivik.task_agv.ui.activity.bhsj.SelectBhSjjwhActivity
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast
import com.zalrivik.ui.util.KeyboardUtils
import kotlinx.android.synthetic.main.fragment_robo_rk.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

/**
 * 补货上架-明细
 */
class  RobotBhSjMxFragment : BaseFragment(), IndexedStatusHandler, (AgvTaskRequest, Int, Int) -> Unit, View.OnClickListener {

    /**
     * Rows shown in rv_goods; updateTotals overwrites the last two entries with the summed robot
     * quantity and the remainder, so the list must hold at least two rows.
     */
    private var goodsList = ArrayList<NamedContent>()
    /**
     * Robots for this task, shown in rv_agv; the main task persists them through agvDao, a
     * follower rebuilds them from the main task's list.
     */
    private var agvList = ArrayList<AgvTaskRequest>()
    private var sjMxAdapter: SjMxAdapter? = null
    private var agvAdapter: AgvAdapter? = null
    private var sjEntity: TaskRecord? = null
    /**
     * Request being built before the AGV call; the code-2 reply fills in its reqCode and taskCode
     * and only then adds it to agvList.
     */
    private var agvTask: AgvTaskRequest? = null
    private var dialog: ShelfNumDialog? = null
    /**
     * Index into agvList shared by the next/cancel chains and item clicks; presenter replies use
     * it to decide which robot the reply belongs to.
     */
    private var position=0
    private var isMainTask = false
    private var code=""
    private var rwid=""
    private var gzt=""
    /**
     * Latest detail JSON per follower, at most one entry per rwid, passed to saveReplenishTask on
     * submit.
     */
    private var childMessages = ArrayList<TaskPayload>()
    private var reserved =1321312
    private var agvDao: AgvDao? = null

    /**
     * Created and attached on first use; releaseResources detaches it and closes the dao.
     */
    private val presenterLazy: ReplenishPresenter by lazy { ReplenishPresenter().apply { attachView(this@RobotBhSjMxFragment) } }

    override fun releaseResources(){
        presenterLazy.detachView()
        agvDao?.close()
    }
    override fun getLayoutId(): Int {
        return R.layout.fragment_robo_rk
    }

    override fun loading() {
        CommonDialog.showLoading(hostActivity)

    }

    override fun stopLoad() {

     CommonDialog.dismiss()

    }

    /**
     * Each reply code has its own handling: 2 stores a newly called robot, 3 and 5 mark a robot
     * returned, 6 continues cancelling, 4 and 7 end the task and close RobotBhSjMxActivity.
     */
    override fun onLoadedAt(code: Int, data: Any) {
        when (code) {
            2 -> {
                // The reply is serialized with Gson and reparsed so fields can be read by name
                // whatever type data has; a missing field yields an empty string from optString.
                val json = JSONObject(Gson().toJson(data))
                val reqCode = json.optString("reqCode")
                agvTask!!.reqCode=   reqCode
                val taskCode = json.optString("taskCode")
                agvTask!!.taskCode=  taskCode
                agvList.add(agvTask!!)
                // Persisted under both rwID and jhdjbh so initView can reload it by rwID later.
                agvDao?.insertAgv(agvTask!!,sjEntity!!.rwID,sjEntity!!.jhdjbh)
                agvAdapter?.notifyDataSetChanged()
                updateTotals()
            }
            4 -> {
                showToast("上架已提交")

                    //通知页面刷新
                    EventBus.getDefault().post(
                        EventMessage.create(
                            "",
                            EventMessage.TYPE_REFRESH
                        )
                    )
                    // Saved robots for the task are removed once it is submitted, so reopening the
                    // task starts with no robots.
                    agvDao?.deleteByRwId(sjEntity!!.rwID)
                    ActivityManager.finishActivitiesOfClass(RobotBhSjMxActivity::class.java)

            }
            5 -> {
                // Part of the submit chain: mark the robot back, advance, and let next() report
                // the following robot until position passes the end of the list.
                agvList[position].back = true
                agvDao?.updateBack(sjEntity!!.rwID, agvList[position])
                agvAdapter?.notifyDataSetChanged()
                    position++
                    next()
            }
            3 -> {
                showToast("已返回")
                // A single dispatch finished; TYPE_HW carries the robot so followers mark their
                // copy with the same taskCode as returned.
                agvList[position].back = true

                EventBus.getDefault().post(Request.create(Request.TYPE_HW, agvList[position]))
                agvAdapter?.notifyDataSetChanged()
                agvDao?.updateNum(sjEntity!!.rwID, agvList[position])
                agvDao?.updateBack(sjEntity!!.rwID, agvList[position])
            }
            6 -> {
                // Part of the cancel chain started by cancel().
                agvList[position].back = true
                agvAdapter?.notifyDataSetChanged()
                position++
                cancel()
            }
            7 -> {
                showToast("任务已取消")
                agvDao?.deleteByRwId(sjEntity!!.rwID)
                ActivityManager.finishActivitiesOfClass(RobotBhSjMxActivity::class.java)
            }
        }
    }

    /**
     * Errors are only shown; no state changes.
     */
    override fun error(code: Int, error_msg: String) {
    showToast(error_msg)
    }

    override fun onFailed(code: Int, error: String) {
        when (code) {
            // A failed report in the submit chain is treated like success, so the chain still
            // advances to the next robot and eventually reaches the final submit.
            5 -> {
                agvList[position].back = true
                agvAdapter?.notifyDataSetChanged()
                position++
                next()
            }
        }
    }

    /**
     * Scans from position for the first robot not yet back, reports it and stops; the code-6 reply
     * advances position and calls cancel again. Once no pending robot remains, it cancels the
     * putaway task, whose code-7 reply deletes the saved robots and closes the activity.
     */
    private fun cancel(){
        for (i in position until agvList.size) {
            if (!agvList[i].back) {
                position = i
                presenterLazy.reportAgvTask(
                    agvList[i],
                    code,
                    sjEntity!!.djbh,
                    sjEntity!!.djsn,
                    "空","空"
                )
                return
            }
        }
        agvAdapter?.notifyDataSetChanged()

        showToast("机器人任务已取消！")

        //取消机器人任务
        presenterLazy.cancelPutawayTask(
            sjEntity!!.rwID,
            gzt
        )

    }


    /**
     * Refuses to continue while quantity remains unplaced, e.g. shl 10 with robots holding 4 and 5
     * leaves 1 and stops here. With nothing left, it reports the robot at position using drjwh, or
     * submits the whole task with childMessages once every robot has been reported.
     */
    private fun next(){
        //获取未上架数量
        var wsj= getsyShl()
        if (wsj > 0) {
            showToast("剩余"+wsj+"未上架，不能提交")
        }
        else {
            if (position < agvList.size) {
                presenterLazy.reportAgvTaskWithJwh(
                    agvList[position],
                    code,
                    sjEntity!!.drjwh,
                    sjEntity!!.djbh,
                    sjEntity!!.djsn,
                    "空","空"
                )
            } else {
                agvAdapter?.notifyDataSetChanged()
                showToast("机器人已全部返回！")

                presenterLazy.saveReplenishTask(
                    sjEntity!!,
                    agvList,
                    childMessages,
                    gzt
                )


            }
        }
    }


    /**
     * Returns early once agvDao is set, so argument parsing, dao opening and the initial AGV call
     * run only once per fragment instance.
     */
    override fun initView() {
        if (agvDao != null){
            return}
        //显示架位号
        if ( UserPrefs().isAgvJqrsjJyjwh()) {
            et_jwh.visibility = View.VISIBLE
        }
        else{
            et_jwh.visibility = View.GONE
        }
        agvDao = AgvDao().open()
        // Precondition: the "data" argument must hold a TaskRecord, since the cast is to a
        // non-null type.
        sjEntity = arguments?.getSerializable("data") as TaskRecord
         // A missing argument becomes the text "null" rather than null because toString is called
         // on a nullable value.
         rwid=arguments?.getString("rwid").toString()
        code=arguments?.getString("code").toString()
        gzt=arguments?.getString("gzt").toString()
        goodsList.addAll(ShelfRowBuilder.buildDetailRows(sjEntity))

        sjMxAdapter = SjMxAdapter(hostActivity, goodsList)
        rv_goods.adapter = sjMxAdapter
        rv_goods.layoutManager = LinearLayoutManager(hostActivity)

        //当前  跟随任务明细
        isMainTask = rwid==sjEntity!!.rwID
        // The main task restores robots saved earlier for this rwID; a follower starts empty and
        // receives its robots from the main task over EventBus.
        if (isMainTask){
            agvList.addAll(agvDao!!.loadAgvByRwId(sjEntity!!.rwID))
            updateTotals()
        }

        agvAdapter = AgvAdapter(hostActivity, agvList)
        agvAdapter!!.setItemListener(this)
        rv_agv.adapter = agvAdapter
        rv_agv.layoutManager = LinearLayoutManager(hostActivity)

        tv_rw.setOnClickListener(this)
        tv_sure.setOnClickListener(this)
        tv_agv.setOnClickListener(this)
        tv_bind.setOnClickListener(this)



        if (agvList.size==0){
            // First robot is built from the task's own shelf fields and takes the full shl as its
            // quantity.
            agvTask= AgvTaskRequest(sjEntity!!.hjw, sjEntity!!.drjwh, sjEntity!!.drhw, sjEntity!!.agvHw, "", "", sjEntity!!.returnPodStrategy, false, sjEntity!!.shl.toFloat(), "", sjEntity!!.iskuaceng)
            // The main task calls this robot at once; a follower shows only the bind button and
            // waits to follow.
            if (isMainTask){

                ll_agv_sure.visibility = View.VISIBLE
                tv_bind.visibility = View.GONE

                presenterLazy.sendAgvNotify(
                    agvTask!!,
                    code,
                    sjEntity!!.djbh,
                    sjEntity!!.djsn,
                    "空",
                    agvTask!!.iskuaceng
                )
            }
            else {
                ll_agv_sure.visibility = View.GONE
                tv_bind.visibility = View.VISIBLE
            }
        }

        //架位号码校验
        KeyboardUtils.setImeActionListener(et_jwh, object : KeyboardUtils.ImeActionCallback {
            override fun onImeAction() {
                // The scan is only checked with a network connection; a mismatch with drjwh clears
                // the field so the user must rescan.
                if (NetworkUtils.isNetworkAvailable()) {
                    //校验架位号
                    val jwh = et_jwh.text.toString()

                    if (jwh != sjEntity?.drjwh) {
                        showToast("扫码的架位号和 系统的架位号不一致!")
                        et_jwh.setText("")
                    }
                }
            }
        })
    }


    /**
     * Ignored while a loading dialog is up so a pending reply isn't applied to a different robot;
     * position is set first because the dialog callback and presenter replies read it. Mode 0
     * edits the quantity, mode 1 dispatches the robot and applies only to the main task.
     */
    fun onAgvItemClick(agvEntity: AgvTaskRequest, position: Int, mode: Int)  {
        if (CommonDialog.isLoading()) {
            return
        }
        this.position=position

        if (agvList[this.position].back) {
            showToast("机器人已返回，无法操作")
            return
        }

                if (mode == 0){

                    dialog =  ShelfNumDialog(hostActivity)
                    dialog?.setListener(object : FloatValueListener{
                        override fun onProgress(nums: Float) {
                            //其他机器人的数量合计
                            var orgNum=ShelfRowBuilder.sumNumExcept(agvList,this@RobotBhSjMxFragment.position)
                            var newNum=orgNum+nums
                          if (  newNum <= sjEntity!!.shl.toFloat()){//未超出上架数量
                              agvList[this@RobotBhSjMxFragment.position].num=nums
                              //刷新
                              agvAdapter?.notifyDataSetChanged()

                              // The main task saves the quantity; a follower instead posts its
                              // whole detail JSON as TYPE_ITEM, which the main task stores in
                              // childMessages.
                              if (isMainTask){
                                  //保存数量
                                  agvDao?.updateNum(sjEntity!!.rwID,agvList[this@RobotBhSjMxFragment.position])
                              }else {
                                  //发送明细
                                  EventBus.getDefault().post(
                                      Request.create(
                                          Request.TYPE_ITEM,
                                          JsonBuilder.buildGoodsJson(
                                              sjEntity,
                                              agvList,
                                              false,
                                              gzt
                                          ),
                                          sjEntity?.rwID
                                      )
                                  )
                              }
                              updateTotals()
                              dialog?.dismiss()
                          }else{
                              showToast("超出未上架数量")
                          }

                        }
                    })
                    dialog?.show()




                }else if (mode == 1 && isMainTask) {

                        // Choosing "执行" (action 1) dispatches the robot at position with drjwh;
                        // the result arrives in onLoadedAt.
                        CommonDialog.showConfirmDialog(hostActivity, "派遣该机器人", "是否需要机器人马上执行任务", "取消", "执行",{ action, _ ->
                            if (action == 1) {
                                presenterLazy.sendAgvNotifyWithJwh(
                                    agvList[this@RobotBhSjMxFragment.position],
                                    code,
                                    sjEntity!!.drjwh,
                                    sjEntity!!.djbh,
                                    sjEntity!!.djsn,
                                    "空",
                                    "空"
                                )

                            }
                        })
                }

    }

    // 更新合计行
    private fun updateTotals() {
        // The second-to-last row gets this count and the last row shl minus it, e.g. shl 10 and
        // count 6 leaves a remainder of 4.
        val count = ShelfRowBuilder.sumNumExcept(agvList,-1)

        goodsList[goodsList.size-2].content = count.toString()
        goodsList[goodsList.size-1].content= (sjEntity!!.shl.toFloat() - count).toString()
        sjMxAdapter?.notifyDataSetChanged()
    }

    //获取剩余数量
    private fun getsyShl():Float {

        // Same sum as updateTotals; next() and the tv_agv button gate on this remainder.
        var count = ShelfRowBuilder.sumNumExcept(agvList,-1)
        return   sjEntity!!.shl.toFloat() - count

    }

    //机器人列表点击
    override fun invoke(item: AgvTaskRequest, index: Int, action: Int) {
        // Adapter item callback; onAgvItemClick reads the robot from agvList by index rather than
        // using item.
        onAgvItemClick(item, index, action)
    }




    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
            // Request 11 is the shelf picker opened from tv_agv; the new robot is given the
            // current remainder, e.g. shl 10 with 6 already placed gives the new robot 4.
            if (requestCode==11&&data!=null){
                var hjw=data.getStringExtra("hjw")
                var jwh=data.getStringExtra("jwh")
                var hw=data.getStringExtra("hw")
                var agvhw=data.getStringExtra("agvhw")
                var returnPodStrategy=data.getStringExtra("returnPodStrategy")
                var iskuaceng=data.getStringExtra("iskuaceng")

                var wsjSl= getsyShl()


                agvTask= AgvTaskRequest(hjw, jwh, hw, agvhw, "", "", returnPodStrategy, false,wsjSl, "", iskuaceng)
                //呼叫AGV
                presenterLazy.sendAgvNotify(
                    agvTask!!,
                    code,
                    sjEntity!!.djbh,
                    sjEntity!!.djsn,
                    "空",
                    iskuaceng
                )

            }
    }

    override fun onClick(v: View?) {

        when(v?.id){
            R.id.tv_rw->{
                //取消任务
                position = 0
                cancel()
            }
            R.id.tv_sure->{

                //校验架位
                val jwh = et_jwh.text.toString()

                // The scan is required only while the shelf field is visible; otherwise submit
                // starts the chain from the first robot.
                if (jwh != sjEntity?.drjwh&& et_jwh.visibility != View.GONE) {
                    showToast("请扫描架位号")

                } else {
                    position = 0
                    next()


                }

            }
            R.id.tv_agv->{
                //检验未上架数量
                if (getsyShl()>0){
                    val intent = Intent(hostActivity, SelectBhSjjwhActivity::class.java)
                    startActivityForResult(intent.putExtra("djbh",sjEntity!!.djbh).putExtra("jhdjbh",sjEntity!!.jhdjbh),11)

                }else{
                    showToast("可上架数量不足，请调整数量")
                }
            }
            R.id.tv_bind->{
                //跟随上架 / 取消跟随
                if (tv_bind.text.toString()=="跟随上架"){
                    //获取主任务 明细
                    EventBus.getDefault()
                        .post(Request.create(Request.TYPE_ORDER, sjEntity!!.rwID))
                }else{

                   // Unfollowing clears the copied robots and posts an empty TYPE_ITEM, which
                   // replaces this task's stored entry in the main task's childMessages.
                   agvList.clear()
                   agvAdapter?.notifyDataSetChanged()
                   updateTotals()
                    //取消跟踪
                    EventBus.getDefault().post(Request.create(Request.TYPE_ITEM,"",sjEntity?.rwID))
                    tv_bind.text="跟随上架"
                    tv_bind.setBackgroundResource(R.drawable.dra_jb_green_26ddaa_to_0bce99)
                }
            }
        }

    }


    override fun onDestroyView() {

        super.onDestroyView()
         }

    //处理 主任务 子任务 的消息
    @Subscribe
    fun onEventBus(data: Request) {
            // Every fragment receives every Request; the main task handles TYPE_ITEM and
            // TYPE_ORDER, followers handle TYPE_GOODS and TYPE_HW.
            if (isMainTask){
                //1.记录节点数据
              if (data.type == Request.TYPE_ITEM){
                    // Updates the entry whose rwid matches data.code, otherwise appends one, so a
                    // follower resending details keeps a single entry.
                    var xz = false
                    for (i in childMessages) {
                        //修改
                        if (i.rwid==data.code){
                            i.json=data.name
                            xz = true
                        }
                    }
                    //添加
                    if (!xz){
                        childMessages.add(TaskPayload(data.code, data.name))
                    }
                }
                //2.主任务明细数据 传给子任务
                if (data.type == Request.TYPE_ORDER){
                    // A follower can only copy robots the main task has already called; the reply
                    // is addressed with data.name, the requesting task's rwID.
                    if (agvList.size == 0) {
                        showToast(
                            "主任务没有请求AGV！子任务无法跟随"
                        )
                        return
                    }
                    EventBus
                        .getDefault()
                        .post(Request.create(Request.TYPE_GOODS, data.name, agvList))


                }

            }

            else{
                //接受 主任务的明细
                var  items = data.items
                if (data.type == Request.TYPE_GOODS&&items!=null) {
                    // Only a list addressed to this task's rwID is taken; it replaces any earlier
                    // copy.
                    if (   sjEntity!!.rwID==data.code) {
                        agvList.clear()
                        for ((i, v) in items.withIndex()) {
                            var mx=AgvTaskRequest()
                            // The first robot carries the follower's full shl and its own shelf
                            // and position, the others get 0 and the main task's positions; e.g.
                            // main robots [a, b, c] with follower shl 5 give quantities [5, 0, 0].
                            // Return state and task codes are copied so replies match by taskCode.
                            if (i==0){
                                mx.num= sjEntity!!.shl.toFloat()
                                mx.hw= sjEntity!!.drhw
                                mx.jwh= sjEntity!!.drjwh
                            }else{
                                mx.num= 0f
                                mx.hw=v.hw
                                mx.jwh=v.jwh
                            }
                            mx.back=v.back
                            mx.agvhw=v.agvhw
                            mx.taskCode=v.taskCode
                            mx.reqCode=v.reqCode
                            mx.hjw=v.hjw
                            agvList.add(mx)

                        }
                        //修改按钮 颜色
                        tv_bind.text="取消跟随"
                        tv_bind.setBackgroundResource(R.drawable.dra_jb_red_71b7ff_to_3399ff)
                        //发送明细
                        EventBus.getDefault().post(Request.create(Request.TYPE_ITEM,JsonBuilder.buildGoodsJson(sjEntity,agvList,false,gzt),sjEntity?.rwID))
                        agvAdapter?.notifyDataSetChanged()
                           updateTotals()
                    }

                }
                // A robot returned by the main task is marked back here by matching taskCode.
                if (data.type == Request.TYPE_HW) {
                     for (i in agvList){
                         if (data.goods.taskCode==i.taskCode){
                             i.back= true
                             agvAdapter?.notifyDataSetChanged()
                         }
                     }


                }


            }

    }


}
