/*
 * Displays DocumentLine items as one text row each, using item_onetext_pinjie with text from
 * getValue. SelectAdapter uses the same layout and data, but this holder sets no click listener,
 * so these rows are display only.
 */
package com.zalrivik.task_agv.adapter;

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

public final class OutingAdapter extends BaseAdapter<DocumentLine> {
    @Override
    public BaseViewHolder<DocumentLine> onCreateViewHolder(ViewGroup parent, int viewType) {
        // With false as the last argument, parent supplies only layout parameters, and attaching
        // the row is left to the list.
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.item_onetext_pinjie, parent, false);
        return new OutingAdapter.OutingViewHolder(view);
    }

    public OutingAdapter(Context mContext, List<DocumentLine> list) {
        super(list, mContext);
    }

    private static final class OutingViewHolder extends BaseViewHolder<DocumentLine> {
        @Override
        protected void bindData(DocumentLine obj, int position) {
            View itemView = this.itemView;
            TextView textView = (TextView)itemView.findViewById(R.id.textView);
            textView.setText(obj.getValue());
        }

        public OutingViewHolder(View itemView) {
            super(itemView);
        }
    }
}
