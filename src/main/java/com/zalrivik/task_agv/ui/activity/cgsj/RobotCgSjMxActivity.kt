/*
 * Shows the detail lines of one shelving task as a row of tabs, one page per line. initView reads
 * the task passed in the launching intent, remembers its id and "gzt" state, and asks the
 * presenter to load the details. The presenter answers through onLoadedAt, error and the loading
 * callbacks. onLoadedAt turns each returned record into an TaskRecord and a RobotSjMxFragment, then
 * hands the pages to RobotSjPagerAdapter. That adapter reads from the same tabTitles and fragments
 * lists.
 */
package com.zalrivik.task_agv.ui.activity.cgsj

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
import com.zalrivik.task_agv.presenter.AgvTaskPresenter4
import com.zalrivik.task_agv.ui.callback.IndexedStatusHandler
import com.zalrivik.task_agv.ui.fragment.RobotSjMxFragment
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast
import kotlinx.android.synthetic.main.activity_robot_cgsj_mx.*
import org.json.JSONArray

class RobotCgSjMxActivity : BaseActivity(), ViewPager.OnPageChangeListener, IndexedStatusHandler {

    private val tabTitles = ArrayList<String>()
    private val fragments = ArrayList<RobotSjMxFragment>()
    private val sjEntities = ArrayList<TaskRecord>()
    private var agvDao: AgvDao? = null
    /**
     * Built on first use, which here is the load call in initView. Attaching the activity at that
     * point is what lets the presenter send onLoadedAt, error, loading and stopLoad back to this
     * screen.
     */
    private val presenter: AgvTaskPresenter4 by lazy {
        var presenter = AgvTaskPresenter4()
        presenter.attachView(this)
        return@lazy presenter
    }

    /**
     * Id of the task the screen was opened for. onLoadedAt compares each record's rwID with it to
     * decide which page comes first.
     */
    private var taskId=""
    /**
     * The "gzt" extra. It is passed to the presenter and copied into every page's arguments.
     */
    private var state=""

    override fun getLayoutId(): Int = R.layout.activity_robot_cgsj_mx

    override fun initView() {
        setToolBar("商品信息")
        // Opened here so that onLoadedAt can ask buildIdMap which records already have a cached
        // entry.
        agvDao = AgvDao().open()
        vp_dzh.setNoScroll(false)
        val entity = intent.getSerializableExtra("data") as TaskRecord
        taskId=entity.rwID
        vp_dzh.addOnPageChangeListener(this)
        state=intent.getStringExtra("gzt")
        // Runs after taskId is set, because the result handler depends on that value.
        presenter.loadUpshelfDetail(entity.rwID,state)
    }

    override fun onLoadedAt(index: Int, any: Any) {
        // 处理API返回结果
        sjEntities.clear()
        // The payload is written back to JSON with Gson and parsed as a JSONArray, so it must
        // serialise to an array. Each field is read with optString, which gives an empty string
        // when a key is absent.
        var gson = Gson()
        val json = gson.toJson(any)
        val jsonArray = JSONArray(json)
        val cacheMap = agvDao?.buildIdMap()
        for (i in 0 until jsonArray.length()) {
            val jsonObject = jsonArray.getJSONObject(i)
            val taskrecord = TaskRecord().also {
                it.rwID=jsonObject.optString("rwID").trim()
                it.jhdjbh=jsonObject.optString("jhdjbh").trim()
                it.djsn=jsonObject.optString("dj_sn")
                it.spmch=jsonObject.optString("spmch").trim()
                it.spid=jsonObject.optString("spid")
                it.spbh=jsonObject.optString("spbh")
                it.dwmch=jsonObject.optString("dwmch").trim()
                it.bzhshl=jsonObject.optString("baozhshl")
                it.ph=jsonObject.optString("pihao").trim()
                it.shl=jsonObject.optString("shl")
                it.jwh=jsonObject.optString("jwh").trim()
                // The same "jwh" value fills both jwh and drjwh.
                it.drjwh=jsonObject.optString("jwh").trim()
                it.cj=jsonObject.optString("shengccj").trim()
                it.drhw=jsonObject.optString("hw").trim()
                it.djbh=jsonObject.optString("djbh")
                it.baozhiqi=jsonObject.optString("baozhiqi").trim()
                it.sxrq=jsonObject.optString("sxrq").trim()
                it.ywhsdwid=jsonObject.optString("ywhsdwid")
                it.xgdjbh=jsonObject.optString("xgdjbh")
                it.miejph=jsonObject.optString("miejph")
                it.hjw=jsonObject.optString("HuoJiaHao")
                it.agvHw=jsonObject.optString("AGVhw")
                it.gg = jsonObject.optString("shpgg").trim()
                it.dbz = jsonObject.optString("jlgg").trim()
                it.returnPodStrategy = jsonObject.optString("returnPodStrategy")
                it.iskuaceng=jsonObject.optString("iskuaceng")
                // The cache key is rwID and jhdjbh joined with no separator. For example, "R1" and
                // "J9" give "R1J9".
                it.hasCache = cacheMap?.get(it.rwID + it.jhdjbh) != null
            }
            sjEntities.add(taskrecord)
            var taskFragment = RobotSjMxFragment()
            var bundle = Bundle()
            bundle.putSerializable("data", taskrecord)
            bundle.putSerializable("rwid",taskId)
            bundle.putString("code",intent.getStringExtra("code"))
            bundle.putString("gzt",state)
            taskFragment.arguments = bundle
            // A record whose rwID matches taskId goes to index 0 of both tabTitles and fragments,
            // so it opens as the first tab. If several records match, the last one parsed ends up
            // first. Both lists always get the same position, which keeps page and title indices
            // paired.
            if(taskId==taskrecord.rwID){
                // Tab titles keep at most five characters. A seven-character name shows only its
                // first five.
                if (taskrecord.spmch.length > 5) {
                    tabTitles.add(0,taskrecord.spmch.substring(0, 5))
                } else {
                    tabTitles.add(0, taskrecord.spmch)
                }
                fragments.add(0, taskFragment) // 始终插入到 index 0
            }else {
                if (taskrecord.spmch.length > 5) {
                    tabTitles.add(taskrecord.spmch.substring(0, 5))
                } else {
                    tabTitles.add(taskrecord.spmch)
                }
                fragments.add(taskFragment)
            }
        }
        if (sjEntities.size > 0) {
            msv_sj.showContent()
            vp_dzh.adapter = RobotSjPagerAdapter(supportFragmentManager)
            tl_dzh.setViewPager(vp_dzh, tabTitles.toTypedArray())
            vp_dzh.currentItem = 0
            // The limit equals the page count, so every page fragment stays alive while the user
            // swipes.
            vp_dzh.setOffscreenPageLimit(fragments.size)
        } else {
            // With no records, the empty state is shown and no adapter is installed.
            msv_sj.showEmpty(R.mipmap.no_goods, "没有任务明细")
        }
    }

    override fun onFailed(code: Int, msg: String) {
    }

    override fun closeMvp() {
        presenter.detachView()
        agvDao?.close()
        agvDao = null
    }

    override fun error(code: Int, msg: String) {
        // A failed load also ends in the empty state, showing the server message both there and in
        // a toast.
        msv_sj.showEmpty(R.mipmap.no_goods, msg)
        showToast(msg)
    }

    override fun loading() {
        CommonDialog.showLoading(this)
    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {

    }

    /**
     * getCount is taken from tabTitles while getItem reads fragments, so the two lists must always
     * be the same length.
     */
    private inner class RobotSjPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getCount(): Int {
            return tabTitles.size
        }

        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return tabTitles[position]
        }
    }
}
