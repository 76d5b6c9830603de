/*
 * Shows a list of plain strings, one row per string, by inflating item_sale_values for each holder
 * and writing the string into its teName text view. The base adapter receives the list and
 * context, and onCreateViewHolder only delegates to createItemViewHolder.
 */
package com.zalrivik.task_tsgl.adapter;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.task_tsgl.R;

import java.util.ArrayList;

public final class DetailsAdapter extends BaseAdapter<String> {

    public DetailsAdapter(Context mContext, ArrayList<String> list) {
        // Java requires super to run first, so the null checks on mContext and list happen only
        // after the base adapter has already been given them.
        super(list, mContext);
        Intrinsics.checkParameterIsNotNull(mContext, "mContext");
        Intrinsics.checkParameterIsNotNull(list, "list");
    }

    public BaseViewHolder<String> createItemViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        Context context = this.getContext();
        // Inflating with parent and attachToRoot false gives the row layout parameters from the
        // parent while leaving the attaching to the list view.
        View view = LayoutInflater.from(context).inflate(R.layout.item_sale_values, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new NameViewHolder(view);
    }

    @Override
    public BaseViewHolder<String> onCreateViewHolder(ViewGroup group, int viewType) {
        return createItemViewHolder(group, viewType);
    }

    private static final class NameViewHolder extends BaseViewHolder<String> {

        @Override
        protected void bindData(String text, int position) {
            Intrinsics.checkParameterIsNotNull(text, "text");
            View itemView = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
            TextView nameView = (TextView) itemView.findViewById(R.id.teName);
            Intrinsics.checkExpressionValueIsNotNull(nameView, "itemView.teName");
            nameView.setText(text);
        }

        public NameViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        }
    }
}
