/*
 * Exercises the multi-bill picking job end to end against the stub server: choosing a basket
 * count, binding scanned baskets to bills, picking lines slot by slot, submitting, and placing
 * baskets on a delivery shelf. Another path fetches a task by ERP bill number, checks basket
 * validation, and resumes a binding left under way. The v2 picking screen is checked for shelf
 * matching and quantity changes, and TaskDetailDao, the local copy of a plan's lines, is tested on
 * its own for grouping and aisle completion. Some tests overwrite the dzyid written by the @Before
 * login before they start a screen.
 */
package com.zalrivik.task_jhgl;

import apptest.Screens;
import static apptest.Screens.opened;
import static apptest.Screens.row;
import static apptest.Screens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalrivik.router.activity.ActivityPostCreateListener;
import com.zalrivik.task_jhgl.bean.LzDetail;
import com.zalrivik.task_jhgl.bean.LzRecord;
import com.zalrivik.task_jhgl.dialog.TaskDetailDao;
import com.zalrivik.task_jhgl.ui.activity.BindLzActivity;
import com.zalrivik.task_jhgl.ui.activity.FhtActivity;
import com.zalrivik.task_jhgl.ui.activity.JhActivity;
import com.zalrivik.task_jhgl.ui.activity.ShzLzActivity;
import com.zalrivik.ui.dialog.CommonDialog;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import apptest.AppTest;
import io.github.prototypez.appjoint.AppJoint;

/** J21 新多单拣货: baskets chosen, bound to bills, lines picked slot by slot, task submitted, baskets placed. */
public class MultiPickingTest extends AppTest {
    /**
     * Runs before each test; commit writes the keys synchronously, so the first screen already
     * finds the logged-in user.
     */
    @Before
    public void logIn() {
        prefs().edit().putString("id", "P02").putString("dzyid", "8").commit();
    }

    @Test
    public void twoBasketsArePickedSubmittedAndPlaced() {
        // A bare activity stands in for the menu from which the post-create listener service
        // starts the basket-count screen.
        Activity menu = Robolectric.setupActivity(Activity.class);
        AppJoint.service(ActivityPostCreateListener.class).onActivity(menu);
        ShzLzActivity choose = opened(menu, ShzLzActivity.class);
        RecyclerView counts = choose.findViewById(R.id.rv_lz);
        // The four count rows arrive asynchronously; the second is tapped, and the bind screen
        // then gets the two basket rows scanned below.
        await(() -> counts.getAdapter().getItemCount() == 4);
        tapRow(counts, 1);
        choose.findViewById(R.id.btn_search).performClick();

        BindLzActivity bind = opened(choose, BindLzActivity.class);
        RecyclerView rows = bind.findViewById(R.id.rv_lz);
        String[] baskets = {"ZZX01", "ZZX02"};
        // Baskets are scanned row by row; a field turns disabled once its basket is accepted, so
        // each wait confirms one binding before the next scan.
        for (int i = 0; i < 2; i++) {
            EditText field = row(rows, i).findViewById(R.id.et_lzh);
            scan(field, baskets[i]);
            await(() -> !field.isEnabled());
        }
        bind.findViewById(R.id.btn_search).performClick();

        JhActivity pick = opened(bind, JhActivity.class);
        TextView shelf = pick.findViewById(R.id.tv_jwh);
        // The pick screen loads its task asynchronously and starts at the first shelf.
        await(() -> "A01-01-01".equals(shelf.getText().toString()));
        // the aisle list jumps to the first shelf of an aisle
        pick.findViewById(R.id.tv_tdyl).performClick();
        // Both later taps use this list, found on the first opening, so the test relies on the
        // aisle dialog being the same instance each time it opens.
        RecyclerView aisles = ShadowDialog.getLatestDialog().findViewById(R.id.rv_xd);
        tapRow(aisles, 1);
        assertEquals("B01-02-02", shelf.getText().toString());
        pick.findViewById(R.id.tv_tdyl).performClick();
        tapRow(aisles, 0);
        assertEquals("A01-01-01", shelf.getText().toString());
        // SP01 goes into both baskets from one shelf, then SP03 into basket 1
        String[] expected = {"1号", "2号", "1号"};
        // Each round checks which basket slot the current line goes to, picks it, waits for the
        // label, then advances the main looper 600 ms so any delayed move to the next line runs.
        for (String slot : expected) {
            assertEquals(slot, ((TextView) pick.findViewById(R.id.tv_lzh)).getText().toString());
            pick.findViewById(R.id.tv_tj).performClick();
            await(() -> "已拣货".equals(((TextView) pick.findViewById(R.id.tv_tj)).getText().toString()));
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        }
        // After the three lines the screen has moved on to the second aisle's shelf.
        assertEquals("B01-02-02", shelf.getText().toString());
        shadowOf(pick).clickMenuItem(R.id.right);
        // answerDialog gives the dialog's message and answers it with button 1; that confirms the
        // submit and opens the placement screen.
        assertEquals("拣货已经完成，是否提交任务", Screens.answerDialog(1));

        FhtActivity place = opened(pick, FhtActivity.class);
        place.findViewById(R.id.tv_save).performClick();
        await(place::isFinishing);
        // The plan number travels in the pick screen's intent under ddjhdjbh, which is how the
        // test finds the plan row in the store.
        String plan = pick.getIntent().getStringExtra("ddjhdjbh");
        assertEquals("篮子放置完成：ZZX01→FHT01-1，ZZX02→FHT01-2", toastText());
        // Placing the baskets ends the plan, so its state becomes 完成.
        assertEquals("完成", server.store().first("xddjh_plans", "ddjhdjbh", plan).get("state").getAsString());
    }

    @Test
    public void erpBillIsFetchedBasketIsCheckedAndTheBindingResumed() {
        // dzyid 9 replaces the logged-in value for this test only.
        prefs().edit().putString("dzyid", "9").commit();
        BindLzActivity bind = bindFor("ERP9003");
        assertEquals("JH0003", ((TextView) row(bind.findViewById(R.id.rv_lz), 0).findViewById(R.id.tv_order)).getText().toString());
        EditText field = row(bind.findViewById(R.id.rv_lz), 0).findViewById(R.id.et_lzh);
        scan(field, "ZZX99");
        // An unknown basket is refused and its field stays enabled for another scan.
        await(() -> "篮子ZZX99不存在".equals(toastText()));
        assertTrue(field.isEnabled());
        bind.findViewById(R.id.btn_search).performClick();
        // Going on with an unbound row is refused at once, naming the row by its 1-based position.
        assertEquals("第1个篮子未绑定", toastText());
        String plan = bind.getIntent().getStringExtra("ddjhdjbh");
        // The plan is stored with state 绑定 as soon as binding starts, and the resume below depends
        // on it.
        assertEquals("绑定", server.store().first("xddjh_plans", "ddjhdjbh", plan).get("state").getAsString());

        // back on the first screen, the server says a binding is under way
        Activity menu = Robolectric.setupActivity(Activity.class);
        AppJoint.service(ActivityPostCreateListener.class).onActivity(menu);
        ShzLzActivity again = opened(menu, ShzLzActivity.class);
        // the confirm dialog, not the loading one before it
        await(() -> CommonDialog.getCurrentDialog(CommonDialog.INSTANCE) != null
                && CommonDialog.getCurrentDialog(CommonDialog.INSTANCE).findViewById(com.zalrivik.ui.R.id.tv_content) != null);
        assertEquals("你有单据正在绑定周转箱，是否继续？", Screens.answerDialog(1));
        BindLzActivity resumed = opened(again, BindLzActivity.class);
        // Confirming resumes binding on the same plan number.
        assertEquals(plan, resumed.getIntent().getStringExtra("ddjhdjbh"));
    }

    @Test
    public void v2ScreenChecksTheShelfAndKeepsChangedQuantities() {
        // dzyid 10 with the v2 flag opens the v2 picking screen, and check_xddjh_jwh makes it
        // compare a scanned shelf with the current one.
        prefs().edit().putString("dzyid", "10").putBoolean("xddjh_v2_ui", true).putBoolean("check_xddjh_jwh", true).commit();
        BindLzActivity bind = bindFor("ERP9004");
        scan(row(bind.findViewById(R.id.rv_lz), 0).findViewById(R.id.et_lzh), "ZZX03");
        await(() -> !row(bind.findViewById(R.id.rv_lz), 0).findViewById(R.id.et_lzh).isEnabled());
        bind.findViewById(R.id.btn_search).performClick();
        com.zalrivik.task_jhgl.ui.activity.v2.JhActivity pick = opened(bind, com.zalrivik.task_jhgl.ui.activity.v2.JhActivity.class);
        TextView shelf = pick.findViewById(R.id.tv_jwh);
        await(() -> "C01-01-01".equals(shelf.getText().toString()));
        String plan = pick.getIntent().getStringExtra("ddjhdjbh");

        scan(pick.findViewById(R.id.et_scan), "C01-01-02");
        // A wrong shelf is refused synchronously, with no wait.
        assertEquals("架位号不匹配，检查一下吧", toastText());
        pick.findViewById(R.id.tv_xgshl).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_updatenum_num)).setText("99");
        dialog.findViewById(R.id.dialog_updatenum_ok).performClick();
        // A changed quantity above the planned 12 is refused and the dialog stays open for another
        // try.
        await(() -> "修改数量不能大于计划数量12".equals(toastText()));
        ((EditText) dialog.findViewById(R.id.dialog_updatenum_num)).setText("10");
        dialog.findViewById(R.id.dialog_updatenum_ok).performClick();
        TextView quantity = pick.findViewById(R.id.tv_shl);
        await(() -> "10瓶".equals(quantity.getText().toString()));
        // Scanning the right shelf picks the line at the changed quantity.
        scan(pick.findViewById(R.id.et_scan), "C01-01-01");
        await(() -> "已拣货".equals(((TextView) pick.findViewById(R.id.tv_tj)).getText().toString()));

        JsonObject line = server.store().first("xddjh_lines", "dj_sn", "41");
        assertEquals("10", line.get("xgshl").getAsString());
        assertEquals("1", line.get("jhzt").getAsString());
        // The server line holds the changed quantity and picked flag; the local DAO row keeps 10
        // in its remark and is marked exited.
        LzDetail kept = TaskDetailDao.open(pick).queryGroups(plan, new ArrayList<>()).get(0).getItems().get(0);
        assertEquals("10", kept.getRemark());
        assertTrue(kept.isExited());
    }

    @Test
    public void localPlanGroupsSlotsAndMarksAislesDone() throws Exception {
        TaskDetailDao dao = TaskDetailDao.open(Robolectric.setupActivity(Activity.class));
        // The first and third rows share plan, location, goods and batch but go to baskets 1 and
        // 2; the second row, at B02-01, is already picked.
        dao.insertItems(new JSONArray("[{ddjhdjbh:'D1',jwh:'A01-01',spid:'S1',pihao:'P',lzxh:'1',lanzi:'L1',shl:'2',jhzt:'0'},"
                + "{ddjhdjbh:'D1',jwh:'B02-01',spid:'S2',pihao:'Q',lzxh:'1',lanzi:'L1',shl:'1',jhzt:'1'},"
                + "{ddjhdjbh:'D1',jwh:'A01-01',spid:'S1',pihao:'P',lzxh:'2',lanzi:'L2',shl:'3',jhzt:'0'}]"));
        ArrayList<LzDetail> aisles = new ArrayList<>();
        for (String name : new String[]{"A01", "B02"}) {
            LzDetail aisle = new LzDetail();
            aisle.setName(name);
            aisles.add(aisle);
        }
        // queryGroups also sets the exited flag on the aisle entries passed in, so the same list
        // is checked after the call.
        List<LzRecord> groups = dao.queryGroups("D1", aisles);
        // rows of one goods, location and batch share a group, one slot per basket
        assertEquals(2, groups.size());
        assertEquals(2, groups.get(0).getItems().size());
        // The second slot of the first group is basket 2's row, with quantity 3.
        assertEquals("3", groups.get(0).getItems().get(1).getValue());
        assertTrue(groups.get(1).getItems().get(0).isExited());
        // an aisle is done only when every slot on its shelves is picked
        assertFalse(aisles.get(0).isExited());
        assertTrue(aisles.get(1).isExited());
        // Marking the S1 batch P rows at A01-01 finished and querying again turns aisle A01 done.
        dao.updateFinished(true, "D1", "A01-01", "P", "S1");
        dao.queryGroups("D1", aisles);
        assertTrue(aisles.get(0).isExited());
        assertTrue(dao.hasPlan("D1"));
        // hasPlan holds while rows of the plan remain, and deleteByPlanNo removes them.
        dao.deleteByPlanNo("D1");
        assertFalse(dao.hasPlan("D1"));
    }

    /** The first screen with the ERP bill typed in 定向索单, then its task fetched into basket binding. */
    private BindLzActivity bindFor(String erpBill) {
        Activity menu = Robolectric.setupActivity(Activity.class);
        AppJoint.service(ActivityPostCreateListener.class).onActivity(menu);
        ShzLzActivity choose = opened(menu, ShzLzActivity.class);
        RecyclerView counts = choose.findViewById(R.id.rv_lz);
        await(() -> counts.getAdapter().getItemCount() == 4);
        // The ERP bill goes into the dialog's first bill field and is confirmed; search then
        // starts binding for that bill.
        choose.findViewById(R.id.btn_dxsd).performClick();
        Dialog bills = ShadowDialog.getLatestDialog();
        ((EditText) bills.findViewById(R.id.et_dj1)).setText(erpBill);
        bills.findViewById(R.id.dialog_updatenum_ok).performClick();
        choose.findViewById(R.id.btn_search).performClick();
        return opened(choose, BindLzActivity.class);
    }
}
