/*
 * Turns a ProductInfo into an ordered list of labelled SpmxItem rows and reads values back by
 * fixed index. Each getter depends on the order in toFieldList. Barcode is at index 1, packaging
 * at 5 and 6, storage mode at 7, approval number at 8, and length, width, height and weight at 9
 * to 12. Inserting, removing or reordering an add shifts these positions, so a getter would
 * silently return a different field.
 */
package com.zalrivik.task_jcxx.product;

import com.zalrivik.task_jcxx.model.ProductInfo;
import com.zalrivik.task_jcxx.model.SpmxItem;

import java.util.ArrayList;

public class ProductFields {

    public static ArrayList<SpmxItem> toFieldList(ProductInfo item) {
        ArrayList<SpmxItem> mlist = new ArrayList<>();
        // Insertion order fixes the indices; for example, 条码 is the second add, so it sits at
        // index 1.
        mlist.add(new SpmxItem("商品名称", item.getSpmch(), false, false));
        mlist.add(new SpmxItem("条码", item.getSptm(), true, false));
        mlist.add(new SpmxItem("厂家", item.getCj(), false, false));
        mlist.add(new SpmxItem("产地", item.getCd(), false, false));
        mlist.add(new SpmxItem("规格", item.getShpgg(), false, false));
        mlist.add(new SpmxItem("大包装", item.getJlgg(), true, true));
        mlist.add(new SpmxItem("中包装", item.getZbz(), true, true));
        mlist.add(new SpmxItem("存储方式", item.getCunchtj(), true, false));
        mlist.add(new SpmxItem("批准文号", item.getPizhwh(), true, false));
        mlist.add(new SpmxItem("长度", item.getLength(), true, true));
        mlist.add(new SpmxItem("宽度", item.getWidth(), true, true));
        mlist.add(new SpmxItem("高度", item.getHeight(), true, true));
        mlist.add(new SpmxItem("重量", item.getWeight(), true, true));

        return mlist;
    }

    /**
     * ArrayList.get throws IndexOutOfBoundsException if the list is shorter than the index, so
     * pass a list built by toFieldList.
     */
    public static String getBarcode(ArrayList<SpmxItem> fields) {
        return fields.get(1).getContent();
    }

    public static String getLargePackaging(ArrayList<SpmxItem> fields) {
        return fields.get(5).getContent();
    }

    public static String getMiddlePackaging(ArrayList<SpmxItem> fields) {
        return fields.get(6).getContent();
    }

    public static String getStorageMode(ArrayList<SpmxItem> fields) {
        return fields.get(7).getContent();
    }

    public static String getApprovalNumber(ArrayList<SpmxItem> fields) {
        return fields.get(8).getContent();
    }

    public static String getLength(ArrayList<SpmxItem> fields) {
        return fields.get(9).getContent();
    }

    public static String getWidth(ArrayList<SpmxItem> fields) {
        return fields.get(10).getContent();
    }

    public static String getHeight(ArrayList<SpmxItem> fields) {
        return fields.get(11).getContent();
    }

    /**
     * Index 12 is the last add, so this needs the full 13-element list.
     */
    public static String getWeight(ArrayList<SpmxItem> fields) {
        return fields.get(12).getContent();
    }
}
