/*
 * Holds the fixed home-screen menu data in a singleton: fragment and tab lists, title arrays and
 * parallel icon arrays. getZdyMenuItems is the only method with logic; it turns the menu titles
 * allowed by PermissionHelper's report-power string into FunctionEntity items, each with the icon
 * at the same index. The arrays are built once in the static block and the same instances are
 * returned on every call, so a caller that writes into one changes it for all later callers.
 */
package com.zalrivik.user.helper;

import android.support.v4.app.Fragment;

import com.zalrivik.ui.table.v1.tab.TabItem;
import com.zalrivik.user.R;
import com.zalrivik.user.model.FunctionEntity;
import com.zalrivik.user.model.TableItem;
import com.zalrivik.user.ui.fragment.FunctionFragment;
import com.zalrivik.user.ui.fragment.SummaryFragment;

import java.util.ArrayList;
import java.util.List;

import kotlin.text.StringsKt;

public final class MenuConfig {
    public static final MenuConfig INSTANCE;
    private static final int[] homeIcons;
    public static final String[] menuTitles;
    public static final int[] moduleIcons;
    public static final int[] mainIcons;
    public static final String[] moduleTitles;

    /**
     * Returns new FunctionFragment and SummaryFragment instances on each call, in that order.
     */
    public final List<Fragment> getFragments() {
        ArrayList<Fragment> list = new ArrayList<>();
        list.add(new FunctionFragment());
        list.add(new SummaryFragment());
        return list;
    }

    public final int[] getMainIcons() {
        return mainIcons;
    }

    /**
     * Supplies two fresh TableItem tabs typed as TabItem.
     */
    public final List<TabItem> getTableItems() {
        ArrayList<TabItem> list = new ArrayList<>();
        list.add(new TableItem());
        list.add(new TableItem());
        return list;
    }

    public final String[] getMenuTitles() {
        return menuTitles;
    }

    public final ArrayList<FunctionEntity> getZdyMenuItems() {
        ArrayList<FunctionEntity> items = new ArrayList<>();
        String reportPower = (new UserPrefs()).getReportPower();
        int i = 0;

        // only titles contained in the permission string are shown
        for (int count = menuTitles.length; i < count; ++i) {
            // The match ignores case and tests whether each title occurs anywhere in the string.
            // If the string contains the first and fifth titles, two items come back, carrying
            // homeIcons[0] and homeIcons[4].
            if (StringsKt.contains(reportPower, menuTitles[i], true)) {
                FunctionEntity entity = new FunctionEntity();
                entity.setDrawable(homeIcons[i]);
                entity.setName(menuTitles[i]);
                items.add(entity);
            }
        }

        return items;
    }

    public final String[] getModuleTitles() {
        return moduleTitles;
    }

    public final int[] getModuleIcons() {
        return moduleIcons;
    }

    private MenuConfig() {
    }

    static {
        INSTANCE = new MenuConfig();
        // homeIcons and menuTitles are read by the same index, so their entries must stay aligned
        // in order and count.
        homeIcons = new int[]{R.mipmap.ic_main_hwzy, R.mipmap.ic_jqhz, R.mipmap.ic_main_yghz, R.mipmap.ic_main_drhz, R.drawable.ic_main_zdybb};
        menuTitles = new String[]{"货位占用", "近期汇总", "员工汇总", "单日汇总", "自定义"};
        moduleTitles = new String[]{"出库管理", "入库管理", "仓库管理", "拣货管理", "AGV", "基础信息"};
        moduleIcons = new int[]{R.mipmap.ic_main_chkgl, R.mipmap.ic_main_rkgl, R.mipmap.ic_main_ckgl, R.mipmap.ic_main_jianhuo, R.mipmap.ic_main_agv, R.mipmap.ic_main_jcxx, R.mipmap.ic_main_yewu};
        mainIcons = new int[]{R.mipmap.main_chuku, R.mipmap.main_rkgl, R.mipmap.main_guanli, R.mipmap.main_jianhuo, R.mipmap.main_agv, R.mipmap.main_jcxx, R.mipmap.main_yewu};
    }
}
