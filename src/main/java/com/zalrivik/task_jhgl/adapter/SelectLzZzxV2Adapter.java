/*
 * Works like SelectLzZzxAdapter but uses the item_select_lz_zzx_v2 layout with a single text line,
 * tv_zzx. A selected row shows the code and name joined by a hyphen in white on a solid colour,
 * green when exited and red otherwise. An unselected row shows only the code in grey on white. The
 * editable flag shows a square check icon. Each bind attaches a SelectLzZzxV2ClickListener, which
 * passes only selected taps to the holder's callback.
 */
package com.zalrivik.task_jhgl.adapter;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.Color;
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

public final class SelectLzZzxV2Adapter extends BaseAdapter {
    public SelectLzZzxV2Adapter(Context mContext, List<LzDetail> list) {
        super(list, mContext);
    }

    /**
     * The row is inflated without attaching to parent, because RecyclerView adds the holder's view
     * itself.
     */
    public BaseViewHolder<LzDetail> buildViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_select_lz_zzx_v2, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new SelectLzZzxV2Adapter.SelectLzZzxV2ItemHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    static final class SelectLzZzxV2ItemHolder extends BaseViewHolder<LzDetail> {
        public SelectLzZzxV2ItemHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        }

        // Lets the click listener class reach the holder's item callback
        public static final Function3 getOnItemClick(SelectLzZzxV2ItemHolder holder) {
            return holder.getListener();
        }

        @Override
        protected void bindData(LzDetail obj, int position) {
            Intrinsics.checkParameterIsNotNull(obj, "obj");
            // Both branches set the background, the text colour and the text, so a recycled holder
            // never keeps the look of its last record.
            if (obj.isSelected()) {
                if (obj.isExited()) {
                    View itemView = this.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
                    ((LinearLayout) itemView.findViewById(R.id.ll_lz)).setBackgroundColor(Color.parseColor("#31C27C"));
                } else {
                    View itemView = this.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
                    ((LinearLayout) itemView.findViewById(R.id.ll_lz)).setBackgroundColor(Color.parseColor("#FD0D1B"));
                }
                View itemView3 = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(itemView3, "itemView");
                ((TextView) itemView3.findViewById(R.id.tv_zzx)).setTextColor(getContext().getResources().getColor(R.color.white));
                View itemView5 = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(itemView5, "itemView");
                TextView tvZzx = (TextView) itemView5.findViewById(R.id.tv_zzx);
                Intrinsics.checkExpressionValueIsNotNull(tvZzx, "itemView.tv_zzx");
                // Code and name share one line; for example, code A01 and name East display as
                // A01-East.
                tvZzx.setText(obj.getCode() + '-' + obj.getName());
            } else { // 未选
                View itemView7 = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(itemView7, "itemView");
                ((LinearLayout) itemView7.findViewById(R.id.ll_lz)).setBackgroundColor(Color.WHITE);
                View itemView9 = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(itemView9, "itemView");
                ((TextView) itemView9.findViewById(R.id.tv_zzx)).setTextColor(getContext().getResources().getColor(R.color.black_646464));
                View itemView11 = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(itemView11, "itemView");
                TextView tvZzx = (TextView) itemView11.findViewById(R.id.tv_zzx);
                Intrinsics.checkExpressionValueIsNotNull(tvZzx, "itemView.tv_zzx");
                tvZzx.setText(obj.getCode());
            }
            // Resource 0 clears the icon, so a non-editable row never shows a check carried over
            // from reuse.
            if (obj.isEditable()) {
                View itemView12 = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(itemView12, "itemView");
                ((ImageView) itemView12.findViewById(R.id.iv_check)).setBackgroundResource(R.drawable.ic_square_check);
            } else {
                View itemView13 = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(itemView13, "itemView");
                ((ImageView) itemView13.findViewById(R.id.iv_check)).setBackgroundResource(0);
            }
            // A new listener per bind holds this record and position, so clicks always match what
            // the row currently shows.
            View itemView14 = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView14, "itemView");
            ((LinearLayout) itemView14.findViewById(R.id.ll_lz)).setOnClickListener(new SelectLzZzxV2ClickListener(obj, this, obj, position));
        }
    }
}
