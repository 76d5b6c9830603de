/*
 * RecyclerView adapter for order rows that offer close actions. Each row is inflated from
 * item_ordermanagement and bound by CloseViewHolder. The holder sets the left and right labels
 * from the order's status and writes a multi-line summary into the middle text. It wires both
 * labels to the listener from getListener, passing the item, its position, and 0 for left or 1 for
 * right. Status "1" shows a grey order-closed label with a view-details action; any other status
 * shows a red close-whole-order label with a close-details action.
 */
package com.zalrivik.task_ddgl.adapter;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.task_ddgl.R;
import com.zalrivik.task_ddgl.bean.OrderInfo;

import java.util.List;

public final class CloseAdapter extends BaseAdapter<OrderInfo> {
    public static final Companion companion = new Companion(null);

    public CloseAdapter(Context mContext, List<OrderInfo> list) {
        super(list, mContext);
        Intrinsics.checkParameterIsNotNull(mContext, "mContext");
        Intrinsics.checkParameterIsNotNull(list, "list");
    }

    /**
     * Every view type gets the same layout and holder; i is ignored.
     */
    public BaseViewHolder<OrderInfo> createItemHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_ordermanagement, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new CloseViewHolder(view);
    }

    /**
     * Delegates to createItemHolder so the RecyclerView receives a CloseViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int i) {
        return createItemHolder(group, i);
    }

    private static final class CloseViewHolder extends BaseViewHolder<OrderInfo> {

        public CloseViewHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "itemView");
        }

        /**
         * Static accessor the click handlers use to read the holder's listener at click time, not
         * at bind time.
         */
        public static final Function3 listenerOf(CloseViewHolder closeViewHolder) {
            return closeViewHolder.getListener();
        }

        @Override
        protected void bindData(OrderInfo orderInfo, final int position) {
            Intrinsics.checkParameterIsNotNull(orderInfo, "obj");
            String status = orderInfo.getStatus();
            // The hash test is a cheap pre-check: "1" hashes to 49, and equals makes the final
            // decision, so "01", " 1" or "" fall to the else branch.
            if (status.hashCode() == 49 && status.equals("1")) {
                View view = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
                TextView tvOrderL = (TextView) view.findViewById(R.id.tvOrderL);
                Intrinsics.checkExpressionValueIsNotNull(tvOrderL, "itemView.tvOrderL");
                tvOrderL.setText("订单已关闭");
                View view2 = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view2, "itemView");
                ((TextView) view2.findViewById(R.id.tvOrderL)).setTextColor(getContext().getResources().getColor(R.color.huibai));
                View view3 = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view3, "itemView");
                TextView tvOrderR = (TextView) view3.findViewById(R.id.tvOrderR);
                Intrinsics.checkExpressionValueIsNotNull(tvOrderR, "itemView.tvOrderR");
                tvOrderR.setText("查看明细");
            } else {
                View view4 = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view4, "itemView");
                TextView tvOrderL = (TextView) view4.findViewById(R.id.tvOrderL);
                Intrinsics.checkExpressionValueIsNotNull(tvOrderL, "itemView.tvOrderL");
                tvOrderL.setText("整单关闭");
                View view5 = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view5, "itemView");
                ((TextView) view5.findViewById(R.id.tvOrderL)).setTextColor(getContext().getResources().getColor(R.color.red));
                View view6 = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view6, "itemView");
                TextView tvOrderR = (TextView) view6.findViewById(R.id.tvOrderR);
                Intrinsics.checkExpressionValueIsNotNull(tvOrderR, "itemView.tvOrderR");
                tvOrderR.setText("明细关闭");
            }
            // The middle text always shows the order id, then labelled lines for start time,
            // supplier, transport unit and ERP number; empty fields still print their labels.
            View view7 = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view7, "itemView");
            TextView tvOrderM = (TextView) view7.findViewById(R.id.tvOrderM);
            Intrinsics.checkExpressionValueIsNotNull(tvOrderM, "itemView.tvOrderM");
            tvOrderM.setText(orderInfo.getOrderId() + "\n起运时间：" + orderInfo.getStartTime() + "\n供应商：" + orderInfo.getSupplier() + "\n运输单位：" + orderInfo.getUnit() + "\nerp单号" + orderInfo.getErpNo());
            // Listeners are replaced on every bind, so a recycled row reports the order and
            // position from its latest bind.
            View view8 = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view8, "itemView");
            ((TextView) view8.findViewById(R.id.tvOrderL)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Function3 listenerOf = CloseViewHolder.listenerOf(CloseViewHolder.this);
                    if (listenerOf != null) {
                        listenerOf.invoke(orderInfo, Integer.valueOf(position), 0);
                    }
                }
            });
            // The right label reports code 1, so the receiver tells the two actions apart by that
            // number rather than by the label text.
            View view9 = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view9, "itemView");
            ((TextView) view9.findViewById(R.id.tvOrderR)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Function3 listenerOf = CloseViewHolder.listenerOf(CloseViewHolder.this);
                    if (listenerOf != null) {
                        listenerOf.invoke(orderInfo, Integer.valueOf(position), 1);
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
}
