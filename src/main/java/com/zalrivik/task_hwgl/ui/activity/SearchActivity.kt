/*
 * Shows the goods that match a search and opens the details screen for the one the user picks.
 * initView reads six search values from the intent, builds a lockable table bound to listItems,
 * and then asks the presenter to search. The presenter reports back through onResult, error,
 * loading and stopLoad. When exactly one record comes back, onResult opens DetailsActivity
 * directly; otherwise it rebuilds listItems as a header row from loadList followed by one row per
 * record. Cells are placed and read through getColumnIndex with the header names and sortChar, so
 * the saved column order decides every cell position.
 */
package com.zalrivik.task_hwgl.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import com.google.gson.Gson
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.net.MObjHelper
import com.zalrivik.basics.utils.FieldChecker
import com.zalrivik.basics.utils.TableBuilder
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.basics.utils.table.TableColumnConfig
import com.zalrivik.task_hwgl.R
import com.zalrivik.task_hwgl.model.CargoRecord
import com.zalrivik.task_hwgl.presenter.GoodsSearchPresenter
import com.zalrivik.task_hwgl.service.ApiProvider
import com.zalrivik.task_hwgl.ui.callback.HwglResultCallback
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.locktableview.LockItem
import com.zalrivik.ui.locktableview.LockTableView
import com.zalrivik.ui.toast.showToast
import com.zalrivik.ui.util.Feedback
import org.json.JSONArray

class SearchActivity:BaseActivity(),HwglResultCallback {
    /**
     * The presenter is created on first access and attached to this activity as its view; closeMvp
     * detaches it again.
     */
    private val presenterLazy = lazy {
        GoodsSearchPresenter().apply {
            attachView(this@SearchActivity)
        }
    }
    private val presenter by presenterLazy
    /**
     * 当前选中的商品信息
     */
    private lateinit var spEntity: CargoRecord
    private  var lockTableView: LockTableView? = null
    /**
     * Holds the header row from loadList followed by the data rows. The same list is handed to the
     * table builder, so the click handler indexes it directly with the position the table reports.
     */
    private  val listItems: ArrayList<LockItem> = ArrayList()
    /**
     * These search values come from the launching intent and are passed to searchGoods in this
     * order.
     */
    private var tm: String = ""
    private  var mc: String = ""
    private var cd: String= ""
    private  var pw: String= ""
    private var ph: String= ""
    private var hw: String= ""
    /**
     * A scratch row that is reassigned for the header and for every data row, so each LockItem
     * keeps its own cell list.
     */
    private lateinit var list: ArrayList<LockItem>
    /**
     * The saved column-order string; it stays empty until loadList fills it, and getColumnIndex
     * maps a header name to a cell index through it.
     */
    private var sortChar: String=""
    private val objHelper = MObjHelper()
    private lateinit var settingHelper: TableColumnConfig
    override fun getLayoutId(): Int = R.layout.activity_search

    override fun initView() {
        setToolBar("选择品种")
        // Each extra is force-unwrapped, so launching without any one of TM, MC, CD, PW, PH or HW
        // throws a NullPointerException here.
        tm = intent.getStringExtra("TM")!!
        mc = intent.getStringExtra("MC")!!
        cd = intent.getStringExtra("CD")!!
        pw = intent.getStringExtra("PW")!!
        ph = intent.getStringExtra("PH")!!
        hw = intent.getStringExtra("HW")!!
        settingHelper = TableColumnConfig()
        val tableBuilder = TableBuilder()
        lockTableView = tableBuilder.build(findViewById<LinearLayout>(R.id.contentView),
            listItems,
            object: LockTableView.OnCellClickListener{
                // Rebuilds a CargoRecord from the clicked row. The visible columns are looked up
                // by header name through getColumnIndex, so a reordered table still maps
                // correctly; the remaining fields come from the row's non-cell properties.
                override fun onCellClick(cellView: View, position: Int) {
                    Feedback.playSound(this@SearchActivity)
                    spEntity = CargoRecord()
                    spEntity.jwh=listItems[position].lockEntity[settingHelper.getColumnIndex(sortChar, "架位号")].name
                    spEntity.mc =listItems[position].lockEntity[settingHelper.getColumnIndex(sortChar, "名称")].name
                    spEntity.shl =listItems[position].lockEntity[settingHelper.getColumnIndex(sortChar, "数量")].name
                    spEntity.ph =listItems[position].lockEntity[settingHelper.getColumnIndex(sortChar, "批号")].name
                    spEntity.cd =listItems[position].lockEntity[settingHelper.getColumnIndex(sortChar, "产地")].name
                    spEntity.gg =listItems[position].lockEntity[settingHelper.getColumnIndex(sortChar, "规格")].name
                    spEntity.bh =listItems[position].lockEntity[settingHelper.getColumnIndex(sortChar, "编号")].name
                    spEntity.pzwh =listItems[position].lockEntity[settingHelper.getColumnIndex(sortChar, "批准文号")].name
                    spEntity.spid =listItems[position].goodS_ID.trim()
                    spEntity.hwid =listItems[position].hW_ID
                    spEntity.pici =listItems[position].pI_CI
                    spEntity.tm =listItems[position].tm
                    spEntity.dw =listItems[position].dw
                    spEntity.hw =listItems[position].hw
                    // Pack counts are stored on the row as floats and turned back into strings
                    // here, so a count of 12 arrives as "12.0".
                    spEntity.dbz =listItems[position].dbzNum.toString()
                    spEntity.zbz =listItems[position].zbzNum.toString()
                    spEntity.xbz =listItems[position].xbzNum.toString()
                    spEntity.sbz =listItems[position].sbzNum.toString()
                    spEntity.is_dh =listItems[position].isDingHe
                    spEntity.msg =listItems[position].msg
                    val bundle = Bundle()
                    bundle.putSerializable("sp", spEntity)
                    bundle.putBoolean("is_jgm",listItems[position].isSmJgm)
                    bundle.putBoolean("is_jgmnum",listItems[position].isJgmNum)
                    startActivity(Intent(this@SearchActivity, DetailsActivity::class.java).putExtras(bundle))
                }
            })
        // The request is sent last, so the table already exists when onResult fills it.
        presenter.searchGoods(tm,mc,cd,pw,ph,hw)
    }
    override fun onResult(any: Any) {
        listItems.clear()
        // The result is serialized back to JSON with Gson; the records sit in the first element of
        // the outer array.
        val json = Gson().toJson(any)
        val array0 = JSONArray(json)
        val array = array0.getJSONArray(0)
        // Only the first record is checked for the listed keys. When checkFields returns true, the
        // method returns here with listItems already cleared. An empty array skips the check and
        // falls through to the list branch.
        if(array.length()>0 && FieldChecker().checkFields(self, array.getJSONObject(0),
                "jwh","spmch","shl","pihao","shpchd","shpgg","spbh","spid",
                "hwid","pici","tm","is_dh","hw","jlgg","dw")) return
        // With a single match there is nothing to choose, so details open at once and this screen
        // finishes, which keeps Back from returning to a one-row list.
        if (array.length() == 1) {
            val packageJson = array.getJSONObject(0)
            spEntity = CargoRecord()
            spEntity.jwh = packageJson.getString("jwh").trim()
            spEntity.mc = packageJson.getString("spmch").trim()
            spEntity.shl = packageJson.getString("shl").trim()
            spEntity.ph = packageJson.getString("pihao").trim()
            spEntity.cd = packageJson.getString("shpchd").trim()
            spEntity.gg = packageJson.getString("shpgg").trim()
            spEntity.bh = packageJson.getString("spbh").trim()
            spEntity.pzwh=objHelper.getObjVar(packageJson, "pzwh")
            spEntity.spid = packageJson.getString("spid").trim()
            spEntity.hwid = packageJson.getString("hwid").trim()
            spEntity.pici = packageJson.getString("pici").trim()
            spEntity.tm = packageJson.getString("tm").trim()
            spEntity.dw = packageJson.getString("dw").trim()
            spEntity.hw = packageJson.getString("hw").trim()
            // Missing pack sizes default to "0". The key jlgg feeds dbz, and lsbz feeds sbz.
            spEntity.dbz = packageJson.optString("jlgg","0")
            spEntity.zbz = packageJson.optString("zbz","0")
            spEntity.xbz = packageJson.optString("xbz","0")
            spEntity.sbz = packageJson.optString("lsbz","0")
            spEntity.is_dh = packageJson.getString("is_dh").trim()
            // Each "|" in other_msg becomes a line break for display.
            spEntity.msg =objHelper.getObjVar(packageJson,"other_msg").replace("|","\n")
            val bundle = Bundle()
            bundle.putSerializable("sp", spEntity)
            // is_dzjgm defaults to N and is_dzjgm_num defaults to Y. Only a case-insensitive "Y"
            // after trimming gives true.
            bundle.putBoolean("is_jgm",packageJson.optString("is_dzjgm","N").trim().equals("Y", ignoreCase = true))//(后台返回字段)电子监管码
            bundle.putBoolean("is_jgmnum",packageJson.optString("is_dzjgm_num","Y").trim().equals("Y", ignoreCase = true))//(后台返回字段)是否可以扫数量
            startActivity(Intent(this, DetailsActivity::class.java).putExtras(bundle))
            finish()
        }else{
            // loadList appends the header row and sets sortChar; it must run first, because the
            // data rows below place their cells with getColumnIndex.
            loadList()
            for (i in 0 until array.length()) {
                val content = array.getJSONObject(i)
                list = ArrayList()
                // Eleven placeholder cells (0..10 inclusive) let every index returned by
                // getColumnIndex be assigned with set, which throws on a shorter list.
                for (g in 0..10) list.add(LockItem())
                list[settingHelper.getColumnIndex(sortChar, "架位号")] = LockItem(content.getString("jwh").trim())                         // 0
                list[settingHelper.getColumnIndex(sortChar, "名称")] = LockItem(content.getString("spmch").trim())                   // 1
                list[settingHelper.getColumnIndex(sortChar, "批号")] = LockItem(content.getString("pihao").trim())                    // 2
                list[settingHelper.getColumnIndex(sortChar, "数量")] = LockItem(content.getString("shl"))                  // 3
                list[settingHelper.getColumnIndex(sortChar, "产地")] = LockItem(content.getString("shpchd").trim())                   // 4
                list[settingHelper.getColumnIndex(sortChar, "规格")] = LockItem(content.getString("shpgg").trim())                    // 5
                list[settingHelper.getColumnIndex(sortChar, "编号")] = LockItem(content.getString("spbh").trim())                     // 6
                list[settingHelper.getColumnIndex(sortChar, "批准文号")] = LockItem(objHelper.getObjVar(content, "pzwh"))                  // 7
                // pzwh and the last three columns are read through getObjVar. The other fields use
                // getString, which throws a JSONException when the key is missing.
                list[settingHelper.getColumnIndex(sortChar, "追踪码")] = LockItem(objHelper.getObjVar(content,"lotno"))        // 8
                list[settingHelper.getColumnIndex(sortChar, "商品分类")] = LockItem(objHelper.getObjVar(content,"spflei"))      // 9
                list[settingHelper.getColumnIndex(sortChar, "货主")] = LockItem(objHelper.getObjVar(content,"ywhsdwmch"))        // 10
                listItems.add(
                    LockItem(
                        objHelper.getObjVar(content,"other_msg").replace("|","\n"),//消息
                        content.getString("shpgg").trim(),         //规格
                        content.getString("hwid").trim(),          //货位id
                        content.getString("hw").trim(),            //商品货位号
                        content.getString("pici").trim(),          //批次号
                        content.getString("tm").trim(),            //条码
                        content.getString("jlgg").trim(),          //大件数量
                        content.getString("spid").trim(),          //商品id
                        content.getString("dw"),                   //商品单位
                        list,
                        content.getString("is_dh").trim()
                    ).apply {  isSmJgm = content.optString("is_dzjgm", "N").trim().equals("Y", ignoreCase = true)
                        isJgmNum = content.optString("is_dzjgm_num", "Y").trim().equals("Y", ignoreCase = true)
                        // toFloat throws NumberFormatException on a non-numeric value; for
                        // example, "10" becomes 10.0.
                        dbzNum = content.optString("jlgg","0").toFloat()
                        zbzNum = content.optString("zbz","0").toFloat()
                        xbzNum = content.optString("xbz","0").toFloat()
                        sbzNum = content.optString("lsbz","0").toFloat()
                    })
            }
            if (listItems.size > 1)
                // The table receives the header row together with all data rows.
                lockTableView?.setData(listItems)
            else
                showToast(this,"未获取到数据信息")
        }
    }

    // 生成表头行：未保存列顺序时按默认列顺序生成并保存
    private fun loadList() {
        // The column order is read from UserPrefs again each time results arrive.
        sortChar = UserPrefs().hwglSort
        // On first use, the default eleven-column header is built, encoded with getListToLockChar
        // and saved, so later loads reuse that order.
        if (sortChar.isEmpty()) {
            list = ArrayList()
            list.add(LockItem("架位号"))
            list.add(LockItem("名称"))
            list.add(LockItem("批号"))
            list.add(LockItem("数量"))
            list.add(LockItem("产地"))
            list.add(LockItem("规格"))
            list.add(LockItem("编号"))
            list.add(LockItem("批准文号"))
            list.add(LockItem("追踪码"))
            list.add(LockItem("商品分类"))
            list.add(LockItem("货主"))
            // The header row carries the default names as its cells and empty values for the other
            // fields.
            listItems.add(LockItem( "",  "", "", "", "", "","",  list))
            sortChar = settingHelper.getListToLockChar(listItems)
            UserPrefs().hwglSort = sortChar
        }else{
            list = ArrayList()
            // With a saved order, the header cells are created in the order the decoded beans come
            // back.
            val cfgList = settingHelper.getItemBeans(sortChar)
            for (bean in cfgList) {
                list.add(LockItem(bean.text))
            }
            listItems.add(LockItem(list))
        }
    }

    /**
     * The failure message is shown as a toast, and the table keeps whatever it already held.
     */
    override fun error(codes: Int, errorMsg: String) {
        showToast(this,errorMsg)
    }

    override fun loading() {
        // loading and stopLoad show and dismiss the shared loading dialog around the request.
        CommonDialog.showLoading(self)
    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }

    override fun closeMvp() {
        presenter.detachView()
    }
    //#region 设置列表
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_tiaoxu, menu)
        return super.onCreateOptionsMenu(menu)
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The settings entry is delegated to ApiProvider with argument 3. A changed column
            // order only takes effect when loadList next runs, that is, when results arrive again.
            R.id.item_tx ->ApiProvider.instance.settingApi.onActivity(self, 3)
        }
        return super.onOptionsItemSelected(item)
    }
    //#endregion
}
