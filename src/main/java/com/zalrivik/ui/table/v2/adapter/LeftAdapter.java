/*
 * Supplies the fixed left column of row titles, with one TextView for each string in titles.
 * bindTitle always sets the text. Only when columnWidth is non-zero does it also force the title
 * width and apply the same even/odd stripe colours that ContentAdapter uses, so a title matches
 * its row. The create and bind callbacks just delegate to createTitleHolder and bindTitle.
 */
package com.zalrivik.ui.table.v2.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrivik.ui.R;

import java.util.ArrayList;

/**
 *  左侧Adapter
 */
public class LeftAdapter extends RecyclerView.Adapter{

    private Context context;
    private ArrayList<String > titles;
    /**
     * Zero means the width from item_left is kept and no stripe is applied. The constructor leaves
     * it at zero.
     */
    private int columnWidth = 0;
    public LeftAdapter(ArrayList<String > titles, Context context){
        this.titles = titles;
        this.context = context;
    }

    public @NonNull
    LeftAdapter.TitleViewHolder createTitleHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate( R.layout.item_left, parent, false);
        return new LeftAdapter.TitleViewHolder(v);
    }

    public void bindTitle(@NonNull LeftAdapter.TitleViewHolder holder, int position) {
        holder.titleText.setText(titles.get(position));
        if (columnWidth != 0) {
            // The cast needs the title TextView's parent in item_left to give it
            // LinearLayout.LayoutParams.
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams)
                    holder.titleText.getLayoutParams();
            param.width = columnWidth;
            holder.titleText.setLayoutParams(param);
            // For example, position 3 is odd and gets zdy_table_1, the same colour as row 3 in
            // ContentAdapter.
            if (position % 2 == 0) {
                holder.titleText.setBackgroundColor(context.getResources().getColor(R.color.zdy_table_0));
            } else {
                holder.titleText.setBackgroundColor(context.getResources().getColor(R.color.zdy_table_1));
            }
        }
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {
        // 行标题
        TextView titleText;

        TitleViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.titleText);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates TitleViewHolder instances.
        bindTitle((LeftAdapter.TitleViewHolder) holder,position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createTitleHolder(parent,viewType);
    }
}
