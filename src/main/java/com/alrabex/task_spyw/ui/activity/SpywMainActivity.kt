/*
 * Collects six search criteria and opens SpywSearchActivity with them as extras. The barcode and
 * location fields can also be filled by the scanner, and finishing any field or tapping the search
 * menu item starts the search. The barcodeScan flag, set by the tapped scan icon, decides which
 * field a returning scan fills. All fields are cleared when the user comes back, so each visit
 * starts empty.
 */
package com.alrabex.task_spyw.ui.activity

import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.pdazxing.ScanLauncher
import com.alrabex.task_spyw.R
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.InputUtils
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.ui.toast.showToast
import com.zalrivik.ui.util.Feedback
import kotlinx.android.synthetic.main.activity_spyw_hwgl_main.*

class SpywMainActivity : BaseActivity(), View.OnClickListener {
    // Set in onClick just before the scanner starts; true sends the next scan result to et_tm,
    // false to et_hw.
    private var barcodeScan: Boolean = false
    private var barcode: String = ""
    private var productName: String = ""
    private var productCode: String = ""
    private var password: String = ""
    private var phone: String = ""
    private var location: String = ""

    override fun getLayoutId() = R.layout.activity_spyw_hwgl_main

    override fun closeMvp() {
    }

    override fun initView() {
        setToolBar("商品移库")
        // When scanning is off in UserPrefs, the scan icons are hidden and get no listener, so the
        // scan path can never start.
        if (UserPrefs().isScan) {
            iv_tm_scan.setOnClickListener(this)
            iv_hw_scan.setOnClickListener(this)
        } else {
            iv_tm_scan.visibility = View.GONE
            iv_hw_scan.visibility = View.GONE
        }
        InputUtils.setOnDoneListener(et_tm) { startSearch() }
        InputUtils.setOnDoneListener(et_cd) { startSearch() }
        InputUtils.setOnDoneListener(et_hw) { startSearch() }
        InputUtils.setOnDoneListener(et_mc) { startSearch() }
        InputUtils.setOnDoneListener(et_ph) { startSearch() }
        InputUtils.setOnDoneListener(et_pw) { startSearch() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only results with request code 110 and a non-null Intent are handled. The trimmed
        // "result" extra fills the field chosen by barcodeScan, and the search runs at once.
        if (110 == requestCode && data != null) {
            val result = data.getStringExtra("result").trim()
            if (barcodeScan) {
                et_tm.setText(result)
                showToast("扫到条码：$result")
            } else {
                et_hw.setText(result)
                showToast("扫到货位：$result")
            }
            Feedback.playSound(getSelf())
            startSearch()     //扫描之后直接开始查询
        }
    }

    // Any other view returns early, so the scanner only starts after the flag has been set.
    override fun onClick(v: View?) {
        when {
            v?.id == R.id.iv_tm_scan -> barcodeScan = true   //开启扫描商品标志
            v?.id == R.id.iv_hw_scan -> barcodeScan = false  //开启扫描货位标志
            else -> return
        }
        ScanLauncher.startScan(getSelf())
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            android.R.id.home -> finish()
            R.id.item_search -> {
                Feedback.playSound(this)
                startSearch()
            }
        }
        return true
    }

    // Reads all six fields when called and checks none of them, so empty fields are sent as empty
    // strings under their keys.
    private fun startSearch() {
        barcode = et_tm.text.toString()
        productName = et_mc.text.toString()
        productCode = et_cd.text.toString()
        password = et_pw.text.toString()
        phone = et_ph.text.toString()
        location = et_hw.text.toString()
        startActivity(Intent(this, SpywSearchActivity::class.java)
                .putExtra("TM", barcode)
                .putExtra("MC", productName)
                .putExtra("CD", productCode)
                .putExtra("PW", password)
                .putExtra("PH", phone)
                .putExtra("HW", location)
        )
    }


    // Runs when the user returns to this screen, for example from the search results, and clears
    // every field.
    override fun onRestart() {
        super.onRestart()
        et_cd.setText("")
        et_hw.setText("")
        et_mc.setText("")
        et_ph.setText("")
        et_pw.setText("")
        et_tm.setText("")
    }

}
