/*
 * Reads and writes the order of a table's columns, as kept in the UserPrefs "...Sort" strings.
 * The stored text is the column titles in display order, joined by commas, e.g.
 * "名称,件,批号,完成时间"; an empty string means no order has been saved yet. A column's position is
 * the index of its title in that list, so a data row's cells are placed and read at
 * getColumnIndex(order, title). getListToLockChar makes the text from a table's header row,
 * getListToChar from an edited ItemBean list, and getItemBeans/getCharToList give the titles back
 * as ItemBeans in order; all of them share one format, so any of them reads what the others wrote.
 * column.TableColumnConfig and setting.TableColumnConfig are this class under other names.
 */
package com.zalrivik.basics.utils.table;

import android.text.TextUtils;

import com.zalrivik.ui.locktableview.LockItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TableColumnConfig {
    private static final String SEPARATOR = ",";

    /**
     * Index of the column titled name under the order sortChar, or -1 when the order lacks it.
     */
    public int getColumnIndex(String sortChar, String name) {
        return titles(sortChar).indexOf(name);
    }

    public int columnKey(String sortChar, String name) {
        return getColumnIndex(sortChar, name);
    }

    public int getPosition(String sortChar, String name) {
        return getColumnIndex(sortChar, name);
    }

    /**
     * The saved titles in order, one ItemBean each; empty for an empty order.
     */
    public List<ItemBean> getItemBeans(String sortChar) {
        List<ItemBean> beans = new ArrayList<>();
        for (String title : titles(sortChar)) {
            beans.add(new ItemBean(title));
        }
        return beans;
    }

    public List<ItemBean> getCharToList(String sortChar) {
        return getItemBeans(sortChar);
    }

    /**
     * Order text for a list of column beans, in list order.
     */
    public String getListToChar(List<? extends com.zalrivik.basics.utils.bean.ItemBean> list) {
        List<String> names = new ArrayList<>();
        for (com.zalrivik.basics.utils.bean.ItemBean bean : list) {
            names.add(bean.getName());
        }
        return TextUtils.join(SEPARATOR, names);
    }

    /**
     * Order text for a table whose first row is the header: the names of that row's cells, in
     * order.
     */
    public String getListToLockChar(List<LockItem> rows) {
        List<String> names = new ArrayList<>();
        for (LockItem cell : rows.get(0).getLockEntity()) {
            names.add(cell.getName());
        }
        return TextUtils.join(SEPARATOR, names);
    }

    private static List<String> titles(String sortChar) {
        if (sortChar.isEmpty()) {
            return new ArrayList<>();
        }
        return Arrays.asList(sortChar.split(SEPARATOR, -1));
    }
}
