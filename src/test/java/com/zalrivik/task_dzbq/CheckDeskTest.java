/*
 * Tests the review-desk lookup: the screen is opened through login and the event listener service,
 * a basket code typed into the search field is looked up, and the submit button confirms the desk
 * task. `confirmedBy` reads the basket's fhqr field from the store, which a successful confirm
 * sets to the confirming user's id. The second test edits that field between lookup and confirm to
 * stand for another desk confirming first.
 */
package com.zalrivik.task_dzbq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.zalrivik.router.activity.ActivityEventListener;
import com.zalrivik.task_dzbq.ui.activity.CheckDeskActivity;

import org.junit.Test;

import apptest.AppTest;
import io.github.prototypez.appjoint.AppJoint;
import stubserver.Store;

/** J18 查询复核台: a scanned basket shows the review desk of its bill until the desk confirms it. */
public class CheckDeskTest extends AppTest {
    private CheckDeskActivity open() {
        Activity main = login("1001", "abc123");
        AppJoint.service(ActivityEventListener.class).onActivity(main);
        return next(main);
    }

    private static void scan(CheckDeskActivity desk, String basket) {
        ((EditText) desk.findViewById(R.id.ed_search)).setText(basket);
        desk.findViewById(R.id.btn_search).performClick();
    }

    private static RecyclerView rows(CheckDeskActivity desk) {
        RecyclerView list = desk.findViewById(R.id.rv_order);
        // The result list is filled after a server round trip, so the wait requires it to be
        // visible and to hold a child.
        await(() -> list.isShown() && list.getChildCount() > 0);
        return list;
    }

    private String confirmedBy(String basket) {
        // fhqr stays unset until some user confirms the basket; after that it holds that user's
        // id.
        return Store.text(server.store().first("tag_baskets", "lzh", basket), "fhqr");
    }

    @Test
    public void basketShowsItsReviewDeskUntilConfirmed() {
        CheckDeskActivity desk = open();
        assertTrue(texts(desk).contains("扫篮子号查询"));
        scan(desk, "LZ8001");
        assertEquals(1, rows(desk).getAdapter().getItemCount());
        assertTrue(texts(desk).toString(), texts(desk).containsAll(java.util.List.of("篮子号：LZ8001", "复核台/暂存位：FHT03", "单据：JH24043001")));

        desk.findViewById(R.id.btn_submit).performClick();
        await(() -> texts(desk).contains("确认完成，继续扫篮子号查询"));
        assertEquals("1001", confirmedBy("LZ8001"));

        // once confirmed the basket no longer waits at a desk
        scan(desk, "LZ8001");
        // A confirmed basket no longer matches a waiting desk task, so the same scan now yields
        // the not-found text.
        await(() -> texts(desk).contains("未搜索到数据"));
    }

    @Test
    public void unknownBasketsAndAConfirmRefused() {
        CheckDeskActivity desk = open();
        scan(desk, "LZ0000");
        await(() -> texts(desk).contains("未搜索到数据"));

        scan(desk, "LZ8002");
        rows(desk);
        // another desk confirms the basket meanwhile: this desk's confirm is refused and the row stays
        server.store().first("tag_baskets", "lzh", "LZ8002").addProperty("fhqr", "1002");
        desk.findViewById(R.id.btn_submit).performClick();
        await(() -> toastText().contains("篮子号LZ8002没有单据JH24043001待确认的复核台任务"));
        // After the refusal the row stays on screen, and the store keeps the other desk's id.
        assertTrue(texts(desk).contains("篮子号：LZ8002"));
        assertEquals("1002", confirmedBy("LZ8002"));
    }
}
