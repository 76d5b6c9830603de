/*
 * Binds AgvTaskRequest items into item_agv_manager rows, showing each item's back state, hjw and
 * jwh, and offering one tv_qf action per row. The holder reads getBack to choose the tv_qf text,
 * icon and state text, and disables tv_qf once the item is back. Taps on tv_qf go to the base
 * holder's callback with the item, its position and action code 1. Here hjw and jwh get a fixed
 * label in front of the value, and the row itself has no click listener.
 */
package com.zalrivik.task_agv.adapter;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.task_agv.R;
import com.zalrivik.task_agv.model.AgvTaskRequest;

import java.util.List;

public final class AgvManagerAdapter extends BaseAdapter{
    @Override
    public BaseViewHolder<AgvTaskRequest> onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent,"parent");
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_agv_manager, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view,"view");

        return new AgvManagerViewHolder(view);
    }

    /**
     * 内部类 ViewHolder
     * 内部类 加上修饰符 private static final
     */
    private static final class  AgvManagerViewHolder extends BaseViewHolder<AgvTaskRequest>{
        public AgvManagerViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView,"itemView");
        }

        /**
         * Reads the listener from the base holder each time it is called. A null result means
         * nobody receives the tap, and the click is then ignored.
         */
        public static final Function3 getCallback(AgvManagerViewHolder holder) {
            return holder.getListener();
        }

        @Override
        protected void bindData(AgvTaskRequest obj, int position) {
            Intrinsics.checkParameterIsNotNull(obj, "obj");
            // Every branch writes tv_qf, iv_state and tv_state, so a recycled row always shows the
            // current item's state.
            if ( obj.getBack()){
                ((TextView) itemView.findViewById(R.id.tv_qf)).setText("已遣返");
                ((ImageView) itemView.findViewById(R.id.iv_state)).setImageResource(R.drawable.ic_jqr_hui);
                ((TextView) itemView.findViewById(R.id.tv_state)).setText("已返回");
            }else{
                ((TextView) itemView.findViewById(R.id.tv_qf)).setText("遣返");
                ((ImageView) itemView.findViewById(R.id.iv_state)).setImageResource(R.drawable.ic_jqr_lai);
                ((TextView) itemView.findViewById(R.id.tv_state)).setText("待命");
            }
            TextView tvQF = (TextView) itemView.findViewById(R.id.tv_qf);
            Intrinsics.checkExpressionValueIsNotNull(tvQF,"itemView.tv_qf");
            // Disabling tv_qf when getBack is true keeps its click listener from firing. An item
            // that is already back therefore cannot send action 1 again, even though the listener
            // is still attached below.
            tvQF.setEnabled(!obj.getBack());
            TextView tvHJW = (TextView) itemView.findViewById(R.id.tv_hjw);//货架位
            Intrinsics.checkExpressionValueIsNotNull(tvHJW,"itemView.tv_hjw");
            // The label is joined in front of the value by string concatenation, so a null hjw
            // would show as the label followed by "null".
            tvHJW.setText("货架位："+obj.getHjw());
            TextView tvJWH = (TextView) itemView.findViewById(R.id.tv_jwh);//架位号
            Intrinsics.checkExpressionValueIsNotNull(tvJWH,"itemView.tv_jwh");
            tvJWH.setText("架位号："+obj.getJwh());
            ((TextView) itemView.findViewById(R.id.tv_qf)).setOnClickListener(new View.OnClickListener() {
                // This listener is replaced on each bind, so obj and position always belong to the
                // item currently bound to the row.
                @Override
                public final void onClick(View view) {
                    if (AgvManagerViewHolder.getCallback(AgvManagerViewHolder.this) != null) {
                        Function3 callback = AgvManagerViewHolder.getCallback(AgvManagerViewHolder.this);
                        // Code 1 is the only action this adapter emits. The Unit result is
                        // discarded.
                        Unit result = callback != null ? (Unit) callback.invoke(obj, position, 1) : null;
                    }

                }
            });
        }
    }


    /**
     * super must come first, so the base gets list and mContext before the null checks run. Either
     * check throws on null.
     */
    public AgvManagerAdapter(Context mContext, List<AgvTaskRequest> list) {
        super(list, mContext);
        Intrinsics.checkParameterIsNotNull(mContext, "mContext");
        Intrinsics.checkParameterIsNotNull(list, "list");
    }

}
