/*
 * Binds key/value rows into a list, each row showing a trimmed key and a trimmed value. Rows whose
 * type is 1 get their value text enlarged.
 */
package com.zalrivik.task_rksj.adapter

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.scwang.smartrefresh.layout.util.DensityUtil
import com.zalrivik.basics.base.BaseAdapter
import com.zalrivik.basics.base.BaseViewHolder
import com.zalrivik.task_rksj.R
import com.zalrivik.ui.bean.KeyValueItem

class KeyValueAdapter(mContext: Context, list: List<KeyValueItem>) : BaseAdapter<KeyValueItem>(list, mContext) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<KeyValueItem> {
        return KeyValueViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.item_ui_key_value,
                parent,
                false
            )
        )
    }
    private class KeyValueViewHolder(itemView: View) : BaseViewHolder<KeyValueItem>(itemView) {
        private val baseValueTextSize = itemView.findViewById<TextView>(R.id.tv_value).textSize
        override fun bindData(obj: KeyValueItem, position: Int) {
            // getTextSize reports pixels while the textSize setter takes scaled units, so the
            // doubled pixel size goes through px2dp before it is assigned.
            if (obj.type == 1) {
                itemView.findViewById<TextView>(R.id.tv_value).apply {
                    textSize = DensityUtil.px2dp((baseValueTextSize * 2).toInt())
                }
            } else {
                itemView.findViewById<TextView>(R.id.tv_value).setTextSize(TypedValue.COMPLEX_UNIT_PX, baseValueTextSize)
            }
            itemView. findViewById<TextView>(R.id.tv_key).text = obj.key.trim()
            itemView. findViewById<TextView>(R.id.tv_value).text = obj.value.trim()
        }
    }
}
