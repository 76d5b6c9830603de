/*
 * Shows DocumentLine items as single text rows from getValue. A tap on a row calls the holder's
 * three-argument listener with the item and its position. It shares item_onetext_pinjie with
 * OutingAdapter and differs only by this click handling.
 */
package com.zalrivik.task_agv.adapter;

import kotlin.jvm.functions.Function3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.task_agv.R;
import com.zalrivik.task_agv.model.DocumentLine;

import java.util.List;

public final class SelectAdapter extends BaseAdapter<DocumentLine> {
    @Override
    public BaseViewHolder<DocumentLine> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.item_onetext_pinjie, parent, false);
        return new SelectAdapter.SelectViewHolder(view);
    }

    public SelectAdapter(Context mContext, List<DocumentLine> list) {
        super(list, mContext);
    }

    private static final class SelectViewHolder extends BaseViewHolder<DocumentLine> {
        @Override
        protected void bindData(final DocumentLine obj, final int position) {
            View itemView = this.itemView;
            TextView textView = (TextView)itemView.findViewById(R.id.textView);
            textView.setText(obj.getValue());
            // A fresh listener per bind captures this row's item and bind-time position, replacing
            // whatever listener a recycled view held before.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // The listener is fetched and null-checked once; a tap with no listener set is
                    // ignored.
                    Function3 listener = SelectAdapter.SelectViewHolder.getItemClickListener(SelectViewHolder.this);
                    if (listener != null) {
                        // The third argument is always 0 here.
                        listener.invoke(obj, position, 0);
                    }

                }
            });
        }

        public SelectViewHolder(View itemView) {
            super(itemView);
        }

        // Gives the click callback access to the holder's listener.
        public static final Function3 getItemClickListener(SelectViewHolder holder) {
            return holder.getListener();
        }
    }
}
