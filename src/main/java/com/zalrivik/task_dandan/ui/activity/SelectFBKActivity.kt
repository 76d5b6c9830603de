/*
 * Lists the ReviewChoice items passed in the intent extra "list" and, once the user confirms a
 * choice, binds the basket to that task and opens PickingActivity for it. The adapter calls invoke
 * with the tapped ReviewChoice. Confirming stores the flag and task id in UserPrefs before
 * starting PickingActivity with the same id, then finishes this screen so the choice cannot be
 * revisited by going back.
 */
package com.zalrivik.task_dandan.ui.activity

import android.content.Intent
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.task_dandan.R
import com.zalrivik.task_dandan.model.ReviewChoice
import com.zalrivik.task_dandan.adapter.SelAdapter
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast
import kotlinx.android.synthetic.main.activity_select_fbk.*

class SelectFBKActivity : BaseActivity(), (ReviewChoice, Int, Int) -> Unit {

    private lateinit var adapter: SelAdapter
    override fun getLayoutId() = R.layout.activity_select_fbk

    override fun initView() {
        this.setToolBar("选择")
        val list = intent.extras.get("list") as ArrayList<ReviewChoice>
        adapter = SelAdapter(this, list)
        adapter.setItemListener(this)
        rv_fbk.layoutManager = LinearLayoutManager(this)
        rv_fbk.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        rv_fbk.adapter = adapter
    }

    override fun invoke(obj: ReviewChoice, index: Int, type: Int) {
        CommonDialog.showConfirmDialog(this, "确认选择", "选择后任务锁定不可更改！", "手滑了", "确认") { which, _ ->
            when (which) {
                // Only the button reported as 1 acts; any other value stores nothing and starts
                // nothing.
                1 -> {
                    showToast(obj.msg)
                    UserPrefs().setBindbasket(true)
                    UserPrefs().setBaskettaskid(obj.id)
                    startActivity(Intent(this, PickingActivity::class.java).putExtra("id", obj.id))
                    this@SelectFBKActivity.finish()
                }
            }
        }
    }

    // This screen has no presenter, so there is nothing to detach.
    override fun closeMvp() {
    }
}
