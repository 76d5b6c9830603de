/*
 * Loads picking tasks through QuantityPresenter, groups the returned rows into parent tasks that
 * each hold their basket rows, and walks the user through the parents one at a time. showItems
 * builds dataList. showDetail copies one parent into parentItems and its rows into childItems for
 * the two lists. Row actions arrive through invoke: edit a quantity, toggle picked, or pick
 * another location. Toggling drives moveToNextPending and submit, which move currentIndex and open
 * PlaceBasketActivity once no parent is pending. The dialog and activity-result callbacks read
 * currentIndex and childPosition, so invoke must set them first.
 */
package com.zalrivik.task_duodan_picking.ui.activity

import android.content.Intent
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.google.gson.Gson
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.FieldChecker
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.basics.view.MultipleStatusView
import com.zalrivik.task_duodan_picking.R
import com.zalrivik.task_duodan_picking.bean.AskTaskBean
import com.zalrivik.task_duodan_picking.bean.LzInfoBean
import com.zalrivik.task_duodan_picking.adapter.ChildrenAdapter
import com.zalrivik.task_duodan_picking.adapter.ParentAdapter
import com.zalrivik.task_duodan_picking.dialog.UpdateNumDialog
import com.zalrivik.task_duodan_picking.presenter.QuantityPresenter
import com.zalrivik.task_duodan_picking.ui.view.ResultView
import com.zalrivik.ui.bean.DetailItem
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast
import kotlinx.android.synthetic.main.activity_asking_tasks.*
import org.json.JSONArray
import org.json.JSONObject

class AskingTasksActivity : BaseActivity(), (LzInfoBean, Int, Int) -> Unit, View.OnClickListener, ResultView {

    private val dataList = ArrayList<AskTaskBean>()           // all parent tasks
    private val parentItems = ArrayList<DetailItem>()         // parent detail fields
    private val childItems = ArrayList<LzInfoBean>()          // child cargo space items

    private lateinit var parentAdapter: ParentAdapter
    private lateinit var childrenAdapter: ChildrenAdapter

    /**
     * Index into dataList of the parent on screen; showDetail, invoke, the presenter callbacks and
     * onActivityResult all read it.
     */
    private var currentIndex = 0
    private var childPosition = -1     // currently selected child item
    private var canEdit = true         // from UserPrefs().isCheckDdjhJwh

    /**
     * The presenter is created and attached on first access, which happens in initView through
     * searchTask; closeMvp detaches it.
     */
    private val presenterLazy: QuantityPresenter by lazy {
        val p = QuantityPresenter()
        p.attachView(this)
        p
    }

    // ---------- BaseActivity hooks ----------

    override fun getLayoutId() = R.layout.activity_asking_tasks

    override fun initView() {
        setToolBar("索取任务")

        // Parent rv (parent item list)
        parentAdapter = ParentAdapter(this, parentItems)
        rv_asktask_parent.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rv_asktask_parent.adapter = parentAdapter
        rv_asktask_parent.setHasFixedSize(true)
        rv_asktask_parent.isNestedScrollingEnabled = false

        // Children rv (cargo lanes)
        val user = UserPrefs()
        // The flag is read once here and handed to the adapter, so a later preference change has
        // no effect until the activity is recreated.
        canEdit = user.isCheckDdjhJwh
        childrenAdapter = ChildrenAdapter(this, childItems, canEdit)
        childrenAdapter.setItemListener(this)
        rv_asktask_child.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rv_asktask_child.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        rv_asktask_child.adapter = childrenAdapter
        rv_asktask_child.setHasFixedSize(true)
        rv_asktask_child.isNestedScrollingEnabled = false

        tv_asktask_up.setOnClickListener(this)
        tv_asktask_down.setOnClickListener(this)
        tv_asktask_submit.setOnClickListener(this)

        presenterLazy.searchTask()
    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }

    override fun loading() {
        CommonDialog.showLoading(getSelf())
    }

    override fun error(errorCode: Int, error_msg: String) {
        showToast(this, error_msg)
    }

    // ---------- Presenter responses ----------

    override fun showItems(any: Any) {
        dataList.clear()
        val json = Gson().toJson(any)
        // The response is serialized back to JSON and only the first inner array of the outer
        // array is used.
        val resultArray = JSONArray(json).getJSONArray(0)
        if (resultArray.length() > 0) {
            // Only the first row is checked for required fields; if any are missing the method
            // returns with dataList already cleared and the view unchanged.
            val check = FieldChecker().hasMissingFields(
                this, resultArray.getJSONObject(0),
                "jwh", "pihao", "spmch", "jwh", "djbh", "spid",
                "ddjhdjbh", "dwmch", "spmch", "shpgg", "shengccj",
                "fhtzcw", "jlgg", "zbz", "shl", "dw", "lanzi", "dj_sn"
            )
            if (check) return
        }

        // Group by (jwh, pihao, spmch)
        var j: Int
        var i = 0
        val merged = HashSet<Int>()
        // Rows sharing jwh, pihao and spmch become one parent. For rows [A, B, A], i=0 collects
        // rows 0 and 2 and marks them merged, then B forms the second parent and row 2 is skipped.
        while (i < resultArray.length()) {
            if (i in merged) {
                i++
                continue
            }
            val o = resultArray.getJSONObject(i)
            val jwh = o.getString("jwh").trim()
            val pihao = o.getString("pihao").trim()
            val spmch = o.getString("spmch").trim()

            val task = AskTaskBean().apply {
                remark = jwh
                djbh = o.getString("djbh").trim()
                spid = o.getString("spid").trim()
                jhdh = o.getString("ddjhdjbh").trim()
                dwbh = o.getString("dwmch").trim()
                dwmc = o.getString("dwmch").trim()
                spbh = o.getString("spmch").trim()
                this.spmc = o.getString("spmch").trim()
                spgg = o.getString("shpgg").trim()
                sccj = o.getString("shengccj").trim()
                fhtzcw = o.getString("fhtzcw").trim()
                dbz = o.getString("jlgg").trim()
                zbz = o.getString("zbz").trim()
                status = "0"
            }
            // This preference is overwritten on every row, so it ends up holding the value from
            // the last row read.
            UserPrefs().ddjhdjbh = o.getString("ddjhdjbh").trim()

            val lanzis = ArrayList<LzInfoBean>()
            j = i
            while (j < resultArray.length()) {
                val inner = resultArray.get(j) as JSONObject
                val innerJwh = inner.getString("jwh").trim()
                val innerPihao = inner.getString("pihao").trim()
                val innerSpmch = inner.getString("spmch").trim()
                if (jwh == innerJwh && pihao == innerPihao && spmch == innerSpmch) {
                    merged.add(j)
                    val shl = inner.getString("shl").trim()
                    val dw = inner.getString("dw").trim()
                    val lzPihao = inner.getString("pihao").trim()
                    val ph = inner.getString("lanzi").trim()
                    val dwmch = inner.getString("dwmch").trim()
                    val djsn = inner.getString("dj_sn").trim()
                    lanzis.add(LzInfoBean(innerJwh, shl, dw, lzPihao, ph, dwmch, djsn, "0"))
                }
                j++
            }
            task.lzInfoBeanList = lanzis
            // xh is the parent's position in dataList as a string; showDetail shows it plus one
            // and submit converts it back to an index.
            task.xh = dataList.size.toString()
            dataList.add(task)
            i++
        }

        if (dataList.size > 0) {
            msv_duodan.showContent()
            // Show first parent + its children
            showDetail(0)
        } else {
            msv_duodan.showEmptyMessage("没有拣货任务")
        }
    }

    override fun showError(position: Int, error_msg: String) {
        msv_duodan.showError(error_msg)
    }

    /**
     * Applies the new quantity to the row in the current parent. childItems holds references to
     * the same LzInfoBean objects, so notifying the adapter shows the change.
     */
    override fun showErrorWithData(position: Int, num: String, any: Any) {
        val lz = dataList[currentIndex].lzInfoBeanList[position]
        lz.status = num
        showToast(this, "修改成功")
        childrenAdapter.notifyDataSetChanged()
    }

    override fun closeMvp() {
        presenterLazy.detachView()
    }

    // ---------- Logic ----------

    private fun showDetail(index: Int) {
        // Parent fields
        parentItems.clear()
        // Parent fields come from index, but the child rows below always come from currentIndex.
        parentItems.add(DetailItem("拣货序号", "${dataList[index].xh.toInt() + 1}/${dataList.size}"))
        parentItems.add(DetailItem("单据编号", dataList[index].djbh))
        parentItems.add(DetailItem("商品名称", dataList[index].spmc))
        parentItems.add(DetailItem("商品规格", dataList[index].spgg.replace(" ", "")))
        parentItems.add(DetailItem("生产厂家", dataList[index].sccj))
        parentItems.add(DetailItem("包装", "大包装（${dataList[index].dbz}）\u3000中包装（${dataList[index].zbz}）"))
        parentAdapter.notifyDataSetChanged()

        // Children (current parent's cargo lanes)
        childItems.clear()
        childItems.addAll(dataList[currentIndex].lzInfoBeanList)
        // Reassigning the adapter forces a full rebind of the child list instead of a change
        // notification.
        rv_asktask_child.adapter = childrenAdapter
    }

    /**
     * The action codes come from ChildrenAdapter: 0 edits the quantity, 1 toggles the picked
     * state, 2 chooses another location. childPosition is stored for the later dialog and result
     * callbacks.
     */
    override fun invoke(item: LzInfoBean, childPos: Int, action: Int) {
        childPosition = childPos
        when (action) {
            0 -> {
                // Edit quantity
                UpdateNumDialog.create(this)
                    .setMessage(dataList[currentIndex].lzInfoBeanList[childPosition].status)
                    .setListener(object : UpdateNumDialog.OnConfirmListener {
                        override fun onConfirm(content: String) {
                            // Sends the row's old quantity item.status together with the entered
                            // content and childPosition; the reply arrives in showErrorWithData.
                            presenterLazy.modifyQuantity(
                                dataList[currentIndex].spid,
                                dataList[currentIndex].djbh,
                                item.code,
                                item.status,
                                content,
                                childPosition
                            )
                        }
                    }).show()
            }
            1 -> {
                // Toggle picked
                val msg = if (item.remark == "0") { item.remark = "1"; "拣货成功" } else { item.remark = "0"; "取消拣货" }
                showToast(this, msg)
                childrenAdapter.notifyItemChanged(childPos)
                moveToNextPending()
            }
            2 -> {
                // Choose another cargo location → SelectJwhActivity
                startActivityForResult(
                    Intent(this, SelectJwhActivity::class.java)
                        .putExtra("djbh", dataList[currentIndex].djbh)
                        .putExtra("djsn", item.code)
                        .putExtra("hw", item.ph)
                        .putExtra("spid", dataList[currentIndex].spid)
                        .putExtra("pihao", item.batchNo),
                    110
                )
            }
        }
    }

    /**
     * Example: if parents 0 and 1 are fully picked and parent 2 is not, the call advances
     * currentIndex to 2 and shows it. If the last parent is also complete, submit runs instead. It
     * only moves forward, so earlier pending parents are left for submit.
     */
    private fun moveToNextPending() {
        if (checkAllPicked()) {
            if (currentIndex < dataList.size - 1) {
                currentIndex++
                moveToNextPending()
            } else {
                submit()
            }
        } else {
            showDetail(currentIndex)
        }
    }

    private fun submit() {
        // A parent's status changes only in checkAllPicked, so parents never visited keep the "0"
        // set when they were built and count as pending here.
        val pending = dataList.filter { it.status == "0" }
        if (pending.isEmpty()) {
            startActivity(Intent(this, PlaceBasketActivity::class.java))
        } else {
            // Jumps to the first pending parent; xh equals its index because it was set from
            // dataList.size when the parent was added.
            currentIndex = pending[0].xh.toInt()
            showDetail(currentIndex)
        }
    }

    /**
     * Also records the result in the parent's status as a side effect. A parent with no rows
     * counts as fully picked.
     */
    private fun checkAllPicked(): Boolean {
        val unpicked = dataList[currentIndex].lzInfoBeanList.filter { it.remark == "0" }
        return if (unpicked.isEmpty()) {
            dataList[currentIndex].status = "1"; true
        } else {
            dataList[currentIndex].status = "0"; false
        }
    }

    // ---------- Activity result / onClick ----------

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The code 110 matches the request in invoke. childPosition still points at the row that
        // launched the selection.
        if (requestCode == 110 && data != null) {
            dataList[currentIndex].lzInfoBeanList[childPosition].ph = data.getStringExtra("jwh")
            childItems[childPosition].ph = data.getStringExtra("jwh")
            childrenAdapter.notifyDataSetChanged()
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_asktask_up -> {
                // The guard keeps currentIndex at zero or above.
                if (currentIndex < 1) return
                currentIndex -= 1
                showDetail(currentIndex)
            }
            R.id.tv_asktask_down -> {
                // The guard keeps currentIndex within the last index of dataList.
                if (currentIndex >= dataList.size - 1) return
                currentIndex++
                showDetail(currentIndex)
            }
            // The submit button runs the same completeness check as automatic advancing: it opens
            // PlaceBasketActivity or jumps to the first pending parent.
            R.id.tv_asktask_submit -> submit()
        }
    }
}
