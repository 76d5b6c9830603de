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
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_asktask_child_view, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new ChildViewHolder(view);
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
            TextView tvJwh = (TextView) this.itemView.findViewById(R.id.tv_asktask_child_jwh);
            Intrinsics.checkExpressionValueIsNotNull(tvJwh, "itemView.tv_asktask_child_jwh");
            // Each label is joined to its value by string concatenation, so a missing value prints
            // as null: a bean built with the seven-argument constructor has no ph and shows
            // 架位号：null.
            tvJwh.setText("架位号：" + obj.getPh());
            TextView tvSl = (TextView) this.itemView.findViewById(R.id.tv_asktask_child_sl);
            Intrinsics.checkExpressionValueIsNotNull(tvSl, "itemView.tv_asktask_child_sl");
            tvSl.setText("数量：" + obj.getStatus());
            TextView tvDw = (TextView) this.itemView.findViewById(R.id.tv_asktask_child_dw);
            Intrinsics.checkExpressionValueIsNotNull(tvDw, "itemView.tv_asktask_child_dw");
            tvDw.setText("单位：" + obj.getQuantityUnit());
            TextView tvPh = (TextView) this.itemView.findViewById(R.id.tv_asktask_child_ph);
            Intrinsics.checkExpressionValueIsNotNull(tvPh, "itemView.tv_asktask_child_ph");
            tvPh.setText("批号：" + obj.getBatchNo());
            TextView tvJhkw = (TextView) this.itemView.findViewById(R.id.tv_asktask_child_jhkw);
            Intrinsics.checkExpressionValueIsNotNull(tvJhkw, "itemView.tv_asktask_child_jhkw");
            tvJhkw.setText("篮子号：" + obj.getPickLocation());
            TextView tvDwmc = (TextView) this.itemView.findViewById(R.id.tv_asktask_child_dwmc);
            Intrinsics.checkExpressionValueIsNotNull(tvDwmc, "itemView.tv_asktask_child_dwmc");
            tvDwmc.setText("单位名称：" + obj.getSl());
            TextView btnXgsl = (TextView) this.itemView.findViewById(R.id.btn_asktask_child_xgsl);
            Intrinsics.checkExpressionValueIsNotNull(btnXgsl, "itemView.btn_asktask_child_xgsl");
            // Both buttons are hidden on every bind, so a recycled row never shows them, whatever
            // visibility the view had before.
            btnXgsl.setVisibility(View.GONE);
            TextView btnJhwc = (TextView) this.itemView.findViewById(R.id.btn_asktask_child_jhwc);
            Intrinsics.checkExpressionValueIsNotNull(btnJhwc, "itemView.btn_asktask_child_jhwc");
            btnJhwc.setVisibility(View.GONE);
        }
    }
}
