/*
 * Shows a list of LzDetail records as RecyclerView rows, each built from item_select_lz_zzx. The
 * adapter only creates holders, and each holder styles its row from three flags on the record. The
 * selected flag picks a filled or grey background, and exited picks which filled drawable. The
 * editable flag decides whether the check icon shows. Each bind attaches a new
 * SelectLzZzxClickListener to the row's ll_lz container. That listener reaches the holder's
 * callback through getOnItemClick and passes on only taps on selected rows.
 */
package com.zalrivik.task_jhgl.adapter;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.task_jhgl.R;
import com.zalrivik.task_jhgl.bean.LzDetail;

import java.util.List;

/**
 * The list and the context are kept by BaseAdapter, and the constructor passes them in the
 * superclass's order, list first and then context.
 */
public final class SelectLzZzxAdapter extends BaseAdapter {
    public SelectLzZzxAdapter(Context mContext, List<LzDetail> list) {
        super(list, mContext);

    }

    /**
     * The row is inflated with parent so its layout params resolve, but attachToRoot is false
     * because RecyclerView adds the holder's view to the list itself.
     */
    public BaseViewHolder<LzDetail> buildViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_select_lz_zzx, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "view");
        return new SelectLzZzxItemHolder(inflate);
    }

    /**
     * Always delegates to buildViewHolder, so every row gets the same holder type and viewType has
     * no effect.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    /**
     * This holder is static, so it keeps no adapter reference, and it gets its context and item
     * callback from BaseViewHolder.
     */
    static final class SelectLzZzxItemHolder extends BaseViewHolder<LzDetail> {
        public SelectLzZzxItemHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        }

        // Lets the click listener class reach the holder's item callback
        public static final Function3 getOnItemClick(SelectLzZzxItemHolder holder) {
            return holder.getListener();
        }

        @Override
        protected void bindData(LzDetail obj, int position) {
            Intrinsics.checkParameterIsNotNull(obj, "obj");
            // RecyclerView reuses holders, so each style property is set in both branches; a row
            // once bound as selected and later rebound as unselected gets its background and text
            // colours reset.
            if (obj.isSelected()) {
                // The exited flag is read only for selected rows: an exited record gets the lvse
                // drawable and any other gets the orange one.
                if (obj.isExited()) {
                    View itemView = this.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
                    ((LinearLayout) itemView.findViewById(R.id.ll_lz)).setBackgroundResource(R.drawable.dra_sx_lvse_jb_radio_4);
                } else {
                    View itemView = this.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
                    ((LinearLayout) itemView.findViewById(R.id.ll_lz)).setBackgroundResource(R.drawable.dra_sx_orange_jb_radio_4);
                }
                // A selected row shows two white lines, the code in tv_lzh and the name in tv_zzx,
                // and tv_zzx is made visible again in case a recycled row had hidden it.
                View itemView2 = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(itemView2, "itemView");
                ((TextView) itemView2.findViewById(R.id.tv_lzh)).setTextColor(getContext().getResources().getColor(R.color.white));
                View itemView3 = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(itemView3, "itemView");
                ((TextView) itemView3.findViewById(R.id.tv_zzx)).setTextColor(getContext().getResources().getColor(R.color.white));
                View itemView4 = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(itemView4, "itemView");
                TextView textView = (TextView) itemView4.findViewById(R.id.tv_lzh);
                Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_lzh");
                textView.setText(obj.getCode());
                View itemView5 = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(itemView5, "itemView");
                TextView textView2 = (TextView) itemView5.findViewById(R.id.tv_zzx);
                Intrinsics.checkExpressionValueIsNotNull(textView2, "itemView.tv_zzx");
                textView2.setText(obj.getName());
                View itemView6 = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(itemView6, "itemView");
                TextView textView3 = (TextView) itemView6.findViewById(R.id.tv_zzx);
                Intrinsics.checkExpressionValueIsNotNull(textView3, "itemView.tv_zzx");
                textView3.setVisibility(View.VISIBLE);
            } else { // 未选
                // An unselected row gets the grey f2f2f2 drawable, grey text and the code only;
                // tv_zzx keeps any old text but GONE takes it out of the layout, so the row
                // collapses to one line.
                View itemView7 = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(itemView7, "itemView");
                ((LinearLayout) itemView7.findViewById(R.id.ll_lz)).setBackgroundResource(R.drawable.dra_kx_gray_f2f2f2_radio_4);
                View itemView8 = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(itemView8, "itemView");
                ((TextView) itemView8.findViewById(R.id.tv_lzh)).setTextColor(getContext().getResources().getColor(R.color.black_646464));
                View itemView9 = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(itemView9, "itemView");
                ((TextView) itemView9.findViewById(R.id.tv_zzx)).setTextColor(getContext().getResources().getColor(R.color.black_646464));
                View itemView10 = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(itemView10, "itemView");
                TextView textView4 = (TextView) itemView10.findViewById(R.id.tv_lzh);
                Intrinsics.checkExpressionValueIsNotNull(textView4, "itemView.tv_lzh");
                textView4.setText(obj.getCode());
                View itemView11 = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(itemView11, "itemView");
                TextView textView5 = (TextView) itemView11.findViewById(R.id.tv_zzx);
                Intrinsics.checkExpressionValueIsNotNull(textView5, "itemView.tv_zzx");
                textView5.setVisibility(View.GONE);
            }
            // The editable flag controls the check icon apart from selection, and resource 0
            // removes the background so a recycled row loses an icon left from an earlier bind.
            if (obj.isEditable()) {
                View itemView12 = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(itemView12, "itemView");
                ((ImageView) itemView12.findViewById(R.id.iv_check)).setBackgroundResource(R.drawable.ic_select_lz_red);
            } else {
                View itemView13 = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(itemView13, "itemView");
                ((ImageView) itemView13.findViewById(R.id.iv_check)).setBackgroundResource(0);
            }
            // A new listener is made on every bind with that bind's record and position, so a
            // reused row reports its current record rather than the one it showed before.
            View itemView14 = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView14, "itemView");
            ((LinearLayout) itemView14.findViewById(R.id.ll_lz)).setOnClickListener(new SelectLzZzxClickListener(obj, this, obj, position));
        }
    }
}
