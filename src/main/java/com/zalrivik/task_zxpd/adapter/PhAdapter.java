/*
 * Lists plain strings in item_ph rows and reports taps back through the Function3 listener that
 * BaseViewHolder returns from getListener. Each tap passes the row's text, the position it was
 * bound at, and a constant 0.
 */
package com.zalrivik.task_zxpd.adapter;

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
import com.zalrivik.task_zxpd.R;

import java.util.List;

public final class PhAdapter extends BaseAdapter {
    public PhAdapter(Context context, List<String> list) {
        super(list, context);
        Intrinsics.checkParameterIsNotNull(context, "mContext");
        Intrinsics.checkParameterIsNotNull(list, "list");
    }

    public BaseViewHolder<String> createHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_ph, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new PhViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        return createHolder(group, viewType);
    }

    private static final class PhViewHolder extends BaseViewHolder<String> {
        /**
         * Fetched at click time, so the listener called is whatever getListener returns when the
         * tap happens.
         */
        private final Function3 callback() {
            return getListener();
        }

        public PhViewHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "itemView");
        }

        @Override
        protected void bindData(final String item, final int position) {
            Intrinsics.checkParameterIsNotNull(item, "obj");
            TextView textView = (TextView) this.itemView.findViewById(R.id.menu);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.menu");
            textView.setText(item);
            // Setting a listener on every bind replaces the one left from the holder's previous
            // item, so a recycled row never reports the old text.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Function3 listener = callback();
                    if (listener != null) {
                        // If no listener is present the tap is silently dropped. The third
                        // argument is always 0 here.
                        listener.invoke(item, position, 0);
                    }
                }
            });
        }
    }
}
