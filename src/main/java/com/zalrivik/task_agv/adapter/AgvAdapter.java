/*
 * Fills rows of a list of AgvTaskRequest items from the item_agv layout and forwards taps to a
 * callback kept by the base holder. The adapter only inflates the row and wraps it in a holder.
 * bindData then writes the state icon and text and the hjw, jwh and num fields, and attaches two
 * click listeners. Both listeners call the same three-argument callback with the item, its
 * position and an action code: 1 for a tap on the whole row and 0 for a tap on tv_xg. The receiver
 * must tell the two taps apart by that code.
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

public final class AgvAdapter extends BaseAdapter{
    @Override
    public BaseViewHolder<AgvTaskRequest> onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent,"parent");
        // Inflating with attachToRoot false returns the row without adding it to parent, while
        // still using the parent's layout params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_agv, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view,"view");
        return new AgvViewHolder(view);
    }

    /**
     * 内部类 ViewHolder
     * 内部类 加上修饰符 private static final
     */
    private static final class  AgvViewHolder extends BaseViewHolder<AgvTaskRequest>{
        public AgvViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView,"itemView");
        }

        /**
         * Returns the listener the base holder holds at the moment of the call, which is null when
         * none was set. The click handlers call this on every tap, so a listener set after binding
         * is still seen.
         */
        public static final Function3 getCallback(AgvViewHolder holder) {
            return holder.getListener();
        }

        @Override
        protected void bindData(AgvTaskRequest obj, int position) {
            Intrinsics.checkParameterIsNotNull(obj, "obj");
            // Both branches set both iv_state and tv_state, so a recycled row never keeps the
            // previous item's state.
            if ( obj.getBack()){
                ((ImageView) itemView.findViewById(R.id.iv_state)).setImageResource(R.drawable.ic_jqr_hui);
                ((TextView) itemView.findViewById(R.id.tv_state)).setText("已返回");
            }else{
                ((ImageView) itemView.findViewById(R.id.iv_state)).setImageResource(R.drawable.ic_jqr_lai);
                ((TextView) itemView.findViewById(R.id.tv_state)).setText("待命");
            }
            TextView tvHJW = (TextView) itemView.findViewById(R.id.tv_hjw);//货架位
            Intrinsics.checkExpressionValueIsNotNull(tvHJW,"itemView.tv_hjw");
            tvHJW.setText(obj.getHjw());
            TextView tvJWH = (TextView) itemView.findViewById(R.id.tv_jwh);//架位号
            Intrinsics.checkExpressionValueIsNotNull(tvJWH,"itemView.tv_jwh");
            tvJWH.setText(obj.getJwh());
            TextView tvNum = (TextView) itemView.findViewById(R.id.tv_num);
            Intrinsics.checkExpressionValueIsNotNull(tvNum,"itemView.tv_num");
            // String.valueOf turns num into its text, for example 3 shows as "3". Passing a bare
            // int to setText would instead be read as a resource id.
            tvNum.setText(String.valueOf(obj.getNum()));
            // setOnClickListener replaces the listener from the previous bind, so obj and position
            // always refer to the item last bound to this row.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (AgvViewHolder.getCallback(AgvViewHolder.this) != null) {
                        Function3 callback = AgvViewHolder.getCallback(AgvViewHolder.this);
                        // Action code 1 marks a tap on the whole row. The Unit the callback
                        // returns is not used.
                        Unit result = callback != null ? (Unit) callback.invoke(obj, position, 1) : null;
                    }

                }
            });


            ((TextView) itemView.findViewById(R.id.tv_xg)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (AgvViewHolder.getCallback(AgvViewHolder.this) != null) {
                        Function3 callback = AgvViewHolder.getCallback(AgvViewHolder.this);
                        // Action code 0 marks a tap on tv_xg. Because tv_xg handles its own click,
                        // that tap does not also reach the row listener with code 1.
                        Unit result = callback != null ? (Unit) callback.invoke(obj, position, 0) : null;
                    }

                }
            });
        }
    }


    /**
     * Java requires super to run first, so the base receives list and mContext before the checks
     * below throw on a null argument.
     */
    public AgvAdapter(Context mContext, List<AgvTaskRequest> list) {
        super(list, mContext);
        Intrinsics.checkParameterIsNotNull(mContext, "mContext");
        Intrinsics.checkParameterIsNotNull(list, "list");
    }

}
