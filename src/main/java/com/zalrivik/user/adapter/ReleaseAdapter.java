/*
 * Shows CodeDescription items as read-only rows of item_release_djbh. Each row shows the code
 * behind a fixed text label as the title, with the content below. onCreateViewHolder inflates the
 * row and ReleaseViewHolder fills both fields on every bind. No click listener is attached, so
 * rows pass no taps to the base holder.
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
import com.zalrivik.user.model.CodeDescription;

import java.util.List;

public final class ReleaseAdapter extends BaseAdapter {
    public ReleaseAdapter(Context context, List<CodeDescription> list) {
        super(list, context);
        Intrinsics.checkParameterIsNotNull(context, "mContext");
        Intrinsics.checkParameterIsNotNull(list, "list");
    }

    @Override
    public BaseViewHolder<CodeDescription> onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        // The parent is passed for layout params only; attachToRoot false leaves adding the row to
        // the list.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_release_djbh, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "view");
        return new ReleaseAdapter.ReleaseViewHolder(inflate);
    }

    private static final class ReleaseViewHolder extends BaseViewHolder<CodeDescription> {
        @Override
        protected void bindItem(CodeDescription obj, int position) {
            Intrinsics.checkParameterIsNotNull(obj, "obj");
            View view = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            TextView textView = (TextView) view.findViewById(R.id.tv_external_review_title);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_external_review_title");
            // The code is joined to a fixed label by string concatenation, so a null code would
            // show as the text null after the label.
            textView.setText("单据编号：" + obj.getCode());
            view = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            textView = (TextView) view.findViewById(R.id.tv_external_review_content);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_external_review_content");
            // The content is written unchanged, replacing whatever a reused row showed before.
            textView.setText(obj.getContent());
        }

        public ReleaseViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        }
    }
}
