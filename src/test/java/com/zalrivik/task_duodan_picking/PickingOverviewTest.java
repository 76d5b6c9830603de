/*
 * Robolectric tests that drive the unpicked-task screen and the two history screens against the
 * stub server's store, then check which rows and texts appear. Each test reaches its screen in one
 * of two ways: it logs in and lets an AppJoint listener service start the next activity, which
 * `next` takes, or it builds the activity directly with Robolectric. The store is shared between
 * tests, so any test that changes task states or inserts rows puts them back in a finally block.
 * List contents are read only after `rows` has waited for the list to lay out a child.
 */
package com.zalrivik.task_duodan_picking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalrivik.router.activity.ActivityBackPressListener;
import com.zalrivik.router.activity.ActivityPermissionListener;
import com.zalrivik.task_duodan_picking.ui.activity.GetHistoryDetailActivity;
import com.zalrivik.task_duodan_picking.ui.activity.GetHistoryTaskActivity;
import com.zalrivik.task_duodan_picking.ui.activity.NoStartTaskActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import apptest.AppTest;
import io.github.prototypez.appjoint.AppJoint;

/** J22 未拣货任务 and J23 历史任务. */
public class PickingOverviewTest extends AppTest {
    /**
     * Waits until the list has laid out at least one child, so counts and texts are not read while
     * the server's answer is still pending; a list expected to stay empty can't go through this
     * helper.
     */
    private static RecyclerView rows(Activity screen, int id) {
        RecyclerView list = screen.findViewById(id);
        await(() -> list.getChildCount() > 0);
        return list;
    }

    @Test
    public void unpickedTasksAreCountedPerPicker() {
        Activity main = login("1001", "abc123");
        // The back-press listener service serves as the menu entry for 未拣货任务: given the main
        // screen it starts NoStartTaskActivity.
        AppJoint.service(ActivityBackPressListener.class).onActivity(main);
        NoStartTaskActivity screen = next(main);
        assertEquals(2, rows(screen, R.id.rv_nostarttask_content).getChildCount());
        // The texts are checked by position: the six entries from the first "张三" must read picker,
        // bill count, line count for each of the two pickers in that order, so a change in row
        // order or cell layout fails this assertion.
        List<String> shown = texts(screen);
        // 张三: DDJH0003 has bills XS1004, XS1005 in 3 lines; 李四: DDJH0004 + DDJH0005, 2 bills in 2 lines
        assertEquals(List.of("张三", "2", "3", "李四", "2", "2"), shown.subList(shown.indexOf("张三"), shown.indexOf("张三") + 6));
    }

    @Test
    public void noOpenTaskShowsTheAppsMessage() {
        // Every open task is moved to 拣货中 so the server has no 未拣货 task left to return; the
        // finally block restores them.
        List<JsonObject> open = server.store().where("ddjh_tasks", "state", "未拣货");
        open.forEach(task -> task.addProperty("state", "拣货中"));
        try {
            // Built directly rather than through login, because only the empty-list message is
            // under test.
            NoStartTaskActivity screen = Robolectric.buildActivity(NoStartTaskActivity.class).setup().get();
            await(() -> texts(screen).contains("没有未拣货任务啦~~"));
        } finally {
            open.forEach(task -> task.addProperty("state", "未拣货"));
        }
    }

    @Test
    public void historyListsFinishedTasksAndOpensTheirLines() {
        Activity main = login("1001", "abc123");
        AppJoint.service(ActivityPermissionListener.class).onActivity(main);
        GetHistoryTaskActivity history = next(main);
        RecyclerView list = rows(history, R.id.rv_history);
        List<String> shown = texts(history);
        // The full text list is the failure message, so a mismatch shows everything the screen
        // held.
        assertTrue(shown.toString(), shown.contains("单据编号：DDJH0001") && shown.contains("拣货条数：3")
                && shown.contains("篮子编号：L01,L02") && shown.contains("完成时间：2024-05-07 15:42:00"));
        // DDJH0003 is still an unpicked task, so the history list must not contain it.
        assertFalse(shown.contains("单据编号：DDJH0003"));

        list.getChildAt(0).performClick();
        GetHistoryDetailActivity detail = next(history);
        RecyclerView cards = rows(detail, R.id.rv_history);
        // Waits for a card's quantity text because the detail list can lay out its first child
        // before every card is bound.
        await(() -> texts(detail).contains("数量：3"));
        // the two lines of 阿莫西林胶囊 from A-01-01 / P2301 form one card, 布洛芬 the second
        assertEquals(2, cards.getAdapter().getItemCount());
        List<String> lines = texts(detail);
        assertTrue(lines.toString(), lines.contains("阿莫西林胶囊") && lines.contains("XS1001")
                && lines.contains("数量：5") && lines.contains("篮子号：L02") && lines.contains("单位名称：康泰药店"));
    }

    @Test
    public void historyErrorsAndBrokenRowsLeaveTheListEmpty() {
        // Picker 1002 has no finished task in the store, so the history screen falls back to its
        // empty message.
        prefs().edit().putString("id", "1002").commit();
        GetHistoryTaskActivity none = Robolectric.buildActivity(GetHistoryTaskActivity.class).setup().get();
        await(() -> texts(none).contains("暂无相关数据！"));

        GetHistoryDetailActivity unknown = Robolectric.buildActivity(GetHistoryDetailActivity.class,
                new Intent().putExtra("ddjhdjbh", "DDJH9999")).setup().get();
        await(() -> texts(unknown).contains("无此拣货单：DDJH9999"));

        // The task row carries only its bill number; the line is a deep copy of a DDJH0002 line,
        // so removing dj_sn leaves the seeded line untouched.
        JsonObject task = new JsonObject();
        task.addProperty("ddjhdjbh", "DDJH0099");
        JsonObject line = server.store().where("ddjh_lines", "ddjhdjbh", "DDJH0002").get(0).deepCopy();
        line.addProperty("ddjhdjbh", "DDJH0099");
        line.remove("dj_sn");
        server.store().insert("ddjh_tasks", task);
        server.store().insert("ddjh_lines", line);
        try {
            GetHistoryDetailActivity broken = Robolectric.buildActivity(GetHistoryDetailActivity.class,
                    new Intent().putExtra("ddjhdjbh", "DDJH0099")).setup().get();
            // A line without dj_sn must be reported by toast, and none of the task's lines may
            // reach the adapter.
            await(() -> toastText().contains("缺少字段：dj_sn"));
            assertEquals(0, ((RecyclerView) broken.findViewById(R.id.rv_history)).getAdapter().getItemCount());
        } finally {
            // The filters compare by identity, so exactly the two inserted objects are removed and
            // not the DDJH0002 line they were copied from.
            server.store().delete("ddjh_tasks", row -> row == task);
            server.store().delete("ddjh_lines", row -> row == line);
        }
    }
}
