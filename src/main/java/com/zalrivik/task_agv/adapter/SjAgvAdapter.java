/*
 * Shows NamedContent entries as name and content pairs in item_sjmx rows and hands taps to the
 * holder's listener. Binding fills two TextViews per row, and nothing else in the row depends on
 * the item.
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

public final class SjAgvAdapter extends BaseAdapter<NamedContent> {
    @Override
    public BaseViewHolder<NamedContent> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.item_sjmx, parent, false);
        return new SjAgvAdapter.SjAgvViewHolder(view);
    }

    /**
     * The class is final, so this protected constructor can be called only from within this
     * package.
     */
    protected SjAgvAdapter(Context mContext, List<NamedContent> list) {
        super(list, mContext);
    }

    private static final class SjAgvViewHolder extends BaseViewHolder<NamedContent> {
        @Override
        protected void bindData(final NamedContent obj, final int position) {
            View itemView = this.itemView;
            TextView textView = (TextView)itemView.findViewById(R.id.tv_name);
            // Name and content go to tv_name and tv_content unchanged, with no formatting or
            // fallback for missing values.
            textView.setText(obj.getName());
            itemView = this.itemView;
            textView = (TextView)itemView.findViewById(R.id.tv_content);
            textView.setText(obj.getContent());
            // Each bind installs a new listener that captures this item and position. The listener
            // is read at tap time, and the tap is dropped when none is set.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    if (SjAgvAdapter.SjAgvViewHolder.getItemClickListener(SjAgvViewHolder.this) != null) {
                        Function3 listener = SjAgvAdapter.SjAgvViewHolder.getItemClickListener(SjAgvViewHolder.this);
                        if (listener != null) {
                            listener.invoke(obj, position, 0);
                        }
                    }

                }
            });
        }

        public SjAgvViewHolder(View itemView) {
            super(itemView);
        }

        // Gives the click callback access to the holder's listener.
        public static final Function3 getItemClickListener(SjAgvViewHolder holder) {
            return holder.getListener();
        }
    }
}
