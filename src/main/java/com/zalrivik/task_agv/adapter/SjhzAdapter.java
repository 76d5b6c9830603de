/*
 * Renders TaskRecord entries in rows inflated from item_sjhz, filling six text fields and tinting
 * the row frame by the record's cache flag. Each bind installs two handlers on the row, and both
 * report to the listener from getListener(). A tap sends action code 0 for any record. A long
 * press sends code 1, and only for records whose hasCache is true. Callers tell the two gestures
 * apart by the third argument.
 */
package com.zalrivik.task_agv.adapter;

import kotlin.jvm.functions.Function3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.task_agv.R;
import com.zalrivik.task_agv.model.TaskRecord;

import java.util.List;

public final class SjhzAdapter extends BaseAdapter {

    public SjhzAdapter(Context mContext, List<TaskRecord> list) {
        super(list, mContext);
    }

    @Override
    public BaseViewHolder<TaskRecord> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_sjhz, parent, false);
        return new HzViewHolder(view);
    }

    private static final class HzViewHolder extends BaseViewHolder<TaskRecord> {

        public HzViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindData(final TaskRecord obj, final int position) {
            TextView textView = (TextView) itemView.findViewById(R.id.tv_jhdjbh);
            textView.setText(obj.getJhdjbh());
            TextView tvCj = (TextView) itemView.findViewById(R.id.tv_cj);
            tvCj.setText(obj.getDwmch());
            TextView tvDrjwh = (TextView) itemView.findViewById(R.id.tv_drjwh);
            tvDrjwh.setText(obj.getDrjwh());
            TextView tvDcjwh = (TextView) itemView.findViewById(R.id.tv_dcjwh);
            tvDcjwh.setText(obj.getDcjwh());
            TextView tvSpmch = (TextView) itemView.findViewById(R.id.tv_spmch);
            tvSpmch.setText(obj.getSpmch());
            TextView tvYdShl = (TextView) itemView.findViewById(R.id.tv_ydshl);
            // Only the quantity gets a fixed label prefix; the other fields are shown exactly as
            // returned.
            tvYdShl.setText("数量：" + obj.getShl());
            // The frame background is reset in both branches so a recycled row never keeps the
            // green tint of a cached record it showed before.
            if ((obj.getHasCache())) {
                FrameLayout frameLayout = (FrameLayout) itemView.findViewById(R.id.fl_hz);
                frameLayout.setBackgroundResource(R.drawable.dra_green_radio2);
            } else {
                FrameLayout frameLayout = (FrameLayout) itemView.findViewById(R.id.fl_hz);
                frameLayout.setBackgroundResource(R.drawable.dra_white_radio2);
            }
            // onLongClick always returns true, so the long press is consumed even when a record
            // without cache reports nothing. Because of this, the tap handler below does not also
            // fire at the end of that press.
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public final boolean onLongClick(View v) {
                    if (obj.getHasCache()) {
                        if (getListener() != null) {
                            Function3 listener = getListener();
                            if (listener != null) {
                                listener.invoke(obj, position, 1);
                            }
                        }
                    }
                    return true;
                }
            });
            // The tap handler reports code 0 regardless of the cache flag, so non-cached records
            // can still be selected.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (getListener() != null) {
                        Function3 listener = getListener();
                        if (listener != null) {
                            listener.invoke(obj, position, 0);
                        }
                    }
                }
            });
        }
    }
}
