/*
 * Shows the items of one delivery bill and lets the user filter them, cancel an item's upload, or
 * open the photo-upload screen for an item. The presenter reports back through the callback
 * methods. loading and stopLoad wrap each request, getDatas rebuilds the list from a query, and
 * save handles a confirmed cancel. Queries come from the search button, the keyboard's done
 * action, or a scan result. mVar holds either the last query text or, after a cancel tap, the
 * chosen item's spid.
 */
package com.zalrivik.task_ysgl.ui.activity.fhsc

import android.content.Intent
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.google.gson.Gson
import com.pdazxing.ScanLauncher
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.InputUtils
import com.zalrivik.task_ysgl.R
import com.zalrivik.task_ysgl.bean.PackingItem
import com.zalrivik.task_ysgl.adapter.FhDetailsAdapter
import com.zalrivik.task_ysgl.presenter.ShipmentUploadPresenter
import com.zalrivik.task_ysgl.ui.callback.ExpressDataCallback
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast
import kotlinx.android.synthetic.main.activity_ziti.*
import org.json.JSONArray

class FhscDetailsActivity : BaseActivity(), View.OnClickListener, ExpressDataCallback, (PackingItem, Int, Int) -> Unit {

  /**
   * Created lazily, so the view is attached just before the first request; closeMvp detaches it.
   */
  private val presenter by lazy { ShipmentUploadPresenter().apply { attachView(this@FhscDetailsActivity) } }

  // 单据编号
  private lateinit var mDjbh: String

  // 展示集合
  private val mList: ArrayList<PackingItem> = ArrayList()

  // 查询条件
  private var mVar = ""

  /**
   * Built in initView over mList, so any callback that notifies it must run after initView.
   */
  private lateinit var mAdapter: FhDetailsAdapter

  override fun closeMvp() {
    presenter.detachView()
  }

  override fun error(code: Int, error_msg: String) {
    showToast(this, error_msg)
  }

  override fun getDatas(any: Any) {
    // Converts the response to JSON with Gson and back into a JSONArray so each element can be
    // read by key; optString turns missing keys into empty strings.
    val array = JSONArray(Gson().toJson(any))
    mList.clear()
    val length = array.length()
    for (i in 0 until length) {
      with(array.getJSONObject(i)) {
        val bean = PackingItem()
        bean.spid = optString("spid").trim()
        bean.jwh = optString("jwh").trim()
        bean.dwmc = optString("dwmc").trim()
        bean.riqi = optString("riqi").trim()
        bean.shijian = optString("shijian").trim()
        bean.zt = optString("zt").trim()
        mList.add(bean)
      }
    }
    mAdapter.notifyDataSetChanged()
    if (mList.size > 0) {
      msv_ziti.showContent()
    } else {
      msv_ziti.showEmptyMessage("没有相关数据")
    }
  }

  override fun getLayoutId(): Int {
    return R.layout.activity_ziti
  }

  override fun initView() {
    setToolBar("配送单明细")
    // 单据号
    mDjbh = intent.getStringExtra("djbh")

    // 查询
    btn_search.setOnClickListener(this)
    // 扫码
    iv_scan.setOnClickListener(this)

    mAdapter = FhDetailsAdapter(this, mList).also {
      // 绑定点击事件
      it.setItemListener(this)
    }
    with(rv_ziti) {
      layoutManager = LinearLayoutManager(this@FhscDetailsActivity)
      // Decoration
      addItemDecoration(DividerItemDecoration(this@FhscDetailsActivity, DividerItemDecoration.VERTICAL))
      adapter = mAdapter
    }

    // 输入监听
    InputUtils.setOnDoneListener(ed_search, object : InputUtils.ActionCallback {
      override fun onAction() {
        mVar = ed_search.text.toString().trim()
        // 请求数据展示
        presenter.loadBillDetails(mDjbh, mVar)
      }
    })
  }

  /**
   * The adapter calls this when a row is tapped. A clickType of 0 means cancel upload; any other
   * value opens PhotoActivity for that item.
   */
  override fun invoke(obj: PackingItem, position: Int, clickType: Int) {
    if (clickType == 0) {
      // 上传取消：未发货的不能取消
      if (obj.zt == "未发货") {
        showToast(this, "暂未发货，不能执行取消上传")
      } else {
        // Stored in mVar so that save can find this row once the server confirms the cancel.
        mVar = mList[position].spid
        // 向服务器发送取消上传，如果成功则更改本地状态
        presenter.cancelUpload(mDjbh, mVar)
      }
    } else {
      // 拍照
      val intent = Intent(this, PhotoActivity::class.java)
      intent.putExtra("djbh", mDjbh)
      intent.putExtra("spid", obj.spid)
      intent.putExtra("riqi", obj.riqi)
      intent.putExtra("time", obj.shijian)
      intent.putExtra("dwmc", obj.dwmc)
      // The result returns through the non-110 branch of onActivityResult.
      startActivityForResult(intent, 64)
    }
  }

  override fun loading() {
    CommonDialog.showLoading(this)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Results without data are ignored, and resultCode is never checked.
    if (null != data) {
      // Request 110 delivers a scanned "result" string, which replaces the query and reloads the
      // list.
      if (110 == requestCode) {
        mVar = data.getStringExtra("result").trim()
        presenter.loadBillDetails(mDjbh, mVar)
      } else {
        // 发货成功的
        val dabao = data.getStringExtra("dabaobean")
        val size = mList.size
        for (i in 0 until size) {
          if (dabao == mList[i].spid) {
            mList[i].zt = "已发货"
            mAdapter.notifyDataSetChanged()
            return
          }
        }
      }
    }
  }

  override fun onClick(v: View?) {
    when (v?.id) {
        R.id.btn_search -> {
          mVar = ed_search.text.toString().trim()
          presenter.loadBillDetails(mDjbh, mVar)
        }
        R.id.iv_scan -> {
          ScanLauncher.startScan(self)
        }
    }
  }

  override fun save(any: Any) {
    // Only the first element's "msg" is used, and it is shown as a toast.
    val msg = JSONArray(Gson().toJson(any)).getJSONObject(0)
    // 刷新
    val size = mList.size
    for (i in 0 until size) {
      // Relies on mVar still holding the spid set in invoke. Because mVar also stores search text,
      // it must not change before this callback arrives.
      if (mVar == mList[i].spid) {
        mList[i].zt = "未发货"
        mAdapter.notifyDataSetChanged()
        showToast(this, msg.optString("msg").trim())
        return
      }
    }
  }

  override fun stopLoad() {
    CommonDialog.dismiss()
  }
}
