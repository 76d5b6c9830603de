/*
 * Lists TaskStatus entries in rows inflated from item_tp. Each row shows a customer and wave line,
 * an optional direction-and-layer line, and the pallet. The row background marks state: rwzt 1
 * gets a fixed dark drawable, and any other value takes one of three gradients chosen by position.
 * Taps on the row go to the listener from getListener() as (item, position, 0).
 */
package com.zalrivik.task_agv.adapter;

import kotlin.jvm.functions.Function3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.task_agv.R;
import com.zalrivik.task_agv.model.TaskStatus;

import java.util.List;

public final class TpAdapter extends BaseAdapter {

    public TpAdapter(Context mContext, List<TaskStatus> list) {
        super(list, mContext);
    }

    @Override
    public BaseViewHolder<TaskStatus> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_tp, parent, false);
        return new TpViewHolder(view);
    }

    private static final class TpViewHolder extends BaseViewHolder<TaskStatus> {

        /**
         * Three gradient drawables, cycled by row position and held per holder instance. Their
         * order decides which color a given position gets.
         */
        private final Integer[] backgroundResources = {R.drawable.dra_jb_blue_71b7ff_to_3399ff,
                R.drawable.dra_jb_green_26ddaa_to_0bce99, R.drawable.dra_jb_orange_ffca4b_to_f7bb2c};

        public TpViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindData(final TaskStatus obj, final int position) {
            TextView tvKhBc = (TextView) itemView.findViewById(R.id.tv_kh_bc);
            tvKhBc.setText("客户数：" + obj.getZHlzh() + ",波次号：" + obj.getZHBCH());
            // length() is called on getLocation(), so it must not be null; an empty location hides
            // the direction line.
            boolean isEmpty = obj.getLocation().length() == 0;
            if (isEmpty) {
                TextView tvKhHw = (TextView) itemView.findViewById(R.id.tv_kh_hw);
                tvKhHw.setVisibility(View.GONE);
            } else {
                TextView tvKhHw = (TextView) itemView.findViewById(R.id.tv_kh_hw);
                tvKhHw.setVisibility(View.VISIBLE);
                TextView tvKhHw2 = (TextView) itemView.findViewById(R.id.tv_kh_hw);
                tvKhHw2.setText("方向：" + obj.getLocation() + ",第" + obj.getLayer() + "层");
            }
            TextView tvTp = (TextView) itemView.findViewById(R.id.tv_tp);
            tvTp.setText("托盘：" + obj.getTph());
            // Any rwzt other than 1, including 0, falls through to the gradient branch.
            if (obj.getRwzt() == 1) {
                itemView.setBackgroundResource(R.drawable.dra_black_5);
            } else {
                // The index is position modulo 3, the array length, so positions 0, 1, 2, 3, 4
                // pick indices 0, 1, 2, 0, 1. For example, position 4 gets the second gradient.
                itemView.setBackgroundResource(backgroundResources[position % 3]);
            }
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
