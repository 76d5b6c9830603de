/*
 * RecyclerView adapter for order rows that offer delete actions; it shares the
 * item_ordermanagement layout with the other order adapters. DelViewHolder picks the left label
 * from the order's delete state. "-1" gives a grey already-deleted label, and anything else gives
 * a red delete-order label. The right label always reads view details. Both labels report taps to
 * the holder's listener with the order, its position, and 0 for left or 1 for right.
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

public final class DelAdapter extends BaseAdapter<OrderInfo> {
    public static final Companion companion = new Companion(null);

    public DelAdapter(Context mContext, List<OrderInfo> list) {
        super(list, mContext);
        Intrinsics.checkParameterIsNotNull(mContext, "mContext");
        Intrinsics.checkParameterIsNotNull(list, "list");
    }

    /**
     * Ignores the view type i; every row uses the same layout and DelViewHolder.
     */
    public BaseViewHolder<OrderInfo> createItemHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_ordermanagement, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new DelViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int i) {
        return createItemHolder(group, i);
    }

    private static final class DelViewHolder extends BaseViewHolder<OrderInfo> {

        public DelViewHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "itemView");
        }

        /**
         * Lets the click handlers fetch the listener when tapped, so a listener set after binding
         * is still reached.
         */
        public static final Function3 listenerOf(DelViewHolder delViewHolder) {
            return delViewHolder.getListener();
        }

        @Override
        protected void bindData(OrderInfo orderInfo, final int position) {
            Intrinsics.checkParameterIsNotNull(orderInfo, "obj");
            String deleteState = orderInfo.getDeleteState();
            // The condition is negated: the first branch runs for every value except exactly "-1"
            // (hash 1444), so the default empty delete state shows the active delete label.
            if (deleteState.hashCode() != 1444 || !deleteState.equals("-1")) {
                View view = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
                TextView tvOrderL = (TextView) view.findViewById(R.id.tvOrderL);
                Intrinsics.checkExpressionValueIsNotNull(tvOrderL, "itemView.tvOrderL");
                tvOrderL.setText("订单删除");
                View view2 = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view2, "itemView");
                ((TextView) view2.findViewById(R.id.tvOrderL)).setTextColor(getContext().getResources().getColor(R.color.red));
            } else {
                // Only "-1" reaches here, and it greys the label out.
                View view3 = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view3, "itemView");
                TextView tvOrderL = (TextView) view3.findViewById(R.id.tvOrderL);
                Intrinsics.checkExpressionValueIsNotNull(tvOrderL, "itemView.tvOrderL");
                tvOrderL.setText("订单已删除");
                View view4 = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view4, "itemView");
                ((TextView) view4.findViewById(R.id.tvOrderL)).setTextColor(getContext().getResources().getColor(R.color.huibai));
            }
            // The right label text is fixed and does not depend on the delete state.
            View view5 = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view5, "itemView");
            TextView tvOrderR = (TextView) view5.findViewById(R.id.tvOrderR);
            Intrinsics.checkExpressionValueIsNotNull(tvOrderR, "itemView.tvOrderR");
            tvOrderR.setText("查看明细");
            View view6 = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view6, "itemView");
            TextView tvOrderM = (TextView) view6.findViewById(R.id.tvOrderM);
            Intrinsics.checkExpressionValueIsNotNull(tvOrderM, "itemView.tvOrderM");
            // Same summary format as the other order adapters; unset fields print as empty after
            // their labels.
            tvOrderM.setText(orderInfo.getOrderId() + "\n起运时间：" + orderInfo.getStartTime() + "\n供应商：" + orderInfo.getSupplier() + "\n运输单位：" + orderInfo.getUnit() + "\nerp单号" + orderInfo.getErpNo());
            // Code 0 marks the left label; it is sent even when the row already shows deleted, so
            // any check of deleteState happens in the receiver.
            View view7 = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view7, "itemView");
            ((TextView) view7.findViewById(R.id.tvOrderL)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Function3 listenerOf = DelViewHolder.listenerOf(DelViewHolder.this);
                    if (listenerOf != null) {
                        listenerOf.invoke(orderInfo, Integer.valueOf(position), 0);
                    }
                }
            });
            // Code 1 marks the right, view-details label.
            View view8 = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view8, "itemView");
            ((TextView) view8.findViewById(R.id.tvOrderR)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Function3 listenerOf = DelViewHolder.listenerOf(DelViewHolder.this);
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
