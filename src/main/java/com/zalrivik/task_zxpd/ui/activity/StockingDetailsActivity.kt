/*
 * Shows one stock-count row passed in through the intent, takes the actually counted quantity from
 * the user, sends it through StockingEntryPresenter and hands the new quantity back to the calling
 * screen.
 * initView unpacks the row and rebuilds a fixed-order detail list by looking up each column title
 * through TableColumnConfig with the saved sort setting. Both the keyboard's done action and the
 * submit button lead to onComplete. The presenter answers through showData, where the returned
 * count mode decides the new quantity. successfully then returns result 101 with position, num and
 * zmnum and closes the screen.
 */
package com.zalrivik.task_zxpd.ui.activity

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.InputType
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.google.gson.Gson
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.FieldChecker
import com.zalrivik.basics.utils.InputUtils
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.basics.utils.table.TableColumnConfig
import com.zalrivik.task_zxpd.R
import com.zalrivik.task_zxpd.adapter.DetailsAdapter
import com.zalrivik.task_zxpd.presenter.StockingEntryPresenter
import com.zalrivik.task_zxpd.popup.TableColumns
import com.zalrivik.task_zxpd.ui.view.DataView
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.locktableview.LockItem
import com.zalrivik.ui.toast.showToast
import com.zalrivik.ui.util.DecimalMath
import com.zalrivik.ui.util.Feedback
import org.json.JSONArray
import org.json.JSONObject

class StockingDetailsActivity : BaseActivity(), DataView {
    private var isShop: Boolean = false
    private var position = 0
    private lateinit var detailAdapter: DetailsAdapter
    private lateinit var tableColumnConfig: TableColumnConfig
    private var configInfo: JSONObject? = null
    /**
     * Created and attached on first use, which is the first confirmQuantity call; closeMvp
     * detaches it.
     */
    private val presenter by lazy { StockingEntryPresenter().apply { attachView(this@StockingDetailsActivity) } }
    private var list: ArrayList<LockItem> = ArrayList()
    private var detailList = ArrayList<LockItem>()
    private var id: String = ""
    private var name: String = ""
    private var maxCount: String = ""
    private var auditQuantity: String = ""
    private var sortChar: String = ""

    override fun getLayoutId(): Int = R.layout.activity_stocking_details

    override fun initView() {
        setToolBar("盘点")
        isShop = UserPrefs().isShop
        tableColumnConfig = TableColumnConfig()
        // the order of the shelf screen's columns, which leaves 账面数量 out in shop mode
        sortChar = tableColumnConfig.getListToLockChar(TableColumns().getColumns(isShop))
        with(intent.extras!!) {
            val lockEntity: LockItem = getSerializable("list") as LockItem
            position = getInt("position")
            id = lockEntity.id
            maxCount = lockEntity.zmnum
            // Read straight from the incoming row's raw cells (index 8 in shop mode, 9 otherwise),
            // not through the column lookup that configLockItem uses.
            name = if (isShop) lockEntity.lockEntity[8].name else lockEntity.lockEntity[9].name
            list = lockEntity.lockEntity
        }
        detailList = ArrayList()
        // Must run after list and sortChar are set, because configLockItem reads both.
        initDetailList()
        detailAdapter = DetailsAdapter(this, detailList)
        with(findViewById<RecyclerView>(R.id.recycleview)) {
            layoutManager = LinearLayoutManager(this@StockingDetailsActivity)
            isNestedScrollingEnabled = false
            adapter = detailAdapter
        }
        with(findViewById<EditText>(R.id.edSpnum)) {
            fieldConfig()
            InputUtils.setOnDoneListener(this, object : InputUtils.ActionCallback {
                override fun onAction() {
                    onComplete()
                }
            })
        }

        findViewById<Button>(R.id.btnSubmit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                onComplete()
            }
        })
    }

    /**
     * 提交实盘数量
     */
    private fun onComplete() {
        Feedback.playSound(this)//提示音
        with(findViewById<EditText>(R.id.edSpnum)) {
            // An empty entry ends here with no message, but the sound has already played.
            if (text.toString().length == 0) return
            val location: String
            val batch: String
            // The indices follow initDetailList's order: in shop mode 货位 is at 8 and 批次 at 9. The
            // non-shop list inserts 账面数量 at 3, which moves them to 9 and 10.
            if (isShop) {
                location = detailList[8].name
                batch = detailList[9].name
            } else {
                location = detailList[9].name
                batch = detailList[10].name
            }
            presenter.confirmQuantity(this@StockingDetailsActivity.id, name, location, batch,
                text.toString())
        }
    }

    private fun initDetailList() {
        if (isShop) {
            configLockItem("架位号").let {
                detailList.add(it)
            }
            configLockItem("批号").let {
                detailList.add(it)
            }
            configLockItem("商品名称").let {
                detailList.add(it)
            }
            configLockItem("实盘数量").let {
                detailList.add(it)
            }
            configLockItem("生产厂家").let {
                detailList.add(it)
            }
            configLockItem("单位").let {
                detailList.add(it)
            }
            configLockItem("大包装").let {
                detailList.add(it)
            }
            configLockItem("批准文号").let {
                detailList.add(it)
            }
            configLockItem("货位").let {
                detailList.add(it)
            }
            configLockItem("批次").let {
                detailList.add(it)
            }
            configLockItem("整货件数").let {
                detailList.add(it)
            }
            // In shop mode 实盘数量 is at index 3, and maxCount keeps the zmnum value from the intent.
            auditQuantity = detailList[3].name
        } else {
            configLockItem("架位号").let {
                detailList.add(it)
            }
            configLockItem("批号").let {
                detailList.add(it)
            }
            configLockItem("商品名称").let {
                detailList.add(it)
            }
            configLockItem("账面数量").let {
                detailList.add(it)
            }
            configLockItem("实盘数量").let {
                detailList.add(it)
            }
            configLockItem("生产厂家").let {
                detailList.add(it)
            }
            configLockItem("单位").let {
                detailList.add(it)
            }
            configLockItem("大包装").let {
                detailList.add(it)
            }
            configLockItem("批准文号").let {
                detailList.add(it)
            }
            configLockItem("货位").let {
                detailList.add(it)
            }
            configLockItem("批次").let {
                detailList.add(it)
            }
            configLockItem("整货件数").let {
                detailList.add(it)
            }
            // In non-shop mode maxCount is replaced by 账面数量 at index 3, and 实盘数量 sits at index 4.
            maxCount = detailList[3].name
            auditQuantity = detailList[4].name
        }
    }


    private fun EditText.fieldConfig() {
        // The phone input class brings up a digit keypad. The field gets focus and the keyboard
        // opens as soon as the screen is built.
        this.inputType = InputType.TYPE_CLASS_PHONE
        isFocusable = true
        isFocusableInTouchMode = true
        requestFocus()
        InputUtils.showKeyboard(this@StockingDetailsActivity, this)
    }

    /**
     * Maps a column title to a cell index through getPosition with the saved sort setting. It then
     * copies that cell's name into a new entity keyed by the title. An index outside list throws.
     */
    private fun configLockItem(verb: String): LockItem {
        return list[tableColumnConfig.getPosition(sortChar, verb)].run {
            LockItem().also { i ->
                i.key = verb
                i.name = this.name
            }
        }
    }

    override fun closeMvp() {
        presenter.detachView()
        InputUtils.hideKeyboard(this, findViewById(R.id.edSpnum))
    }

    /**
     * Takes the first object of the first array in the response. If anything throws, number stays
     * 0 and a toast is shown. The finally block always calls successfully, which only finishes the
     * screen when configInfo holds "pd_tyle".
     */
    override fun showData(data: Any) {
        var number = 0f
        try {
            configInfo = JSONArray(Gson().toJson(data)).getJSONArray(0).getJSONObject(0)
            number = calculationMethod()
        } catch (e: Exception) {
            showToast(this, "数据解析失败")
            Log.e("Ok", Log.getStackTraceString(e))
            configInfo = null
        } finally {
            successfully(number)
        }

    }

    /**
     * 根据盘点模式计算新的库存
     */
    private fun calculationMethod(): Float {
        // When checkField reports on the pd_tyle field, the result is 0 and the mode is never
        // read.
        if (FieldChecker().checkField(this, configInfo!!, "pd_tyle")) return 0f
        val pdMode = configInfo!!.getString("pd_tyle")
        // With auditQuantity "5" and an entry of "3", 累加 combines them through
        // DecimalMath.addStrings, while 覆盖 returns 3. Any other mode shows a toast and gives 0.
        return when (pdMode) {
            "累加" -> {
                val total = findViewById<EditText>(R.id.edSpnum)
                DecimalMath.addStrings(auditQuantity, total.text.toString())
            }
            "覆盖" -> {
                val total = findViewById<EditText>(R.id.edSpnum)
                // A non-numeric entry throws NumberFormatException here, and that exception is
                // caught in showData.
                total.text.toString().toFloat()
            }
            else -> {
                showToast(this, "盘点模式请设置：累加、覆盖")
                0f
            }
        }
    }

    private fun successfully(number: Float = 0f) {
        if (configInfo?.has("pd_tyle") == true) {
            showToast(this, "盘点成功")
            // position tells the caller which row to update; num is the quantity worked out in
            // calculationMethod.
            Intent().putExtra("position", position)
                .putExtra("num", number).let {
                    // maxCount must parse as a number, or toFloat throws before the result is set.
                    // The caller receives result code 101.
                    setResult(101, it.putExtra("zmnum", maxCount.toFloat()))
                    finish()
                }
        }
    }

    /**
     * Server or request errors only show their message, and the screen stays open.
     */
    override fun error(errorCode: Int, error_msg: String) {
        showToast(this, error_msg)
    }

    override fun loading() {
        // Shown while the presenter request runs and closed again in stopLoad.
        CommonDialog.showLoading(this)
    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }
}
