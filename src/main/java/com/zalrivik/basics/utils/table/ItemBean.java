/*
 * A column title as returned by TableColumnConfig; see com.zalrivik.basics.utils.bean.ItemBean.
 * Being that bean, it can be shown by adapters that take bean.ItemBean lists.
 */
package com.zalrivik.basics.utils.table;

public class ItemBean extends com.zalrivik.basics.utils.bean.ItemBean {
    public ItemBean(String name) {
        super(name);
    }
}
