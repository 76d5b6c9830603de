/*
 * Binds a list of DispatchRecord items to rows inflated from item_entrucking_details for a
 * RecyclerView. onCreateViewHolder forwards to createHolder. createHolder inflates the row and
 * wraps it in a ZcMxViewHolder. That holder's bindData copies eight text fields of one record into
 * their TextViews, shows or hides a success icon and reports a tap on the row to the adapter's
 * listener. The list and context are handed up to
 * BaseAdapter, and getContext() from there supplies the inflater.
 */
package com.zalrivik.task_ysgl.adapter;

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
import com.zalrivik.task_ysgl.R;
import com.zalrivik.task_ysgl.bean.DispatchRecord;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**运送管理 -> 装车 -> 明细适配器
 */
public final class ZcMxAdapter extends BaseAdapter {

    /**
     * Set to -1 in the constructor and passed to every new holder as its position argument;
     * nothing in this class changes it afterwards.
     */
    private int selectedPosition;
    /**
     * BaseAdapter takes the list first and the context second, the reverse of this constructor.
     * Java requires super to come first, so the null checks below run only after BaseAdapter has
     * received the arguments.
     */
    public ZcMxAdapter(Context mContext, List<DispatchRecord> list) {
        super(list, mContext);
        Intrinsics.checkParameterIsNotNull(mContext, "mContext");
        Intrinsics.checkParameterIsNotNull(list, "list");
        selectedPosition = -1;
    }

    /**
     * Fills one entrucking-detail row from a DispatchRecord; it keeps no state of its own beyond
     * the itemView held by the base holder.
     */
    private static final class ZcMxViewHolder extends BaseViewHolder<DispatchRecord> {
        public ZcMxViewHolder(@NotNull View itemView, int position) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        }

        @Override
        protected void bindData(@NotNull DispatchRecord dispatchRecord, int position) {
            // Throws at once on a null record, so none of the getters below are ever called on
            // null.
            Intrinsics.checkParameterIsNotNull(dispatchRecord, "obj");
            // Each view is found by id on every bind rather than cached, so the lookups repeat for
            // each row that scrolls into view. The not-null checks throw if the inflated layout
            // lacks one of these ids.
            TextView textView = (TextView) this.itemView.findViewById(R.id.tv_electronic_yth);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_electronic_yth");
            textView.setText(dispatchRecord.getYth());
            textView = (TextView) this.itemView.findViewById(R.id.tv_electronic_pxs);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_electronic_pxs");
            textView.setText(dispatchRecord.getPxs());
            textView = (TextView) this.itemView.findViewById(R.id.tv_electronic_zhjs);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_electronic_zhjs");
            textView.setText(dispatchRecord.getZhjs());
            textView = (TextView) this.itemView.findViewById(R.id.tv_electronic_pds);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_electronic_pds");
            textView.setText(dispatchRecord.getPds());
            textView = (TextView) this.itemView.findViewById(R.id.tv_electronic_zjs);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_electronic_zjs");
            textView.setText(dispatchRecord.getZjs());
            textView = (TextView) this.itemView.findViewById(R.id.tv_electronic_erp);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_electronic_erp");
            textView.setText(dispatchRecord.getErpdh());
            textView = (TextView) this.itemView.findViewById(R.id.tv_electronic_dw);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_electronic_dw");
            textView.setText(dispatchRecord.getDw());
            textView = (TextView) this.itemView.findViewById(R.id.tv_electronic_ywy);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_electronic_ywy");
            textView.setText(dispatchRecord.getThfs());
            ImageView ivSuccess;
            // Both branches set visibility explicitly because RecyclerView reuses row views. If
            // only VISIBLE were ever set, a recycled row would keep showing the icon for a record
            // that is not successful. GONE also removes the icon's space from the row.
            if (dispatchRecord.isFlagged()) {
                ivSuccess = (ImageView) this.itemView.findViewById(R.id.iv_sucess);
                Intrinsics.checkExpressionValueIsNotNull(ivSuccess, "itemView.iv_sucess");
                ivSuccess.setVisibility(View.VISIBLE);
            } else {
                ivSuccess = (ImageView) this.itemView.findViewById(R.id.iv_sucess);
                Intrinsics.checkExpressionValueIsNotNull(ivSuccess, "itemView.iv_sucess");
                ivSuccess.setVisibility(View.GONE);
            }
            // A tap hands the line to the adapter's listener, which opens its scan screen.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    kotlin.jvm.functions.Function3 listener = getListener();
                    if (listener != null) {
                        listener.invoke(dispatchRecord, position, 0);
                    }
                }
            });
        }

    }

    @NotNull
    public BaseViewHolder<DispatchRecord> createHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        boolean attachToRoot = false;
        // attachToRoot is false because RecyclerView attaches rows itself. Passing parent still
        // lets the layout's LayoutParams be resolved against it; with true, inflate would add the
        // view to parent and return parent instead.
        View view = inflater.inflate(R.layout.item_entrucking_details, parent, attachToRoot);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new ZcMxViewHolder(view, selectedPosition);
    }

    /**
     * RecyclerView's entry point for new rows; it only forwards to createHolder, and the cast
     * relies on BaseViewHolder being a RecyclerView.ViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        return (RecyclerView.ViewHolder) this.createHolder(group, viewType);
    }
}
