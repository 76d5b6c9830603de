/*
 * Shows SubmitRecord summaries in item_summary_details rows, with the raw djbh as the title and
 * the content below it. A tap passes the record, its bind-time position and code 0 to the adapter
 * listener. Unlike the other adapters here, it keeps no selection field, and its holder takes only
 * the view.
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

public final class SpAdapter extends BaseAdapter<SubmitRecord> {

    public SpAdapter(Context context, List<SubmitRecord> list) {
        super(list,context);
    }

    @Override
    public BaseViewHolder<SubmitRecord> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_summary_details, parent, false);
        return new SpViewHolder(view);
    }

    private static final class SpViewHolder extends BaseViewHolder<SubmitRecord> {

        public SpViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindData(final SubmitRecord item, final int position) {

            ((TextView) itemView.findViewById(R.id.tv_external_review_title)).setText(item.getDjbh());
            ((TextView) itemView.findViewById(R.id.tv_external_review_content)).setText(item.getContent());
            // The listener is replaced on each bind, so the item and position captured here always
            // match the row currently displayed.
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
