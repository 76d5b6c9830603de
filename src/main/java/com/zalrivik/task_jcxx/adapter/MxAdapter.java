/*
 * Shows SpmxItem rows as label-and-input cells and writes user edits straight back into the bound
 * item objects. createHolder inflates one row layout per holder, and bindData sets up that row
 * from the item's flags each time a position is bound. isCanEdit decides the edit icon,
 * focusability and enabled state, and isInputNumber decides the key listener or input type. A
 * clear icon appears only while the input has focus and empties the field, and a text watcher
 * copies each change into the item's content, so the items hold what was typed.
 */
package com.zalrivik.task_jcxx.adapter;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.task_jcxx.R;
import com.zalrivik.task_jcxx.model.SpmxItem;

import java.util.List;

public final class MxAdapter extends BaseAdapter {
    /**
     * The list and context go to BaseAdapter; this class keeps no field of its own, and the
     * getContext() used in createHolder comes from the base class.
     */
    public MxAdapter(Context context, List<SpmxItem> list) {
        super(list, context);
        Intrinsics.checkParameterIsNotNull(context, "mContext");
        Intrinsics.checkParameterIsNotNull(list, "list");
    }

    /**
     * Every view type gets the same row layout, so the viewType argument is ignored; attachToRoot
     * is false because RecyclerView adds the row itself.
     */
    public BaseViewHolder<SpmxItem> createHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.item_jcxx_spmx, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "view");
        return new MxViewHolder(inflate);
    }

    /**
     * Holds no fields; each child view is looked up from itemView by id whenever it is needed.
     */
    private static final class MxViewHolder extends BaseViewHolder<SpmxItem> {

        public MxViewHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "itemView");
        }

        @Override
        protected void bindData(final SpmxItem spmxItem, int i) {
            Intrinsics.checkParameterIsNotNull(spmxItem, "obj");
            View view = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView");
            TextView textView = (TextView) view.findViewById(R.id.tv_name);
            Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_name");
            textView.setText(spmxItem.getName());
            View view2 = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view2, "itemView");
            EditText contentView = (EditText) view2.findViewById(R.id.et_content);
            Object oldWatcher = contentView.getTag(R.id.et_content);
            if (oldWatcher instanceof TextWatcher) {
                contentView.removeTextChangedListener((TextWatcher) oldWatcher);
            }
            contentView.setText(spmxItem.getContent());
            View view3 = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view3, "itemView");
            EditText editText = (EditText) view3.findViewById(R.id.et_content);
            Intrinsics.checkExpressionValueIsNotNull(editText, "itemView.et_content");
            editText.setHint(spmxItem.getContent());
            // Both branches set the same three properties (edit icon, focusable, enabled) to
            // opposite values, so a recycled row never keeps the previous item's editable state.
            if (spmxItem.isCanEdit()) {
                View view4 = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view4, "itemView");
                ImageView imageView = (ImageView) view4.findViewById(R.id.iv_edit);
                Intrinsics.checkExpressionValueIsNotNull(imageView, "itemView.iv_edit");
                imageView.setVisibility(View.VISIBLE);
                View view5 = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view5, "itemView");
                EditText editText2 = (EditText) view5.findViewById(R.id.et_content);
                Intrinsics.checkExpressionValueIsNotNull(editText2, "itemView.et_content");
                editText2.setFocusable(true);
                editText2.setFocusableInTouchMode(true);
                View view6 = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view6, "itemView");
                EditText editText3 = (EditText) view6.findViewById(R.id.et_content);
                Intrinsics.checkExpressionValueIsNotNull(editText3, "itemView.et_content");
                editText3.setEnabled(true);
            } else {
                View view7 = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view7, "itemView");
                ImageView imageView2 = (ImageView) view7.findViewById(R.id.iv_edit);
                Intrinsics.checkExpressionValueIsNotNull(imageView2, "itemView.iv_edit");
                imageView2.setVisibility(View.GONE);
                View view8 = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view8, "itemView");
                EditText editText4 = (EditText) view8.findViewById(R.id.et_content);
                Intrinsics.checkExpressionValueIsNotNull(editText4, "itemView.et_content");
                editText4.setFocusable(false);
                View view9 = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view9, "itemView");
                EditText editText5 = (EditText) view9.findViewById(R.id.et_content);
                Intrinsics.checkExpressionValueIsNotNull(editText5, "itemView.et_content");
                editText5.setEnabled(false);
            }
            // DigitsKeyListener(false, true) accepts digits and a decimal point but no sign, so
            // "12.5" can be typed and "-3" cannot; it replaces the field's key listener and input
            // type.
            if (spmxItem.isInputNumber()) {
                DigitsKeyListener digitsKeyListener = new DigitsKeyListener(false, true);
                View view10 = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view10, "itemView");
                EditText editText6 = (EditText) view10.findViewById(R.id.et_content);
                Intrinsics.checkExpressionValueIsNotNull(editText6, "itemView.et_content");
                editText6.setKeyListener(digitsKeyListener);
            } else {
                View view11 = this.itemView;
                Intrinsics.checkExpressionValueIsNotNull(view11, "itemView");
                EditText editText7 = (EditText) view11.findViewById(R.id.et_content);
                Intrinsics.checkExpressionValueIsNotNull(editText7, "itemView.et_content");
                editText7.setInputType(EditorInfo.TYPE_CLASS_TEXT);
            }
            View view12 = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view12, "itemView");
            EditText editText8 = (EditText) view12.findViewById(R.id.et_content);
            Intrinsics.checkExpressionValueIsNotNull(editText8, "itemView.et_content");
            // Shows the clear icon only while this field has focus and hides it again when focus
            // leaves.
            editText8.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public final void onFocusChange(View view, boolean isFocus) {
                    View itemView = MxViewHolder.this.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
                    ImageView imageView = (ImageView) itemView.findViewById(R.id.iv_clear);
                    Intrinsics.checkExpressionValueIsNotNull(imageView, "itemView.iv_clear");
                    imageView.setVisibility(isFocus ? View.VISIBLE : View.GONE);
                }
            });
            View view13 = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view13, "itemView");
            ((ImageView) view13.findViewById(R.id.iv_clear)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    View itemView = MxViewHolder.this.itemView;
                    Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
                    ((EditText) itemView.findViewById(R.id.et_content)).setText("");
                }
            });
            View view14 = this.itemView;
            Intrinsics.checkExpressionValueIsNotNull(view14, "itemView");
            EditText editText9 = (EditText) view14.findViewById(R.id.et_content);
            TextWatcher textWatcher = new TextWatcher() {
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    spmxItem.setContent(String.valueOf(charSequence));
                }

                public void afterTextChanged(Editable editable) {
                }
            };
            editText9.addTextChangedListener(textWatcher);
            editText9.setTag(R.id.et_content, textWatcher);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }
}
