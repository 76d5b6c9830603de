/*
 * Shows robot upshelf tasks: the presenter loads them, onLoadedAt keeps the result as a JSONArray,
 * and loadData rebuilds the TaskRecord list from it. Each record's hasCache flag comes from a map
 * that AgvDao builds. SEARCH and SCAN events set the keyword and reload, while RELOAD repeats the
 * last keyword. Row callbacks either open the detail screen (action 0) or confirm and delete the
 * local cache for that row (action 1).
 */
package com.zalrivik.task_agv.ui.fragment

import com.google.gson.Gson
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zalrivik.basics.base.BaseFragment
import com.zalrivik.basics.utils.EventMessage
import com.zalrivik.task_agv.R
import com.zalrivik.task_agv.adapter.CgSjhzAdapter
import com.zalrivik.task_agv.database.AgvDao
import com.zalrivik.task_agv.model.TaskRecord
import com.zalrivik.task_agv.presenter.AgvTaskPresenter4
import com.zalrivik.task_agv.ui.activity.cgsj.RobotCgSjMxActivity
import com.zalrivik.task_agv.ui.callback.IndexedStatusHandler
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import kotlinx.android.synthetic.main.fragment_sjrw.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONArray

class CgSjRwWcFragment : BaseFragment(), (TaskRecord, Int, Int) -> Unit, IndexedStatusHandler {
    /**
     * Shows the error text and passes false to srl_sj.finishRefresh; the list and jsonData stay as they were.
     */
    override fun error(index: Int, error_msg: String) {
        showToast(this, error_msg)
        srl_sj.finishRefresh(false)
    }

    override fun onFailed(index:Int,str: String) {
    }

    private object RefreshListener : OnRefreshListener {
        /**
         * Only posts REFRESH on the EventBus, and onEvent here does not act on REFRESH.
         */
        override fun onRefresh(it: RefreshLayout) {
            EventBus.getDefault().post(EventMessage.of(EventMessage.REFRESH))
        }
    }

    /**
     * Opened in initView; while it is null, hasCacheMap is null and every task gets hasCache
     * false.
     */
    private var cacheManager: AgvDao?=null
    /**
     * Last loaded result, kept so onResume can rebuild the list without a new request; while it is
     * null, loadData does nothing.
     */
    private var jsonData: JSONArray? = null

    private val presenter by lazy {
        AgvTaskPresenter4().apply { attachView(this@CgSjRwWcFragment) }
    }

    private val items = ArrayList<TaskRecord>()
    private lateinit var mAdapter : CgSjhzAdapter
    /**
     * Written on every row callback and read later by the delete dialog, so it always points at
     * the most recently tapped row.
     */
    private var selectedPosition = -1
    /**
     * Starts empty, and RELOAD reuses whatever SEARCH or SCAN stored last.
     */
    private var keyword = ""

    private fun loadData() {
        val array = jsonData ?: return
        // 停止刷新动画
        srl_sj.finishRefresh()
        // Each call replaces the whole list, so the flags are never appended twice.
        items.clear()

        // 一次性从数据库构建映射表
        val hasCacheMap = cacheManager?.buildIdMap()

        // 将JSONArray数据转换并添加到列表
        for (i in 0 until array.length()) {
            val item = array.getJSONObject(i)
            val task = TaskRecord()
            task.rwID = item.optString("rwID").trim()
            task.jhdjbh = item.optString("jhdjbh").trim()
            task.djsn = item.optString("dj_sn")
            task.spmch = item.optString("spmch")
            task.spid = item.optString("spid")
            task.spbh = item.optString("spbh")
            task.dwmch = item.optString("dwmch")
            task.bzhshl = item.optString("baozhshl")
            task.ph = item.optString("pihao")
            task.shl = item.optString("shl")
            task.jwh = item.optString("jwh")
            task.drjwh = item.optString("jwh")
            task.cj = item.optString("shengccj")
            task.drhw = item.optString("hw")
            task.djbh = item.optString("djbh")
            task.baozhiqi = item.optString("baozhiqi")
            task.sxrq = item.optString("sxrq")
            task.ywhsdwid = item.optString("ywhsdwid")
            task.xgdjbh = item.optString("xgdjbh")
            task.miejph = item.optString("miejph")
            task.hjw = item.optString("HuoJiaHao")
            task.agvHw = item.optString("AGVhw")
            // The key is rwID followed by jhdjbh, so "R1" and "J2" look up "R1J2"; both were
            // trimmed above so stray spaces don't break the match.
            task.hasCache = hasCacheMap?.get(task.rwID+task.jhdjbh) != null
            items.add(task)
        }
        mAdapter.notifyDataSetChanged()
        if(items.size>0){
            msv_rk.showContent()
        }else{
            msv_rk.showEmptyMessage("没有相关任务")
        }
    }

    override fun initView() {
        cacheManager = AgvDao().open()
        mAdapter = CgSjhzAdapter(hostActivity, items)
        mAdapter.setItemListener(this)
        rv_bzhw.layoutManager = LinearLayoutManager(hostActivity)
        rv_bzhw.adapter = mAdapter
        msv_rk.showEmptyMessage("请搜索任务")
        // The first load uses an empty keyword.
        presenter.loadUpshelfTask("")
        srl_sj.setOnRefreshListener(RefreshListener)
    }

    override fun onLoadedAt(index:Int,any: Any) {
        // Serializes the presenter result with Gson and parses it again; the JSONArray constructor
        // throws if the JSON is not an array.
        jsonData = JSONArray(Gson().toJson(any))
        loadData()
    }

    override fun loading() {

    }

    override fun stopLoad() {

    }

    override fun getLayoutId(): Int = R.layout.fragment_sjrw

    override fun releaseResources() {
        presenter.detachView()
    }

    override fun onResume() {
        super.onResume()
        // Rebuilds from jsonData so hasCache is read from AgvDao again on every resume.
        loadData()
    }

    @Subscribe
    public fun onEvent(event: EventMessage) {
        if (event.code== EventMessage.SEARCH
            || event.code== EventMessage.SCAN
        ){
            // Both SEARCH and SCAN treat the message as the new search keyword.
            keyword = event.message
            presenter.loadUpshelfTask(keyword)
        }
        if(event.code== EventMessage.RELOAD){
            presenter.loadUpshelfTask(keyword)
        }
    }

    override fun invoke(obj: TaskRecord, position: Int, action: Int) {
                selectedPosition = position
        when(action){
            0->{

                val intent = Intent(context, RobotCgSjMxActivity::class.java)
                // arguments!! throws if the fragment was created without arguments.
                intent.putExtra("data", items[position])
                        .putExtra("rwid", items[position].rwID)
                        .putExtra("code", arguments!!.getString("code"))
                        .putExtra("gzt", arguments!!.getString("gzt"))
                startActivity(intent)

            }
            1->{
                CommonDialog.showConfirmDialog(
                        hostActivity,
                        "是否删除缓存",
                        "删除后缓存无法恢复",
                        "取消",
                        "确定删除"
                ){ which, _ ->
                    if(which==1){
                        // Deletes by rwID alone, though the flag lookup uses rwID plus jhdjbh.
                        cacheManager?.deleteByRwId(items[selectedPosition].rwID)
                        showToast(this, "缓存已删除")
                        with(items[selectedPosition]) {
                            hasCache =
                                false
                        }
                        val rwId = items[selectedPosition].rwID
                        items.filter { it.rwID == rwId }.forEach { it.hasCache = false }
                        // Redraws the whole list so every row with this task id is updated.
                        mAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

}
