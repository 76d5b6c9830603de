/*
 * Shows a list of plain strings, one row per string, with each string in the tv_next text view.
 * onCreateViewHolder inflates the row and wraps it in CacheViewHolder, and bindItem fills the text
 * and sets up the click. A click goes to the listener held by BaseViewHolder, which the static
 * getOnItemClick helper fetches. The listener receives the string, its position and a fixed 0.
 */
package com.zalrivik.user.adapter;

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
import com.zalrivik.user.R;

import java.util.List;

public final class CacheAdapter extends BaseAdapter {
    public CacheAdapter(Context context, List<String> list) {
        // The base class receives list and context before the null checks below run, so the checks
        // only stop construction afterwards.
        super(list, context);
        Intrinsics.checkParameterIsNotNull(context, "mContext");
        Intrinsics.checkParameterIsNotNull(list, "list");
    }

    @Override
    public BaseViewHolder<String> onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        // Passing the parent with attachToRoot false lets the row take the parent's layout params
        // while leaving attachment to the list.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_text_to_next, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "view");
        return new CacheAdapter.CacheViewHolder(inflate);
    }

    private static final class CacheViewHolder extends BaseViewHolder<String> {
        @Override
        protected void bindItem(final String obj, final int position) {
            Intrinsics.checkParameterIsNotNull(obj, "obj");
            View view = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            TextView textView = (TextView) view.findViewById(R.id.tv_next);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_next");
            textView.setText(obj);
            // A new listener is set on every bind and replaces the one from the item the reused
            // row showed before, so a click always reports the string bound last.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // The listener is fetched at click time, not bind time, so one attached after
                    // binding is still used; with none set, the click does nothing.
                    Function3 listener = getOnItemClick(CacheAdapter.CacheViewHolder.this);
                    if (listener != null) {
                        // The third argument is always 0 here, and position is the value captured
                        // when the row was bound.
                        Unit result = (Unit) listener.invoke(obj, position, Integer.valueOf(0));
                    }

                }
            });
        }

        public CacheViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        }

        // Gives the click listener to the anonymous listener in bindItem
        public static final Function3 getOnItemClick(CacheAdapter.CacheViewHolder holder) {
            return holder.getListener();
        }
    }
}
