/*
 * Lists packing items with two action buttons per row. createHolder inflates the same row layout
 * FhAdapter uses and wraps it in DetailViewHolder. bindData shows the button bar, labels the left
 * button for cancelling an upload and the right for a photo upload, and fills the message text.
 * Taps go to the holder's listener with the item, its position and action code 0 for left or 1 for
 * right.
 */
package com.zalrivik.task_ysgl.adapter;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.task_ysgl.R;
import com.zalrivik.task_ysgl.bean.PackingItem;

import java.util.List;

public final class FhDetailsAdapter extends BaseAdapter {
    public static final Companion companion = new Companion(null);

    private static final class DetailViewHolder extends BaseViewHolder<PackingItem> {
        public DetailViewHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "itemView");
        }

        @Override
        protected void bindData(PackingItem obj, int position) {
            Intrinsics.checkParameterIsNotNull(obj, "obj");
            LinearLayout llAnniu = (LinearLayout) this.itemView.findViewById(R.id.ll_anniu);
            Intrinsics.checkExpressionValueIsNotNull(llAnniu, "itemView.ll_anniu");
            // 0 is View.VISIBLE; every bind makes the button bar visible in this list's rows.
            llAnniu.setVisibility(View.VISIBLE);
            TextView tvLeft = (TextView) this.itemView.findViewById(R.id.tv_left);
            Intrinsics.checkExpressionValueIsNotNull(tvLeft, "itemView.tv_left");
            tvLeft.setText("取消上传");
            TextView tvRight = (TextView) this.itemView.findViewById(R.id.tv_right);
            Intrinsics.checkExpressionValueIsNotNull(tvRight, "itemView.tv_right");
            tvRight.setText("拍照上传");
            TextView tvMessage = (TextView) this.itemView.findViewById(R.id.tv_message);
            Intrinsics.checkExpressionValueIsNotNull(tvMessage, "itemView.tv_message");
            // Lines are joined with newlines and date and time with a full-width space; each field
            // is printed as stored, so an empty field leaves its label with no value.
            tvMessage.setText("打包编号：" + obj.getSpid() + "\n架位号：" + obj.getJwh() + "\n单位名称：" + obj.getDwmc() + "\n打包时间：" + obj.getRiqi() + "　" + obj.getShijian() + "\n打包状态：" + obj.getZt());
            ((TextView) this.itemView.findViewById(R.id.tv_left)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clicked) {
                    Function3 listener = DetailViewHolder.this.getListener();
                    // Action code 0 marks the left, cancel-upload button; with no listener set the
                    // tap is ignored.
                    if (listener != null) {
                        Unit result = (Unit) listener.invoke(obj, position, 0);
                    }
                }
            });
            ((TextView) this.itemView.findViewById(R.id.tv_right)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View clicked) {
                    Function3 listener = DetailViewHolder.this.getListener();
                    if (listener != null) {
                        // Action code 1 marks the right, photo-upload button, so the listener
                        // tells the two buttons apart by this value alone.
                        Unit result = (Unit) listener.invoke(obj, position, 1);
                    }
                }
            });
        }
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Only delegates to the private constructor; the marker argument is ignored.
         */
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    public BaseViewHolder<PackingItem> createHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_dabao_mx, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new DetailViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public FhDetailsAdapter(Context context, List<PackingItem> list) {
        super(list, context);
        Intrinsics.checkParameterIsNotNull(context, "mContext");
        Intrinsics.checkParameterIsNotNull(list, "list");
    }
}
