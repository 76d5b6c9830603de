/*
 * Shows DocumentLine entries as a title and value pair in rows inflated from item_jobtracking. A
 * submit button appears only when the item's content is non-empty. Unlike the sibling adapters,
 * the row itself gets no click handler. Only the button reports to the listener from
 * getListener(), as (item, position, 0).
 */
package com.zalrivik.task_agv.adapter;

import kotlin.jvm.functions.Function3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.task_agv.R;
import com.zalrivik.task_agv.model.DocumentLine;

import java.util.List;

public final class TrackAdapter extends BaseAdapter {

    public TrackAdapter(Context mContext, List<DocumentLine> list) {
        super(list, mContext);
    }

    @Override
    public BaseViewHolder<DocumentLine> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_jobtracking, parent, false);
        return new TrackViewHolder(view);
    }

    private static final class TrackViewHolder extends BaseViewHolder<DocumentLine> {

        public TrackViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindData(final DocumentLine obj, final int position) {
            TextView textState = (TextView) itemView.findViewById(R.id.textState);
            textState.setText(obj.getTitle());
            TextView textContent = (TextView) itemView.findViewById(R.id.textContent);
            textContent.setText(obj.getValue());
            // length() is called on getContent(), so it must not be null. The button depends on
            // content, while the visible text comes from getValue().
            boolean isEmpty = obj.getContent().length() == 0;
            // When hidden, the button keeps whatever listener an earlier bind attached, but while
            // it is GONE it cannot be pressed.
            if (isEmpty) {
                Button btnSubmit = (Button) itemView.findViewById(R.id.btnSubmit);
                btnSubmit.setVisibility(View.GONE);
            } else {
                Button btnSubmit = (Button) itemView.findViewById(R.id.btnSubmit);
                btnSubmit.setVisibility(View.VISIBLE);
                // getListener() is read once per press rather than at bind time, so a listener
                // registered after binding is still picked up.
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        Function3 listener = getListener();
                        if (listener != null) {
                            listener.invoke(obj, position, 0);
                        }
                    }
                });
            }
        }
    }
}
