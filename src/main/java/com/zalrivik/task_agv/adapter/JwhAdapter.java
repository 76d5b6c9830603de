/*
 * Binds GoodsDetail rows into a single InputEditTextView that shows getJwh as its label and getShl
 * as editable text, then copies edits back into the item. No click listener is set. The only data
 * flowing out of a row is the write of shl when the edit field loses focus, so callers read edited
 * values straight from the list items.
 */
package com.zalrivik.task_agv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.task_agv.R;
import com.zalrivik.task_agv.model.GoodsDetail;
import com.zalrivik.ui.InputEditTextView;

import java.util.List;

public final class JwhAdapter extends BaseAdapter<GoodsDetail> {
    @Override
    public BaseViewHolder<GoodsDetail> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.item_agv_jwh, parent, false);
        return new JwhAdapter.JwhViewHolder(view);
    }

    public JwhAdapter(Context mContext, List<GoodsDetail> list) {
        super(list, mContext);
    }

    private static final class JwhViewHolder extends BaseViewHolder<GoodsDetail> {
        @Override
        protected void bindData(final GoodsDetail obj, int position) {
            View itemView = this.itemView;
            ((InputEditTextView)itemView.findViewById(R.id.iet_jwh)).setTvText(obj.getJwh());
            itemView = this.itemView;
            ((InputEditTextView)itemView.findViewById(R.id.iet_jwh)).setEvText(obj.getShl());
            itemView = this.itemView;
            // Store the edited quantity back into the item once the field loses focus.
            ((InputEditTextView)itemView.findViewById(R.id.iet_jwh)).getEditTextView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public final void onFocusChange(View v, boolean hasFocus) {
                    // Only focus loss writes back. While the field has focus, typed text lives
                    // only in the view, so reading shl before the user leaves the field gives the
                    // old value.
                    if (!hasFocus) {
                        // obj is the item captured at this bind. A view holds just one focus
                        // listener and each bind installs a new one, so the write goes to the item
                        // the row currently shows.
                        GoodsDetail detail = obj;
                        View holderView = JwhAdapter.JwhViewHolder.this.itemView;
                        InputEditTextView inputView = (InputEditTextView)holderView.findViewById(R.id.iet_jwh);
                        String editTextValue = inputView.getEditTextValue();
                        // The text from getEditTextValue is stored as returned, with no parsing or
                        // range check here.
                        detail.setShl(editTextValue);
                    }

                }
            });
        }

        public JwhViewHolder(View itemView) {
            super(itemView);
        }
    }
}
