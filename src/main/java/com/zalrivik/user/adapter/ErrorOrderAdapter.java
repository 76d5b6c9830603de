/*
 * Shows TaskRecord items as item_summary_details_error rows with four text fields: the name as
 * title, the content, the time and the error text. onCreateViewHolder inflates the row and
 * ErrorOrderViewHolder fills it. Every field is written on each bind, so a reused row keeps
 * nothing of the record it showed before. Clicks go to the base holder's listener, fetched through
 * getOnItemClick when the click happens, with the record, its bind-time position and 0.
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

public final class ErrorOrderAdapter extends BaseAdapter<TaskRecord> {
    public ErrorOrderAdapter(Context context, List<TaskRecord> list) {
        super(list, context);
        Intrinsics.checkParameterIsNotNull(context, "mContext");
        Intrinsics.checkParameterIsNotNull(list, "list");
    }

    @Override
    public BaseViewHolder<TaskRecord> onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        // The parent is passed with attachToRoot false, so the row gets the parent's layout params
        // but is not added to it here.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_summary_details_error, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "view");
        return new ErrorOrderAdapter.ErrorOrderViewHolder(inflate);
    }

    private static final class ErrorOrderViewHolder extends BaseViewHolder<TaskRecord> {
        @Override
        protected void bindItem(final TaskRecord obj, final int position) {
            // A null record throws here, before any view in the row is changed.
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
            textView = (TextView) view.findViewById(R.id.tv_external_review_time);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_external_review_time");
            textView.setText(obj.getTime());
            view = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            TextView errorView = (TextView) view.findViewById(R.id.tv_external_review_error);
            Intrinsics.checkExpressionValueIsNotNull(errorView, "itemView.tv_external_review_error");
            // The error text is the one field these rows have beyond those of NormalOrderAdapter,
            // which uses a layout without it.
            errorView.setText(obj.getError());
            // The listener is set again on each bind, replacing the one captured for the previous
            // record in a reused row.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // If no listener is set on the base holder, the lookup gives null and the tap
                    // has no effect.
                    Function3 listener = getOnItemClick(ErrorOrderAdapter.ErrorOrderViewHolder.this);
                    if (listener != null) {
                        // The arguments are the record and position fixed at bind time, plus a
                        // constant 0.
                        Unit result = (Unit) listener.invoke(obj, position, Integer.valueOf(0));
                    }

                }
            });
        }

        public ErrorOrderViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        }

        // Gives the click listener to the anonymous listener in bindItem
        public static final Function3 getOnItemClick(ErrorOrderAdapter.ErrorOrderViewHolder holder) {
            return holder.getListener();
        }
    }
}
