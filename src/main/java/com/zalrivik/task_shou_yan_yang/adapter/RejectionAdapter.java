/*
 * Shows an editable list of RejectionBean rows, each with a ph field, a num field and an icon.
 * bindData copies the bean's values into the fields, then attaches watchers that write later edits
 * back into the same bean. The bean objects therefore hold what the user typed. The icon forwards
 * the bean and its position to the base listener, and that listener decides what a tap on the icon
 * does.
 */
package com.zalrivik.task_shou_yan_yang.adapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.task_shou_yan_yang.R;
import com.zalrivik.task_shou_yan_yang.state.RejectionBean;

import java.util.List;

public final class RejectionAdapter extends BaseAdapter<RejectionBean> {
    static final class RejectionViewHolder extends BaseViewHolder<RejectionBean> {
        private TextWatcher phWatcher;
        private TextWatcher numWatcher;
        @Override
        protected void bindData(final RejectionBean rejectionBean, final int position) {
            EditText phEditText = (EditText) this.itemView.findViewById(R.id.etRejectionPH);
            EditText numEditText = (EditText) this.itemView.findViewById(R.id.etRejectionNUM);
            ImageView imageView = (ImageView) this.itemView.findViewById(R.id.ivRejectionAdd);
            if (phWatcher != null) {
                phEditText.removeTextChangedListener(phWatcher);
            }
            if (numWatcher != null) {
                numEditText.removeTextChangedListener(numWatcher);
            }
            phEditText.setText(rejectionBean.getPh());
            numEditText.setText(rejectionBean.getNum());
            // The remove icon is the default, and only the last row swaps it for the add icon.
            int iconRes = R.drawable.ic_indeterminate_check_box_red_a200_24dp;
            List entities = getEntities();
            // bindData needs the entity list to be non-null; throwNpe raises NullPointerException
            // otherwise.
            if (entities == null) {
                Intrinsics.throwNpe();
            }
            // The last row takes focus and shows the add icon; the other rows show the remove icon.
            if (position == entities.size() - 1) {
                // With three entities, only the row at position = 2 gets focus and the add icon. Rows 0
                // and 1 keep the remove icon, and only the last row asks for focus.
                phEditText.setFocusable(true);
                phEditText.requestFocus();
                iconRes = R.drawable.ic_add_box_red_a200_48dp;
            }
            imageView.setImageResource(iconRes);
            // The watchers are attached after setText, so the values just loaded from the bean are
            // not written back into it by these new watchers.
            phWatcher = new RejectionPhWatcher(rejectionBean);
            numWatcher = new RejectionNumWatcher(rejectionBean);
            phEditText.addTextChangedListener(phWatcher);
            numEditText.addTextChangedListener(numWatcher);
            ((ImageView) this.itemView.findViewById(R.id.ivRejectionAdd)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Function3 listener = getListener();
                    if (listener != null) {
                        Unit unit = (Unit) listener.invoke(rejectionBean, Integer.valueOf(position), Integer.valueOf(0));
                    }
                }
            });
        }

        public RejectionViewHolder(View view) {
            super(view);
        }
    }

    public BaseViewHolder<RejectionBean> createItemViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "parent");
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_input_rejection, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new RejectionViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createItemViewHolder(viewGroup, viewType);
    }

    public RejectionAdapter(Context context, List<RejectionBean> list) {
        super(list, context);
    }
}
