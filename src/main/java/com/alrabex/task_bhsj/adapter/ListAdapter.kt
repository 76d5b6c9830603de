/*
 * Shows each SectionItem as a card that holds a nested two-column grid of its KeyValueItems, plus
 * a time view tv_sj that reports clicks through the holder's callback. Call setShowTime before
 * holders are created, because each SectionViewHolder copies the flag once in its constructor. The
 * grid's span lookup decides, entry by entry, whether an entry shares a row or fills it, using
 * byte lengths remembered between calls.
 */
package com.alrabex.task_bhsj.adapter

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alrabex.task_bhsj.R
import com.zalrivik.basics.base.BaseAdapter
import com.zalrivik.basics.base.BaseViewHolder
import com.zalrivik.ui.bean.KeyValueItem
import com.zalrivik.ui.bean.SectionItem
import kotlinx.android.synthetic.main.item_ui_recycleview.view.*

class ListAdapter constructor(mContext: Context, list: MutableList<SectionItem>) :
    BaseAdapter<SectionItem>(list, mContext) {
    private var showTime: Boolean = false

    fun setShowTime(showTime: Boolean) {
        this.showTime = showTime
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<SectionItem> {
        val rootView = LayoutInflater.from(context).inflate(R.layout.item_ui_recycleview, parent, false)
        return SectionViewHolder(rootView, showTime)
    }


    private class SectionViewHolder(itemView: View, showTime: Boolean) : BaseViewHolder<SectionItem>(itemView) {
        /**
         * lastSpan and byteLength carry over between getSpanSize calls; lastSpan is cleared
         * whenever an entry fills a whole row.
         */
        private var lastSpan: Int = 0
        private var byteLength: Int = 0
        private var showTime = false
        private val maxSpan = 21

        init {
            this.showTime = showTime
        }

        override fun bindData(item: SectionItem, position: Int) {
            val gridLayoutManager = GridLayoutManager(context, 2)
            itemView.rv_ui.layoutManager = gridLayoutManager
            gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    if (position < item.items.size && (item.items[position] as KeyValueItem).type == 0) {
                        // The length is counted in UTF-8 bytes of the trimmed key plus value. With
                        // maxSpan 21, a 10-byte entry after a 30- or 35-byte one takes one cell,
                        // since that entry filled its own row and lastSpan is back to 0.
                        byteLength = "${(item.items[position] as KeyValueItem).key.trim()}${(item.items[position] as KeyValueItem).value.trim()}".toByteArray().size

                        //文字较短且能与上一项并排时只占一格，否则占满一行
                        if (byteLength < maxSpan && (byteLength < maxSpan * 2 - lastSpan )) {
                            lastSpan = byteLength
                            return 1
                        }
                    }
                    // Entries of other types, and positions past the list end, fill the whole row.
                    // The next entry starts a fresh row, so lastSpan is cleared.
                    lastSpan = 0
                    return 2
                }
            }
            //列表内容
            itemView.rv_ui.adapter = KeyValueAdapter(context, item.items)
            itemView.tv_sj.visibility = if (showTime) View.VISIBLE else View.GONE
            // The click is passed on with the section, its adapter position and type 0.
            itemView.tv_sj.setOnClickListener {
                callback?.invoke(item, position, 0)
            }
        }
    }
}
