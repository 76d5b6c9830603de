/*
 * Shows plain strings as single-text menu rows from item_ph and, on a tap, passes the tapped
 * string, its position and 0 to the callback from getCallback().
 */
package com.zalrivik.task_lcpd.adapter;

import kotlin.jvm.functions.Function3;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.task_lcpd.R;

import java.util.List;

public final class PhAdapter extends BaseAdapter {

    private static final class PhViewHolder extends BaseViewHolder<String> {


        public PhViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindData(final String obj, final int position) {
            ((TextView) itemView.findViewById(R.id.menu)).setText(obj);
            // Set anew on each bind, capturing the current string and position, so a recycled row
            // reports the entry it now displays.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Read at tap time rather than at bind time, so a later-set callback is used;
                    // a null callback makes the tap a no-op.
                    Function3 callback = getCallback();
                    if (callback != null) {
                        callback.invoke(obj, position, 0);
                    }
                }
            });
        }

    }

    public PhAdapter(Context mContext, List<String> list) {
        super(list, mContext);
    }


    /**
     * Inflated without attaching to the parent, leaving attachment to RecyclerView.
     */
    public BaseViewHolder<String> createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_ph, parent, false);
        return new PhViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        return createHolder(group, viewType);
    }
}
