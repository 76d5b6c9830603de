/*
 * Builds the header row for the stocking table from a column order kept in UserPrefs. When the
 * saved order is empty, a fixed default list of titles is built, serialized with TableColumnConfig
 * and saved. Later calls parse the saved string back into ItemBean names and keep their order.
 * Both overloads return a list with exactly one LockItem, which wraps the list of title LockItems.
 */
package com.zalrivik.task_zxpd.popup;

import kotlin.jvm.internal.Intrinsics;

import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.basics.utils.setting.ItemBean;
import com.zalrivik.basics.utils.setting.TableColumnConfig;
import com.zalrivik.ui.locktableview.LockItem;

import java.util.ArrayList;
import java.util.List;

public final class TableColumns {

    /**
     * When needAcQty is true, the "账面数量" column is left out of the returned list. For example, the
     * default then has 11 titles instead of 12, and "商品名称" is followed directly by "实盘数量". A
     * default order saved here still holds all 12 titles.
     */
    public final ArrayList<LockItem> getColumns(boolean needAcQty) {
        String sort = new UserPrefs().getZxpdSort();
        ArrayList<LockItem> mTableDatas = new ArrayList<>();
        if (sort.length() == 0) {
            ArrayList<LockItem> titles = new ArrayList<>();
            titles.add(new LockItem("架位号"));
            titles.add(new LockItem("批号"));
            titles.add(new LockItem("商品名称"));
            if(!needAcQty){
                titles.add(new LockItem("账面数量"));
            }
            titles.add(new LockItem("实盘数量"));
            titles.add(new LockItem("生产厂家"));
            titles.add(new LockItem("单位"));
            titles.add(new LockItem("大包装"));
            titles.add(new LockItem("批准文号"));
            titles.add(new LockItem("货位"));
            titles.add(new LockItem("批次"));
            titles.add(new LockItem("整货件数"));
            mTableDatas.add(new LockItem(titles));

            // The order saved here always holds all 12 titles, so "账面数量" is only left out of the
            // list returned here and later calls of either overload still find that column.
            String paramListToLockChar = new TableColumnConfig().getListToLockChar(needAcQty ? getColumns() : mTableDatas);
            Intrinsics.checkExpressionValueIsNotNull(paramListToLockChar, "SettingNum().getListToLockChar(mTableDatas)");
            new UserPrefs().setZxpdSort(paramListToLockChar);
        } else {
            ArrayList<LockItem> titles = new ArrayList<>();
            List<ItemBean> splitStr = new TableColumnConfig().getLockCharToList(sort);
            for (ItemBean bean : splitStr) {
                String key = bean.getName();
                // This branch is empty on purpose: a saved "账面数量" entry is skipped while needAcQty
                // is true. Every other name keeps its saved position.
                if(needAcQty && "账面数量".equals(key)){
                }else {
                    titles.add(new LockItem(key));
                }
            }
            mTableDatas.add(new LockItem(titles));
        }
        return mTableDatas;
    }

    /**
     * Same flow without filtering. The default list always holds all 12 titles, and a saved order
     * is returned name for name.
     */
    public final ArrayList<LockItem> getColumns() {
        String sort = new UserPrefs().getZxpdSort();
        ArrayList<LockItem> mTableDatas = new ArrayList<>();
        if (sort.length() == 0) {
            ArrayList<LockItem> titles = new ArrayList<>();
            titles.add(new LockItem("架位号"));
            titles.add(new LockItem("批号"));
            titles.add(new LockItem("商品名称"));
            titles.add(new LockItem("账面数量"));
            titles.add(new LockItem("实盘数量"));
            titles.add(new LockItem("生产厂家"));
            titles.add(new LockItem("单位"));
            titles.add(new LockItem("大包装"));
            titles.add(new LockItem("批准文号"));
            titles.add(new LockItem("货位"));
            titles.add(new LockItem("批次"));
            titles.add(new LockItem("整货件数"));
            mTableDatas.add(new LockItem(titles));

            String paramListToLockChar = new TableColumnConfig().getListToLockChar(mTableDatas);
            Intrinsics.checkExpressionValueIsNotNull(paramListToLockChar, "SettingNum().getListToLockChar(mTableDatas)");
            new UserPrefs().setZxpdSort(paramListToLockChar);
        } else {
            ArrayList<LockItem> titles = new ArrayList<>();
            List<ItemBean> splitStr = new TableColumnConfig().getLockCharToList(sort);
            for (ItemBean bean : splitStr) {
                Intrinsics.checkExpressionValueIsNotNull(bean, "bean");
                String key = bean.getName();
                titles.add(new LockItem(key));
            }
            mTableDatas.add(new LockItem(titles));
        }

        return mTableDatas;
    }
}
