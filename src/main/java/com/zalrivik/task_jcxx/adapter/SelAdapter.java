/*
 * Shows ChoiceItem entries as rows with a fixed line icon and the item name, and passes row taps
 * to the listener held by BaseViewHolder. The adapter keeps a selected position, starting at -1,
 * and gives its current value to each holder when that holder is created. A tap calls the listener
 * with the item, the position passed to bindData, and 0 as the third argument.
 */
package com.zalrivik.task_jcxx.adapter;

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
import com.zalrivik.task_jcxx.R;
import com.zalrivik.task_jcxx.model.ChoiceItem;

import java.util.ArrayList;

public final class SelAdapter extends BaseAdapter<ChoiceItem> {
    private ArrayList<ChoiceItem> items;
    /**
     * -1 means no selection; this value is read only in createHolder.
     */
    private int selectedPosition;

    public SelAdapter(Context context, ArrayList<ChoiceItem> list) {
        super(list, context);
        Intrinsics.checkParameterIsNotNull(context, "mContext");
        Intrinsics.checkParameterIsNotNull(list, "list");
        this.items = list;
        this.selectedPosition = -1;
    }

    public BaseViewHolder<ChoiceItem> createHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_review_choice, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "view");
        // The holder gets the selection as it stands now; a later setSelectedPosition reaches only
        // holders inflated after it and does not redraw existing rows.
        return new SelViewHolder(inflate, this.selectedPosition);
    }

    public final void setSelectedPosition(int i) {
        this.selectedPosition = i;
    }

    private static final class SelViewHolder extends BaseViewHolder<ChoiceItem> {
        private int position;

        public SelViewHolder(View view, int i) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "itemView");

            this.position = i;
        }

        // Lets the anonymous click listener reach the holder's item listener.
        public static final Function3 listenerOf(SelViewHolder holder) {
            return holder.getListener();
        }

        @Override
        protected void bindData(final ChoiceItem choiceItem, final int i) {
            Intrinsics.checkParameterIsNotNull(choiceItem, "obj");
            // The same icon is loaded again on every bind, whichever item is shown.
            ImageLoader.load(getContext(), R.drawable.ic_line, (ImageView) this.itemView.findViewById(R.id.iv_review_choice_help));
            View view = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            TextView textView = (TextView) view.findViewById(R.id.tv_review_choice_title);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_review_choice_title");
            textView.setText(choiceItem.getName());

            // Each bind replaces the previous click listener, so a recycled row reports the item
            // and position from its latest bind.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    Function3 listener = SelViewHolder.listenerOf(SelViewHolder.this);
                    // If no listener has been set, a tap does nothing.
                    if (listener != null) {
                        listener.invoke(choiceItem, i, 0);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }
}
