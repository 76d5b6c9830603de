/*
 * Shows one shelving task's goods rows and its list of AGV robot requests, and sends lift,
 * dispatch and return tasks through the presenter. The robot rows are kept in AgvDao under the
 * task's rwID. initView reads the task from the intent, builds the goods rows and restores the
 * saved robot rows. If there are none, it requests a lift task for the whole quantity. Presenter
 * replies arrive in onLoadedAt by index. The pending agvItem and the shared position decide which
 * robot a reply updates, and they chain submission one robot at a time.
 */
package com.zalrivik.task_agv.ui.activity.cgsj.useless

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
import com.zalrivik.task_agv.model.AgvTaskRequest
import com.zalrivik.task_agv.model.GoodsDetail
import com.zalrivik.task_agv.model.NamedContent
import com.zalrivik.task_agv.model.TaskRecord
import com.zalrivik.task_agv.presenter.AgvTaskPresenter4
import com.zalrivik.task_agv.ui.callback.FloatValueListener
import com.zalrivik.task_agv.ui.callback.IndexedStatusHandler
import com.zalrivik.task_agv.ui.activity.cgsj.SelectCgSjjwhActivity
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast
import kotlinx.android.synthetic.main.activity_robot_sj_mx.*
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

// 上架明细界面：展示商品信息与机器人列表，下发机器人任务。
class RobotCgSjMxActivity : BaseActivity(), (AgvTaskRequest, Int, Int) -> Unit, View.OnClickListener,
    IndexedStatusHandler {

    /* ======================== 成员变量 ======================== */
    private val presenter: AgvTaskPresenter4 by lazy { AgvTaskPresenter4().apply { attachView(this@RobotCgSjMxActivity) } }
    /**
     * Handles presenter replies by index; indexes 3 and 5 act on the row held in position, set
     * earlier by invoke or submitRobots.
     */
    override fun onLoadedAt(index: Int, any: Any) {
        //回调处理
        when (index) {
            2 -> {
                //货架请求
                val json = Gson().toJson(any)
                // Serialising the reply with Gson and reparsing it as JSONObject lets reqCode and
                // taskCode be read by name without knowing the reply's type.
                val jsonObject = JSONObject(json)
                // 回填请求号，保存到数据库与列表。
                agvItem!!.reqCode = jsonObject.optString("reqCode")
                agvItem!!.taskCode = jsonObject.optString("taskCode")
                // agvItem is the request built in initView or onActivityResult; it joins the list
                // and the database only after the server answers.
                agvList.add(agvItem!!)
                cgPresenter?.insertAgv(agvItem!!, sjEntity!!.rwID, sjEntity!!.jhdjbh)
                agvAdapter?.notifyDataSetChanged()
                refreshCounts()
            }
            3 -> {
                //机器人已返回
                showToast("已返回")
                // position is the row chosen in invoke before the dispatch dialog, so the returned
                // flag lands on that robot.
                agvList[position].back = true
                agvAdapter?.notifyDataSetChanged()
                cgPresenter?.updateNum(sjEntity!!.rwID, agvList[position])
            }
            4 -> {
                showToast("上架已提交")
                EventBus.getDefault().post(EventMessage.create("", EventMessage.SHELF_SUBMITTED))
                // Local robot rows for this task are deleted once submitted, so reopening the same
                // task would start with an empty list and request a new lift task.
                cgPresenter?.deleteByRwId(sjEntity!!.rwID)
                finish()
            }
            5 -> {
                //置为已返回
                agvList[position].back = true
                agvAdapter?.notifyDataSetChanged()
                position++
                submitRobots()
            }
        }
    }

    override fun onFailed(index: Int, msg: String) {}

    override fun invoke(obj: AgvTaskRequest, pos: Int, type: Int) {
        // Taps are ignored while the loading dialog is up, so a second request cannot overlap one
        // in flight.
        if (CommonDialog.isLoading()) return
        position = pos
        // A returned robot is locked for both quantity edits and dispatch.
        if (agvList[position].back) {
            //判定是否返回
            showToast("机器人已返回，无法操作")
            return
        }
        when (type) {
            0 -> {
                numberDialog = ShelfNumDialog(this)
                numberDialog?.setListener(FloatValueListener { shl: Float ->
                    val remain = com.zalrivik.task_agv.database.ShelfRowBuilder.sumNumExcept(agvList, position)
                    val sum = remain + shl
                    if (sum <= sjEntity!!.shl.toFloat()){
                        agvList[position].num = shl
                        agvAdapter?.notifyDataSetChanged()
                        cgPresenter?.updateNum(sjEntity!!.rwID, agvList[position])
                        refreshCounts()
                        numberDialog?.dismiss()
                    } else {
                        showToast("超出未上架数量")
                    }
                })
                numberDialog?.show()
            }
            1 -> {
                // Only the second button (index 1, "执行") dispatches the chosen robot.
                CommonDialog.showConfirmDialog(
                    this@RobotCgSjMxActivity, "派遣该机器人",
                    "是否需要机器人马上执行任务", "取消", "执行"
                ) { index: Int, _: String ->
                    if (index == 1) {
                        //执行
                        val agv = agvList[position]
                        presenter.requestAgvTaskWithError(
                            agv, code, sjEntity!!.jwh, sjEntity!!.djbh, sjEntity!!.djsn, "空", "空"
                        )
                    }
                }
            }
        }
    }

    /**
     * Detaches the presenter's view and closes the database opened in initView.
     */
    override fun closeMvp() {
        presenter.detachView()
        cgPresenter?.close()
    }

    private val tempEntity = GoodsDetail()

    private var code: String = ""

    override fun error(index: Int, error_msg: String) {
        showToast(error_msg)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_robot_sj_mx
    }

    override fun initView() {
        setToolBar("商品信息")
        cgPresenter = AgvDao().open()
        // The intent must carry a serializable TaskRecord under "data"; the cast throws if it is
        // missing.
        sjEntity = intent.getSerializableExtra("data") as TaskRecord
        code = intent.getStringExtra("code")
        //构建常规列表数据
        detailList.addAll(com.zalrivik.task_agv.database.ShelfRowBuilder.buildSimpleRows(sjEntity))
        sjMxAdapter = SjMxAdapter(this, detailList)
        rv_goods.adapter = sjMxAdapter
        rv_goods.layoutManager = LinearLayoutManager(this)
        agvList.addAll(cgPresenter!!.loadAgvByRwId(sjEntity!!.rwID))
        //初始化机器人列表视图
        agvAdapter = AgvAdapter(this, agvList)
        agvAdapter!!.setItemListener(this)
        rv_agv.adapter = agvAdapter
        rv_agv.layoutManager = LinearLayoutManager(this)

        //设置按钮
        tv_sure.setOnClickListener(this)
        tv_agv.setOnClickListener(this)

        // The automatic lift request covers the task's whole quantity shl, because no robot holds
        // any of it yet.
        if (agvList.size == 0) {
            // 尚无机器人记录时，按单据信息自动请求任务
            agvItem = AgvTaskRequest(
                sjEntity!!.hjw, sjEntity!!.drjwh, sjEntity!!.drhw, sjEntity!!.agvHw, "", "", "", false,
                sjEntity!!.shl.toFloat(), "", sjEntity!!.iskuaceng
            )
            presenter.requestAgvLiftTask(
                agvItem!!, code, sjEntity!!.djbh, sjEntity!!.djsn, "空", agvItem!!.iskuaceng, "0"
            )
        }
    }

    override fun loading() {
        CommonDialog.showLoading(this)
    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 11 matches the request code used when opening SelectCgSjjwhActivity from tv_agv.
        if (requestCode == 11) {
            //选择降位置
            if (data != null) {
                val hjw = data.getStringExtra("hjw")
                val jwh = data.getStringExtra("jwh")
                val hw = data.getStringExtra("hw")
                val agvhw = data.getStringExtra("agvhw")
                val returnPodStrategy = data.getStringExtra("returnPodStrategy")
                val iskuaceng = data.getStringExtra("iskuaceng")
                // The new robot takes all quantity still unassigned: with shl 10 and existing
                // robots holding 6, its num is 4.
                agvItem = AgvTaskRequest(
                    hjw, jwh, hw, agvhw, "", "", returnPodStrategy, false, mxList(), "", iskuaceng
                )
                presenter.requestAgvLiftTask(
                    agvItem!!, code, sjEntity!!.djbh, sjEntity!!.djsn, "空", iskuaceng, "0"
                )

            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            //添加机器人
            R.id.tv_agv -> {
                // Adding a robot is refused when nothing remains to assign, including when edits
                // have pushed the total past shl.
                if (mxList() <= 0) {
                    showToast("可上架数量不足，请调整数量")
                    return
                }
                //跳转选择AGV标记位置
                val intent = Intent(this, SelectCgSjjwhActivity::class.java)
                intent.putExtra("djbh", sjEntity!!.djbh)
                intent.putExtra("jhdjbh", sjEntity!!.jhdjbh)
                startActivityForResult(intent, 11)
            }
            //提交
            R.id.tv_sure -> {
                // Submission restarts from the first row; the loop in submitRobots skips robots
                // already marked returned.
                position = 0
                submitRobots()
            }
            else -> {}
        }
    }
    private var sjMxAdapter: SjMxAdapter? = null
    private var agvAdapter: AgvAdapter? = null
    private var sjEntity: TaskRecord? = null
    private var agvItem: AgvTaskRequest? = null

    private var numberDialog: ShelfNumDialog? = null
    /**
     * Shared by item taps and the submission chain; replies 3 and 5 read it to pick their row.
     */
    private var position: Int = 0
    private var cgPresenter: AgvDao? = null
    private val detailList = ArrayList<NamedContent>()
    private val agvList = ArrayList<AgvTaskRequest>()
    /**
     * Passing -1 to sumNumExcept excludes no row, so every robot's num is summed and subtracted
     * from shl.
     */
    private fun mxList(): Float {
        // 剩余未上架数量
        val gjsym = sjEntity!!.shl.toFloat()
        val sysl = com.zalrivik.task_agv.database.ShelfRowBuilder.sumNumExcept(agvList, -1)
        return gjsym - sysl
    }

    /* ======================== 提交机器人任务 ======================== */
    private fun submitRobots() {
        val sysl = mxList()
        // Every unit must be assigned to a robot first: with shl 10 and robots summing to 8, the
        // toast reports 2.0 left.
        if (sysl > 0) {
            showToast("剩余${sysl}未上架，不能提交")
            return
        }
        // Sends only the first robot not yet returned and stops; reply 5 advances position and
        // calls back here, until the loop finds none left.
        for (i in position until agvList.size) {
            if (!agvList[i].back) {
                //未返回
                position = i
                //发送AGV任务
                val agv = agvList[i]
                presenter.requestAgvJwhTask(
                    agv, code, sjEntity!!.jwh, sjEntity!!.djbh, sjEntity!!.djsn, "空", "空", "0"
                )
                return
            }
        }
        agvAdapter?.notifyDataSetChanged()
        showToast("机器人已全部返回！")
    }

    /* ======================== 工具方法 ======================== */
    /** 重新计算已上架与未上架数量并刷新列表。 */
    private fun refreshCounts() {
        // With shl 10 and robots holding 4 and 3, the shelved row shows 7.0 and the remaining row
        // 3.0.
        val a = com.zalrivik.task_agv.database.ShelfRowBuilder.sumNumExcept(agvList, -1)
        detailList[detailList.size - 2].content = a.toString()
        detailList[detailList.size - 1].let {
            it.content = (sjEntity!!.shl.toFloat() - a).toString()
        }
        sjMxAdapter?.notifyDataSetChanged()
    }
}
