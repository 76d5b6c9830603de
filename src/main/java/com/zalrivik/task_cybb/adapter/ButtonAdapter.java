/*
 * Lists TreeNode objects as coloured buttons. Each row shows the node's text on a card tinted with
 * its colour. A tap is passed to the holder's Function3 listener with the node, its position and
 * 0. Binding and listener storage come from the BaseAdapter and BaseViewHolder bases.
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

public final class ButtonAdapter extends BaseAdapter<TreeNode> {

    public ButtonAdapter(@NotNull Context context, @NotNull List<TreeNode> list) {
        super(list, context);
    }

    @NotNull
    public BaseViewHolder<TreeNode> createHolder(@NotNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false: the parent only supplies layout parameters, and
        // RecyclerView attaches the row itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_line_button, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new ButtonAdapter.ButtonViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Delegates to createHolder so RecyclerView receives the same holder type the base class
        // works with.
        return createHolder(parent, viewType);
    }

    private static final class ButtonViewHolder extends BaseViewHolder<TreeNode> {

        @Override
        protected void bindData(final @NotNull TreeNode obj, final int position) {
            CardView cvLineButton = (CardView)this.itemView.findViewById(R.id.cv_line_button);
            Intrinsics.checkExpressionValueIsNotNull(cvLineButton, "itemView.cv_line_button");
            cvLineButton.setCardBackgroundColor(obj.getColor());
            TextView tvLineButton = (TextView)this.itemView.findViewById(R.id.tv_line_button);
            Intrinsics.checkExpressionValueIsNotNull(tvLineButton, "itemView.tv_line_button");
            tvLineButton.setText(obj.getText());
            // A new click listener is set on every bind, replacing the one from the row's previous
            // item, so a tap reports the currently bound node and the position given to this bind.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // The listener is read at click time, not bind time, and a tap does nothing
                    // when none is set; the returned Unit is not used.
                    Function3 listener = ButtonAdapter.ButtonViewHolder.this.getListener();
                    if (listener != null) {
                        Unit result = (Unit)listener.invoke(obj, position, 0);
                    }

                }
            });
        }

        public ButtonViewHolder(@NotNull View itemView) {
            super(itemView);
        }
    }
}
