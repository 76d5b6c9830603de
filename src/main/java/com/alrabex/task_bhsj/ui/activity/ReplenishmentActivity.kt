/*
 * Searches replenishment bills by keyword or by scanned code and lists the rows the server
 * returns. A single match opens ReplenishmentDetailsActivity directly. The header checkbox sets
 * every row's isEnabled flag. tv_yjbh starts a chain of uploads: querySelected sends the enabled
 * row at position, showUploadResult advances position, and submitNext finds the next enabled row.
 * When no enabled row is left, it reports success and empties the list. The presenter calls back
 * into this activity through BillSearchView for results, loading and errors.
 */
package com.alrabex.task_bhsj.ui.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.CompoundButton
import com.google.gson.Gson
import com.pdazxing.ScanLauncher
import com.alrabex.task_bhsj.R
import com.alrabex.task_bhsj.adapter.SearchAdapter
import com.alrabex.task_bhsj.model.TaskRecord
import com.alrabex.task_bhsj.parser.ResponseParser
import com.alrabex.task_bhsj.presenter.ReplenishmentPresenter
import com.alrabex.task_bhsj.ui.view.BillSearchView
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.FieldChecker
import com.zalrivik.basics.utils.InputUtils
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast
import kotlinx.android.synthetic.main.activity_replenishment.*
import org.json.JSONArray
import org.json.JSONException

/**
 *补货上架
 * */
class ReplenishmentActivity : BaseActivity(), BillSearchView, View.OnClickListener,
    CompoundButton.OnCheckedChangeListener, (TaskRecord, Int, Int) -> Unit {

    /**
     * Index of the row being uploaded. onClick, querySelected, showUploadResult and submitNext all
     * share it, and it must stay valid for items while a chain runs.
     */
    private var position: Int = 0
    /**
     * The same list object backs SearchAdapter, so it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private val items = ArrayList<TaskRecord>()
    private var adapter: SearchAdapter? = null


    override fun getLayoutId(): Int {
       return R.layout.activity_replenishment
   }

    override fun initView() {
        setToolBar("补货上架")
        tv_yjbh.visibility = View.VISIBLE
        setupScanButton()
        msv.showEmpty(R.mipmap.no_order, "请搜索补货单")
        ll_qx.setOnClickListener(this)
        tv_yjbh.setOnClickListener(this)
        cb_qx.setOnCheckedChangeListener(this)
        adapter = SearchAdapter(self, items)
        adapter?.setItemListener(this)
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = adapter
        imageSearch.setOnClickListener(this)
        InputUtils.setOnDoneListener(edBhDjjs, object : InputUtils.ActionCallback {
            override fun onAction() {
                submitKeyword()
            }
        })
    }

    private fun setupScanButton() {
        // The scan button is shown and wired only when UserPrefs has scanning on.
        if (UserPrefs().isScan) {
            imageScan.visibility = View.VISIBLE
            imageScan.setOnClickListener { ScanLauncher.startScan(self) }
        } else {
            imageScan.visibility = View.GONE
        }
    }

  private fun submitKeyword() {
      // Only a completely empty box is rejected; text made only of spaces is still searched.
      if (edBhDjjs.text.toString() == "") {
          showToast(this, "输入不能为空")
          return
      }
      presenter.searchBill(edBhDjjs.text.toString())
  }
    private fun submitNext() {
       // The search resumes at the current position, which showUploadResult has already moved past
       // the row just sent.
       var i = position
        while (i < items.size) {
            if (items[i].isEnabled) {
                position = i
                querySelected()
                return
            }
            i++
        }
        showToast(this, "提交成功")
        items.clear()
        adapter?.notifyDataSetChanged()
    }
    fun querySelected() {
        val taskRecord = items[position]
        val split = taskRecord.name
        // The name must contain a backslash, and everything before the first one is sent as the
        // header. For example, "A01\apple" gives "A01".
        val indexOf = split.indexOf("\\")
        val header = split.substring(0,indexOf)
        //提交当前选中的补货单
        presenter.uploadDetail(taskRecord.docNo , header, taskRecord.reviewer, position)
    }


    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.imageSearch -> {
                submitKeyword()
            }
            R.id.ll_qx -> {
                //点击使复选框状态反转
                cb_qx.isChecked = !cb_qx.isChecked
            }
            R.id.tv_yjbh -> {
                //从第一项开始提交选中的补货单
                position = 0
                var v = false
                // Finds the first enabled row. Only that row is uploaded here, and the rest follow
                // one by one from showUploadResult.
                for (i in position until items.size) {
                    if (items[i].isEnabled) {
                        position = i
                        v = true
                        querySelected()
                        break
                    }
                }
                if (!v) {
                    showToast(this, "未选择补货品种")
                }
            }
        }
    }


    /**
     * The presenter is created and attached on first use, so closeMvp detaches the same instance.
     */
    private val presenter: ReplenishmentPresenter by lazy {
        ReplenishmentPresenter().apply {
            attachView(this@ReplenishmentActivity);
        }
    }


    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Every row follows the header checkbox; there is no partial selection state.
        for (i in 0 until items.size) {
            items[i].isEnabled = isChecked
        }
        adapter?.notifyDataSetChanged()
    }

    override fun invoke(tab: TaskRecord, position: Int, type: Int) {
        // Only the tapped position is used, to look up the bill number; tab and type are ignored.
        startActivity(
            Intent(this, ReplenishmentDetailsActivity::class.java)
                .putExtra("djbh", items[position].docNo)
        )
    }

    override fun showSearchResult(any: Any) {
        edBhDjjs.setText("")
        // The box and the old rows are cleared before parsing, so an early return leaves the list
        // empty.
        items.clear()


        try {
            // The response is turned back into JSON through Gson, and its first element must be an
            // array of row objects.
            val jArray = JSONArray(Gson().toJson(any))
            val jsonArray = jArray.getJSONArray(0)
            // Only the first row is checked for djbh, spmch and rq.
            if (jsonArray.length() > 0 && FieldChecker().isMissingField(self, jsonArray.getJSONObject(0), "djbh", "spmch", "rq")) {
                adapter?.notifyDataSetChanged()
                return
            }

            // With exactly one match, the details screen opens and the list stays empty.
            if (jsonArray.length() == 1) {
                val djbh = jsonArray.getJSONObject(0).getString("djbh")
                startActivity(Intent(self, ReplenishmentDetailsActivity::class.java).putExtra("djbh", djbh))
            } else {
                for (i in 0 until jsonArray.length()) {
                    val item = TaskRecord()
                    val jsonObject = jsonArray.getJSONObject(i)
                    item.name = jsonObject.getString("spmch")
                    item.content = "单号：" + jsonObject.getString("djbh") + "\n日期：" + jsonObject.getString("rq")
                    item.docNo = jsonObject.getString("djbh")
                    // Row numbers start at 1, so the third row gets "3".
                    item.reviewer = "" + (i + 1).toString()
                    items.add(item)
                }
                if (items.size > 0) msv.showContent()
                else msv.showEmptyMessage("未检索到相关数据")
                adapter?.notifyDataSetChanged()
            }


        } catch (e: JSONException) {
            // Only this exact message, raised when index 0 is read from an empty array, shows "no
            // data found". Other JSON errors leave the screen as it was.
            if (e.message == "Index 0 out of range [0..0)") {
                msv.showEmptyMessage("未检索到相关数据")
            }
        }
    }


    override fun showUploadResult(any: Any, code: Int) {
        val res = ResponseParser().parseErrorMessage(any)
        // Any reply that does not contain "成功" is shown as a toast. The chain still moves on to
        // the next row either way.
        if (!res.contains("成功")) {
            showToast(this, res)
        }
        this.position++
        submitNext()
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
        msv.showError(error_msg)
    }


    override fun onCreateOptionsMenu(menu: Menu?) : Boolean {
        getMenuInflater().inflate(R.menu.menu_see_kjw, menu)
        return super.onCreateOptionsMenu(menu)
    }
    override fun onOptionsItemSelected(item: MenuItem) : Boolean {
        if (item.itemId == R.id.item_kjw) {
            // Opens SeeKjwActivity read-only, with is_can_sj false and an empty jwh.
            startActivity(Intent(this, SeeKjwActivity::class.java).putExtra("is_can_sj", false).putExtra("jwh", ""))
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Rows are dropped each time the screen comes back, for example after the details screen,
        // so a new search is needed.
        items.clear()
        adapter?.notifyDataSetChanged()
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 110 is treated as a scan result. Its "result" text is trimmed and searched
        // right away.
        if (110 == requestCode && data != null) {
            val result = data.getStringExtra("result")
            edBhDjjs.setText(result.trim())
            submitKeyword()
        }
    }
}
