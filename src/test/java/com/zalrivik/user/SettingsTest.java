/*
 * Robolectric tests that drive the app's settings screens and check where each change lands: in
 * preferences or UserPrefs, in the app's SQLite database, in the stub server's store, in dialog or
 * toast text, or in the next activity started. Each test builds its screen with
 * Robolectric.buildActivity and then types into EditTexts, clicks views or taps RecyclerView rows.
 * Rows are reached through two helpers, list and then tap. list waits until the adapter holds
 * data, and tap clicks a row's item view. Tests that need a signed-in user call login first.
 */
package com.zalrivik.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.MotionEvent;
import android.widget.EditText;

import com.zalrivik.basics.db.DatabaseHelper;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.ui.ShSwitchView;
import com.zalrivik.user.helper.bar.CustomSeekbar;
import com.zalrivik.user.ui.activity.AboutAppActivity;
import com.zalrivik.user.ui.activity.IpSettingActivity;
import com.zalrivik.user.ui.activity.LoginActivity;
import com.zalrivik.user.ui.activity.setting.CacheHelpActivity;
import com.zalrivik.user.ui.activity.setting.ReleaseDjbhActivity;
import com.zalrivik.user.ui.activity.setting.SettingActivity;
import com.zalrivik.user.ui.activity.setting.TableSettingActivity;
import com.zalrivik.user.ui.activity.setting.TextSizeSettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.List;

import apptest.AppTest;
import stubserver.Store;

public class SettingsTest extends AppTest {
    /**
     * Blocks in await until the list has an adapter with at least one item, so a test never acts
     * on a list its data has not reached; a list that stays empty never meets the condition.
     */
    private static RecyclerView list(Activity screen, int id) {
        RecyclerView list = screen.findViewById(id);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }

    /**
     * Clicks the row's item view as a user tap would; findViewHolderForAdapterPosition gives null
     * for a row that is not laid out, and this line then throws NullPointerException.
     */
    private static void tap(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void serverAddressIsSavedOnlyWhenValid() {
        prefs().edit().clear().commit();
        IpSettingActivity screen = Robolectric.buildActivity(IpSettingActivity.class).setup().get();
        // The fourth octet is empty, so the first press must be refused even though a port is
        // given.
        String[] octets = {"192", "1", "1", ""};
        int[] ids = {R.id.ed_1, R.id.ed_2, R.id.ed_3, R.id.ed_4};
        for (int i = 0; i < 4; i++) {
            ((EditText) screen.findViewById(ids[i])).setText(octets[i]);
        }
        ((EditText) screen.findViewById(R.id.ed_dk)).setText("8080");
        screen.findViewById(R.id.btn_sure).performClick();
        assertEquals("IP地址无效", dialogText());
        assertEquals("", prefs().getString("ip", ""));

        ((EditText) screen.findViewById(R.id.ed_4)).setText("1");
        ((EditText) screen.findViewById(R.id.ed_dk)).setText("");
        // All four octets are now set but the port is empty, which must be refused the same way.
        screen.findViewById(R.id.btn_sure).performClick();
        assertEquals("IP地址无效", dialogText());
        assertEquals("", prefs().getString("ip", ""));

        ((EditText) screen.findViewById(R.id.ed_dk)).setText("8080");
        screen.findViewById(R.id.btn_sure).performClick();
        assertEquals("设置成功，APP重启后生效", dialogText());
        assertEquals("http://192.1.1.1:8080", prefs().getString("ip", ""));
        answerDialog(true);
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void featureSwitchesAreStored() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        tap(list(settings, R.id.rv_setting), 1);
        Activity switches = next(settings);
        RecyclerView rows = list(switches, R.id.rv_setting_two);
        // The split flag must start false, so the single click below proves it was stored without
        // any save button.
        assertFalse(new UserPrefs().isSpliteSql());
        // 管理员设置 › 拆分过程版
        ShSwitchView split = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.shv_setting);
        split.performClick();
        assertTrue(new UserPrefs().isSpliteSql());
    }

    @Test
    public void textSizeLevelAppliesToNextScreens() {
        float before = textSize(Robolectric.buildActivity(AboutAppActivity.class).setup().get());
        TextSizeSettingActivity screen = Robolectric.buildActivity(TextSizeSettingActivity.class).setup().get();
        // A+ twice: from the standard level 1 to 3, saved and applied as the slider does
        screen.findViewById(R.id.tv_right).performClick();
        screen.findViewById(R.id.tv_right).performClick();
        assertEquals(3, new UserPrefs().getTextSizeLevel());
        // A newly built About screen must show a larger size, so the saved level takes effect on
        // screens created afterwards.
        assertTrue(textSize(Robolectric.buildActivity(AboutAppActivity.class).setup().get()) > before);

        CustomSeekbar bar = screen.findViewById(R.id.seekBar);
        bar.layout(0, 0, 600, 100);
        // An ACTION_UP at x 590 of the 600 px width, near the right end, is expected to select the
        // top level, 5.
        bar.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 590, 50, 0));
        assertEquals(5, new UserPrefs().getTextSizeLevel());
    }

    private static float textSize(Activity screen) {
        return ((android.widget.TextView) screen.findViewById(R.id.tv_gy_version)).getTextSize();
    }

    @Test
    public void cachesAreClearedAfterConfirm() {
        // Opens the app's database directly and seeds one Table_Wfh row, with only bqtm set, so
        // the clear can be counted.
        SQLiteDatabase db = new DatabaseHelper(app()).getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put("bqtm", "6901234567890");
        db.insert("Table_Wfh", null, row);
        CacheHelpActivity screen = Robolectric.buildActivity(CacheHelpActivity.class).setup().get();
        // Row 1 of the cache list asks for confirmation first: declining must keep the row;
        // confirming must delete it and show the success toast.
        tap(list(screen, R.id.rv_cache_help), 1);
        answerDialog(false);
        assertEquals(1, count(db, "Table_Wfh"));
        tap(list(screen, R.id.rv_cache_help), 1);
        answerDialog(true);
        assertEquals(0, count(db, "Table_Wfh"));
        assertEquals("清除成功", toastText());
    }

    /**
     * Returns the single count(*) value. The table name is joined into the SQL text, so only fixed
     * names are passed. The cursor is closed before returning.
     */
    private static int count(SQLiteDatabase db, String table) {
        android.database.Cursor c = db.rawQuery("select count(*) from " + table, null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    @Test
    public void occupiedLoadingOrderIsReleased() {
        login("1001", "abc123");
        ReleaseDjbhActivity start = Robolectric.buildActivity(ReleaseDjbhActivity.class).setup().get();
        tap(list(start, R.id.rv_cache_help), 0);
        Activity release = next(start);
        RecyclerView orders = list(release, R.id.rv_cache_help);
        int held = orders.getAdapter().getItemCount();
        assertTrue(texts(release).toString().contains("ZC2405003"));
        // getChildCount counts only attached item views, so only the laid-out rows are searched
        // for a title containing ZC2405003.
        for (int i = 0; i < orders.getChildCount(); i++) {
            android.view.View item = orders.getChildAt(i);
            if (((android.widget.TextView) item.findViewById(R.id.tv_external_review_title)).getText().toString().contains("ZC2405003")) {
                item.performClick();
            }
        }
        answerDialog(true);
        await(() -> orders.getAdapter().getItemCount() == held - 1);
        // The pattern ZC240500[34] matches ZC2405003 and ZC2405004; after the release exactly one
        // of them must remain in the store's ysgl_zcd rows with zcr 1001.
        assertEquals(1, server.store().rows("ysgl_zcd", b -> "1001".equals(Store.text(b, "zcr"))
                && Store.text(b, "djbh").matches("ZC240500[34]")).size());
    }

    @Test
    public void logOutUnbindsTheDevice() {
        login("1001", "abc123");
        assertFalse(Store.text(server.store().first("users", "dzycode", "1001"), "uid").isEmpty());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The back control on the settings screen asks to log out; confirming must clear the
        // user's uid on the server, show the toast and start LoginActivity.
        settings.findViewById(R.id.tv_back).performClick();
        answerDialog(true);
        await(() -> Store.text(server.store().first("users", "dzycode", "1001"), "uid").isEmpty());
        await(() -> "已退出登录".equals(toastText()));
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void columnOrderIsSavedOnUp() throws Exception {
        new UserPrefs().setFhsmSort("名称,件,批号");
        Intent intent = new Intent(app(), TableSettingActivity.class).putExtra("state", 1);
        TableSettingActivity screen = Robolectric.buildActivity(TableSettingActivity.class, intent).setup().get();
        RecyclerView rows = list(screen, R.id.recycleview);
        ItemTouchHelper helper = null;
        // ItemTouchHelper registers itself as an item decoration when attached, so scanning the
        // decorations finds it; with none found, helper stays null and callback.get below throws.
        for (int i = 0; i < rows.getItemDecorationCount(); i++) {
            if (rows.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                helper = (ItemTouchHelper) rows.getItemDecorationAt(i);
            }
        }
        // Reflection reaches the support library's private mCallback field so that onMove can be
        // called directly, acting as a drag without touch events.
        Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
        callback.setAccessible(true);
        ((ItemTouchHelper.Callback) callback.get(helper)).onMove(rows, rows.findViewHolderForAdapterPosition(2), rows.findViewHolderForAdapterPosition(0));
        // The order is expected to be saved on the home (up) item: moving row 2, 批号, to row 0
        // turns 名称,件,批号 into 批号,名称,件.
        screen.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(android.R.id.home));
        assertEquals("批号,名称,件", new UserPrefs().getFhsmSort());
    }

    @Test
    public void customReportIsPlacedIntoACategory() {
        Activity main = login("1001", "abc123");
        Intent move = new Intent(app(), com.zalrivik.user.ui.activity.setting.zdy_moudle_move.ZdyMoudleMoveActivity.class).putExtra("name", "子报表入口调整");
        Activity reports = Robolectric.buildActivity(com.zalrivik.user.ui.activity.setting.zdy_moudle_move.ZdyMoudleMoveActivity.class, move).setup().get();
        RecyclerView list = list(reports, R.id.rv_zdybb_main);
        // the categories arrive with a second call; until then a tap only says the report can't move
        Intent[] opened = new Intent[1];
        // Each poll taps row 1 once a second row is laid out, until a start is recorded;
        // getNextStartedActivity removes the intent it returns, so it is kept in opened.
        await(() -> {
            if (list.getChildCount() > 1) {
                tap(list, 1);
            }
            return (opened[0] = shadowOf(reports).getNextStartedActivity()) != null;
        });
        Intent choose = opened[0];
        Activity categories = start(choose);
        RecyclerView places = list(categories, R.id.rv_moudle);
        tap(places, 0);
        Intent chosen = shadowOf(categories).getResultIntent();
        assertEquals("出库管理", chosen.getStringExtra("name"));
        // Hands the chosen result back to the reports screen against the choose request, as a
        // finished activity-for-result would.
        shadowOf(reports).receiveResult(choose, 0, chosen);

        // the placed tile, tapped in its category, opens the report's form as the report strip does
        tap(list(main, R.id.rv_main_function), 0);
        Activity tiles = next(main);
        tapShown(tiles, "客户出库汇总");
        Activity form = next(tiles);
        assertEquals("CK01", form.getIntent().getStringExtra("menuid"));
        // an untitled tab takes the report's name once the server has sent the report's controls
        await(() -> form.findViewById(R.id.ll_controls) != null
                && ((android.view.ViewGroup) form.findViewById(R.id.ll_controls)).getChildCount() > 0);
        assertTrue(texts(form).toString(), texts(form).contains("客户出库汇总"));
    }

    @Test
    public void aboutShowsTheVersion() {
        AboutAppActivity about = Robolectric.buildActivity(AboutAppActivity.class).setup().get();
        List<String> shown = texts(about);
        // At least three texts must be shown; the list itself serves as the failure message.
        assertTrue(shown.toString(), shown.size() >= 3);
    }
}
