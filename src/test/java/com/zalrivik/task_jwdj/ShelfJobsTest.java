/*
 * Tests the shelf maintenance and shelf docking screens against the stub server's jwdj_shelves
 * table. Maintenance looks up a shelf by scanned code, shows its details, saves edited counts and
 * group, and stops or starts it; docking moves an existing shelf onto a new code. Docking is run
 * both with the default handler and with the splite_sql pref on, and the shelf under its new code
 * is then looked up from maintenance.
 */
package com.zalrivik.task_jwdj;

import static apptest.Screens.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalrivik.router.activity.ActivitySaveStateListener;
import com.zalrivik.router.activity.ActivityStopListener;
import com.zalrivik.task_jwdj.ui.activity.ButtJointActivity;
import com.zalrivik.task_jwdj.ui.activity.JwMaintainActivity;

import io.github.prototypez.appjoint.AppJoint;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import apptest.AppTest;
import stubserver.Store;

/** J42 shelf maintenance and J43 shelf docking, from their navigators. */
public class ShelfJobsTest extends AppTest {
    @Before
    public void loggedIn() {
        // Each test starts with a logged-in user; commit writes the prefs before any screen reads
        // them.
        prefs().edit().putString("id", "1001").putString("dzyid", "D1001").putString("name", "张三").commit();
    }

    /**
     * Reads the shelf row back from the stub store, the source of truth for what each request
     * wrote.
     */
    private JsonObject shelf(String jwh) {
        return server.store().first("jwdj_shelves", "jwh", jwh);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Enters maintenance the way the tests expect the navigator to: the save-state listener
     * service starts it from a bare activity.
     */
    private static JwMaintainActivity maintain() {
        Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
        AppJoint.service(ActivitySaveStateListener.class).onActivity(menu);
        return opened(menu, JwMaintainActivity.class);
    }

    private static void lookUp(JwMaintainActivity screen, String jwh) {
        ((TextView) screen.findViewById(R.id.tv_jwwh_ckxx)).setText("");
        scan(screen.findViewById(R.id.edBhDjjs), jwh);
        await(() -> text(screen, R.id.tv_jwwh_ckxx).contains("架位号：" + jwh));
    }

    @Test
    public void maintenanceShowsAShelfSavesItsAttributesAndStopsIt() {
        JwMaintainActivity screen = maintain();
        lookUp(screen, "A01-01-01");
        assertTrue(text(screen, R.id.tv_jwwh_ckxx).contains("仓库名称：常温库(CK01)"));
        assertEquals("1组", text(screen, R.id.et_jw_fz));
        // The shown group and storable count come from the stored shelf row.
        assertEquals("4", text(screen, R.id.et_jw_kcnum));

        ((EditText) screen.findViewById(R.id.et_jw_kcnum)).setText("6");
        ((EditText) screen.findViewById(R.id.et_jw_ycnum)).setText("3");
        ((EditText) screen.findViewById(R.id.et_jw_fz)).setText("2组");
        screen.findViewById(R.id.btn_jw_gxhw).performClick();
        await(() -> toastText().contains("更新成功"));
        assertEquals("6", Store.text(shelf("A01-01-01"), "kecfpzs"));
        assertEquals("2组", Store.text(shelf("A01-01-01"), "fenzu"));

        // the buttons still aim at the shelf looked up last: stop it, then start it again
        screen.findViewById(R.id.btn_jw_tyhw).performClick();
        await(() -> toastText().contains("停用成功"));
        assertEquals("否", Store.text(shelf("A01-01-01"), "beactive"));
        lookUp(screen, "A01-01-01");
        assertTrue(text(screen, R.id.tv_jwwh_ckxx).contains("是否活动：否"));
        screen.findViewById(R.id.btn_jw_tyhw).performClick();
        await(() -> toastText().contains("启用成功"));
        assertEquals("是", Store.text(shelf("A01-01-01"), "beactive"));
    }

    @Test
    public void maintenanceRules() {
        JwMaintainActivity screen = maintain();
        screen.findViewById(R.id.btn_jw_gxhw).performClick();
        // With no shelf looked up, both buttons are refused at once, before any request.
        assertEquals("没有目标货位，更新货位失败", toastText());
        screen.findViewById(R.id.btn_jw_tyhw).performClick();
        assertEquals("没有目标货位，停用货位失败", toastText());

        scan(screen.findViewById(R.id.edBhDjjs), "Z99-99-99");
        await(() -> texts(screen).contains("没有架位信息"));

        // the server refuses more used places than the shelf has, and keeps the shelf as it was
        lookUp(screen, "B02-03-01");
        ((EditText) screen.findViewById(R.id.et_jw_ycnum)).setText("5");
        screen.findViewById(R.id.btn_jw_gxhw).performClick();
        await(() -> toastText().contains("已存放品种数不能大于可存放品种数"));
        assertEquals("1", Store.text(shelf("B02-03-01"), "yicfpzs"));
    }

    @Test
    public void dockingGivesTheOldShelfTheNewCode() {
        Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
        // Docking is entered through the stop-listener service.
        AppJoint.service(ActivityStopListener.class).onActivity(menu);
        ButtJointActivity screen = opened(menu, ButtJointActivity.class);
        ((EditText) screen.findViewById(R.id.ev_j_jwh)).setText("A01-01-02");
        ((EditText) screen.findViewById(R.id.ev_x_jwh)).setText("E05-01-01");
        screen.findViewById(R.id.btn_submit).performClick();
        await(() -> toastText().contains("提交成功"));
        // Both fields are cleared after success; the joined text is empty only if each is empty.
        assertEquals("", text(screen, R.id.ev_j_jwh) + text(screen, R.id.ev_x_jwh));
        // The row under the new code carries the old shelf's warehouse, CK01.
        assertEquals("CK01", Store.text(shelf("E05-01-01"), "ckbh"));

        // the new code is what shelf maintenance finds now
        JwMaintainActivity maintenance = maintain();
        lookUp(maintenance, "E05-01-01");
        assertEquals("是", text(maintenance, R.id.et_jwisjd));
    }

    @Test
    public void dockingRules() {
        ButtJointActivity screen = Robolectric.buildActivity(ButtJointActivity.class).setup().get();
        EditText oldCode = screen.findViewById(R.id.ev_j_jwh);
        EditText newCode = screen.findViewById(R.id.ev_x_jwh);
        // without 直接提交, Done on the new code sends nothing; with it, Done submits
        oldCode.setText("B02-03-02");
        // Scanning into the new code field while the box is unchecked leaves the text and sends
        // nothing.
        scan(newCode, "A01-01-01");
        assertEquals("A01-01-01", newCode.getText().toString());
        // Tapping the label beside the checkbox checks it, so Done on the new code now submits.
        screen.findViewById(R.id.tv_zjdl).performClick();
        assertTrue(((CheckBox) screen.findViewById(R.id.ck_zjtj)).isChecked());
        // an occupied new code is refused: only the new code is cleared for the next scan
        scan(newCode, "A01-01-01");
        await(() -> toastText().contains("新架位号已存在：A01-01-01"));
        assertEquals("", newCode.getText().toString());
        assertEquals("B02-03-02", oldCode.getText().toString());

        // the split handler (拆分过程版 on) takes the same request
        prefs().edit().putBoolean("splite_sql", true).commit();
        scan(newCode, "F01-01-01");
        await(() -> toastText().contains("提交成功"));
        assertEquals("阴凉库", Store.text(shelf("F01-01-01"), "ckname"));

        scan(oldCode, "B02-03-02");
        scan(newCode, "F02-01-01");
        // B02-03-02 was just moved to F01-01-01, so its old code no longer exists and a second
        // docking from it is refused.
        await(() -> toastText().contains("架位号不存在：B02-03-02"));
    }
}
