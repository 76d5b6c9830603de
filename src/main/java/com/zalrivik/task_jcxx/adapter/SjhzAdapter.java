/*
 * Lists ProductInfo entries. Each row shows spmch, shpgg, cd and cj as plain text and length,
 * width and height after fixed label prefixes, and row taps go to the listener held by
 * BaseViewHolder. createHolder inflates the same layout for every view type, and bindData fills
 * the seven text views and installs a click listener that captures the bound product and position.
 * The adapter keeps no state beyond what BaseAdapter holds, and weight and the other product
 * fields are never displayed.
 */
package com.zalrivik.task_jcxx.adapter;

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
import com.zalrivik.task_jcxx.R;
import com.zalrivik.task_jcxx.model.ProductInfo;

import java.util.List;

public final class SjhzAdapter extends BaseAdapter {

    /**
     * Passes the list and context to BaseAdapter and keeps no reference of its own.
     */
    public SjhzAdapter(Context context, List<ProductInfo> list) {
        super(list, context);
        Intrinsics.checkParameterIsNotNull(context, "mContext");
        Intrinsics.checkParameterIsNotNull(list, "list");
    }

    /**
     * The viewType argument is ignored; every row uses the same layout.
     */
    public BaseViewHolder<ProductInfo> createHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_sp, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "view");
        return new SjhzViewHolder(inflate);
    }

    private static final class SjhzViewHolder extends BaseViewHolder<ProductInfo> {
        public SjhzViewHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "itemView");
        }

        @Override
        protected void bindData(final ProductInfo productInfo, final int i) {
            Intrinsics.checkParameterIsNotNull(productInfo, "obj");
            View view = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            TextView tvSpmch = (TextView) view.findViewById(R.id.tv_spmch);
            Intrinsics.checkExpressionValueIsNotNull(tvSpmch, "itemView.tv_spmch");
            // Values are shown exactly as stored; a product built with the no-argument constructor
            // leaves these four views blank.
            tvSpmch.setText(productInfo.getSpmch());
            View view2 = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view2, "itemView");
            TextView tvGg = (TextView) view2.findViewById(R.id.tv_gg);
            Intrinsics.checkExpressionValueIsNotNull(tvGg, "itemView.tv_gg");
            tvGg.setText(productInfo.getShpgg());
            View view3 = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view3, "itemView");
            TextView tvCd = (TextView) view3.findViewById(R.id.tv_cd);
            Intrinsics.checkExpressionValueIsNotNull(tvCd, "itemView.tv_cd");
            tvCd.setText(productInfo.getCd());
            View view4 = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view4, "itemView");
            TextView tvCj = (TextView) view4.findViewById(R.id.tv_cj);
            Intrinsics.checkExpressionValueIsNotNull(tvCj, "itemView.tv_cj");
            tvCj.setText(productInfo.getCj());


            View view5 = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view5, "itemView");
            TextView tvLength = (TextView) view5.findViewById(R.id.tv_length);
            Intrinsics.checkExpressionValueIsNotNull(tvLength, "itemView.tv_length");
            // The prefix is joined to the stored string, so an empty length shows only the label,
            // and a null length shows the label followed by "null" under Java string
            // concatenation.
            tvLength.setText("长："+productInfo.getLength());
            View view6 = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view6, "itemView");
            TextView tvWidth = (TextView) view6.findViewById(R.id.tv_width);
            Intrinsics.checkExpressionValueIsNotNull(tvWidth, "itemView.tv_width");
            tvWidth.setText("宽："+productInfo.getWidth());
            View view7 = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view7, "itemView");
            TextView tvHeight = (TextView) view7.findViewById(R.id.tv_height);
            Intrinsics.checkExpressionValueIsNotNull(tvHeight, "itemView.tv_height");
            tvHeight.setText("高："+productInfo.getHeight());
            // The listener captures this bind's product and position, and the next bind replaces
            // it.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View view) {
                    // The listener is fetched and null-checked twice; with no listener set, a tap
                    // does nothing, and otherwise the listener receives the product, the position
                    // and 0.
                    if (SjhzAdapter.SjhzViewHolder.listenerOf(SjhzAdapter.SjhzViewHolder.this) != null) {
                        Function3 listener = SjhzAdapter.SjhzViewHolder.listenerOf(SjhzAdapter.SjhzViewHolder.this);
                        if (listener != null) {
                            listener.invoke(productInfo, i, 0);
                        }
                    }
                }
            });
        }

        // Lets the anonymous click listener reach the holder's item listener.
        public static final Function3 listenerOf(SjhzViewHolder sjhzViewHolder) {
            return sjhzViewHolder.getListener();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }
}
