/*
 * Binds each TaskDetail to a row inflated from item_shift_tracking. Five TextViews each show a
 * single field, and a sixth shows a multi-line block built from six more fields with fixed labels.
 * The views are looked up again on every bind, and they hold no state between items.
 */
package com.zalrivik.task_rwgz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.task_rwgz.R;
import com.zalrivik.task_rwgz.model.TaskDetail;

import java.util.List;

/**
 * 适配器
 */
public final class YwgzAdapter extends BaseAdapter<TaskDetail> {

    public YwgzAdapter(Context mContext, List<TaskDetail> list) {
        super(list, mContext);
    }

    @Override
    public BaseViewHolder<TaskDetail> onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_shift_tracking, parent, false);
        return new ShiftTrackingViewHolder(view);
    }

    private static final class ShiftTrackingViewHolder extends BaseViewHolder<TaskDetail> {
        public ShiftTrackingViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindData(TaskDetail obj, int position) {
            TextView djbh = (TextView) itemView.findViewById(R.id.tv_djbh);                   //单据编号
            djbh.setText(obj.getCode());
            TextView spname = (TextView) itemView.findViewById(R.id.tv_spname);               //商品名称
            spname.setText(obj.getName());
            TextView shl = (TextView) itemView.findViewById(R.id.tv_shl);                     //数量
            // Quantity and unit are joined with no separator, so the values 10 and 盒 display as
            // 10盒.
            shl.setText(obj.getQuantity() + obj.getUnit());
            // tv_dcjwh is filled from getLocation() and tv_drjwh from getOperator().
            TextView dcjwh = (TextView) itemView.findViewById(R.id.tv_dcjwh);
            dcjwh.setText(obj.getLocation());
            TextView drjwh = (TextView) itemView.findViewById(R.id.tv_drjwh);
            drjwh.setText(obj.getOperator());
            // The block shows getSpec() first, then the labels 批号, 保质期 and 生效日期 followed by
            // getStatus(), getRemark() and getBatchNo(), then both timestamps on one line.
            // Full-width spaces pad each label to five full-width columns (2+3, 3+2, 4+1) so the
            // values line up, and a null field prints as "null".
            String s = obj.getSpec() + "\n批号　　　" + obj.getStatus() + "\n" +
                    "保质期　　" + obj.getRemark() + "\n生效日期　" +
                    obj.getBatchNo() + "\n" + obj.getCreateTime() + "　" + obj.getUpdateTime();
            TextView spmsg = (TextView) itemView.findViewById(R.id.tv_spmsg);                  //商品信息
            spmsg.setText(s);
        }
    }
}
