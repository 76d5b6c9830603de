/*
 * Lists TaskRecord items as read-only rows of item_summary_details showing only the name and the
 * content. The time field in that layout is hidden on every bind. OrderDetailsViewHolder does the
 * binding and attaches no click listener, so these rows report no taps through the base holder.
 */
package com.zalrivik.user.adapter;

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

public final class OrderDetailsAdapter extends BaseAdapter<TaskRecord> {
    public OrderDetailsAdapter(Context context, List<TaskRecord> list) {
        super(list, context);
        Intrinsics.checkParameterIsNotNull(context, "mContext");
        Intrinsics.checkParameterIsNotNull(list, "list");
    }

    @Override
    public BaseViewHolder<TaskRecord> onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        // The layout is shared with NormalOrderAdapter, which fills the time field that this
        // adapter hides.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_summary_details, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "view");
        return new OrderDetailsAdapter.OrderDetailsViewHolder(inflate);
    }

    private static final class OrderDetailsViewHolder extends BaseViewHolder<TaskRecord> {
        @Override
        protected void bindItem(TaskRecord obj, int position) {
            Intrinsics.checkParameterIsNotNull(obj, "obj");
            View view = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            TextView textView = (TextView) view.findViewById(R.id.tv_external_review_title);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_external_review_title");
            // The name goes into the title field and the content into the field below it.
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
            // 8 is View.GONE, so the time view is removed from the layout and takes no space
            // rather than showing blank. It is set on every bind, not only the first.
            timeView.setVisibility(View.GONE);
        }

        public OrderDetailsViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        }
    }
}
