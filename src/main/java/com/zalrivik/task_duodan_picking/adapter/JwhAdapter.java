/*
 * Lists PickStateBean entries as selectable rows, each a check box set from isChecked() beside the
 * text of getCode(). A tap anywhere on the row goes to the callback returned by getCallback(). The
 * row never flips the box itself, so a changed state appears only once the item is bound again.
 */
package com.zalrivik.task_duodan_picking.adapter;

import kotlin.jvm.functions.Function3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.task_duodan_picking.R;
import com.zalrivik.task_duodan_picking.bean.PickStateBean;

import java.util.ArrayList;

public final class JwhAdapter extends BaseAdapter<PickStateBean> {

    public JwhAdapter(Context mContext, ArrayList<PickStateBean> list) {
        super(list, mContext);
    }

    public BaseViewHolder<PickStateBean> createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_jwh_select, parent, false);
        return new JwhViewHolder(view);
    }

    @Override
    public BaseViewHolder<PickStateBean> onCreateViewHolder(ViewGroup group, int viewType) {
        return createItemViewHolder(group, viewType);
    }

    private static final class JwhViewHolder extends BaseViewHolder<PickStateBean> {

        public JwhViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Each bind replaces the row's click listener, so a recycled row reports the item and
         * position it was last bound with.
         */
        @Override
        protected void bind(final PickStateBean item, final int position) {
            ((CheckBox) itemView.findViewById(R.id.cb_jwh)).setChecked(item.isChecked());
            ((TextView) itemView.findViewById(R.id.tv_name)).setText(item.getCode());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // With no callback set, taps are ignored.
                    if (getCallback() != null) {
                        Function3 callback = getCallback();
                        // The arguments are the item, its position at bind time, and a constant 0
                        // for the third parameter.
                        callback.invoke(item, position, 0);
                    }
                }
            });
        }
    }
}
