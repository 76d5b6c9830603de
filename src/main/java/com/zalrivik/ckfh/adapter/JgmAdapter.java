/*
 * Binds a list of JgmItem objects to item_jgm rows. onCreateViewHolder inflates a row and wraps it
 * in JgmViewHolder. bindData then writes the jgm and lx texts and shows the state label only when
 * state is true. On click it hands the item and its position to the listener from getListener(),
 * if one is set.
 */
package com.zalrivik.ckfh.adapter;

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
import com.zalrivik.ckfh.R;
import com.zalrivik.ckfh.model.JgmItem;

import java.util.List;

public final class JgmAdapter extends BaseAdapter<JgmItem> {
    public JgmAdapter(Context context, List<JgmItem> list) {
        super(list, context);
        // The null checks run only after the super call has already received the arguments.
        Intrinsics.checkParameterIsNotNull(context, "mContext");
        Intrinsics.checkParameterIsNotNull(list, "list");
    }

    private static final class JgmViewHolder extends BaseViewHolder<JgmItem> {
        public JgmViewHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "itemView");
        }

        @Override
        protected void bindData(final JgmItem item, final int position) {
            Intrinsics.checkParameterIsNotNull(item, "obj");

            View view = itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            TextView tvJgm = (TextView) view.findViewById(R.id.tv_jgm);
            Intrinsics.checkExpressionValueIsNotNull(tvJgm, "itemView.tv_jgm");
            tvJgm.setText(item.getJgm());
            View view2 = itemView;
            Intrinsics.checkExpressionValueIsNotNull(view2, "itemView");
            TextView tvJgmBs = (TextView) view2.findViewById(R.id.tv_jgm_bs);
            Intrinsics.checkExpressionValueIsNotNull(tvJgmBs, "itemView.tv_jgm_bs");
            tvJgmBs.setText(item.getLx());
            View view3 = itemView;
            Intrinsics.checkExpressionValueIsNotNull(view3, "itemView");
            TextView tvJgmState = (TextView) view3.findViewById(R.id.tv_jgm_state);
            Intrinsics.checkExpressionValueIsNotNull(tvJgmState, "itemView.tv_jgm_state");
            // View.GONE rather than INVISIBLE, so a false state also frees the label's space in
            // the row.
            tvJgmState.setVisibility(item.getState()? View.VISIBLE : View.GONE);
            // A fresh listener is set on every bind and captures the current item and position.
            // This keeps recycled rows from reporting their previous data.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Function3 listener = getListener();
                    if (listener != null) {
                        // The third argument is always 0 here, and the returned Unit is discarded.
                        Unit ignored = (Unit) listener.invoke(item, position, 0);
                    }
                }
            });
        }
    }

    @Override
    public BaseViewHolder<JgmItem> onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        // Passing the parent with attachToRoot false gives the row layout params from the parent
        // without attaching it here.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_jgm, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new JgmViewHolder(view);
    }
}
