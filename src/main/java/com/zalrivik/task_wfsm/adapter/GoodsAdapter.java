/*
 * Shows a list of ReviewGoods in a RecyclerView, one item_goods row each, and reports taps through
 * the callback held by BaseAdapter. The RecyclerView calls onCreateViewHolder, which inflates the
 * row and wraps it in a GoodsViewHolder. Binding fills the text views and attaches two click
 * listeners, and each listener passes the bound goods, its position and an action code to the
 * callback.
 */
package com.zalrivik.task_wfsm.adapter;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.task_wfsm.R;
import com.zalrivik.task_wfsm.bean.ReviewGoods;

import java.util.List;

public final class GoodsAdapter extends BaseAdapter<ReviewGoods> {
    private static final class GoodsViewHolder extends BaseViewHolder<ReviewGoods> {
        public GoodsViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Each bind replaces the listeners on a reused row, so they always point at the current
         * goods and position. pihao and dwmch are shown after fixed label prefixes.
         */
        @Override
        protected void bindData(ReviewGoods item, int position) {
            ((TextView) itemView.findViewById(R.id.tv_external_review_title)).setText(item.getSpmch());
            ((TextView) itemView.findViewById(R.id.tv_external_review_ph)).setText("条码：" +
                    item.getPihao());
            ((TextView) itemView.findViewById(R.id.tv_external_review_gg)).setText("客户：" +
                    item.getDwmch());
            ((TextView) itemView.findViewById(R.id.tv_external_review_cj)).setText(item.getShengccj());
            ((TextView) itemView.findViewById(R.id.tv_external_review_line)).setText(item.getRdline());
            // Action code 1001: the clear button was tapped
            ((ImageView) itemView.findViewById(R.id.iv_external_review_clear)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // The callback is looked up when the tap happens, not at bind time, so a
                    // callback set after binding still gets taps; if none is set, the tap is
                    // ignored.
                    Function3 callback = getListener();
                    if (callback != null) {
                        callback.invoke(item, position, 1001);
                    }

                }
            });
            // Action code 1002: the whole item was tapped
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    Function3 callback = getListener();
                    if (callback != null) {
                        callback.invoke(item, position, 1002);
                    }

                }
            });
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Inflates with attachToRoot false because the RecyclerView adds the row itself; viewType is
     * ignored, so every row uses the same layout.
     */
    public BaseViewHolder<ReviewGoods> newViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.item_goods, parent,
                false);
        return new GoodsViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        return newViewHolder(group, viewType);
    }

    public GoodsAdapter(Context mContext, List<ReviewGoods> list) {
        super(list, mContext);
    }

    public static final GoodsAdapter.Companion Companion = new GoodsAdapter.Companion((DefaultConstructorMarker)null);
}
