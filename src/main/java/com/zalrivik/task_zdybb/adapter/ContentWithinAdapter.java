/*
 * Renders each TableCell as one row of two text views: the cell name on the left and its content
 * on the right, with the right text optionally recoloured. ContentAdapter creates one of these for
 * each outer row, passing that row's cells.
 */
package com.zalrivik.task_zdybb.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.task_zdybb.R;
import com.zalrivik.ui.table.v2.model.TableCell;

import java.util.List;

public final class ContentWithinAdapter extends BaseAdapter<TableCell> {


    public ContentWithinAdapter(Context mContext, List<TableCell> iList) {
        super(iList, mContext);
    }

    public BaseViewHolder<TableCell> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.item_content_innermost, parent, false);
        return new InnerViewHolder(view);
    }


    private static final class InnerViewHolder extends BaseViewHolder<TableCell> {

        public InnerViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindData(TableCell obj, int position) {
            View holderView = this.itemView;
            TextView textView = (TextView) holderView.findViewById(R.id.tv_left);
            textView.setText(obj.getName());
            holderView = this.itemView;
            textView = (TextView) holderView.findViewById(R.id.tv_right);
            textView.setText(obj.getContent());
            // A color of -1 means no color is set. Any other value is treated as a color resource
            // id and resolved through the context's resources, so it must name an existing
            // resource or the lookup throws.
            if (obj.getColor() != -1) {
                holderView = this.itemView;
                ((TextView) holderView.findViewById(R.id.tv_right)).setTextColor(this.getContext().getResources().getColor(obj.getColor()));
            }
        }
    }
}
