/*
 * Shows history orders in a list. Each row inflates item_ordermanagement and gets a status label,
 * a multi-line order summary and a "查看明细" label. Taps on the status label go to the click handler
 * the base adapter supplies. The adapter fixes each holder's type when it creates the holder, and
 * bind fills the row from an OrderInfo every time the row is shown.
 */
package com.zalrivik.task_ddgl.adapter;

import kotlin.jvm.functions.Function3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.task_ddgl.R;
import com.zalrivik.task_ddgl.bean.OrderInfo;

import java.util.List;

/**
 * 历史订单
 */
public final class HistoryAdapter extends BaseAdapter {
    /**
     * Type handed to every holder; bind reads it to pick the status text, and starting at 1 it
     * makes rows show "订单已删除" (order deleted).
     */
    private int viewType = 1;

    public HistoryAdapter(Context mContext, List<OrderInfo> list) {
        super(list, mContext);
    }

    @Override
    public BaseViewHolder<OrderInfo> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_ordermanagement, parent, false);
        // The field, not the viewType argument, reaches the holder, so all rows share one type.
        return new HistoryViewHolder(view, this.viewType);
    }

    private static final class HistoryViewHolder extends BaseViewHolder<OrderInfo> {
        private int type;

        public HistoryViewHolder(View itemView, int type) {
            super(itemView);
            this.type = type;
        }

        @Override
        protected void bind(final OrderInfo obj, final int position) {
            // Types other than 0 and 1 leave tvOrderL's text and colour unchanged.
            switch (type) {
                case 0:
                    ((TextView) itemView.findViewById(R.id.tvOrderL)).setText("订单已关闭");
                    ((TextView) itemView.findViewById(R.id.tvOrderL)).setTextColor(getContext().getResources().getColor(R.color.huibai));
                    break;
                case 1:
                    ((TextView) itemView.findViewById(R.id.tvOrderL)).setText("订单已删除");
                    ((TextView) itemView.findViewById(R.id.tvOrderL)).setTextColor(getContext().getResources().getColor(R.color.huibai));
                    break;
            }
            ((TextView) itemView.findViewById(R.id.tvOrderR)).setText("查看明细");
            ((TextView) itemView.findViewById(R.id.tvOrderM)).setText(obj.getOrderId() + "\n起运时间：" + obj.getStartTime() + "\n供应商：" + obj.getSupplier() + "\n运输单位：" + obj.getUnit() + "\nerp单号" + obj.getErpNo());
            ((TextView) itemView.findViewById(R.id.tvOrderL)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The handler is looked up at tap time, so one set after binding is still
                    // used; it receives the row's item, position and holder type.
                    Function3 clickHandler = getCallback();
                    if (clickHandler != null) clickHandler.invoke(obj, position, type);
                }
            });
        }
    }
}
