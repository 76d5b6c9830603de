/*
 * Binds each TraceItem to a title/value row inflated from item_textview, showing the title with a
 * full-width colon appended and the value beside it. Only rows whose title contains "状态" get a
 * value color, picked by whether the value contains "未完成".
 */
package com.zalrivik.task_rwgz.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.task_rwgz.R;
import com.zalrivik.task_rwgz.model.TraceItem;

import java.util.List;

/**
 * 适配器
 */
public final class ItemAdapter extends BaseAdapter<TraceItem> {

    public ItemAdapter(Context mContext, List<TraceItem> list) {
        super(list, mContext);
    }

    @Override
    public BaseViewHolder<TraceItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row take its layout params from the list
        // without being added to it here.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_textview, parent, false);
        return new ItemViewHolder(view);
    }

    private static final class ItemViewHolder extends BaseViewHolder<TraceItem> {
        private final ColorStateList defaultContentColors;

        public ItemViewHolder(View itemView) {
            super(itemView);
            defaultContentColors = ((TextView) itemView.findViewById(R.id.tv_item_textview)).getTextColors();
        }

        @Override
        protected void bindData(TraceItem obj, int position) {
            TextView tvTitle = (TextView) itemView.findViewById(R.id.tv_item_title);             //标题
            // String concatenation appends the full-width colon, so a title "状态" shows as "状态：",
            // and a null title shows as "null：".
            tvTitle.setText(obj.getTitle() + "：");
            TextView tvContent = (TextView) itemView.findViewById(R.id.tv_item_textview);        //内容
            tvContent.setText(obj.getValue());

            // The text color is set only for status rows, and other rows get the layout's color; e.g.
            // "状态"/"未完成" shows dimgray, while "状态"/"已完成" shows ip_btn_entable.
            if (obj.getTitle().contains("状态")) {
                if (obj.getValue().contains("未完成")) {
                    tvContent.setTextColor(getContext().getResources().getColor(R.color.dimgray));
                } else {
                    tvContent.setTextColor(getContext().getResources().getColor(R.color.ip_btn_entable));
                }
            } else {
                tvContent.setTextColor(defaultContentColors);
            }
        }
    }
}
