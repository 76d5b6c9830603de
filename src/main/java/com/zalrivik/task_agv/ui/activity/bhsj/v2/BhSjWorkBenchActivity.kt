/*
 * Lets the user choose one sorting station from a three-column grid and then opens
 * RobotBhSjActivity for it, closing itself. The presenter's load result arrives in onLoadedAt,
 * which rebuilds the shared items list that FjtAdapter displays. The activity is also the
 * adapter's item listener, so taps come back through invoke. The selected position is kept in
 * index, which onClick reads when the confirm view is pressed.
 */
package com.zalrivik.task_agv.ui.activity.bhsj.v2

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.view.MultipleStatusView
import com.zalrivik.task_agv.R
import com.zalrivik.task_agv.adapter.FjtAdapter
import com.zalrivik.task_agv.model.CheckItem
import com.zalrivik.task_agv.presenter.TaskPresenter
import com.zalrivik.task_agv.ui.activity.bhsj.RobotBhSjActivity
import com.zalrivik.task_agv.ui.callback.IndexedStatusHandler
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast
import org.json.JSONArray

class BhSjWorkBenchActivity : BaseActivity(), IndexedStatusHandler, (CheckItem, Int, Int) -> Unit, View.OnClickListener {
    private val presenter by lazy { TaskPresenter().also { it.attachView(this) } }
    private val items = ArrayList<CheckItem>()
    private lateinit var adapter: FjtAdapter
    /**
     * Selected position in items; -1 means nothing is selected, and onClick refuses to continue
     * while it stays -1.
     */
    private var index = -1

    override fun getLayoutId(): Int {
        return R.layout.activity_worker_bench
    }

    override fun initView() {
        setToolBar("选择工作台")
        findViewById<TextView>(R.id.tv_sure).setOnClickListener(this)
        adapter = FjtAdapter(this,items)
        adapter.setItemListener(this)
        findViewById<RecyclerView>(R.id.rv_bench).layoutManager = GridLayoutManager(this,3)
        findViewById<RecyclerView>(R.id.rv_bench).adapter = adapter
        presenter.loadRestockSortingStations()
    }

    override fun closeMvp() {
        presenter.detachView()
    }

    override fun error(index: Int, error_msg: String) {
        showToast(error_msg)
    }

    override fun loading() {
        CommonDialog.showLoading(this)
    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }

    override fun onFailed(index: Int, str: String) {
    }

    override fun onLoadedAt(index: Int, any: Any) {
        items.clear()
        // The payload is turned back into JSON text with Gson and reparsed as an array, so it must
        // serialize to a JSON array or the JSONArray constructor throws.
        val arr = JSONArray(Gson().toJson(any))
        for (i in 0 until arr.length()) {
            val obj = arr.getJSONObject(i)
            val item = CheckItem()
            item.name = obj.optString("GZTbh").trim()
            item.code = obj.optString("fjtbh").trim()
            item.rwmb = obj.optString("rwmb").trim()
            // Only the first station starts checked, which matches index being set to 0 below when
            // the list is non-empty.
            item.check = i == 0
            items.add(item)
        }
        adapter.notifyDataSetChanged()
        if (items.size > 0) {
            this.index = 0
            findViewById<MultipleStatusView>(R.id.msv_bench).showContent()
        }
        else findViewById<MultipleStatusView>(R.id.msv_bench).showEmptyMessage("没有工作台")
    }

    /**
     * Single selection: every flag is cleared before the tapped one is set, so tapping position 2
     * after position 0 leaves only items[2] checked.
     */
    override fun invoke(obj: CheckItem, index: Int, type: Int) {
        this.index = index
        for (v in items){
            v.check = false
        }
        items[index].check = true
        adapter.notifyDataSetChanged()
    }

    override fun onClick(v: View?) {
        if (index == -1)
            showToast("需要选择分拣台")
        else {
            // Code, name and rwmb of the selected station are passed under the keys "code", "gzt"
            // and "rwmb".
            startActivity(Intent(this,RobotBhSjActivity::class.java).putExtra("code",items[index].code).putExtra("gzt",items[index].name).putExtra("rwmb",items[index].rwmb))
            finish()
        }
    }
}
