/*
 * Runs a search with the parameters passed in the "map" extra and shows the result either as a
 * styled table in st_zdv or as a card list in rv_zdy. A stored preference picks the view, and the
 * user can flip it from the options menu. The presenter calls showData with an array whose first
 * element holds the detail records; these are kept as raw JSON for the table and turned into
 * key/value cell rows for the list. refreshContent builds each view at most once, so later
 * switches mostly change visibility.
 */
package com.zalrivik.task_zdybb.ui.activity

import android.support.v7.widget.LinearLayoutManager
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.google.gson.Gson
import com.scwang.smartrefresh.layout.util.DensityUtil
import com.alrabex.david.form.util.JsonParser
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.task_zdybb.R
import com.zalrivik.task_zdybb.adapter.ContentAdapter
import com.zalrivik.task_zdybb.helper.FormStyler
import com.zalrivik.task_zdybb.helper.ZdyItemDivider
import com.zalrivik.task_zdybb.presenter.ReportSearchPresenter
import com.zalrivik.task_zdybb.ui.contract.ZdyDataView
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.table.v2.model.TableCell
import com.zalrivik.ui.table.v2.model.TableData
import com.zalrivik.ui.toast.showToast
import kotlinx.android.synthetic.main.activity_zdy_report.*
import org.json.JSONArray

/**
 * 自定义报表获取
 */
class ZdyReportActivity : BaseActivity(), ZdyDataView {

    /**
     * Created on first use in initView, attaching this activity to receive the loading, showData,
     * stopLoad and error callbacks until closeMvp detaches it.
     */
    private val presenter by lazy { ReportSearchPresenter().also { it.attachView(this) } }
    /**
     * Detail records from the last result; null until showData runs.
     */
    private var data: JSONArray? = null
    /**
     * Set once the table has been filled, so later mode switches do not fill it again.
     */
    private var tableLoaded = false

    /**
     * List-mode rows, one per detail record, filled by showData and handed to ContentAdapter.
     */
    private val rows = ArrayList<TableData>()
    private var contentAdapter: ContentAdapter? = null
    private var tableMode = true

    private val pageSize = 30
    private var columnTitle = "序号"

    override fun getLayoutId(): Int {
        return R.layout.activity_zdy_report
    }

    override fun initView() {
        setToolBar("查询结果")
        tableMode = UserPrefs().isZdybbListTable()

        FormStyler().configure(this, st_zdv.config)
        updateViewMode()

        // The extra must be a HashMap of String to String; any other type makes this cast throw.
        presenter.search(intent.getSerializableExtra("map") as HashMap<String, String>)
    }

    private fun updateViewMode(){
        if (tableMode) {
            st_zdv.visibility = View.VISIBLE
            rv_zdy.visibility = View.GONE
        } else {
            st_zdv.visibility = View.GONE
            rv_zdy.visibility = View.VISIBLE
        }
    }

    private fun refreshContent(){
        if(tableMode) {
            if(!tableLoaded){
                val td = com.alrabex.david.form.data.table.TableData.create("明细" , JsonParser.parseJson(data.toString()))
                st_zdv.setTableData(td)
                // Guards against indexing into an empty result.
                if(td.columns.size > 0)
                    td.columns[0].isFirstColumn = true
                tableLoaded = true
            }
        }else{
            // The adapter keeps this same rows list, so it is created only once.
            if (contentAdapter == null) {
                contentAdapter = ContentAdapter(this, rows)
                rv_zdy.layoutManager = LinearLayoutManager(this)
                rv_zdy.isNestedScrollingEnabled = false
                rv_zdy.addItemDecoration(ZdyItemDivider(self, DensityUtil.dp2px(11f)))
                rv_zdy.adapter = contentAdapter
            }
        }

    }

    override fun showData(any: Any) {
        // Serializing through Gson turns whatever the presenter returned into JSON text that can
        // be read as an array; element 0 holds the detail records.
        val jo = JSONArray(Gson().toJson(any))
        //明细
        data = jo.getJSONArray(0)
        val totalData = jo.getJSONArray(1)
        // Cleared first so a new result replaces the old rows. Each record becomes one TableData
        // whose cells pair a key with its value as text, in key iteration order; for example,
        // {"name":"A","qty":2} gives (name, "A") and (qty, "2").
        rows.clear()
        for (i in 0 until data!!.length()) {
            val item = data!!.getJSONObject(i)
            val ite = item.keys()
            val cs = ArrayList<TableCell>()
            while (ite.hasNext()) {
                val k = ite.next()
                cs.add(TableCell(k, item.optString(k)))
            }
            rows.add(TableData(cs))
        }
        refreshContent()
    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }

    override fun loading() {
        CommonDialog.showLoading(self)
    }

    override fun error(errorCode: Int, error_msg: String) {
        showToast(error_msg)
    }

    override fun closeMvp() {
        presenter.detachView()
    }



    private var switchMenuItem: MenuItem? = null
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_switch, menu)
        switchMenuItem = menu?.findItem(R.id.item_switch)
        // The label names the mode a tap switches to, not the current one.
        switchMenuItem?.title = if (tableMode) "列表模式" else "表格模式"
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if(item.itemId == R.id.item_switch){
            // The new mode is stored so the next search opens in it, then the views are swapped
            // and the one now shown is built if needed.
            tableMode = !tableMode
            UserPrefs().setZdybbListTable(tableMode)
            switchMenuItem?.title = if (tableMode) "列表模式" else "表格模式"
            updateViewMode()
            refreshContent()
        }
        return super.onOptionsItemSelected(item)
    }
}
