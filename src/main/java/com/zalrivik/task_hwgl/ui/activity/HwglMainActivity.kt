/*
 * Collects up to six search terms, typed or scanned, and opens SearchActivity with them. A field's
 * done key, the toolbar search item or a finished scan all run startSearch, which reads every
 * field and skips empty forms. onClick sets scanningBarcode before ScanLauncher starts, so
 * onActivityResult knows which field to fill. onRestart clears the form, unless it returns from
 * the scanner.
 */
package com.zalrivik.task_hwgl.ui.activity

import android.content.Intent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.pdazxing.ScanLauncher
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.InputUtils
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.task_hwgl.R
import com.zalrivik.ui.toast.showToast
import com.zalrivik.ui.util.Feedback
import kotlinx.android.synthetic.main.activity_hwgl_main.*

class HwglMainActivity :BaseActivity() , View.OnClickListener {
    // Snapshots of the fields, refreshed on every startSearch call.
    private var barcode = ""
    private var productName = ""
    private var productCode = ""
    private var password = ""
    private var phone = ""
    private var warehouse = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_hwgl_main
    }

    override fun initView() {
        setToolBar("货位管理")
        // Scan icons get listeners only when UserPrefs allows scanning; otherwise they are hidden
        // and only typing remains.
        if(UserPrefs().isScan) {
            iv_tm_scan.setOnClickListener(this)
            iv_hw_scan.setOnClickListener(this)
        }
        else{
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

    override fun closeMvp() {
    }

    // When true, the pending scan fills et_tm; when false, it fills et_hw. It must be set before
    // the scanner launches.
    private var scanningBarcode = false
    // Set when the scanner launches so onRestart keeps the typed fields for the returning scan.
    private var scanPending = false
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (110 == requestCode && data != null) {// 扫码返回
            // The trimmed text goes into the chosen field, is shown by toast and sound, and is
            // searched at once.
            val result = data.getStringExtra("result").trim()
            val tips: String
            if (scanningBarcode) {
                tips = "扫到条码："
                et_tm.setText(result)
            } else {
                tips = "扫到货位："
                et_hw.setText(result)
            }
            showToast(this, tips + result)
            Feedback.playSound(self)
            startSearch()
        }
    }

    override fun onClick(v: View?) {
        // Any other view returns before launching, so only the two scan icons open the scanner.
        when(v?.id) {
            R.id.iv_tm_scan -> scanningBarcode = true
            R.id.iv_hw_scan -> scanningBarcode = false
            else -> return
        }
        scanPending = true
        ScanLauncher.launch(self)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_search,menu)
        return true
    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId){
            android.R.id.home->finish()
            R.id.item_search-> {
                Feedback.playSound(this)
                startSearch() }
        }
        // Returns true for every item, including ones not handled above.
        return true
    }

    /**
     * 开始查询
     */
    private fun startSearch(){
        barcode = et_tm.text.toString()
        productName = et_mc.text.toString()
        productCode = et_cd.text.toString()
        password = et_pw.text.toString()
        phone = et_ph.text.toString()
        warehouse = et_hw.text.toString()
        // The joined text is empty only when all six fields are empty. With only et_hw holding
        // "A1", it is "A1" and the search goes ahead.
        if(barcode+productName+productCode+password+phone+warehouse == "")  return
        startActivity(Intent(this,SearchActivity::class.java)
                .putExtra("TM",barcode)
                .putExtra("MC",productName)
                .putExtra("CD",productCode)
                .putExtra("PW",password)
                .putExtra("PH",phone)
                .putExtra("HW",warehouse)
        )
    }

    // Runs when the activity comes back from being stopped, such as returning from SearchActivity,
    // so the form starts blank; a return from the scanner (scanPending) keeps the typed fields.
    override fun onRestart() {
        super.onRestart()
        if (scanPending) {
            scanPending = false
            return
        }
        et_cd.setText("")
        et_hw.setText("")
        et_mc.setText("")
        et_ph.setText("")
        et_pw.setText("")
        et_tm.setText("")
    }
}
