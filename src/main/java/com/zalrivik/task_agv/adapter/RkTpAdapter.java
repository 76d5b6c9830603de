/*
 * Lists WarehouseLocation pallets as tiles showing the lot, two stored counts and a background
 * colour, and reports taps to the holder's listener. Row position drives both the label and the
 * colour. Position 0 gets the recommended text and the red drawable. Every other position cycles
 * through three drawables kept in each holder. Item data supplies only the lot and the two counts.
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
import com.zalrivik.task_agv.model.WarehouseLocation;

import java.util.List;

public final class RkTpAdapter extends BaseAdapter<WarehouseLocation> {
    @Override
    public BaseViewHolder<WarehouseLocation> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.item_tp, parent, false);
        return new RkTpAdapter.RkTpViewHolder(view);
    }

    public RkTpAdapter(Context mContext, List<WarehouseLocation> list) {
        super(list, mContext);
    }

    private static final class RkTpViewHolder extends BaseViewHolder<WarehouseLocation> {
        /**
         * Three drawable ids, indexed by pos % 3 for every row after the first, built once per
         * holder in the constructor.
         */
        private final Integer[] backgroundIds;

        @Override
        protected void bindData(final WarehouseLocation obj, final int pos) {
            View itemView = this.itemView;
            TextView textView = (TextView)itemView.findViewById(R.id.tv_kh_bc);
            // 8 is View.GONE, so tv_kh_bc is hidden on every bind and never shows in this list.
            textView.setVisibility(View.GONE);
            itemView = this.itemView;
            textView = (TextView)itemView.findViewById(R.id.tv_kh_hw);
            // getY fills the first count and getX the second, with no separator between them. For
            // y 3 and x 10 this gives "已存品种数：3已存件数：10".
            textView.setText("已存品种数：" + obj.getY() + "已存件数：" + obj.getX());
            // The first pallet is shown as the recommended one.
            if (pos == 0) {
                itemView = this.itemView;
                textView = (TextView)itemView.findViewById(R.id.tv_tp);
                textView.setText("推荐|托盘" + obj.getLot());
            } else {
                itemView = this.itemView;
                textView = (TextView)itemView.findViewById(R.id.tv_tp);
                textView.setText("托盘" + obj.getLot());
            }

            // Worked colour choice: pos 0 is red, pos 1 green (index 1), pos 2 orange (index 2),
            // pos 3 blue (index 0), pos 4 green again. Index 0 is reached only at multiples of 3.
            if (pos == 0) {
                itemView = this.itemView;
                itemView.setBackgroundResource(R.drawable.dra_jb_red_71b7ff_to_3399ff);
            } else {
                itemView = this.itemView;
                itemView.setBackgroundResource(this.backgroundIds[pos % 3]);
            }

            // The click listener is rebuilt per bind around this item and pos. It is read at tap
            // time and skipped when none is set.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    if (RkTpAdapter.RkTpViewHolder.getItemClickListener(RkTpViewHolder.this) != null) {
                        Function3 listener = RkTpAdapter.RkTpViewHolder.getItemClickListener(RkTpViewHolder.this);
                        if (listener != null) {
                            listener.invoke(obj, pos, 0);
                        }
                    }

                }
            });
        }

        // Gives the click callback access to the holder's listener.
        public static final Function3 getItemClickListener(RkTpViewHolder holder) {
            return holder.getListener();
        }

        public RkTpViewHolder(View itemView) {
            super(itemView);
            this.backgroundIds = new Integer[]{R.drawable.dra_jb_blue_71b7ff_to_3399ff, R.drawable.dra_jb_green_26ddaa_to_0bce99, R.drawable.dra_jb_orange_ffca4b_to_f7bb2c};
        }
    }
}
