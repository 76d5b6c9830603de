/*
 * The AGV put-away and picking jobs J65-J71, each from its navigator through the app's screens
 * against the server stand-in, which records every robot dispatch (agv_dispatch).
 */
package com.zalrivik.task_agv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zalrivik.router.activity.ActivityCloseListener;
import com.zalrivik.router.activity.ActivityOpenListener;
import com.zalrivik.router.activity.ActivityPauseListener;
import com.zalrivik.router.activity.ActivityResumeListener;
import com.zalrivik.router.activity.ActivityReturnListener;
import com.zalrivik.router.activity.ActivityStartListener;
import com.zalrivik.router.activity.ActivityUpdateListener;

import org.junit.Test;

/**
 * Helpers such as open (given a router listener class, it returns that job's first screen), view,
 * text, texts, rows, scan, pick, tapRow, nextScreen, confirm and prefs, and the server whose store
 * the assertions read, come from AgvTestBase.
 */
public class AgvPutawayTest extends AgvTestBase {
    /** J65 机器人入库: bench, search the put-away line, scan a shelf for it and save; the line is shelved. */
    @Test
    public void robotPutawaySavesShelf() throws Exception {
        Activity bench = open(ActivityReturnListener.class);
        // Bench names load asynchronously; tv_sure confirms the bench, and nextScreen follows the
        // activity it started.
        await(() -> texts(bench).contains("1号分拣台"));
        view(bench, R.id.tv_sure).performClick();
        Activity tasks = nextScreen(bench);
        ((EditText) view(tasks, R.id.ed_search)).setText("JH2401");
        view(tasks, R.id.btn_search).performClick();
        await(() -> texts(tasks).contains("阿莫西林胶囊"));
        tapRow(tasks, R.id.rv_bzhw, 0);
        Activity detail = nextScreen(tasks);
        // Waiting on tv_jhdjbh confirms that the detail screen has loaded the searched document
        // before the shelf is scanned.
        await(() -> text(detail, R.id.tv_jhdjbh).equals("JH2401"));
        scan(view(detail, R.id.ed_jwh), "R-01-01");
        // No quantity is typed, yet 20 is stored, so the detail screen supplies the line's
        // quantity itself.
        view(detail, R.id.tv_save).performClick();
        awaitToast("上架成功");
        JsonObject line = rows("agv_onshelf", "jhdjbh", "JH2401").get(0);
        assertEquals("20", line.get("yshjshl").getAsString());
        assertEquals("R-01-01", line.get("sjjwh").getAsString());
    }

    /** J66 整货入库: search the open lines, lift a free AGV shelf (with the lift state), put a line away, send it back. */
    @Test
    public void wholeGoodsInboundLiftsShelf() throws Exception {
        Activity screen = open(ActivityPauseListener.class);
        // Here the search runs from a scan rather than from typed text and a button press.
        scan(view(screen, R.id.ed_search), "JH2402");
        await(() -> texts(screen).contains("布洛芬缓释胶囊"));
        view(screen, R.id.btn_l).performClick();
        // btn_l opens the shelf chooser; the callback waits for that screen's content and taps the
        // first shelf.
        pick(screen, shelves -> {
            await(() -> texts(shelves).contains("架位号：A-01-01"));
            tapRow(shelves, R.id.rv_tp, 0);
        });
        // The lift is done only when the chosen shelf shows and the dispatch task code is stored
        // under agvsj_taskCode; that code then finds the dispatch record.
        await(() -> text(screen, R.id.tv_agv_jwh).equals("A-01-01") && !prefs().getString("agvsj_taskCode", "").isEmpty());
        JsonObject sent = server.store().first("agv_dispatch", "taskCode", prefs().getString("agvsj_taskCode", ""));
        // The dispatch carries liftStatus 2 and the bench's workstation code FJT01.
        assertEquals("2", sent.get("liftStatus").getAsString());
        assertEquals("FJT01", sent.get("wbCode").getAsString());
        tapRow(screen, R.id.rv_bzhw, 0);
        Activity detail = nextScreen(screen);
        await(() -> text(detail, R.id.tv_jhdjbh).equals("JH2402"));
        assertEquals("布洛芬缓释胶囊", text(detail, R.id.tv_spmch));
        view(detail, R.id.tv_save).performClick();
        awaitToast("上架成功");
        // As in J65, saving with no typed quantity records the line's own 8.
        assertEquals("8", rows("agv_onshelf", "jhdjbh", "JH2402").get(0).get("yshjshl").getAsString());
        view(screen, R.id.btn_h).performClick();
        confirm();
        awaitToast("已返回");
        // sent is read again without a new query and shows 返回, so the store updates the object it
        // returned. agvsj_hjw must be cleared to empty; the x default would show only if the key
        // were gone.
        assertEquals("返回", sent.get("state").getAsString());
        assertEquals("", prefs().getString("agvsj_hjw", "x"));
    }

    /** J66 整货入库: a cross-layer (跨层) shelf is lifted as cross-layer, whatever its return strategy. */
    @Test
    public void wholeGoodsInboundSendsTheShelfsCrossLayerFlag() throws Exception {
        Activity screen = open(ActivityPauseListener.class);
        // There is no search first: the chooser opens directly and row index 2, the cross-layer
        // shelf A-02-01, is tapped.
        view(screen, R.id.btn_l).performClick();
        pick(screen, shelves -> {
            await(() -> texts(shelves).contains("架位号：A-02-01"));
            tapRow(shelves, R.id.rv_tp, 2);
        });
        await(() -> !rows("agv_dispatch", "jwh", "A-02-01").isEmpty());
        JsonObject sent = rows("agv_dispatch", "jwh", "A-02-01").get(0);
        // Both flags on the dispatch must come from that shelf: isKuaCeng true and
        // returnPodStrategy 2.
        assertTrue(sent.get("isKuaCeng").getAsBoolean());
        assertEquals("2", sent.get("returnPodStrategy").getAsString());
    }

    /** J67 整货上架: search the line, choose a tray, finish the put-away (the line leaves the open list), send the tray back. */
    @Test
    public void wholeGoodsPutawayFinishes() throws Exception {
        Activity screen = open(ActivityResumeListener.class);
        ((EditText) view(screen, R.id.ed_search)).setText("JH2403");
        view(screen, R.id.btn_search).performClick();
        await(() -> texts(screen).contains("维生素C片"));
        tapRow(screen, R.id.rv_rk, 0);
        Activity detail = nextScreen(screen);
        await(() -> texts(detail).contains("维生素C片"));
        view(detail, R.id.btn_l).performClick();
        pick(detail, trays -> {
            // Tray rows are matched by their ending, 托盘TP101, since the text shown before it
            // varies.
            await(() -> texts(trays).stream().anyMatch(shown -> shown.endsWith("托盘TP101")));
            tapRow(trays, R.id.rv_tp, 0);
        });
        assertEquals("TP101", text(detail, R.id.et_tp));
        // Choosing the tray alone marks it 已选定 in agv_empty_trays, before any save.
        assertEquals("已选定", rows("agv_empty_trays", "jwh", "TP101").get(0).get("state").getAsString());
        view(detail, R.id.tv_save).performClick();
        awaitToast("上架成功");
        assertEquals("30", rows("agv_onshelf", "jhdjbh", "JH2403").get(0).get("yshjshl").getAsString());
        view(detail, R.id.btn_h).performClick();
        confirm();
        awaitToast("托盘TP101已回库");
        // Sending the tray back after the confirm moves it to 已回库.
        assertEquals("已回库", rows("agv_empty_trays", "jwh", "TP101").get(0).get("state").getAsString());
        ((EditText) view(screen, R.id.ed_search)).setText("JH2403");
        view(screen, R.id.btn_search).performClick();
        // Searching the same document again must give 没有相关任务, which shows that the finished line
        // left the open list.
        await(() -> texts(screen).contains("没有相关任务"));
    }

    /** J68 AGV入库上架: bench, task, the task's AGV shelf is lifted, the shelf scanned and the put-away saved. */
    @Test
    public void purchasePutawaySaves() throws Exception {
        Activity bench = open(ActivityOpenListener.class);
        await(() -> texts(bench).contains("1号分拣台"));
        // rbt_bfxhj is selected before the bench is confirmed; J70 does the same.
        view(bench, R.id.rbt_bfxhj).performClick();
        view(bench, R.id.tv_sure).performClick();
        Activity tasks = nextScreen(bench);
        await(() -> texts(tasks).contains("阿莫西林胶囊"));
        tapRow(tasks, R.id.rv_bzhw, 0);
        Activity detail = nextScreen(tasks);
        // Opening the detail dispatches the task's shelf A-01-01; the wait polls the store with a
        // predicate for a 派遣 record.
        await(() -> !server.store().rows("agv_dispatch", row -> "A-01-01".equals(row.get("jwh").getAsString())
                && "派遣".equals(row.get("state").getAsString())).isEmpty());
        await(() -> texts(detail).contains("待命"));
        view(detail, R.id.tv_sure).performClick();
        // Once the AGV shows 待命, pressing tv_sure with no shelf entered is refused with a prompt
        // instead of a save.
        assertEquals("请扫描架位号", toastText());
        ((EditText) view(detail, R.id.et_jwh)).setText("A-01-01");
        view(detail, R.id.tv_sure).performClick();
        awaitToast("上架已提交");
        assertEquals("是", rows("agv_upshelf", "rwID", "RW3001").get(0).get("done").getAsString());
        // The saved quantity is written as a decimal, 10.0. With no A-01-01 record left in 派遣, the
        // shelf has also been sent back.
        assertEquals("10.0", rows("agv_upshelf_saved", "rwid", "RW3001").get(0).get("shl").getAsString());
        assertTrue(server.store().rows("agv_dispatch", row -> "A-01-01".equals(row.get("jwh").getAsString())
                && "派遣".equals(row.get("state").getAsString())).isEmpty());
    }

    /** J69 AGV入库上架2: the replenishment bench opens the put-away task list, searchable by document. */
    @Test
    public void purchasePutawayV2SearchesTasks() throws Exception {
        Activity bench = open(ActivityCloseListener.class);
        await(() -> texts(bench).contains("2号分拣台"));
        // The 2号分拣台 bench is confirmed without choosing a radio button.
        view(bench, R.id.tv_sure).performClick();
        Activity tasks = nextScreen(bench);
        await(() -> texts(tasks).contains("布洛芬缓释胶囊"));
        ((EditText) view(tasks, R.id.ed_search)).setText("CG2402");
        // The CG2402 search is not asserted; only the unknown CG9999 must yield 没有相关任务.
        view(tasks, R.id.btn_search).performClick();
        ((EditText) view(tasks, R.id.ed_search)).setText("CG9999");
        view(tasks, R.id.btn_search).performClick();
        await(() -> texts(tasks).contains("没有相关任务"));
    }

    /** J70 AGV补货上架: bench, task, the AGV is called, the shelf scanned and the replenishment saved. */
    @Test
    public void replenishPutawaySaves() throws Exception {
        Activity bench = open(ActivityUpdateListener.class);
        await(() -> texts(bench).contains("1号分拣台"));
        view(bench, R.id.rbt_bfxhj).performClick();
        view(bench, R.id.tv_sure).performClick();
        Activity tasks = nextScreen(bench);
        await(() -> texts(tasks).contains("维生素C片"));
        tapRow(tasks, R.id.rv_bzhw, 0);
        Activity detail = nextScreen(tasks);
        await(() -> texts(detail).contains("待命"));
        // The P1002 dispatch is taken while the detail is open; its taskCode later finds the
        // record to check that it was returned.
        JsonObject sent = server.store().first("agv_dispatch", "binCode", "P1002");
        ((EditText) view(detail, R.id.et_jwh)).setText("A-01-02");
        view(detail, R.id.tv_sure).performClick();
        awaitToast("上架已提交");
        assertEquals("是", rows("agv_replenish", "rwID", "BH4001").get(0).get("done").getAsString());
        // Saving the replenishment marks the task done and also returns the AGV, whose dispatch
        // state becomes 返回.
        assertEquals("返回", server.store().where("agv_dispatch", "taskCode", sent.get("taskCode").getAsString()).get(0).get("state").getAsString());
    }

    /** J71 整件拣货: the bench's shelf is called by AGV, scanned, its pick lines listed and one confirmed. */
    @Test
    public void casePickingConfirmsLine() throws Exception {
        Activity bench = open(ActivityStartListener.class);
        await(() -> texts(bench).contains("1号分拣台"));
        view(bench, R.id.tv_sure).performClick();
        Activity picking = nextScreen(bench);
        // Confirming the bench alone sends an AGV for shelf B-02-01 to workstation FJT01, before
        // anything is scanned.
        await(() -> !rows("agv_dispatch", "jwh", "B-02-01").isEmpty());
        assertEquals("FJT01", rows("agv_dispatch", "jwh", "B-02-01").get(0).get("wbCode").getAsString());
        scan(view(picking, R.id.ed_search), "B-02-01");
        await(() -> texts(picking).contains("布洛芬缓释胶囊"));
        tapRow(picking, R.id.rv_bzhw, 0);
        Activity lines = nextScreen(picking);
        // Waiting on tv_jwh confirms that the lines screen opened for the scanned shelf.
        await(() -> text(lines, R.id.tv_jwh).equals("B-02-01"));
        view(lines, R.id.tv_tj).performClick();
        await(() -> text(lines, R.id.tv_tj).equals("已拣货"));
        // The first pick row may be either good, so the document to check is chosen by the shown
        // name: 阿莫西林胶囊 maps to XS2401, anything else to XS2402.
        JsonObject line = server.store().first("agv_pick_lines", "djbh", text(lines, R.id.tv_spmch).equals("阿莫西林胶囊") ? "XS2401" : "XS2402");
        assertEquals("是", line.get("is_jhwc").getAsString());
    }
}
