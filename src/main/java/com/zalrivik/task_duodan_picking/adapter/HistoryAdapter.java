/*
 * Binds each HistoryTaskItem into a row of four labelled texts and reads nothing back from the
 * row. createHolder inflates the item layout, and the holder fills it in bindData on every bind.
 */
package com.zalrivik.task_duodan_picking.adapter;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.task_duodan_picking.R;
import com.zalrivik.task_duodan_picking.bean.HistoryTaskItem;

import java.util.List;

/**
 * 历史任务 适配器
 */

public final class HistoryAdapter extends BaseAdapter<HistoryTaskItem> {

    /**
     * The list is handed to BaseAdapter first, because a constructor must call super before
     * anything else; the null checks run after that call.
     */
    public HistoryAdapter(Context context, List<HistoryTaskItem> list) {
        super(list, context);
        Intrinsics.checkParameterIsNotNull(context, "mContext");
        Intrinsics.checkParameterIsNotNull(list, "list");
    }

    public BaseViewHolder<HistoryTaskItem> createHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        // Not attached to the parent here; RecyclerView attaches the holder's view when it lays it
        // out.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_gethistory, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new HistoryViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int i) {
        return createHolder(group, i);
    }

    private static final class HistoryViewHolder extends BaseViewHolder<HistoryTaskItem> {
        public HistoryViewHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "itemView");
        }

        @Override
        protected void bindData(HistoryTaskItem obj, int i) {
            // Throws if the bound item is null, before any view is touched.
            Intrinsics.checkParameterIsNotNull(obj, "obj");
            TextView tvDjbh = (TextView) this.itemView.findViewById(R.id.tv_gethistory_ddjhdjbh);
            Intrinsics.checkExpressionValueIsNotNull(tvDjbh, "itemView.tv_gethistory_ddjhdjbh");
            tvDjbh.setText("单据编号：" + obj.getDjbh());
            TextView tvJhwcsj = (TextView) this.itemView.findViewById(R.id.tv_gethistory_jhwcsj);
            Intrinsics.checkExpressionValueIsNotNull(tvJhwcsj, "itemView.tv_gethistory_jhwcsj");
            tvJhwcsj.setText("完成时间：" + obj.getJhwcsj());
            TextView tvJhzts = (TextView) this.itemView.findViewById(R.id.tv_gethistory_jhzts);
            Intrinsics.checkExpressionValueIsNotNull(tvJhzts, "itemView.tv_gethistory_jhzts");
            tvJhzts.setText("拣货条数：" + obj.getJhzts());
            TextView tvLzh = (TextView) this.itemView.findViewById(R.id.tv_gethistory_lzh);
            Intrinsics.checkExpressionValueIsNotNull(tvLzh, "itemView.tv_gethistory_lzh");
            tvLzh.setText("篮子编号：" + obj.getLzh());
        }
    }
}
