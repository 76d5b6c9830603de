/*
 * Lists custom reports loaded from the server and lets the user move each one into a permitted
 * function module, saving the choice locally. Loading is chained: loadCustomReports answers
 * onLoaded with code 0, which fills menuItems and then requests loadFunctionModules, whose code 1
 * answer builds moduleList. Tapping a report opens MoudleSelectActivity with moduleList. The name
 * it returns is written into the tapped row and saved through LocalDbHelper, and selectedIndex
 * carries the tapped row across that round trip.
 */
package com.zalrivik.user.ui.activity.setting.zdy_moudle_move

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.google.gson.Gson
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast
import com.zalrivik.user.R
import com.zalrivik.user.adapter.ZdyMenuAdapter
import com.zalrivik.user.helper.LocalDbHelper
import com.zalrivik.user.helper.MenuConfig
import com.zalrivik.user.model.FunctionEntity
import com.zalrivik.user.model.ReportSummary
import com.zalrivik.user.presenter.CustomReportPresenter
import com.zalrivik.user.ui.callback.LoadCallback
import kotlinx.android.synthetic.main.activity_zdy_moudle_move.*
import org.json.JSONArray

//移动模块界面
class ZdyMoudleMoveActivity : BaseActivity(), (ReportSummary, Int, Int) -> Unit, LoadCallback {

    /**
     * Lazy, so the presenter is created with this activity as its loading listener on first use;
     * closeMvp creates it if nothing has touched it yet.
     */
    private val presenterLazy = lazy {
        CustomReportPresenter().apply {
            attachView(this@ZdyMoudleMoveActivity)
        }
    }
    private val presenter by presenterLazy

    private var selectedIndex: Int = 0
    private lateinit var menuAdapter: ZdyMenuAdapter
    private val menuItems = ArrayList<ReportSummary>()
    private var menuHelper: LocalDbHelper? = null

    /**
     * Stays empty until the code 1 response arrives, and while it is empty openModuleSelector
     * refuses to open the picker.
     */
    private val moduleList: ArrayList<FunctionEntity> = arrayListOf()

    override fun closeMvp() {
        presenter.detachView()
    }

    override fun getLayoutId(): Int = R.layout.activity_zdy_moudle_move

    override fun initView() {
        setToolBar(intent.getStringExtra("name"))
        menuHelper = LocalDbHelper().open()
        menuAdapter = ZdyMenuAdapter(self, menuItems)
        menuAdapter.setItemListener(this)
        rv_zdybb_main.layoutManager = LinearLayoutManager(self)
        rv_zdybb_main.adapter = menuAdapter
        presenter.loadCustomReports()
    }

    override fun invoke(p1: ReportSummary, p2: Int, p3: Int) {
        openModuleSelector(p1, p2, p3)
    }

    // 选择位置
    fun openModuleSelector(item: ReportSummary, position: Int, subPosition: Int) {
        if (moduleList.size == 0) {
            showToast(this, "无法转移位置")
            return
        }
        // Kept so onActivityResult knows which row the returned name belongs to.
        selectedIndex = position
        val bundle = Bundle()
        bundle.putSerializable("moudle", moduleList)
        // The category the report sits in now is passed as the "father" title.
        bundle.putString("father", item.error)
        startActivityForResult(
            Intent(self, MoudleSelectActivity::class.java).putExtras(bundle),
            101
        )
    }

    override fun onLoaded(code: Int, any: Any) {
        when (code) {
            0 -> {
                // Modules are requested only here, so they load only after a code 0 response.
                presenter.loadFunctionModules()
                menuItems.clear()
                // The response is serialized again through Gson, and only its first inner array is
                // read.
                val resultArray = JSONArray(Gson().toJson(any)).getJSONArray(0)
                for (index in 0 until resultArray.length()) {
                    val entry = resultArray.getJSONObject(index)
                    val menuEntry = ReportSummary()
                    menuEntry.name = entry.getString("ID")
                    menuEntry.modular = entry.getString("Title")
                    menuEntry.info = entry.getString("Permision")
                    menuEntry.time = entry.getString("Parent")
                    menuEntry.complete = entry.getString("TableID")
                    // The stored module name is looked up by Title and TableID joined together, the
                    // key saveZdyModule writes; for example, Title "Sales" with TableID "CK01" uses
                    // "SalesCK01".
                    menuEntry.error = menuHelper!!.getMenuNameById(menuEntry.modular + menuEntry.complete)
                    menuItems.add(menuEntry)
                }
                menuAdapter.notifyDataSetChanged()
            }
            1 -> {
                val functionArray = JSONArray(Gson().toJson(any)).getJSONArray(0)
                // Adds one placeholder for each of the first six moduleTitles, with index i taking
                // the id i.toString().
                for (index in 0 until 6) {
                    moduleList.add(FunctionEntity(MenuConfig.moduleTitles[index], index.toString()))
                }
                val permission = UserPrefs().getLoginString("power")

                for (entryIndex in 0 until functionArray.length()) {
                    val entry = functionArray.getJSONObject(entryIndex)
                    val categoryName = entry.getString("leixing").trim()
                    val itemName = entry.getString("mc")
                    val itemType = entry.getInt("state")
                    val item = FunctionEntity()
                    item.name = itemName

                    // Only functions whose name appears in the stored power string are kept. State
                    // 0 goes to gn_list, state 1 to gz_list, and other states are dropped.
                    if (permission.contains(itemName)) {
                        for (titleIndex in 0 until MenuConfig.moduleTitles.size) {
                            if (categoryName == MenuConfig.moduleTitles[titleIndex]) {
                                // Titles after the sixth have no placeholder in moduleList, so
                                // matches on them are ignored.
                                if (titleIndex < 6) {
                                    if (itemType == 0) {
                                        moduleList[titleIndex].gn_list.add(item)
                                    } else if (itemType == 1) {
                                        moduleList[titleIndex].gz_list.add(item)
                                    }
                                }
                            }
                        }
                    }
                }

                var listIndex = 0
                // The index advances only when nothing is removed, so empty modules in a row are
                // all dropped: [empty, empty, full] keeps the index at 0 twice and ends as [full].
                while (listIndex < moduleList.size) {
                    if (moduleList[listIndex].gn_list.size == 0 && moduleList[listIndex].gz_list.size == 0) {
                        moduleList.removeAt(listIndex)
                    } else {
                        listIndex++
                    }
                }
            }
        }
    }

    override fun loading() {
        CommonDialog.showLoading(this)
    }

    override fun error(code: Int, errorMsg: String) {
        showToast(this, errorMsg)
    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result that carries data is applied whatever the resultCode. The row's error field
        // holds its module name and is saved with its TableID (the report id the tile opens) and Title.
        if (requestCode == 101 && data != null) {
            menuItems[selectedIndex].error = data.getStringExtra("name")
            menuHelper?.saveZdyModule(
                menuItems[selectedIndex].error,
                menuItems[selectedIndex].complete,
                menuItems[selectedIndex].modular
            )
            menuAdapter.notifyDataSetChanged()
        }
    }
}
