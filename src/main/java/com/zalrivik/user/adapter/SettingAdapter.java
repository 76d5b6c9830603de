/*
 * Shows SettingItem entries in a RecyclerView, one row per item holding only its name.
 * onCreateViewHolder passes every request to createItemViewHolder, which inflates
 * item_text_to_next and wraps it in the row holder. The holder's bind then writes the item's name
 * into tv_next.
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
import com.zalrivik.user.R;
import com.zalrivik.user.model.SettingItem;

import java.util.List;

public final class SettingAdapter extends BaseAdapter {

    public SettingAdapter(Context mContext,List<SettingItem> list) {
        super(list,mContext);
    }


    public BaseViewHolder<SettingItem> createItemViewHolder(ViewGroup parent, int viewType) {
        // Giving parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView while leaving attachment to the RecyclerView itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_text_to_next, parent, false);
        return new SettingViewHolder(view);
    }

    /**
     * viewType is passed along but never read, so every row uses the same layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    private static final class SettingViewHolder extends BaseViewHolder<SettingItem> {
        public SettingViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bind(SettingItem obj, int position) {
            TextView tv_next = itemView.findViewById(R.id.tv_next);
            tv_next.setText(obj.getName());
        }
    }

}
