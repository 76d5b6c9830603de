/*
 * Lists the locally cached shelving orders in a lock table and sends order numbers, whether typed
 * or scanned, to the v2 SearchActivity. A TaskDao is opened in initView, supplies the rows, and is
 * closed in closeMvp. The table is rebuilt on every onResume, so orders recorded while another
 * screen was on top appear when the user returns. Tapping a row opens RkOrderActivity for that
 * order, and the options menu opens KssjActivity.
 */
package com.zalrivik.task_rksj.ui.activity

import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import com.pdazxing.ScanLauncher
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.InputUtils
import com.zalrivik.basics.utils.TableBuilder
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.task_rksj.R
import com.zalrivik.task_rksj.helper.TaskDao
import com.zalrivik.task_rksj.ui.activity.v2.KssjActivity
import com.zalrivik.ui.locktableview.LockItem
import com.zalrivik.ui.locktableview.LockTableView
import com.zalrivik.ui.toast.showToast
import com.zalrivik.ui.util.Feedback
import kotlinx.android.synthetic.main.activity_rksj_main.*

//入库上架
class RksjMainActivity : BaseActivity() {

    // Local order cache. It is opened in initView and closed in closeMvp, so it can be used only
    // between those two calls.
    private var presenter: TaskDao? = null
    private var lockTableView: LockTableView? = null
    // Rows backing the lock table. This same list instance is passed to TableBuilder and later
    // refilled in place.
    private val dataList = arrayListOf<LockItem>()

    override fun closeMvp() {
        presenter?.close()
    }

    override fun getLayoutId(): Int = R.layout.activity_rksj_main

    override fun initView() {
        setToolBar("入库上架")
        updateScanButton()
        presenter = TaskDao().open()
        //执行条形码搜索
        findViewById<Button>(R.id.btn_search).setOnClickListener {
            search(ed_search.text.toString())
        }
        InputUtils.setOnDoneListener(ed_search, object : InputUtils.ActionCallback {
            override fun onAction() {
                search(ed_search.text.toString())
            }
        })
        // Column 0 of the clicked row is passed on as the order code. The "activity" flag is false
        // here, while SearchActivity passes true for the same extra.
        this.lockTableView = TableBuilder().build(contentView, dataList, object : LockTableView.OnClickListener {
            override fun onTableItemClick(view: View?, pos: Int) {
                Feedback.playSound(getSelf())
                val intent = Intent(getSelf(), RkOrderActivity::class.java)
                intent.putExtra("ordercode", dataList[pos].lockEntity[0].name)
                        .putExtra("activity", false)
                startActivity(intent)
            }
        })
    }

    private fun updateScanButton() {
        // The scan icon is shown only when the user preference enables scanning. Otherwise it is
        // hidden and gets no listener.
        if (UserPrefs().isScan) {
            iv_scan.visibility = View.VISIBLE
            iv_scan.setOnClickListener {
                ScanLauncher.launch(getSelf())
            }
        } else {
            iv_scan.visibility = View.GONE
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_kssj, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
            R.id.item_kssj -> {
                startActivity(Intent(this, KssjActivity::class.java))
            }
        }
        // Both handled items still fall through to the superclass, and its return value is the one
        // passed back.
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        try {
            //加载任务数据列表
            //加载本地数据
            dataList.clear()
            dataList.addAll(presenter!!.buildTableData())
            lockTableView?.setData(dataList)
        } catch (e: Exception) {
            showToast("查看单据缓存时出现意外错误")
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 110 is handled. A null Intent ends processing, and the "result" extra
        // is trimmed before it is searched.
        when (requestCode) {
            110 -> {
                data ?: return
                val result = data.getStringExtra("result").toString()
                search(result.trim())
            }
        }
    }

    private fun search(no: String) {
        // An empty query shows a toast and starts nothing. After a launch the input field is
        // cleared, so the next entry starts blank.
        if (no.isEmpty()) {
            showToast("检索条件不能为空")
            return
        }
        Feedback.playSound(getSelf())
        startActivity(Intent(getSelf(), com.zalrivik.task_rksj.ui.activity.v2.SearchActivity::class.java).putExtra("djbh", no))
        ed_search.setText("")
    }

}
