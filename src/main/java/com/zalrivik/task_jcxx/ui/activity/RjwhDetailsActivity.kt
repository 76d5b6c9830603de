/*
 * Shows one product's details as a list of editable rows and lets the user replace them by search
 * or save them back. The record arrives as a serialized ProductInfo in the launching intent and is
 * turned into list rows by ProductFields. A search, from the button or the keyboard's done action, goes
 * through ProductPresenter, and the first result overwrites the record and rebuilds the rows. Saving
 * reads the row values back into the record and submits it. The presenter answers through the
 * ResultListener callbacks, where a type code tells search results from save results.
 */
package com.zalrivik.task_jcxx.ui.activity

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.google.gson.Gson
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.EventMessage
import com.zalrivik.basics.utils.InputUtils
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.task_jcxx.R
import com.zalrivik.task_jcxx.adapter.MxAdapter
import com.zalrivik.task_jcxx.model.ProductInfo
import com.zalrivik.task_jcxx.model.SpmxItem
import com.zalrivik.task_jcxx.presenter.ProductPresenter
import com.zalrivik.task_jcxx.product.ProductFields
import com.zalrivik.task_jcxx.ui.callback.ResultListener
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast

import org.greenrobot.eventbus.EventBus
import org.json.JSONArray

class RjwhDetailsActivity : BaseActivity(), View.OnClickListener, ResultListener {


    /**
     * Created on first use, which attaches this activity as its view so results arrive in
     * onResultsLoaded.
     */
    private val presenter by lazy {
        ProductPresenter().also { it.attachView(this) }
    }
    private lateinit var mAdapter: MxAdapter
    /**
     * The adapter keeps this same list instance, so it is always changed in place and never
     * reassigned.
     */
    private val mList = ArrayList<SpmxItem>()


    /**
     * The record being edited: search results, saves and list rebuilds all read or write this one
     * object.
     */
    private var spEntity = ProductInfo()

    override fun getLayoutId(): Int {
        return R.layout.activity_rjwh_details
    }

    override fun initView() {

        setToolBar("修改品种信息")

        mAdapter = MxAdapter(this, mList)

        findViewById<RecyclerView>(R.id.rv_rj).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_rj).adapter = mAdapter
        val intent = intent

        val bundle = intent.extras

        // The caller must put a ProductInfo under the "data" key; the first rows are built from it.
        spEntity = bundle!!.getSerializable("data") as ProductInfo

        reloadList()



        findViewById<Button>(R.id.btn_search).setOnClickListener(this)

        findViewById<TextView>(R.id.tv_edit).setOnClickListener(this)

        // Mirrors the search button: an empty query only shows a toast, and the box is cleared
        // once the search is sent.
        InputUtils.setOnDoneListener(findViewById(R.id.ed_search), object : InputUtils.ActionCallback {
            override fun onAction() {
                if (findViewById<EditText>(R.id.ed_search).text.toString().isEmpty()) {
                    showToast(this@RjwhDetailsActivity, "不能为空")
                    return
                }
                presenter.searchProduct(findViewById<EditText>(R.id.ed_search).text.toString())

                findViewById<EditText>(R.id.ed_search).setText("")
            }
        })


        // The scan icon is shown only when the user preference enables scanning.
        findViewById<ImageView>(R.id.iv_scan).visibility =  if(UserPrefs().isScan) View.VISIBLE else View.GONE

    }

    override fun onClick(v: View?) {
        when (v?.id) {

            R.id.btn_search -> {
                if (findViewById<EditText>(R.id.ed_search).text.toString().isEmpty()) {
                    showToast(this, "不能为空")
                    return
                }
                presenter.searchProduct(findViewById<EditText>(R.id.ed_search).text.toString())

                findViewById<EditText>(R.id.ed_search).setText("")

            }

            R.id.tv_edit -> {
                // Before submitting, each field is read back from the current rows through
                // ProductFields, so the request carries the row values, not the values loaded at start.
                spEntity?.length = ProductFields.getLength(mList)
                spEntity?.width = ProductFields.getWidth(mList)
                spEntity?.height = ProductFields.getHeight(mList)
                spEntity?.weight = ProductFields.getWeight(mList)

                spEntity?.sptm = ProductFields.getBarcode(mList)
                spEntity?.pizhwh = ProductFields.getApprovalNumber(mList)
                spEntity?.cunchtj = ProductFields.getStorageMode(mList)

                spEntity?.jlgg = ProductFields.getLargePackaging(mList)
                spEntity?.zbz = ProductFields.getMiddlePackaging(mList)

                presenter.submitVolume(spEntity)

            }
        }
    }

    private fun reloadList() {
        // Clearing and refilling the list the adapter holds, then notifying it, redraws every row
        // from the current record.
        mList.clear()
        mList.addAll(ProductFields.toFieldList(spEntity))
        mAdapter.notifyDataSetChanged()

    }

    override fun onResultsLoaded(type: Int, any: Any) {

        // Type 0 is a search result. The value goes through Gson to JSON text so it can be read as
        // a JSONArray. Only the first element is used, and a missing key becomes an empty string
        // through optString. An empty array leaves the record and rows unchanged.
        if (type == 0) {
            val arr = JSONArray(Gson().toJson(any))
            if (arr.length() > 0) {
                val jsonSpxx = arr.getJSONObject(0)
                spEntity.spid = jsonSpxx.optString("spid")
                spEntity.sptm = jsonSpxx.optString("sptm")
                spEntity.spmch = jsonSpxx.optString("spmch")
                spEntity.dw = jsonSpxx.optString("dw")
                spEntity.cd = jsonSpxx.optString("shpchd")
                spEntity.cj = jsonSpxx.optString("shengccj")
                spEntity.pizhwh = jsonSpxx.optString("pizhwh")
                spEntity.shpgg = jsonSpxx.optString("shpgg")
                spEntity.jlgg = jsonSpxx.optString("jlgg")
                spEntity.zbz = jsonSpxx.optString("zbz")
                spEntity.xbz = jsonSpxx.optString("xbz")
                spEntity.cunchtj = jsonSpxx.optString("cunchtj")
                spEntity.length = jsonSpxx.optString("length")
                spEntity.width = jsonSpxx.optString("width")
                spEntity.height = jsonSpxx.optString("height")
                spEntity.weight = jsonSpxx.optString("weight")
                reloadList()
            }
        }

        // Type 1 is the save reply: its first element's msg is shown after the rows are rebuilt. A
        // TYPE_UPDATE event is posted on the default EventBus so subscribers can refresh.
        if (type == 1) {

            val arr = JSONArray(Gson().toJson(any))
            val msg = arr.getJSONObject(0).optString("msg")
            reloadList()
            EventBus.getDefault().post(EventMessage.create("", EventMessage.TYPE_UPDATE))


            showToast(this, msg)
        }
    }

    override fun loading() {
        // Opened when the presenter starts a request and closed in stopLoad.
        CommonDialog.showLoading(this)
    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }

    override fun error(code: Int, error_msg: String) {
        showToast(this, error_msg)
    }

    override fun closeMvp() {
        // Detaching the presenter stops it from sending results to this activity.
        presenter.detachView()
    }
}
