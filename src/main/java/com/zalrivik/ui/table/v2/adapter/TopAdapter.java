/*
 * Renders the header row of the table, with one title TextView for each TableHeader. Each title's
 * width is the header's getMaxWidth, the same value ContentItemAdapter uses, so headers line up
 * with the cells below them. A header can carry a left drawable, where -1 means none. The last
 * column gets its own background. The create and bind callbacks delegate to createHeaderHolder and
 * bindHeader.
 */
package com.zalrivik.ui.table.v2.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrivik.ui.R;
import com.zalrivik.ui.table.v2.model.TableHeader;

import java.util.ArrayList;

/**
 *  顶部标题Adapter
 */
public class TopAdapter extends RecyclerView.Adapter {

    private ArrayList<TableHeader> columns = null;

    private Context context;
    public TopAdapter(ArrayList<TableHeader> columns, Context context){
        this.columns = columns;
        this.context = context;
    }

    public TopAdapter.HeaderViewHolder createHeaderHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate( R.layout.item_top, parent, false);
        return new TopAdapter.HeaderViewHolder(v);
    }

    public void bindHeader(TopAdapter.HeaderViewHolder holder, int position) {
        TableHeader header = columns.get(position);
        // Fresh RelativeLayout params replace the inflated ones. Only the inflated height is
        // carried over, so any margins or rules from item_top are dropped, and the width is set
        // per header.
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(header.getMaxWidth(),
                holder.titleText.getLayoutParams().height);
        holder.titleText.setLayoutParams(layoutParam);
        holder.titleText.setText(header.getName());

        // -1 means no icon. Any other value is resolved as a drawable resource and shown left of
        // the text.
        if(header.getDrawable() != -1) {
            Drawable drawable = context.getResources().getDrawable(header.getDrawable());
            holder.titleText.setCompoundDrawablesWithIntrinsicBounds(
                    drawable, null, null, null);
        } else {
            holder.titleText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }

        // Only the final column matches. With four columns, for example, only position 3 gets
        // right_top_bk.
        if (position == columns.size()-1) {
            holder.titleText.setBackgroundResource(R.drawable.right_top_bk);
        } else {
            holder.titleText.setBackgroundDrawable(holder.defaultBackground);
        }
    }

    @Override
    public int getItemCount() {
        return columns.size();
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        // 列标题
        TextView titleText;
        LinearLayout itemLayout;
        Drawable defaultBackground;

        HeaderViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.titleText);
            defaultBackground = titleText.getBackground();
            itemLayout = view.findViewById(R.id.ll_table_item);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates HeaderViewHolder instances.
        bindHeader((TopAdapter.HeaderViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHeaderHolder(parent,viewType);
    }
}
