/*
 * Records turnover boxes coming into storage. A box code can be typed, confirmed with the
 * keyboard's Done key, or returned from a scan screen, and it is sent to the presenter through
 * submitStorage. Results come back to onResultsLoaded, keyed by an integer tag. The handler either
 * opens a line or driver chooser, or updates the box list that ZzxAdapter shows. A stored
 * preference decides whether the line/driver row ll_bind is shown, and while it is shown a line
 * and a driver must be chosen before any box can be submitted.
 */
package com.zalrivik.task_jcxx.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.google.gson.Gson
import com.zalrivik.basics.base.BaseActivity
import com.zalrivik.basics.utils.InputUtils
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.task_jcxx.R
import com.zalrivik.task_jcxx.adapter.ZzxAdapter
import com.zalrivik.task_jcxx.model.AddressInfo
import com.zalrivik.task_jcxx.model.ChoiceItem
import com.zalrivik.task_jcxx.presenter.TurnoverBoxPresenter
import com.zalrivik.task_jcxx.ui.callback.ResultListener
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.toast.showToast
import kotlinx.android.synthetic.main.activity_zhou_zhuan_xck.*
import org.json.JSONArray

/**
 * 周转箱入库
 */
class ZhouZhuanXRkActivity : BaseActivity(), (AddressInfo, Int, Int) -> Unit, View.OnClickListener, ResultListener {
    /**
     * Created on first use and attached to this activity as its view, so every presenter result
     * reaches onResultsLoaded here. closeMvp detaches it.
     */
    private val presenter: TurnoverBoxPresenter by lazy {
        TurnoverBoxPresenter().apply { attachView(this@ZhouZhuanXRkActivity) }
    }
    private var lineList = ArrayList<ChoiceItem>()
    private var zzxList = ArrayList<AddressInfo>()
    private val requestCodeLine: Int = 17
    private val requestCodeCar: Int = 18
    private var adapter: ZzxAdapter? = null
    private var lineId = ""
    private var carId = ""
    /**
     * Stays -1 until a delete is confirmed. Tag 4 checks it is in range before touching the list.
     */
    private var selectedPosition = -1
    /**
     * Holds the last code that was submitted. Tag 1 matches list entries against it, so it must be
     * set before submitStorage runs.
     */
    private var keyword: String = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_zhou_zhuan_xck
    }

    override fun initView() {
        setToolBar("周转箱入库")
        tv_select_xl.setOnClickListener(this)
        tv_select_sj.setOnClickListener(this)
        btn_search.setOnClickListener(this)
        tv_save.setOnClickListener(this)
        msv_zzx.showEmpty(R.mipmap.no_goods, "请扫描周转箱")
        adapter = ZzxAdapter(this, zzxList)
        adapter?.setItemListener(this@ZhouZhuanXRkActivity)
        rv_zzx.layoutManager = LinearLayoutManager(this)
        rv_zzx.adapter = adapter

        // The keyboard's Done action works like btn_search: it submits the text, then clears the
        // field for the next scan.
        InputUtils.setOnDoneListener(ed_search) {
            keyword = ed_search.text.toString()
            submitStorage()
            ed_search.setText("")
        }
        // A value of 0 means no choice is stored yet. The dialog then saves 1 for bind or -1 for
        // no bind. On that first run ll_bind keeps its layout visibility, because the stored
        // choice is only applied on a later launch.
        val otherZzxBindLine = UserPrefs().otherZzxBindLine
        if (otherZzxBindLine == 0) {
            CommonDialog.showConfirmDialog(getSelf(), "提醒", "周转箱是否绑定线路/司机，可以在设置中修改", "不绑定", "绑定") { which, _ ->
                UserPrefs().otherZzxBindLine = if (which == 1) 1 else -1
            }
        } else {
            ll_bind.visibility = if (otherZzxBindLine == 1) View.VISIBLE else View.GONE
        }
    }

    override fun stopLoad() {
        CommonDialog.dismiss()
    }


    override fun error(code: Int, error_msg: String) {
        showToast(this, error_msg)
    }

    override fun loading() {
        CommonDialog.showLoading(this)
    }

    override fun closeMvp() {
        presenter.detachView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A chooser or scanner that returns no data changes nothing.
        if (data == null) return
        if (requestCode == requestCodeCar) {
            tv_select_sj.text = "司机：${data.getStringExtra("name")}"
            carId = data.getStringExtra("id")
        } else if (requestCode == requestCodeLine) {
            tv_select_xl.text = "线路：${data.getStringExtra("name")}"
            lineId = data.getStringExtra("id")
            // Choosing a line also asks the presenter for the inbound records of that line.
            presenter.searchInOutRecord(lineId, "入")
        } else if (requestCode == 110) {
            // Request 110 carries the scanned text in "result". It is trimmed and then submitted
            // like typed input.
            keyword = data.getStringExtra("result").trim()
            submitStorage()
        }
    }

    override fun onResultsLoaded(tag: Int, response: Any) {
        when (tag) {
            -1 -> {
                lineList.clear()
                val jsonArray = JSONArray(Gson().toJson(response))
                for (i in 0 until jsonArray.length()) {
                    val jo = jsonArray.getJSONObject(i)
                    val item = ChoiceItem()
                    item.name = jo.optString("xl_name")
                    item.id = jo.optString("xl_id")
                    lineList.add(item)
                }
                val bundle = Bundle()
                bundle.putString("title", "选择司机")
                bundle.putString("xl_id", lineId)
                bundle.putString("zt", "入")
                bundle.putSerializable("list", lineList)
                val i = Intent(this, ReviewChoiceCarActivity::class.java).putExtras(bundle)
                startActivityForResult(i, requestCodeCar)
            }
            // Tag 0 parses the same fields and opens the line chooser. The pick returns under
            // requestCodeLine.
            0 -> {
                lineList.clear()
                val jsonArray = JSONArray(Gson().toJson(response))
                for (i in 0 until jsonArray.length()) {
                    val jo = jsonArray.getJSONObject(i)
                    val item = ChoiceItem()
                    item.name = jo.optString("xl_name")
                    item.id = jo.optString("xl_id")
                    lineList.add(item)
                }
                val bundle = Bundle()
                bundle.putString("title", "选择线路")
                bundle.putSerializable("list", lineList)
                val i = Intent(this, ReviewChoiceActivity::class.java).putExtras(bundle)
                startActivityForResult(i, requestCodeLine)
            }
            1 -> {
                // An entry matches when either code contains the other. For example, keyword "A12"
                // matches code "A12出", which becomes "A12入" with del set to true. An empty keyword
                // matches nothing, and only the first entry not yet stored is marked. The refresh
                // call sits inside the loop, so it runs for each entry up to that match.
                for (i in zzxList) {
                    if (keyword.isNotEmpty() && !i.isDel && (i.code.contains(keyword) || keyword.contains(i.code))) {
                        i.code = i.code.replace("出", "入")
                        i.isDel = true
                        showToast(this, "$keyword 已入库")
                        adapter?.notifyDataSetChanged()
                        break
                    }
                    adapter?.notifyDataSetChanged()
                }
            }
            // Tag 2 replaces the whole list with the response and takes the driver from it.
            2 -> {
                zzxList.clear()
                showZzxList(response,true)
            }
            // Tag 3 shows the server's msg, then clears the boxes, line and driver, so the next
            // batch starts from nothing.
            3 -> { //入库
                val jsonArray = JSONArray(Gson().toJson(response))
                val jo = jsonArray.optJSONObject(0)
                val msg = jo.optString("msg")
                showToast(this, msg)
                zzxList.clear()
                adapter?.notifyDataSetChanged()
                msv_zzx.showEmpty(R.mipmap.no_goods, "请扫描周转箱")
				lineId=""
				carId=""
				tv_select_xl.text="选择线路"
				tv_select_sj.text="选择司机"
            }
            4 -> {  //删除
                val jsonArray = JSONArray(Gson().toJson(response))
                val jo = jsonArray.optJSONObject(0)
                val msg = jo.optString("msg")
                showToast(this, msg)
                // The range check skips a stale or -1 position. The entry is not removed: del is
                // reset and 入 turns back into 出, so the list only shows empty if it was already
                // empty.
                if (selectedPosition in 0 until zzxList.size) {
                    zzxList[selectedPosition].isDel = false
                    zzxList[selectedPosition].code = zzxList[selectedPosition].code.replace("入", "出")
                    adapter?.notifyDataSetChanged()
                    if (zzxList.size == 0) {
                        msv_zzx.showEmpty(R.mipmap.no_goods, "请扫描周转箱")
                    }
				}
			}
		}
	}

	/**
	 * 扫描提交入库
	 */
	private fun submitStorage() {
		// Line and driver are required only while the bind row is visible. Otherwise the call goes
		// out with empty ids.
		if (ll_bind.visibility == View.VISIBLE) {
			when {
				lineId.isEmpty() -> {
					showToast(this, "请选择线路")
					return
				}
				carId.isEmpty() -> {
					showToast(this, "请选择司机")
					return
				}
			}
		}
		presenter.recordOutboundOrder(keyword, lineId, "入", carId)
	}

	/**
	 * 显示入库列表
	 */
	private fun showZzxList(data: Any,isScan:Boolean) {
		val jsonArray = JSONArray(Gson().toJson(data))
		// Only a scan result sets the driver, and it uses the last object. With 3 objects, index 2
		// gives sj and sj_name.
		if (jsonArray.length() > 0 && isScan) {
			val jo = jsonArray.getJSONObject(jsonArray.length() - 1)
			carId = jo.optString("sj")
			tv_select_sj.text=  "司机：${jo.optString("sj_name")}"
		}
		for (i in 0 until jsonArray.length()) {
			val jo = jsonArray.getJSONObject(i)
			val item = AddressInfo()
			item.address = jo.optString("qy")
			item.code = jo.optString("code")
			item.zzx = jo.optString("zzx")
			item.isDel = false
			zzxList.add(item)
		}
		// Items are appended to what is already in the list, so the list size, not the response
		// size, picks content or empty view.
		if (zzxList.size > 0) {
			msv_zzx.showContent()
			adapter?.notifyDataSetChanged()
		} else {
			msv_zzx.showEmpty(R.mipmap.no_goods, "请扫描周转箱")
		}
	}

	/**确认删除*/
	private fun confirmRemove(obj: AddressInfo, position: Int, type: Int) {
		// The position is saved before the dialog opens, because both the confirm callback and tag
		// 4 read it.
		selectedPosition = position
		CommonDialog.showConfirmDialog(getSelf(), "提醒", "是否删除周转箱入库", "取消", "确认") { which, _ ->
			if (which == 1) {
				presenter.deleteTurnoverBox("入", lineId, zzxList[selectedPosition].zzx)
			}
		}
	}

	override fun onClick(v: View?) {
		when (v?.id) {
			R.id.tv_select_xl -> presenter.searchLine("入")
			R.id.tv_select_sj -> presenter.searchDriver("入")
			R.id.tv_save -> {
				// showToast returns Unit, so this line shows the message and leaves the method
				// when nothing has been scanned.
				if (zzxList.size == 0) return showToast(this, "请先扫描周转箱")
				presenter.submitInbound(lineId, carId)
			}
			R.id.btn_search -> {
				keyword = ed_search.text.toString()
				submitStorage()
				ed_search.setText("")
			}
		}
	}

	/**
	 * The adapter calls this function-type listener when a row asks to be deleted.
	 */
	override fun invoke(obj: AddressInfo, po: Int, type: Int) {
		confirmRemove(obj, po, type)
	}
}
