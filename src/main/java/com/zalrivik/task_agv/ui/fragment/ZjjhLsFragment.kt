/*
 * Lists task records in a fragment, filling them either with one fixed sample record or from a
 * loaded result converted to a JSONArray. Each record from a loaded result is marked with whether
 * AgvDao holds a cached copy, matched by rwID plus jhdjbh. The fragment is also the adapter's item
 * listener: action 0 opens the detail screen, and action 1 asks to delete the cache and then
 * redraws every row sharing that rwID. initView must run before either loader, because it creates
 * the adapter and opens the DAO that they use.
 */
package com.zalrivik.task_agv.ui.fragment

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.zalrivik.basics.base.BaseFragment
import com.zalrivik.task_agv.R
import com.zalrivik.task_agv.adapter.CgSjhzAdapter
import com.zalrivik.task_agv.database.AgvDao
import com.zalrivik.task_agv.model.TaskRecord
import com.zalrivik.task_agv.presenter.AgvTaskPresenter4
import com.zalrivik.task_agv.ui.callback.IndexedStatusHandler
import com.zalrivik.task_agv.ui.activity.zjjh.ZjjhMxActivity
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast
import kotlinx.android.synthetic.main.fragment_zjjh.*
import org.json.JSONArray

/**
 * Implementing the three-argument function type lets the fragment be passed directly to
 * setItemListener; the arguments are the record, its row position and an action code.
 */
class ZjjhLsFragment : BaseFragment(  ), (TaskRecord, Int, Int) -> Unit, IndexedStatusHandler {
    private val presenter by lazy {
        AgvTaskPresenter4().also {
            it.attachView(this)
        }
    }
    private lateinit var mAdapter: CgSjhzAdapter
    private val dataList = arrayListOf<TaskRecord>()
    /**
     * Holds the last loaded result so onResume can rebuild the rows from it; it stays null until
     * onLoadedAt runs.
     */
    private var itemsJson: JSONArray? = null
    private var cacheManager: AgvDao? = null
    /**
     * Holds the row of the last clicked item; the delete dialog's callback reads this field when
     * the user confirms, rather than a copy taken at click time.
     */
    private var selectedPosition = -1
    private var searchKeyword = ""
    /**
     * Replaces the list with one fixed TaskRecord and switches to the content view; it runs at start
     * and on every refresh.
     */
    private fun loadSampleData() {
        srl_sj.finishRefresh()
        msv_rk.showContent()
        dataList.clear()
        dataList.add(TaskRecord().apply {
            rwID = "001"
            jhdjbh = "DJ25102385"
            djsn = "1"
            spmch = "测试商品"
            spid = "131213"
            spbh = "SP131213"
            dwmch = "示例单位"
            bzhshl = "10"
            ph = "PH153203"
            shl = "200"
            jwh = "C301-12"
            drjwh = "B124-12"
            cj = "示例单位"
            drhw = "B12412"
            djbh = "DS448496326"
            baozhiqi = "2024-10-11"
            sxrq = "2021-10-11"
            ywhsdwid = "ywhsdwid"
            xgdjbh = "xgdjbh"
            miejph = "miejph"
            hjw = "hjw"
            agvHw = "agvHw"
        })
        mAdapter.notifyDataSetChanged()
    }
    private fun loadItemsFromJson() {
        // Returns without changes when nothing has been loaded yet, so onResume does nothing
        // before the first result.
        val items = itemsJson ?: return
        srl_sj.finishRefresh()
        dataList.clear()
        // The map is built once per rebuild, so each row's cache check is a single lookup; a null
        // DAO leaves every hasCache false.
        val cachedItems = cacheManager?.buildIdMap()
        for (index in 0 until items.length()) {
            val entry = items.getJSONObject(index)
            dataList.add(TaskRecord().apply {
                rwID = entry.optString("rwID").trim()
                jhdjbh = entry.optString("jhdjbh").trim()
                djsn = entry.optString("dj_sn")
                spmch = entry.optString("spmch")
                spid = entry.optString("spid")
                spbh = entry.optString("spbh")
                dwmch = entry.optString("dwmch")
                bzhshl = entry.optString("baozhshl")
                ph = entry.optString("pihao")
                shl = entry.optString("shl")
                jwh = entry.optString("jwh")
                drjwh = entry.optString("jwh")
                cj = entry.optString("shengccj")
                drhw = entry.optString("hw")
                djbh = entry.optString("djbh")
                baozhiqi = entry.optString("baozhiqi")
                sxrq = entry.optString("sxrq")
                ywhsdwid = entry.optString("ywhsdwid")
                xgdjbh = entry.optString("xgdjbh")
                miejph = entry.optString("miejph")
                hjw = entry.optString("HuoJiaHao")
                agvHw = entry.optString("AGVhw")
                // The key is the trimmed rwID joined to the trimmed jhdjbh, so "001" and "DJ1"
                // look up "001DJ1".
                hasCache = cachedItems?.get(rwID + jhdjbh) != null
            })
        }
        mAdapter.notifyDataSetChanged()
        // An empty result shows the no-task message instead of an empty list.
        if (dataList.size > 0) {
            msv_rk.showContent()
        } else {
            msv_rk.showEmptyMessage("没有相关任务")
        }
    }
    override fun onLoadedAt(action: Int, result: Any) {
        // Passing the result through Gson lets any object become a JSONArray; the JSONArray
        // constructor throws JSONException if the serialized result is not an array.
        itemsJson = JSONArray(Gson().toJson(result))
        loadItemsFromJson()
    }

    override fun onFailed(action: Int, msg: String) {}
    override fun invoke(item: TaskRecord, position: Int, action: Int) {
        selectedPosition = position
        when (action) {
            0 -> {
                startActivity(
                    Intent(context, ZjjhMxActivity::class.java)
                        .putExtra("data", dataList[selectedPosition])
                        .putExtra("rwid", dataList[selectedPosition].rwID)
                )
            }
            // The cache is deleted only when the dialog reports state 1; any other state leaves
            // the cache and the row unchanged.
            1 -> {
                CommonDialog.showConfirmDialog(this.getHostActivity(),"是否删除缓存","删除后缓存无法恢复","取消","确定删除"){
                    state, _ ->
                    when (state) {
                        1 -> {
                            cacheManager?.deleteByRwId(dataList[selectedPosition].rwID)
                            showToast(this,"缓存已删除")
                            // The flag is updated in place and only the rows sharing that rwID are
                            // redrawn, instead of reloading everything from JSON.
                            val deletedRwId = dataList[selectedPosition].rwID
                            dataList.forEachIndexed { index, record ->
                                if (record.rwID == deletedRwId) {
                                    record.hasCache = false
                                    mAdapter.notifyItemChanged(index)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_zjjh

    override fun error(action: Int, errorMsg: String) {
        showToast(this,errorMsg)
        srl_sj.finishRefresh(false)
    }

    override fun initView() {
        // The DAO is opened before any load, so loadItemsFromJson can read the cached ids.
        cacheManager = AgvDao().open()
        mAdapter = CgSjhzAdapter(getHostActivity(), dataList)
        mAdapter.setItemListener(this)
        rv_bzhw.layoutManager = LinearLayoutManager(getHostActivity())
        rv_bzhw.adapter = mAdapter
        msv_rk.showEmptyMessage("请搜索任务")
        srl_sj.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                loadSampleData()
            }
        })
        // The adapter must already exist here because loadSampleData notifies it; this call also
        // replaces the empty message set above with the content view.
        loadSampleData()
    }

    override fun releaseResources() {
        presenter.detachView()
    }

    override fun loading() {

    }

    override fun stopLoad() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Rebuilding from the stored result makes hasCache match cache entries that changed while
        // the fragment was hidden.
        loadItemsFromJson()
    }

}
