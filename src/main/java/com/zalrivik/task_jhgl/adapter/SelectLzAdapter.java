/*
 * Renders SelectLzItem cells. A clickable cell shows its label on a red background if highlighted
 * and orange otherwise, and reports taps to the item listener with action code 0. A cell that is
 * not clickable shows an empty gray box. The tap target is the whole cell view, not just the
 * label.
 */
package com.zalrivik.task_jhgl.adapter;

import kotlin.jvm.functions.Function3;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.task_jhgl.R;
import com.zalrivik.task_jhgl.bean.SelectLzItem;

import java.util.List;

public final class SelectLzAdapter extends BaseAdapter {
    public SelectLzAdapter(Context mContext, List<SelectLzItem> list) {
        super(list, mContext);
    }

    /**
     * Inflates item_select_lz unattached. viewType is ignored, so all cells share one layout.
     */
    public BaseViewHolder<SelectLzItem> buildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_select_lz, parent, false);
        return new SelectLzViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        return buildViewHolder(group, viewType);
    }

    private static final class SelectLzViewHolder extends BaseViewHolder<SelectLzItem> {
        public SelectLzViewHolder(View itemView) {
            super(itemView);
        }

        /**供点击监听器取得条目回调*/
        public static final Function3 getCallback(SelectLzViewHolder holder) {
            // Returns null when no listener has been set, so the click handler checks before
            // invoking.
            return holder.getListener();
        }

        /**绑定数据*/
        @Override
        protected void bindData(final SelectLzItem obj, final int position) {
            // A cell that is not clickable clears its text, so a recycled view shows no label from
            // an earlier item.
            if (obj.isClickable()){
                // Highlighted cells get the red drawable and the rest get orange; clickable true
                // with highlighted false gives orange.
                if (obj.isHighlighted())((TextView) itemView.findViewById(R.id.tv_lzh)).setBackgroundResource(R.drawable.dra_sx_red_jb_radio_4);
                else ((TextView) itemView.findViewById(R.id.tv_lzh)).setBackgroundResource(R.drawable.dra_sx_orange_jb_radio_4);

                ((TextView) itemView.findViewById(R.id.tv_lzh)).setText(obj.getLabel());
                // Set on itemView, so a tap anywhere in the cell counts. It captures this bind's
                // obj and position.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        // With no listener set, a tap does nothing.
                        if (getCallback(SelectLzViewHolder.this) != null) {
                            Function3 callback = getCallback(SelectLzViewHolder.this);
                            if (callback != null)callback.invoke(obj, position, 0);
                        }
                    }
                });
            }else {
                itemView.setOnClickListener(null);
                ((TextView) itemView.findViewById(R.id.tv_lzh)).setText("");
                ((TextView) itemView.findViewById(R.id.tv_lzh)).setBackgroundResource(R.drawable.dra_kx_gray_f2f2f2_radio_4);
            }
        }
    }
}
