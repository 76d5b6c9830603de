/*
 * Displays a list of TaskRecordLite records in a RecyclerView. onCreateViewHolder hands off to
 * createItemHolder, which inflates item_zjjhrwhz and wraps it in ItemViewHolder, and bindData then
 * fills each row. A row shows the record's jwh and spmch, and its fl_hz background is green when
 * getHasCache is true and white otherwise. Taps and long presses go to the holder's getCallback
 * with the record, its position and a flag.
 */
package com.zalrivik.task_agv.adapter;

import kotlin.jvm.functions.Function3;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.task_agv.R;
import com.zalrivik.task_agv.model.TaskRecordLite;

import java.util.List;

public final class ZjjhRwAdapter extends BaseAdapter {
    private static final class ItemViewHolder extends BaseViewHolder<TaskRecordLite> {
        public ItemViewHolder(View itemView) {
            super(itemView);
        }


        /**
         * Runs on every bind, recycled views included, so the listeners below are replaced each
         * time and always capture the item and position of the row now shown.
         */
        @Override
        protected void bindData(final TaskRecordLite item, final int position) {
            TextView jhdjbh = (TextView) itemView.findViewById(R.id.tv_jhdjbh);
            jhdjbh.setText(item.getJwh());

            TextView spmch = (TextView) itemView.findViewById(R.id.tv_spmch);
            spmch.setText(item.getSpmch());

            FrameLayout fl_hz;
            // Both branches set a background, because a recycled view would otherwise keep the
            // colour of the record it showed before.
            if (item.getHasCache()) {
                fl_hz = (FrameLayout) itemView.findViewById(R.id.fl_hz);
                fl_hz.setBackgroundResource(R.drawable.dra_green_radio2);
            } else {
                fl_hz = (FrameLayout) itemView.findViewById(R.id.fl_hz);
                fl_hz.setBackgroundResource(R.drawable.dra_white_radio2);
            }

            // The callback's last argument is 1 for a long click and 0 for a click
            this.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public final boolean onLongClick(View v) {
                    // Only records with a cache report long clicks. For the others the event is
                    // still consumed by returning true, so no ordinary click follows the long
                    // press.
                    if (item.getHasCache()) {
                        if (ItemViewHolder.this.getListener() != null) {
                            Function3 callback = ItemViewHolder.this.getListener();

                            if (callback != null) {
                                callback.invoke(item, position, 1);
                            }
                        }
                    }
                    return true;
                }
            });

            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // With no callback set, taps do nothing.
                    if (ItemViewHolder.this.getListener() != null) {
                        Function3 callback = ItemViewHolder.this.getListener();

                        if (callback != null) {
                            callback.invoke(item, position, 0);
                        }

                    }
                }

            });
        }
    }

    public ZjjhRwAdapter(Context context, List<TaskRecordLite> list) {
        super(list, context);
    }


    public BaseViewHolder<TaskRecordLite> createItemHolder(ViewGroup parent, int viewtype) {
        // attachToRoot is false because RecyclerView adds the view itself; the parent is passed
        // only so the layout's parameters are resolved against it.
        View rootView = LayoutInflater.from(this.getContext()).inflate(R.layout.item_zjjhrwhz, parent, false);
        return new ItemViewHolder(rootView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        return (RecyclerView.ViewHolder) createItemHolder(group, viewType);
    }

}
