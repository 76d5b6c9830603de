/*
 * Shows a list of NamedContent entries as name and content pairs in rows inflated from item_sjmx.
 * MxViewHolder copies both strings into their TextViews on each bind. A tap on the whole row goes
 * to the listener from getListener() as (item, position, 0), the only action code produced here.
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
import com.zalrivik.task_agv.model.NamedContent;

import java.util.List;

public final class SjMxAdapter extends BaseAdapter {

    public SjMxAdapter(Context mContext, List<NamedContent> list) {
        super(list, mContext);
    }

    @Override
    public BaseViewHolder<NamedContent> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_sjmx, parent, false);
        return new MxViewHolder(view);
    }

    private static final class MxViewHolder extends BaseViewHolder<NamedContent> {

        public MxViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Both texts are set on every bind without conditions, so a reused row never keeps values
         * from a previous item.
         */
        @Override
        protected void bindData(final NamedContent obj, final int position) {
            TextView textView = (TextView) itemView.findViewById(R.id.tv_name);
            textView.setText(obj.getName());
            TextView canceText = (TextView) itemView.findViewById(R.id.tv_content);
            canceText.setText(obj.getContent());
            // A new click listener is attached on each bind to capture this item and position. The
            // fetched listener is null-checked again before it is invoked.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (getListener() != null) {
                        Function3 listener = getListener();
                        if (listener != null) {
                            listener.invoke(obj, position, 0);
                        }
                    }
                }
            });
        }
    }
}
