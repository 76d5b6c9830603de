/*
 * Shows a list of TableData rows, each of which hosts its own vertical RecyclerView listing that
 * row's cells. onCreateViewHolder inflates the outer row layout. bindData builds a fresh
 * ContentWithinAdapter from the row's contents on every bind, so the inner list always matches the
 * row now bound to the recycled holder.
 */
package com.zalrivik.task_zdybb.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.task_zdybb.R;
import com.zalrivik.ui.table.v2.model.TableData;

import java.util.ArrayList;
import java.util.List;

public final class ContentAdapter extends BaseAdapter<TableData> {


    public ContentAdapter(Context mContext, List<TableData> contents) {
        super(contents, mContext);
    }

    public BaseViewHolder<TableData> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_content_within, parent, false);
        return new ContentViewHolder(view);
    }

    private static final class ContentViewHolder extends BaseViewHolder<TableData> {

        public ContentViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindData(TableData obj, int position) {
            // Copies the row's contents into a new list, so the inner adapter is given this list
            // rather than the one owned by the TableData.
            ArrayList lists = new ArrayList();
            lists.addAll(obj.getContents());
            ContentWithinAdapter adapter = new ContentWithinAdapter(getContext(), lists);
            View holderView = this.itemView;
            RecyclerView recyclerView = (RecyclerView) holderView.findViewById(R.id.rv_content_two);
            // A new LinearLayoutManager is set on each bind, giving the inner cells a vertical
            // layout.
            recyclerView.setLayoutManager(new LinearLayoutManager(this.getContext()));
            holderView = this.itemView;
            recyclerView = (RecyclerView) holderView.findViewById(R.id.rv_content_two);
            // Turns off nested scrolling so the inner list does not scroll on its own and
            // scrolling is left to the outer list.
            recyclerView.setNestedScrollingEnabled(false);
            holderView = this.itemView;
            recyclerView = (RecyclerView) holderView.findViewById(R.id.rv_content_two);
            recyclerView.setAdapter(adapter);
        }
    }
}
