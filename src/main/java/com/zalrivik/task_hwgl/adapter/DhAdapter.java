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
        protected void bindData(GoodsInfo item, int position) {
            Intrinsics.checkParameterIsNotNull(item, "item");


            TextView nameView = (TextView) this.itemView.findViewById(R.id.tv_name);
            Intrinsics.checkExpressionValueIsNotNull(nameView, "itemView.tv_name");
            // Rendered as HTML so the quantity can be coloured. An item named A with spec 10g and
            // quantity 3 shows A(10g) on the first line and a crimson ×3 below it; null values
            // print as the text null.
            nameView.setText(Html.fromHtml("<html>" + item.getName() + "(" + item.getSpec() + ")<br><font color = '#dc143c'>×" + item.getQuantity() + "</font></html>"));

            TextView modelView = (TextView) this.itemView.findViewById(R.id.tv_mxname);
            Intrinsics.checkExpressionValueIsNotNull(modelView, "itemView.tv_mxname");
            // Each remaining line is a fixed label, a full-width space, then the field value as
            // plain text.
            modelView.setText("明细名称　" + item.getModel());

            TextView manufacturerView = (TextView) this.itemView.findViewById(R.id.tv_sccj);
            Intrinsics.checkExpressionValueIsNotNull(manufacturerView, "itemView.tv_sccj");
            manufacturerView.setText("生产厂家　" + item.getManufacturer());

            TextView originView = (TextView) this.itemView.findViewById(R.id.tv_scdz);
            Intrinsics.checkExpressionValueIsNotNull(originView, "itemView.tv_scdz");
            originView.setText("生产地址　" + item.getOrigin());

            TextView expiryView = (TextView) this.itemView.findViewById(R.id.tv_sxrq);
            Intrinsics.checkExpressionValueIsNotNull(expiryView, "itemView.tv_sxrq");
            expiryView.setText("失效日期/保质期　" + item.getExpiryDate() + "/" + item.getShelfLife());

            TextView codeView = (TextView) this.itemView.findViewById(R.id.tv_bh);
            Intrinsics.checkExpressionValueIsNotNull(codeView, "itemView.tv_bh");
            codeView.setText("品种编号　" + item.getProductCode());

            TextView batchView = (TextView) this.itemView.findViewById(R.id.tv_ph);
            Intrinsics.checkExpressionValueIsNotNull(batchView, "itemView.tv_ph");
            // The two-character label is padded with three full-width spaces so its value starts
            // at the same column as the four-character labels' values.
            batchView.setText("批号　　　" + item.getBatch());

        }

    }
}
