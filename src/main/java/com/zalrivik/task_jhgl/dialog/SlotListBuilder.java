/*
 * Expands a goods group's LzDetails into one entry per slot from 1 to boxNum, fills gaps with
 * placeholder items, and flags which items were matched.
 */
package com.zalrivik.task_jhgl.dialog;

import java.util.ArrayList;

public class SlotListBuilder {
    /**
     * An item matches when getCode (the lzxh slot number) equals the slot number as text. For
     * example, boxNum 3 with items in slots "1" and "3" gives [item1, placeholder 2, item3]. Items
     * outside the range are left out, every item for the same slot is added, and a boxNum below 1
     * gives an empty list.
     */
    public static ArrayList<com.zalrivik.task_jhgl.bean.LzDetail> build(com.zalrivik.task_jhgl.bean.LzRecord noteGroup, int boxNum) {
        ArrayList<com.zalrivik.task_jhgl.bean.LzDetail> temp = new ArrayList<>();

        // 构建指定长度的补充数据，将不足的补上
        for (int i = 1; i < boxNum + 1; i++) {
            boolean isFind = false;   //是否找到的标志
            for (com.zalrivik.task_jhgl.bean.LzDetail d : noteGroup.getItems()) {
                if (d.getCode().equals("" + i)) {
                    // 找到该箱子的信息，直接添加到temp中
                    d.setSelected(true);
                    isFind = true;
                    temp.add(d);
                }
            }
            if (!isFind) {
                // 没找到,创建一些数据
                com.zalrivik.task_jhgl.bean.LzDetail d = new com.zalrivik.task_jhgl.bean.LzDetail(false, "" + i, "", "", "", "");
                d.setSelected(false);
                temp.add(d);
            }
        }
        return temp;
    }
}
