/*
 * Lists ItemBean entries as numbered single-line rows, inflating item_onetext_pinjie for every row
 * whatever the view type. The holder's bind writes the row number, a separator and the item's name
 * into textView.
 */
package com.zalrivik.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.basics.utils.bean.ItemBean;
import com.zalrivik.user.R;

import java.util.List;

public final class TableSelectAdapter extends BaseAdapter {

    public TableSelectAdapter(Context mContext,List<ItemBean> list) {
        super(list,mContext);
    }


    /**
     * viewType is ignored, so one layout serves every row.
     */
    public BaseViewHolder<ItemBean> createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_onetext_pinjie, parent, false);
        return new TableSelectViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    private static final class TableSelectViewHolder extends BaseViewHolder<ItemBean> {
        public TableSelectViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindData(ItemBean obj, final int position) {
            TextView textView = itemView.findViewById(R.id.textView);
            textView.setText(String.valueOf(position+1) + "　:　" + obj.getName());
        }
    }

}
