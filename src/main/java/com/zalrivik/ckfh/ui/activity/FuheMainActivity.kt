/*
 * Lists the summary rows from DeclarationDao in a locked table and opens FhOrderActivity for a
 * tapped row. Typed or scanned text goes to SearchFhDjActivity through search. initView opens the
 * DAO before filling dataList; onRestart refills that same list, and onDestroy closes the DAO.
 */
package com.zalrivik.ckfh.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import com.pdazxing.ScanLauncher
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.InputUtils
import com.zalrivik.basics.utils.TableBuilder
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.ckfh.R
import com.zalrivik.ckfh.dao.DeclarationDao
import com.zalrivik.ui.locktableview.LockTableView
import com.zalrivik.ui.locktableview.LockItem
import com.zalrivik.ui.toast.showToast

/** 出库复核主界面 */
class FuheMainActivity : BaseActivity() {
    private var lockTable: LockTableView? = null
    private val dataList: java.util.ArrayList<LockItem> = java.util.ArrayList()
    /**
     * Set in initView and used again in onRestart and onDestroy, so both of those depend on
     * initView having run first.
     */
    private lateinit var dbHelper: DeclarationDao

    override fun initView() {
        setToolBar("出库复核")
        initScan()
        dbHelper = DeclarationDao().openDatabases()
        dataList.addAll(dbHelper.djHzRows)
        lockTable = TableBuilder()
            .build(findViewById<LinearLayout>(R.id.contentView), dataList, object : LockTableView.OnCellClickListener {
                override fun onCellClick(view: View, position: Int) {
                    val bundle = Bundle()
                    // Cell 0 is passed as djbh and cell 2 as dwmc, so every row from djHzRows must
                    // keep at least three cells in this column order.
                    bundle.putString("djbh", dataList[position].lockEntity[0].name)
                    bundle.putString("dwmc", dataList[position].lockEntity[2].name)
                    val intent = Intent(this@FuheMainActivity, FhOrderActivity::class.java)
                    intent.putExtra("bundle", bundle)
                    this@FuheMainActivity.startActivity(intent)
                }
            })

        // The keyboard's done action clicks the search button, so typed input always goes through
        // search.
        InputUtils.setOnDoneListener(findViewById(R.id.ed_search)) { findViewById<Button>(R.id.btn_search).callOnClick() }
        findViewById<View>(R.id.btn_search).setOnClickListener {
            val searchView = findViewById<EditText>(R.id.ed_search)
            search(searchView.text.toString())
        }
    }

    private fun search(value: String) {
        if (value.isEmpty()) {
            showToast("搜索条件不能为空")
            return
        }

        // The box is cleared before the search screen opens, so it comes back empty.
        findViewById<EditText>(R.id.ed_search).setText("")
        val intent = Intent(this, SearchFhDjActivity::class.java)
        intent.putExtra("var", value)
        startActivity(intent)
    }

    private fun initScan() =
        if (UserPrefs().isScan) {
            findViewById<ImageView>(R.id.iv_scan).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.iv_scan).setOnClickListener { ScanLauncher.startScan(this) }
        } else {
            findViewById<ImageView>(R.id.iv_scan).visibility = View.GONE
        }

    override fun getLayoutId(): Int {
        return R.layout.activity_fuhe_main
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 110 is handled, and a null data intent is ignored.
        if (110 == requestCode) {
            if (null != data) {
                val result = data.getStringExtra("result")!!
                // Trimming turns a scan of only whitespace into an empty string, which search
                // rejects with a toast.
                search(result.trim())
            }
        }
    }

    override fun closeMvp() {

    }

    override fun onDestroy() {
        super.onDestroy()
        dbHelper.closeAll()
    }

    override fun onRestart() {
        super.onRestart()
        // The list is cleared first so the new rows replace the old ones instead of adding to
        // them.
        dataList.clear()
        dataList.addAll(dbHelper.djHzRows)
        lockTable?.setData(dataList)
    }
}
