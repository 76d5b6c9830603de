/*
 * Shows the goods on one tray, lets the user mark each item done and submits the tray as complete.
 * The tray keys tp, bc, fx and the is_over flag come from the intent. showTrayDetail fills
 * itemList through onLoaded, and a tap marks an item over. Saving calls completeTrayTask only when
 * every item is over. A reply saying it succeeded returns result code 24 to the caller.
 */
package com.zalrivik.task_agv.ui.activity.robot

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.task_agv.R
import com.zalrivik.task_agv.adapter.BzwAdapter
import com.zalrivik.task_agv.model.GoodsItem
import com.zalrivik.task_agv.presenter.OffShelfTrayPresenter
import com.zalrivik.task_agv.ui.callback.IndexedReplyHandler
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast
import org.json.JSONArray

class JqrCkmxActivity : BaseActivity(), (GoodsItem, Int, Int) -> Unit, IndexedReplyHandler {

    private val presenter by lazy { OffShelfTrayPresenter().also { it.attachView(this) } }
    private lateinit var adapter: BzwAdapter
    /**
     * When true, the save button is hidden and every loaded item starts out marked over.
     */
    private var isOver = false

    private var tp = ""
    private var bc = ""
    private var fx = ""

    private val itemList = ArrayList<GoodsItem>()
    override fun closeMvp() {
        presenter.detachView()
    }

    override fun error(errorCode: Int, error_msg: String) {
        showToast(error_msg)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_jqrck_mx
    }

    override fun initView() {

        // Keys match those that JqrCkActivity.openDetail puts into the intent.
        tp = intent.getStringExtra("tp")
        bc = intent.getStringExtra("bc")
        fx = intent.getStringExtra("fx")
        isOver = intent.getBooleanExtra("is_over", false)
        setToolBar("托盘：$tp")

        if (isOver) {
            findViewById<TextView>(R.id.tv_save).visibility = View.GONE
        }

        adapter = BzwAdapter(this, itemList)
        adapter.setItemListener(this)
        findViewById<RecyclerView>(R.id.rv_mx).apply {
            layoutManager = LinearLayoutManager(this@JqrCkmxActivity)
            adapter = this@JqrCkmxActivity.adapter
        }

        // The request is sent after the adapter is attached, so onLoaded can refresh the list.
        presenter.showTrayDetail(bc, tp, fx)

        findViewById<TextView>(R.id.tv_save).setOnClickListener {
            // Every item must have over set. An empty list passes this test and is submitted.
            var isTrue = true
            itemList.forEach {
                if (!it.over) {
                    isTrue = false
                }
            }
            if (isTrue) {
                presenter.completeTrayTask(bc, tp, fx)
            } else {
                showToast("没有全部标记完成，请检查")
            }
        }

    }

    override fun invoke(obj: GoodsItem, position: Int, index: Int) {
        markDone(obj, position, index)
    }

    override fun loading() {
        CommonDialog.showLoading(this)
    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }

    override fun onFailed(errorCode: Int, error_msg: String) {
        showToast(error_msg)
    }

    override fun onLoaded(reply: Any) {
        val jobj = JSONArray(Gson().toJson(reply))
        // Parsed items are appended to itemList, which is not cleared first. Each key read with
        // getString must be present or parsing throws.
        for (i in 0 until jobj.length()) {
            val obj = jobj.getJSONObject(i)
            val goodsItem = GoodsItem()
            goodsItem.bzhw = obj.getString("ZHlzh")
            goodsItem.chj = obj.getString("shengccj")
            goodsItem.gg = obj.getString("shpgg")
            goodsItem.ph = obj.getString("pihao")
            goodsItem.shl = obj.getString("shl")
            goodsItem.spmch = obj.getString("spmch")
            goodsItem.hw = if (obj.has("hw")) obj.getString("hw").trim() else ""
            goodsItem.ceng = if (obj.has("ceng")) obj.getString("ceng").trim() else ""
            // Items start out done only for a tray that was already finished.
            goodsItem.over = isOver

            itemList.add(goodsItem)
        }

        adapter.notifyDataSetChanged()
    }

    override fun onSaved(reply: Any) {
        val jobj = JSONArray(Gson().toJson(reply))
        // Only the first element's ts message is read and shown. Success is detected by a
        // substring in that text, and only then is code 24 returned before finishing.
        val msg = jobj.getJSONObject(0).getString("ts")
        showToast(msg)
        if (msg.contains("成功")) {
            setResult(24, Intent())
            finish()
        }
    }

    private fun markDone(obj: GoodsItem, position: Int, index: Int) {
        // Marking only sets the item done; no path here sets it back.
        obj.over = true
        adapter.notifyDataSetChanged()
    }

}
