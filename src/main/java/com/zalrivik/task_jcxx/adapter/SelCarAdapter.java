/*
 * Shows ChoiceItem entries as rows with a fixed car icon and the item name, and passes taps to the
 * listener that BaseViewHolder holds. Apart from the icon, it behaves the same as SelAdapter. The
 * selected position starts at -1 and is copied into each holder when that holder is created. A tap
 * calls the listener with the item, the position given to bindData, and 0.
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

public final class SelCarAdapter extends BaseAdapter<ChoiceItem> {

    private ArrayList<ChoiceItem> items;
    /**
     * -1 stands for no selection; only createHolder reads it.
     */
    private int selectedPosition;

    public SelCarAdapter(Context context, ArrayList<ChoiceItem> list) {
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
        // The holder captures the selection at creation time, so calling setSelectedPosition later
        // does not change holders that already exist or redraw their rows.
        return  new SelCarViewHolder(inflate,this.selectedPosition);
    }

    public final void setSelectedPosition(int i) {
        this.selectedPosition = i;
    }

    private static final class SelCarViewHolder extends BaseViewHolder<ChoiceItem> {
        private int position;

        public SelCarViewHolder(View view, int i) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "itemView");
            this.position = i;
        }

        // Lets the anonymous click listener reach the holder's item listener.
        public static final Function3 listenerOf(SelCarViewHolder holder) {
            return holder.getListener();
        }

        @Override
        protected void bindData(final ChoiceItem choiceItem, final int i) {
            Intrinsics.checkParameterIsNotNull(choiceItem, "obj");
            // The car icon does not depend on the item, yet it is loaded again on every bind.
            ImageLoader.load(getContext(), R.drawable.ic_car, (ImageView) this.itemView.findViewById(R.id.iv_review_choice_help));
            View view = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            TextView textView = (TextView) view.findViewById(R.id.tv_review_choice_title);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_review_choice_title");
            textView.setText(choiceItem.getName());
            // The listener is replaced on each bind and captures that bind's item and position, so
            // a recycled row never reports an item it showed earlier.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    Function3 listener = SelCarViewHolder.listenerOf(SelCarViewHolder.this);
                    // A tap with no listener set is ignored.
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
