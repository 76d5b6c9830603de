/*
 * Checks four report screens that the main menu's report strip opens, and each test runs the same
 * way. It takes the menu screen from TrackingJobsTest.menu, calls one router interface's
 * onActivity with it, and uses follow to get the report the navigator started.
 * ActivitySwitchListener opens the shelf-use chart, ActivityTabListener the recent summary,
 * ActivityPostResumeListener the staff table and ActivityLogoutListener the single-day chart. The
 * columns and points helpers turn the hellocharts data into plain float lists, so the seeded
 * server totals can be compared directly. The class runs on a 4000 dp tall screen configuration.
 */
package com.zalrivik.task_cybb;

import static com.zalrivik.task_rwgz.TrackingJobsTest.follow;
import static com.zalrivik.task_rwgz.TrackingJobsTest.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.router.activity.ActivityLogoutListener;
import com.zalrivik.router.activity.ActivityPostResumeListener;
import com.zalrivik.router.activity.ActivitySwitchListener;
import com.zalrivik.router.activity.ActivityTabListener;
import com.zalrivik.task_cybb.ui.activity.RecentSummaryActivity;
import com.zalrivik.task_cybb.ui.activity.SelectActivity;
import com.zalrivik.task_cybb.ui.activity.ShelfUseActivity;
import com.zalrivik.task_cybb.ui.activity.SingleDayActivity;
import com.zalrivik.task_cybb.ui.activity.StaffActivity;

import io.github.prototypez.appjoint.AppJoint;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;

import apptest.AppTest;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.LineChartView;

/** J51-J54: the common reports of the main menu's report strip, from their navigators. */
@Config(qualifiers = "h4000dp")
public class CommonReportsTest extends AppTest {
    @Before
    public void loggedIn() {
        // Runs before every test, so each report screen finds operator 0101 stored as logged in.
        prefs().edit().putString("id", "0101").putString("dzyid", "1").putString("name", "王芳").commit();
    }

    /** The values of each column of a column chart, e.g. [[3.0, 2.0], [2.0, 1.0]]. */
    static List<List<Float>> columns(ColumnChartView chart) {
        // Builds one inner list per column, in chart order, holding that column's subcolumn values
        // in order. For the shelf chart, an area with 3 locations and 2 occupied gives [3.0, 2.0].
        List<List<Float>> all = new ArrayList<>();
        for (Column column : chart.getColumnChartData().getColumns()) {
            List<Float> values = new ArrayList<>();
            for (SubcolumnValue value : column.getValues()) {
                values.add(value.getValue());
            }
            all.add(values);
        }
        return all;
    }

    /**
     * Reads only the first line of the chart and returns each point's y in point order, so the
     * index follows the x slot (day or hour).
     */
    static List<Float> points(LineChartView chart) {
        List<Float> ys = new ArrayList<>();
        for (PointValue point : chart.getLineChartData().getLines().get(0).getValues()) {
            ys.add(point.getY());
        }
        return ys;
    }

    @Test
    public void shelfUseAsksForAWarehouseThenChartsItsAreas() {
        Activity menu = menu();
        AppJoint.service(ActivitySwitchListener.class).onActivity(menu);
        ShelfUseActivity report = follow(menu, ShelfUseActivity.class);
        // With no report warehouse chosen, the screen asks for one with a toast and shows a
        // placeholder instead of the chart.
        await(() -> toastText().equals("请先选择仓库"));
        assertTrue(texts(report).contains("选择仓库查看报表"));

        // The select menu item starts SelectActivity. Its request is peeked first, because peeking
        // leaves it queued and receiveResult below needs that same intent.
        shadowOf(report).clickMenuItem(R.id.item_select);
        await(() -> shadowOf(report).peekNextStartedActivity() != null);
        Intent pick = shadowOf(report).peekNextStartedActivity();
        SelectActivity select = follow(report, SelectActivity.class);
        assertTrue(texts(select).contains("选择仓库"));
        ((RecyclerView) select.findViewById(R.id.rv_select)).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("01", new UserPrefs().getReportCkid());
        assertEquals("一号库", new UserPrefs().getReportCkname());
        // Delivers the picker's result to the report, and the report then loads the chart for
        // warehouse 01.
        shadowOf(report).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        ColumnChartView chart = report.findViewById(R.id.ccv_shelfuse);
        // Two columns arriving means both areas of the chosen warehouse have loaded.
        await(() -> chart.getColumnChartData().getColumns().size() == 2);
        // A区: 3 locations, 2 occupied; B区: 2 locations, 1 occupied
        assertEquals(List.of(List.of(3f, 2f), List.of(2f, 1f)), columns(chart));
        assertEquals("A区", new String(chart.getColumnChartData().getAxisXBottom().getValues().get(0).getLabelAsChars()));
    }

    @Test
    public void recentSummaryShowsAWindowTabWithTheDailyTotals() {
        Activity menu = menu();
        AppJoint.service(ActivityTabListener.class).onActivity(menu);
        RecentSummaryActivity report = follow(menu, RecentSummaryActivity.class);
        // The window tabs appear once the data has loaded, with 近15天 next to 近7天.
        await(() -> texts(report).contains("近15天"));
        assertTrue(texts(report).contains("近7天"));
        LineChartView inbound = report.findViewById(R.id.lcv_rk);
        LineChartView checked = report.findViewById(R.id.lcv_fh);
        // Waits until the inbound line holds today's 85 before reading any index.
        await(() -> points(inbound).contains(85f));
        // the 7-day window: labels six days ago .. today; 复核 55 yesterday and 18 today
        assertEquals(85f, points(inbound).get(6), 0);
        assertEquals(55f, points(checked).get(5), 0);
        assertEquals(18f, points(checked).get(6), 0);
    }

    @Test
    public void staffSummaryTabulatesTodaysWorkPerEmployee() {
        Activity menu = menu();
        AppJoint.service(ActivityPostResumeListener.class).onActivity(menu);
        StaffActivity report = follow(menu, StaffActivity.class);
        // The 赵磊 row appearing means the table has been filled.
        await(() -> texts(report).contains("赵磊"));
        List<String> shown = texts(report);
        // The header labels, the logged-in operator's name and their totals all appear as cell
        // texts.
        assertTrue(shown.containsAll(List.of("员工", "入库", "拣货", "复核", "补货", "王芳", "85", "18")));
        assertTrue("李强 worked yesterday only", !shown.contains("李强"));
    }

    @Test
    public void singleDayChartsYesterdaysWorkAndDrawsTheHoursOfAType() {
        Activity menu = menu();
        AppJoint.service(ActivityLogoutListener.class).onActivity(menu);
        SingleDayActivity report = follow(menu, SingleDayActivity.class);
        ColumnChartView perStaff = report.findViewById(R.id.ccv_singleday);
        // One column per employee who worked yesterday, so two columns.
        await(() -> perStaff.getColumnChartData().getColumns().size() == 2);
        // 王芳 and 李强, each with 入库 拣货 复核 补货 totals
        assertEquals(List.of(List.of(0f, 12f, 55f, 0f), List.of(0f, 48f, 0f, 16f)), columns(perStaff));
        assertTrue(texts(report).containsAll(List.of("入库", "拣货", "复核", "补货")));

        // Position 2 is 复核, the third of the buttons 入库 拣货 复核 补货. Idling the main looper for a
        // second lets the posted redraw of the hourly chart run.
        RecyclerView buttons = report.findViewById(R.id.rv_line_button);
        buttons.findViewHolderForAdapterPosition(2).itemView.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        LineChartView hours = report.findViewById(R.id.lcv_singleday);
        // 复核: 35 at 09:15 and 20 at 09:50 fall in the 9 o'clock slot
        assertEquals(55f, points(hours).get(9), 0);
        assertEquals(0f, points(hours).get(14), 0);
    }
}
