/*
 * Shows TreeNode objects as column markers. Each row is a card coloured with the node's colour
 * under the node's text. Tapping a row calls the holder's Function3 listener with the node, its
 * bound position and 0. Holder creation happens here, and data binding goes through bindData.
 */
package com.zalrivik.task_cybb.adapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.task_cybb.R;
import com.zalrivik.task_cybb.model.TreeNode;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public final class MarkerAdapter extends BaseAdapter<TreeNode> {

    public MarkerAdapter(@NotNull Context context, @NotNull List<TreeNode> list) {
        super(list, context);
    }

    @NotNull
    public BaseViewHolder<TreeNode> createHolder(@NotNull ViewGroup parent, int viewType) {
        // Inflated without attaching, so RecyclerView itself adds the row to the parent.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_clumn_mark, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new MarkerAdapter.MarkerViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    private static final class MarkerViewHolder extends BaseViewHolder<TreeNode> {

        @Override
        protected void bindData(final @NotNull TreeNode obj, final int position) {
            // The card uses the id iv_clumn_mark; getColor returns 0 for a node whose colour was
            // never set.
            CardView ivClumnMark = (CardView)this.itemView.findViewById(R.id.iv_clumn_mark);
            Intrinsics.checkExpressionValueIsNotNull(ivClumnMark, "itemView.iv_clumn_mark");
            ivClumnMark.setCardBackgroundColor(obj.getColor());
            TextView tvClumnMark = (TextView)this.itemView.findViewById(R.id.tv_clumn_mark);
            Intrinsics.checkExpressionValueIsNotNull(tvClumnMark, "itemView.tv_clumn_mark");
            tvClumnMark.setText(obj.getText());
            // Rebinding replaces this listener, so a recycled row reports only the node and
            // position of its latest bind.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // Looked up on each tap; with no listener the tap is ignored, and the third
                    // argument is always 0 here.
                    Function3 listener = MarkerAdapter.MarkerViewHolder.this.getListener();
                    if (listener != null) {
                        Unit result = (Unit)listener.invoke(obj, position, 0);
                    }

                }
            });
        }

        public MarkerViewHolder(@NotNull View itemView) {
            super(itemView);
        }
    }
}
