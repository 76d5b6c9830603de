/*
 * Shows a list of OrderMxItem rows. onCreateViewHolder delegates to createItemViewHolder, which
 * inflates item_gxdjmx into an ItemViewHolder; bindData then writes the item's name into tv_name
 * and its content into tv_content. The list and context are handed to BaseAdapter.
 */
package com.alrabex.task_gxdj.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrabex.task_gxdj.R;
import com.alrabex.task_gxdj.model.OrderMxItem;
import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public final class OrderMxAdapter extends BaseAdapter {

    private static final class ItemViewHolder extends BaseViewHolder<OrderMxItem> {


        public ItemViewHolder(View itemView) {
            super(itemView);

        }

        @Override
        protected void bindData(OrderMxItem item, int position) {
            // Both text views are looked up again on every bind instead of being kept in fields.
            View itemView = this.itemView;
            TextView nameView = (TextView) itemView.findViewById(R.id.tv_name);
            nameView.setText(item.getName());
            View itemView1 = this.itemView;
            TextView contentView = (TextView) itemView1.findViewById(R.id.tv_content);
            contentView.setText(item.getContent());
        }
    }

    public BaseViewHolder<OrderMxItem> createItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        // attachToRoot is false so RecyclerView adds the row itself, while the parent still
        // supplies the layout params.
        View view = inflater.inflate(R.layout.item_gxdjmx, parent, false);
        return (BaseViewHolder) (new OrderMxAdapter.ItemViewHolder(view));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createItemViewHolder(parent, viewType);
    }

    public OrderMxAdapter(Context mContext, ArrayList<OrderMxItem> list) {
        // BaseAdapter takes the list first and the context second.
        super(list, mContext);
    }
}
