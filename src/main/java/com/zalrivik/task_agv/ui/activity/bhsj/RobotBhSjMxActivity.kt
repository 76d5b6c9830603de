/*
 * Loads the detail rows of one task and shows each row as a tab with its own fragment. initView
 * reads the task record and work state from the intent, opens the DAO and asks the presenter to
 * load the detail rows. The presenter reports back through loading, stopLoad, onLoadedAt and
 * error. onLoadedAt turns the rows into TaskRecord objects and builds a fragment for each, filling
 * the title and fragment lists that MxPagerAdapter reads.
 */
package com.zalrivik.task_agv.ui.activity.bhsj

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import com.google.gson.Gson
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.task_agv.R
import com.zalrivik.task_agv.database.AgvDao
import com.zalrivik.task_agv.model.TaskRecord
import com.zalrivik.task_agv.presenter.ReplenishPresenter
import com.zalrivik.task_agv.ui.callback.IndexedStatusHandler
import com.zalrivik.task_agv.ui.fragment.RobotBhSjMxFragment
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.table.v1.SlidingTabLayout
import kotlinx.android.synthetic.main.activity_robot_cgsj_mx.*
import org.json.JSONArray

class RobotBhSjMxActivity: BaseActivity(), ViewPager.OnPageChangeListener, IndexedStatusHandler {

    /**
     * Lazy, so the presenter is built and attached to this activity on first use, which is the
     * load call in initView; closeMvp detaches it.
     */
    private val presenter by lazy {
        ReplenishPresenter().apply { attachView(this@RobotBhSjMxActivity) }
    }

    private val pageTitles: java.util.ArrayList<String> = java.util.ArrayList()
    private val fragments: java.util.ArrayList<RobotBhSjMxFragment> = java.util.ArrayList()
    private val sjEntities: java.util.ArrayList<TaskRecord> = java.util.ArrayList()

    private var rwId = ""
    private var workState = ""
    private var agvDao: AgvDao? = null

    private inner class MxPagerAdapter(fm: FragmentManager) :
            FragmentPagerAdapter(fm) {
        /**
         * The count comes from pageTitles while items come from fragments, so both lists are
         * filled together in onLoadedAt.
         */
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return pageTitles.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return pageTitles[position]
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_robot_cgsj_mx
    }
    override fun initView() {
        setToolBar("商品信息")
        agvDao = AgvDao().open()
        vp_dzh.setNoScroll(false)
        // Expects the intent to carry a TaskRecord under "data"; its rwID selects which rows are
        // moved to the first tabs.
        val data = intent.getSerializableExtra("data") as TaskRecord
        rwId = data.rwID
        vp_dzh.addOnPageChangeListener(this)
        workState = intent.getStringExtra("gzt")
        presenter.loadPutawayDetail(data.rwID, workState)
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {

    }

    override fun loading() {
        CommonDialog.showLoading(this)
    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }

    override fun onLoadedAt(position: Int, any: Any) {
        sjEntities.clear()
        fragments.clear()
        val gson = Gson()
        var json = gson.toJson(any)
        // The presenter's result is re-serialized with Gson and parsed as a JSON array, so it must
        // serialize to an array. For example, 25 rows become one page, while 12 rows become 12
        // pages.
        var jsonArray = JSONArray(json)
        //超过20条时只取第一条
        var size2 = if(jsonArray.length()>20) 1 else jsonArray.length()
        var idMap=agvDao?.buildIdMap()
        for (i in 0 until size2) {
            val jsonObject = jsonArray.getJSONObject(i)
            val sjEntity = TaskRecord()
            sjEntity.rwID = jsonObject.optString("rwID").trim()
            sjEntity.jhdjbh = jsonObject.optString("jhdjbh").trim()
            sjEntity.djsn = jsonObject.optString("dj_sn")
            sjEntity.spmch = jsonObject.optString("spmch").trim()
            sjEntity.spid = jsonObject.optString("spid")
            sjEntity.spbh = jsonObject.optString("spbh")
            sjEntity.dwmch = jsonObject.optString("dwmch").trim()
            sjEntity.bzhshl = jsonObject.optString("baozhshl")
            sjEntity.ph = jsonObject.optString("pihao").trim()
            sjEntity.shl = jsonObject.optString("shl")
            sjEntity.jwh = jsonObject.optString("jwh").trim()
            sjEntity.drjwh =
                jsonObject.optString("drjwh").trim()
            sjEntity.dcjwh =
                jsonObject.optString("dcjwh").trim()
            sjEntity.drhw = jsonObject.optString("drhw").trim()
            sjEntity.dchw = jsonObject.optString("dchw").trim()
            sjEntity.cj = jsonObject.optString("shengccj").trim()
            sjEntity.djbh = jsonObject.optString("djbh")
            sjEntity.baozhiqi = jsonObject.optString("baozhiqi")
            sjEntity.sxrq = jsonObject.optString("sxrq").trim()
            sjEntity.ywhsdwid = jsonObject.optString("ywhsdwid")
            sjEntity.xgdjbh = jsonObject.optString("xgdjbh")
            sjEntity.miejph = jsonObject.optString("miejph")
            sjEntity.hjw = jsonObject.optString("HuoJiaHao")
            sjEntity.agvHw = jsonObject.optString("AGVhw")
            sjEntity.gg = jsonObject.optString("shpgg").trim()
            sjEntity.dbz = jsonObject.optString("jlgg").trim()
            sjEntity.returnPodStrategy = jsonObject.optString("returnPodStrategy")
            sjEntity.iskuaceng = jsonObject.optString("iskuaceng")
            // The cache lookup key is rwID concatenated with jhdjbh. If the DAO or its map is
            // null, hasCache ends up false.
            sjEntity.hasCache = idMap?.get(sjEntity.rwID + sjEntity.jhdjbh) != null

            sjEntities.add(sjEntity)

            val mxFragment = RobotBhSjMxFragment()
            val data = Bundle()
            data.putSerializable("data", sjEntity)
            data.putSerializable("rwid", rwId)
            // Each fragment gets the record plus the task id, the intent's "code" extra and the
            // work state as its arguments.
            data.putString("code", intent.getStringExtra("code"))
            data.putString("gzt", workState)
            mxFragment.arguments = data
            // Tab titles are cut to five characters, so an eight-character spmch shows only its
            // first five.
            val substring = if (sjEntity.spmch.length > 5) sjEntity.spmch.substring(
                0,
                5
            ) else sjEntity.spmch
            // Rows of the current task are inserted at the front, so later matches land ahead of
            // earlier ones. For example, rwIDs [B, A, A] with rwId A give the order A(third),
            // A(second), B.
            if (rwId == sjEntity.rwID) {
                pageTitles.add(0, substring)
                fragments.add(0, mxFragment)
            } else {
                pageTitles.add(substring)
                fragments.add(mxFragment)
            }
        }
        // The content view is shown only when at least one title was added; otherwise the empty
        // view is shown with a message.
        if (pageTitles.size > 0)
            msv_sj.showContent()
        else
            msv_sj.showEmpty(R.mipmap.no_goods,"没有任务明细")
        vp_dzh.adapter = MxPagerAdapter(supportFragmentManager)
        (tl_dzh as SlidingTabLayout).setViewPager((vp_dzh as ViewPager), pageTitles.toTypedArray() as Array<String>)
        vp_dzh.currentItem = 0
        // Setting the off-screen limit to the fragment count keeps every page's fragment alive
        // while swiping.
        vp_dzh.offscreenPageLimit = fragments.size
    }

    override fun onFailed(position: Int, str: String) {

    }

    override fun error(position: Int, error_msg: String) {
        // Load errors reuse the empty view, showing the message from the presenter.
        msv_sj.showEmpty(R.mipmap.no_goods, error_msg)
    }

    override fun closeMvp() {
        presenter.detachView()
        agvDao?.close()
        agvDao = null
    }
}
