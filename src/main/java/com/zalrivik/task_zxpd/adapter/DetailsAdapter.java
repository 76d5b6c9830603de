/*
 * Binds each LockItem into an item_edtext_text row, with its key in a label and its name in an
 * EditText. The EditText is made non-focusable, so the value shows but cannot be typed into.
 * Holders keep no state of their own, and everything they display comes from the item passed to
 * bindData.
 */
package com.zalrivik.task_zxpd.adapter;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.task_zxpd.R;
import com.zalrivik.ui.locktableview.LockItem;

import java.util.List;

public final class DetailsAdapter extends BaseAdapter {
    private int position = -1;

    public DetailsAdapter(Context context, List<LockItem> list) {
        super(list, context);
        Intrinsics.checkParameterIsNotNull(context, "mContext");
        Intrinsics.checkParameterIsNotNull(list, "list");
    }

    public BaseViewHolder<LockItem> createHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_edtext_text, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new DetailsViewHolder(view, this.position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        return createHolder(group, viewType);
    }

    private static final class DetailsViewHolder extends BaseViewHolder<LockItem> {
        public DetailsViewHolder(View view, int position) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "itemView");
        }

        @Override
        protected void bindData(LockItem lockItem, int position) {
            Intrinsics.checkParameterIsNotNull(lockItem, "obj");
            TextView textView = (TextView) this.itemView.findViewById(R.id.teName);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.teName");
            textView.setText(lockItem.getKey());
            EditText editText = (EditText) this.itemView.findViewById(R.id.edValue);
            Intrinsics.checkExpressionValueIsNotNull(editText, "itemView.edValue");
            // Focus is turned off on every bind, so a recycled row never becomes editable. Because
            // the field cannot take focus, tapping it does not open the soft keyboard.
            editText.setFocusable(false);
            ((EditText) this.itemView.findViewById(R.id.edValue)).setText(lockItem.getName());
        }
    }
}
