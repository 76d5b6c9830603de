/*
 * Renders a list of DetailItem label/value pairs as one item_asktask_textview row each, with
 * getKey() in tv_asktask_key and getValue() in tv_asktask_value. HistoryMxOneAdapter builds these
 * lists per card and shows them in its rv_first.
 */
package com.zalrivik.task_duodan_picking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.task_duodan_picking.R;
import com.zalrivik.ui.bean.DetailItem;

import java.util.List;

public final class ParentAdapter extends BaseAdapter<DetailItem> {

    /**
     * The context and list come in the opposite order to BaseAdapter's constructor, which takes
     * the list first.
     */
    public ParentAdapter(Context mContext, List<DetailItem> list) {
        super(list, mContext);
    }

    public BaseViewHolder<DetailItem> createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_asktask_textview, parent, false);
        return new ParentViewHolder(view);
    }

    @Override
    public BaseViewHolder<DetailItem> onCreateViewHolder(ViewGroup group, int viewType) {
        return createItemViewHolder(group, viewType);
    }

    private static final class ParentViewHolder extends BaseViewHolder<DetailItem> {

        public ParentViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Nothing is cached in the holder, and each bind rewrites both texts.
         */
        @Override
        protected void bind(DetailItem obj, int position) {
            ((TextView) itemView.findViewById(R.id.tv_asktask_key)).setText(obj.getKey());
            ((TextView) itemView.findViewById(R.id.tv_asktask_value)).setText(obj.getValue());
        }

    }

}
