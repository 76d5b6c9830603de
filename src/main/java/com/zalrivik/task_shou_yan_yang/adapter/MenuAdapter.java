/*
 * Shows a list of AccepEntity items as rows of the pop_menu layout, with each row showing the
 * entity's name. The RecyclerView calls onCreateViewHolder, which hands off to
 * createItemViewHolder to inflate a row. bindData then fills in the text and sets up a click
 * handler. A tap passes the entity, its position and a constant 0 to the listener held by the base
 * classes, and that listener decides what the tap does.
 */
package com.zalrivik.task_shou_yan_yang.adapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.task_shou_yan_yang.R;
import com.zalrivik.ui.entity.AccepEntity;

import java.util.ArrayList;

public final class MenuAdapter extends BaseAdapter {
    private static final class MenuViewHolder extends BaseViewHolder<AccepEntity> {
        @Override
        protected void bindData(final AccepEntity entity, final int position) {
            TextView textView = (TextView) this.itemView.findViewById(R.id.menu);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.menu");
            textView.setText(entity.getName());
            // A new click listener replaces the old one on each bind, so a recycled row always
            // reports the entity and position it was bound to last.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The listener is read when the tap happens, not at bind time, so one set
                    // after binding still receives taps. If it is null, the tap is ignored. The
                    // third argument is always 0, and the result is discarded.
                    Function3 listener = getListener();
                    if (listener != null) {
                        Unit unit = (Unit) listener.invoke(entity, Integer.valueOf(position), Integer.valueOf(0));
                    }
                }
            });
        }

        public MenuViewHolder(View view) {
            super(view);
        }
    }

    public BaseViewHolder<AccepEntity> createItemViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        // The parent is passed so the row's layout params are resolved against it. attachToRoot is
        // false because the RecyclerView adds the view itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.pop_menu, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new MenuViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createItemViewHolder(viewGroup, viewType);
    }

    /**
     * The base constructor takes the list first and the context second, the reverse of this
     * constructor's order.
     */
    public MenuAdapter(Context context, ArrayList<AccepEntity> list) {
        super(list, context);
    }
}
