/*
 * Shows a single putaway line, identified by document number and serial, and lets the operator
 * adjust its quantity, collect shelf position numbers, dispatch AGV robots, suspend the line or
 * save it. The detail comes either from the local AgvDao cache or from the presenter, whose reply
 * arrives in onChanged; showDetail then fills the screen. The single djDetail object is shared
 * state: the text watchers write into it, the screen reads from it, and the save and suspend
 * actions send or store it. Presenter calls answer through the IndexedJsonReplyHandler callbacks,
 * with onLoadedAt switching on a numeric code. closeMvp releases both the presenter and the DAO.
 */
package com.zalrivik.task_agv.ui.activity.rk.v3

import android.content.Intent
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View

import com.google.gson.Gson
import com.pdazxing.ScanLauncher
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.EventMessage
import com.zalrivik.basics.utils.InputUtils
import com.zalrivik.basics.utils.NetworkUtils
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.task_agv.R
import com.zalrivik.task_agv.adapter.JwhAdapter
import com.zalrivik.task_agv.adapter.ZhxAgvAdapter
import com.zalrivik.task_agv.database.AgvDao
import com.zalrivik.task_agv.database.AgvDjData
import com.zalrivik.task_agv.model.AgvTaskRequest
import com.zalrivik.task_agv.model.GoodsDetail
import com.zalrivik.task_agv.presenter.AgvTaskPresenter5
import com.zalrivik.task_agv.ui.callback.IndexedJsonReplyHandler
import com.zalrivik.task_agv.ui.activity.rk.v2.SelectZhSjjwhActivity
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast
import com.zalrivik.ui.util.DecimalMath

import kotlinx.android.synthetic.main.activity_robot_mx_v3.*

import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject

class RobotMxActivity : BaseActivity(), View.OnClickListener, IndexedJsonReplyHandler {


    /**
     * The presenter is created lazily and attaches this activity as its view on first use;
     * closeMvp detaches it again.
     */
    private val presenter by lazy {
        AgvTaskPresenter5().apply { this.attachView(this@RobotMxActivity) }
    }
    /**
     * This is the line being shelved. It stays null until it is loaded from the cache or from
     * onChanged, so every action guards on it or dereferences it only after loading.
     */
    private var djDetail: GoodsDetail? = null
    /**
     * The DAO is opened in initView and closed in closeMvp; every `!!` use of it assumes initView
     * has already run.
     */
    private var dataRepository: AgvDao? = null
    private var agvAdapter: ZhxAgvAdapter? = null
    /**
     * Holds the index of the AGV row the operator confirmed in the list; onLoadedAt code 3 uses it
     * to pick the entry to delete.
     */
    private var agvPosition: Int = 0
    private var jwhAdapter: JwhAdapter? = null

    /**
     * Holds the request built from the position-selection result and sent by notifyAgvTask;
     * onLoadedAt code 2 completes and stores this same object, so it must be set before that reply
     * arrives.
     */
    private var agvTask: AgvTaskRequest? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_robot_mx_v3
    }


    private var ignoreTextChange = true
    private var agvList = ArrayList<AgvTaskRequest>()
    private var jwhList = ArrayList<GoodsDetail>()

    /**
     * Caches djDetail.shl so that addJwhItem can give it to the first shelf position added.
     */
    private var shlText = ""

    private var remark = ""

    override fun initView() {
        setToolBar("任务明细")
        dataRepository = AgvDao().open()
        tv_gq.setOnClickListener(this)
        btn_l.setOnClickListener(this)
        btn_zk.setOnClickListener(this)
        tv_save.setOnClickListener(this)
        tv_shl_xg.setOnClickListener(this)
        tv_js_xg.setOnClickListener(this)
        val djbh = intent.getStringExtra("djbh")
        val djsn = intent.getStringExtra("djsn")
        remark = intent.getStringExtra("rwmb")
        // When this preference is set, the piece-count row and the quantity-edit button are shown;
        // otherwise they keep their layout visibility.
        val jqrsj = UserPrefs().isAgvJqrsjXgsl()
        if (jqrsj) {
            ll_js.visibility = View.VISIBLE
            tv_shl_xg.visibility = View.VISIBLE
        }
        // A line that was suspended earlier is restored from the local record. Only when no record
        // exists is the detail fetched from the server, and the screen is filled later in
        // onChanged.
        djDetail = dataRepository!!.findGqdd(djbh, djsn)
        if (djDetail == null) {
            presenter.fetchOnShelfTaskDetail(djbh, djsn)
        } else {
            djDetail?.tp = intent.getStringExtra("tph")
            showDetail()
        }


        et_shl.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            // Writes every edit straight into the detail, so saving and suspending always use what
            // is shown in the field.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                djDetail?.shl = s.toString()
            }
        })
        et_js.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            // Pieces times the spec gives the quantity. For example, typing 3 with gg 12 stores
            // the product 36 in shl, while empty or non-numeric input stores "0". The finally
            // block always mirrors shl into et_shl, which fires et_shl's own watcher and writes
            // the same text back into the detail.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // 件数乘以规格得到数量，并回显到数量输入框
                try {
                    val js = s.toString().toFloat()
                    djDetail?.shl = DecimalMath.multiply(js, djDetail!!.gg)
                } catch (e: NumberFormatException) {
                    djDetail?.shl = "0"
                } finally {
                    ignoreTextChange = false
                    et_shl.setText(djDetail?.shl)
                }
            }
        })
        iv_scan.setOnClickListener(this)
        // The scan icon appears only when the scan preference is on.
        val sfsm = UserPrefs().isScan()
        iv_scan.visibility = if (sfsm) View.VISIBLE else View.GONE

        //设置搜索框被回车
        InputUtils.setOnDoneListener(ed_jwh, object : InputUtils.ActionCallback {
            override fun onAction() {
                addJwhItem()
            }
        })

        jwhAdapter = JwhAdapter(this, jwhList)
        rv_jwh.layoutManager = GridLayoutManager(this, 2)
        rv_jwh.adapter = jwhAdapter
        // Loads the AGV tasks already stored locally under an empty task id, so dispatched robots
        // still appear after the screen is reopened.
        agvList.addAll(dataRepository!!.loadAgvByRwId(""))
        agvAdapter = ZhxAgvAdapter(this, agvList)
        // Tapping an AGV row asks for confirmation. Only the confirm button (c == 1) records the
        // row index and re-sends that robot's task with its own jwh and cross-floor flag.
        agvAdapter!!.setItemListener { _, position, _ ->
            CommonDialog.showConfirmDialog(
                this@RobotMxActivity,
                "派遣该机器人",
                "是否需要机器人马上执行任务",
                "取消",
                "执行"
            ) { c, _ ->
                if (c == 1) {
                    agvPosition = position as Int
                    presenter.notifyAgvTaskWithJwh(
                        agvList[agvPosition],
                        AgvDjData.FJTBH,
                        agvList[agvPosition].jwh,
                        AgvDjData.DJBH,
                        "1",
                        remark,
                        agvList[agvPosition].iskuaceng
                    )
                }
            }
        }
        rv_agv.layoutManager = LinearLayoutManager(this)
        rv_agv.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        rv_agv.adapter = agvAdapter
        // The AGV list starts collapsed; btn_zk toggles it.
        hideAgvList()
    }

    private fun showDetail() {
        // A null detail only triggers a toast, and the screen is left unfilled.
        if (djDetail == null) return showToast("数据为空，无法这正常显示")
        tv_jhdjbh.text = djDetail?.jhdjbh
        tv_sn.text = djDetail?.djsn
        tv_spmch.text = djDetail?.spmch
        tv_spbh.text = djDetail?.spbh
        tv_dwmch.text = djDetail?.dwmch
        tv_bzhshl.text = djDetail?.bzhshl
        tv_ph.text = djDetail?.ph
        tv_jwh.text = djDetail?.jwh
        // The boolean dzjg is shown as yes or no text.
        tv_dzjg.text = if (djDetail!!.isDzjg) "是" else "否"
        et_shl.setText(djDetail?.shl)
        tv_ydshl.text = djDetail?.ydshl
        tv_yshjshl.text = djDetail?.yshjshl
        tv_gg.text = djDetail?.gg.toString()
        tv_dw.text = djDetail?.dw
        // The shelf position list is rebuilt from all locally stored positions, replacing whatever
        // was listed before.
        jwhList.clear()
        jwhList.addAll(dataRepository!!.loadAllJwh())
        jwhAdapter?.notifyDataSetChanged()

        syncShlFromDetail()
    }

    /**
     * Called before the first shelf position is added, so that position takes the latest quantity
     * rather than the value captured at load time.
     */
    private fun syncShlFromDetail() {
        if (djDetail == null) return showToast("数据为空，无法这正常显示")
        shlText = djDetail!!.shl
    }

    private fun showAgvList() {
        // The count shown is the in-memory agvList size, which includes tasks added by onLoadedAt
        // code 2.
        tv_agv_remake.text = "共有AGV\u2000" + agvList.size + "\u2000个"
        rv_agv.visibility = View.VISIBLE
        // The arrow icon is rotated to show the list's state: -90° when expanded, 90° when
        // collapsed.
        iv_zk.rotation = -90f
        tv_zk.text = "收起"
        agvAdapter?.notifyDataSetChanged()
    }

    private fun hideAgvList() {
        rv_agv.visibility = View.GONE
        iv_zk.rotation = 90f
        tv_zk.text = "展开"
    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }

    /**
     * Code 2 stores the returned reqCode and taskCode on the pending agvTask, saves it locally and
     * appends it to the list. Code 3 removes the AGV at agvPosition from both the DAO and the
     * list. Code 4 marks the line shelved and closes the screen.
     */
    override fun onLoadedAt(code: Int, result: Any) {
        when (code) {
            2 -> {
                val obj = JSONObject(Gson().toJson(result))
                agvTask!!.reqCode = obj.optString("reqCode")
                agvTask!!.taskCode = obj.optString("taskCode")
                dataRepository?.insertAgv(agvTask!!, "", "")
                agvList.add(agvTask!!)
                showAgvList()
            }

            3 -> {
                showToast("已返回")
                dataRepository?.deleteByJwh(agvList[agvPosition].jwh)
                agvList.removeAt(agvPosition)
                agvAdapter?.notifyDataSetChanged()
            }

            4 -> {
                tv_save.isEnabled = false
                tv_save.text = "已上架"
                et_shl.isFocusable = false
                showToast("上架成功")
                // The suspended record and its shelf positions are removed so that reopening this
                // line does not restore stale local data.
                dataRepository?.deleteGqdd(djDetail!!.jhdjbh, djDetail!!.djsn)
                dataRepository?.deleteJwh(djDetail!!.jhdjbh, djDetail!!.djsn)
                // The counts are handed back to the caller under RESULT_CANCELED as well, so the
                // caller has to read the extras rather than check the result code.
                setResult(
                    RESULT_CANCELED,
                    Intent().putExtra("ydshl", tv_ydshl.text.toString())
                        .putExtra("yshjshl", tv_yshjshl.text.toString())
                )
                finish()
            }
        }
    }

    /**
     * Shows the "ts" message of the first reply element and closes. Unlike the other exits, it
     * reports the edited quantity as yshjshl. An empty reply array throws from getJSONObject(0).
     */
    override fun onLoaded(result: Any) {
        val ja = JSONArray(Gson().toJson(result))
        val succ = ja.getJSONObject(0).getString("ts")
        showToast(succ)
        setResult(
            RESULT_CANCELED,
            Intent().putExtra("ydshl", tv_ydshl.text.toString())
                .putExtra("yshjshl", et_shl.text.toString())
        )
        finish()
    }

    /**
     * Marks the line as shelved and shows the reply's message, but keeps the screen open, unlike
     * onLoadedAt code 4.
     */
    override fun onSaved(result: Any) {
        tv_save.isEnabled = false
        tv_save.text = "已上架"
        et_shl.isFocusable = false

        val ja = JSONArray(Gson().toJson(result))
        val succ = ja.getJSONObject(0).getString("ts")
        showToast(succ)
    }


    /**
     * Builds a fresh detail from the first reply element; an empty reply leaves the screen
     * untouched. Missing baozhshl becomes "0", and missing optional fields become empty strings.
     */
    override fun onChanged(result: Any) {
        val ja = JSONArray(Gson().toJson(result))
        if (ja.length() > 0) {
            val jo = ja.getJSONObject(0)

            djDetail = GoodsDetail()
            djDetail?.jhdjbh = jo.optString("jhdjbh")
            djDetail?.djsn = jo.optString("dj_sn")
            djDetail?.spmch = jo.optString("spmch")
            djDetail?.spbh = jo.optString("spbh")
            djDetail?.dwmch = jo.optString("dwmch")

            djDetail?.bzhshl = jo.optString("baozhshl", "0")
            djDetail?.ph = jo.optString("pihao")
            djDetail?.jwh = jo.optString("jwh")
            djDetail?.isDzjg = jo.optString("is_dzjg").equals("Y", true)
            djDetail?.shl = jo.optString("shl")
            djDetail?.ydshl = if (jo.has("ydshl")) jo.optString("ydshl") else ""
            djDetail?.yshjshl = if (jo.has("yshjshl")) jo.optString("yshjshl") else ""
            // gg falls back to the package quantity when jlgg is absent. For example, with
            // baozhshl "12" and no jlgg, gg is 12f. A non-numeric value makes toFloat throw
            // NumberFormatException.
            djDetail?.gg = (if (jo.has("jlgg")) jo.optString("jlgg") else djDetail!!.bzhshl).toFloat()
            djDetail?.dw = if (jo.has("dw")) jo.optString("dw") else ""
            djDetail?.tp = intent.getStringExtra("tph")

            showDetail()
        }
    }

    override fun error(code: Int, msg: String) {
        showToast(msg)
    }

    override fun loading() {
        CommonDialog.showLoading(this@RobotMxActivity)
    }

    override fun onFailed(code: Int, msg: String) {
        showToast(msg)

    }

    /**
     * Detaches the presenter and closes the DAO opened in initView.
     */
    override fun closeMvp() {
        presenter.detachView()
        dataRepository?.close()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_scan -> {
                ScanLauncher.start(this@RobotMxActivity)
            }

            // Making the field focusable and selecting all of its text lets the operator overwrite
            // the value in one go; the same applies to the quantity field below.
            R.id.tv_js_xg -> {
                et_js.isFocusable = true
                et_js.requestFocus()
                InputUtils.showKeyboard(this, et_js)
                et_js.selectAll()
            }

            R.id.tv_shl_xg -> {
                et_shl.isFocusable = true
                et_shl.requestFocus()
                InputUtils.showKeyboard(this, et_shl)
                et_shl.selectAll()
            }

            // Suspending stores the current detail locally, notifies other screens through
            // EventBus, and closes. Opening the same line later restores it through findGqdd in
            // initView.
            R.id.tv_gq -> {
                if (djDetail == null) return
                dataRepository?.insertGqdd(djDetail!!)
                showToast("已挂起")
                EventBus.getDefault().post(EventMessage.of(EventMessage.TASK_SUSPENDED))
                finish()
            }

            // Opens position selection only when the network is available; its reply comes back
            // under request code 11.
            R.id.btn_l -> {
                if (NetworkUtils.isAvailable()) {
                    startActivityForResult(
                        Intent(this@RobotMxActivity, SelectZhSjjwhActivity::class.java)
                            .putExtra("djbh", AgvDjData.DJBH)
                            .putExtra("jhdjbh", AgvDjData.JHDJBH), 11
                    )
                }
            }

            R.id.btn_zk -> {
                if (rv_agv.visibility == View.GONE) {
                    showAgvList()
                } else {
                    hideAgvList()
                }
            }

            R.id.tv_save -> {
                if (djDetail == null) return
                ed_jwh.requestFocus()
                ed_jwh.isFocusable = true
                var jwh = ""
                // Every listed shelf position needs a quantity. The first one with an empty shl
                // stops the save and names that position in a toast.
                for (i in jwhList.indices) {
                    if (jwhList[i].shl.isEmpty()) return showToast("架位号：${jwhList[i].jwh}的数量未输入")
                    jwh += jwhList[i].jwh + "|" + jwhList[i].shl + ","
                }
                jwh = if (jwh.isNotEmpty()) jwh.substring(0, jwh.length - 1) else ""
                // The detail, its shelf positions and the FJTBH value are sent together; the reply
                // comes back through onSaved or onLoadedAt.
                presenter.saveShelfTasks(djDetail!!, jwhList, AgvDjData.FJTBH)
            }

        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            11 -> {
                // Turns the selected positions into a new AgvTaskRequest with empty reqCode and
                // taskCode, then sends it. The codes are filled in later by onLoadedAt code 2.
                if (data != null) {
                    val hjw = data.getStringExtra("hjw")
                    val jwh = data.getStringExtra("jwh")
                    val hw = data.getStringExtra("hw")
                    val agvHw = data.getStringExtra("agvhw")
                    val zdjMode = data.getStringExtra("returnPodStrategy")
                    val iskuaceng = data.getStringExtra("iskuaceng")
                    agvTask = AgvTaskRequest(
                        hjw,
                        jwh,
                        hw, agvHw,
                        "",
                        "",
                        zdjMode,
                        false,
                        0f,
                        AgvDjData.FJTBH,
                        iskuaceng
                    )
                    presenter.notifyAgvTask(agvTask!!, AgvDjData.FJTBH, AgvDjData.DJBH, "1", remark, iskuaceng)
                }

            }

        }

        // A result under request code 110 is put into the position field and added as if it had
        // been typed.
        if (ScanLauncher.REQUEST_CODE == requestCode && data != null) {
            ed_jwh.setText(data.getStringExtra("result"))
            addJwhItem()
        }
    }


    /**
     * Leaving through the home button reports the counts. If the line was already shelved (save
     * disabled), the entered quantity is added to the shelved amount; for example, "5" plus "3"
     * reports 8. Otherwise the shelved amount is returned unchanged.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            if (tv_save.isEnabled)
                setResult(
                    RESULT_CANCELED,
                    Intent()
                        .putExtra("ydshl", tv_ydshl.text.toString())
                        .putExtra("yshjshl", tv_yshjshl.text.toString())
                )
            else
                setResult(
                    RESULT_CANCELED,
                    Intent()
                        .putExtra("ydshl", tv_ydshl.text.toString())
                        .putExtra(
                            "yshjshl",
                            DecimalMath.addStrings(tv_yshjshl.text.toString(), et_shl.text.toString()).toString()
                        )
                )
            finish()
        }
        return true
    }

    /**
     * Adds the typed shelf position to the list; empty input is ignored.
     */
    private fun addJwhItem() {
        var jwh = GoodsDetail()
        jwh.jwh = ed_jwh.text.toString()
        if (jwh.jwh.length == 0) return
        // Only the first position gets the line's quantity by default. Later positions start
        // empty, so saving forces the operator to fill them in.
        jwh.shl = if (jwhList.size == 0) {
            syncShlFromDetail()
            shlText
        } else ""
        // A duplicate is never added twice. Instead the operator may delete the existing entry,
        // which is removed by the index captured when the dialog opened.
        for (i in jwhList.indices) {
            if (jwh.jwh == jwhList[i].jwh) {
                CommonDialog.showConfirmDialog(
                    this,
                    "架位号重复",
                    "是否删除",
                    "取消",
                    "删除"
                ) { c, msg ->
                    if (c == 1) {
                        jwhList.removeAt(i)
                        jwhAdapter?.notifyDataSetChanged()
                        ed_jwh.isFocusable = true
                        ed_jwh.requestFocus()
                        ed_jwh.setText("")
                    }
                }
                return
            }
        }
        // New positions are inserted at the top, so the latest entry is shown first.
        jwhList.add(0, jwh)
        jwhAdapter?.notifyDataSetChanged()
        ed_jwh.isFocusable = true
        ed_jwh.requestFocus()
        // The field is cleared and keeps focus so the next position can be typed or scanned
        // straight away.
        ed_jwh.setText("")
        ed_jwh.performClick()
    }

}
