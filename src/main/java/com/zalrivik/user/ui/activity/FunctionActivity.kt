/*
 * Shows two four-column grids of function entries carried in the launching intent's serialized
 * "bean" extra, with the toolbar titled and iconed from that same bean. The gn grid shows the
 * bean's gn_list; the gz grid shows the bean's gz_list followed by entries that LocalDbHelper
 * loads under the bean's name. Taps on a grid item come back through the adapters as positions,
 * which index the same lists the adapters were given. The settings button opens SettingActivity.
 */
package com.zalrivik.user.ui.activity

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.router.activity.ActivityNavigateListener
import com.zalrivik.ui.MoveImageButton
import com.zalrivik.user.R
import com.zalrivik.user.adapter.FunctionDetailsAdapter
import com.zalrivik.user.api.ApiRegistry
import com.zalrivik.user.helper.FunctionLauncher
import com.zalrivik.user.helper.LocalDbHelper
import com.zalrivik.user.model.FunctionEntity
import com.zalrivik.user.ui.activity.setting.SettingActivity

class FunctionActivity : BaseActivity(), View.OnClickListener {
    private lateinit var helper: LocalDbHelper
    private lateinit var gzList: MutableList<FunctionEntity>
    private lateinit var gnList: List<FunctionEntity>
    private lateinit var gnAdapter: FunctionDetailsAdapter
    private lateinit var gzAdapter: FunctionDetailsAdapter
    override fun getLayoutId(): Int = R.layout.activity_function
    override fun closeMvp() {
    }

    override fun initView() {
        // With no extras, initView returns before the helper, lists or adapters are set, so both
        // grids stay empty and the item handlers can never fire.
        val bean = intent.extras?.let {
            it.getSerializable("bean") as FunctionEntity
        } ?: return
        setToolBar(bean.name, bean.tool_drawable,R.color.main_toolbar_color)
        findViewById<MoveImageButton>(R.id.iv_main_shezhi).setOnClickListener(this)
        helper = LocalDbHelper().open()
        gnList = bean.gn_list
        gnAdapter = FunctionDetailsAdapter(getSelf(), gnList)
        gnAdapter.setItemListener { _, position, _ ->
            onGnItemClick(position)
        }
        findViewById<RecyclerView>(R.id.rvFunctionGn).adapter = gnAdapter
        // 网格布局，每行4列
        findViewById<RecyclerView>(R.id.rvFunctionGn).layoutManager =
            GridLayoutManager(getSelf(),4)
        // 禁用嵌套滚动
        findViewById<RecyclerView>(R.id.rvFunctionGn).isNestedScrollingEnabled = false

        // gzList is the bean's own gz_list, not a copy, so the addAll below appends the stored
        // entries to that list, after the bean's entries.
        gzList = bean.gz_list
        gzList.addAll(helper.loadZdyModulesByName(bean.name))
        gzAdapter = FunctionDetailsAdapter(getSelf(), gzList)
        gzAdapter.setItemListener { _, position, _ ->
            onGzItemClick(position)
        }
        findViewById<RecyclerView>(R.id.rvFunctionGz).adapter = gzAdapter
        // 网格布局，每行4列
        findViewById<RecyclerView>(R.id.rvFunctionGz).layoutManager =
            GridLayoutManager(getSelf(),4)
        // 禁用嵌套滚动
        findViewById<RecyclerView>(R.id.rvFunctionGz).isNestedScrollingEnabled = false
    }

    fun onGzItemClick(position: Int) {
        // isZdy entries open through ApiRegistry's navigator with their id and name; all other
        // entries are launched by name alone.
        if (gzList[position].isZdy){
            val navigator: ActivityNavigateListener = ApiRegistry.INSTANCE.zdybbCo
            navigator.onActivity(this,gzList[position].id,gzList[position].name)
        }else{
            val fuc = FunctionLauncher()
            fuc.launchFunction(gzList[position].name,getSelf())
        }
    }

    fun onGnItemClick(position: Int) {
        // Each gn tap is saved with its id, name and image_url before the function is launched.
        helper.recordClick(
            gnList[position].id,
            gnList[position].name,
            gnList[position].image_url
        )
        val fuc = FunctionLauncher()
        fuc.launchFunction(gnList[position].name,getSelf())
    }

    override fun onClick(v: View?) {
        // The view is ignored because only the settings button has this activity as its click
        // listener.
        startActivity(Intent(this,SettingActivity::class.java))
    }
}
