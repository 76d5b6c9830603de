/*
 * Shows the goods rows of one picking task in a filterable list, lets each row open a detail
 * screen, and submits the task once every row is complete. initView reads the task id from the
 * intent and asks TaskPresenter for the task detail, which comes back through onSuccess. onSuccess
 * parses the reply into pickingList and keeps a full copy in backupList for searching. Tapping a
 * row stores selectedIndex and starts a detail activity for a result; onActivityResult swaps the
 * returned item into both lists and raises the completed count. The submit menu item is refused
 * while any row still has is_complete "n", and onError (the submit reply) moves on to
 * StateActivity or MainActivity.
 */
package com.zalrivik.task_dandan.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.Menu
import android.view.MenuItem
import com.google.gson.Gson
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.FieldChecker
import com.zalrivik.basics.utils.InputUtils
import com.zalrivik.basics.utils.NetworkUtils
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.basics.view.MultipleStatusView
import com.zalrivik.task_dandan.R
import com.zalrivik.task_dandan.model.BatchItem
import com.zalrivik.task_dandan.model.GoodsItem
import com.zalrivik.task_dandan.adapter.BindAdapter
import com.zalrivik.task_dandan.presenter.TaskPresenter
import com.zalrivik.task_dandan.ui.callback.EventCallback
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast
import com.zalrivik.ui.util.DecimalMath
import kotlinx.android.synthetic.main.activity_picking.*
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class PickingActivity : BaseActivity(), (GoodsItem, Int, Int) -> Unit, EventCallback {

    /**
     * Created on first use and attached to this activity, so the presenter's callbacks (loading,
     * onSuccess, error, onError for the submit reply) arrive here; closeMvp detaches it.
     */
    private val presenter: TaskPresenter by lazy {
        TaskPresenter().apply { attachView(this@PickingActivity) }
    }
    private lateinit var adapter: BindAdapter
    /**
     * Holds the full parsed list so filterList can rebuild pickingList from it; pickingList is
     * what the adapter shows and may be a filtered subset.
     */
    private val backupList = ArrayList<GoodsItem>()
    private val pickingList = ArrayList<GoodsItem>()
    private val requestCode: Int = 1010
    /**
     * Position in pickingList of the last tapped row; while it is -1, onActivityResult ignores
     * results.
     */
    private var selectedIndex = -1
    override fun getLayoutId() = R.layout.activity_picking
    private var searchKey = ""
    /**
     * -1 means no detail has been parsed yet, and while it stays -1 refreshCountText writes no
     * summary.
     */
    private var totalCount: Int = -1
    private var completedCount = 0
    private var taskId: String = ""

    override fun initView() {
        this.setToolBar("开始拣货")
        taskId = intent.getStringExtra("id")
        mv_taskorder.showEmpty(R.mipmap.no_conditions, "正在检索单据信息")
        adapter = BindAdapter(this, pickingList)
        adapter.setItemListener(this)
        rv_task.layoutManager = LinearLayoutManager(this)
        rv_task.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        rv_task.adapter = adapter
        // The refresh spinner is stopped at once, and a reload is requested only when the network
        // is available.
        srl_task.setOnRefreshListener {
            srl_task.isRefreshing = false
            if (NetworkUtils.isNetworkAvailable())
                presenter.fetchTaskDetail(taskId)
        }

        // Filtering runs when the keyboard's done action fires, not on each keystroke.
        InputUtils.setOnDoneListener(et_search, object : InputUtils.ActionCallback {
            override fun onAction() {
                searchKey = et_search.text.toString()
                filterList()
            }
        })
        presenter.fetchTaskDetail(taskId)
    }

    private fun refreshCountText() {
        if (totalCount != -1)
            tv_pickingtask.text = "共有" + totalCount + "条明细,已完成" + completedCount
    }

    /**
     * Rebuilds pickingList from backupList, keeping rows whose spid or jwh contains searchKey as a
     * substring. An empty key matches every row; searching "12" keeps a row whose spid is "A123".
     * The search box is cleared after the key has been captured.
     */
    private fun filterList() {
        try {
            et_search.setText("")
            pickingList.clear()
            backupList.forEach {
                val tempsn = it.spid
                val tempname = it.jwh
                if (tempsn.contains(searchKey) || tempname.contains(searchKey)) {
                    pickingList.add(it)
                }
            }
            adapter.notifyDataSetChanged()
            if (pickingList.size > 0)
                mv_taskorder.showContent()
            else
                mv_taskorder.showEmpty(R.mipmap.no_conditions, "没有检索到相应信息！")
        } catch (e: Exception) {
            mv_taskorder.showError("数据格式出现意外错误，原因：$e")
        }
    }

    /**
     * Row click callback from BindAdapter. An item whose is_ftph equals "n" in any case opens
     * DetailsPhActivity, and any other item opens DetailsActivity. Both receive the item and the
     * task id and report back through onActivityResult under requestCode 1010.
     */
    override fun invoke(obj: GoodsItem, index: Int, type: Int) {
        selectedIndex = index
        val datas = Bundle()
        datas.putSerializable("bean", obj)
        datas.putString("id", taskId)
        startActivityForResult(
            if (obj.is_ftph.equals("n", true))
                Intent(this, DetailsPhActivity::class.java).putExtras(datas)
            else
                Intent(this, DetailsActivity::class.java).putExtras(datas)
            ,
            requestCode
        )
    }

    override fun loading() {
        CommonDialog.showLoading(this)
    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }

    /**
     * Gson turns the presenter's object back into JSON text. Element 1 of the outer array holds
     * the tips text, and element 0 holds the goods rows.
     */
    override fun onSuccess(any: Any) {
        try {
            et_search.setText("")
            pickingList.clear()
            backupList.clear()
            // Both lists and the counter are reset first, so a pull-to-refresh rebuilds from
            // scratch instead of appending.
            completedCount = 0
            val json = Gson().toJson(any)
            val obj = JSONArray(json)
            val signList = obj.getJSONArray(1)
            // In the tips, each "|" becomes a line break and each backslash becomes a full-width
            // space.
            val stateTips =
                signList.getJSONObject(0).getString("tips").replace("|", "\n").replace(Regex("\\\\"), "　")
            tv_picking_task_tips.text = stateTips
            val array = obj.getJSONArray(0)
            if (array.length() > 0) {
                val element: JSONObject = array.getJSONObject(0)
                // Only the first row is checked for the listed keys; if FieldChecker returns true,
                // the method returns before the lists are refilled.
                val data = FieldChecker().checkFields(
                    this, element,
                    "spid", "ph", "jwh", "ph_num", "jhnum", "is_complete",
                    "num", "zzm", "spname", "spec", "dw", "sccj", "is_ftph", "dj_sn"
                )
                if (data) {
                    adapter.notifyDataSetChanged()
                    return
                }
            }
            for (j in 0 until array.length()) {
                val item = array.getJSONObject(j)
                val temp = GoodsItem()
                val spid = item.getString("spid")
                val jwh = item.getString("jwh")
                // Trimming drops leading and trailing characters up to and including the space, so
                // a ph of only spaces counts as empty and the row is kept without a batch.
                val ph = (item.getString("ph")).trim { it <= ' ' }
                val ph_num = item.getInt("ph_num").toFloat()
                val jhnum = item.getString("jhnum")
                val is_complete = item.getString("is_complete")
                val num: String = item.getString("num")
                // zzm may be missing from a row; a missing key gives an empty string instead of a
                // JSONException.
                val zzm: String = if (item.has("zzm")) item.getString("zzm") else ""

                temp.spid = spid;temp.jwh = jwh;temp.num = num;temp.jhnum = jhnum
                temp.name = item.getString(("spname"))
                temp.gg = item.getString(("spec"))
                temp.dw = item.getString("dw")
                temp.cj = item.getString(("sccj"))
                temp.dj_sn = item.getString(("dj_sn"))
                temp.is_ftph = item.getString(("is_ftph"))
                temp.is_complete = is_complete

                if (ph.isNotEmpty()) {
                    // rows of the same goods at the same location are merged into one entry with several batches
                    var hasPhMatch = false
                    // Two rows with spid A, jwh 01 and jhnum 2 and 3 become one entry with two
                    // BatchItems and jhnum 5. completedCount looks only at the first row of such a
                    // group.
                    for (index in 0 until pickingList.size) {
                        val goodsItem = pickingList[index]
                        if (goodsItem.spid == spid && goodsItem.jwh == jwh) {
                            hasPhMatch = true
                            goodsItem.phList.add(BatchItem(ph, zzm, ph_num))
                            goodsItem.jhnum = DecimalMath.addStrings(goodsItem.jhnum, jhnum).toString()
                            goodsItem.num = DecimalMath.addStrings(goodsItem.num, num).toString()
                            pickingList[index] = goodsItem
                            break
                        }
                    }
                    if (!hasPhMatch) {
                        if (is_complete.equals("y", true))
                            completedCount++
                        temp.phList.add(BatchItem(ph, zzm, ph_num))
                        pickingList.add(temp)
                    }
                } else {
                    if (is_complete.equals("y", true))
                        completedCount++
                    pickingList.add(temp)
                }
            }
            // totalCount counts merged entries, not raw rows.
            totalCount = pickingList.size
            adapter.notifyDataSetChanged()
            if (pickingList.size > 0) {
                // backupList is filled only when there are rows, so after an empty reply a filter
                // has nothing to show.
                backupList.addAll(pickingList)
                refreshCountText()
                mv_taskorder.showContent()
            } else {
                mv_taskorder.showEmptyMessage("没有任务明细~")
            }
        } catch (e: JSONException) {
            mv_taskorder.showError("数据格式出现意外错误")
        }
    }

    override fun closeMvp() {
        presenter.detachView()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_updata, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> this.finish()
            R.id.item_updata -> {
                // Submitting is blocked with a toast if any entry still has is_complete "n";
                // submitTask is called only when none does.
                for (item in backupList) {
                    if (item.is_complete.equals("n", true)) {
                        this.showToast("任务未全部完成，不能提交")
                        return true
                    }
                }
                presenter.submitTask(taskId)
            }
        }
        return true
    }

    override fun error(code: Int, error_msg: String) {
        this.showToast(error_msg)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 1011 with data counts as a completed row. The returned item replaces
        // the tapped entry in pickingList but is moved to the end. It also replaces every
        // backupList entry with the same jwh and spid, so a later filter shows the updated item.
        if (resultCode == 1011 && selectedIndex != -1 && data != null) {
            val item = data.extras!!.getSerializable("bean") as GoodsItem
            completedCount++
            pickingList.removeAt(selectedIndex)
            pickingList.add(item)
            adapter.notifyDataSetChanged()
            val size = backupList.size
            for (index in 0 until size) {
                val temp = backupList[index]
                if (temp.jwh == item.jwh && temp.spid == item.spid) {
                    backupList[index] = item
                }
            }
            refreshCountText()
        }
    }

    override fun onError(any: Any) {
        // Clears the basket binding flag that SelectFBKActivity sets when it chooses this task.
        // Depending on the stored preference, it then shows the tips text on StateActivity or
        // returns to MainActivity; this screen is finished either way.
        UserPrefs().setBindbasket(false)
        if (UserPrefs().isShowPickingTaskState()) {
            startActivity(Intent(this, StateActivity::class.java).putExtra("remark", tv_picking_task_tips.text.toString()))
        } else {
            startActivity(Intent(this, MainActivity::class.java))
            this.showToast("捡货完成")
        }
        finish()
    }

}
