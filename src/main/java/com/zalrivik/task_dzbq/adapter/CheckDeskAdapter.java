/*
 * Lists CheckItem rows in the three-line item_basket_order layout, with Chinese labels for basket
 * number, review desk and order number. onCreateViewHolder inflates one row per holder.
 * CheckDeskViewHolder.bindData rewrites all three text views on every bind, so a reused row never
 * shows text from its earlier item.
 */
package com.zalrivik.task_dzbq.adapter;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.task_dzbq.R;
import com.zalrivik.task_dzbq.bean.CheckItem;

import java.util.List;

public final class CheckDeskAdapter extends BaseAdapter<CheckItem> {

    public BaseViewHolder<CheckItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.item_basket_order, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new CheckDeskAdapter.CheckDeskViewHolder(view);
    }

    public CheckDeskAdapter(Context mContext, List<CheckItem> list) {
        super(list, mContext);
        Intrinsics.checkParameterIsNotNull(mContext, "mContext");
        Intrinsics.checkParameterIsNotNull(list, "list");
    }

    private static final class CheckDeskViewHolder extends BaseViewHolder<CheckItem> {

        @Override
        protected void bindData(CheckItem obj, int position) {
            Intrinsics.checkParameterIsNotNull(obj, "obj");
            // OrderAdapter reuses these same three view ids but gives them different labels and
            // fields.
            TextView textView = (TextView)this.itemView.findViewById(R.id.tv_basket_lzh);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_basket_lzh");
            // A null basket number shows as the text "null" after the label, because string
            // concatenation converts it.
            textView.setText("篮子号：" + obj.getBasketNo());
            textView = (TextView)this.itemView.findViewById(R.id.tv_basket_fhtbh);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_basket_fhtbh");
            // Html.fromHtml parses the whole string, so the desk value is drawn in the font tag's
            // colour instead of showing the tags as literal text.
            textView.setText(Html.fromHtml("<html>复核台/暂存位：<font color='#dc143'>" + obj.getReviewDesk() + "</html>"));
            textView = (TextView)this.itemView.findViewById(R.id.tv_basket_djbh);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_basket_djbh");
            // As with the other two views, a null order number shows as "null".
            textView.setText("单据：" + obj.getOrderNo());
        }

        public CheckDeskViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        }
    }
}
