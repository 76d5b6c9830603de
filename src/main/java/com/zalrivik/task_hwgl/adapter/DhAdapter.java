/*
 * Shows a list of GoodsInfo records as RecyclerView rows, one inflated item_dinghe layout per row.
 * The RecyclerView calls onCreateViewHolder, which delegates to newViewHolder to build a
 * DhViewHolder. BaseAdapter then hands each item and position to bindData, which fills seven text
 * views from the item's getters. The adapter keeps no state of its own beyond what it passes to
 * BaseAdapter.
 */
package com.zalrivik.task_hwgl.adapter;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.task_hwgl.R;
import com.zalrivik.task_hwgl.model.GoodsInfo;

import java.util.ArrayList;

public final class DhAdapter extends BaseAdapter<GoodsInfo> {

    public DhAdapter(Context mContext, ArrayList<GoodsInfo> list) {
        super(list, mContext);
        Intrinsics.checkParameterIsNotNull(mContext, "mContext");
        Intrinsics.checkParameterIsNotNull(list, "list");
    }

    /**
     * Inflates with attachToRoot false because the RecyclerView attaches the row itself; passing
     * parent still lets the layout's parameters resolve against it.
     */
    public BaseViewHolder<GoodsInfo> newViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_dinghe, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");

        return new DhViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        return newViewHolder(group, viewType);
    }

    private static final class DhViewHolder extends BaseViewHolder<GoodsInfo> {

        public DhViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        }


        /**
         * Views are looked up by id on every bind and every text is overwritten, so a recycled row
         * shows nothing from its previous item.
         */
        @Override
        protected void bindData(GoodsInfo obj, int position) {
            Intrinsics.checkParameterIsNotNull(obj, "obj");


            TextView textView = (TextView) this.itemView.findViewById(R.id.tv_name);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_name");
            // Rendered as HTML so the quantity can be coloured. An item named A with spec 10g and
            // quantity 3 shows A(10g) on the first line and a crimson ×3 below it; null values
            // print as the text null.
            textView.setText(Html.fromHtml("<html>" + obj.getName() + "(" + obj.getSpec() + ")<br><font color = '#dc143c'>×" + obj.getQuantity() + "</font></html>"));

            TextView textView2 = (TextView) this.itemView.findViewById(R.id.tv_mxname);
            Intrinsics.checkExpressionValueIsNotNull(textView2, "itemView.tv_mxname");
            // Each remaining line is a fixed label, a full-width space, then the field value as
            // plain text.
            textView2.setText("明细名称　" + obj.getModel());

            TextView textView3 = (TextView) this.itemView.findViewById(R.id.tv_sccj);
            Intrinsics.checkExpressionValueIsNotNull(textView3, "itemView.tv_sccj");
            textView3.setText("生产厂家　" + obj.getManufacturer());

            TextView textView4 = (TextView) this.itemView.findViewById(R.id.tv_scdz);
            Intrinsics.checkExpressionValueIsNotNull(textView4, "itemView.tv_scdz");
            textView4.setText("生产地址　" + obj.getOrigin());

            TextView textView5 = (TextView) this.itemView.findViewById(R.id.tv_sxrq);
            Intrinsics.checkExpressionValueIsNotNull(textView5, "itemView.tv_sxrq");
            textView5.setText("失效日期/保质期　" + obj.getExpiryDate() + "/" + obj.getShelfLife());

            TextView textView6 = (TextView) this.itemView.findViewById(R.id.tv_bh);
            Intrinsics.checkExpressionValueIsNotNull(textView6, "itemView.tv_bh");
            textView6.setText("品种编号　" + obj.getProductCode());

            TextView textView7 = (TextView) this.itemView.findViewById(R.id.tv_ph);
            Intrinsics.checkExpressionValueIsNotNull(textView7, "itemView.tv_ph");
            // The two-character label is padded with three full-width spaces so its value starts
            // at the same column as the four-character labels' values.
            textView7.setText("批号　　　" + obj.getBatch());

        }

    }
}
