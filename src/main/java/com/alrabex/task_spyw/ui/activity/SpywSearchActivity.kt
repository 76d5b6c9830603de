/*
 * Shows the stock lines returned for one search as a table and opens a detail screen for whichever
 * line the user picks. initView reads six search values from the launching intent, builds the
 * table with a click handler, and asks the presenter for data. The presenter answers through
 * onStatusChanged. If exactly one line comes back, its detail screen opens at once and this screen
 * closes. Otherwise a header row is built from the saved column order, and one row per record
 * follows in that same order. The click handler uses that order again to read the cells back by
 * column name.
 */
package com.alrabex.task_spyw.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.google.gson.Gson
import com.alrabex.task_spyw.R
import com.alrabex.task_spyw.api.AppServices
import com.alrabex.task_spyw.model.InventoryRecord
import com.alrabex.task_spyw.presenter.InterfaceDataPresenter
import com.alrabex.task_spyw.ui.listener.SpywStatusListener
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.net.MObjHelper
import com.zalrivik.basics.utils.FieldChecker
import com.zalrivik.basics.utils.TableBuilder
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.basics.utils.column.TableColumnConfig
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.locktableview.LockItem
import com.zalrivik.ui.locktableview.LockTableView
import com.zalrivik.ui.toast.showToast
import com.zalrivik.ui.util.Feedback
import org.json.JSONArray
import org.json.JSONObject

class SpywSearchActivity : BaseActivity(), SpywStatusListener {
    /**
     * Created lazily and attached to this view on first access, which happens at the
     * readInterfaceData call at the end of initView; closeMvp detaches it.
     */
    private val presenter by lazy { InterfaceDataPresenter().apply { attachView(this@SpywSearchActivity) } }
    private var adapter: LockTableView? = null
    /**
     * Row 0 is always the header added by loadData and data rows follow. The click handler reads
     * from this list by row, and onStatusChanged clears and refills it.
     */
    private val dataList: ArrayList<LockItem> = arrayListOf()
    override fun getLayoutId(): Int {
        return R.layout.activity_spyw_search
    }
    /**
     * These six hold the launching intent's extras (TM, MC, CD, PW, PH, HW) and are passed
     * unchanged to the presenter's query.
     */
    private var tm = ""
    private var mc = ""
    private var cd = ""
    private var pw = ""
    private var ph = ""
    private var hw = ""
    override fun initView() {
        setToolBar("移库单据")
        val intent = getIntent()
        // Each extra is forced non-null with !!, so the launching screen must supply all six keys
        // or initView throws before the table is built.
        tm = intent.getStringExtra("TM")!!
        mc = intent.getStringExtra("MC")!!
        cd = intent.getStringExtra("CD")!!
        pw = intent.getStringExtra("PW")!!
        ph = intent.getStringExtra("PH")!!
        hw = intent.getStringExtra("HW")!!
        // Must be assigned before loadData or any cell click, since both look up column positions
        // through it.
        settingNum = TableColumnConfig()
        val tableBuilder = TableBuilder()

        adapter = tableBuilder.build(
            findViewById(R.id.contentView),
            dataList,
            object : LockTableView.OnCellClickListener {
                override fun onCellClick(v: View?, row: Int) {
                    Feedback.playSound(this@SpywSearchActivity)
                    spywSpEntity = InventoryRecord()
                    // Cells are fetched by column name through the saved order, not by fixed
                    // index, so a user-reordered table still maps each value to the right field.
                    spywSpEntity.jwh =
                        dataList[row].lockEntity[settingNum.getColumnIndex(sortChar, "架位号")].name
                    spywSpEntity.mc =
                        dataList[row].lockEntity[settingNum.getColumnIndex(sortChar, "名称")].name
                    spywSpEntity.shl =
                        dataList[row].lockEntity[settingNum.getColumnIndex(sortChar, "数量")].name
                    spywSpEntity.ph =
                        dataList[row].lockEntity[settingNum.getColumnIndex(sortChar, "批号")].name
                    spywSpEntity.cd =
                        dataList[row].lockEntity[settingNum.getColumnIndex(sortChar, "产地")].name
                    spywSpEntity.gg =
                        dataList[row].lockEntity[settingNum.getColumnIndex(sortChar, "规格")].name
                    spywSpEntity.bh =
                        dataList[row].lockEntity[settingNum.getColumnIndex(sortChar, "编号")].name
                    spywSpEntity.pzwh =
                        dataList[row].lockEntity[settingNum.getColumnIndex(sortChar, "批准文号")].name
                    spywSpEntity.djbh =
                        dataList[row].lockEntity[settingNum.getColumnIndex(sortChar, "单据编号")].name
                    spywSpEntity.djsn =
                        dataList[row].lockEntity[settingNum.getColumnIndex(sortChar, "单据行号")].name
                    // The remaining fields come from the hidden values stored on the row's
                    // LockItem, not from visible cells.
                    spywSpEntity.spid = dataList[row].goodS_ID.trim()
                    spywSpEntity.hwid = dataList[row].hW_ID
                    spywSpEntity.pici = dataList[row].pI_CI
                    spywSpEntity.tm = dataList[row].tm
                    spywSpEntity.dw = dataList[row].dw
                    spywSpEntity.hw = dataList[row].hw
                    // The package counts are Floats on the row, so a jlgg of "12" is passed on as
                    // "12.0". The single-result path in onStatusChanged passes the raw string "12"
                    // instead.
                    spywSpEntity.dbz = dataList[row].dbzNum.toString()
                    spywSpEntity.zbz = dataList[row].zbzNum.toString()
                    spywSpEntity.xbz = dataList[row].xbzNum.toString()
                    spywSpEntity.sbz = dataList[row].sbzNum.toString()
                    spywSpEntity.is_dh = dataList[row].isDingHe
                    spywSpEntity.msg = dataList[row].msg
                    val bundle = Bundle()
                    bundle.putSerializable("sp", spywSpEntity)
                    bundle.putBoolean("is_jgm", dataList[row].isSmJgm)
                    bundle.putBoolean("is_jgmnum", dataList[row].isJgmNum)
                    startActivity(
                        Intent(
                            this@SpywSearchActivity,
                            SpywDetailsActivity::class.java
                        ).putExtras(bundle)
                    )
                }
            })

        presenter.readInterfaceData(tm, mc, cd, pw, ph, hw)
    }

    /**
     * Reused as a scratch list: it first holds the header cells in loadData, then is replaced for
     * each data row in onStatusChanged.
     */
    private lateinit var tableList: ArrayList<LockItem>
    private lateinit var settingNum: TableColumnConfig
    /**
     * Column order as saved in UserPrefs; empty until loadData runs and when nothing has been
     * saved yet.
     */
    private var sortChar: String = ""

    // Adds the header row in the saved column order; on first use the default order is built and saved
    private fun loadData() {
        sortChar = UserPrefs().getSpywSort()
        if (sortChar.isEmpty()) {
            tableList = arrayListOf<LockItem>()
            tableList.add(LockItem("单据编号"))
            tableList.add(LockItem("单据行号"))
            tableList.add(LockItem("架位号"))
            tableList.add(LockItem("名称"))
            tableList.add(LockItem("批号"))
            tableList.add(LockItem("数量"))
            tableList.add(LockItem("产地"))
            tableList.add(LockItem("规格"))
            tableList.add(LockItem("编号"))
            tableList.add(LockItem("批准文号"))
            tableList.add(LockItem("追踪码"))
            tableList.add(LockItem("商品分类"))
            tableList.add(LockItem("货主"))
            // The header LockItem carries eight empty strings plus the cell list, and
            // getListToLockChar turns that header into the string that gets saved.
            dataList.add(LockItem("", "", "", "", "", "", "", tableList))
            sortChar = settingNum.getListToLockChar(dataList)
            UserPrefs().setSpywSort(sortChar)
        } else {
            tableList = arrayListOf<LockItem>()
            // A saved order is parsed back into items, and each item's value becomes a header cell
            // in saved position.
            settingNum.getItemBeans(sortChar).forEach {
                tableList.add(LockItem(it.value))
            }
            dataList.add(LockItem(tableList))
        }
    }

    override fun loading() {
        CommonDialog.showLoading(getSelf())
    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }

    override fun closeMvp() {
        presenter.detachView()
    }

    override fun onStatusChanged(any: Any) {
        // Clearing first keeps an earlier result's header and rows from staying in front of the
        // new ones.
        dataList.clear()
        // The result is round-tripped through Gson, and the code requires it to be a JSON array
        // whose first element is itself an array of records. getJSONArray(0) throws JSONException
        // otherwise.
        var jsondata = Gson().toJson(any)
        var js = JSONArray(jsondata)
        var arr: JSONArray = js.getJSONArray(0)
        if (arr.length() > 0) {
            // Only the first record is checked. When checkFields returns true the method stops
            // here, leaving dataList empty and the table not updated. djbh and djsn are not in the
            // list and fall back to an empty string when absent.
            var b = FieldChecker().checkFields(getSelf(), arr.getJSONObject(0), "jwh", "spmch", "shl", "pihao", "shpchd", "shpgg", "spbh", "spid", "hwid", "pici", "tm"
                , "is_dh", "hw", "jlgg", "dw")
            if (b) {
                return
            }
        }
        // A single match skips the table entirely: the record is copied straight into an
        // InventoryRecord and its detail screen opens.
        if (arr.length() == 1) {
            var sp = arr.getJSONObject(0)
            spywSpEntity = InventoryRecord()
            spywSpEntity.djbh = sp.optString("djbh").trim()
            spywSpEntity.djsn = sp.optString("djsn").trim()
            spywSpEntity.jwh = sp.optString("jwh").trim()
            spywSpEntity.mc = sp.optString("spmch").trim()
            spywSpEntity.shl = sp.optString("shl").trim()
            spywSpEntity.ph = sp.optString("pihao").trim()
            spywSpEntity.cd = sp.optString("shpchd").trim()
            spywSpEntity.gg = sp.optString("shpgg").trim()
            spywSpEntity.bh = sp.optString("spbh").trim()
            spywSpEntity.pzwh = objHelper.getObjVar(sp, "pzwh")
            spywSpEntity.spid = sp.optString("spid").trim()
            spywSpEntity.hwid = sp.optString("hwid").trim()
            spywSpEntity.pici = sp.optString("pici").trim()
            spywSpEntity.tm = sp.optString("tm").trim()
            spywSpEntity.dw = sp.optString("dw").trim()
            spywSpEntity.hw = sp.optString("hw").trim()
            // Package counts fall back to "0" when the key is absent and are stored as the
            // untrimmed string.
            spywSpEntity.dbz = sp.optString("jlgg", "0")
            spywSpEntity.zbz = sp.optString("zbz", "0")
            spywSpEntity.xbz = sp.optString("xbz", "0")
            spywSpEntity.sbz = sp.optString("lsbz", "0")
            spywSpEntity.is_dh = sp.optString("is_dh").trim()
            // A "|" in other_msg becomes a line break, so "a|b" is shown on two lines.
            spywSpEntity.msg = objHelper.getObjVar(sp, "other_msg").replace("|", "\n")
            val bundle = Bundle()
            bundle.putSerializable("sp", spywSpEntity)
            // Only a Y, in any case, enables this flag; a missing is_dzjgm counts as N.
            val isSmJgm =
                sp.optString("is_dzjgm", "N").trim().equals("Y", ignoreCase = true)
            bundle.putBoolean("is_jgm", isSmJgm)
            val isJgmNum = sp.optString("is_dzjgm_num", "Y").trim()
                .equals("Y", ignoreCase = true) // is_dzjgm_num默认为Y
            bundle.putBoolean("is_jgmnum", isJgmNum)
            startActivity(
                Intent(this@SpywSearchActivity, SpywDetailsActivity::class.java).putExtras(
                    bundle
                )
            )
            // Finishing means going back from the details screen skips this list, which would only
            // have shown the one line.
            finish()
        } else {
            // Zero records also land here, so the table then shows just the header row.
            loadData()
            for (i in 0 until arr.length()) {
                var obj: JSONObject = arr.getJSONObject(i)
                tableList = arrayListOf<LockItem>()
                // one empty cell per column, filled below at each column's saved position
                for (a in 0..12) {
                    tableList.add(LockItem())
                }
                tableList.set(
                    settingNum.getColumnIndex(sortChar, "单据编号"),
                    LockItem(obj.optString("djbh").trim())
                )
                tableList.set(
                    settingNum.getColumnIndex(sortChar, "单据行号"),
                    LockItem(obj.optString("djsn").trim())
                )
                tableList.set(
                    settingNum.getColumnIndex(sortChar, "架位号"),
                    LockItem(obj.optString("jwh").trim())
                )
                tableList.set(
                    settingNum.getColumnIndex(sortChar, "名称"),
                    LockItem(obj.optString("spmch").trim())
                )
                tableList.set(
                    settingNum.getColumnIndex(sortChar, "批号"),
                    LockItem(obj.optString("pihao").trim())
                )
                tableList.set(
                    settingNum.getColumnIndex(sortChar, "数量"),
                    LockItem(obj.optString("shl"))
                )
                tableList.set(
                    settingNum.getColumnIndex(sortChar, "产地"),
                    LockItem(obj.optString("shpchd").trim())
                )
                tableList.set(
                    settingNum.getColumnIndex(sortChar, "规格"),
                    LockItem(obj.optString("shpgg").trim())
                )
                tableList.set(
                    settingNum.getColumnIndex(sortChar, "编号"),
                    LockItem(obj.optString("spbh").trim())
                )
                tableList.set(
                    settingNum.getColumnIndex(sortChar, "批准文号"),
                    LockItem(obj.optString("pzwh").trim())
                )
                // These three columns read through objHelper rather than optString.
                tableList.set(
                    settingNum.getColumnIndex(sortChar, "追踪码"),
                    LockItem(objHelper.getObjVar(obj, "lotno"))
                )
                tableList.set(
                    settingNum.getColumnIndex(sortChar, "商品分类"),
                    LockItem(objHelper.getObjVar(obj, "spflei"))
                )
                tableList.set(
                    settingNum.getColumnIndex(sortChar, "货主"),
                    LockItem(objHelper.getObjVar(obj, "ywhsdwmch"))
                )
                val messageContent = objHelper.getObjVar(obj, "other_msg").replace("|", "\n")
                // The positional constructor stores the hidden values the click handler reads back
                // later: message, shpgg, hwid, hw, pici, tm, jlgg, spid, dw, the cell list and
                // is_dh.
                val lockItem = LockItem(
                    messageContent,
                    obj.optString("shpgg").trim(),
                    obj.optString("hwid").trim(),
                    obj.optString("hw").trim(),
                    obj.optString("pici").trim(),
                    obj.optString("tm").trim(),
                    obj.optString("jlgg").trim(),
                    obj.optString("spid").trim(),
                    obj.optString("dw"),
                    tableList,
                    obj.optString("is_dh").trim()
                )

                lockItem.djbh = obj.optString("djbh").trim()
                lockItem.djsn = obj.optString("djsn").trim()
                val isSmJgm =
                    obj.optString("is_dzjgm", "N").trim().equals("Y", ignoreCase = true)
                lockItem.isSmJgm = isSmJgm
                val isJgmNum = obj.optString("is_dzjgm_num", "Y").trim()
                    .equals("Y", ignoreCase = true) // is_dzjgm_num默认为Y
                lockItem.isJgmNum = isJgmNum
                // toFloat throws NumberFormatException on text that is not a number; an absent key
                // yields "0", which becomes 0.0f.
                lockItem.dbzNum = obj.optString("jlgg", "0").toFloat()
                lockItem.zbzNum = obj.optString("zbz", "0").toFloat()
                lockItem.xbzNum = obj.optString("xbz", "0").toFloat()
                lockItem.sbzNum = obj.optString("lsbz", "0").toFloat()
                dataList.add(lockItem)
            }
            // dataList already holds the header row from loadData at this point, so this branch
            // always passes the list to the table.
            if (dataList.size > 0) {
                adapter?.setData(dataList)
            } else {
                showToast("未获取到数据信息")
            }
        }
    }

    /**
     * Shows the presenter's message; dataList and the table keep whatever they held before.
     */
    override fun error(code: Int, error_msg: String) {
        showToast(error_msg)
    }

    /**
     * Used for pzwh, other_msg, lotno, spflei and ywhsdwmch, where the other fields use optString
     * directly.
     */
    private val objHelper = MObjHelper()
    /**
     * Replaced with a fresh InventoryRecord before each use, both in the click handler and in the
     * single-result path.
     */
    private lateinit var spywSpEntity: InventoryRecord

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_tiaoxu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.item_tx) {
            // Opens the column-order screen with the value 5. The order it saves is read by
            // loadData the next time results are handled.
            AppServices.instance.settingApi.onActivity(getSelf(), 5)
        }
        return super.onOptionsItemSelected(item)
    }
}
