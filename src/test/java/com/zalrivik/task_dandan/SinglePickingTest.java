/*
 * Covers single-order picking from a basket scan to the submitted task. Scanning a basket on
 * MainActivity binds its task and stores it in prefs (bindbasket, baskettaskid), and
 * ActivityTitleListener reopens that task on PickingActivity. PickingActivity opens
 * DetailsActivity for a line with planned batches and DetailsPhActivity for a line picked by
 * scanning batches. Either one finishes with result 1011, which the picking screen's count picks
 * up once the result is handed back. Submitting the whole task is refused until every line is
 * done; after that, the optional state screen leads back to basket binding.
 */
package com.zalrivik.task_dandan;

import apptest.Screens;
import static apptest.Screens.opened;
import static apptest.Screens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalrivik.router.activity.ActivityDispatchListener;
import com.zalrivik.router.activity.ActivityTitleListener;
import com.zalrivik.task_dandan.ui.activity.DetailsActivity;
import com.zalrivik.task_dandan.ui.activity.DetailsPhActivity;
import com.zalrivik.task_dandan.ui.activity.MainActivity;
import com.zalrivik.task_dandan.ui.activity.PickingActivity;
import com.zalrivik.task_dandan.ui.activity.SelectFBKActivity;
import com.zalrivik.task_dandan.ui.activity.StateActivity;
import com.zalrivik.ui.dialog.CommonDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import apptest.AppTest;
import io.github.prototypez.appjoint.AppJoint;

/** J20 单单拣货: basket scan, the task's lines, a line confirmed with its planned batches. */
public class SinglePickingTest extends AppTest {
    @Before
    public void logIn() {
        // Before every test, stores operator P01 as logged in.
        prefs().edit().putString("id", "P01").putString("dzyid", "7").commit();
    }

    @Test
    public void scannedBasketOpensItsTaskAndALineIsPicked() {
        // A bare Activity hosts the navigator call, which starts MainActivity from it.
        Activity menu = Robolectric.setupActivity(Activity.class);
        AppJoint.service(ActivityDispatchListener.class).onActivity(menu);
        MainActivity bind = opened(menu, MainActivity.class);
        scan(bind.findViewById(R.id.et_search), "LZ001");
        bind.findViewById(com.zalrivik.basics.R.id.btnNewOrder).performClick();
        // A started screen shows that basket LZ001 was accepted, so the prefs checked below have
        // been written by then.
        await(() -> shadowOf(bind).peekNextStartedActivity() != null);
        // the basket's one task is stored as the pending one, which the menu entry reopens
        assertTrue(prefs().getBoolean("bindbasket", false));
        assertEquals("T1001", prefs().getString("baskettaskid", ""));
        // The navigator takes the pending task id as its second argument and opens that task's
        // picking screen.
        AppJoint.service(ActivityTitleListener.class).onActivity(menu, prefs().getString("baskettaskid", ""));
        PickingActivity picking = opened(menu, PickingActivity.class);
        TextView count = picking.findViewById(R.id.tv_pickingtask);
        // The count text is set only after the task's lines load.
        await(() -> count.getText().length() > 0);
        // two batches of SP01 at one location make one entry
        assertEquals("共有2条明细,已完成0", count.getText().toString());

        tapRow(picking.findViewById(R.id.rv_task), 0);
        // The first line has planned batches, so it opens DetailsActivity rather than
        // DetailsPhActivity.
        DetailsActivity details = opened(picking, DetailsActivity.class);
        assertEquals("实际拣货：5.0，有\u20002\u2000个不同的批号", ((TextView) details.findViewById(R.id.tv_picking_task_tips)).getText().toString());
        // on a handset-size screen the planned batches are listed and 提交 is on screen
        await(() -> texts(details).containsAll(java.util.List.of("P2301", "P2302")));
        onScreen(details, details.findViewById(R.id.btn_savepicking_submit));
        // a batch's count left empty is refused by its dialog
        tapRow(details.findViewById(R.id.rv_ph), 0);
        // The latest dialog is the count editor that the batch row opened.
        Dialog amount = ShadowDialog.getLatestDialog();
        ((EditText) amount.findViewById(com.zalrivik.ui.R.id.et_editnum)).setText("");
        amount.findViewById(com.zalrivik.ui.R.id.btn_confirm).performClick();
        // The refusal toast shows that no count was changed, and the dialog is then dismissed by
        // hand.
        assertEquals("是错误的数字，修改失败", toastText());
        amount.dismiss();
        details.findViewById(R.id.btn_savepicking_submit).performClick();
        await(details::isFinishing);
        // 1011 is the result code the picking screen passes back in receiveResult below.
        assertEquals(1011, shadowOf(details).getResultCode());
        // Every stored SP01 row, one per batch, is marked complete and carries the batches as
        // batch|count pairs joined by commas.
        for (JsonObject line : server.store().where("dandan_lines", "spid", "SP01")) {
            assertEquals("y", line.get("is_complete").getAsString());
            assertEquals("P2301|3.0,P2302|2.0", line.get("phs").getAsString());
        }
        // The request intent comes from the queue of started-for-result screens, and delivering it
        // moves the count to one finished line.
        shadowOf(picking).receiveResult(shadowOf(picking).getNextStartedActivityForResult().intent, 1011, shadowOf(details).getResultIntent());
        assertEquals("共有2条明细,已完成1", count.getText().toString());
        // filtered down to the finished line, the task is still not complete
        scan(picking.findViewById(R.id.et_search), "SP01");
        // item_updata submits the whole task, and is refused while any line is unfinished.
        shadowOf(picking).clickMenuItem(R.id.item_updata);
        assertEquals("任务未全部完成，不能提交", toastText());
    }

    /** The view is shown inside the screen's window (a handset's 470 dp by default). */
    private static void onScreen(Activity screen, android.view.View view) {
        // The view passes only if it is shown, has a height, and its bottom edge lies inside the
        // window. For example, a view at y 400 with height 60 ends at 460, which fits a 470 tall
        // window.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        assertTrue(view.isShown() && view.getHeight() > 0
                && at[1] + view.getHeight() <= screen.getWindow().getDecorView().getHeight());
    }

    @Test
    public void unknownEmptyAndSharedBasketsEachGetTheirAnswer() {
        // MainActivity is built directly here, with no navigator in between.
        MainActivity bind = Robolectric.setupActivity(MainActivity.class);
        EditText field = bind.findViewById(R.id.et_search);
        scan(field, "LZ999");
        bind.findViewById(com.zalrivik.basics.R.id.btnNewOrder).performClick();
        // An unknown basket gets the server's message with the scanned code.
        await(() -> "无此篮子：LZ999".equals(toastText()));
        scan(field, "LZ003");
        bind.findViewById(com.zalrivik.basics.R.id.btnNewOrder).performClick();
        // A basket that exists but holds no task gets its own refusal.
        await(() -> "篮子未绑定任务".equals(toastText()));
        // Neither refusal starts a screen.
        assertNull(shadowOf(bind).getNextStartedActivity());

        // a basket holding two tasks lets the picker choose one, which then stays bound
        scan(field, "LZ002");
        bind.findViewById(com.zalrivik.basics.R.id.btnNewOrder).performClick();
        // With two tasks in basket LZ002, the chooser opens instead of the picking screen.
        SelectFBKActivity choose = opened(bind, SelectFBKActivity.class);
        RecyclerView tasks = choose.findViewById(R.id.rv_fbk);
        assertEquals(2, tasks.getAdapter().getItemCount());
        // Row 1 is the second task, T2002.
        tapRow(tasks, 1);
        // Answers the warning that the choice is locked, and returns that warning's text for the
        // check.
        assertEquals("选择后任务锁定不可更改！", Screens.answerDialog(1));
        Intent next = shadowOf(choose).getNextStartedActivity();
        // The chosen task id goes to the next screen as the id extra and is stored as the pending
        // task.
        assertEquals("T2002", next.getStringExtra("id"));
        assertEquals("T2002", prefs().getString("baskettaskid", ""));
        // The task that was not chosen, T2001, has the state 拣货中 on the server.
        assertEquals("拣货中", server.store().first("dandan_tasks", "taskid", "T2001").get("state").getAsString());
    }

    @Test
    public void scannedBatchesAreSavedAndTheFinishedTaskSubmitted() {
        // bindbasket starts true, so the check after the final submit can show it cleared.
        prefs().edit().putBoolean("bindbasket", true).commit();
        PickingActivity picking = Robolectric.buildActivity(PickingActivity.class,
                new Intent(app(), PickingActivity.class).putExtra("id", "T2002")).setup().get();
        TextView count = picking.findViewById(R.id.tv_pickingtask);
        await(() -> count.getText().length() > 0);
        // The submit is tried first on the untouched task to show the refusal.
        shadowOf(picking).clickMenuItem(R.id.item_updata);
        assertEquals("任务未全部完成，不能提交", toastText());

        // a line without planned batches takes the batches scanned, one piece each
        tapRow(picking.findViewById(R.id.rv_task), 0);
        // This line has no planned batches, so the scan-based detail screen opens.
        DetailsPhActivity details = opened(picking, DetailsPhActivity.class);
        TextView tips = details.findViewById(R.id.tv_savepicking_phtips);
        // Each scanned barcode adds one batch with one piece, so two scans give 2.0 over 2
        // batches.
        scan(details.findViewById(R.id.et_savepicking_ph), "86900100005");
        await(() -> tips.getText().toString().contains("1\u2000个"));
        scan(details.findViewById(R.id.et_savepicking_ph), "86900100006");
        await(() -> tips.getText().toString().contains("2\u2000个"));
        assertEquals("实际拣货：2.0，有\u20002\u2000个不同的批号", tips.getText().toString());
        // each scan is listed, the newest first
        await(() -> texts(details).containsAll(java.util.List.of("B2406", "B2405")));
        onScreen(details, details.findViewById(R.id.btn_savepicking_submit));
        // The submit asks for confirmation, and the test answers it before waiting for the screen
        // to finish.
        details.findViewById(R.id.btn_savepicking_submit).performClick();
        Screens.answerDialog(1);
        await(details::isFinishing);
        // The stored batches keep the on-screen order, newest first, each with 1.0.
        assertEquals("B2406|1.0,B2405|1.0", server.store().first("dandan_lines", "taskid", "T2002").get("phs").getAsString());
        shadowOf(picking).receiveResult(shadowOf(picking).getNextStartedActivityForResult().intent, 1011, shadowOf(details).getResultIntent());

        // with the task state screen on, the tips are shown once more before basket binding
        prefs().edit().putBoolean("show_picking_task_state", true).commit();
        // With every line done, the submit now opens StateActivity instead of toasting.
        shadowOf(picking).clickMenuItem(R.id.item_updata);
        StateActivity state = opened(picking, StateActivity.class);
        // The remark begins with the document number and the customer on separate lines.
        assertTrue(((TextView) state.findViewById(R.id.tv_remark)).getText().toString().startsWith("单据：XS20240003\n客户：东街药店"));
        // Reaching the state screen has already cleared bindbasket.
        assertFalse(prefs().getBoolean("bindbasket", true));
        // Home on the state screen starts MainActivity for the next basket, and the task is stored
        // as 完成.
        shadowOf(state).clickMenuItem(android.R.id.home);
        assertEquals(MainActivity.class.getName(), shadowOf(state).getNextStartedActivity().getComponent().getClassName());
        assertEquals("完成", server.store().first("dandan_tasks", "taskid", "T2002").get("state").getAsString());
    }

    @Test
    public void requiredBatchScansGuardTheSave() {
        // is_sm set to y makes batch scans required before a line can be saved.
        prefs().edit().putString("is_sm", "y").commit();
        PickingActivity picking = Robolectric.buildActivity(PickingActivity.class,
                new Intent(app(), PickingActivity.class).putExtra("id", "T2001")).setup().get();
        await(() -> ((TextView) picking.findViewById(R.id.tv_pickingtask)).getText().length() > 0);
        tapRow(picking.findViewById(R.id.rv_task), 0);
        DetailsActivity details = opened(picking, DetailsActivity.class);
        details.findViewById(R.id.btn_savepicking_submit).performClick();
        // Saving with nothing scanned is refused, and the toast names the batch still missing.
        assertEquals("批号V2210未拣", toastText());
        EditText field = details.findViewById(R.id.et_savepicking);
        scan(field, "X0001");
        // A barcode that is not one of this product's batches is refused.
        await(() -> "条码X0001不是该品种的批号".equals(toastText()));
        // The lower-case scan is accepted, and the row stored below holds V2210 in upper case.
        scan(field, "v2210");
        // Waits for the loading dialog of the scan request to close before saving.
        await(() -> !CommonDialog.isLoading());
        details.findViewById(R.id.btn_savepicking_submit).performClick();
        await(details::isFinishing);
        assertEquals("V2210|6.0", server.store().first("dandan_lines", "taskid", "T2001").get("phs").getAsString());
    }
}
