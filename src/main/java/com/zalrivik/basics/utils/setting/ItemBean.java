/*
 * A column title as returned by setting.TableColumnConfig; see
 * com.zalrivik.basics.utils.bean.ItemBean.
 */
package com.zalrivik.basics.utils.setting;

public class ItemBean extends com.zalrivik.basics.utils.bean.ItemBean {
    public ItemBean(String name) {
        super(name);
    }
}
