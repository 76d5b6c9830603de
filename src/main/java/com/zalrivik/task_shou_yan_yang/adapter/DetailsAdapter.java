/*
 * Shows AccepEntity label rows (name and value) of the detail screen in the item_edtext_text
 * layout. Rows flagged isEdtext can be typed into, and every change is written back into the
 * row's value, which the screen reads when it submits; other rows are read-only.
 */
package com.zalrivik.task_shou_yan_yang.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.task_shou_yan_yang.R;
import com.zalrivik.ui.entity.AccepEntity;

import java.util.List;

public final class DetailsAdapter extends BaseAdapter<AccepEntity> {

    public DetailsAdapter(Context context, List<AccepEntity> list) {
        super(list, context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_edtext_text, parent, false);
        return new RowViewHolder(view);
    }

    private static final class RowViewHolder extends BaseViewHolder<AccepEntity> {
        /** The watcher of the entity bound last, removed before the row is bound again. */
        private TextWatcher watcher;

        RowViewHolder(View view) {
            super(view);
        }

        @Override
        protected void bindData(final AccepEntity entity, int position) {
            ((TextView) itemView.findViewById(R.id.teName)).setText(entity.getName());
            EditText value = itemView.findViewById(R.id.edValue);
            if (watcher != null) {
                value.removeTextChangedListener(watcher);
            }
            value.setText(entity.getValue());
            value.setEnabled(entity.isEdtext());
            value.setFocusable(entity.isEdtext());
            value.setFocusableInTouchMode(entity.isEdtext());
            itemView.findViewById(R.id.image).setVisibility(entity.isEdtext() ? View.VISIBLE : View.GONE);
            watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    entity.setValue(s.toString());
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            };
            value.addTextChangedListener(watcher);
        }
    }
}
