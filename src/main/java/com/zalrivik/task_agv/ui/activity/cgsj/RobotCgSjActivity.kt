/*
 * AGV入库上架 task screen, opened by the bench pickers with the bench's code, gzt and rwmb. It hosts
 * one CgSjRwWcFragment (the put-away tasks) and passes it the typed text as a SEARCH event and a
 * camera scan as a SCAN event, clearing the box after each.
 */
package com.zalrivik.task_agv.ui.activity.cgsj

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.view.View
import com.pdazxing.ScanLauncher
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.EventMessage
import com.zalrivik.basics.utils.InputUtils
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.task_agv.R
import com.zalrivik.task_agv.ui.fragment.CgSjRwWcFragment
import kotlinx.android.synthetic.main.activity_robo_sj.*
import org.greenrobot.eventbus.EventBus

class RobotCgSjActivity : BaseActivity(), View.OnClickListener {
    override fun getLayoutId(): Int = R.layout.activity_robo_sj

    override fun initView() {
        setToolBar("AGV入库上架")
        btn_search.setOnClickListener(this)
        iv_scan.setOnClickListener(this)
        iv_scan.visibility = if (UserPrefs().isScan) View.VISIBLE else View.GONE
        val tasks = CgSjRwWcFragment()
        tasks.arguments = Bundle().apply {
            putString("code", intent.getStringExtra("code"))
            putString("gzt", intent.getStringExtra("gzt"))
        }
        vp_rk.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment = tasks
            override fun getCount(): Int = 1
        }
        InputUtils.setOnDoneListener(ed_search) { search(EventMessage.SEARCH) }
    }

    private fun search(type: Int) {
        EventBus.getDefault().post(EventMessage.create(ed_search.text.toString(), type))
        ed_search.setText("")
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_search -> search(EventMessage.SEARCH)
            R.id.iv_scan -> ScanLauncher.start(this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == ScanLauncher.REQUEST_CODE && data != null) {
            ed_search.setText(data.getStringExtra("result"))
            search(EventMessage.SCAN)
        }
    }

    override fun closeMvp() {}
}
