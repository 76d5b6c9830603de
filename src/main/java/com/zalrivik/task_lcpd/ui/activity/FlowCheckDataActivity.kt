/*
 * Shows the goods of one bill and area (`djbh`, `qy`), lets the user filter them by a typed or
 * scanned code, records counted quantities returned from a detail screen, and submits the bill.
 * The presenter loads items into `list` whenever `onResume` runs with `isData` set. `tmpList` is
 * the filtered subset handed to the adapter, and every filter or reload refills it in place from
 * `list`. Tapping a row clears `isData` so that returning from the detail screen does not reload;
 * the returned count is applied locally instead. Menu actions either submit the bill or open the
 * add-goods screen for the current shelf code.
 */
package com.zalrivik.task_lcpd.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.google.gson.Gson
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.FieldChecker
import com.zalrivik.basics.utils.InputUtils
import com.zalrivik.task_lcpd.R
import com.zalrivik.task_lcpd.adapter.OrderAdapter
import com.zalrivik.task_lcpd.callback.ItemSelectListener
import com.zalrivik.task_lcpd.model.GoodsDetail
import com.zalrivik.task_lcpd.presenter.LcpdBillPresenter
import com.zalrivik.task_lcpd.typepopup.GoodsParser
import com.zalrivik.task_lcpd.ui.view.LocationView
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast
import kotlinx.android.synthetic.main.activity_flow_check_data.*
import org.json.JSONArray

/**
 * Implementing the `(GoodsDetail, Int, Int) -> Unit` function type lets the activity itself be
 * passed to `adapter.setItemListener`, so `invoke` is the row-click handler.
 */
class FlowCheckDataActivity : BaseActivity(), (GoodsDetail, Int, Int) -> Unit,
    View.OnClickListener, LocationView {
    private var totalCount: Int = 0
    private var checkedCount: Int = 0
    private lateinit var adapter: OrderAdapter
    private val presenter: LcpdBillPresenter by lazy {
        val presenter = LcpdBillPresenter()
        presenter.attachView(this)
        presenter
    }
    /**
     * When true, `onResume` reloads from the presenter. `invoke` sets it false and
     * `openAddSpActivity` sets it true.
     */
    private var isData = true

    /**
     * `list` holds every item from the last load, while `tmpList` holds only the rows shown after
     * filtering.
     */
    private val list = ArrayList<GoodsDetail>()
    private val tmpList = ArrayList<GoodsDetail>()
    /**
     * Index into `tmpList` of the last tapped row; it stays -1 until a row is tapped, which blocks
     * `onActivityResult` from applying a result.
     */
    private var position = -1
    private var qy = ""
    /**
     * The last search text, which is also passed as the shelf code to the add-goods screen.
     */
    private var jwh = ""
    private var djbh = ""

    override fun getLayoutId() = R.layout.activity_flow_check_data

    override fun initView() {
        val title = intent.getStringExtra("name")
        setToolBar(title)

        djbh = intent.getStringExtra("djbh")
        qy = intent.getStringExtra("qy")
        iv_flow_check_search.setOnClickListener(this)

        adapter = OrderAdapter(this, tmpList)
        adapter.setItemListener(this)

        rl_flow_check.layoutManager = LinearLayoutManager(this)
        rl_flow_check.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        rl_flow_check.adapter = adapter
        srl_flow_check.setOnRefreshListener {
            // The spinner is dismissed at once; the presenter's own loading dialog shows progress
            // instead.
            srl_flow_check.isRefreshing = false
            presenter.openBill(qy, djbh)
        }
        //搜索后软键盘点击事件
        InputUtils.setOnDoneListener(et_flow_check, object :InputUtils.ActionCallback{
            override fun onAction() {
                setData()
            }
        })
    }
    /**-------------------------------------------------数据处理----------------------------------------------------------------*/
    private fun updateTips() {
        // For example, `totalCount` 10 and `checkedCount` 3 produce "共有10条，已盘3".
        val tips = "共有" + totalCount + "条，已盘" + checkedCount
        tv_flow_check_tips.text = tips
    }

    private fun openAddSpActivity() {
        // An empty `jwh` means nothing usable was searched or typed, and the add screen needs a
        // shelf code.
        if (jwh.isEmpty()) {
            showToast(this, "在输入框内扫入架位号")
            return
        }
        // Set to true so the list reloads on return and picks up any goods added there.
        isData = true
        val intent = Intent(this, FlowCheckAddSpActivity::class.java)
        intent.putExtra("djbh", djbh)
        intent.putExtra("qy", qy)
        intent.putExtra("jwh", jwh)
        startActivity(intent)
    }

    //搜索后筛选
    private fun setData() {
        // The input is stored in `jwh`, then the box is cleared so the next scan replaces it. An
        // item matches by case-insensitive substring on `jwh`, then `zjm`, then `hw`, and the
        // else-chain adds each item at most once. Typing "a1" matches a `jwh` of "A12". Empty
        // input matches every item, because `contains("")` is true.
        jwh = et_flow_check.text.toString()
        tmpList.clear()
        et_flow_check.setText("")
        for (goodsDetail in list) {
            val goodsJwh = goodsDetail.jwh.toLowerCase()
            if (goodsJwh.contains(jwh.toLowerCase())) {
                tmpList.add(goodsDetail)
            } else {
                val zjm = goodsDetail.zjm.toLowerCase()
                if (zjm.contains(jwh.toLowerCase())) {
                    tmpList.add(goodsDetail)
                } else {
                    val hw = goodsDetail.hw.toLowerCase()
                    if (hw.contains(jwh.toLowerCase())) {
                        tmpList.add(goodsDetail)
                    }
                }
            }
        }
        adapter.notifyDataSetChanged()
        if (tmpList.size > 0) {
            msv_flow_check.showContent()
        } else {
            // With no match, the empty view offers a button that opens the add-goods screen for
            // this code.
            msv_flow_check.showEmptyWithButton(
                R.mipmap.no_conditions,
                "货位：" + jwh + "\u2000没有数据",
                "添加品种",
                object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        openAddSpActivity()
                    }
                })
        }
    }

    override fun onClick(v: View?) {
        setData()
    }

    override fun invoke(obj: GoodsDetail, position: Int, positionn: Int) {
        // Clearing `isData` stops `onResume` from reloading after the detail screen returns, which
        // would otherwise overwrite the local update made in `onActivityResult`.
        isData = false
        this.position = position
        val bundle = Bundle()
        bundle.putSerializable("bean", obj)
        bundle.putString("djbh", djbh)
        bundle.putString("qy", qy)
        startActivityForResult(
            Intent(this, FlowCheckDataDetailsActivity::class.java).putExtras(bundle),
            1
        )
    }
/**--------------------------------------------------返回后刷新实盘数量-----------------------------------------------------------*/

    /*
    *返回实盘数量
    * */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any non-null result Intent is applied, whatever the request or result code, provided a
        // row was tapped.
        if (data != null) {
            if (position != -1) {
                try {
                    val goodsDetail = tmpList[position]
                    val wasChecked = "y".equals(goodsDetail.is_pd, true)
                    goodsDetail.is_pd = "y"
                    // A missing "num" extra reads as 0, and the float is stored as text, so 5
                    // becomes "5.0".
                    val num = data.getFloatExtra("num", 0f)
                    goodsDetail.shpshl = num.toString()
                    // The counted item moves to the end of `tmpList`. With 4 rows and position 1,
                    // it is removed at 1 and appended at index 3.
                    tmpList.removeAt(position)
                    tmpList.add(goodsDetail)
                    adapter.notifyItemRemoved(position)
                    adapter.notifyItemInserted(tmpList.size - 1)
                    // The same item in `list` is matched by `spmch` and `pihao` and moved to the
                    // end. The loop breaks right after `removeAt`, so iteration never continues
                    // over the changed list.
                    for ((i, da) in list.withIndex()) {
                        if (da.spmch.equals(goodsDetail.spmch) && da.pihao.equals(goodsDetail.pihao)) {
                            list.removeAt(i)
                            list.add(goodsDetail)
                            break
                        }
                    }
                    if (!wasChecked) {
                        checkedCount++
                    }
                    updateTips()
                } catch (e: Exception) {
                    // Any failure is printed, and the steps already done stay applied.
                    e.printStackTrace()
                }
            }
        }
    }
    /**-----------------------------------------Presenter回调-----------------------------------------------------------*/
    // 获取货位上得品种成功
    override fun showLocationProducts(any: Any) {
        // Both lists and the checked count are reset before parsing; `totalCount` is set again in
        // the parser callback.
        list.clear()
        tmpList.clear()
        checkedCount = 0
        // The response is serialised back to JSON, and the first element of the outer array is
        // taken as the array of items.
        val result = Gson().toJson(any)
        val jsonArray = JSONArray(result).getJSONArray(0)
        if (jsonArray.length() > 0) {
            val obj = jsonArray.getJSONObject(0)
            // Only the first item is checked for the required fields. When `checkFields` returns
            // true the method stops, leaving both lists empty.
            val filed = FieldChecker().checkFields(
                this,
                obj,
                "jwh",
                "pihao",
                "zhmshl",
                "shpshl",
                "shengccj",
                "dw",
                "jlgg",
                "pizhwh",
                "pici",
                "spid",
                "spmch",
                "zjm",
                "is_pd"
            )
            if (filed) {
                adapter.notifyDataSetChanged()
                return
            }
        }
        //处理返回解析得jsonArray
        val parser = GoodsParser()
        parser.parseShopsAndNotify(jsonArray, object : ItemSelectListener{
            override fun onItemSelected(spList: ArrayList<GoodsDetail>, itemsChecked: Int) {
                list.addAll(spList)
                // `tmpList` copies the whole list, so any earlier filter is dropped after a
                // reload.
                tmpList.addAll(list)
                checkedCount = itemsChecked
                totalCount = list.size

                updateTips()
                adapter.notifyDataSetChanged()
                if (tmpList.size > 0) {
                    msv_flow_check.showContent()
                } else {
                    msv_flow_check.showEmptyMessage("没有数据")
                }
            }

        })
    }
    //提交成功后关闭页面
    override fun showLocationError(any: Any) {
        // Despite its name, this callback handles a successful submit: it shows a toast and closes
        // the screen.
        showToast(this, "提交成功")
        finish()
    }

    override fun closeMvp() {
        presenter.detachView()
    }

    override fun error(code: Int, error_msg: String) {
        showToast(this, error_msg)
    }

    override fun loading() {
        CommonDialog.showLoading(this)
    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }
    /**-----------------------------------------toolbar-----------------------------------------------------------*/

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_lcpd, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            finish()
        } else if (id == R.id.item_updata) {
            // Only the first unchecked item triggers a warning, and the submit below runs either
            // way.
            for (da in list) {
                if (da.is_pd.equals("n", true)) {
                    showToast(this, "还有未盘点品种")
                    break
                }
            }
            presenter.submitBill(qy, djbh)
            return true
        } else if (id == R.id.item_add) {
            // The current text is read directly without filtering, so the add screen gets whatever
            // is typed.
            jwh = et_flow_check.text.toString()
            openAddSpActivity()
        }

        return true
    }

    override fun onResume() {
        super.onResume()
        // `isData` starts true, so the first load happens here after `initView`.
        if (isData) {
            presenter.openBill(qy, djbh)
        }
    }
}
