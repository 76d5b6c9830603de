/*
 * Shows LockItem entries as key/name rows in item_stock_details layouts. One row gets an arrow
 * image, and a tap on that row is forwarded to the menu listener given to setOnClickMenu. Each
 * holder copies that listener when it is created, so setOnClickMenu has to run before the
 * RecyclerView starts asking for views.
 */
package com.zalrivik.task_zxpd.adapter;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.basics.utils.ImageLoader;
import com.zalrivik.task_zxpd.R;
import com.zalrivik.ui.locktableview.LockItem;

import java.util.List;

public final class AddDetailsAdapter extends BaseAdapter {
    private View.OnClickListener onClickMenu;

    public AddDetailsAdapter(Context context, List<LockItem> list) {
        super(list, context);
        Intrinsics.checkParameterIsNotNull(context, "mContext");
        Intrinsics.checkParameterIsNotNull(list, "list");
    }

    public BaseViewHolder<LockItem> createHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_stock_details, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        // Passes the listener as it is at this moment. A later setOnClickMenu call never reaches
        // holders that already exist, and holders built while it was still null ignore taps.
        return new AddDetailsViewHolder(view, this.onClickMenu);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        return createHolder(group, viewType);
    }

    public final void setOnClickMenu(View.OnClickListener onClickListener) {
        Intrinsics.checkParameterIsNotNull(onClickListener, "mOnClickListener");
        this.onClickMenu = onClickListener;
    }

    private static final class AddDetailsViewHolder extends BaseViewHolder<LockItem> {
        private View.OnClickListener clickListener;

        public AddDetailsViewHolder(View view, View.OnClickListener onClickListener) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "itemView");
            this.clickListener = onClickListener;
        }

        @Override
        protected void bindData(LockItem lockItem, int position) {
            Intrinsics.checkParameterIsNotNull(lockItem, "obj");
            TextView nameView = (TextView) this.itemView.findViewById(R.id.teName);
            Intrinsics.checkExpressionValueIsNotNull(nameView, "itemView.teName");
            nameView.setText(lockItem.getKey());
            TextView valueView = (TextView) this.itemView.findViewById(R.id.tvValue);
            Intrinsics.checkExpressionValueIsNotNull(valueView, "itemView.tvValue");
            valueView.setText(lockItem.getName());
            // Only the row at position 1 shows the arrow and reacts to clicks
            if (position == 1) {
                ImageView imageView = (ImageView) this.itemView.findViewById(R.id.image);
                Intrinsics.checkExpressionValueIsNotNull(imageView, "itemView.image");
                imageView.setVisibility(View.VISIBLE);
                ImageLoader.load(getContext(), R.mipmap.right_gray_1, (ImageView) this.itemView.findViewById(R.id.image));
                // The listener goes on the whole row, so tapping anywhere on it counts, not only
                // the arrow.
                this.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        // The listener is read when the tap happens, not when the row is bound, so
                        // a setOnClickListener call made after binding still takes effect.
                        View.OnClickListener clickListener = AddDetailsViewHolder.this.getClickListener();
                        if (clickListener != null) {
                            // The callback gets the arrow ImageView as its view argument, not the
                            // row that was tapped, so code using that argument works with the
                            // arrow. With no listener, the tap does nothing.
                            clickListener.onClick((ImageView) AddDetailsViewHolder.this.itemView.findViewById(R.id.image));
                        }
                    }
                });
            } else {
                ImageView imageView = (ImageView) this.itemView.findViewById(R.id.image);
                Intrinsics.checkExpressionValueIsNotNull(imageView, "itemView.image");
                imageView.setVisibility(View.GONE);
                this.itemView.setOnClickListener(null);
            }
        }

        public final View.OnClickListener getClickListener() {
            return this.clickListener;
        }

        public final void setOnClickListener(View.OnClickListener onClickListener) {
            // Replaces the listener read in onClick, which changes behavior even for a row that is
            // already bound.
            this.clickListener = onClickListener;
        }
    }
}
