/*
 * Shows TaskRecord items as item_summary_details rows with the name as title, the content and the
 * time. A tap on a row is passed to the base holder's listener. onCreateViewHolder inflates the
 * row and NormalOrderViewHolder fills all three fields on each bind. The listener is looked up
 * through getOnItemClick at click time and receives the record, its bind-time position and 0.
 */
package com.zalrivik.user.adapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.user.R;
import com.zalrivik.user.model.TaskRecord;

import java.util.List;

public final class NormalOrderAdapter extends BaseAdapter<TaskRecord> {
    public NormalOrderAdapter(Context context, List<TaskRecord> list) {
        super(list, context);
        Intrinsics.checkParameterIsNotNull(context, "mContext");
        Intrinsics.checkParameterIsNotNull(list, "list");
    }

    @Override
    public BaseViewHolder<TaskRecord> onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        // OrderDetailsAdapter inflates this same layout but hides the time field instead of
        // filling it.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_summary_details, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "view");
        return new NormalOrderAdapter.NormalOrderViewHolder(inflate);
    }

    private static final class NormalOrderViewHolder extends BaseViewHolder<TaskRecord> {
        @Override
        protected void bindItem(final TaskRecord obj, final int position) {
            // A null record throws here before any field changes.
            Intrinsics.checkParameterIsNotNull(obj, "obj");
            View view = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            TextView textView = (TextView) view.findViewById(R.id.tv_external_review_title);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_external_review_title");
            textView.setText(obj.getName());
            view = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            textView = (TextView) view.findViewById(R.id.tv_external_review_content);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_external_review_content");
            textView.setText(obj.getContent());
            view = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            TextView timeView = (TextView) view.findViewById(R.id.tv_external_review_time);
            Intrinsics.checkExpressionValueIsNotNull(timeView, "itemView.tv_external_review_time");
            // The time text is shown as getTime returns it, with no formatting here.
            timeView.setText(obj.getTime());
            // The listener is replaced on every bind, so a recycled row reports its current
            // record.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    Function3 listener = getOnItemClick(NormalOrderAdapter.NormalOrderViewHolder.this);
                    if (listener != null) {
                        // The listener runs only if one is set; the third argument is always 0.
                        Unit result = (Unit) listener.invoke(obj, position, Integer.valueOf(0));
                    }

                }
            });
        }

        public NormalOrderViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        }

        // Gives the click listener to the anonymous listener in bindItem
        public static final Function3 getOnItemClick(NormalOrderAdapter.NormalOrderViewHolder holder) {
            return holder.getListener();
        }
    }
}
