/*
 * Builds the body of a table as a vertical list in which each row is itself a horizontal
 * RecyclerView of cells. For every row, bindRow passes that row's cell list and the shared column
 * header list to a fresh ContentItemAdapter, which sizes each cell to its column. The RecyclerView
 * callbacks onCreateViewHolder and onBindViewHolder only delegate to createRowHolder and bindRow.
 * Rows alternate between two background colours by index.
 */
package com.zalrivik.ui.table.v2.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrivik.ui.R;
import com.zalrivik.ui.table.v2.model.TableData;
import com.zalrivik.ui.table.v2.model.TableHeader;

import java.util.ArrayList;

/**
 *  内容区Adapter
 */
public class ContentAdapter extends RecyclerView.Adapter{

    private ArrayList<TableData> rows;
    private Context context;
    /**
     * Shared by every row's cell adapter. It must hold at least as many headers as any row has
     * cells, because ContentItemAdapter looks up width by cell position.
     */
    private ArrayList<TableHeader> columns;
    public ContentAdapter(ArrayList<TableData> rows, ArrayList<TableHeader> columns, Context context){
        this.rows = rows;
        this.context = context;
        this.columns = columns;
    }

    public @NonNull
    ContentAdapter.MyViewHolder createRowHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate( R.layout.item_content, parent, false);
        return new ContentAdapter.MyViewHolder(v);
    }

    public void bindRow(@NonNull ContentAdapter.MyViewHolder holder, int position) {
        TableData row = rows.get(position);
        // 每行的单元格横向排列
        ContentItemAdapter adapter = new ContentItemAdapter(row.getContents(), columns, context);
        holder.contentList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        holder.contentList.setAdapter(adapter);
        // Keeps the inner horizontal list from taking part in nested scrolling with the vertical
        // parent list.
        holder.contentList.setNestedScrollingEnabled(false);
        // Even positions get zdy_table_0 and odd ones zdy_table_1, so rows 0 and 2 share a colour
        // and row 1 gets the other. Both branches set a colour, so a recycled holder always gets
        // the stripe for its new position.
        if (position % 2 == 0) {
            holder.contentList.setBackgroundColor(context.getResources().getColor(R.color.zdy_table_0));
        } else {
            holder.contentList.setBackgroundColor(context.getResources().getColor(R.color.zdy_table_1));
        }
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        // 行内容
        RecyclerView contentList;

        public MyViewHolder(View view) {
            super(view);
            contentList = view.findViewById(R.id.rv_content);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates MyViewHolder instances.
        bindRow((ContentAdapter.MyViewHolder) holder,position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createRowHolder(parent,viewType);
    }
}
