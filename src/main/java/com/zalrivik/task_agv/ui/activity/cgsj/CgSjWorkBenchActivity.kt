/*
 * Lets the user pick a sorting station from a three-column grid and an AGV put-down mode, then
 * opens RobotCgSjActivity with that choice. initView wires the adapter and radio
 * buttons, restores the saved mode and asks the presenter for stations. onLoadedAt rebuilds the
 * list and preselects the first entry, and invoke moves the single check when the user taps an
 * item. Both keep checkedPosition in step with the items' check flags, and onClick reads it to
 * build the launch intent.
 */
package com.zalrivik.task_agv.ui.activity.cgsj

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.TextView
import com.google.gson.Gson
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.basics.view.MultipleStatusView
import com.zalrivik.task_agv.R
import com.zalrivik.task_agv.adapter.FjtAdapter
import com.zalrivik.task_agv.model.CheckItem
import com.zalrivik.task_agv.presenter.AgvTaskPresenter4
import com.zalrivik.task_agv.ui.callback.IndexedStatusHandler
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast
import org.json.JSONArray

class CgSjWorkBenchActivity : BaseActivity(), (CheckItem, Int, Int) -> Unit, View.OnClickListener, IndexedStatusHandler {
    // Stores the state of rbt_fxhj so it is restored on the next visit
    object CheckedChangeListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(group: CompoundButton?, ckd: Boolean) {
            if (ckd) {
                UserPrefs().setAgvBhCgsjIsFxhj(1)
            } else {
                UserPrefs().setAgvBhCgsjIsFxhj(-1)
            }
        }

    }

    /**
     * Created on first use in initView, and that first access also attaches this activity as the
     * view.
     */
    private val presenter by lazy {
        AgvTaskPresenter4().apply {
            attachView(this@CgSjWorkBenchActivity)
        }
    }

    override fun closeMvp() {
        presenter.detachView()
    }

    override fun loading() {
        CommonDialog.showLoading(this)
    }

    override fun error(code: Int, error_msg: String) {
        showToast(error_msg)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_worker_bench
    }

    private lateinit var adapter: FjtAdapter
    private val items = arrayListOf<CheckItem>()
    /**
     * -1 means no station is chosen, and onClick refuses to continue while it stays -1.
     */
    private var checkedPosition = -1
    override fun initView() {
        setToolBar("选择工作台")
        findViewById<TextView>(R.id.tv_sure).setOnClickListener(this)
        adapter = FjtAdapter(this, items)
        adapter.setItemListener(this)
        findViewById<RecyclerView>(R.id.rv_bench).apply {
            layoutManager = GridLayoutManager(this@CgSjWorkBenchActivity, 3)
            adapter = this@CgSjWorkBenchActivity.adapter
        }
        // The listener is set before the saved state is restored, so restoring writes the same
        // value back. A stored value other than 1 or -1 leaves both buttons unchecked.
        findViewById<RadioButton>(R.id.rbt_fxhj).setOnCheckedChangeListener(CheckedChangeListener)
        when (UserPrefs().getAgvBhCgsjIsFxhj()) {
            1 -> findViewById<RadioButton>(R.id.rbt_fxhj).isChecked = true
            -1 -> findViewById<RadioButton>(R.id.rbt_bfxhj).isChecked = true
        }

        presenter.loadSortingStation()
    }

    override fun onFailed(index: Int, str: String) {
    }

    override fun onLoadedAt(index: Int, any: Any) {
        items.clear()
        // Gson serialises the result and JSONArray parses it back, so the fields are read by key
        // whatever the runtime type of any is.
        val array = JSONArray(Gson().toJson(any))
        for (i in 0 until array.length()) {
            val jObj = array.getJSONObject(i)
            items.add(CheckItem().apply {
                name = jObj.optString("GZTbh").trim()
                code = jObj.optString("fjtbh").trim()
                rwmb = jObj.optString("rwmb").trim()
                // Only the first station starts checked, matching checkedPosition = 0 below.
                check = i == 0
            })
        }
        adapter.notifyDataSetChanged()
        if (items.size > 0) {
            checkedPosition = 0
            findViewById<MultipleStatusView>(R.id.msv_bench).showContent()
        } else {
            findViewById<MultipleStatusView>(R.id.msv_bench).showEmptyMessage("没有工作台")
        }
    }


    override fun stopLoad() {
        CommonDialog.dismiss()
    }


    override fun onClick(view: View?) {
        if (checkedPosition == -1) {
            showToast("需要选择分拣台")
            return
        }
        var intent: Intent? = null
        // Both modes open RobotCgSjActivity; the mode itself stays in UserPrefs.
        if (findViewById<RadioButton>(R.id.rbt_fxhj).isChecked) {
            intent = Intent(this, RobotCgSjActivity::class.java)
        } else if (findViewById<RadioButton>(R.id.rbt_bfxhj).isChecked) {
            intent = Intent(this, RobotCgSjActivity::class.java)
        } else {
            showToast("选择AGV放下模式")
            return
        }

        startActivity(
            intent
                .putExtra("code", items[checkedPosition].code)
                .putExtra("gzt", items[checkedPosition].name)
                .putExtra("rwmb", items[checkedPosition].rwmb)
        )
        // Finishing removes the picker, so going back skips it.
        finish()
    }

    /**
     * The adapter calls this through itemListener when an item is tapped, and cmd_id is ignored.
     */
    override fun invoke(view: CheckItem, position: Int, cmd_id: Int) {
        checkedPosition = position
        // map is used only for its side effect of clearing every flag, so exactly one item stays
        // checked.
        items.map { it.check = false }
        items[position].check = true
        adapter.notifyDataSetChanged()
    }
}
