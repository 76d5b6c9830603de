/*
 * Shows a list of AddressInfo entries as RecyclerView rows, each with an address, a code whose
 * first "出" and first "入" are coloured, and a delete icon shown only when the entry's isDel flag
 * is set. onCreateViewHolder inflates item_zzx_code and wraps it in a CodeViewHolder. bindData
 * fills the views and attaches a DeleteClickListener. When tapped, that listener fetches the
 * holder's callback through getDeleteCallback. The list goes to BaseAdapter, and its reference is
 * also kept in items.
 */
package com.zalrivik.task_jcxx.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.task_jcxx.R;
import com.zalrivik.task_jcxx.model.AddressInfo;

import java.util.ArrayList;

import kotlin.jvm.functions.Function3;
import kotlin.text.StringsKt;

public final class ZzxAdapter extends BaseAdapter {
    private ArrayList<AddressInfo> items;

    public ZzxAdapter(Context mContext, ArrayList<AddressInfo> list) {
        super(list, mContext);
        this.items = list;
    }

    public BaseViewHolder<AddressInfo> createCodeViewHolder(ViewGroup viewGroup, int i) {
        ZzxAdapter zzxAdapter = this;
        View inflate = LayoutInflater.from(zzxAdapter.getContext()).inflate(R.layout.item_zzx_code, viewGroup, false);
        return new CodeViewHolder(inflate);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createCodeViewHolder(viewGroup, i);
    }

    /**
     * Row holder; the callback that DeleteClickListener invokes comes from the base holder's
     * getListener.
     */
    static final class CodeViewHolder extends BaseViewHolder<AddressInfo> {
        public CodeViewHolder(View view) {
            super(view);
        }

        // Highlights the first "出" and the first "入" in the code text
        public final SpannableString colorDirection(String str) {
            CharSequence charSequence = str;
            SpannableString spannableString = new SpannableString(charSequence);
            // The contains check guards indexOf, so the span never starts at -1. Reassigning str
            // does not change the searched text, because charSequence still holds the original.
            // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE. For "A出B入", index 1 gets the span [1,2) here
            // and index 3 gets [3,4) below. In "出出" only index 0 is coloured.
            if (StringsKt.contains(charSequence, "出", false)) {
                str = "出";
                int outIndex = StringsKt.indexOf(charSequence, str, 0, false);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#f4a460")), outIndex, outIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (StringsKt.contains(charSequence, "入", false)) {
                str = "入";
                int inIndex = StringsKt.indexOf(charSequence, str, 0, false);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#587EF2")), inIndex, inIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return spannableString;
        }

        @Override
        protected void bindData(AddressInfo addressInfo, int i) {
            TextView textView = (TextView) this.itemView.findViewById(R.id.tv_address);
            textView.setText(addressInfo.getAddress());
            textView = (TextView) this.itemView.findViewById(R.id.tv_code);
            textView.setText(colorDirection(addressInfo.getCode()));
            ImageView imageView = (ImageView) this.itemView.findViewById(R.id.iv_del);
            // 0 is View.VISIBLE and 8 is View.GONE, so rows not marked for deletion hide the icon
            // without keeping its space.
            imageView.setVisibility(addressInfo.isDel() ? View.VISIBLE : View.GONE);
            // A new listener is made on every bind and captures this bind's position i. The same
            // entry is passed both as the flag source and as the callback argument.
            this.itemView.setOnClickListener(new DeleteClickListener(addressInfo, this, addressInfo, i));
        }

        /**
         * Static access to the holder's listener for DeleteClickListener; the result may be null,
         * and the caller checks for that.
         */
        public static final Function3 getDeleteCallback(CodeViewHolder codeViewHolder) {
            return codeViewHolder.getListener();
        }
    }
}
