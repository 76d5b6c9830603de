/*
 * Shows ShipRecord items as rows inflated from item_dabao_mx, each row being a single TextView
 * with a multi-line summary. onCreateViewHolder forwards to createHolder. createHolder inflates
 * the row without attaching it and wraps it in a ZitiViewHolder. That holder's bindData builds the
 * text from the record's pack number, shelf number, unit name, pack time and remark.
 */
package com.zalrivik.task_ysgl.adapter;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.task_ysgl.R;
import com.zalrivik.task_ysgl.bean.ShipRecord;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public final class ZitiAdapter extends BaseAdapter {

    /**
     * Always -1 here; it is only passed to each new holder as its position argument.
     */
    private int selectedPosition;

    public ZitiAdapter(Context mContext, List<ShipRecord> list) {
        super(list, mContext);
        selectedPosition = -1;
    }

    @NotNull
    public BaseViewHolder<ShipRecord> createHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        boolean attachToRoot = false;
        View view = inflater.inflate(R.layout.item_dabao_mx, parent, attachToRoot);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new ZitiViewHolder(view, selectedPosition);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        return this.createHolder(group, viewType);
    }

    private static final class ZitiViewHolder extends BaseViewHolder<ShipRecord> {

        public ZitiViewHolder(@NotNull View itemView, int position) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        }

        /**
         * Runs for every bound row, building the whole summary string afresh each time.
         */
        @Override
        protected void bindData(@NotNull ShipRecord obj, int position) {
            Intrinsics.checkParameterIsNotNull(obj, "obj");
            // Every label after the first starts with a newline, so the text shows four labelled
            // lines. The remark is appended with no separator and continues the pack-time line.
            // Concatenation writes a null field value as the text null.
            StringBuffer cS = new StringBuffer();
            cS.append("打包编号："+obj.getSpid());
            cS.append("\n架位号:"+obj.getJwh());
            cS.append("\n单位名称:"+obj.getDwmc());
            cS.append("\n打包时间:"+obj.getDate());
            cS.append(obj.getTime());
            TextView tvMessage = (TextView) itemView.findViewById(R.id.tv_message);
            Intrinsics.checkExpressionValueIsNotNull(tvMessage, "itemView.tv_message");
            // The StringBuffer is accepted directly because setText takes any CharSequence.
            tvMessage.setText(cS);
        }
    }
}
