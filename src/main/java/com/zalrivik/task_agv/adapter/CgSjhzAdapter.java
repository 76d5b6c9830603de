/*
 * Shows TaskRecord entries in item_cgsjhz rows with their jhdjbh, cj, drjwh, spmch, dwmch and shl
 * values, and colours the fl_hz frame by getHasCache. Taps and long presses on the row both go to
 * the callback kept by the base holder, with the item, its position and an action code. A tap
 * sends 0; a long press sends 1, but only when the record has a cache. The long press always
 * consumes the event, so it never also produces a tap.
 */
package com.zalrivik.task_agv.adapter;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.task_agv.R;
import com.zalrivik.task_agv.model.TaskRecord;

import java.util.List;

public final class CgSjhzAdapter extends BaseAdapter{
    @Override
    public BaseViewHolder<TaskRecord> onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent,"parent");
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_cgsjhz, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view,"view");
        return new CgSjhzViewHolder(view);
    }

    /**
     * 内部类 ViewHolder
     * 内部类 加上修饰符 private static final
     */
    private static final class CgSjhzViewHolder extends BaseViewHolder<TaskRecord>{
        public CgSjhzViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        }

        public static final Function3 getCallback(CgSjhzViewHolder holder) {
            return holder.getListener();
        }

        @Override
        protected void bindData(TaskRecord obj, int position) {
            Intrinsics.checkParameterIsNotNull(obj, "obj");
            TextView tvJhdjbh=(TextView) itemView.findViewById(R.id.tv_jhdjbh);
            Intrinsics.checkExpressionValueIsNotNull(tvJhdjbh,"itemView.tv_jhdjbh");
            tvJhdjbh.setText(obj.getJhdjbh());//计划单据编号
            TextView tvCj=(TextView) itemView.findViewById(R.id.tv_cj);
            Intrinsics.checkExpressionValueIsNotNull(tvCj,"itemView.tv_cj");
            tvCj.setText(obj.getCj());//厂家
            TextView tvJwh=(TextView) itemView.findViewById(R.id.tv_jwh);
            Intrinsics.checkExpressionValueIsNotNull(tvJwh,"itemView.tv_jwh");
            // The jwh view is filled from getDrjwh.
            tvJwh.setText(obj.getDrjwh());//架位号
            TextView tvSpmch=(TextView) itemView.findViewById(R.id.tv_spmch);
            Intrinsics.checkExpressionValueIsNotNull(tvSpmch,"itemView.tv_spmch");
            tvSpmch.setText(obj.getSpmch());//商品名称
            TextView tvDw=(TextView) itemView.findViewById(R.id.tv_dw);
            Intrinsics.checkExpressionValueIsNotNull(tvDw,"itemView.tv_dw");
            tvDw.setText(obj.getDwmch());//单位
            TextView tvYdShl=(TextView) itemView.findViewById(R.id.tv_ydshl);
            Intrinsics.checkExpressionValueIsNotNull(tvYdShl,"itemView.tv_ydshl");
            // The label and shl are concatenated, so shl 20 shows as 数量：20.
            tvYdShl.setText("数量："+obj.getShl());//数量


            FrameLayout flHz=(FrameLayout) itemView.findViewById(R.id.fl_hz);
            // Both branches set a background, so a recycled row never keeps the previous record's
            // colour. The green background marks records whose getHasCache is true.
            if (obj.getHasCache()){
                flHz.setBackgroundResource(R.drawable.dra_green_radio2);//绿色
            }else{
                flHz.setBackgroundResource(R.drawable.dra_white_radio2);//白色
            }

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public final boolean onLongClick(View view) {
                    // A long press sends code 1 only for records with a cache. On other records it
                    // sends nothing but is still consumed.
                    if (obj.getHasCache() && CgSjhzViewHolder.getCallback(CgSjhzViewHolder.this) != null) {
                        Function3 callback = CgSjhzViewHolder.getCallback(CgSjhzViewHolder.this);
                        Unit result = callback != null ? (Unit) callback.invoke(obj, position, 1) : null;
                    }

                    // Returning true marks the long press as handled, which keeps the row's click
                    // listener from also firing after it.
                    return true;
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    if (CgSjhzViewHolder.getCallback(CgSjhzViewHolder.this) != null) {
                        Function3 callback = CgSjhzViewHolder.getCallback(CgSjhzViewHolder.this);
                        // A short tap always sends code 0, whether or not the record has a cache.
                        Unit result = callback != null ? (Unit) callback.invoke(obj, position, 0) : null;
                    }

                }
            });
        }
    }


    /**
     * Java runs super before anything else, so the base is given list and mContext ahead of these
     * null checks. Each check throws on null.
     */
    public CgSjhzAdapter(Context mContext, List<TaskRecord> list) {
        super(list, mContext);
        Intrinsics.checkParameterIsNotNull(mContext, "mContext");
        Intrinsics.checkParameterIsNotNull(list, "list");
    }

}
