/*
 * Rules and error paths the AGV jobs rest on: the app's own messages for empty or refused input,
 * the server's error replies, and the state kept on the device (AGV_SHJ, table_agv_gqdd, the
 * agvsj_ prefs) that a reopened screen resumes from.
 */
package com.zalrivik.task_agv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zalrivik.router.activity.ActivityContentListener;
import com.zalrivik.router.activity.ActivityCreateListener;
import com.zalrivik.router.activity.ActivityEnterListener;
import com.zalrivik.router.activity.ActivityLaunchListener;
import com.zalrivik.router.activity.ActivityPauseListener;
import com.zalrivik.router.activity.ActivityShowListener;
import com.zalrivik.task_agv.ui.activity.agv_helper.AgvManagerActivity;
import com.zalrivik.task_agv.ui.activity.rk.v3.RobotMxActivity;

import org.junit.Test;

public class AgvRulesTest extends AgvTestBase {
    /** Unknown goods, a pickup slot emptied meanwhile and a job returned meanwhile get the app's messages. */
    @Test
    public void automaticWarehouseRefusals() throws Exception {
        Activity inbound = open(ActivityEnterListener.class);
        scan(view(inbound, R.id.edShangpin), "0000000000000");
        awaitToast("未查询到商品");

        Activity outbound = open(ActivityContentListener.class);
        view(outbound, R.id.btnZxxz).performClick();
        pick(outbound, select -> tapRow(select, R.id.rv_select, 0));
        String slot = text(outbound, R.id.edYunDa);
        String goods = rows("agv_stock", "hw", slot).get(0).get("beizhu").getAsString();
        await(() -> texts(outbound).contains(goods));
        server.store().delete("agv_stock", row -> row.get("hw").getAsString().equals(slot));
        ((EditText) view(outbound, R.id.edSongDa)).setText("CK-03");
        view(outbound, R.id.btnZhiXing).performClick();
        awaitToast("起运位没有该商品");
        assertTrue(texts(outbound).contains(goods));

        JsonObject job = new JsonObject();
        job.addProperty("djh", "CGRK2001");
        job.addProperty("zt", "正在作业");
        job.addProperty("beizhu", "入库：RK-09 → ZD-09-09");
        job.addProperty("msg", "CGRK2001 请确认返仓");
        server.store().insert("agv_jobs", job);
        Activity tracking = open(ActivityShowListener.class);
        await(() -> texts(tracking).contains("入库：RK-09 → ZD-09-09"));
        job.addProperty("zt", "已返仓");
        int row = server.store().where("agv_jobs", "zt", "正在作业").size();
        tapRow(tracking, R.id.rv, row, R.id.btnSubmit);
        confirm();
        awaitToast("没有正在作业的单据：CGRK2001");
    }

    /** 释放货架 asks for a scan first, and an unknown shelf gets the server's message. */
    @Test
    public void releaseShelfRefusals() throws Exception {
        Activity screen = open(ActivityLaunchListener.class);
        view(screen, R.id.tv_sure).performClick();
        assertEquals("先扫描架位", toastText());
        scan(view(screen, R.id.ed_search), "Z-99");
        view(screen, R.id.tv_sure).performClick();
        awaitToast("货架不存在：Z-99");
    }

    /** AGV管理 keeps its dispatched robots in AGV_SHJ: a reopened screen lists them until one is sent back. */
    @Test
    public void agvManagerKeepsRobotsOnDevice() throws Exception {
        Activity bench = open(ActivityCreateListener.class);
        await(() -> texts(bench).contains("2号分拣台"));
        view(bench, R.id.tv_sure).performClick();
        Intent intent = started(bench);
        Activity manager = build(intent);
        scan(view(manager, R.id.ed_search), "A-02-02");
        pick(manager, shelves -> {
            await(() -> texts(shelves).contains("架位号：A-02-02"));
            tapRow(shelves, R.id.rv_tp, 0);
        });
        await(() -> texts(manager).contains("遣返"));

        Activity reopened = build(new Intent(intent).setClass(app(), AgvManagerActivity.class));
        assertTrue(texts(reopened).contains("架位号：A-02-02"));
        tapRow(reopened, R.id.rv_agv, 0, R.id.tv_qf);
        confirm();
        awaitToast("已返回");
        assertTrue(texts(build(intent)).contains("请扫描货位"));
    }

    /** 整货入库 resumes the AGV task it saved (agvsj_ prefs) before the screen was left, and sends that robot back. */
    @Test
    public void wholeGoodsInboundResumesSavedRobot() throws Exception {
        JsonObject sent = new JsonObject();
        sent.addProperty("jwh", "A-02-01");
        sent.addProperty("reqCode", "R77");
        sent.addProperty("taskCode", "T77");
        sent.addProperty("state", "派遣");
        server.store().insert("agv_dispatch", sent);
        prefs().edit().putString("agvsj_hjw", "HJ03").putString("agvsj_jwh", "A-02-01").putString("agvsj_agvhw", "P1003")
                .putString("agvsj_reqCode", "R77").putString("agvsj_taskCode", "T77").putString("agvsj_fjtbh", "FJT02").commit();
        Activity screen = open(ActivityPauseListener.class);
        assertEquals("A-02-01", text(screen, R.id.tv_agv_jwh));
        view(screen, R.id.btn_l).performClick();
        assertEquals("请先遣返当前AGV", toastText());
        view(screen, R.id.btn_h).performClick();
        confirm();
        awaitToast("已返回");
        assertEquals("返回", sent.get("state").getAsString());
        assertEquals("", prefs().getString("agvsj_hjw", "x"));
    }

    /** 机器人上架: a suspended (挂起) line is kept in table_agv_gqdd and reopens from there, not from the server. */
    @Test
    public void suspendedPutawayStaysOnDevice() throws Exception {
        Intent detail = new Intent(app(), RobotMxActivity.class).putExtra("djbh", "JH2399").putExtra("djsn", "2").putExtra("rwmb", "DB01");
        Activity first = build(detail);
        await(() -> text(first, R.id.tv_spmch).equals("复方甘草片"));
        view(first, R.id.tv_gq).performClick();
        assertEquals("已挂起", toastText());
        JsonObject line = rows("agv_onshelf", "jhdjbh", "JH2399").get(0);
        line.addProperty("spmch", "复方甘草片（新）");
        try {
            Activity again = build(detail);
            Thread.sleep(300);
            assertEquals("复方甘草片", text(again, R.id.tv_spmch));
            await(() -> true);
            assertEquals("复方甘草片", text(again, R.id.tv_spmch));
        } finally {
            line.addProperty("spmch", "复方甘草片");
        }
    }
}
