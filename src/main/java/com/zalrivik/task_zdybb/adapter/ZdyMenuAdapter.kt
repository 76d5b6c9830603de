/*
 * Binds a list of CodeInfo entries to rows of item_zdy_menu, each row showing the entry's title
 * beside its first character. A tap on a row goes to the shared click listener with the entry, its
 * position and action code 0.
 */
package com.zalrivik.task_zdybb.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalrivik.basics.base.BaseAdapter
import com.zalrivik.basics.base.BaseViewHolder
import com.zalrivik.task_zdybb.R
import com.zalrivik.task_zdybb.model.CodeInfo

class ZdyMenuAdapter(mContext: Context, list: ArrayList<CodeInfo>) : BaseAdapter<CodeInfo>(list, mContext) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<CodeInfo> {
        return MenuViewHolder(LayoutInflater.from(context).inflate(R.layout.item_zdy_menu, parent, false))
    }

    private class MenuViewHolder(itemView: View) : BaseViewHolder<CodeInfo>(itemView) {
        override fun bindData(obj: CodeInfo, pos: Int) {
            // An empty title clears both views (substring(0, 1) would throw on it, and a reused row
            // must not keep the previous entry's text); a title such as "Sales" gives the tip "S".
            if (obj.title.isNotEmpty()) {
                itemView.findViewById<TextView>(R.id.tv_menu_tip).text = obj.title.substring(0, 1)
                itemView.findViewById<TextView>(R.id.tv_menu_title).text = obj.title
            } else {
                itemView.findViewById<TextView>(R.id.tv_menu_tip).text = ""
                itemView.findViewById<TextView>(R.id.tv_menu_title).text = ""
            }
            // The listener is read at tap time, so one set after binding still receives the click.
            itemView.setOnClickListener {
                listener?.invoke(obj, pos, 0)
            }
        }
    }

}
