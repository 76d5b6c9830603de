/*
 * Binds each section to an inner two-column grid of key/value rows, handled by KeyValueAdapter. A
 * span lookup lets short rows share a line and gives long ones the full width, judging each row by
 * its byte length. Taps on the grid or on the section layout send the section, its position and 0
 * to the adapter's listener.
 */
package com.zalrivik.task_rksj.adapter

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.zalrivik.basics.base.BaseAdapter
import com.zalrivik.basics.base.BaseViewHolder
import com.zalrivik.task_rksj.R
import com.zalrivik.ui.bean.SectionItem

class ListAdapter (mContext: Context, list: List<SectionItem>) : BaseAdapter<SectionItem>(list, mContext) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<SectionItem> {
        return ListViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.item_ui_recycleview,
                parent,
                false
            )
        )
    }

    private class ListViewHolder(itemView: View) : BaseViewHolder<SectionItem>(itemView) {
        private var prevSpan = 0 // 用于存储上一个字节长度跨度
        private var spanLimit = 21
        private var itemBytes=0
        override fun bindData(obj: SectionItem, position: Int) {

            // A new grid manager and span lookup are built on every bind, so the span state
            // follows the section now shown.
            val layoutManager = GridLayoutManager(context, 2)
            itemView. findViewById<RecyclerView>(R.id.rv_ui).layoutManager = layoutManager

            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    if (position < obj.items.size && obj.items[position].type == 0) {
                        val item = obj.items[position]
                        itemBytes= (item.key.trim() + item.value.trim()).toByteArray().size

                        // 判断字节长度是否小于spanLimit
                        if (itemBytes < spanLimit && itemBytes < 2 * spanLimit - prevSpan) {
                            prevSpan = itemBytes
                            return 1
                        }
                    }
                    // Rows that are not type 0, or are too long, take both columns; the next row
                    // starts fresh, so prevSpan is cleared.
                    prevSpan = 0
                    return 2
                }
            }

            itemView.findViewById<RecyclerView>(R.id.rv_ui).adapter=KeyValueAdapter(context,obj.items)

            // Both click targets pass the same arguments, so the listener cannot tell them apart.
            itemView.findViewById<RecyclerView>(R.id.rv_ui).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    listener?.invoke(obj, position,0)
                    }
            })

            itemView.findViewById<LinearLayout>(R.id.ll_kssj).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    listener?.invoke(obj, position,0)
                   }
            })

            }
        }

}
