/*
 * Tests the electronic-tag flow. In scan-first mode a scanned basket takes a pick bill from the
 * server and opens its details, and the back arrow's dialog either submits the bill or leaves it
 * pending. In pick-first mode the bill is taken first, and baskets are then bound to it on
 * SweepingBasketActivity and found again by basket. The handset keeps the current bill and the "no
 * bill held" flag in UserPrefs, while the server keeps tasks, lines and basket bindings in the
 * store. Tests that switch the settings mode or change task states restore them in finally blocks,
 * so each test starts from the seeded store.
 */
package com.zalrivik.task_dzbq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.router.activity.ActivityRefreshListener;
import com.zalrivik.task_dzbq.data.BasketDao;
import com.zalrivik.task_dzbq.ui.activity.ScrollDetailsActivity;
import com.zalrivik.task_dzbq.ui.activity.ScrollingActivity;
import com.zalrivik.task_dzbq.ui.activity.SearchOrderActivity;
import com.zalrivik.task_dzbq.ui.activity.SweepingBasketActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import apptest.AppTest;
import io.github.prototypez.appjoint.AppJoint;
import stubserver.Store;

/** J19 电子标签: take a pick bill by scanning a basket, pick it, confirm it; bind baskets to a bill. */
public class ElectronicTagTest extends AppTest {
    /** Menu 电子标签; the screen shows the user's current task text once the server answers. */
    private ScrollingActivity open() {
        // The refresh listener service is the menu entry for 电子标签.
        Activity main = login("1001", "abc123");
        AppJoint.service(ActivityRefreshListener.class).onActivity(main);
        ScrollingActivity tags = next(main);
        TextView task = tags.findViewById(R.id.teMain);
        // teMain stays empty until the server answers, so an empty text means the screen is not
        // ready.
        await(() -> task.getText().length() > 0);
        return tags;
    }

    private static void scan(ScrollingActivity tags, String basket) {
        scan((EditText) tags.findViewById(R.id.edScroll), basket);
    }

    /**
     * Activities here start after a server reply, so this polls peekNextStartedActivity, which
     * leaves the intent in place for `next` to take.
     */
    private static <T extends Activity> T awaitNext(Activity from) {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from);
    }

    /** The text of the confirm dialog on screen ("" while none or the loading one shows). */
    private static String shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog that is still showing counts; the loading dialog has no tv_content, so it
        // also reads as "".
        TextView content = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(com.zalrivik.ui.R.id.tv_content);
        return content == null ? "" : content.getText().toString();
    }

    /** The bill the server has the user picking. */
    private JsonObject picking() {
        // Selects user 1001's bills in state 拣货中; asserting exactly one fails the test when taking
        // a bill leaves none held or more than one.
        List<JsonObject> tasks = server.store().rows("tag_tasks", row -> "1001".equals(Store.text(row, "dzycode")) && "拣货中".equals(Store.text(row, "state")));
        assertEquals(1, tasks.size());
        return tasks.get(0);
    }

    @Test
    public void takeABillByBasketPickItAndConfirm() {
        ScrollingActivity tags = open();
        assertEquals("暂无任务", ((TextView) tags.findViewById(R.id.teMain)).getText().toString());
        scan(tags, "LZ7001");
        ScrollDetailsActivity details = awaitNext(tags);
        // The server chooses which bill the basket gets, so the bill number is read back from the
        // store instead of being fixed.
        String djbh = Store.text(picking(), "jhdjbh");
        assertEquals(djbh, details.getIntent().getStringExtra("djbh"));
        String line = Store.text(server.store().first("tag_lines", "jhdjbh", djbh), "spmch");
        String shown = ((TextView) details.findViewById(R.id.teMain)).getText().toString();
        assertTrue(shown, shown.contains("单据：" + djbh) && shown.contains(line));
        assertEquals(djbh, Store.text(server.store().first("tag_baskets", "lzh", "LZ7001"), "djbh"));
        // Taking the bill clears isSqrw and stores the bill number as the first tag value;
        // submitting sets isSqrw again.
        assertFalse(new UserPrefs().isSqrw());
        assertEquals(djbh, new UserPrefs().getDzBqValue(0));

        // the back arrow asks first; its 提交信息 submits the bill
        shadowOf(details).clickMenuItem(android.R.id.home);
        // true picks the dialog's confirm button, 提交信息, which submits the bill to the server.
        answerDialog(true);
        await(() -> toastText().contains("单据" + djbh + "拣货完成"));
        assertTrue(details.isFinishing());
        assertEquals("完成", Store.text(server.store().first("tag_tasks", "jhdjbh", djbh), "state"));
        assertTrue(new UserPrefs().isSqrw());
    }

    @Test
    public void pickFirstThenBindBasketsAndFindTheBillByBasket() {
        // Switches the first settings row to 先拣后扫, which hides the basket field on the main
        // screen; the finally block switches it back to 先扫后拣.
        JsonObject mode = server.store().table("dzbq_settings").get(0).getAsJsonObject();
        mode.addProperty("model", "先拣后扫");
        // Stays "" until a bill is taken, so the finally block closes a bill only if this test got
        // one.
        String djbh = "";
        try {
            ScrollingActivity tags = open();
            assertEquals(View.GONE, tags.findViewById(R.id.edScroll).getVisibility());
            // In this mode the bill icon takes a bill at once and opens the basket-binding screen
            // with that bill stored in UserPrefs.
            tags.findViewById(R.id.iv_djbh).performClick();
            SweepingBasketActivity baskets = awaitNext(tags);
            djbh = Store.text(picking(), "jhdjbh");
            assertEquals(djbh, new UserPrefs().getDzbqDjbh());
            assertEquals("单据编号：" + djbh, ((TextView) baskets.findViewById(R.id.tv_djbh)).getText().toString());

            EditText field = baskets.findViewById(R.id.ed_search);
            RecyclerView list = baskets.findViewById(R.id.recycleview);
            field.setText("LZ7201");
            baskets.findViewById(R.id.btn_search).performClick();
            await(() -> list.isShown() && list.getChildCount() == 1);
            assertEquals(djbh, Store.text(server.store().first("tag_baskets", "lzh", "LZ7201"), "djbh"));
            // The same basket is scanned again; the toast is read without waiting, so the
            // duplicate is caught on the handset before any server call.
            field.setText("LZ7201");
            baskets.findViewById(R.id.btn_search).performClick();
            assertEquals("条码：LZ7201已存在", toastText());
            field.setText("LZ8003");
            baskets.findViewById(R.id.btn_search).performClick();
            // LZ8003 already belongs to JH24043002 on the server, so the binding is refused and
            // the list keeps its single row.
            await(() -> toastText().contains("篮子号LZ8003已绑定单据JH24043002"));
            assertEquals(1, list.getChildCount());

            // 补绑单据: the bill found by its basket opens with the baskets kept on the handset
            tags.findViewById(R.id.tv_basket).performClick();
            SearchOrderActivity search = next(tags);
            ((EditText) search.findViewById(R.id.ev_order_search)).setText("LZ7201");
            search.findViewById(R.id.iv_search_order).performClick();
            RecyclerView found = search.findViewById(R.id.rv_basket);
            await(() -> found.isShown() && found.getChildCount() == 1);
            assertTrue(texts(search).contains("单据编号：" + djbh));
            found.getChildAt(0).performClick();
            SweepingBasketActivity again = next(search);
            RecyclerView kept = again.findViewById(R.id.recycleview);
            // The reopened binding screen lists the basket bound earlier, read from the handset's
            // storage.
            await(() -> kept.getChildCount() == 1);

            again.findViewById(R.id.btn_submit).performClick();
            answerDialog(true);
            // Ending the task clears the stored bill number and deletes the bill's baskets from
            // BasketDao, checked through a DAO that is opened and then closed.
            assertEquals("任务结束，删除已删除！", toastText());
            assertEquals("", new UserPrefs().getDzbqDjbh());
            BasketDao dao = new BasketDao().open();
            assertTrue(dao.queryByOrderNo(djbh).isEmpty());
            dao.close();
        } finally {
            mode.addProperty("model", "先扫后拣");
            if (!djbh.isEmpty()) {
                // Marks the bill 完成 so later tests' `picking` does not find a leftover 拣货中 row for
                // user 1001.
                server.store().first("tag_tasks", "jhdjbh", djbh).addProperty("state", "完成");
            }
        }
    }

    @Test
    public void pendingBillFirstBusyBasketAndNoTaskLeft() {
        ScrollingActivity tags = open();
        scan(tags, "LZ7301");
        ScrollDetailsActivity details = awaitNext(tags);
        String djbh = details.getIntent().getStringExtra("djbh");
        // the back arrow's 退出 leaves without submitting
        shadowOf(details).clickMenuItem(android.R.id.home);
        Dialog leave = ShadowDialog.getLatestDialog();
        // The leave dialog's confirm button reads 提交信息; answering false takes the other button,
        // which finishes the screen without submitting.
        assertEquals("提交信息", ((TextView) leave.findViewById(com.zalrivik.ui.R.id.tv_confirm)).getText().toString());
        answerDialog(false);
        assertTrue(details.isFinishing());
        // Leaving without submitting keeps the task 拣货中 on the server.
        assertEquals("拣货中", Store.text(server.store().first("tag_tasks", "jhdjbh", djbh), "state"));
        // left without submitting: the next scan asks for the pending bill first
        scan(tags, "LZ7302");
        // With a bill still pending, the next scan shows this dialog before any request, so its
        // text is read without waiting; confirming submits the pending bill.
        assertEquals("单据编号为：" + djbh + "的信息暂未提交，需要提交信息后才能获取新的单据", dialogText());
        answerDialog(true);
        await(() -> toastText().contains("单据" + djbh + "拣货完成"));
        assertTrue(new UserPrefs().isSqrw());

        // a basket still held by another bill is refused by the server
        scan(tags, "LZ8004");
        // Compared exactly and polled, since "" is returned while the loading dialog shows and the
        // refusal arrives with the server's answer.
        await(() -> shownDialog().equals("篮子号LZ8004已绑定单据JH24043002"));
        answerDialog(true);

        // nothing left to pick
        List<JsonObject> open = server.store().where("tag_tasks", "state", "待分配");
        // Every 待分配 task is paused so the server has no bill to hand out; the finally block
        // restores their state.
        open.forEach(task -> task.addProperty("state", "暂停"));
        try {
            scan(tags, "LZ7303");
            await(() -> shownDialog().equals("无 单据编号"));
        } finally {
            open.forEach(task -> task.addProperty("state", "待分配"));
        }
    }

    /** Closing the screen stops its refresh countdown: past the refresh interval nothing is left ticking. */
    @Test
    public void closingTheScreenStopsTheRefreshCountdown() {
        Activity main = login("1001", "abc123");
        AppJoint.service(ActivityRefreshListener.class).onActivity(main);
        // A controller is built from the intent the main screen started, so the test can drive the
        // screen's lifecycle down to destroy.
        ActivityController<ScrollingActivity> tags = Robolectric.buildActivity(ScrollingActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        TextView task = tags.get().findViewById(R.id.teMain);
        await(() -> task.getText().length() > 0);
        tags.pause().stop().destroy();
        // Idling the main looper past the countdown runs everything that was due; after destroy, a
        // next scheduled time of zero means no task is left queued.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("the countdown still ticks", Duration.ZERO, shadowOf(getMainLooper()).getNextScheduledTaskTime());
    }
}
