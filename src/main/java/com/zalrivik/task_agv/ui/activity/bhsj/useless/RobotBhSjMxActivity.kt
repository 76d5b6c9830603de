/*
 * Shows one shelving task's goods details and the robot requests attached to it, and lets the user
 * split the task quantity across robots, request more robots, dispatch them and report their
 * return. The TaskRecord arrives in the intent. Robot rows are loaded from and saved to AgvDao
 * under the task's rwID. Network calls go through ReplenishPresenter, whose replies come back in
 * onLoadedAt under a numeric code. The shared position field links a clicked or in-progress row to
 * the reply that later updates it, and the last two detail rows are recomputed from agvList
 * whenever quantities change.
 */
package com.zalrivik.task_agv.ui.activity.bhsj.useless

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.google.gson.Gson
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.EventMessage
import com.zalrivik.task_agv.R
import com.zalrivik.task_agv.adapter.AgvAdapter
import com.zalrivik.task_agv.adapter.SjMxAdapter
import com.zalrivik.task_agv.database.AgvDao
import com.zalrivik.task_agv.database.ShelfNumDialog
import com.zalrivik.task_agv.database.ShelfRowBuilder
import com.zalrivik.task_agv.model.AgvTaskRequest
import com.zalrivik.task_agv.model.GoodsDetail
import com.zalrivik.task_agv.model.NamedContent
import com.zalrivik.task_agv.model.TaskRecord
import com.zalrivik.task_agv.presenter.ReplenishPresenter
import com.zalrivik.task_agv.ui.activity.bhsj.SelectBhSjjwhActivity
import com.zalrivik.task_agv.ui.callback.FloatValueListener
import com.zalrivik.task_agv.ui.callback.IndexedStatusHandler
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast
import kotlinx.android.synthetic.main.activity_robot_sj_mx.*
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class RobotBhSjMxActivity : BaseActivity(), (AgvTaskRequest, Int, Int) -> Unit, View.OnClickListener,
    IndexedStatusHandler {

    /**
     * Task being shelved; its shl is the total quantity that all robot rows together may not
     * exceed.
     */
    private var sjEntity: TaskRecord? = null
    private var shlDialog: ShelfNumDialog? = null
    /** 点击条目用 **/
    private var position = 0
    /** 数据库工具 */
    private var taskPresenter: AgvDao? = null

    private var sjAdapter: SjMxAdapter? = null

    private var agvAdapter: AgvAdapter? = null
    /**
     * Request waiting for reply code 2; it joins agvList and the database only once that reply
     * arrives.
     */
    private var currentAgvItem: AgvTaskRequest? = null

    /** 商品信息 */
    private var itemInfo = GoodsDetail()
    /**
     * The last two entries are overwritten by updateRows with the shelved and remaining amounts,
     * so buildDetailRows must put them at the end.
     */
    private var detailRows = arrayListOf<NamedContent>()

    /**
     * List order decides the order in which dispatchNextAgv reports robots.
     */
    private var agvList = arrayListOf<AgvTaskRequest>()
    /**
     * Taken from the intent and passed unchanged to every presenter call.
     */
    private var code = ""

    /**
     * Attached on first use; closeMvp detaches it.
     */
    private val presenter by lazy { ReplenishPresenter().also { it.attachView(this) } }

    override fun getLayoutId() = R.layout.activity_robot_sj_mx
    override fun loading() = CommonDialog.showLoading(this)
    override fun stopLoad() = CommonDialog.dismiss()

    override fun initView() {
        setToolBar("商品信息")
        // Opened here and closed in closeMvp.
        taskPresenter = AgvDao().open()
        sjEntity = intent.getSerializableExtra("data") as TaskRecord
        code = intent.getStringExtra("code")

        // 初始化商品信息，以及剩余数量
        detailRows.addAll(ShelfRowBuilder.buildDetailRows(sjEntity))

        sjAdapter = SjMxAdapter(this, detailRows)
        rv_goods.adapter = sjAdapter
        rv_goods.layoutManager = LinearLayoutManager(this)

        // Restores robot rows saved earlier for the same rwID, so reopening the task keeps its
        // robots.
        agvList.addAll(taskPresenter!!.loadAgvByRwId(sjEntity!!.rwID))
        agvAdapter = AgvAdapter(this, agvList)
        agvAdapter!!.setItemListener(this)
        rv_agv.adapter = agvAdapter
        rv_agv.layoutManager = LinearLayoutManager(this)

        tv_sure.setOnClickListener(this)
        tv_agv.setOnClickListener(this)

        // 生成一个默认发送
        if(agvList.size == 0) {
            // With no saved rows, one robot is requested at the task's own location for the full
            // quantity; the reply (code 2) adds it to the list.
            currentAgvItem = AgvTaskRequest(
                sjEntity!!.hjw, sjEntity!!.drjwh, sjEntity!!.drhw, sjEntity!!.agvHw, "", "", sjEntity!!.returnPodStrategy, false,
                sjEntity!!.shl.toFloat(), "", sjEntity!!.iskuaceng
            )
            presenter.sendAgvNotify(
                currentAgvItem!!, code, sjEntity!!.djbh, sjEntity!!.djsn,
                "空", currentAgvItem!!.iskuaceng
            )
        }
    }

    // 刷新已上架和未上架数量
    private fun updateRows() {
        // 已经上架的总数量
        val list = ShelfRowBuilder.sumNumExcept(agvList, -1)
        // For example, with row quantities 4 and 3 and shl 10, this row shows 7.0 and the next one
        // 3.0.
        detailRows[detailRows.size - 2].content = list.toString()
        // 未上架的数量
        val remaining = detailRows[detailRows.size - 1]
        remaining.content = (sjEntity!!.shl.toFloat() - list).toString()
        // 更新UI
        sjAdapter?.notifyDataSetChanged()
    }

    // 获取当前未上架数量
    private fun getRemainingShl(): Float {
        // 已上架的数量
        val list = ShelfRowBuilder.sumNumExcept(agvList, -1)
        // Same calculation as updateRows, but without touching the rows.
        return sjEntity!!.shl.toFloat() - list
    }

    // 派遣下一个
    private fun dispatchNextAgv() {
        // 校验数量，不为0的情况下不能提交
        val remaining = getRemainingShl()
        // Only a positive remainder blocks submission; zero or a negative value passes.
        if(remaining > 0) {
            showToast("剩余${remaining}未上架，不能提交")
            return
        }
        // Reports the first robot from position onward that has not returned. Reply 5 marks it
        // returned, advances position and calls this again, so robots are handled one at a time in
        // list order.
        for (i in position until agvList.size) {
            if(agvList[i].back) continue
            // 未返回的任务，找到下一个需要派遣的agv
            position = i
            presenter.reportAgvTaskWithJwh(agvList[position], code,
                sjEntity!!.drjwh, sjEntity!!.djbh, sjEntity!!.djsn,"空","空")
            return
        }
        // Reached only when every row from position onward is already returned.
        agvAdapter?.notifyDataSetChanged()
        showToast("机器人已全部返回！")
    }

    override fun onLoadedAt(what: Int, any: Any) {
        when(what) {
            // 申请AGV回执
            2 -> {
                // Converts the reply through Gson into a JSONObject; optString yields an empty
                // string when a key is absent.
                val obj = JSONObject(Gson().toJson(any))
                currentAgvItem!!.reqCode = obj.optString("reqCode")
                currentAgvItem!!.taskCode = obj.optString("taskCode")
                agvList.add(currentAgvItem!!)
                taskPresenter?.insertAgv(currentAgvItem!!, sjEntity!!.rwID, sjEntity!!.jhdjbh)
                agvAdapter?.notifyDataSetChanged()
                updateRows()

            }
            // 机器人已返回
            3 -> {
                showToast("已返回")
                // Uses position as last set by invoke or dispatchNextAgv.
                agvList[position].back = true
                agvAdapter?.notifyDataSetChanged()
                taskPresenter?.updateBack(sjEntity!!.rwID, agvList[position])
            }
            // 上架已提交
            4 -> {
                showToast("上架已提交")
                EventBus.getDefault().post(EventMessage.create("", EventMessage.SHELF_SUBMITTED))
                // Deletes the saved rows after broadcasting, so the task does not reappear with
                // stale robots.
                taskPresenter?.deleteByRwId(sjEntity!!.rwID)
                finish()
            }
            // 返回已提交，继续下一个
            5 -> {
                agvList[position].back = true
                agvAdapter?.notifyDataSetChanged()
                taskPresenter?.updateBack(sjEntity!!.rwID, agvList[position])
                // Moves past the row just reported, so the next scan starts after it.
                position++
                dispatchNextAgv()
            }
        }
    }

    override fun onFailed(what: Int, message: String) {
    }

    /**
     * Row callback from AgvAdapter. It is ignored while the loading dialog is shown, so a pending
     * request cannot be overlapped. Action 0 edits the row's quantity; action 1 dispatches the
     * robot.
     */
    override fun invoke(item: AgvTaskRequest, index: Int, action: Int) {
        if(CommonDialog.isLoading()) return
        position = index
        if(agvList[position].back) {
            showToast("机器人已返回，无法操作")
            return
        }
        if(action == 0) {
            // 输入上架数量
            shlDialog = ShelfNumDialog(this)
            shlDialog?.setListener(FloatValueListener { shl ->
                val sum = ShelfRowBuilder.sumNumExcept(agvList, position)
                // The other rows' sum plus the new value must stay within shl; with shl 10 and
                // others at 6, 4 is accepted and 5 is rejected.
                if (sum + shl <= sjEntity!!.shl.toFloat()) {
                    agvList[position].num = shl
                    // 更新UI
                    agvAdapter?.notifyDataSetChanged()
                    // 更新数据
                    taskPresenter?.updateNum(sjEntity!!.rwID, agvList[position])
                    // 更新商品信息
                    updateRows()
                    // On rejection the dialog stays open so the user can enter another value.
                    shlDialog?.dismiss()
                } else {
                    showToast("超出未上架数量")
                }
            })
            shlDialog?.show()
        }

        if(action == 1) {
            // 派遣该机器人
            CommonDialog.showConfirmDialog(this,"派遣该机器人",
                "是否需要机器人马上执行任务","取消","执行") {
                result, _ ->
                if(result == 1) {
                    presenter.sendAgvNotifyWithJwh(agvList[position], code,
                        sjEntity!!.drjwh, sjEntity!!.djbh, sjEntity!!.djsn,"空","空")
                }
            }
        }

    }

    /**
     * Releases both the presenter view and the DAO opened in initView.
     */
    override fun closeMvp() {
        presenter.detachView()
        taskPresenter?.close()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_sure -> {
                // Submission always rescans from the first row.
                position = 0
                dispatchNextAgv()
            }

            // 选择架位后申请AGV
            R.id.tv_agv -> {
                // A new robot needs a positive remainder, because it is created with exactly that
                // remainder as its quantity.
                if(getRemainingShl() <= 0) {
                    showToast("可上架数量不足，请调整数量")
                    return
                }
                startActivityForResult(
                    Intent(this, SelectBhSjjwhActivity::class.java)
                        .putExtra("djbh", sjEntity!!.djbh)
                        .putExtra("jhdjbh", sjEntity!!.jhdjbh)
                    , 11
                )
            }
        }
    }

    /**
     * Shows presenter errors as a toast only; no state is changed.
     */
    override fun error(errorCode: Int, errorMsg: String) {
        showToast(errorMsg)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 11 matches the request started from tv_agv; the extras come from SelectBhSjjwhActivity.
        if(requestCode == 11 && data != null) {
            val hjw = data.getStringExtra("hjw")
            val jwh = data.getStringExtra("jwh")
            val hw = data.getStringExtra("hw")
            val agvHW = data.getStringExtra("agvhw")
            val returnPodStrategy = data.getStringExtra("returnPodStrategy")
            val int = data.getStringExtra("iskuaceng")
            // 用选择的架位申请AGV
            currentAgvItem = AgvTaskRequest(
                hjw, jwh, hw, agvHW, "", "", returnPodStrategy, false,
                getRemainingShl(), "", int
            )
            // As in initView, the request is added to agvList only on reply code 2.
            presenter.sendAgvNotify(
                currentAgvItem!!, code, sjEntity!!.djbh, sjEntity!!.djsn,
                "空", int
            )
        }
    }

}
