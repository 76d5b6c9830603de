/*
 * Lists OrderItem rows in the same item_basket_order layout as CheckDeskAdapter, but relabels its
 * three text views. tv_basket_lzh shows the order number, tv_basket_fhtbh the bound basket number
 * and tv_basket_djbh the review desk. One row is inflated per holder and rebound for every
 * position.
 */
package com.zalrivik.task_dzbq.adapter;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.task_dzbq.R;
import com.zalrivik.task_dzbq.bean.OrderItem;

import java.util.List;

public final class OrderAdapter extends BaseAdapter<OrderItem> {

    // 创建 ViewHolder
    public BaseViewHolder<OrderItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.item_basket_order, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");

        // The holder is created unbound; its text appears only when bindData runs for a position.
        return (BaseViewHolder<OrderItem> )(new OrderAdapter.OrderViewHolder(view));
    }

    public OrderAdapter(Context mContext, List<OrderItem> list) {
        super(list, mContext);
        Intrinsics.checkParameterIsNotNull(mContext, "mContext");
        Intrinsics.checkParameterIsNotNull(list, "list");
    }

    private static final class OrderViewHolder extends BaseViewHolder<OrderItem> {

        @Override
        protected void bindData(OrderItem obj, int position) {
            Intrinsics.checkParameterIsNotNull(obj, "obj");
            TextView textView = (TextView)this.itemView.findViewById(R.id.tv_basket_lzh);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_basket_lzh");
            // The cast applies only to the label literal. The + then builds a String, which
            // setText accepts as a CharSequence.
            textView.setText("单据编号：" + obj.getOrderNo());
            textView = (TextView)this.itemView.findViewById(R.id.tv_basket_fhtbh);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_basket_fhtbh");
            textView.setText("已绑定篮子号：" + obj.getBasketNo());
            textView = (TextView)this.itemView.findViewById(R.id.tv_basket_djbh);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_basket_djbh");
            // Every bind sets all three views, so reuse leaves no stale text, and a null field
            // shows as "null".
            textView.setText("复核台：" + obj.getReviewDesk());
        }

        public OrderViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        }

    }
}
