/*
 * Drives the replenishment put-away screens end to end against the stub server's store. A search
 * screen lists a bill's lines, a details screen uploads one line at a time, and an empty-shelf
 * screen places a line on a free shelf. Each test starts from a blank host activity handed to a
 * router service, then follows each started intent with Screens.opened. It taps views and waits
 * for adapter counts to change. Results are checked on screen and in the store's bhsj_lines and
 * bhsj_shelves rows, with the login prefs from the @Before method already written before any
 * screen is built.
 */
package com.alrabex.task_bhsj;

import static apptest.Screens.opened;
import static apptest.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alrabex.task_bhsj.ui.activity.ReplenishmentActivity;
import com.alrabex.task_bhsj.ui.activity.ReplenishmentDetailsActivity;
import com.alrabex.task_bhsj.ui.activity.SeeKjwActivity;
import com.google.gson.JsonObject;
import com.zalrivik.router.activity.ActivityFocusListener;
import com.zalrivik.router.activity.ActivityStringListener;

import io.github.prototypez.appjoint.AppJoint;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.List;

import apptest.AppTest;
import apptest.Screens;

/** J39 补货上架: bills searched, lines put away from the bill, from the list and from the empty shelves. */
@Config(qualifiers = "h4000dp")
public class ReplenishmentTest extends AppTest {
    /**
     * Runs before every test, so the operator id, server id and name are in prefs before any
     * screen makes its first request.
     */
    @Before
    public void loggedIn() {
        prefs().edit().putString("id", "0101").putString("dzyid", "1").putString("name", "王芳").commit();
    }

    /**
     * A bare Activity is only the context the router services start from; the intent it starts is
     * read back by opened.
     */
    private static Activity menu() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * The focus listener is what starts ReplenishmentActivity from the host; opened waits for that
     * intent, checks its class and sets the screen up from it.
     */
    private static ReplenishmentActivity searchScreen() {
        Activity menu = menu();
        AppJoint.service(ActivityFocusListener.class).onActivity(menu);
        return opened(menu, ReplenishmentActivity.class);
    }

    /**
     * Only types and taps; the reply comes back later, so every caller awaits a list count or a
     * message afterwards.
     */
    private static void search(ReplenishmentActivity screen, String keyword) {
        ((EditText) screen.findViewById(R.id.edBhDjjs)).setText(keyword);
        screen.findViewById(R.id.imageSearch).performClick();
    }

    /**
     * Walks every stored line of the bill until dj_sn matches, and fails the test with the
     * bill/number pair instead of returning null when none does.
     */
    private JsonObject line(String djbh, String djsn) {
        for (JsonObject line : server.store().where("bhsj_lines", "djbh", djbh)) {
            if (djsn.equals(line.get("dj_sn").getAsString())) {
                return line;
            }
        }
        throw new AssertionError(djbh + "/" + djsn);
    }

    /**
     * Reads one field, as a string, of the first shelf row whose jwh matches.
     */
    private String shelf(String jwh, String key) {
        return server.store().first("bhsj_shelves", "jwh", jwh).get(key).getAsString();
    }

    /**
     * BH2401001 lists two lines; the first opens a two-row details screen, and uploading its
     * suggested shelf removes the row and fills shelf A01-01-02 with SP11, quantity 40.
     */
    @Test
    public void aLineOfTheBillIsPutAwayOnItsSuggestedShelf() {
        ReplenishmentActivity search = searchScreen();
        search(search, "BH2401001");
        RecyclerView lines = search.findViewById(R.id.rv);
        await(() -> lines.getAdapter().getItemCount() == 2);
        assertTrue(texts(search).contains("A01-02-01\\布洛芬缓释胶囊"));

        row(lines, 0).performClick();
        ReplenishmentDetailsActivity details = opened(search, ReplenishmentDetailsActivity.class);
        RecyclerView rows = details.findViewById(R.id.rv);
        // The adapter may still be null until the details reply arrives, so it is checked before
        // its count.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        assertEquals("补货单BH2401001：拣货区A01补货，共2个品种", ((TextView) details.findViewById(R.id.tv_bh_title)).getText().toString());
        // the box offers the suggested shelf; uploading it as it stands puts the line there
        assertEquals("A01-01-02", ((EditText) row(rows, 0).findViewById(R.id.edInput)).getText().toString());
        row(rows, 0).findViewById(R.id.btnItemBuHuo).performClick();
        // The count dropping from 2 to 1 marks the reply as handled; only after that is the dialog
        // read and confirmed.
        await(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("阿莫西林胶囊上架成功，架位：A01-01-02", Screens.answerDialog(1));
        assertEquals("已上架", line("BH2401001", "1").get("state").getAsString());
        assertEquals("SP11", shelf("A01-01-02", "spid"));
        assertEquals("40", shelf("A01-01-02", "shl"));
        // With one row still listed, the details screen must not close itself.
        assertTrue("one line is left, the screen stays", !details.isFinishing());
    }

    /** Two rows uploaded before either reply is handled each take their own row off the list. */
    @Test
    public void twoUploadsInFlightEachTakeTheirOwnRowOff() {
        // BH2401005 has three lines, so the details list starts at three rows and two uploads
        // leave one.
        ReplenishmentActivity search = searchScreen();
        search(search, "BH2401005");
        RecyclerView lines = search.findViewById(R.id.rv);
        await(() -> lines.getAdapter().getItemCount() == 3);
        row(lines, 0).performClick();
        ReplenishmentDetailsActivity details = opened(search, ReplenishmentDetailsActivity.class);
        RecyclerView rows = details.findViewById(R.id.rv);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);
        View first = row(rows, 0).findViewById(R.id.btnItemBuHuo);
        View second = row(rows, 1).findViewById(R.id.btnItemBuHuo);
        // the loading box can be dismissed, so the second row is tapped while the first reply waits;
        // the requests go out in turn and their replies queue on the main looper in that order
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            first.performClick();
            second.performClick();
        } finally {
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        // Three rows less two uploads leaves one, and it must be the third line's goods: each
        // reply removed its own row, not whichever row is first.
        await(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("健胃消食片", ((TextView) row(rows, 0).findViewById(R.id.itemTeBhTitle)).getText().toString());
        assertEquals("已上架", line("BH2401005", "2").get("state").getAsString());
        assertEquals("待上架", line("BH2401005", "3").get("state").getAsString());
    }

    /**
     * Covers an unknown bill, a one-line bill opening without a tap, two refused shelves, and the
     * select-all put-away of a two-line bill.
     */
    @Test
    public void unknownBillsWrongShelvesAndTheOneKeyPutAway() {
        ReplenishmentActivity search = searchScreen();
        search(search, "BH999");
        await(() -> texts(search).contains("未检索到相关数据"));

        // a bill of one line opens at once; a shelf not known, or holding other goods, is refused
        search(search, "BH2401002");
        ReplenishmentDetailsActivity details = opened(search, ReplenishmentDetailsActivity.class);
        RecyclerView rows = details.findViewById(R.id.rv);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        ((EditText) row(rows, 0).findViewById(R.id.edInput)).setText("B02-09-09");
        row(rows, 0).findViewById(R.id.btnItemBuHuo).performClick();
        // An unknown shelf number is refused with a toast naming it.
        await(() -> "架位号不存在：B02-09-09".equals(toastText()));
        ((EditText) row(rows, 0).findViewById(R.id.edInput)).setText("A01-01-01");
        row(rows, 0).findViewById(R.id.btnItemBuHuo).performClick();
        await(() -> "架位A01-01-01已存放其他商品".equals(toastText()));
        // After both refusals the row is still listed and the stored line is still waiting, so
        // nothing was put away.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("待上架", line("BH2401002", "1").get("state").getAsString());

        // 全选 + 一键补货: every line goes to the shelf its row names
        search(search, "BH2401003");
        RecyclerView lines = search.findViewById(R.id.rv);
        await(() -> lines.getAdapter().getItemCount() == 2);
        // ll_qx selects every line and tv_yjbh sends them; success empties the list and stores
        // each line at its own shelf.
        search.findViewById(R.id.ll_qx).performClick();
        search.findViewById(R.id.tv_yjbh).performClick();
        await(() -> "提交成功".equals(toastText()));
        assertEquals(0, lines.getAdapter().getItemCount());
        assertEquals("C01-01-01", line("BH2401003", "1").get("sjjwh").getAsString());
        assertEquals("C01-02-01", line("BH2401003", "2").get("sjjwh").getAsString());
        assertEquals("SP15", shelf("C01-02-01", "spid"));
    }

    @Test
    public void anEmptyShelfOfTheAreaTakesTheLine() {
        // the bill as the task summary (J04) opens it, read from the split (v2) handler
        prefs().edit().putBoolean("splite_sql", true).commit();
        Activity menu = menu();
        // The string listener opens the details straight from a bill number, skipping the search
        // screen.
        AppJoint.service(ActivityStringListener.class).onActivity(menu, "BH2401004");
        ReplenishmentDetailsActivity details = opened(menu, ReplenishmentDetailsActivity.class);
        RecyclerView rows = details.findViewById(R.id.rv);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        // The menu item opens the empty-shelf list for the line.
        shadowOf(details).clickMenuItem(R.id.item_kjw);
        SeeKjwActivity shelves = opened(details, SeeKjwActivity.class);
        RecyclerView empty = shelves.findViewById(R.id.rv_khj);
        // Two empty shelves are listed. D01-01-02 is shown, but D01-02-01 and the bill number are
        // not.
        await(() -> empty.getAdapter().getItemCount() == 2);
        List<String> shown = texts(shelves);
        assertTrue(shown.toString(), shown.contains("D01-01-02") && !shown.contains("D01-02-01") && !shown.contains("BH2401004"));

        // Tapping put-away on the second row asks 是否上架; once that is confirmed, the row leaves the
        // list, and the stored line and shelf record D01-01-02 with quantity 16.
        row(empty, 1).findViewById(R.id.tv_sj).performClick();
        assertEquals("是否上架", Screens.answerDialog(1));
        await(() -> empty.getAdapter().getItemCount() == 1);
        assertEquals("藿香正气水上架成功，架位：D01-01-02", toastText());
        assertEquals("D01-01-02", line("BH2401004", "1").get("sjjwh").getAsString());
        assertEquals("16", shelf("D01-01-02", "shl"));
    }
}
