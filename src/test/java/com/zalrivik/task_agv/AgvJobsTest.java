/*
 * The AGV jobs J59-J64, each from its navigator (as the menu tile starts it) through the app's
 * screens against the server stand-in.
 */
package com.zalrivik.task_agv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zalrivik.router.activity.ActivityContentListener;
import com.zalrivik.router.activity.ActivityCreateListener;
import com.zalrivik.router.activity.ActivityEnterListener;
import com.zalrivik.router.activity.ActivityJumpListener;
import com.zalrivik.router.activity.ActivityLaunchListener;
import com.zalrivik.router.activity.ActivityShowListener;

import org.junit.Test;

import java.util.List;

public class AgvJobsTest extends AgvTestBase {
    /** J59 自动入仓: scan two goods, pick their lines, set each quantity, take the default slot, execute; the stock is on the slot. */
    @Test
    public void automaticInbound() throws Exception {
        Activity screen = open(ActivityEnterListener.class);
        scan(view(screen, R.id.edShangpin), "6901234567892");
        pick(screen, select -> tapRow(select, R.id.rv_select, 0));
        ((EditText) row(screen, R.id.rv_goods, 0).findViewById(R.id.edit)).setText("15");
        scan(view(screen, R.id.edShangpin), "6920000000014");
        pick(screen, select -> tapRow(select, R.id.rv_select, 0));
        // the new line is listed first; + twice on it
        int before = Integer.parseInt(((EditText) row(screen, R.id.rv_goods, 0).findViewById(R.id.edit)).getText().toString());
        tapRow(screen, R.id.rv_goods, 0, R.id.imageAdd);
        tapRow(screen, R.id.rv_goods, 0, R.id.imageAdd);
        view(screen, R.id.btnFenPei).performClick();
        await(() -> !text(screen, R.id.edYunDa).isEmpty());
        String slot = text(screen, R.id.edYunDa);
        ((EditText) view(screen, R.id.edQiShi)).setText("RK-01");
        view(screen, R.id.btnZhiXing).performClick();
        awaitToast("开始执行入库");
        List<JsonObject> stock = rows("agv_stock", "hw", slot);
        assertEquals("SP1002", stock.get(0).get("goodsid").getAsString());
        assertEquals(String.valueOf(before + 2), stock.get(0).get("num").getAsString());
        assertEquals("SP1001", stock.get(1).get("goodsid").getAsString());
        assertEquals("15", stock.get(1).get("num").getAsString());
        assertTrue(texts(screen).stream().noneMatch(t -> t.equals(slot)));
    }

    /** J60 自动出仓: choose the pickup slot, its goods load, give the send-to place, execute; the slot is emptied. */
    @Test
    public void automaticOutbound() throws Exception {
        Activity screen = open(ActivityContentListener.class);
        view(screen, R.id.btnZxxz).performClick();
        pick(screen, select -> tapRow(select, R.id.rv_select, 0));
        String slot = text(screen, R.id.edYunDa);
        String goods = rows("agv_stock", "hw", slot).get(0).get("beizhu").getAsString();
        await(() -> texts(screen).contains(goods));
        ((EditText) view(screen, R.id.edSongDa)).setText("CK-02");
        view(screen, R.id.btnZhiXing).performClick();
        awaitToast("开始执行出库");
        assertTrue(rows("agv_stock", "hw", slot).isEmpty());
        assertTrue(rows("agv_jobs", "beizhu", "出库：" + slot + " → CK-02").size() == 1);
    }

    /** J61 作业跟踪: the running jobs are listed; confirming the return takes the job off the list. */
    @Test
    public void jobTrackingConfirmsReturn() throws Exception {
        Activity screen = open(ActivityShowListener.class);
        int running = server.store().where("agv_jobs", "zt", "正在作业").size();
        await(() -> text(screen, R.id.teMsg).equals("共有" + running + "条信息未处理"));
        tapRow(screen, R.id.rv, 0, R.id.btnSubmit);
        confirm();
        awaitToast("确认返仓成功");
        await(() -> text(screen, R.id.teMsg).equals("共有" + (running - 1) + "条信息未处理"));
        assertEquals("已返仓", rows("agv_jobs", "djh", "CGRK2397").get(0).get("zt").getAsString());
    }

    /** J62 AGV管理: bench, scanned location, the AGV shelf found there is dispatched, then sent back. */
    @Test
    public void agvManagerDispatchesAndReturns() throws Exception {
        Activity bench = open(ActivityCreateListener.class);
        await(() -> texts(bench).contains("1号分拣台"));
        view(bench, R.id.tv_sure).performClick();
        Activity manager = nextScreen(bench);
        scan(view(manager, R.id.ed_search), "H0102");
        pick(manager, shelves -> {
            await(() -> texts(shelves).contains("架位号：A-01-02"));
            tapRow(shelves, R.id.rv_tp, 0);
        });
        await(() -> !rows("agv_dispatch", "jwh", "A-01-02").isEmpty());
        JsonObject sent = rows("agv_dispatch", "jwh", "A-01-02").get(0);
        assertEquals("FJT01", sent.get("wbCode").getAsString());
        assertEquals("P1002", sent.get("binCode").getAsString());
        await(() -> texts(manager).contains("遣返"));
        tapRow(manager, R.id.rv_agv, 0, R.id.tv_qf);
        confirm();
        awaitToast("已返回");
        assertEquals("返回", sent.get("state").getAsString());
    }

    /** J63 释放货架: the scanned shelf held by a robot is released. */
    @Test
    public void releaseShelf() throws Exception {
        JsonObject held = new JsonObject();
        held.addProperty("jwh", "A-02-01");
        held.addProperty("state", "派遣");
        server.store().insert("agv_dispatch", held);
        Activity screen = open(ActivityLaunchListener.class);
        scan(view(screen, R.id.ed_search), "A-02-01");
        view(screen, R.id.tv_sure).performClick();
        awaitToast("货架A-02-01已释放");
        assertEquals("释放", held.get("state").getAsString());
    }

    /** J64 机器人拣货: ask for the trays, open one, tick every line, finish; the tray is done. */
    @Test
    public void robotPickingFinishesTray() throws Exception {
        Activity screen = open(ActivityJumpListener.class);
        view(screen, R.id.btnNewOrder).performClick();
        awaitToast("已索取任务");
        tapRow(screen, R.id.rv_robot, 0);
        pick(screen, tray -> {
            await(() -> texts(tray).contains("康泰大药房"));
            view(tray, R.id.tv_save).performClick();
            assertEquals("没有全部标记完成，请检查", toastText());
            tapRow(tray, R.id.rv_mx, 0, R.id.tv_over);
            tapRow(tray, R.id.rv_mx, 1, R.id.tv_over);
            view(tray, R.id.tv_save).performClick();
        });
        assertEquals("托盘TP001下架成功", toastText());
        assertEquals(1, rows("agv_trays", "tph", "TP001").get(0).get("rwzt").getAsInt());
    }
}
