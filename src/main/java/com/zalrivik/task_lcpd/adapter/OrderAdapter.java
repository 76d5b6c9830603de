/*
 * Shows GoodsDetail lines with the name, the getJwh and getPihao values, a labelled getShpshl
 * quantity and, when non-empty, a labelled getZhmshl quantity, plus a corner image on lines whose
 * is_pd flag is set. Each bind logs the name, fills the texts, picks or clears the image, and
 * replaces the row's click listener. A tap calls the callback from getCallback() with the item,
 * its position and 0.
 */
package com.zalrivik.task_lcpd.adapter;

import kotlin.jvm.functions.Function3;
import kotlin.text.StringsKt;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.basics.utils.ImageLoader;
import com.zalrivik.basics.utils.LogUtil;
import com.zalrivik.task_lcpd.R;
import com.zalrivik.task_lcpd.model.GoodsDetail;

import java.util.List;

public final class OrderAdapter extends BaseAdapter {
    private static final class OrderViewHolder extends BaseViewHolder<GoodsDetail> {

        public OrderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindData(final GoodsDetail obj, final int position) {
            // Runs on every bind, so the same name is logged again each time its row scrolls back
            // into view.
            LogUtil.log("name:" + obj.getName());
            ((TextView) itemView.findViewById(R.id.tv_flow_check_data_title)).setText(obj.getName());

            ((TextView) itemView.findViewById(R.id.tv_flow_check_data_hw)).setText(obj.getJwh());

            ((TextView) itemView.findViewById(R.id.tv_flow_check_data_ph)).setText(obj.getPihao());

            ((TextView) itemView.findViewById(R.id.tv_flow_check_data_sp)).setText("实盘　" + obj.getShpshl());

            // Only a non-empty getZhmshl value is written, with its label prefix; when it is empty
            // this bind clears that text view.
            if (!obj.getZhmshl().isEmpty()) {
                ((TextView) itemView.findViewById(R.id.tv_flow_check_data_zm)).setText("账面　" + obj.getZhmshl());
            } else {
                ((TextView) itemView.findViewById(R.id.tv_flow_check_data_zm)).setText("");
            }

            // Mark items that have already been counted
            if (StringsKt.equals(obj.is_pd(), "y", true)) {
                // The match ignores case, so "y" and "Y" both show the image; any other value,
                // null included, takes the else branch, which clears the drawable so a recycled
                // row does not keep a previous item's mark.
                ImageLoader.loadImage(getContext(), R.mipmap.ic_right_top_complete, (ImageView) itemView.findViewById(R.id.iv_flow_check_data_over));
            } else {
                ((ImageView) itemView.findViewById(R.id.iv_flow_check_data_over)).setImageDrawable(null);
            }

            // Replaced on every bind so the listener always carries the item and position this row
            // currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Looked up when tapped; if no callback is set the tap does nothing.
                    Function3 callback = getCallback();
                    if (callback != null) {
                        callback.invoke(obj, position, 0);
                    }
                }
            });
        }

    }

    public OrderAdapter(Context mContext, List<GoodsDetail> list) {
        super(list, mContext);
    }


    public BaseViewHolder<GoodsDetail> createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_flow_check_data, parent, false);
        return new OrderViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        return createHolder(group, viewType);
    }
}
