/*
 * Binds LzInfoBean rows for picking. Each row shows the shelf, a status/total count and the batch
 * and basket. Taps are forwarded to the listener with action codes: 0 from btn_asktask_child_xgsl,
 * 1 from btn_asktask_child_jhwc or a matching typed shelf number, and 2 from the ll_jwh area. The
 * adapter's inputEnabled flag is handed to every holder. It shows the et_jwh_check field and, for
 * rows in state "0", hides the completion button, so those rows can only be completed by typing
 * the shelf number.
 */
package com.zalrivik.task_duodan_picking.adapter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.zalrivik.basics.base.BaseAdapter
import com.zalrivik.basics.base.BaseViewHolder
import com.zalrivik.task_duodan_picking.R
import com.zalrivik.task_duodan_picking.bean.LzInfoBean
import com.zalrivik.ui.util.KeyboardUtils

class ChildrenAdapter(mContext: Context, list: MutableList<LzInfoBean>,private val inputEnabled:Boolean) : BaseAdapter<LzInfoBean>(list, mContext) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<LzInfoBean> {
        // Each holder receives the adapter's inputEnabled value, so all rows share one mode.
        return ChildViewHolder(LayoutInflater.from(context).inflate(R.layout.item_asktask_child_view, parent, false),inputEnabled)
    }

    private class ChildViewHolder(itemView: View,private  val inputEnabled :Boolean
                               ) : BaseViewHolder<LzInfoBean>(itemView) {
        override fun bindData(obj: LzInfoBean, position: Int) {
            itemView.findViewById<TextView>(R.id.tv_asktask_child_jwh).text = "架位号：${obj.ph}"
            // Shows the quantity over its unit, for example status 3 and unit 盒 displays "3/盒".
            itemView.findViewById<TextView>(R.id.tv_asktask_child_sl).text = "数量：${obj.status}/${obj.quantityUnit}"
            itemView.findViewById<TextView>(R.id.tv_asktask_child_dw).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tv_asktask_child_ph).text = "批号：${obj.batchNo}　篮子号（${obj.pickLocation}）"
            itemView.findViewById<TextView>(R.id.tv_asktask_child_jhkw).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tv_asktask_child_dwmc).text = "单位名称：${obj.sl}"
            itemView.findViewById<EditText>(R.id.et_jwh_check).visibility = if (inputEnabled) View.VISIBLE else View.GONE


            if (obj.remark == "0") { //拣货完成
                itemView.findViewById<TextView>(R.id.btn_asktask_child_jhwc).apply {
                    text = "拣货完成"
                    setBackgroundResource(R.drawable.buttonstyle_fuhe)
                }
                // With input enabled, the completion button is hidden for state "0" rows, so
                // completion goes through the IME check below.
                itemView.findViewById<TextView>(R.id.btn_asktask_child_jhwc).visibility = if (!inputEnabled) View.VISIBLE else View.GONE

            } else { //取消拣货
                itemView.findViewById<TextView>(R.id.btn_asktask_child_jhwc).apply {
                    text = "取消拣货"
                    setBackgroundResource(R.drawable.buttonstyle_del)
                }
                // Rows in any other state always show the cancel button, whatever the value of
                // inputEnabled.
                itemView.findViewById<TextView>(R.id.btn_asktask_child_jhwc).visibility = View.VISIBLE
            }

            // Listeners are set again on every bind so that a recycled view reports its current
            // obj and position.
            itemView.findViewById<TextView>(R.id.btn_asktask_child_xgsl).setOnClickListener {
                listener?.invoke(obj, position, 0)
            }

            itemView.findViewById<TextView>(R.id.btn_asktask_child_jhwc).setOnClickListener {//拣货完成
                // Focus moves to the check field before action 1 is reported.
                itemView.findViewById<EditText>(R.id.et_jwh_check).requestFocus()
                listener?.invoke(obj, position, 1)
            }

            itemView.findViewById<LinearLayout>(R.id.ll_jwh).setOnClickListener {//点击架位号
            Log.e("OK", "ll_jwh")
                listener?.invoke(obj, position, 2)
            }

            // On the IME action, the trimmed text is compared with obj.ph. A shelf "A-01" typed as
            // " A-01 " matches, reports action 1, clears the field and hides the keyboard.
            // Otherwise a toast appears and the text is left in place.
            KeyboardUtils.setImeActionListener(itemView.findViewById<EditText>(R.id.et_jwh_check), object : KeyboardUtils.ImeActionCallback {
                override fun onImeAction() {
                    if (obj.ph == itemView.findViewById<EditText>(R.id.et_jwh_check).text.toString().trim()){
                        listener?.invoke(obj, position, 1)
                        itemView.findViewById<EditText>(R.id.et_jwh_check).setText("")
                        KeyboardUtils.hideKeyboard(context,itemView.findViewById<EditText>(R.id.et_jwh_check))
                    }else{
                        Toast.makeText(context,"架位号与单据不匹配，请检查是否拣货出错！", Toast.LENGTH_SHORT).show()
                    }
                }
            })

        }
    }

    companion object

}
