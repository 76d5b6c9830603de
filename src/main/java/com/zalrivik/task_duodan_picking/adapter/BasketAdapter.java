/*
 * Shows each LzInfoBean as a row with three read-only texts and one editable field, and pushes
 * edits from that field back into the bean. The holder fills the row on every bind; when the
 * editable field loses focus, its text is stored with setSs and the adapter's item listener is
 * called with the bean, its position and action 0.
 */
package com.zalrivik.task_duodan_picking.adapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.task_duodan_picking.R;
import com.zalrivik.task_duodan_picking.bean.LzInfoBean;

import java.util.ArrayList;

public final class BasketAdapter extends BaseAdapter<LzInfoBean> {

    public BasketAdapter(Context context, ArrayList<LzInfoBean> list) {
        super(list, context);
        Intrinsics.checkParameterIsNotNull(context, "mContext");
        Intrinsics.checkParameterIsNotNull(list, "list");
    }

    /**
     * Inflates the row without attaching it to the parent, since RecyclerView attaches the
     * returned holder's view itself.
     */
    public BaseViewHolder<LzInfoBean> createHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_asktask_placebasket, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new BasketViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int i) {
        return createHolder(group, i);
    }

    private static final class BasketViewHolder extends BaseViewHolder<LzInfoBean> {
        public BasketViewHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "itemView");
        }

        @Override
        protected void bindData(final LzInfoBean obj, final int position) {
            Intrinsics.checkParameterIsNotNull(obj, "obj");
            TextView tvSxh = (TextView) this.itemView.findViewById(R.id.tv_asktask_placebasket_sxh);
            Intrinsics.checkExpressionValueIsNotNull(tvSxh, "itemView.tv_asktask_placebasket_sxh");
            tvSxh.setText(obj.getQuantity());
            TextView tvSfhtzcw = (TextView) this.itemView.findViewById(R.id.tv_asktask_placebasket_sfhtzcw);
            Intrinsics.checkExpressionValueIsNotNull(tvSfhtzcw, "itemView.tv_asktask_placebasket_sfhtzcw");
            // Joins spec and count with a dash: spec "A" and count "3" show as A-3, and a null
            // part shows as the text null.
            tvSfhtzcw.setText(obj.getSpec() + "-" + obj.getCount());
            TextView tvJy = (TextView) this.itemView.findViewById(R.id.tv_asktask_placebasket_jy);
            Intrinsics.checkExpressionValueIsNotNull(tvJy, "itemView.tv_asktask_placebasket_jy");
            tvJy.setText(obj.getJhckwz());
            EditText etLzh = (EditText) this.itemView.findViewById(R.id.et_asktask_placebasket_lzh);
            // Prefilled from ss, so a rebound row shows the text last saved for this bean rather
            // than whatever a recycled view held.
            etLzh.setText(obj.getSs());
            ((EditText) this.itemView.findViewById(R.id.et_asktask_placebasket_lzh)).setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public final void onFocusChange(View view, boolean hasFocus) {
                    // Only losing focus saves, so typing alone does not change the bean; with no
                    // listener set, the bean is still updated.
                    if (!hasFocus) {
                        LzInfoBean lzInfoBean = obj;
                        EditText etLzh = (EditText) BasketViewHolder.this.itemView.findViewById(R.id.et_asktask_placebasket_lzh);
                        Intrinsics.checkExpressionValueIsNotNull(etLzh, "itemView.et_asktask_placebasket_lzh");
                        lzInfoBean.setSs(etLzh.getText().toString());
                        Function3 itemListener = BasketViewHolder.this.getListener();
                        if (itemListener != null) {
                            Unit unit = (Unit) itemListener.invoke(obj, Integer.valueOf(position), Integer.valueOf(0));
                        }
                    }
                }
            });
        }
    }
}
