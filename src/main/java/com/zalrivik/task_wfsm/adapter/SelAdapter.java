/*
 * Lists ChoiceItem options in a RecyclerView with an icon chosen by mode, and reports a tap on a
 * row to the BaseAdapter callback with action code 0. The adapter's mode is copied into each
 * ChoiceViewHolder when the holder is created, so setMode must be called before the list first
 * lays out its rows.
 */
package com.zalrivik.task_wfsm.adapter;

import kotlin.jvm.functions.Function3;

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
import com.zalrivik.task_wfsm.R;
import com.zalrivik.task_wfsm.bean.ChoiceItem;

import java.util.ArrayList;

public final class SelAdapter extends BaseAdapter<ChoiceItem> {
    private int mode;
    private ArrayList<ChoiceItem> items;

    private static final class ChoiceViewHolder extends BaseViewHolder<ChoiceItem> {
        private int mode;

        public ChoiceViewHolder(View itemView, int mode) {
            super(itemView);
            this.mode = mode;
        }

        @Override
        protected void bindData(ChoiceItem item, int position) {
            // Mode 1 lists vehicles, mode 0 lists lines
            if (this.mode == 1) {
                ImageLoader.load(this.getContext(), R.drawable.ic_car, (ImageView) itemView
                        .findViewById(R.id.iv_review_choice_help));
            } else if (this.mode == 0) {
                ImageLoader.load(this.getContext(), R.drawable.ic_line, (ImageView) itemView.findViewById(R.id.iv_review_choice_help));
            }

            TextView title = (TextView) itemView.findViewById(R.id.tv_review_choice_title);
            title.setText(item.getName());
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    Function3 callback = getListener();
                    if (callback != null) {
                        callback.invoke(item, position, 0);
                    }

                }
            });
        }
    }

    public BaseViewHolder<ChoiceItem> newViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.item_review_choice,
                parent, false);
        return new ChoiceViewHolder(view, this.mode);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        return newViewHolder(group, viewType);
    }

    /**
     * Only holders created after this call see the new mode, because newViewHolder reads mode
     * at creation time.
     */
    public final void setMode(int mode) {
        this.mode = mode;
    }

    public SelAdapter(Context mContext, ArrayList<ChoiceItem> list) {
        super(list, mContext);

        items = list;
        // Starts at -1, which matches neither icon branch, so rows show no icon until setMode sets
        // 0 or 1.
        mode = -1;
    }
}
