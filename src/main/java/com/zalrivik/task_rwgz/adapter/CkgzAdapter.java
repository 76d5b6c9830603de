/*
 * Shows each TaskItem as a numbered row whose progress strip lists the steps it has reached. The
 * holder picks those steps by testing several item fields against "√" in a fixed priority order,
 * so the first flagged field decides the whole strip. A click listener is set only in the branch
 * where no field is flagged; it forwards the item, its position and 0 to the listener from
 * getListener(). All rows share one layout, since viewType is never read.
 */
package com.zalrivik.task_rwgz.adapter;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.task_rwgz.R;
import com.zalrivik.task_rwgz.model.TaskItem;
import com.zalrivik.ui.UnderLineLinearLayout;

import java.util.List;

/**
 * Adapter over a list of TaskItem; the list and context go to BaseAdapter, and the context is read
 * back through getContext() when inflating.
 */
public final class CkgzAdapter extends BaseAdapter {

    /**
     * Throws if the context or the list is null.
     */
    public CkgzAdapter(Context mContext, List<TaskItem> list) {
        super(list,mContext);
        Intrinsics.checkParameterIsNotNull(mContext, "mContext");
        Intrinsics.checkParameterIsNotNull(list, "list");
    }

    /**
     * Binds one row; RecyclerView reuses holders, so every bind must rebuild the status strip from
     * scratch.
     */
    private static final class CkgzViewHolder extends BaseViewHolder<TaskItem> {

        public CkgzViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        }

        /**
         * Inflates one item_horizontal cell against layout without attaching it, sets its label to
         * status, then appends it, so labels appear in call order.
         */
        private final void addStatusItem(UnderLineLinearLayout layout, String status) {
            View v = LayoutInflater.from(getContext()).inflate(R.layout.item_horizontal, layout, false);
            Intrinsics.checkExpressionValueIsNotNull(v, "v");
            TextView txAction = v.findViewById(R.id.tx_action);
            Intrinsics.checkExpressionValueIsNotNull(txAction, "v.tx_action");
            txAction.setText(status);
            layout.addView(v);
        }

        @Override
        protected void bindData( TaskItem obj, int position) {
            Intrinsics.checkParameterIsNotNull(obj, "obj");
            TextView itemTeHorizontalTitle = itemView.findViewById(R.id.itemTeHorizontalTitle);
            Intrinsics.checkExpressionValueIsNotNull(itemTeHorizontalTitle, "itemView.itemTeHorizontalTitle");
            itemTeHorizontalTitle.setText(obj.getContent());
            // Fetches the strip, sets its line gravity, then clears labels left from an earlier
            // bind of this reused holder; without the clear, each rebind would append one more set
            // of steps.
            UnderLineLinearLayout underLinelayout = itemView.findViewById(R.id.underline_layout);
            Intrinsics.checkExpressionValueIsNotNull(underLinelayout, "itemView.underline_layout");
            underLinelayout.setLineGravity(1);
            ((UnderLineLinearLayout) itemView.findViewById(R.id.underline_layout)).removeAllViews();
            LinearLayout llItem = itemView.findViewById(R.id.ll_item);
            llItem.setOnClickListener(null);
            llItem.setClickable(false);
            TextView itemTeSn = itemView.findViewById(R.id.itemTeSn);
            Intrinsics.checkExpressionValueIsNotNull(itemTeSn, "itemView.itemTeSn");
            // Positions start at zero, so the first row shows "1".
            itemTeSn.setText(String.valueOf(position + 1));

            // Highest priority: a "√" from getTitle() shows all four steps, ending with "装车".
            // Intrinsics.areEqual handles null, so a null field simply fails the test.
            if (Intrinsics.areEqual(obj.getTitle(), "√") ) {

                UnderLineLinearLayout statusLayout = itemView.findViewById(R.id.underline_layout);
                Intrinsics.checkExpressionValueIsNotNull(statusLayout, "itemView.underline_layout");
                addStatusItem(statusLayout, "拣货完成");
                statusLayout = itemView.findViewById(R.id.underline_layout);
                Intrinsics.checkExpressionValueIsNotNull(statusLayout, "itemView.underline_layout");
                addStatusItem(statusLayout, "复核完成");
                statusLayout = itemView.findViewById(R.id.underline_layout);
                Intrinsics.checkExpressionValueIsNotNull(statusLayout, "itemView.underline_layout");
                addStatusItem(statusLayout, "出库");
                statusLayout = itemView.findViewById(R.id.underline_layout);
                Intrinsics.checkExpressionValueIsNotNull(statusLayout, "itemView.underline_layout");
                addStatusItem(statusLayout, "装车");
            } else if (Intrinsics.areEqual(obj.getDeptName(), "√") ) {

                // Reached only when getTitle() is not "√"; shows three steps ending at "出库".
                // Example: an item flagged by both getDeptName() and getCode() lands here and
                // never reaches the getCode() branch.
                UnderLineLinearLayout statusLayout = itemView.findViewById(R.id.underline_layout);
                Intrinsics.checkExpressionValueIsNotNull(statusLayout, "itemView.underline_layout");
                addStatusItem(statusLayout, "拣货完成");
                statusLayout = itemView.findViewById(R.id.underline_layout);
                Intrinsics.checkExpressionValueIsNotNull(statusLayout, "itemView.underline_layout");
                addStatusItem(statusLayout, "复核完成");
                statusLayout = itemView.findViewById(R.id.underline_layout);
                Intrinsics.checkExpressionValueIsNotNull(statusLayout, "itemView.underline_layout");
                addStatusItem(statusLayout, "出库");

            } else if (Intrinsics.areEqual(obj.getRemark(), "√") ) {

                // Adds "拣货完成", "正在复核" and "复核完成", so this strip stops one step short of the branch
                // above.
                UnderLineLinearLayout statusLayout = itemView.findViewById(R.id.underline_layout);
                Intrinsics.checkExpressionValueIsNotNull(statusLayout, "itemView.underline_layout");
                addStatusItem(statusLayout, "拣货完成");
                statusLayout = itemView.findViewById(R.id.underline_layout);
                Intrinsics.checkExpressionValueIsNotNull(statusLayout, "itemView.underline_layout");
                addStatusItem(statusLayout, "正在复核");
                statusLayout = itemView.findViewById(R.id.underline_layout);
                Intrinsics.checkExpressionValueIsNotNull(statusLayout, "itemView.underline_layout");
                addStatusItem(statusLayout, "复核完成");
            }else if (Intrinsics.areEqual(obj.getCode(), "√") ) {

                // Adds "正在拣货", "拣货完成" and "正在复核", in that order.
                UnderLineLinearLayout statusLayout = itemView.findViewById(R.id.underline_layout);
                Intrinsics.checkExpressionValueIsNotNull(statusLayout, "itemView.underline_layout");
                addStatusItem(statusLayout, "正在拣货");
                statusLayout = itemView.findViewById(R.id.underline_layout);
                Intrinsics.checkExpressionValueIsNotNull(statusLayout, "itemView.underline_layout");
                addStatusItem(statusLayout, "拣货完成");
                statusLayout = itemView.findViewById(R.id.underline_layout);
                Intrinsics.checkExpressionValueIsNotNull(statusLayout, "itemView.underline_layout");
                addStatusItem(statusLayout, "正在复核");
            } else {
                // The last three cases sit in a nested block but keep the same first-match order:
                // getStatus(), then getType(), then no flag at all.
                if (Intrinsics.areEqual(obj.getStatus(), "√") ) {

                    UnderLineLinearLayout hdFinish = itemView.findViewById(R.id.underline_layout);
                    Intrinsics.checkExpressionValueIsNotNull(hdFinish, "itemView.underline_layout");
                    addStatusItem(hdFinish, "正在拣货");
                    hdFinish = itemView.findViewById(R.id.underline_layout);
                    Intrinsics.checkExpressionValueIsNotNull(hdFinish, "itemView.underline_layout");
                    addStatusItem(hdFinish, "拣货完成");
                }else if(Intrinsics.areEqual(obj.getType(), "√")){
                    UnderLineLinearLayout hdFinish = itemView.findViewById(R.id.underline_layout);
                    Intrinsics.checkExpressionValueIsNotNull(hdFinish, "itemView.underline_layout");
                    addStatusItem(hdFinish, "正在拣货");
                }
                else { UnderLineLinearLayout hdFinish = itemView.findViewById(R.id.underline_layout);
                    // No tested field holds "√": the row shows only "任务已分配", and this is the only
                    // branch that sets a click listener.
                    Intrinsics.checkExpressionValueIsNotNull(hdFinish, "itemView.underline_layout");
                    addStatusItem(hdFinish, "任务已分配");


                    LinearLayout itemll = itemView.findViewById(R.id.ll_item);
                    // The listener is fetched when the click happens, not at bind time, so one set
                    // on the holder later still takes effect; with none set, the click does
                    // nothing.
                    itemll.setOnClickListener((new View.OnClickListener() {
                        @Override
                        public final void onClick(View it) {
                            Function3 clickListener = CkgzAdapter.CkgzViewHolder.getClickHandler(CkgzAdapter.CkgzViewHolder.this);
                            if (clickListener != null) {
                                // Passes the bound item, its adapter position and 0 as the third
                                // argument.
                                clickListener.invoke(obj, position, 0);
                            }

                        }
                    }));
                }

            }

        }

        /**
         * Static accessor for the holder's listener, called from the anonymous click handler,
         * which checks the result for null.
         */
        public static final Function3 getClickHandler(CkgzViewHolder it) {
            return it.getListener();
        }
    }

    /**
     * Every row, whatever its viewType, inflates item_horizontal_2 against parent without
     * attaching, leaving RecyclerView to add the view.
     */
    public BaseViewHolder<TaskItem> createItemViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.item_horizontal_2, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "view");
        return new CkgzAdapter.CkgzViewHolder(view);
    }
    /**
     * Routes RecyclerView's factory call to createItemViewHolder, so both paths build the same
     * holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        return this.createItemViewHolder(parent, viewType);
    }
}
