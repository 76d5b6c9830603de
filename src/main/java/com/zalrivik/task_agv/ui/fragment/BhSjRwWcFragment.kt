/*
 * Lists putaway tasks, marks which ones have an entry in the local store, and lets the user open a
 * task's detail screen or delete its cached entry. The presenter's result in onLoadedAt is kept in
 * dataArray and rebuilt into TaskRecords by refreshTasks, which also runs on every onResume, so
 * cache marks are recomputed after returning from another screen. Keyword and task-change
 * EventMessages reach onEvent and trigger a reload that uses the current keyword. The AgvDao
 * opened in initView supplies the cache lookups and the deletes.
 */
package com.zalrivik.task_agv.ui.fragment

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zalrivik.basics.base.BaseFragment
import com.zalrivik.basics.utils.EventMessage
import com.zalrivik.task_agv.R
import com.zalrivik.task_agv.adapter.SjhzAdapter
import com.zalrivik.task_agv.database.AgvDao
import com.zalrivik.task_agv.model.TaskRecord
import com.zalrivik.task_agv.presenter.ReplenishPresenter
import com.zalrivik.task_agv.ui.callback.IndexedStatusHandler
import com.zalrivik.task_agv.ui.activity.bhsj.RobotBhSjMxActivity
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast
import kotlinx.android.synthetic.main.fragment_sjrw.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONArray

class BhSjRwWcFragment : BaseFragment(), (TaskRecord, Int, Int) -> Unit, IndexedStatusHandler {

    private val presenter by lazy { ReplenishPresenter().also { it.attachView(this) } }
    private lateinit var adapter: SjhzAdapter
    private val tasks = ArrayList<TaskRecord>()
    private var selectedIndex = -1
    /**
     * Last raw result, kept so refreshTasks can rebuild rows without a new load; it is null until
     * the first result, and refreshTasks does nothing while it is null.
     */
    private var dataArray: JSONArray? = null
    /**
     * Every use goes through ?., so without a store no row is marked cached and deletes are
     * skipped.
     */
    private var cache: AgvDao? = null
    /**
     * Remembered from keyword events so a TASKS_CHANGED reload keeps the current filter; it starts
     * empty, matching the unfiltered first load below.
     */
    private var keyword = ""

    override fun getLayoutId(): Int = R.layout.fragment_sjrw

    override fun initView() {
        adapter = SjhzAdapter(hostActivity, tasks)
        adapter.setItemListener(this)
        rv_bzhw.layoutManager = LinearLayoutManager(hostActivity)
        rv_bzhw.adapter = adapter
        msv_rk.showEmptyMessage("请搜索任务")
        cache = AgvDao().open()
        presenter.loadPutawayTask("")
        srl_sj.setOnRefreshListener(RefreshListener)
    }

    /**
     * On refresh, it posts a REFRESH EventMessage through EventBus.getDefault().post instead of loading directly;
     * this fragment's onEvent acts only on keyword and task-change types.
     */
    private object RefreshListener : OnRefreshListener {
        override fun onRefresh(it: RefreshLayout) {
            EventBus.getDefault().post(EventMessage.of(EventMessage.REFRESH))
        }
    }

    private fun refreshTasks() {
        // onResume can run before any result has arrived, and this return leaves the list
        // untouched until onLoadedAt stores data.
        val array = dataArray ?: return
        srl_sj.finishRefresh()
        tasks.clear()
        // Built once per rebuild and shared by every row's lookup below.
        val map = cache?.buildIdMap()
        for (i in 0 until array.length()) {
            val item = array.getJSONObject(i)
            val task = TaskRecord()
            with(task) {
                // Only rwID and jhdjbh, which form the lookup key below, are trimmed, so rwID "
                // 12" and jhdjbh "A3 " give the key "12A3"; other fields keep the text as sent.
                rwID = item.optString("rwID").trim()
                jhdjbh = item.optString("jhdjbh").trim()
                djsn = item.optString("dj_sn")
                spmch = item.optString("spmch")
                spid = item.optString("spid")
                spbh = item.optString("spbh")
                dwmch = item.optString("dwmch")
                cj = item.optString("shengccj")
                bzhshl = item.optString("baozhshl")
                ph = item.optString("pihao")
                shl = item.optString("shl")
                jwh = item.optString("jwh")
                drjwh = item.optString("drjwh")
                dcjwh = item.optString("dcjwh")
                dchw = item.optString("dchw")
                drhw = item.optString("drhw")
                djbh = item.optString("djbh")
                baozhiqi = item.optString("baozhiqi")
                sxrq = item.optString("sxrq")
                ywhsdwid = item.optString("ywhsdwid")
                xgdjbh = item.optString("xgdjbh")
                miejph = item.optString("miejph")
                hjw = item.optString("HuoJiaHao")
                agvHw = item.optString("AGVhw")
                // A task counts as cached when its id plus plan number has an entry in the local store
                hasCache = map?.get(this.rwID + this.jhdjbh) != null
            }
            tasks.add(task)
        }
        adapter.notifyDataSetChanged()
        if (tasks.isNotEmpty()) {
            msv_rk.showContent()
        } else {
            msv_rk.showEmptyMessage("没有相关任务")
        }
    }

    override fun onLoadedAt(index: Int, any: Any) {
        // Stored rather than used once, so onResume can rebuild rows with fresh cache marks.
        dataArray = JSONArray(Gson().toJson(any))
        refreshTasks()
    }

    /**
     * actionType 0 opens the detail screen and 1 asks to delete the cache; other values only
     * update selectedIndex. The detail screen gets code and gzt from this fragment's arguments,
     * which must be present, or !! throws.
     */
    override fun invoke(item: TaskRecord, index: Int, actionType: Int) {
        selectedIndex = index
        when (actionType) {
            0 -> {
                startActivity(
                    Intent(context, RobotBhSjMxActivity::class.java)
                        .putExtra("data", tasks[index])
                        .putExtra("code", arguments!!.getString("code"))
                        .putExtra("gzt", arguments!!.getString("gzt"))
                )
            }
            1 -> {
                CommonDialog.showConfirmDialog(
                    hostActivity,
                    "是否删除缓存",
                    "删除后缓存无法恢复",
                    "取消",
                    "确定删除"
                ) { code, _ ->
                    if (code == 1) {
                        // Only a dialog result of 1 deletes; selectedIndex is read when the dialog
                        // answers. The delete matches on rwID alone, so the mark is cleared on
                        // every row with that rwID and the list is redrawn.
                        val rwId = tasks[selectedIndex].rwID
                        cache?.deleteByRwId(rwId)
                        showToast(this, "缓存已删除")
                        tasks.filter { it.rwID == rwId }.forEach { it.hasCache = false }
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    @Subscribe
    fun onEvent(event: EventMessage) {
        // Both a changed and a submitted keyword reload at once with the new text.
        if (event.type == EventMessage.KEYWORD_CHANGED || event.type == EventMessage.KEYWORD_SUBMITTED) {
            keyword = event.message
            presenter.loadPutawayTask(keyword)
        }
        // Reloads with the remembered keyword so the current filter is kept.
        if (event.type == EventMessage.TASKS_CHANGED) {
            presenter.loadPutawayTask(keyword)
        }
    }

    override fun onResume() {
        super.onResume()
        // Rebuilds from the stored data so hasCache reflects entries added or removed while away.
        refreshTasks()
    }

    /**
     * Failures reported here are ignored; only error shows a message.
     */
    override fun onFailed(index: Int, str: String) = Unit

    override fun loading() {
    }

    override fun stopLoad() {
    }

    override fun error(index: Int, error_msg: String) {
        // Errors appear only as a toast, because loading and stopLoad show nothing in this
        // fragment.
        showToast(this, error_msg)
        srl_sj.finishRefresh(false)
    }

    override fun releaseResources() {
        // Pairs with the attachView call made when the presenter is first created.
        presenter.detachView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
