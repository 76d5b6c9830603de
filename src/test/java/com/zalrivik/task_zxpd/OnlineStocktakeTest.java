/*
 * Tests the online stocktake against the stub server's tables: StockingActivity lists the user's
 * count cache, scanning a shelf code opens SpActivity with that shelf's lines, and each line's
 * StockingDetailsActivity sends a count that the server adds to or replaces in zxpd_cache,
 * depending on the mode in zxpd_mode. The add screens put a batch the shelf does not hold into the
 * cache, and the upload moves the cached counts into pd_stock and empties the cache. Since
 * Robolectric does not deliver a finished screen's result, count() passes it back to the shelf
 * itself. The server's store is shared, so entryRules puts the mode back to 累加 in a finally block.
 */
package com.zalrivik.task_zxpd;

import static apptest.Screens.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zalrivik.router.activity.ActivityHideListener;
import com.zalrivik.task_zxpd.ui.activity.SpActivity;
import com.zalrivik.task_zxpd.ui.activity.StockingActivity;
import com.zalrivik.task_zxpd.ui.activity.StockingAddSpActivity;
import com.zalrivik.task_zxpd.ui.activity.StockingAddSpDetailsActivity;
import com.zalrivik.task_zxpd.ui.activity.StockingDetailsActivity;
import com.zalrivik.user.ui.activity.setting.TableSettingActivity;

import io.github.prototypez.appjoint.AppJoint;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.List;

import apptest.AppTest;
import stubserver.Store;

/** J45 online stocktake: the count cache, a shelf's lines, counting, adding a batch, the upload. */
@Config(qualifiers = "h2000dp")
public class OnlineStocktakeTest extends AppTest {
    /**
     * Logs in without the login screen; dzyid is "D" plus the user code, e.g. 1001 gives D1001, as
     * the real login stores it.
     */
    private static void as(String user) {
        prefs().edit().putString("id", user).putString("dzyid", "D" + user).putString("name", "盘点员" + user).commit();
    }


    /**
     * The first cache row of this user, goods and batch, or null when there is none, which is how
     * the tests see that the upload deleted it.
     */
    private JsonObject counted(String user, String spid, String pici) {
        List<JsonObject> rows = server.store().rows("zxpd_cache", row -> user.equals(Store.text(row, "dzycode"))
                && spid.equals(Store.text(row, "spid")) && pici.equals(Store.text(row, "pici")));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Enters a count on the detail screen of the row and hands its result back to the shelf. */
    private static StockingDetailsActivity count(SpActivity shelf, String goods, String quantity) {
        // The detail screen is started by tapping the shelf row that shows the goods name.
        tapShown(shelf, goods);
        StockingDetailsActivity details = opened(shelf, StockingDetailsActivity.class);
        ((EditText) details.findViewById(R.id.edSpnum)).setText(quantity);
        details.findViewById(R.id.btnSubmit).performClick();
        // Submitting waits for the server, and the screen finishes only once the count is
        // accepted.
        await(details::isFinishing);
        // Feeds the detail's result to the shelf as if for the intent that opened it, so the shelf
        // updates its line as it would on a device.
        shadowOf(shelf).receiveResult(details.getIntent(), shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        return details;
    }

    @Test
    public void countsAShelfAndUploadsTheCache() {
        as("1001");
        // A bare activity stands in for the menu; the hide listener starts StockingActivity from
        // it.
        Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
        AppJoint.service(ActivityHideListener.class).onActivity(menu);
        StockingActivity stocking = opened(menu, StockingActivity.class);
        // The cache list loads from the server; for user 1001 it holds 维生素C片 with 28.
        await(() -> texts(stocking).contains("维生素C片"));
        assertTrue(texts(stocking).contains("28"));

        // A shelf code typed or scanned into the input opens that shelf's lines.
        scan(stocking.findViewById(R.id.etInputValue), "C01-01-01");
        SpActivity shelf = opened(stocking, SpActivity.class);
        await(() -> texts(shelf).contains("布洛芬缓释胶囊"));
        assertTrue(texts(shelf).containsAll(List.of("货位：C01-01-01", "阿莫西林胶囊", "230502")));

        // the server adds up the counts (mode 累加) and the screen follows it
        StockingDetailsActivity first = count(shelf, "布洛芬缓释胶囊", "5");
        assertEquals("盘点成功", toastText());
        // The detail returns the server's total as a float extra num: 5 after the first entry.
        assertEquals(5f, shadowOf(first).getResultIntent().getFloatExtra("num", 0), 0);
        StockingDetailsActivity second = count(shelf, "布洛芬缓释胶囊", "3");
        // 5 plus 3 gives 8, because the mode is 累加.
        assertEquals(8f, shadowOf(second).getResultIntent().getFloatExtra("num", 0), 0);
        // The server keeps the same total in shpshl of the cache row for SP12, batch PC002.
        assertEquals("8", Store.text(counted("1001", "SP12", "PC002"), "shpshl"));

        stocking.findViewById(R.id.btnSubmit).performClick();
        await(() -> toastText().startsWith("上传成功"));
        // After the upload the list is empty, and the cache row is gone from the store as well.
        assertTrue(texts(stocking).contains("没有盘点缓存"));
        assertEquals(null, counted("1001", "SP12", "PC002"));
        JsonObject line = server.store().rows("pd_stock", row -> "SP12".equals(Store.text(row, "spid"))).get(0);
        // The counted 8 becomes zhmshl of the stock line.
        assertEquals("8", Store.text(line, "zhmshl"));
    }

    /** As 1001, whose login is a shop's: the shelf's columns leave 账面数量 out, and a line is counted. */
    @Test
    public void shopLoginCountsAShelf() {
        // A real login through the login screen, unlike as(), which only writes the prefs.
        Activity main = login("1001", "abc123");
        AppJoint.service(ActivityHideListener.class).onActivity(main);
        StockingActivity stocking = opened(main, StockingActivity.class);
        scan(stocking.findViewById(R.id.etInputValue), "C01-01-01");
        SpActivity shelf = opened(stocking, SpActivity.class);
        await(() -> texts(shelf).contains("布洛芬缓释胶囊"));
        assertTrue(texts(shelf).contains("实盘数量") && !texts(shelf).contains("账面数量"));
        count(shelf, "布洛芬缓释胶囊", "5");
        assertEquals("盘点成功", toastText());
        // The shelf shows the returned count as a float, hence 5.0.
        await(() -> texts(shelf).contains("5.0"));
        JsonObject counted = counted("1001", "SP12", "PC002");
        assertEquals("5", Store.text(counted, "shpshl"));
        // The cache row records the shelf where the count was made.
        assertEquals("C01-01-01", Store.text(counted, "jwh"));
    }

    @Test
    public void addsABatchTheShelfDoesNotHold() {
        // User 1003 opens shelf C02-01-01 directly, with the shelf code as the jwh extra.
        as("1003");
        SpActivity shelf = Robolectric.buildActivity(SpActivity.class,
                new android.content.Intent(app(), SpActivity.class).putExtra("jwh", "C02-01-01")).setup().get();
        await(() -> texts(shelf).contains("维生素C片"));
        shadowOf(shelf).clickMenuItem(R.id.item_add);
        StockingAddSpActivity search = opened(shelf, StockingAddSpActivity.class);
        // A search text, typed or scanned, lists goods; the first result is the one the shelf
        // lacks.
        scan(search.findViewById(R.id.etInputValue), "blf");
        RecyclerView found = search.findViewById(R.id.rv_addsp);
        await(() -> found.getChildCount() > 0);
        assertTrue(texts(search).contains("布洛芬缓释胶囊"));
        found.getChildAt(0).performClick();

        StockingAddSpDetailsActivity add = opened(search, StockingAddSpDetailsActivity.class);
        // The add screen shows the shelf, the batch PC002 and 230502 from the chosen result.
        assertTrue(texts(add).containsAll(List.of("C02-01-01", "PC002", "230502")));
        ((EditText) add.findViewById(R.id.edSpnum)).setText("4");
        add.findViewById(R.id.btnSubmit).performClick();
        await(() -> toastText().contains("添加成功"));
        // The added batch is cached under the shelf it was added to.
        assertEquals("C02-01-01", Store.text(counted("1003", "SP12", "PC002"), "jwh"));

        // the shelf now lists the added batch, counted
        SpActivity again = Robolectric.buildActivity(SpActivity.class, shelf.getIntent()).setup().get();
        await(() -> texts(again).contains("布洛芬缓释胶囊"));

        // the same batch cannot be added twice
        StockingAddSpDetailsActivity twice = Robolectric.buildActivity(StockingAddSpDetailsActivity.class, add.getIntent()).setup().get();
        ((EditText) twice.findViewById(R.id.edSpnum)).setText("1");
        twice.findViewById(R.id.btnSubmit).performClick();
        // The server refuses the batch already in the cache, and the screen stays open so the
        // entry can be changed.
        await(() -> toastText().contains("上已有该品种批次"));
        assertFalse(twice.isFinishing());
    }

    @Test
    public void entryRules() {
        // Shelf C01-02-01 holds a single line for user 1004, so the shelf goes straight to that
        // line's detail without a tap.
        as("1004");
        SpActivity shelf = Robolectric.buildActivity(SpActivity.class,
                new android.content.Intent(app(), SpActivity.class).putExtra("jwh", "C01-02-01")).setup().get();
        // one line only: its detail opens at once
        StockingDetailsActivity details = opened(shelf, StockingDetailsActivity.class);
        EditText quantity = details.findViewById(R.id.edSpnum);
        // A quantity that is not a number is refused with a toast before anything is sent, and the
        // screen stays open.
        quantity.setText("x1");
        details.findViewById(R.id.btnSubmit).performClick();
        await(() -> toastText().contains("实盘数量必须是数字"));
        assertFalse(details.isFinishing());

        quantity.setText("6");
        details.findViewById(R.id.btnSubmit).performClick();
        await(details::isFinishing);
        // In mode 累加 the first count is simply stored: 6.
        assertEquals("6", Store.text(counted("1004", "SP11", "PC003"), "shpshl"));

        // in mode 覆盖 the next entry replaces the count instead of adding to it
        server.store().table("zxpd_mode").get(0).getAsJsonObject().addProperty("pd_tyle", "覆盖");
        try {
            StockingDetailsActivity again = Robolectric.buildActivity(StockingDetailsActivity.class, details.getIntent()).setup().get();
            ((EditText) again.findViewById(R.id.edSpnum)).setText("2");
            again.findViewById(R.id.btnSubmit).performClick();
            await(again::isFinishing);
            // 2 replaces the earlier 6 instead of giving 8.
            assertEquals(2f, shadowOf(again).getResultIntent().getFloatExtra("num", 0), 0);
        } finally {
            server.store().table("zxpd_mode").get(0).getAsJsonObject().addProperty("pd_tyle", "累加");
        }
        assertEquals("2", Store.text(counted("1004", "SP11", "PC003"), "shpshl"));

        SpActivity unknown = Robolectric.buildActivity(SpActivity.class,
                new android.content.Intent(app(), SpActivity.class).putExtra("jwh", "Z9-9")).setup().get();
        // A shelf the server does not know shows the empty-cache message.
        await(() -> texts(unknown).contains("没有盘点缓存"));

        // nothing counted yet: the upload is refused, and ⋮ 调序 opens the column order (state 4)
        as("1005");
        StockingActivity stocking = Robolectric.buildActivity(StockingActivity.class).setup().get();
        await(() -> texts(stocking).contains("没有盘点缓存"));
        stocking.findViewById(R.id.btnSubmit).performClick();
        await(() -> texts(stocking).contains("没有需要上传的盘点明细"));
        shadowOf(stocking).clickMenuItem(R.id.item_tx);
        TableSettingActivity order = opened(stocking, TableSettingActivity.class);
        // The column order screen is opened with state 4 for this list.
        assertEquals(4, order.getIntent().getIntExtra("state", 0));
    }
}
