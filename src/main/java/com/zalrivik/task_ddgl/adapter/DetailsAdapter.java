/*
 * RecyclerView adapter for order detail rows whose look depends on a mode copied into each holder
 * when it is created. Mode 0 shows a left close-variety label, grey when status is "1" and red
 * otherwise. Mode 1 hides both side labels, and any other mode changes nothing before the common
 * steps. After the switch the right label is always hidden and the middle text gets the order
 * summary. Only the left label forwards taps to the holder's listener, as code 0 with the order
 * and its position.
 */
package com.zalrivik.task_ddgl.adapter;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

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

public final class DetailsAdapter extends BaseAdapter {
    /**
     * Defaults to 1, so without setMode rows show only the middle summary.
     */
    private int mode = 1;


    /**
     * Affects only holders created afterwards; existing holders keep the mode they were built
     * with, so a change reaches already created rows only once they are recreated.
     */
    public final void setMode(int mode) {
        this.mode = mode;
    }

    public DetailsAdapter(Context mContext, List<OrderInfo> list) {
        super(list, mContext);
        Intrinsics.checkParameterIsNotNull(mContext, "mContext");
        Intrinsics.checkParameterIsNotNull(list, "list");
    }

    public BaseViewHolder<OrderInfo> createItemHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_ordermanagement, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        // The mode is read here, at creation, not at bind time.
        return new DetailsViewHolder(view, this.mode);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int i) {
        return createItemHolder(group, i);
    }

    private static final class DetailsViewHolder extends BaseViewHolder<OrderInfo> {
        /**
         * Fixed for the holder's life; bindData switches on it.
         */
        private int viewMode;

        public static final Function3 listenerOf(DetailsViewHolder detailsViewHolder) {
            return detailsViewHolder.getListener();
        }

        public DetailsViewHolder(View view, int mode) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "itemView");
            this.viewMode = mode;
        }

        @Override
        protected void bindData(OrderInfo orderInfo, final int position) {
            Intrinsics.checkParameterIsNotNull(orderInfo, "obj");
            // Values other than 0 and 1 skip the switch and keep whatever visibility and colours
            // the layout or earlier binds left.
            switch (this.viewMode) {
                case 0:
                    String status = orderInfo.getDeleteState();
                    // Only a line state exactly "1" gets the grey closed look; any other status,
                    // including empty, gets the red active look.
                    if (status.hashCode() == 49 && status.equals("1")) {
                        View view = this.itemView;
                        Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
                        TextView tvOrderL = (TextView) view.findViewById(R.id.tvOrderL);
                        Intrinsics.checkExpressionValueIsNotNull(tvOrderL, "itemView.tvOrderL");
                        tvOrderL.setText("品种已关闭");
                        View view2 = this.itemView;
                        Intrinsics.checkExpressionValueIsNotNull(view2, "itemView");
                        ((TextView) view2.findViewById(R.id.tvOrderL)).setTextColor(getContext().getResources().getColor(R.color.huibai));
                        // The right label's colour is set here even though the common step below
                        // hides it, so both labels keep the same tone.
                        View view3 = this.itemView;
                        Intrinsics.checkExpressionValueIsNotNull(view3, "itemView");
                        ((TextView) view3.findViewById(R.id.tvOrderR)).setTextColor(getContext().getResources().getColor(R.color.huibai));
                    } else {
                        View view4 = this.itemView;
                        Intrinsics.checkExpressionValueIsNotNull(view4, "itemView");
                        TextView tvOrderL = (TextView) view4.findViewById(R.id.tvOrderL);
                        Intrinsics.checkExpressionValueIsNotNull(tvOrderL, "itemView.tvOrderL");
                        tvOrderL.setText("品种关闭");
                        View view5 = this.itemView;
                        Intrinsics.checkExpressionValueIsNotNull(view5, "itemView");
                        ((TextView) view5.findViewById(R.id.tvOrderL)).setTextColor(getContext().getResources().getColor(R.color.red));
                        View view6 = this.itemView;
                        Intrinsics.checkExpressionValueIsNotNull(view6, "itemView");
                        ((TextView) view6.findViewById(R.id.tvOrderR)).setTextColor(getContext().getResources().getColor(R.color.red));
                    }
                    break;
                // 8 is View.GONE, so both side labels take no layout space.
                case 1:
                    View view8 = this.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(view8, "itemView");
                    TextView tvOrderL = (TextView) view8.findViewById(R.id.tvOrderL);
                    Intrinsics.checkExpressionValueIsNotNull(tvOrderL, "itemView.tvOrderL");
                    tvOrderL.setVisibility(View.GONE);
                    View view9 = this.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(view9, "itemView");
                    TextView tvOrderR = (TextView) view9.findViewById(R.id.tvOrderR);
                    Intrinsics.checkExpressionValueIsNotNull(tvOrderR, "itemView.tvOrderR");
                    tvOrderR.setVisibility(View.GONE);
                    break;
            }
            // Runs for every mode: the right label ends up GONE whatever the switch did to it.
            View view10 = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view10, "itemView");
            TextView tvOrderR = (TextView) view10.findViewById(R.id.tvOrderR);
            Intrinsics.checkExpressionValueIsNotNull(tvOrderR, "itemView.tvOrderR");
            tvOrderR.setVisibility(View.GONE);
            View view11 = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view11, "itemView");
            TextView tvOrderM = (TextView) view11.findViewById(R.id.tvOrderM);
            Intrinsics.checkExpressionValueIsNotNull(tvOrderM, "itemView.tvOrderM");
            // The summary lists order id, start time, supplier, transport unit and ERP number, one
            // per line.
            tvOrderM.setText(orderInfo.getOrderId() + "\n起运时间：" + orderInfo.getStartTime() + "\n供应商：" + orderInfo.getSupplier() + "\n运输单位：" + orderInfo.getUnit() + "\nerp单号" + orderInfo.getErpNo());
            // Only the left label gets a click handler, reporting code 0; in mode 1 that label is
            // hidden, so it cannot be tapped.
            View view12 = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view12, "itemView");
            ((TextView) view12.findViewById(R.id.tvOrderL)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Function3 listenerOf = DetailsViewHolder.listenerOf(DetailsViewHolder.this);
                    if (listenerOf != null) {
                        listenerOf.invoke(orderInfo, Integer.valueOf(position), 0);
                    }
                }
            });
        }
    }
}
