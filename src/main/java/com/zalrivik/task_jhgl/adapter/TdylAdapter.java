/*
 * Lists LzDetail records as item_jh_tdyl rows with the record's name in tv_td. Unlike the
 * selection adapters it ignores the selected flag. The tv_td background depends only on exited,
 * and the check icon only on editable. A tap anywhere on the row does not call a holder callback.
 * It posts an EventMessage through EventBus from the org.greenrobot.eventbus package, so receivers get
 * only the position and the TDYL_ITEM_CLICK type, not the record.
 */
package com.zalrivik.task_jhgl.adapter;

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
import com.zalrivik.basics.utils.EventMessage;
import com.zalrivik.task_jhgl.R;
import com.zalrivik.task_jhgl.bean.LzDetail;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class TdylAdapter extends BaseAdapter {
    public TdylAdapter(Context mContext, List<LzDetail> list) {
        super(list, mContext);
    }

    public BaseViewHolder<LzDetail> buildViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_jh_tdyl, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "view");
        return new TdylItemHolder(inflate);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    /**
     * This holder is private to the adapter, and rows are styled only in bindData.
     */
    private static final class TdylItemHolder extends BaseViewHolder<LzDetail> {
        public TdylItemHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        }

        @Override
        protected void bindData(LzDetail obj, final int position) {
            Intrinsics.checkParameterIsNotNull(obj, "obj");
            // Exited records get the lvse drawable and all others get the orange one, whatever
            // their selection state.
            if (obj.isExited()) {
                View itemView = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
                ((TextView) itemView.findViewById(R.id.tv_td)).setBackgroundResource(R.drawable.dra_sx_lvse_jb_radio_4);
            } else {
                View itemView = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
                ((TextView) itemView.findViewById(R.id.tv_td)).setBackgroundResource(R.drawable.dra_sx_orange_jb_radio_4);
            }
            // Resource 0 clears the icon for non-editable rows, so a reused holder drops an icon
            // from an earlier bind.
            if (obj.isEditable()) {
                View itemView2 = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(itemView2, "itemView");
                ((ImageView) itemView2.findViewById(R.id.iv_check)).setBackgroundResource(R.drawable.ic_select_lz_red);
            } else {
                View itemView3 = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(itemView3, "itemView");
                ((ImageView) itemView3.findViewById(R.id.iv_check)).setBackgroundResource(0);
            }
            View itemView4 = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(itemView4, "itemView");
            TextView textView = (TextView) itemView4.findViewById(R.id.tv_td);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_td");
            textView.setText(obj.getName());
            // Posts the clicked position on the event bus
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    EventBus.getDefault().post(EventMessage.create(position, EventMessage.TDYL_ITEM_CLICK));
                }
            });
        }
    }
}
