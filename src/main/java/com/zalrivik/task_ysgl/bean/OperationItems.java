/*
 * Supplies the fixed menu of operation entries, each a label and an icon resource, through one
 * shared instance.
 */
package com.zalrivik.task_ysgl.bean;

import com.zalrivik.task_ysgl.R;

import java.util.ArrayList;

public final class OperationItems {
   public static final OperationItems instance = new OperationItems();
   private OperationItems() {
   }

   public final ArrayList<OperationItem> getItems() {
      // A fresh list is built on each call, so a caller can change it without affecting later
      // calls.
      ArrayList<OperationItem> list = new ArrayList<>();
      list.add(new OperationItem("打包自提", R.mipmap.ic_ysgl_dbzt));
      list.add(new OperationItem("打包拖车", R.mipmap.ic_ysgl_dbtc));
      list.add(new OperationItem("发货上传", R.mipmap.ic_ysgl_fhsc));
      list.add(new OperationItem("快递称重", R.mipmap.ic_ysgl_kdcz));
      list.add(new OperationItem("装车确认", R.mipmap.ic_ysgl_zcqr));
      list.add(new OperationItem("理货员考核", R.mipmap.ic_ysgl_lhykh));
      list.add(new OperationItem("快递面单", R.mipmap.ic_ysgl_lhykh));
      return list;
   }
}
