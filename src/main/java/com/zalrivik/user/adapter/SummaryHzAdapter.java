/*
 * Lists SummaryItem rows that show a module name with its completed and error counts, and reports
 * taps on the two count areas to the callback held by BaseAdapter. Each bind writes the three
 * texts, then sets one click listener on ll_complete and one on ll_error. Both call
 * getCallback().invoke with the item, its position and a code: 0 for the completed area, 1 for the
 * error area. The callback is read when the click happens, not when the row is bound.
 */
package com.zalrivik.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.user.R;
import com.zalrivik.user.model.SummaryItem;

import java.util.List;

public final class SummaryHzAdapter extends BaseAdapter<SummaryItem> {

    /**
     * Companion has no members and a private constructor, so this field holds its only instance.
     */
    public static final Companion Companion = new Companion();

    public SummaryHzAdapter(Context mContext,List<SummaryItem> list) {
        super(list,mContext);
    }

    public BaseViewHolder<SummaryItem> createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_summary_hz, parent, false);
        return new SummaryViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    private static final class SummaryViewHolder extends BaseViewHolder<SummaryItem> {
        public SummaryViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bind(final SummaryItem obj, final int position) {
            new SpannableStringBuilder();
            TextView tv_hz_modular = itemView.findViewById(R.id.tv_hz_modular);
            tv_hz_modular.setText(obj.getModular());
            //已完成
            TextView tv_hz_complete = itemView.findViewById(R.id.tv_hz_complete);
            // The count is a String, so setText shows it as text; an int passed here would be
            // taken as a resource id instead.
            tv_hz_complete.setText(obj.getCompleteNum());
            //异常
            TextView tv_hz_error = itemView.findViewById(R.id.tv_hz_error);
            tv_hz_error.setText(obj.getErrorNum());
            // Listeners are set again on every bind and replace those from the row's earlier item,
            // so a click on a recycled row reports the item and position of its latest bind.
            itemView.findViewById(R.id.ll_complete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no callback registered, the tap is ignored, so rows can be shown before
                    // anyone listens.
                    if(getCallback() != null){
                        getCallback().invoke(obj,position,0);
                    }
                }
            });
            itemView.findViewById(R.id.ll_error).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(getCallback() != null){
                        // Code 1 tells the receiver that the error count, not the completed count,
                        // was tapped.
                        getCallback().invoke(obj,position,1);
                    }
                }
            });
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }

}
