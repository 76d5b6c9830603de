/*
 * Shows GoodsDetail rows with six text fields (getJhdjbh, getDjsn, getSpmch, getPh, getYdshl,
 * getYshjshl) and an iv_over image that appears only when isOver is true. A tap on a row goes to
 * the holder's three-argument listener. The adapter inflates item_rkhz, and the nested holder
 * fills every view on every bind.
 */
package com.zalrivik.task_agv.adapter;

import kotlin.jvm.functions.Function3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.task_agv.R;
import com.zalrivik.task_agv.model.GoodsDetail;

import java.util.List;

public final class RkhzAdapter extends BaseAdapter<GoodsDetail> {
    @Override
    public BaseViewHolder<GoodsDetail> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.item_rkhz, parent, false);
        return new RkhzAdapter.RkhzViewHolder(view);
    }

    public RkhzAdapter(Context mContext, List<GoodsDetail> list) {
        super(list, mContext);
    }

    private static final class RkhzViewHolder extends BaseViewHolder<GoodsDetail> {
        @Override
        protected void bindData(final GoodsDetail obj, final int position) {
            View itemView = this.itemView;
            TextView textView = (TextView)itemView.findViewById(R.id.tv_jhdjbh);
            textView.setText(obj.getJhdjbh());
            itemView = this.itemView;
            textView = (TextView)itemView.findViewById(R.id.tv_sn);
            textView.setText(obj.getDjsn());
            itemView = this.itemView;
            textView = (TextView)itemView.findViewById(R.id.tv_spmch);
            textView.setText(obj.getSpmch());
            itemView = this.itemView;
            textView = (TextView)itemView.findViewById(R.id.tv_ph);
            textView.setText(obj.getPh());
            itemView = this.itemView;
            textView = (TextView)itemView.findViewById(R.id.tv_ydshl);
            // The two quantities follow fixed labels through string concatenation, so a null
            // quantity shows as the text "null".
            textView.setText("原单数量：" + obj.getYdshl());
            itemView = this.itemView;
            textView = (TextView)itemView.findViewById(R.id.tv_yshjshl);
            textView.setText("已上架数量：" + obj.getYshjshl());
            itemView = this.itemView;
            ImageView overView = (ImageView)itemView.findViewById(R.id.iv_over);
            // 0 and 8 are View.VISIBLE and View.GONE; a byte is enough because only these two
            // values are used.
            byte visibility;
            if (obj.isOver()) {
                visibility = View.VISIBLE;
            } else {
                visibility = View.GONE;
            }

            // Setting visibility on both paths matters for recycled rows. A row that last showed
            // an over item hides the marker again when bound to one that is not.
            overView.setVisibility(visibility);
            // The listener is rebuilt per bind around this item and position. It looks the
            // listener up at tap time and does nothing when none is set.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    if (RkhzAdapter.RkhzViewHolder.getItemClickListener(RkhzViewHolder.this) != null) {
                        Function3 listener = RkhzAdapter.RkhzViewHolder.getItemClickListener(RkhzViewHolder.this);
                        if (listener != null) {
                            listener.invoke(obj, position, 0);
                        }
                    }

                }
            });
        }

        public RkhzViewHolder(View itemView) {
            super(itemView);
        }

        // Gives the click callback access to the holder's listener.
        public static final Function3 getItemClickListener(RkhzViewHolder holder) {
            return holder.getListener();
        }
    }
}
