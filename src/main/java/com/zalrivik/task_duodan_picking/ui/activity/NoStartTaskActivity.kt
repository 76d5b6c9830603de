/*
 * Shows the pending picking tasks. initView sets up a vertical list over items and asks the
 * presenter to load, and the presenter answers through the LoadView methods. showJwhList turns the
 * reply into TaskCountBean rows, refills items in place and shows either the list or the empty
 * message. loading, stopLoad and error drive the loading dialog and toasts.
 */
package com.zalrivik.task_duodan_picking.ui.activity

import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import com.google.gson.Gson
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.FieldChecker
import com.zalrivik.task_duodan_picking.R
import com.zalrivik.task_duodan_picking.adapter.NoPickingAdapter
import com.zalrivik.task_duodan_picking.bean.TaskCountBean
import com.zalrivik.task_duodan_picking.presenter.UnshippedTaskPresenter
import com.zalrivik.task_duodan_picking.ui.view.LoadView
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast
import kotlinx.android.synthetic.main.activity_no_start_task.*
import org.json.JSONArray

class NoStartTaskActivity : BaseActivity(),LoadView{


    /**
     * Created on first use, which is the load call in initView, and attached to this view at that
     * moment; closeMvp detaches it.
     */
    private val presenter: UnshippedTaskPresenter by lazy {
        UnshippedTaskPresenter().apply {
            attachView(this@NoStartTaskActivity)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_no_start_task

    override fun initView() {
        setToolBar("未拣货任务")

        // The adapter holds the items list itself, so showJwhList changes that same list and only
        // notifies; the adapter must exist before the load reply arrives.
        adapter = NoPickingAdapter(self, items)
        rv_nostarttask_content.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rv_nostarttask_content.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        rv_nostarttask_content.adapter = adapter

        presenter.loadUnshippedTasks()
    }

    private lateinit var adapter: NoPickingAdapter
    private val items = ArrayList<TaskCountBean>()
    override fun showJwhList(any: Any) {
        // The reply is serialized with Gson and parsed as a JSON array whose first element is the
        // array of row objects.
        val json=JSONArray(Gson().toJson(any))
        val list=json.getJSONArray(0)
        if (list.length()>0){
            // Only the first row is checked for the three keys; on a reported error the method
            // returns and the previous rows stay on screen.
            val isFieldError=FieldChecker().checkFields(
                    self, list.getJSONObject(0),
                    "zhy", "单据数", "条目数")
            if (isFieldError) {
                return
            }
        }
        // Cleared only after the field check passes, so a rejected reply never empties the list.
        items.clear()
        for (i:Int in 0 until list.length()){
            val obj=list.getJSONObject(i)
            val taskCountBean=TaskCountBean()
            taskCountBean.zhy=obj.getString("zhy").trim()
            taskCountBean.djs=obj.getString("单据数").trim()
            taskCountBean.tms=obj.getString("条目数").trim()
            items.add(taskCountBean)
        }
        if (items.isNotEmpty()) {
            msv.showContent()
        } else {
            msv.showEmptyMessage("没有未拣货任务啦~~")
        }
        adapter.notifyDataSetChanged()
    }

    override fun closeMvp() {
        presenter.detachView()
    }

    override fun loading() {
        CommonDialog.showLoading(self)
    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }

    override fun error(errorCode: Int, error_msg: String) {
        showToast(error_msg)
    }

}
