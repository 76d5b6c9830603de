/*
 * Lists ContextInfo entries as title-and-message rows and reports taps to a callback. Each bind
 * sets the two texts and installs a fresh click listener that captures that bind's item and
 * position; on tap it asks getCallback() and, if one is set, calls it with the item, the position
 * and 0.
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
import com.zalrivik.task_lcpd.model.ContextInfo;

import java.util.List;

public final class MainAdapter extends BaseAdapter {

    private static final class MainViewHolder extends BaseViewHolder<ContextInfo> {


        public MainViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindData(final ContextInfo obj, final int position) {
            ((TextView) itemView.findViewById(R.id.tv_flow_check_title)).setText(obj.getName());
            ((TextView) itemView.findViewById(R.id.tv_flow_check_msg)).setText(obj.getMsg());
            // A new listener replaces the row's previous one on every bind, so a recycled row
            // reports the item it now shows rather than its old one.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Fetched at tap time, so a callback set after binding still takes effect;
                    // with none set the tap is ignored.
                    Function3 callback = getCallback();
                    if (callback != null) {
                        // The third argument is always 0 here; position is the value bindData
                        // received when this listener was attached.
                        callback.invoke(obj, position, 0);
                    }
                }
            });
        }
    }


    public MainAdapter(Context mContext, List<ContextInfo> list) {
        super(list, mContext);
    }


    public BaseViewHolder<ContextInfo> createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_flow_check, parent, false);
        return new MainViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        return createHolder(group, viewType);
    }
}
