/*
 * Runs a scanning screen for outbound review: the user picks a route and a vehicle, then scans or
 * types barcodes, and the resulting goods are listed, kept in a local ReviewDao store under the
 * task id gzid, and uploaded as one batch. The activity is the view for ExternalReviewPresenter,
 * so it starts presenter calls and gets answers through the overridden callbacks, parse-style ones
 * on success and show-style ones on failure. On start the route list loads first, and its callback
 * chains the vehicle list load while firstLoad is true. The goods list is shared with the adapter,
 * so each change to it is followed by a notify call.
 */
package com.zalrivik.task_wfsm.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.google.gson.Gson
import com.pdazxing.ScanLauncher
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.InputUtils
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.basics.view.MultipleStatusView
import com.zalrivik.task_wfsm.R
import com.zalrivik.task_wfsm.bean.ChoiceItem
import com.zalrivik.task_wfsm.bean.ReviewGoods
import com.zalrivik.task_wfsm.adapter.GoodsAdapter
import com.zalrivik.task_wfsm.data.ReviewDao
import com.zalrivik.task_wfsm.data.ReviewDataParser
import com.zalrivik.task_wfsm.presenter.ExternalReviewPresenter
import com.zalrivik.task_wfsm.ui.view.ExternalReviewView
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast
import org.json.JSONArray

class ExternalReviewActivity : BaseActivity(), View.OnClickListener, ExternalReviewView {
    /**
     * Created lazily on first use, which is initView's calls, so the view is attached before any
     * request is sent.
     */
    private val presenter: ExternalReviewPresenter by lazy {
        ExternalReviewPresenter().also {
            it.attachView(this)
        }
    }
    /**
     * Opened in initView and closed in onDestroy; the non-null assertions elsewhere rely on
     * initView having run.
     */
    private var reviewModel: ReviewDao? = null
    private var goodsAdapter: GoodsAdapter? = null

    //用于记录要成批上传的数据量
    private var uploadCount = 0

    /**
     * Each choice screen gets its own request code so onActivityResult can tell the results apart.
     */
    private val lineRequestCode = 17
    private val carRequestCode = 19
    private val incompleteRequestCode = 18

    private var lineName = ""
    private var carNo = ""
    private var gzid = ""

    private var userCode = ""
    private val lineList = arrayListOf<ChoiceItem>()
    private val carList = arrayListOf<ChoiceItem>()
    private val goodsList = arrayListOf<ReviewGoods>()
    //用于记录与修改时首次加载线路

    private var firstLoad = true

    /**
     * Sends the current task id, route, vehicle and barcode, so a route or vehicle left unset goes
     * as an empty string; the presenter answers through parseDetail or showHint.
     */
    private fun search(tm: String) {
        presenter.addDetailByScan(gzid, lineName, carNo, tm)
    }

    private fun initScanButton() {

        // Only the icon's visibility matters in the end, because initView later sets this activity
        // as the icon's click listener and replaces the lambda set here.
        if (UserPrefs().isScan) {
            findViewById<ImageView>(R.id.iv_scan).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_scan).setOnClickListener {
                ScanLauncher.startScan(this@ExternalReviewActivity)
            }
        } else {
            findViewById<ImageView>(R.id.iv_scan).visibility = View.GONE
        }
    }
    /**
     * 从后台拉取数据后，再打开选择页面
     */

    private fun openCarChoice() {
        val intent = Intent(this, ReviewChoiceActivity::class.java)
        val bundle = Bundle()
        bundle.putString("title", "选择车辆")
        bundle.putSerializable("list", carList)
        bundle.putInt("style", 1)
        startActivityForResult(intent.putExtras(bundle), carRequestCode)
    }

    private fun openLineChoice() {
        val intent = Intent(this, ReviewChoiceActivity::class.java)
        val bundle = Bundle()
        bundle.putString("title", "选择线路")
        bundle.putSerializable("list", lineList)
        bundle.putInt("style", 0)
        startActivityForResult(intent.putExtras(bundle), lineRequestCode)
    }

    /**
     * Called after presenter.deleteCache succeeds; the row is removed from the local store first,
     * and the list and adapter change only when that delete returns true.
     */
    override fun showResult(position: Int, any: Any) {
        val reviewGoods = goodsList[position]
        if (reviewModel!!.deleteByRdlineAndBqtm(reviewGoods.rdline, reviewGoods.bqtm)) {
            showToast(this, "删除成功")
            goodsList.removeAt(position)
            goodsAdapter?.notifyItemRemoved(position)
        }
    }

    /**
     * A failed route load on first start still goes on to load vehicles, so one failure does not
     * stop the start-up chain.
     */
    override fun showMessage(position: Int, error_msg: String) {
        //说明是第一次加载，顺便加载下个选项
        if (firstLoad) {
            presenter.loadPlateNumber()
        } else {
            showToast(this, "线路信息获取错误：" + error_msg)
        }
    }

    //解析出线路
    override fun parseResult(any: Any) {
        // The response object is turned back into JSON text with Gson, and its first element is
        // taken as the array of route rows.
        val json = JSONArray(Gson().toJson(any))
        val jsonArray = json.getJSONArray(0)
        lineList.clear()
        lineList.addAll(ReviewDataParser().parseRdlineChoices(getSelf(), jsonArray))
        // On first start, vehicles load next; a later refresh, started from onClick when the list
        // was empty, opens the route picker instead.
        if (firstLoad) {
            presenter.loadPlateNumber()
        } else {
            //如果是刷新线路的时候，就把选线路的界面弹出来
            if (lineList.size == 0) {
                showToast(this, "没有线路")
            } else {
                openLineChoice()
            }
        }
    }

    override fun showError(position: Int, error_msg: String) {
        // Shows the error only outside first start and only when no vehicles are cached, and it
        // always ends the first-load phase.
        if (carList.size == 0 && !firstLoad)
            showToast(this, "车辆信息获取错误：" + error_msg)
        firstLoad = false
    }

    override fun parseList(any: Any) {
        val json = JSONArray(Gson().toJson(any))
        val jsonArray = json.getJSONArray(0)
        carList.clear()
        carList.addAll(ReviewDataParser().parseChphChoices(getSelf(), jsonArray))

        // The end of the start-up chain: vehicles are stored but no picker opens.
        if (firstLoad) {
            firstLoad = false
        } else {
            if (carList.size == 0) {
                showToast(this, "没有车辆信息")
            } else {
                openCarChoice()
            }
        }
    }

    override fun showStatus(position: Int, error_msg: String) {
        showToast(this, "任务刷新错误：" + error_msg)
    }

    /**
     * Reads the first object of the first array and shows its mes field as the task summary.
     */
    override fun parseStatus(any: Any) {
        val json = JSONArray(Gson().toJson(any))
        val jsonObject = json.getJSONArray(0).getJSONObject(0)
        findViewById<TextView>(R.id.tv_external_review_hz).text = jsonObject.getString("mes")
        showToast(this, "任务已刷新")
    }

    override fun closeMvp() {
        presenter.detachView()
    }

    /**
     * With an empty list the error replaces the list area, so the screen does not stay blank;
     * otherwise a toast leaves the list visible.
     */
    override fun showHint(position: Int, error_msg: String) {
        if (goodsList.size == 0) {
            findViewById<MultipleStatusView>(R.id.msv)
                .showError("条码添加失败：" + error_msg)
        } else {
            showToast(this, "条码添加失败：" + error_msg)
        }
    }

    /**
     * Rebuilds the whole list from the scan response; the parser also gets gzid and reviewModel,
     * so the local store can change through it.
     */
    override fun parseDetail(any: Any) {
        val json = JSONArray(Gson().toJson(any))
        val jsonArray = json.getJSONArray(0)
        goodsList.clear()
        goodsList.addAll(ReviewDataParser().parseGoods(getSelf(), jsonArray, gzid, reviewModel!!))
        if (goodsList.size > 0) {
            findViewById<MultipleStatusView>(R.id.msv).showContent()
            goodsAdapter?.notifyDataSetChanged()
        } else {
            findViewById<MultipleStatusView>(R.id.msv).showEmptyMessage("没有数据")
        }

        // Refreshes the summary only when userCode is empty or equals y in any case; any other
        // value stops here.
        if (!userCode.equals("y", true) && !userCode.isEmpty())
            return

        presenter.refreshDisplay(gzid, lineName)
    }

    override fun showWarning(position: Int, error_msg: String) {
        showToast(this, "删除出错：" + error_msg)
    }

    /**
     * Runs after a successful upload: local rows for the old gzid are deleted, the list is
     * emptied, and a task id is fetched again so the next scans are stored under it.
     */
    override fun handleData(any: Any) {
        showToast(this, "成功上传\u2000" + uploadCount + "\u2000条数据")
        reviewModel?.deleteByGzid(gzid)
        goodsList.clear()
        goodsAdapter?.notifyDataSetChanged()

        findViewById<MultipleStatusView>(R.id.msv)
            .showEmpty(R.mipmap.no_conditions, "请扫码")
        gzid = ReviewDataParser().getOrCreateGzid()
    }

    override fun error(position: Int, error_msg: String) {
        // no used
    }

    override fun showToast(position: Int, error_msg: String) {
        showToast(this, error_msg)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_external_review
    }

    override fun initView() {
        setToolBar("外复扫码")
        initScanButton()
        findViewById<TextView>(R.id.tv_external_review_xl).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_external_review_cl).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_scan).setOnClickListener(this)
        findViewById<Button>(R.id.btn_search).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_external_review_refresh).setOnClickListener(this)

        // Must come before the lookup below and before any callback that uses reviewModel.
        reviewModel = ReviewDao().open()

        // Cached goods from an unfinished session under the same task id are shown again before
        // any route is chosen.
        gzid = ReviewDataParser().getOrCreateGzid()
        goodsList.addAll(reviewModel!!.findByGzid(gzid))
        if (goodsList.size == 0) {
            findViewById<MultipleStatusView>(R.id.msv)
                .showEmpty(R.mipmap.no_conditions, "请选择线路")
        }

        val userPrefs = UserPrefs()
        userCode = userPrefs.isWfhSx
        goodsAdapter = GoodsAdapter(getSelf(), goodsList)
        // Item events from the adapter: type 1002 opens the details screen for that row, and type
        // 1001 asks the presenter to delete that barcode under the current task and route.
        goodsAdapter?.setItemListener { bean, position, type ->

            if (type == 1002) {
                val intent = Bundle()
                intent.putSerializable("bean", bean)
                startActivity(Intent(this, ExternalReviewDetailsActivity::class.java).putExtras(intent))
            }
            if (type == 1001)
                presenter.deleteCache(gzid, lineName, bean.bqtm, position)
        }

        findViewById<RecyclerView>(R.id.recycleview).layoutManager = LinearLayoutManager(getSelf())
        findViewById<RecyclerView>(R.id.recycleview).addItemDecoration(DividerItemDecoration(getSelf(), DividerItemDecoration.VERTICAL))
        findViewById<RecyclerView>(R.id.recycleview).adapter = goodsAdapter
        //搜索框
        InputUtils.setOnDoneListener(findViewById(R.id.ed_search), object : InputUtils.ActionCallback {
            override fun onAction() {
                search(findViewById<EditText>(R.id.ed_search).text.toString())
                findViewById<EditText>(R.id.ed_search).setText("")
            }
        })
        // Starts the first-load chain that goes on through parseResult or showMessage.
        presenter.loadReviewRoute()
    }

    override fun loading() {
        CommonDialog.showLoading(getSelf())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returning without data, such as a cancelled picker, leaves all state as it is.
        if (data == null) return
        when (requestCode) {
            carRequestCode -> {
                carNo = data.getStringExtra("name")!!
                findViewById<TextView>(R.id.tv_external_review_cl).text = "车辆：$carNo"
            }
            lineRequestCode -> {
                // Choosing a route reloads goods by gzid only, so rows scanned before the change
                // stay listed.
                lineName = data.getStringExtra("name")!!
                findViewById<TextView>(R.id.tv_external_review_xl).text = "线路：$lineName"
                goodsList.clear()
                goodsList.addAll(reviewModel!!.findByGzid(gzid))
                if (goodsList.size > 0) {
                    findViewById<MultipleStatusView>(R.id.msv).showContent()
                    goodsAdapter?.notifyDataSetChanged()
                } else
                    findViewById<MultipleStatusView>(R.id.msv).showEmpty(R.mipmap.no_conditions, "请扫码")
            }
            incompleteRequestCode -> {
                val tm = data.getStringExtra("tm")!!
                search(tm)
            }
            // Results arriving with request code 110 carry the text under result, which is trimmed
            // and then searched.
            110 -> {
                val result = data.getStringExtra("result")!!.trim()
                search(result)
            }
        }
    }


    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_external_review_xl -> {
                // An empty list means the earlier load failed or found nothing, so it is requested
                // again and the picker opens from parseResult.
                if (lineList.size == 0)
                    presenter.loadReviewRoute()
                else
                    openLineChoice()
            }
            R.id.tv_external_review_cl -> {
                if (carList.size == 0)
                    presenter.loadPlateNumber()
                else
                    openCarChoice()
            }
            R.id.iv_scan -> ScanLauncher.startScan(getSelf())
            R.id.btn_search -> search(findViewById<EditText>(R.id.ed_search).text.toString())
            R.id.tv_external_review_refresh -> {
                // The summary refresh needs a route, so nothing is sent until one is chosen.
                if (lineName.isEmpty()) {
                    showToast(this, "未选择线路")
                    return
                }
                presenter.refreshDisplay(gzid, lineName)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_extrnal_review, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        reviewModel?.close()
    }

    /**
     * Returns true for every item, including ones not matched here.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            R.id.item_history -> {
                // The unfinished-task screen gets the route and task id, and a barcode picked
                // there comes back through incompleteRequestCode to search.
                if (lineName.isEmpty()) {
                    showToast(this, "选择流程之后才能查看未完成任务")
                    return true
                }
                startActivityForResult(
                    Intent(this, ERIncompleteTasksActivity::class.java)
                        .putExtra("line", lineName).putExtra("gzid", gzid)
                    , incompleteRequestCode
                )
            }
            R.id.item_updata -> {
                // The count is read from the local store, not from goodsList, and no upload is
                // sent when it is zero.
                uploadCount = reviewModel!!.countByGzid(gzid)
                if (uploadCount > 0)
                    presenter.upload(gzid)
                else
                    showToast(this, "没有数据可以上传")
            }
        }
        return true
    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }
}
