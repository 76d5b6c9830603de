/*
 * Binds each ReportSummary to a menu row. onCreateViewHolder always builds a MenuViewHolder from
 * the item layout, and bindData fills that row in. Row taps are passed back through the listener
 * held by the base adapter.
 */
package com.zalrivik.user.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalrivik.basics.base.BaseAdapter
import com.zalrivik.basics.base.BaseViewHolder
import com.zalrivik.user.R
import com.zalrivik.user.model.ReportSummary

class ZdyMenuAdapter(mContext: Context, list: ArrayList<ReportSummary>)
    : BaseAdapter<ReportSummary>(list, mContext) {

    fun createMenuViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ReportSummary> {
        return MenuViewHolder(
            LayoutInflater.from(context).inflate(R.layout.item_zdy_menu, parent, false)
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ReportSummary> {
        return createMenuViewHolder(parent, viewType)
    }

    private class MenuViewHolder(itemView: View) : BaseViewHolder<ReportSummary>(itemView) {
        override fun bindData(obj: ReportSummary, position: Int) {
            // An empty name clears both views (substring(0, 1) would throw on it, and a reused row
            // must not keep the previous entry's text); for "Sales" the tip shows "S".
            if (obj.modular.isNotEmpty()) {
                itemView.findViewById<TextView>(R.id.tv_menu_tip).text = obj.modular.substring(0, 1)
                itemView.findViewById<TextView>(R.id.tv_menu_title).text = obj.modular
            } else {
                itemView.findViewById<TextView>(R.id.tv_menu_tip).text = ""
                itemView.findViewById<TextView>(R.id.tv_menu_title).text = ""
            }
            // Visibility is set in both branches because rows are reused, so a row that showed an
            // error must hide the label again.
            if (obj.error.isNotEmpty()) {
                itemView.findViewById<TextView>(R.id.tv_moudle).text = obj.error
                itemView.findViewById<TextView>(R.id.tv_moudle).visibility = View.VISIBLE
            } else {
                itemView.findViewById<TextView>(R.id.tv_moudle).visibility = View.GONE
            }
            itemView.setOnClickListener {
                // Passes the item, its position and 0 to the listener, if one is set.
                getListener()?.invoke(obj, position, 0)
            }

        }
    }
}
