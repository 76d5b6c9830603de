/*
 * Shows each LzInfoBean as a read-only row of six labelled texts built from its getters, and hides
 * the row's two buttons on every bind. All work happens in bindData; nothing is written back to
 * the bean and no item listener is called.
 */
package com.zalrivik.task_duodan_picking.adapter;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.task_duodan_picking.R;
import com.zalrivik.task_duodan_picking.bean.LzInfoBean;

import java.util.List;

public final class ChildrenTwoAdapter extends BaseAdapter<LzInfoBean> {

    public ChildrenTwoAdapter(Context context, List<LzInfoBean> list) {
        super(list, context);
        Intrinsics.checkParameterIsNotNull(context, "mContext");
        Intrinsics.checkParameterIsNotNull(list, "list");
    }

    public BaseViewHolder<LzInfoBean> createHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        // Inflated without attaching to the parent; RecyclerView adds the view when it places the
        // holder.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_asktask_child_view, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "view");
        return new ChildViewHolder(inflate);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int i) {
        return createHolder(group, i);
    }

    private static final class ChildViewHolder extends BaseViewHolder<LzInfoBean> {
        public ChildViewHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "itemView");
        }

        @Override
        protected void bindData(LzInfoBean obj, int i) {
            Intrinsics.checkParameterIsNotNull(obj, "obj");
            // Each view is found by id on every bind and no references are kept in the holder, so
            // one holder can bind any item.
            TextView textView = (TextView) this.itemView.findViewById(R.id.tv_asktask_child_jwh);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_asktask_child_jwh");
            // Each label is joined to its value by string concatenation, so a missing value prints
            // as null: a bean built with the seven-argument constructor has no ph and shows
            // 架位号：null.
            textView.setText("架位号：" + obj.getPh());
            TextView textView2 = (TextView) this.itemView.findViewById(R.id.tv_asktask_child_sl);
            Intrinsics.checkExpressionValueIsNotNull(textView2, "itemView.tv_asktask_child_sl");
            textView2.setText("数量：" + obj.getStatus());
            TextView textView3 = (TextView) this.itemView.findViewById(R.id.tv_asktask_child_dw);
            Intrinsics.checkExpressionValueIsNotNull(textView3, "itemView.tv_asktask_child_dw");
            textView3.setText("单位：" + obj.getQuantityUnit());
            TextView textView4 = (TextView) this.itemView.findViewById(R.id.tv_asktask_child_ph);
            Intrinsics.checkExpressionValueIsNotNull(textView4, "itemView.tv_asktask_child_ph");
            textView4.setText("批号：" + obj.getBatchNo());
            TextView textView5 = (TextView) this.itemView.findViewById(R.id.tv_asktask_child_jhkw);
            Intrinsics.checkExpressionValueIsNotNull(textView5, "itemView.tv_asktask_child_jhkw");
            textView5.setText("篮子号：" + obj.getPickLocation());
            TextView textView6 = (TextView) this.itemView.findViewById(R.id.tv_asktask_child_dwmc);
            Intrinsics.checkExpressionValueIsNotNull(textView6, "itemView.tv_asktask_child_dwmc");
            textView6.setText("单位名称：" + obj.getSl());
            TextView textView7 = (TextView) this.itemView.findViewById(R.id.btn_asktask_child_xgsl);
            Intrinsics.checkExpressionValueIsNotNull(textView7, "itemView.btn_asktask_child_xgsl");
            // Both buttons are hidden on every bind, so a recycled row never shows them, whatever
            // visibility the view had before.
            textView7.setVisibility(View.GONE);
            TextView textView8 = (TextView) this.itemView.findViewById(R.id.btn_asktask_child_jhwc);
            Intrinsics.checkExpressionValueIsNotNull(textView8, "itemView.btn_asktask_child_jhwc");
            textView8.setVisibility(View.GONE);
        }
    }
}
