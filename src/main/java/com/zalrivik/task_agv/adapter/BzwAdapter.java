/*
 * Displays GoodsItem records in item_bzhw rows, copying eight text fields into their TextViews and
 * showing whether each item is over. When getOver is true, the iv_over image is shown and the
 * tv_over text is hidden, and the reverse otherwise. Each row therefore offers tv_over only until
 * its item is over. A tap on tv_over calls the callback kept in the base holder with the item, its
 * position and action code 0.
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
import com.zalrivik.task_agv.model.GoodsItem;

import java.util.List;

public final class BzwAdapter extends BaseAdapter{
    @Override
    public BaseViewHolder<GoodsItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent,"parent");
        // The layout is inflated with the parent only for its layout params; attachToRoot false
        // leaves adding the row to the caller.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_bzhw, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view,"view");
        return new BzwViewHolder(view);
    }

    /**
     * 内部类 ViewHolder
     * 内部类 加上修饰符 private static final
     */
    private static final class BzwViewHolder extends BaseViewHolder<GoodsItem>{
        public BzwViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        }

        /**
         * Static helper that reads the base holder's listener at call time. It returns null when
         * none is set.
         */
        public static final Function3 getCallback(BzwViewHolder holder) {
            return holder.getListener();
        }

        @Override
        protected void bindData(GoodsItem obj, int position) {
            Intrinsics.checkParameterIsNotNull(obj, "obj");
            // checkExpressionValueIsNotNull throws with the given name if the layout has no view
            // with that id. A layout that drops an id therefore fails here at bind time, not
            // later.
            TextView tvSpmch=(TextView) itemView.findViewById(R.id.tv_spmch);
            Intrinsics.checkExpressionValueIsNotNull(tvSpmch,"itemView.tv_spmch");
            tvSpmch.setText(obj.getSpmch());//商品名称
            TextView tvGg=(TextView) itemView.findViewById(R.id.tv_gg);
            Intrinsics.checkExpressionValueIsNotNull(tvGg,"itemView.tv_gg");
            tvGg.setText(obj.getGg());//规格
            TextView tvChj=(TextView) itemView.findViewById(R.id.tv_chj);
            Intrinsics.checkExpressionValueIsNotNull(tvChj,"itemView.tv_chj");
            tvChj.setText(obj.getChj());//厂商
            TextView tvPh=(TextView) itemView.findViewById(R.id.tv_ph);
            Intrinsics.checkExpressionValueIsNotNull(tvPh,"itemView.tv_ph");
            tvPh.setText(obj.getPh());//批号
            TextView tvShl=(TextView) itemView.findViewById(R.id.tv_shl);
            Intrinsics.checkExpressionValueIsNotNull(tvShl,"itemView.tv_shl");
            tvShl.setText(obj.getShl());//数量
            TextView tvBzhw=(TextView) itemView.findViewById(R.id.tv_bzhw);
            Intrinsics.checkExpressionValueIsNotNull(tvBzhw,"itemView.tv_bzhw");
            tvBzhw.setText(obj.getBzhw());//标准货位
            TextView tvHw=(TextView) itemView.findViewById(R.id.tv_hw);
            Intrinsics.checkExpressionValueIsNotNull(tvHw,"itemView.tv_hw");
            tvHw.setText(obj.getHw());//货位
            TextView tvCeng=(TextView) itemView.findViewById(R.id.tv_ceng);
            Intrinsics.checkExpressionValueIsNotNull(tvCeng,"itemView.tv_ceng");
            tvCeng.setText(obj.getCeng());//层
            // Both branches set both views. A recycled row that showed an over item shows tv_over
            // again when rebound to an item that is not over.
            if (obj.getOver()){
                ImageView checked=(ImageView) itemView.findViewById(R.id.iv_over);
                Intrinsics.checkExpressionValueIsNotNull(checked,"itemView.iv_over");
                checked.setVisibility(View.VISIBLE);
                TextView tbu=(TextView) itemView.findViewById(R.id.tv_over);
                Intrinsics.checkExpressionValueIsNotNull(tbu,"itemView.tv_over");
                // GONE removes tv_over from the layout entirely, so it takes no space and cannot
                // be tapped. This is what limits action 0 to items that are not over.
                tbu.setVisibility(View.GONE);
            }else{
                ImageView checked=(ImageView) itemView.findViewById(R.id.iv_over);
                Intrinsics.checkExpressionValueIsNotNull(checked,"itemView.iv_over");
                checked.setVisibility(View.GONE);
                TextView tbu=(TextView) itemView.findViewById(R.id.tv_over);
                Intrinsics.checkExpressionValueIsNotNull(tbu,"itemView.tv_over");
                tbu.setVisibility(View.VISIBLE);
            }




            ((TextView) itemView.findViewById(R.id.tv_over)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The listener is looked up on each tap, so it may be set or replaced after
                    // binding. When it is null, the tap is ignored.
                    if (BzwViewHolder.getCallback(BzwViewHolder.this) != null) {
                        Function3 callback = BzwViewHolder.getCallback(BzwViewHolder.this);
                        // Action code 0 is the only code this adapter sends. The Unit the callback
                        // returns is not used.
                        Unit result = callback != null ? (Unit) callback.invoke(obj, position, 0) : null;
                    }

                }
            });
        }
    }


    /**
     * super has to be the first statement, so the base already holds list and mContext when the
     * checks below reject a null.
     */
    public BzwAdapter(Context mContext, List<GoodsItem> list) {
        super(list, mContext);
        Intrinsics.checkParameterIsNotNull(mContext, "mContext");
        Intrinsics.checkParameterIsNotNull(list, "list");
    }

}
