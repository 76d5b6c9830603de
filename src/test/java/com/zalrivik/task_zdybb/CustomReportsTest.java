/*
 * Drives the custom reports in Robolectric from the menu activity onward: each screen is built
 * with follow() from the intent the previous screen started, and await() holds the test until the
 * server's answer has reached the views. The control form builds its inputs inside ll_controls
 * from the report's definition, and pressing search hands the chosen values to ZdyReportActivity
 * as a serialized HashMap. The third test checks the refusals for an unknown report id, for SQL
 * that belongs to no definition and for an empty id. The h4000dp qualifier gives a tall screen, so
 * the lists lay out many rows at once.
 */
package com.zalrivik.task_zdybb;

import static com.zalrivik.task_rwgz.TrackingJobsTest.follow;
import static com.zalrivik.task_rwgz.TrackingJobsTest.menu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.alrabex.david.form.core.SmartTable;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.router.activity.ActivityExitListener;
import com.zalrivik.task_zdybb.model.OptionItem;
import com.zalrivik.task_zdybb.presenter.ReportPresenter;
import com.zalrivik.task_zdybb.ui.activity.ZdyReportActivity;
import com.zalrivik.task_zdybb.ui.activity.ZdyReportControlActivity;
import com.zalrivik.task_zdybb.ui.activity.ZdyReportMenuActivity;

import io.github.prototypez.appjoint.AppJoint;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;

import apptest.AppTest;

/** J55: custom reports, from the report strip's menu (J11 opens one from a tile placed in a category). */
@Config(qualifiers = "h4000dp")
public class CustomReportsTest extends AppTest {
    @Before
    public void loggedIn() {
        // Seeds the prefs the login would store before each test.
        prefs().edit().putString("id", "0101").putString("dzyid", "1").putString("name", "王芳").commit();
    }

    /**
     * The form adds one child here per control; the tests check for null before reading it,
     * because the rows arrive only after the server answers.
     */
    private static LinearLayout controls(Activity report) {
        return report.findViewById(R.id.ll_controls);
    }

    @Test
    public void stockReportFromTheMenuFillsItsWarehouseChoiceAndShowsTheMatchingStock() {
        // A plain activity stands in for the main menu; the exit listener is what starts the
        // report menu from it.
        Activity menu = menu();
        AppJoint.service(ActivityExitListener.class).onActivity(menu);
        ZdyReportMenuActivity menus = follow(menu, ZdyReportMenuActivity.class);
        // Waits for the server's report list before tapping, since position 0 only exists once the
        // adapter has rows.
        await(() -> texts(menus).contains("客户出库汇总"));
        ((RecyclerView) menus.findViewById(R.id.rv_zdybb_main)).findViewHolderForAdapterPosition(0).itemView.performClick();

        ZdyReportControlActivity form = follow(menus, ZdyReportControlActivity.class);
        // The first report in the menu is the stock report, whose id KC01 reaches the form as the
        // menuid extra.
        assertEquals("KC01", form.getIntent().getStringExtra("menuid"));
        await(() -> controls(form) != null && controls(form).getChildCount() > 0);
        // the warehouse choice holds the options the control's own SQL gave, its default selected
        Spinner warehouse = (Spinner) ((ViewGroup) controls(form).getChildAt(0)).getChildAt(1);
        assertEquals(2, warehouse.getCount());
        // The option's key is the text the spinner shows.
        assertEquals("二号库", ((OptionItem) warehouse.getSelectedItem()).getKey());
        ((EditText) controls(form).getChildAt(2)).setText("胰岛素");
        form.findViewById(R.id.btn_zdy_search).performClick();

        ZdyReportActivity result = follow(form, ZdyReportActivity.class);
        // The selected warehouse reaches the query as ckid "02", not as the text the spinner
        // shows.
        assertEquals("02", ((HashMap<?, ?>) result.getIntent().getSerializableExtra("map")).get("ckid"));
        // table mode first (the default), then the list
        await(() -> ((SmartTable) result.findViewById(R.id.st_zdv)).getTableData() != null);
        // Switching also writes the display mode to UserPrefs, so false from isZdybbListTable
        // means list mode.
        shadowOf(result).clickMenuItem(R.id.item_switch);
        assertFalse("list mode is kept for the next report", new UserPrefs().isZdybbListTable());
        await(() -> texts(result).contains("胰岛素注射液"));
        List<String> shown = texts(result);
        // List mode shows each column name beside its value, so headers and values both appear
        // among the texts.
        assertTrue(shown.containsAll(List.of("商品编号", "SP1009", "数量", "36")));
        assertFalse("another warehouse's and other goods' stock stay out", shown.contains("人血白蛋白") || shown.contains("阿莫西林胶囊"));
    }

    @Test
    public void customerReportTotalsUpToTheChosenDate() {
        // Starts this test in list mode: false is the value the first test shows after switching.
        prefs().edit().putBoolean("zdybb_list_table", false).commit();
        Activity menu = menu();
        AppJoint.service(ActivityExitListener.class).onActivity(menu);
        ZdyReportMenuActivity menus = follow(menu, ZdyReportMenuActivity.class);
        await(() -> texts(menus).contains("客户出库汇总"));
        ((RecyclerView) menus.findViewById(R.id.rv_zdybb_main)).findViewHolderForAdapterPosition(1).itemView.performClick();
        ZdyReportControlActivity form = follow(menus, ZdyReportControlActivity.class);
        await(() -> controls(form) != null && controls(form).getChildCount() > 0);
        // The tab gets its title from the report when its definition gives none.
        assertTrue("an untitled tab takes the report's name", texts(form).contains("客户出库汇总"));
        form.findViewById(R.id.btn_zdy_search).performClick();

        ZdyReportActivity result = follow(form, ZdyReportActivity.class);
        await(() -> texts(result).contains("仁和大药房"));
        // up to yesterday: 仁和大药房 2 orders (1250.50 + 410.25), 康泰医药 1; today's 益丰药店 order is not counted
        assertTrue(texts(result).containsAll(List.of("康泰医药", "2", "1660.75", "860.00")));
        // Today's order is left out, so that customer does not appear at all.
        assertFalse(texts(result).contains("益丰药店"));
    }

    @Test
    public void serverRunsOnlyTheSqlOfItsOwnDefinitionsAndRefusesUnknownReports() {
        // No report has this id, so the form gets an error from the server instead of controls.
        Intent unknown = new Intent(app(), ZdyReportControlActivity.class).putExtra("menuid", "KC99").putExtra("menuname", "x");
        ZdyReportControlActivity form = Robolectric.buildActivity(ZdyReportControlActivity.class, unknown).setup().get();
        await(() -> toastText().equals("报表KC99不存在"));

        // A presenter attached to the form by hand sends SQL the menu never would; the server
        // answers with a refusal toast rather than running it.
        ReportPresenter presenter = new ReportPresenter();
        presenter.attachView(form);
        presenter.execSql("DELETE FROM kc");
        await(() -> toastText().equals("不是报表定义中的查询"));

        // With an empty id the form shows its message in its own views, so no await is needed.
        Intent empty = new Intent(app(), ZdyReportControlActivity.class).putExtra("menuid", "").putExtra("menuname", "x");
        ZdyReportControlActivity noId = Robolectric.buildActivity(ZdyReportControlActivity.class, empty).setup().get();
        assertTrue(texts(noId).contains("报表ID为空，不能正确读取报表"));
    }
}
