/*
 * Lists GoodsItem entries in item_platform_goods rows: getSpmch as the title, a two-line content
 * text built from the maker and the spec with its unit, and the time text hidden. The rows set no
 * click listener.
 */
package com.zalrivik.task_lcpd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.task_lcpd.R;
import com.zalrivik.task_lcpd.model.GoodsItem;

import java.util.List;

public final class SPAdapter extends BaseAdapter {

    private static final class SPViewHolder extends BaseViewHolder<GoodsItem> {


        public SPViewHolder(View itemView, int selectedPosition) {
            super(itemView);
        }

        @Override
        protected void bindData(GoodsItem obj, int position) {
            ((TextView) itemView.findViewById(R.id.tv_external_review_title)).setText(obj.getSpmch());
            ((TextView) itemView.findViewById(R.id.tv_external_review_content)).setText("厂家：" + obj.getCj() + "\n" +
                    "规格：" + obj.getJlgg() + "/" + obj.getDw());

            ((TextView) itemView.findViewById(R.id.tv_external_review_time)).setVisibility(View.GONE);

        }

    }

    /**
     * Starts at -1 and is handed to each holder as createHolder builds it.
     */
    private int selectedPosition = -1;

    public SPAdapter(Context mContext, List<GoodsItem> list) {
        super(list, mContext);
    }


    public BaseViewHolder<GoodsItem> createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_platform_goods, parent, false);
        return new SPViewHolder(view, selectedPosition);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        return createHolder(group, viewType);
    }
}
