/*
 * Shows task records in a RecyclerView using the same row layout as the restock list, with a
 * checkbox on each row. The adapter creates one holder type. Its bind writes the record's content,
 * reviewer and name into the text fields and sets the checkbox from the record's enabled flag. A
 * shared click listener writes the checkbox state back into the record. A tap on the row reports
 * the record and its position to the listener held by the base holder.
 */
package com.alrabex.task_bhsj.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alrabex.task_bhsj.R;
import com.alrabex.task_bhsj.model.TaskRecord;
import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;

import java.util.List;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

/**
 * Takes the context and the record list as required arguments and passes them to the base adapter
 * in the order it expects.
 */
public final class SearchAdapter extends BaseAdapter {
    public SearchAdapter(Context mContext, List<TaskRecord> list) {
        super(list, mContext);
        Intrinsics.checkParameterIsNotNull(mContext, "mContext");
        Intrinsics.checkParameterIsNotNull(list, "list");
    }

    public BaseViewHolder<TaskRecord> createHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_buhuo_danjujiansuo, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new SearchViewHolder(view);
    }

    /**
     * Delegates to createHolder so RecyclerView always receives a SearchViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        return createHolder(group, viewType);
    }

    static final class SearchViewHolder extends BaseViewHolder<TaskRecord> {
        /**
         * Rebinds every field on each call, since a recycled row still shows the previous record's
         * text and checkbox state.
         */
        @Override // com.zalrivik.basics.base.BaseViewHolder
        protected void bindData(final TaskRecord item, final int position) {
            Intrinsics.checkParameterIsNotNull(item, "obj");
            TextView contentView = (TextView) this.itemView.findViewById(R.id.itemTeBhContent);
            Intrinsics.checkExpressionValueIsNotNull(contentView, "itemView.itemTeBhContent");
            contentView.setText(item.getContent());
            TextView snView = (TextView) this.itemView.findViewById(R.id.itemTeBhSn);
            Intrinsics.checkExpressionValueIsNotNull(snView, "itemView.itemTeBhSn");
            snView.setText(item.getReviewer());
            TextView titleView = (TextView) this.itemView.findViewById(R.id.itemTeBhTitle);
            Intrinsics.checkExpressionValueIsNotNull(titleView, "itemView.itemTeBhTitle");
            titleView.setText(item.getName());
            CheckBox checkBox = (CheckBox) this.itemView.findViewById(R.id.cb_bh);
            Intrinsics.checkExpressionValueIsNotNull(checkBox, "itemView.cb_bh");
            // The checkbox shows the record's enabled flag. The listener set next copies each
            // click back, so the record and the checkbox stay in step.
            checkBox.setChecked(item.isEnabled());
            ((CheckBox) this.itemView.findViewById(R.id.cb_bh)).setOnClickListener(new CheckBoxClickListener(item, this, item, position));
            this.itemView.setOnClickListener(new View.OnClickListener() {
                // With no listener set, the tap is ignored. Otherwise it passes the record, its
                // position and 0.
                public final void onClick(View view) {
                    Function3 callback = SearchViewHolder.this.getListener();
                    if (callback != null) {
                        callback.invoke(item, position, 0);
                    }
                }
            });
        }

        /**
         * Unlike the restock holder, this one takes no input flag because its row has no entry
         * box.
         */
        public SearchViewHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "itemView");
        }
    }
}
