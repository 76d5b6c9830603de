/*
 * Lists delivery records in a RecyclerView. createHolder inflates one row per record and wraps it
 * in DabaoViewHolder. bindData builds a single message string from the record's fields and writes
 * it into the row's text view. Tapping a row sends the record, its position and action code 0 to
 * the listener the holder gets from its base class.
 */
package com.zalrivik.task_ysgl.adapter;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;
import com.zalrivik.task_ysgl.R;
import com.zalrivik.task_ysgl.bean.DeliveryRecord;

import java.util.List;

public final class FhAdapter extends BaseAdapter {
   private int selectedPosition = -1;

   public FhAdapter(Context mContext, List<DeliveryRecord> list) {
      super(list, mContext);
      Intrinsics.checkParameterIsNotNull(mContext, "mContext");
      Intrinsics.checkParameterIsNotNull(list, "list");
   }

   public BaseViewHolder<DeliveryRecord> createHolder(ViewGroup parent, int i) {
      Intrinsics.checkParameterIsNotNull(parent, "parent");
      // attachToRoot is false because RecyclerView adds the row to the parent itself.
      View view = LayoutInflater.from(this.getContext()).inflate(R.layout.item_dabao_mx, parent, false);
      Intrinsics.checkExpressionValueIsNotNull(view, "view");
      return new FhAdapter.DabaoViewHolder(view, this.selectedPosition);
   }

   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return this.createHolder(parent, viewType);
   }

   private static final class DabaoViewHolder extends BaseViewHolder<DeliveryRecord> {
      @Override
      protected void bindData(DeliveryRecord obj, int i) {
         Intrinsics.checkParameterIsNotNull(obj, "obj");
         // The order is number, unit, order date and time joined by a space, driver, submitter,
         // status. Only the unit name sits inside the crimson big font tags.
         String message = "单据编号：" + obj.getDjbh() + "<br/><html><font color='#dc143c'><big>单位名称：" + obj.getDwmc() + "</big></font></html><br/>下单日期：" + obj.getDate() + ' ' + obj.getTime() + "<br/>司机姓名：" + obj.getSj() + "<br/>提交人：" + obj.getTjr() + "<br/>状态：" + obj.getZt();
         View itemView = this.itemView;
         Intrinsics.checkExpressionValueIsNotNull(itemView, "itemView");
         TextView tvMessage = (TextView)itemView.findViewById(R.id.tv_message);
         Intrinsics.checkExpressionValueIsNotNull(tvMessage, "itemView.tv_message");
         tvMessage.setText(Html.fromHtml(message));
         // The listener is replaced on every bind, so a recycled row always reports its current
         // record and position.
         this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clicked) {
               Function3 listener = DabaoViewHolder.this.getListener();
               // Taps are ignored when no listener is set, and the listener's return value is not
               // used.
               if (listener != null) {
                  Unit result = (Unit)listener.invoke(obj, i, 0);
               }

            }
         });
      }

      public DabaoViewHolder(View itemView, int selectedPosition) {
         super(itemView);
         Intrinsics.checkParameterIsNotNull(itemView, "itemView");
      }
   }
}
