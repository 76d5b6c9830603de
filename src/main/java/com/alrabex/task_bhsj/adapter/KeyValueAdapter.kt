/*
 * Shows each KeyValueItem as one row of item_ui_key_value, putting its trimmed key and value into
 * two text views. The holder keeps only the value view's layout text size, so everything else
 * shown comes from the item passed to bindData.
 */
package com.alrabex.task_bhsj.adapter

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.scwang.smartrefresh.layout.util.SmartUtil
import com.alrabex.task_bhsj.R
import com.zalrivik.basics.base.BaseAdapter
import com.zalrivik.basics.base.BaseViewHolder
import com.zalrivik.ui.bean.KeyValueItem
import kotlinx.android.synthetic.main.item_ui_key_value.view.*

class KeyValueAdapter constructor(mContext: Context, list: MutableList<KeyValueItem>) :
    BaseAdapter<KeyValueItem>(list, mContext) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<KeyValueItem> {
        val rootView = LayoutInflater.from(context).inflate(R.layout.item_ui_key_value, parent, false)
        return KeyValueViewHolder(rootView)
    }

    private class KeyValueViewHolder(itemView: View) : BaseViewHolder<KeyValueItem>(itemView) {
        private val baseValueSize = itemView.tv_value.textSize

        override fun bindData(obj: KeyValueItem, position: Int) {
            if (obj.type == 1)
                // Type 1 rows get a new value size. The layout's pixel size is doubled and
                // truncated to Int, so 15.5 becomes 31, and that number goes through SmartUtil.px2dp.
                itemView.tv_value.textSize = SmartUtil.px2dp((baseValueSize * 2).toInt())
            else
                itemView.tv_value.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseValueSize)
            itemView.tv_key.text = obj.key.trim()
            itemView.tv_value.text = obj.value.trim()
        }
    }
}
