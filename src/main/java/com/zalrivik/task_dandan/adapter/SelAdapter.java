/*
 * Renders ReviewChoice rows from item_review_choice, each with a fixed ic_line image and the
 * choice's remark as title. onCreateViewHolder defers to newViewHolder, and ChoiceViewHolder fills
 * the row in bindData. A tap anywhere on the row passes (item, position, 0) to the listener from
 * the base adapter.
 */
package com.zalrivik.task_dandan.adapter;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.basics.utils.ImageLoader;
import com.zalrivik.task_dandan.R;
import com.zalrivik.task_dandan.model.ReviewChoice;

import java.util.ArrayList;
import java.util.List;

public final class SelAdapter extends BaseAdapter {
    /**
     * Keeps the list object passed to the constructor.
     */
    private ArrayList<ReviewChoice> choices;

    public SelAdapter(Context mContext, ArrayList<ReviewChoice> list) {
        super(list, mContext);
        Intrinsics.checkParameterIsNotNull(mContext, "mContext");
        Intrinsics.checkParameterIsNotNull(list, "list");
        this.choices = list;
    }

    public BaseViewHolder<ReviewChoice> newViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.item_review_choice, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return (ChoiceViewHolder)(new SelAdapter.ChoiceViewHolder(view));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        return newViewHolder(group, viewType);
    }

    private static final class ChoiceViewHolder extends BaseViewHolder<ReviewChoice> {
        @Override
        protected void bindData(final ReviewChoice item, final int position) {
            Intrinsics.checkParameterIsNotNull(item, "obj");
            Context context = this.getContext();
            int icLine = R.drawable.ic_line;
            View itemView = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
            // The same ic_line drawable is loaded on every bind, whatever the choice.
            ImageLoader.load(context, icLine, (ImageView)itemView.findViewById(R.id.iv_review_choice_help));
            itemView = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
            TextView tv_review_choice_title = (TextView)itemView.findViewById(R.id.tv_review_choice_title);
            Intrinsics.checkExpressionValueIsNotNull(tv_review_choice_title, "itemView.tv_review_choice_title");
            // Only remark is displayed; msg and id are not shown but travel with the item to the
            // listener.
            tv_review_choice_title.setText(item.getRemark());
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // Read at tap time; with no listener the tap does nothing, and the position
                    // given is the one from bind time.
                    Function3 listener = ChoiceViewHolder.this.getListener();
                    if (listener != null) {
                        listener.invoke(item, position, 0);
                    }

                }
            });
        }

        public ChoiceViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        }
    }
}
