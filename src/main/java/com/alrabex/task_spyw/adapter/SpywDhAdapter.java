/*
 * Shows a list of GoodsInfo records in a RecyclerView, one card per record. The adapter hands the
 * list and context to BaseAdapter and only inflates the row layout, wrapping it in a DhViewHolder
 * whose bindData fills each labelled text field from one GoodsInfo. No field is editable and no
 * listeners are attached, so the rows are display-only.
 */
package com.alrabex.task_spyw.adapter;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrabex.task_spyw.R;
import com.alrabex.task_spyw.model.GoodsInfo;
import com.zalrivik.basics.base.BaseAdapter;
import com.zalrivik.basics.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public final class SpywDhAdapter extends BaseAdapter {

   public SpywDhAdapter(Context mContext, ArrayList<GoodsInfo> list) {
      super(list, mContext);
      Intrinsics.checkParameterIsNotNull(mContext, "mContext");
      Intrinsics.checkParameterIsNotNull(list, "list");
   }

   /**
    * Inflates item_spyw_dinghe with attachToRoot false, because RecyclerView attaches the row
    * itself; viewType is ignored, so every row uses the same layout.
    */
   public BaseViewHolder<GoodsInfo> newViewHolder(ViewGroup parent, int viewType) {
      Intrinsics.checkParameterIsNotNull(parent, "parent");
      View view = LayoutInflater.from(this.getContext()).inflate(R.layout.item_spyw_dinghe, parent, false);
      Intrinsics.checkExpressionValueIsNotNull(view, "view");
      return (BaseViewHolder)(new SpywDhAdapter.DhViewHolder(view));
   }

   /**
    * RecyclerView's entry point; it only forwards to newViewHolder so the typed BaseViewHolder
    * is what gets returned.
    */
   @Override
   public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
      return (RecyclerView.ViewHolder)this.newViewHolder(group, viewType);
   }

   /**
    * Binds one GoodsInfo into the row; every field is looked up from itemView on each bind rather
    * than cached.
    */
   private static final class DhViewHolder extends BaseViewHolder<GoodsInfo> {
      @Override
      protected void bindData(GoodsInfo item, int position) {
         Intrinsics.checkParameterIsNotNull(item, "item");
         View root = this.itemView;
         Intrinsics.checkExpressionValueIsNotNull(root, "itemView");
         TextView textView = (TextView)root.findViewById(R.id.tv_name);
         Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_name");
         // The first line is rendered as HTML: the name with the spec in parentheses, a line
         // break, then the quantity after a multiplication sign in crimson. For name A, spec 10g
         // and quantity 3 the row shows A(10g) above a red ×3.
         textView.setText(Html.fromHtml("<html>" + item.getProductName() + '(' + item.getSpec() + ")<br><font color = '#dc143c'>×" + item.getQuantity() + "</font></html>"));
         root = this.itemView;
         Intrinsics.checkExpressionValueIsNotNull(root, "itemView");
         textView = (TextView)root.findViewById(R.id.tv_mxname);
         Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_mxname");
         // Each following row is a fixed Chinese label, a full-width space and the raw field
         // value; values are concatenated directly, so a null getter result shows as the text
         // null.
         textView.setText("明细名称　" + item.getModel());
         root = this.itemView;
         Intrinsics.checkExpressionValueIsNotNull(root, "itemView");
         textView = (TextView)root.findViewById(R.id.tv_sccj);
         Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_sccj");
         textView.setText("生产厂家　" + item.getManufacturer());
         root = this.itemView;
         Intrinsics.checkExpressionValueIsNotNull(root, "itemView");
         textView = (TextView)root.findViewById(R.id.tv_scdz);
         Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_scdz");
         textView.setText("生产地址　" + item.getOrigin());
         root = this.itemView;
         Intrinsics.checkExpressionValueIsNotNull(root, "itemView");
         textView = (TextView)root.findViewById(R.id.tv_sxrq);
         Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_sxrq");
         // Expiry date and shelf life share one row joined by a slash, so values X and Y show as
         // X/Y.
         textView.setText("失效日期/保质期　" + item.getExpiryDate() + '/' + item.getShelfLife());
         root = this.itemView;
         Intrinsics.checkExpressionValueIsNotNull(root, "itemView");
         textView = (TextView)root.findViewById(R.id.tv_bh);
         Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_bh");
         textView.setText("品种编号　" + item.getGoodsCode());
         root = this.itemView;
         Intrinsics.checkExpressionValueIsNotNull(root, "itemView");
         textView = (TextView)root.findViewById(R.id.tv_ph);
         Intrinsics.checkExpressionValueIsNotNull(textView, "itemView.tv_ph");
         textView.setText("批号　　　" + item.getBrand());
      }

      public DhViewHolder(View itemView) {
         super(itemView);
         Intrinsics.checkParameterIsNotNull(itemView, "itemView");
      }
   }
}
