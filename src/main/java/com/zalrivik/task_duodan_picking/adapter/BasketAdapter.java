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

    public BasketAdapter(Context context, ArrayList<LzInfoBean> arrayList) {
        super(arrayList, context);
        Intrinsics.checkParameterIsNotNull(context, "mContext");
        Intrinsics.checkParameterIsNotNull(arrayList, "list");
    }

    /**
     * Inflates the row without attaching it to the parent, since RecyclerView attaches the
     * returned holder's view itself.
     */
    public BaseViewHolder<LzInfoBean> createHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_asktask_placebasket, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "view");
        return new BasketViewHolder(inflate);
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
        protected void bindData(final LzInfoBean obj, final int i) {
            Intrinsics.checkParameterIsNotNull(obj, "obj");
            TextView textView = (TextView) this.itemView.findViewById(R.id.tv_asktask_placebasket_sxh);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_asktask_placebasket_sxh");
            textView.setText(obj.getQuantity());
            TextView textView2 = (TextView) this.itemView.findViewById(R.id.tv_asktask_placebasket_sfhtzcw);
            Intrinsics.checkExpressionValueIsNotNull(textView2, "itemView.tv_asktask_placebasket_sfhtzcw");
            // Joins spec and count with a dash: spec "A" and count "3" show as A-3, and a null
            // part shows as the text null.
            textView2.setText(obj.getSpec() + "-" + obj.getCount());
            TextView textView3 = (TextView) this.itemView.findViewById(R.id.tv_asktask_placebasket_jy);
            Intrinsics.checkExpressionValueIsNotNull(textView3, "itemView.tv_asktask_placebasket_jy");
            textView3.setText(obj.getJhckwz());
            EditText editText = (EditText) this.itemView.findViewById(R.id.et_asktask_placebasket_lzh);
            // Prefilled from ss, so a rebound row shows the text last saved for this bean rather
            // than whatever a recycled view held.
            editText.setText(obj.getSs());
            ((EditText) this.itemView.findViewById(R.id.et_asktask_placebasket_lzh)).setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public final void onFocusChange(View view, boolean z) {
                    // Only losing focus saves, so typing alone does not change the bean; with no
                    // listener set, the bean is still updated.
                    if (!z) {
                        LzInfoBean lzInfoBean = obj;
                        EditText editText = (EditText) BasketViewHolder.this.itemView.findViewById(R.id.et_asktask_placebasket_lzh);
                        Intrinsics.checkExpressionValueIsNotNull(editText, "itemView.et_asktask_placebasket_lzh");
                        lzInfoBean.setSs(editText.getText().toString());
                        Function3 itemListener = BasketViewHolder.this.getListener();
                        if (itemListener != null) {
                            Unit unit = (Unit) itemListener.invoke(obj, Integer.valueOf(i), Integer.valueOf(0));
                        }
                    }
                }
            });
        }
    }
}
