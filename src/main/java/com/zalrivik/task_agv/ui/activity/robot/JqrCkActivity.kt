/*
 * Lists picking tasks for trays, filters them by search text and opens a detail screen for each
 * one. The presenter's loadOffShelfTasks reply arrives in onLoaded, which rebuilds dataList and
 * copies it into filteredList, the list the adapter displays. A tap on a row records its position
 * and starts JqrCkmxActivity. When that screen returns result code 24, the matching tasks get rwzt
 * = 1 and the full list is shown again.
 */
package com.zalrivik.task_agv.ui.activity.robot

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import com.google.gson.Gson
import com.pdazxing.ScanLauncher
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.basics.view.MultipleStatusView
import com.zalrivik.task_agv.R
import com.zalrivik.task_agv.adapter.TpAdapter
import com.zalrivik.task_agv.model.TaskStatus
import com.zalrivik.task_agv.presenter.RetrieveOffShelfPresenter
import com.zalrivik.task_agv.ui.callback.SingleJsonReplyHandler
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast
import org.json.JSONArray

class JqrCkActivity : BaseActivity(), (TaskStatus, Int, Int) -> Unit, SingleJsonReplyHandler {

    /**
     * Created lazily on first use and attached to this activity; closeMvp detaches it.
     */
    private val presenter by lazy { RetrieveOffShelfPresenter().also { it.attachView(this) } }
    private lateinit var adapter: TpAdapter

    /**
     * Holds every parsed task, whatever the search text; filteredList is always rebuilt from it.
     */
    private val dataList = ArrayList<TaskStatus>()
    private val filteredList = ArrayList<TaskStatus>()
    /**
     * Position in filteredList of the tray last opened, or -1 when none has been opened yet.
     */
    private var selectedIndex = -1

    override fun closeMvp() {
        presenter.detachView()
    }

    override fun error(errorCode: Int, error_msg: String) {
        showToast(error_msg)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_robot
    }

    override fun initView() {
        setToolBar("机器人拣货")
        findViewById<MultipleStatusView>(R.id.msv_robot).showEmptyButton("索取任务") {
            presenter.loadOffShelfTasks()
        }

        // The adapter keeps this same filteredList instance, so the list must be changed in place
        // with clear and addAll, then notifyDataSetChanged, and never reassigned.
        adapter = TpAdapter(this, filteredList)
        adapter.setItemListener(this)
        findViewById<RecyclerView>(R.id.rv_robot).apply {
            layoutManager = LinearLayoutManager(this@JqrCkActivity)
            adapter = this@JqrCkActivity.adapter
        }

        findViewById<ImageView>(R.id.iv_scan).setOnClickListener {
            ScanLauncher.startScan(this)
        }
        findViewById<EditText>(R.id.ed_search).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {


            }

            // The match is a case-sensitive substring test on tph or hw, and empty text restores
            // every task. For example, "A1" keeps a task with tph "A12" and one with hw "B-A1".
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                filteredList.clear()
                if (s.toString().isEmpty()) {
                    filteredList.addAll(dataList)
                } else {
                    dataList.forEach {
                        if (it.tph.contains(s.toString()) || it.hw.contains(s.toString())) {
                            filteredList.add(it)
                        }
                    }
                }

                adapter.notifyDataSetChanged()
            }
        })

        // The scan button appears only when UserPrefs has isScan set.
        findViewById<ImageView>(R.id.iv_scan).visibility =
            if (UserPrefs().isScan) View.VISIBLE else View.GONE
    }

    /**
     * The adapter calls this on a tap; position indexes filteredList, not dataList.
     */
    override fun invoke(obj: TaskStatus, position: Int, index: Int) {
        openDetail(obj, position, index)
    }

    override fun loading() {
        CommonDialog.showLoading(this)
    }

    override fun onLoaded(reply: Any) {
        // The reply is serialized back to JSON text with Gson and parsed as an array, so it must
        // serialize to a JSON array. A missing tph, ZHBCH or khs makes getString throw, while the
        // other keys fall back to defaults.
        val jobj = JSONArray(Gson().toJson(reply))
        dataList.clear()
        for (i in 0 until jobj.length()) {
            val obj = jobj.getJSONObject(i)
            val taskStatus = TaskStatus()
            taskStatus.tph = obj.getString("tph").trim()
            taskStatus.setZHBCH(obj.getString("ZHBCH").trim())
            // The value read from the khs key is stored in the ZHlzh field.
            taskStatus.setZHlzh(obj.getString("khs").trim())
            // A missing rwzt counts as 0; openDetail sends rwzt != 0 as is_over.
            taskStatus.rwzt = if (obj.has("rwzt")) obj.getInt("rwzt") else 0
            taskStatus.location = if (obj.has("fx")) obj.getString("fx") else ""
            taskStatus.layer = if (obj.has("ceng")) obj.getString("ceng") else ""
            taskStatus.hw = if (obj.has("hw")) obj.getString("hw") else ""

            dataList.add(taskStatus)
        }

        filteredList.clear()
        filteredList.addAll(dataList)
        // With no tasks, only a toast appears and the status view is not switched to its content.
        if (filteredList.size > 0) {
            showToast("已索取任务")
            findViewById<MultipleStatusView>(R.id.msv_robot).showContent()
        } else {
            showToast("该任务没有托盘，请重新索取任务")
        }

        adapter.notifyDataSetChanged()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 110 carries a scanned value in the "result" extra, and setting it as the
        // search text runs the filter.
        if (ScanLauncher.REQUEST_CODE == requestCode) {
            if (null != data) {
                findViewById<EditText>(R.id.ed_search).setText(data.getStringExtra("result"))
            }
        }

        // 24: the opened tray detail was completed
        if (resultCode == 24) {
            if (selectedIndex != -1) {
                dataList.forEach {
                    // A task is identified by tph, layer, location and hw together. Every entry in
                    // dataList that matches all four is marked, duplicates included.
                    if (it.tph == filteredList[selectedIndex].tph
                        && it.layer == filteredList[selectedIndex].layer
                        && it.location == filteredList[selectedIndex].location
                        && it.hw == filteredList[selectedIndex].hw
                    ) {
                        it.rwzt = 1
                    }
                }

                // The search is cleared and the whole list refilled so that the updated status
                // appears unfiltered.
                findViewById<EditText>(R.id.ed_search).setText("")
                filteredList.clear()
                filteredList.addAll(dataList)
                adapter.notifyDataSetChanged()
            }

        }

    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }

    private fun openDetail(obj: TaskStatus, position: Int, index: Int) {
        // The position is saved before the start so that onActivityResult can find the row again;
        // request code 0 is used.
        selectedIndex = position
        startActivityForResult(Intent(this, JqrCkmxActivity::class.java)
            .putExtra("tp", filteredList[position].tph)
            .putExtra("bc", filteredList[position].getZHBCH())
            .putExtra("fx", filteredList[position].location)
            .putExtra("is_over", filteredList[position].rwzt != 0), 0)
    }

}
