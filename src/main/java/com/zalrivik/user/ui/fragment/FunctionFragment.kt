/*
 * Shows the user's function modules as a three-column grid of up to six categories and, below it,
 * a horizontal strip that switches between a fixed report menu and a "frequent tasks" list.
 * initView wires both lists and asks the presenter to load; the presenter answers through onJson,
 * which feeds parseFunctions. That method builds the categories, filters them by the stored
 * permission string and drops empty ones, then chooses the strip's mode. The strip's label text
 * doubles as the current mode, and UserPrefs.isLookClick keeps the last choice across loads.
 */
package com.zalrivik.user.ui.fragment

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.content.Intent
import android.view.View
import com.google.gson.Gson
import com.zalrivik.basics.base.BaseFragment
import com.zalrivik.basics.utils.ImageLoader
import com.zalrivik.basics.utils.UserPrefs as PreferenceUtil
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast
import com.zalrivik.user.R
import com.zalrivik.user.adapter.ClickGnAdapter
import com.zalrivik.user.adapter.FunctionAdpater
import com.zalrivik.user.api.ApiRegistry
import com.zalrivik.user.helper.FunctionLauncher
import com.zalrivik.user.helper.LocalDbHelper
import com.zalrivik.user.helper.MenuConfig
import com.zalrivik.user.helper.ServerConfigStore
import com.zalrivik.user.helper.UserPrefs
import com.zalrivik.user.model.FunctionEntity
import com.zalrivik.user.presenter.FunctionModulePresenter
import com.zalrivik.user.ui.callback.JsonCallback
import com.zalrivik.user.ui.activity.FunctionActivity
import kotlinx.android.synthetic.main.fragment_function.*
import org.json.JSONArray

class FunctionFragment : BaseFragment(), View.OnClickListener, JsonCallback {
    
    /**
     * Created and attached on first use, the loadFunctions call in initView; releaseResources
     * detaches it.
     */
    private val presenter: FunctionModulePresenter by lazy {
        FunctionModulePresenter().apply {
            attachView(this@FunctionFragment)
        }
    }
    
    private lateinit var funAdapter: FunctionAdpater
    private lateinit var reportAdapter: ClickGnAdapter
    private lateinit var imageHost: String
    private lateinit var clickHelper: LocalDbHelper
    /**
     * Category entries; each holds functions with state 0 in gn_list and state 1 in gz_list.
     */
    private val items = ArrayList<FunctionEntity>()
    private val bottomItems = ArrayList<FunctionEntity>()
    private lateinit var helper: UserPrefs

    override fun releaseResources() {
        presenter.detachView()
    }

    override fun loading() {
        CommonDialog.showLoading(hostActivity)
    }

    override fun getLayoutId() = R.layout.fragment_function

    override fun initView() {
        helper = UserPrefs()
        imageHost = ServerConfigStore().ip
        clickHelper = LocalDbHelper().open()

        tv_main_gs.text = UserPrefs().getGs()
        
        // 初始化适配器
        funAdapter = FunctionAdpater(hostActivity.baseContext, items)
        rv_main_function.adapter = funAdapter
        rv_main_function.layoutManager = GridLayoutManager(hostActivity, 3)
        
        // pos indexes items directly, which matches the grid because both share the same list
        // after pruning.
        funAdapter.setItemListener { _, pos, _ ->
            val bundle = Bundle().apply {
                putSerializable("bean", items[pos])
            }
            startActivity(Intent(hostActivity, FunctionActivity::class.java).putExtras(bundle))
        }
        
        ll_change.setOnClickListener(this)
        
        // 初始化底部列表
        reportAdapter = ClickGnAdapter(hostActivity, bottomItems)
        // Names matching the first five menu titles also fire a request; launchFunction runs for
        // every tapped item, matched or not.
        reportAdapter.setItemListener { gn, _, _ ->
            when (gn.name) {
                MenuConfig.menuTitles[0] -> ApiRegistry.hwzy.onActivity(hostActivity)
                MenuConfig.menuTitles[1] -> ApiRegistry.jqhz.onActivity(hostActivity)
                MenuConfig.menuTitles[2] -> ApiRegistry.yghz.onActivity(hostActivity)
                MenuConfig.menuTitles[3] -> ApiRegistry.drhz.onActivity(hostActivity)
                MenuConfig.menuTitles[4] -> ApiRegistry.zdybb.onActivity(hostActivity)
            }
            FunctionLauncher().launchFunction(gn.name,hostActivity)
        }
        
        rv_bottom.layoutManager = LinearLayoutManager(hostActivity, LinearLayoutManager.HORIZONTAL, false)
        rv_bottom.adapter = reportAdapter
        
        // 加载功能模块
        presenter.loadFunctions()
    }

    //获取功能模块
    override fun onJson(any: Any) {
        // Gson turns the callback object back into JSON text; the payload must be an outer array
        // whose first element is the function array, e.g. [[{...},{...}]].
        val jsonArray = JSONArray(Gson().toJson(any))
        val array = jsonArray.getJSONArray(0)   // 返回数组的第1个
        parseFunctions(array)
    }

    private fun parseFunctions(array: JSONArray) {
        // 初始化默认分类
        for (i in 0..5) {
            items.add(FunctionEntity(
                MenuConfig.moduleTitles[i],
                i.toString(),
                "",
                MenuConfig.moduleIcons[i],
                MenuConfig.mainIcons[i],
                ArrayList(),
                ArrayList()
            ))
        }
        
        // Permission is a substring test on this string, so any function name found inside it
        // passes.
        val power = PreferenceUtil().getLoginString("power") // 获取权限数据
        
        for (i in 0 until array.length()) {
            val item = array.getJSONObject(i)
            val fl_name = item.getString("leixing").trim()
            val gn_name = item.getString("mc")
            val isCG = item.getInt("state")
            val functionEntity = FunctionEntity("", "", "", 0, 0, ArrayList(), ArrayList())
            functionEntity.name = gn_name
            // Relative image paths are prefixed with the server host from ServerConfigStore.
            functionEntity.image_url = imageHost + item.getString("image_url")
            
            // 检查权限
            if(power.contains(gn_name)) {
                // 分类处理
                for(j in MenuConfig.moduleTitles.indices){
                    // j < 6 limits matches to the six seeded categories even if moduleTitles is
                    // longer.
                    if (fl_name == MenuConfig.moduleTitles[j] && j < 6){
                        // A state other than 0 or 1 skips to the next j, so the function is not
                        // listed.
                        when (isCG) {
                            0 -> items[j].gn_list.add(functionEntity)
                            1 -> items[j].gz_list.add(functionEntity)
                            else -> continue
                        }
                    }
                }
            }
        }
        
        // 移除空分类
        var i = 0
        // Removal shifts the next entry into index i, so i only advances when nothing was removed;
        // [empty, empty, C] removes index 0 twice and leaves [C].
        while (i < items.size) {
            if (items[i].gn_list.size==0 && items[i].gz_list.size==0){
                items.removeAt(i)
                continue
            }
            i++
        }
        
        funAdapter.notifyDataSetChanged()
        // Filling the strip with tasks first lets the check below see whether any clicked
        // functions exist.
        showCommonTasks()
        
        // 有常做任务且已切换到常做任务时保持显示，否则显示常用报表
        if (bottomItems.size != 0) {
            // Tasks stay shown only when there are some and the user last chose tasks; otherwise
            // reports replace them.
            if(helper.isLookClick()){
                reportAdapter.notifyDataSetChanged()
                return
            }
        }
        showCommonReports()
        reportAdapter.notifyDataSetChanged()
        
    }

    /**
     * Toggles away from the mode named by the label and stores the new choice in isLookClick.
     */
    override fun onClick(view: View?) {
        bottomItems.clear()
        if (tv_cygn.text.toString() == "常用报表"){
            helper.setLookClick(true)
            showCommonTasks()
        } else {
            helper.setLookClick(false)
            showCommonReports()
        }
        reportAdapter.notifyDataSetChanged()
    }

    private fun showCommonReports() {
        bottomItems.clear()
        tv_cygn.text = "常用报表"
        bottomItems.addAll(MenuConfig.INSTANCE.zdyMenuItems)
        // Clearing the old bitmap first avoids showing the previous icon while the new drawable
        // loads.
        iv_change.setImageBitmap(null)
        ImageLoader.load(context,R.drawable.ic_refresh_1,iv_change)
    }

    private fun showCommonTasks() {
        bottomItems.clear()
        tv_cygn.text = "常做任务"
        // Filtered from the already parsed items, so this stays empty until parseFunctions has
        // run.
        bottomItems.addAll(clickHelper.filterClickedItems(items))
        iv_change.setImageBitmap(null)
        ImageLoader.load(context,R.drawable.ic_refresh_2,iv_change)
    }

    /**
     * Rebuilds the strip for the current mode, so the task list reflects clicks made on screens
     * opened from here.
     */
    override fun onResume() {
        super.onResume()
        bottomItems.clear()
        val toAdd = if (tv_cygn.text.toString() == "常用报表") {
            MenuConfig.INSTANCE.zdyMenuItems
        } else {
            clickHelper.filterClickedItems(items)
        }
        bottomItems.addAll(toAdd)
        reportAdapter.notifyDataSetChanged()
    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }

    /**
     * Server or request errors are only shown as a toast; the lists keep their current content.
     */
    override fun error(code: Int,error_msg:String) {
        showToast(this, error_msg)
    }
}
