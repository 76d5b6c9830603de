/*
 * Shows a list of plain strings, one per row in the item_kh layout. Each bind writes the string
 * into the tv_state text view. It also sets a row click listener that passes the string, its
 * position and action code 0 to the holder's listener, if one is set.
 */
package com.zalrivik.task_ysgl.adapter;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.task_ysgl.R;

import java.util.List;

public final class GsAdapter extends BaseAdapter {

    private static final class StateViewHolder extends BaseViewHolder<String> {
        public StateViewHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "itemView");
        }

        @Override
        protected void bindData(String obj, int position) {
            Intrinsics.checkParameterIsNotNull(obj, "obj");
            TextView tvState = (TextView) this.itemView.findViewById(R.id.tv_state);
            Intrinsics.checkExpressionValueIsNotNull(tvState, "itemView.tv_state");
            tvState.setText(obj);
            // The listener is replaced on every bind, so a recycled row reports its current string
            // and position rather than those of an earlier item.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clicked) {
                    Function3 listener = StateViewHolder.this.getListener();
                    if (listener != null) {
                        // The return value is discarded; with no listener the tap does nothing.
                        Unit result = (Unit) listener.invoke(obj, position, 0);
                    }
                }
            });
        }
    }

    public BaseViewHolder<String> createHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        // attachToRoot is false since RecyclerView attaches the row to the parent itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_kh, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new StateViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public GsAdapter(Context context, List<String> list) {
        super(list, context);
        Intrinsics.checkParameterIsNotNull(context, "mContext");
        Intrinsics.checkParameterIsNotNull(list, "list");
    }
}
