/*
 * Renders DetailItem rows from item_savepicking_spvalue as key and value pairs, one pair per row.
 * onCreateViewHolder defers to newViewHolder, and SpViewHolder writes getKey and getValue into two
 * text views. Unlike the other adapters here, its rows register no click listener, so they never
 * call the base adapter's listener.
 */
package com.zalrivik.task_dandan.adapter;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.task_dandan.R;
import com.zalrivik.ui.bean.DetailItem;

import java.util.List;

public final class SpAdapter extends BaseAdapter {
    public SpAdapter(Context mContext, List<DetailItem> list) {
        super(list, mContext);
        Intrinsics.checkParameterIsNotNull(mContext, "mContext");
        Intrinsics.checkParameterIsNotNull(list, "list");
    }

    public BaseViewHolder<DetailItem> newViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // Inflated with attachToRoot set to false, so the RecyclerView, not this call, adds the
        // row to parent.
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.item_savepicking_spvalue, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return (SpViewHolder)(new SpAdapter.SpViewHolder(view));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        return newViewHolder(group, viewType);
    }

    private static final class SpViewHolder extends BaseViewHolder<DetailItem> {
        @Override
        protected void bindData(DetailItem item, int position) {
            Intrinsics.checkParameterIsNotNull(item, "item");
            View itemView = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
            TextView tv_savepicking_name = (TextView)itemView.findViewById(R.id.tv_savepicking_name);
            Intrinsics.checkExpressionValueIsNotNull(tv_savepicking_name, "itemView.tv_savepicking_name");
            tv_savepicking_name.setText(item.getKey());
            itemView = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
            TextView tv_savepicking_value = (TextView)itemView.findViewById(R.id.tv_savepicking_value);
            Intrinsics.checkExpressionValueIsNotNull(tv_savepicking_value, "itemView.tv_savepicking_value");
            tv_savepicking_value.setText(item.getValue());
        }

        public SpViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        }
    }
}
