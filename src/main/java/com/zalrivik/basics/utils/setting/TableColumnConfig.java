/*
 * The column-order helper under the name the stocking screens use; see
 * com.zalrivik.basics.utils.table.TableColumnConfig for the stored format. getLockCharToList
 * reads an order back as this package's ItemBeans.
 */
package com.zalrivik.basics.utils.setting;

import java.util.ArrayList;
import java.util.List;

public class TableColumnConfig extends com.zalrivik.basics.utils.table.TableColumnConfig {

    public List<ItemBean> getLockCharToList(String sortChar) {
        List<ItemBean> beans = new ArrayList<>();
        for (com.zalrivik.basics.utils.table.ItemBean bean : getItemBeans(sortChar)) {
            beans.add(new ItemBean(bean.getName()));
        }
        return beans;
    }
}
