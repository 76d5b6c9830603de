/*
 * Logs in as user 1001 and taps every function tile in each category's function and tracking lists
 * and in the main screen's bottom strip, recording by tile name the class of the activity each tap
 * started. The expected map names each screen by its short class name or by a package-qualified
 * name; the comparison map takes the real class name wherever it ends with the expected one, so
 * the final assertEquals shows only tiles that opened another screen, opened nothing, or were not
 * found on either side.
 */
package com.zalrivik.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

import apptest.AppTest;

/** Every function of the menu opens its job's first screen: FunctionLauncher -> ApiRegistry -> the module's navigator. */
public class MenuLaunchTest extends AppTest {
    /**
     * Prefix for screens under the AGV module's activity package, joined below with the rest of
     * the qualified name, e.g. AGV + "rk.v3.JqrsjSjWorkBenchActivity".
     */
    private static final String AGV = "com.zalrivik.task_agv.ui.activity.";

    /**
     * Keyed by tile name; several functions share a first screen, so values repeat.
     */
    private static Map<String, String> firstScreens() {
        Map<String, String> screens = new LinkedHashMap<>();
        String[][] pairs = {
                {"出库复核", "FuheMainActivity"}, {"外复扫码", "ExternalReviewActivity"}, {"二次拼箱", "SpellboxActivity"},
                {"查询复核台", "CheckDeskActivity"}, {"运输管理", "YsglMainActivity"}, {"单据更新", "SearchDjActivity"},
                {"订单管理", "OrderManagerMainActivity"}, {"出库跟踪", "ProcessViewActivity"}, {"复核跟踪", "OrderTracingActivity"},
                {"入库上架", "RksjMainActivity"}, {"收货作业", "AcceptanceCheckActivity"}, {"验收作业", "AcceptanceCheckActivity"},
                {"日常养护", "AcceptanceCheckActivity"}, {"上架跟踪", "OrderTracingActivity"}, {"收货跟踪", "OrderTracingActivity"},
                {"验收跟踪", "OrderTracingActivity"}, {"养护跟踪", "OrderTracingActivity"}, {"补货上架", "ReplenishmentActivity"},
                {"货位管理", "HwglMainActivity"}, {"货位维护", "JwMaintainActivity"}, {"商品移库", "SpywMainActivity"},
                {"锁定管理", "StopSaleMangerActivity"}, {"停售管理", "StopSaleMangerActivity"}, {"架位对接", "ButtJointActivity"},
                {"在线盘点", "StockingActivity"}, {"流程盘点", "FlowCheckActivity"}, {"移位跟踪", "ShiftTrackingActivity"},
                {"补货跟踪", "ReplenishmentTrackingActivity"}, {"新多单拣货", "ShzLzActivity"}, {"多单拣货", "ShzLzActivity"},
                {"单单拣货", "com.zalrivik.task_dandan.ui.activity.MainActivity"}, {"电子标签", "ScrollingActivity"},
                {"未拣货任务", "NoStartTaskActivity"}, {"历史任务", "GetHistoryTaskActivity"}, {"自动入仓", "AutomaticWarehouseActivity"},
                {"自动出仓", "AutomaticOutgoingActivity"}, {"机器人入库", AGV + "rk.v3.JqrsjSjWorkBenchActivity"},
                {"机器人上架", AGV + "rk.v3.JqrsjSjWorkBenchActivity"}, {"机器人拣货", "JqrCkActivity"},
                {"AGV入库上架", "CgSjWorkBenchActivity"}, {"AGV入库上架2", AGV + "cgsj.v2.BhSjWorkBenchActivity"},
                {"AGV补货上架", AGV + "bhsj.BhSjWorkBenchActivity"}, {"AGV补货上架2", AGV + "bhsj.BhSjWorkBenchActivity"},
                {"整件拣货", "ZjjhWorkBenchActivity"}, {"整货上架", AGV + "rk.RobotRkActivity"}, {"整货入库", AGV + "rk.v2.ZhjjhActivity"},
                {"释放货架", "SfHjActivity"}, {"AGV管理", AGV + "agv_helper.WorkBenchActivity"}, {"作业跟踪", "JobTrackingActivity"},
                {"商品维护", "RjwhActivity"}, {"周转箱入库", "ZhouZhuanXRkActivity"}, {"周转箱出库", "ZhouZhuanXCkActivity"},
                {"货位占用", "ShelfUseActivity"}, {"近期汇总", "RecentSummaryActivity"}, {"员工汇总", "StaffActivity"},
                {"单日汇总", "SingleDayActivity"}, {"自定义", "ZdyReportMenuActivity"}};
        for (String[] pair : pairs) {
            screens.put(pair[0], pair[1]);
        }
        return screens;
    }

    private static RecyclerView list(Activity screen, int id) {
        RecyclerView list = screen.findViewById(id);
        // Also waits for laid-out children, because the tiles are looked up as views, not through
        // the adapter.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        return list;
    }

    private static void check(Map<String, String> expected, Map<String, String> opened, Activity from, RecyclerView tiles) {
        for (int i = 0; i < tiles.getAdapter().getItemCount(); i++) {
            // Scrolling first makes sure the tile at i has a view for findViewByPosition.
            tiles.scrollToPosition(i);
            await(() -> true);
            android.view.View tile = tiles.getLayoutManager().findViewByPosition(i);
            String name = ((TextView) tile.findViewById(R.id.tv_content)).getText().toString();
            tile.performClick();
            Intent next = shadowOf(from).getNextStartedActivity();
            // A tile that starts nothing is recorded as "nothing"; a name seen twice keeps the
            // last result.
            opened.put(name, next == null ? "nothing" : next.getComponent().getClassName());
        }
    }

    @Test
    public void everyFunctionOpensItsFirstScreen() {
        Map<String, String> expected = firstScreens();
        // TreeMap on both sides so the failure message lists the tiles sorted.
        Map<String, String> opened = new TreeMap<>();
        Activity main = login("1001", "abc123");
        RecyclerView categories = list(main, R.id.rv_main_function);
        for (int c = 0; c < categories.getAdapter().getItemCount(); c++) {
            categories.findViewHolderForAdapterPosition(c).itemView.performClick();
            Activity functions = next(main);
            check(expected, opened, functions, list(functions, R.id.rvFunctionGn));
            RecyclerView tracking = functions.findViewById(R.id.rvFunctionGz);
            // Empty tracking lists are skipped, because list() would wait for rows that never
            // come.
            if (tracking.getAdapter().getItemCount() > 0) {
                check(expected, opened, functions, list(functions, R.id.rvFunctionGz));
            }
        }
        // The bottom strip belongs to the main screen, so its starts are read from main.
        check(expected, opened, main, list(main, R.id.rv_bottom));
        Map<String, String> wanted = new TreeMap<>();
        for (Map.Entry<String, String> entry : expected.entrySet()) {
            String actual = opened.get(entry.getKey());
            // E.g. expected "StockingActivity" and opened
            // "com.zalrivik.task_zxpd.ui.activity.StockingActivity": the second ends with
            // ".StockingActivity", so the full name is taken and the entry matches; otherwise the
            // expected short name stays and the assertion shows the difference.
            wanted.put(entry.getKey(), actual != null && (actual.equals(entry.getValue()) || actual.endsWith("." + entry.getValue()))
                    ? actual : entry.getValue());
        }
        assertEquals(wanted, opened);
    }
}
