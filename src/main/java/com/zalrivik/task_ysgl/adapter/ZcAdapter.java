/*
 * Shows SubmitRecord entries in item_summary_details rows. The title is djbh after a
 * document-number label, and the content sits beneath it. A tap on a row passes the record, its
 * bind-time position and code 0 to the adapter listener.
 */
package com.zalrivik.task_ysgl.adapter;

import kotlin.jvm.functions.Function3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.task_ysgl.R;
import com.zalrivik.task_ysgl.bean.SubmitRecord;

import java.util.List;

public final class ZcAdapter extends BaseAdapter<SubmitRecord> {

    private int selectedPosition = -1;
    public ZcAdapter(Context context, List<SubmitRecord> list) {
        super(list,context);

    }

    @Override
    public BaseViewHolder<SubmitRecord> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_summary_details, parent, false);
        return new ZcViewHolder(view,selectedPosition);
    }

    private static final class ZcViewHolder extends BaseViewHolder<SubmitRecord> {
        public ZcViewHolder(View itemView, int selectedPosition) {
            super(itemView);
        }

        @Override
        protected void bindData(final SubmitRecord item, final int position) {

            ((TextView) itemView.findViewById(R.id.tv_external_review_title)).setText("单据编号："+item.getDjbh());
            ((TextView) itemView.findViewById(R.id.tv_external_review_content)).setText(item.getContent());
            // Re-registered on each bind so a recycled row reports its current record and position
            // rather than those of an earlier bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Function3 listener = getListener();
                    if (listener != null) {
                        listener.invoke(item,position,0);
                    }
                }
            });
        }
    }
}
