/*
 * Runs the detail screen where one task record's quantity is split across AGV robot requests, and
 * those robots are dispatched, returned, submitted or cancelled. initView reads the record and its
 * flags from the arguments and builds the goods rows and the robot list. When the record's rwID
 * matches the "rwid" argument (sameTask), the screen acts as the main task: it restores saved
 * robots from AgvDao and requests a lift task. Otherwise it follows a main task's robots over
 * EventBus. Presenter results come back to onLoadedAt and onFailed by numeric index, and the
 * submit and cancel loops advance the shared `position` cursor only from those callbacks.
 */
package com.zalrivik.task_agv.ui.fragment

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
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
import com.zalrivik.task_agv.presenter.AgvTaskPresenter4
import com.zalrivik.task_agv.ui.activity.cgsj.RobotCgSjMxActivity
import com.zalrivik.task_agv.ui.activity.cgsj.SelectCgSjjwhActivity
import com.zalrivik.task_agv.ui.callback.FloatValueListener
import com.zalrivik.task_agv.ui.callback.IndexedStatusHandler
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast
import com.zalrivik.ui.util.KeyboardUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject

/**
 * The function type (AgvTaskRequest, Int, Int) -> Unit lets the fragment itself be passed to
 * AgvAdapter.setItemListener as the row handler, and IndexedStatusHandler supplies the indexed
 * presenter callbacks.
 */
class RobotSjMxFragment : BaseFragment(), (AgvTaskRequest, Int, Int) -> Unit, View.OnClickListener, IndexedStatusHandler {

    /**
     * Created on first use and attached to this fragment at that moment; releaseResources detaches
     * it.
     */
    private val presenter by lazy { AgvTaskPresenter4().apply { attachView(this@RobotSjMxFragment) } }
    private var sjMxAdapter: SjMxAdapter? = null
    private var agvAdapter: AgvAdapter? = null
    private var sjEntity: TaskRecord? = null

    private var currentAgv: AgvTaskRequest? = null
    private var shelfDialog: ShelfNumDialog? = null
    /**
     * Cursor into agvList shared by the submit loop, the cancel loop, the presenter callbacks and
     * row taps. invoke overwrites it, and the callbacks act on agvList[position], so it must still
     * point at the robot whose request is in flight.
     */
    private var position = 0
    /**
     * Opened once in initView; being non-null also marks that initView has already run.
     */
    private var robotPresenter: AgvDao? = null
    /**
     * Chooses the role. When true, this screen is the main task that owns robots and persists
     * them. When false, it only follows robots lent by a main task.
     */
    private var sameTask = false
    private val goodsList = ArrayList<NamedContent>()
    private val agvList = ArrayList<AgvTaskRequest>()
    /**
     * Payloads received from follower subtasks, keyed by rwid, and handed to saveSjTaskBinds when
     * the submit completes.
     */
    private val agvMsgList = ArrayList<TaskPayload>()
    private var code: String = ""
    private var rwId: String = ""
    private var workbenchCode: String = ""

    /**
     * Sends one robot request per call and re-enters from the index-5 callback until every robot
     * has been handled. It refuses to start while quantity is left unassigned, for example shl 10
     * with robots holding 6 and 3 leaves 1.
     */
    private fun submitAgvTasks() {
        val remaining = getRemainingNum()
        if (remaining > 0) {
            showToast(this, "剩余${remaining}未上架，不能提交")
            return
        }

        // 逐一请求机器人任务
        if (position < agvList.size) {
            // Only one request is in flight at a time. onLoadedAt and onFailed with index 5 mark
            // this robot back, advance position and call this method again.
            presenter.requestAgvTaskWithError(agvList[position], code, sjEntity!!.jwh, sjEntity!!.djbh, sjEntity!!.djsn, "空", "空")
        } else {
            // Reached once position passes the last robot, including straight away when agvList is
            // empty.
            agvAdapter?.notifyDataSetChanged()
            showToast(this, "机器人已全部返回！")
            presenter.saveSjTaskBinds(sjEntity!!, agvList, agvMsgList, workbenchCode)
        }
    }

    /**
     * 逐一取消尚未返回的机器人任务
     */
    private fun cancelAgvTasks() {
        // Robots already back are skipped. The first one not back is requested and the method
        // returns; callback 6 marks agvList[position] back, advances position and re-enters here.
        for (i in position until agvList.size) {
            if (!agvList[i].back) {
                position = i
                presenter.requestAgvTask(agvList[i], code, sjEntity!!.djbh, sjEntity!!.djsn, "空", "空")
                return
            }
        }

        agvAdapter?.notifyDataSetChanged()
        showToast(this, "机器人任务已取消！")
        // Runs only when no robot from position onwards is still out; its success arrives as index
        // 7.
        presenter.cancelUpshelfTask(sjEntity!!.rwID, workbenchCode)

    }

    /**
     * Assumes goodsList holds at least two rows, with the last two being assigned and remaining.
     * For example, shl 10 with robots totalling 7.5 writes 7.5 and 2.5.
     */
    private fun updateTotals() {
        // 更新已分配数量和剩余数量
        val totalNum = ShelfRowBuilder.sumNumExcept(agvList, -1)
        goodsList[goodsList.size - 2].content = totalNum.toString()
        goodsList[goodsList.size - 1].content = (sjEntity!!.shl.toFloat() - totalNum).toString()
        sjMxAdapter?.notifyDataSetChanged()
    }

    /**
     * Can go negative if restored or followed robots hold more than shl; tv_agv treats zero or
     * below as nothing left to place.
     */
    private fun getRemainingNum(): Float {
        return sjEntity!!.shl.toFloat() - ShelfRowBuilder.sumNumExcept(agvList, -1)
    }

    /**
     * Dispatches presenter results by index. Index 2 is a new lift task, 3 a single robot return,
     * 4 a finished submit, 5 and 6 steps of the submit and cancel loops, and 7 a finished cancel.
     */
    override fun onLoadedAt(index: Int, data: Any) {
        when (index) {
            2 -> {
                // Round-trips the untyped result through Gson so its fields can be read as JSON;
                // optString yields an empty string for a missing key.
                val json = JSONObject(Gson().toJson(data))
                currentAgv!!.reqCode = json.optString("reqCode")
                currentAgv!!.taskCode = json.optString("taskCode")
                // Only added here, after the lift request succeeded, so the robot list and the
                // database hold only robots that have task codes.
                agvList.add(currentAgv!!)
                robotPresenter?.insertAgv(currentAgv!!, sjEntity!!.rwID, sjEntity!!.jhdjbh)
                agvAdapter?.notifyDataSetChanged()
                updateTotals()
                return
            }
            3 -> {
                showToast(this, "已返回")
                agvList[position].back = true
                // Followers match this on taskCode to mark their borrowed copy of the robot back.
                EventBus.getDefault().post(Request.create(Request.TYPE_HW, agvList[position]))
                agvAdapter?.notifyDataSetChanged()
                robotPresenter?.updateNum(sjEntity!!.rwID, agvList[position])
                robotPresenter?.updateBack(sjEntity!!.rwID, agvList[position])
                return
            }
            4 -> {
                showToast(this, "上架已提交")
                EventBus.getDefault().post(EventMessage.create("", EventMessage.TYPE_UPDATE))
                robotPresenter?.deleteByRwId(sjEntity!!.rwID)
            }
            5 -> {
                agvList[position].back = true
                robotPresenter?.updateBack(sjEntity!!.rwID, agvList[position])
                agvAdapter?.notifyDataSetChanged()
                position++
                submitAgvTasks()
                return
            }
            6 -> {
                agvList[position].back = true
                agvAdapter?.notifyDataSetChanged()
                position++
                cancelAgvTasks()
                return
            }
            7 -> {
                showToast(this, "任务已取消")
                robotPresenter?.deleteByRwId(sjEntity!!.rwID)
            }
            else -> return
        }
        // Only indexes 4 and 7 fall through to here and close the detail activity.
        ActivityManager.finishActivitiesOfClass(RobotCgSjMxActivity::class.java)
    }

    /**
     * A failed robot request during submit is still treated as returned and the loop moves on, so
     * one failure cannot stall the submit.
     */
    override fun onFailed(index: Int, msg: String) {
        when (index) {
            5 -> {
                agvList[position].back = true
                agvAdapter?.notifyDataSetChanged()
                position++
                submitAgvTasks()
            }
        }
    }

    /**
     * Row handler. state 0 edits a robot's quantity and state 1 dispatches it; taps are ignored
     * while loading, and rows whose robot is already back are locked.
     */
    override fun invoke(obj: AgvTaskRequest, index: Int, state: Int) {
        if (CommonDialog.isLoading()) return
        this.position = index
        if (agvList[this.position].back) {
            showToast(this, "机器人已返回，无法操作")
            return
        }
        if (state == 0) { //上架数量
            shelfDialog = ShelfNumDialog(hostActivity)
            shelfDialog?.setListener(object : FloatValueListener {
                override fun onProgress(share: Float) {
                    // The new value plus all other rows must not exceed shl. With shl 10 and other
                    // rows holding 6, entering 4 is accepted and 4.5 is rejected.
                    val otherShl = ShelfRowBuilder.sumNumExcept(agvList, position)
                    val totalShl = otherShl + share
                    if (totalShl <= sjEntity!!.shl.toFloat()) {
                        agvList[position].num = share
                        agvAdapter?.notifyDataSetChanged()
                        // The main task persists the change itself. A follower instead posts its
                        // goods JSON as TYPE_ITEM, so the main task stores it in agvMsgList.
                        if (sameTask) {
                            robotPresenter?.updateNum(sjEntity!!.rwID, agvList[position])
                        } else {
                            val jsonStr = JsonBuilder.buildGoodsJson(sjEntity, agvList, false, workbenchCode)
                            EventBus.getDefault().post(Request.create(Request.TYPE_ITEM, jsonStr, sjEntity?.rwID))
                        }
                        updateTotals()
                        shelfDialog?.dismiss()

                    } else {
                        showToast(this@RobotSjMxFragment, "超出未上架数量")
                    }
                }
            })
            shelfDialog?.show()
        } else if (state == 1) { //指定机器人
            // Only the main task can dispatch; in the follower role state 1 does nothing.
            if (sameTask) {
                CommonDialog.showConfirmDialog(hostActivity, "派遣该机器人", "是否需要机器人马上执行任务",
                    "取消", "执行") { i: Int, _: String ->
                    if (i == 1) {
                        presenter.requestAgvJwhTask(agvList[position], code, sjEntity!!.jwh, sjEntity!!.djbh, sjEntity!!.djsn, "空", "空", "0")
                    }
                }
            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.fragment_robo_rk
    }

    override fun error(code: Int, msg: String) {
        showToast(this, "错误：$msg")
    }

    override fun initView() {
        // Stops a re-created view from reading the arguments again and appending goods rows and
        // robots a second time.
        if (robotPresenter != null) return
        if (UserPrefs().isAgvJqrsjJyjwh) {
            view!!.findViewById<EditText>(R.id.et_jwh).visibility = View.VISIBLE
        } else {
            view!!.findViewById<EditText>(R.id.et_jwh).visibility = View.GONE
        }
        robotPresenter = AgvDao().open()
        // The non-null cast throws if the "data" argument is absent.
        sjEntity = arguments?.getSerializable("data") as TaskRecord
        // toString() on a missing argument gives the text "null" rather than null.
        rwId = arguments?.getString("rwid").toString()
        code = arguments?.getString("code").toString()
        workbenchCode = arguments?.getString("gzt").toString()

        goodsList.addAll(ShelfRowBuilder.buildSimpleRows(sjEntity))
        sjMxAdapter = SjMxAdapter(hostActivity, goodsList)
        view!!.findViewById<RecyclerView>(R.id.rv_goods).adapter = sjMxAdapter
        view!!.findViewById<RecyclerView>(R.id.rv_goods).layoutManager = LinearLayoutManager(hostActivity)
        sameTask = (rwId == sjEntity!!.rwID)

        if (sameTask) {
            // Restores robots saved for this task so that the returns and quantities survive
            // reopening the screen.
            agvList.addAll(robotPresenter!!.loadAgvByRwId(sjEntity!!.rwID))
            updateTotals()
        }

        agvAdapter = AgvAdapter(hostActivity, agvList)
        agvAdapter?.setItemListener(this)
        view!!.findViewById<RecyclerView>(R.id.rv_agv).adapter = agvAdapter
        view!!.findViewById<RecyclerView>(R.id.rv_agv).layoutManager = LinearLayoutManager(hostActivity)
        view!!.findViewById<TextView>(R.id.tv_rw).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_sure).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_agv).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_bind).setOnClickListener(this)

        // With no saved robots, prepares a first request that carries the whole shl quantity. Only
        // the main task sends it at once; the robot joins agvList through callback 2.
        if (agvList.size == 0) {
            currentAgv = AgvTaskRequest(
                sjEntity!!.hjw,
                sjEntity!!.drjwh,
                sjEntity!!.drhw,
                sjEntity!!.agvHw,
                "",
                "",
                sjEntity!!.returnPodStrategy,
                false,
                sjEntity!!.shl.toFloat(),
                "",
                sjEntity!!.iskuaceng
            )

            if (sameTask) {  //任务匹配再上机器人
                view!!.findViewById<LinearLayout>(R.id.ll_agv_sure).visibility = View.VISIBLE
                view!!.findViewById<TextView>(R.id.tv_bind).visibility = View.GONE
                presenter.requestAgvLiftTask(currentAgv!!, code, sjEntity!!.djbh, sjEntity!!.djsn, "空", currentAgv!!.iskuaceng, "0")
            } else {
                view!!.findViewById<LinearLayout>(R.id.ll_agv_sure).visibility = View.GONE
                view!!.findViewById<TextView>(R.id.tv_bind).visibility = View.VISIBLE
            }
        }

        // Checks the scanned shelf code against drjwh when the keyboard action fires, and clears
        // it on mismatch. The check is skipped while the network is unavailable.
        KeyboardUtils.setImeActionListener(view!!.findViewById(R.id.et_jwh), object : KeyboardUtils.ImeActionCallback {
            override fun onImeAction() {
                if (NetworkUtils.isNetworkAvailable()) {
                    val editText = view!!.findViewById<EditText>(R.id.et_jwh)
                    val jwh = editText.text.toString()
                    if (jwh != sjEntity?.drjwh) {
                        showToast(this@RobotSjMxFragment, "扫码的架位号和 系统的架位号不一致!")
                        editText.setText("")
                    }
                }
            }

        })


    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Carries the main/follower exchange. Followers send TYPE_ORDER and TYPE_ITEM; the main task
     * answers with TYPE_GOODS and its own returns are sent as TYPE_HW.
     */
    @Subscribe
    fun onEventBus(agvEventMsg: Request) {
        if (sameTask) {
            // 主任务：保存子任务数据，并把机器人列表发给请求跟随的子任务
            if (agvEventMsg.type == Request.TYPE_ITEM) {
                // Upserts by rwid. An empty msg from a follower that stopped following overwrites
                // its earlier payload rather than removing it.
                var has = false
                agvMsgList.forEach {
                    if (it.rwid == agvEventMsg.code) {
                        has = true
                        it.json = agvEventMsg.name
                    }
                }
                if (!has) agvMsgList.add(TaskPayload(agvEventMsg.code, agvEventMsg.name))
            }
            if (agvEventMsg.type == Request.TYPE_ORDER) {
                if (agvList.size == 0) {
                    showToast(this, "主任务没有请求AGV！子任务无法跟随")
                    return
                }
                // Replies to every follow request with the whole robot list; each follower filters
                // by its own rwID.
                EventBus.getDefault().post(Request.create(Request.TYPE_GOODS, agvEventMsg.name, agvList))
            }
        } else {
            // 子任务：跟随主任务的机器人
            if (agvEventMsg.type == Request.TYPE_GOODS) {
                if (agvEventMsg.items != null) {
                    // Ignores TYPE_GOODS replies meant for other followers.
                    if (sjEntity!!.rwID == agvEventMsg.code) {
                        agvList.clear()
                        if (agvEventMsg.items.size > 0) {
                            // Only the first robot is copied, and it is given this record's full
                            // shl, so the follower's remaining quantity becomes zero.
                            val taskPayload = agvEventMsg.items[0]
                            val newAgv = AgvTaskRequest()
                            newAgv.num = sjEntity!!.shl.toFloat()
                            newAgv.jwh = sjEntity!!.jwh
                            newAgv.hw = sjEntity!!.drhw
                            newAgv.back = taskPayload.back
                            newAgv.agvhw = taskPayload.agvhw
                            newAgv.taskCode = taskPayload.taskCode
                            newAgv.reqCode = taskPayload.reqCode
                            newAgv.hjw = taskPayload.hjw
                            agvList.add(newAgv)
                        }
                        view!!.findViewById<TextView>(R.id.tv_bind).text = "取消跟随"
                        view!!.findViewById<TextView>(R.id.tv_bind)
                            .setBackgroundResource(R.drawable.dra_jb_red_71b7ff_to_3399ff)
                        val jsonStr = JsonBuilder.buildGoodsJson(sjEntity, agvList, false, workbenchCode)
                        // Reports the follower's new goods to the main task so they are saved with
                        // the main submit.
                        EventBus.getDefault().post(Request.create(Request.TYPE_ITEM, jsonStr, sjEntity?.rwID))
                        agvAdapter?.notifyDataSetChanged()
                        updateTotals()
                    }
                }
            }
            if (agvEventMsg.type == Request.TYPE_HW) {
                agvList.forEach {
                    // Matches on taskCode because the follower holds its own copy of the main
                    // task's robot.
                    if (agvEventMsg.goods.taskCode == it.taskCode) {
                        it.back = true
                        agvAdapter?.notifyDataSetChanged()
                    }
                }
            }
        }

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Restarts the cancel walk from the first robot.
            R.id.tv_rw -> {//取消上机器人
                position = 0
                cancelAgvTasks()
            }
            R.id.tv_sure -> {
                val jwh = view!!.findViewById<EditText>(R.id.et_jwh).text.toString()
                // The scan is only required while the shelf field is shown, which depends on the
                // isAgvJqrsjJyjwh preference.
                if (jwh != sjEntity?.drjwh && view!!.findViewById<EditText>(R.id.et_jwh).visibility != View.GONE) {
                    showToast(this, "请扫描架位号")
                } else {
                    position = 0
                    submitAgvTasks()
                }
            }
            R.id.tv_agv -> {
                // Blocks adding another robot when nothing remains to assign.
                if (getRemainingNum() <= 0) {
                    showToast(this, "可上架数量不足，请调整数量")
                    return
                }
                val jwhIntent = Intent(hostActivity, SelectCgSjjwhActivity::class.java)
                jwhIntent.putExtra("djbh", sjEntity!!.djbh)
                jwhIntent.putExtra("jhdjbh", sjEntity!!.jhdjbh)
                // Request code 11 is matched in onActivityResult.
                startActivityForResult(jwhIntent, 11)
            }
            R.id.tv_bind -> {
                val tvBind = view!!.findViewById<TextView>(R.id.tv_bind)
                // The button's text acts as the follow state: "跟随上架" asks to follow, and any other
                // text cancels following.
                if (tvBind.text.toString() == "跟随上架") {
                    EventBus.getDefault().post(Request.create(Request.TYPE_ORDER, sjEntity!!.rwID))
                } else {
                    agvList.clear()
                    agvAdapter?.notifyDataSetChanged()
                    updateTotals()
                    // An empty payload replaces this subtask's entry in the main task's
                    // agvMsgList.
                    EventBus.getDefault().post(Request.create(Request.TYPE_ITEM, "", sjEntity?.rwID))
                    view!!.findViewById<TextView>(R.id.tv_bind).text = "跟随上架"
                    view!!.findViewById<TextView>(R.id.tv_bind)
                        .setBackgroundResource(R.drawable.dra_jb_green_26ddaa_to_0bce99)
                }

            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 11) {
            if (data != null) {
                val hjw = data.getStringExtra("hjw")
                val jwh = data.getStringExtra("jwh")
                val hw = data.getStringExtra("hw")
                val robotHw = data.getStringExtra("agvhw")
                val returnPodStrategy = data.getStringExtra("returnPodStrategy")
                val iskuaceng = data.getStringExtra("iskuaceng")
                // The new robot takes whatever quantity is still unassigned; it joins agvList only
                // when the lift request succeeds through callback 2.
                currentAgv = AgvTaskRequest(hjw, jwh, hw, robotHw, "", "", returnPodStrategy, false, getRemainingNum(), "", iskuaceng)
                presenter.requestAgvLiftTask(currentAgv!!, code, sjEntity!!.djbh, sjEntity!!.djsn, "空", iskuaceng, "0")
            }
        }
    }
    /**
     * invoke checks CommonDialog.isLoading and ignores row taps while this dialog state is
     * reported.
     */
    override fun loading() {
        CommonDialog.showLoading(hostActivity)
    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }
    /**
     * Pairs with the lazy attach and with AgvDao().open() in initView.
     */
    override fun releaseResources() {
        presenter.detachView()
        robotPresenter?.close()
    }
}
