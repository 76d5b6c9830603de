/*
 * Renders BatchItem rows from item_savepicking_ph, showing ph, num and, when present, zzm. Rows
 * come from newViewHolder through onCreateViewHolder, and each BatchViewHolder binds its fields in
 * bindData. Only taps on the row's image reach the listener, as (item, position, 0); taps
 * elsewhere on the row do nothing here.
 */
package com.zalrivik.task_dandan.adapter;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.task_dandan.R;
import com.zalrivik.task_dandan.model.BatchItem;

import java.util.List;

public final class PhAdapter extends BaseAdapter {
    public PhAdapter(Context mContext, List<BatchItem> list) {
        super(list, mContext);
        Intrinsics.checkParameterIsNotNull(mContext, "mContext");
        Intrinsics.checkParameterIsNotNull(list, "list");
    }

    public BaseViewHolder<BatchItem> newViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.item_savepicking_ph, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return (BatchViewHolder)(new PhAdapter.BatchViewHolder(view));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        return newViewHolder(group, viewType);
    }

    private static final class BatchViewHolder extends BaseViewHolder<BatchItem> {
        private final Drawable defaultBackground;

        @Override
        protected void bindData(final BatchItem item, final int position) {
            Intrinsics.checkParameterIsNotNull(item, "obj");
            // Selected batches get fuhe_text_bg as their row background.
            if (item.is_select()) {
                this.itemView.setBackgroundResource(R.color.fuhe_text_bg);
            } else {
                this.itemView.setBackgroundDrawable(this.defaultBackground);
            }

            View itemView = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
            TextView tv_savepicking_ph = (TextView)itemView.findViewById(R.id.tv_savepicking_ph);
            Intrinsics.checkExpressionValueIsNotNull(tv_savepicking_ph, "itemView.tv_savepicking_ph");
            tv_savepicking_ph.setText(item.getPh());
            itemView = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
            TextView tv_savepicking_num = (TextView)itemView.findViewById(R.id.tv_savepicking_num);
            Intrinsics.checkExpressionValueIsNotNull(tv_savepicking_num, "itemView.tv_savepicking_num");
            // num is a float, so String.valueOf shows it with a decimal point: 2.5F shows "2.5"
            // and 2F shows "2.0".
            tv_savepicking_num.setText(String.valueOf(item.getNum()));
            itemView = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
            ImageView image = (ImageView)itemView.findViewById(R.id.image);
            // The listener sits on the image alone and is set again on every bind, so it always
            // carries the current item and position.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    // Read at click time; with no listener set, the tap is ignored.
                    Function3 listener = BatchViewHolder.this.getListener();
                    if (listener != null) {
                        listener.invoke(item, position, 0);
                    }

                }
            });
            // An empty zzm, such as the BatchItem default, hides the zzm view with visibility 8
            // (GONE), so it takes no space in the row.
            if (((CharSequence)item.getZzm()).length() == 0) {
                itemView = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
                TextView tv_savepicking_zzm = (TextView)itemView.findViewById(R.id.tv_savepicking_zzm);
                Intrinsics.checkExpressionValueIsNotNull(tv_savepicking_zzm, "itemView.tv_savepicking_zzm");
                tv_savepicking_zzm.setVisibility(View.GONE);
            } else {
                itemView = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
                TextView tv_savepicking_zzm = (TextView)itemView.findViewById(R.id.tv_savepicking_zzm);
                Intrinsics.checkExpressionValueIsNotNull(tv_savepicking_zzm, "itemView.tv_savepicking_zzm");
                tv_savepicking_zzm.setVisibility(View.VISIBLE);
                itemView = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
                TextView zzmText = (TextView)itemView.findViewById(R.id.tv_savepicking_zzm);
                Intrinsics.checkExpressionValueIsNotNull(zzmText, "itemView.tv_savepicking_zzm");
                zzmText.setText(item.getZzm());
            }

        }

        public BatchViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
            this.defaultBackground = itemView.getBackground();
        }
    }
}
