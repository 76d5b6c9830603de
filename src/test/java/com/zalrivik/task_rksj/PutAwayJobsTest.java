/*
 * Exercises the put-away screens against the stub server held in the inherited `server` field. The
 * main path searches a bill from the main screen and opens its summary. Each summary line is then
 * allocated on the details screen, and the bill is uploaded. Afterwards the tests read the
 * server's `cgsj_bills`, `cgsj_shelved` and `cgsj_trays` rows and the device's `TaskDao`. The
 * private helpers chain these screens: `openMain` starts the navigator, `openBill` goes from
 * search to summary, and `allocate` runs one round trip to the details screen and waits for the
 * summary to reload. Other tests cover the quick put-away list, the search and upload refusals,
 * and splitting one line over several locations.
 */
package com.zalrivik.task_rksj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalrivik.router.activity.ActivityRestartListener;
import com.zalrivik.task_rksj.helper.TaskDao;
import com.zalrivik.task_rksj.model.TaskItem;
import com.zalrivik.task_rksj.ui.activity.RkOrderActivity;
import com.zalrivik.task_rksj.ui.activity.RkOrderDetailsActivity;
import com.zalrivik.task_rksj.ui.activity.RksjMainActivity;
import com.zalrivik.task_rksj.ui.activity.SelectActivity;
import com.zalrivik.task_rksj.ui.activity.SplitGoodsActivity;
import com.zalrivik.task_rksj.ui.activity.v2.KssjActivity;
import com.zalrivik.task_rksj.ui.activity.v2.SearchActivity;
import com.zalrivik.ui.dialog.CommonDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.util.List;

import apptest.JobScreenTest;
import io.github.prototypez.appjoint.AppJoint;
import stubserver.Store;

/** J34 入库上架 and J35 快速上架. */
public class PutAwayJobsTest extends JobScreenTest {

    /**
     * Hands a fresh host activity to the `ActivityRestartListener` service, which starts
     * `RksjMainActivity` from it; `opened` then builds the screen that was started.
     */
    private RksjMainActivity openMain() {
        Activity host = host();
        AppJoint.service(ActivityRestartListener.class).onActivity(host);
        return opened(host, RksjMainActivity.class);
    }

    /** Searches the bill from the main screen; a single hit opens its summary. */
    private ActivityController<RkOrderActivity> openBill(String djbh) {
        RksjMainActivity main = openMain();
        scan(main, R.id.ed_search, djbh);
        SearchActivity search = opened(main, SearchActivity.class);
        // The search screen closes itself after a single hit, so its started intent is read only
        // once it is finishing.
        await(search::isFinishing);
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(RkOrderActivity.class.getName(), next.getComponent().getClassName());
        // Building the summary from the search's own intent passes along whatever extras the
        // search put in, as the real launch would.
        ActivityController<RkOrderActivity> order = Robolectric.buildActivity(RkOrderActivity.class, next).setup();
        // The summary's lines arrive asynchronously, so callers get the screen only after its
        // table has at least one row.
        await(() -> lines(order.get()) > 0);
        return order;
    }

    /**
     * Counts rows of the list inside `contentView`, or returns 0 while none is inflated, so
     * `await` conditions can poll it safely.
     */
    private static int lines(RkOrderActivity order) {
        RecyclerView list = listIn(order.findViewById(R.id.contentView));
        return list == null ? 0 : count(list);
    }

    /** Lines of the summary table that show today as their completion time. */
    private static int done(RkOrderActivity order) {
        // Counts texts exactly equal to today's date string, so a `TextView` holding the date
        // together with other text is not counted.
        return java.util.Collections.frequency(texts(order), com.zalrivik.basics.utils.DateUtils.getTodayDate());
    }

    /** Taps a line of the summary table and allocates it to the location typed. */
    private void allocate(ActivityController<RkOrderActivity> order, int row, String location) {
        // Taken before the tap so the final wait can demand exactly one more completed line: 0
        // before the first allocation and 1 after, then 1 before the second and 2 after.
        int before = done(order.get());
        tapRow(listIn(order.get().findViewById(R.id.contentView)), row);
        // Pausing and stopping the summary mirrors what the platform does when the details screen
        // covers it; the matching restart below is what makes it reload.
        order.pause().stop();
        RkOrderDetailsActivity details = opened(order.get(), RkOrderDetailsActivity.class);
        // The details are loaded from the server; the name label gaining its prefix shows the load
        // is done.
        await(() -> text(details, R.id.teSheDetails1).startsWith("名称："));
        // With a null location, the location the details screen filled in itself is submitted
        // unchanged.
        if (location != null) {
            type(details, R.id.locationDetailsHW, location);
        }
        // The `item_mrfp` menu item submits the allocation, and the screen finishes when the
        // server accepts it.
        details.onOptionsItemSelected(new RoboMenuItem(R.id.item_mrfp));
        await(details::isFinishing);
        assertEquals("分配成功！", toastText());
        // Restarting and resuming the summary brings it back to the foreground after the details
        // finish.
        order.restart().start().resume();
        // the summary is read again from the server before the next step
        await(() -> done(order.get()) == before + 1 && !CommonDialog.isLoading());
    }

    /**
     * Rows of `cgsj_shelved` matching both the bill number and the line's `dj_sn`; the tests read
     * the first match.
     */
    private List<JsonObject> shelved(String djbh, String djsn) {
        return server.store().rows("cgsj_shelved", r -> djbh.equals(Store.text(r, "djbh")) && djsn.equals(Store.text(r, "dj_sn")));
    }

    @Test
    public void purchasePutAwayAllocatesEveryLineAndUploads() {
        ActivityController<RkOrderActivity> order = openBill("CG2405001");
        assertEquals("冷藏品优先上架", text(order.get(), R.id.teLandingTip));
        // The bill has two lines, so two allocations complete it.
        assertEquals(2, lines(order.get()));
        // open lines come first: the first row is always one still to allocate
        allocate(order, 0, "A-01-03");
        // The second allocation keeps the details screen's own location.
        allocate(order, 0, null);
        // The `becausefloat` button uploads the bill, and the summary closes once that succeeds.
        tap(order.get(), R.id.becausefloat);
        await(order.get()::isFinishing);

        JsonObject bill = server.store().first("cgsj_bills", "djbh", "CG2405001");
        assertEquals("已上架", Store.text(bill, "zt"));
        // An empty `occupant` means the upload released the bill for other operators.
        assertEquals("", Store.text(bill, "occupant"));
        String first = Store.text(shelved("CG2405001", "1").get(0), "jwh");
        String second = Store.text(shelved("CG2405001", "2").get(0), "jwh");
        // The test does not fix which line is shown first, so exactly one of the two lines must
        // carry the typed location; the failure message shows both.
        assertTrue(first + "/" + second, first.equals("A-01-03") ^ second.equals("A-01-03"));
        assertEquals("40.0", Store.text(shelved("CG2405001", "2").get(0), "shl"));
        // the uploaded bill leaves the device's list
        assertEquals(1, new TaskDao().open().buildTableData().size());
    }

    @Test
    public void quickPutAwayShelvesTheConfirmedLine() {
        RksjMainActivity main = openMain();
        // The `item_kssj` menu item opens the quick put-away list.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.item_kssj));
        KssjActivity quick = opened(main, KssjActivity.class);
        RecyclerView rows = quick.findViewById(R.id.rv_kssj);
        // Waits for the full list before filtering, so the scan narrows loaded data.
        await(() -> count(rows) > 0);
        scan(quick, R.id.ed_search, "CG2405002");
        await(() -> count(rows) == 1);
        // The single remaining row holds a nested list of six entries.
        assertEquals(6, count(listIn(row(rows, 0))));
        tapRow(rows, 0);
        confirm();
        await(() -> toastText().equals("上架成功"));
        // After its only row is shelved, the list shows its empty message.
        await(() -> texts(quick).contains("没有上架信息"));
        JsonObject done = shelved("CG2405002", "1").get(0);
        assertEquals("B-02-01", Store.text(done, "jwh"));
        // This path stores the quantity without a decimal, unlike the allocation path above.
        assertEquals("30", Store.text(done, "shl"));
    }

    @Test
    public void searchAndUploadRules() {
        RksjMainActivity main = openMain();
        // An empty search is refused with a toast before any screen opens.
        tap(main, R.id.btn_search);
        assertEquals("检索条件不能为空", toastText());
        // An unknown number still opens the search screen, which reports the miss.
        scan(main, R.id.ed_search, "CG999");
        SearchActivity none = opened(main, SearchActivity.class);
        await(() -> texts(none).contains("单号：CG999,未检索到相关信息"));

        // another operator holds CG2405003
        server.store().first("cgsj_bills", "djbh", "CG2405003").addProperty("occupant", "8");
        // While `occupant` is set, the search refuses the bill as held by someone else.
        scan(main, R.id.ed_search, "CG2405003");
        SearchActivity held = opened(main, SearchActivity.class);
        await(() -> texts(held).contains("单据CG2405003正在被其他人上架"));
        // The occupant is cleared again so that `openBill` below can take the bill.
        server.store().first("cgsj_bills", "djbh", "CG2405003").addProperty("occupant", "");

        ActivityController<RkOrderActivity> order = openBill("CG2405003");
        // nothing is uploaded while a line is not allocated
        tap(order.get(), R.id.becausefloat);
        // The refusal dialog names the first unfinished line.
        assertEquals("行号：1，未完成", ((TextView) dialog().findViewById(R.id.tv_content)).getText().toString());
        // a location the warehouse doesn't have is refused
        tapRow(listIn(order.get().findViewById(R.id.contentView)), 0);
        RkOrderDetailsActivity details = opened(order.get(), RkOrderDetailsActivity.class);
        await(() -> text(details, R.id.teSheDetails1).startsWith("名称："));
        // `Z-99` is a location the server rejects.
        type(details, R.id.locationDetailsHW, "Z-99");
        details.onOptionsItemSelected(new RoboMenuItem(R.id.item_mrfp));
        await(() -> toastText().equals("架位号不存在：Z-99"));
        // The rejected allocation leaves the line with its single split item on the device.
        assertTrue(new TaskDao().open().getSplitItems("CG2405003", "1").size() == 1);
        // 删除 releases the bill and clears it from the device
        tap(order.get(), R.id.btn_landing_delete);
        // Confirms the delete dialog.
        confirm();
        await(order.get()::isFinishing);
        assertEquals("删除成功", toastText());
        // Deleting also clears the server's `occupant`.
        assertEquals("", Store.text(server.store().first("cgsj_bills", "djbh", "CG2405003"), "occupant"));
        assertEquals(1, new TaskDao().open().buildTableData().size());
    }

    @Test
    public void splitScreenSpreadsALineOverLocationsAndTrays() {
        // Opens the details screen directly with `ordercode` and `sn` extras, without going
        // through the summary.
        Intent intent = new Intent(app(), RkOrderDetailsActivity.class).putExtra("ordercode", "CG2405003").putExtra("sn", "1");
        RkOrderDetailsActivity details = Robolectric.buildActivity(RkOrderDetailsActivity.class, intent).setup().get();
        await(() -> text(details, R.id.teSheDetails1).startsWith("名称："));
        tap(details, R.id.btnSheDetails2);
        SplitGoodsActivity split = opened(details, SplitGoodsActivity.class);
        // The split screen starts with the line's whole quantity.
        assertEquals("50.0", text(split, R.id.ed_split_num));

        // the server's free locations to choose from
        tap(split, R.id.btn_split_select);
        // The select screen is started only after the server's locations arrive, so the test waits
        // for the intent.
        await(() -> shadowOf(split).peekNextStartedActivity() != null);
        SelectActivity choose = opened(split, SelectActivity.class);
        RecyclerView locations = choose.findViewById(R.id.rv_select);
        assertEquals("L-01-01", ((TextView) row(locations, 0).findViewById(R.id.textView)).getText().toString());
        // Chooses the second location offered; its value is read back from the split screen rather
        // than assumed.
        tapRow(locations, 1);
        // Returns the choice to the split screen, which fills it into `ed_split_jwh`.
        returnResult(choose, split);
        String chosen = text(split, R.id.ed_split_jwh);
        type(split, R.id.ed_split_num, "20");
        tap(split, R.id.btn_split_add);
        // 20 of the 50 are now placed.
        await(() -> text(split, R.id.tv_split_sum).equals("已分配：20.0/50.0"));

        // an automated-store location also takes a tray
        type(split, R.id.ed_split_jwh, "L-01-01");
        // Adds the 30 still in the quantity field at `L-01-01`, which first asks for a tray in a
        // dialog.
        tap(split, R.id.btn_split_add);
        await(() -> dialog().findViewById(R.id.ed_tp) != null && dialog().isShowing());
        ((TextView) dialog().findViewById(R.id.ed_tp)).setText("TP01");
        dialog().findViewById(R.id.tv_sure).performClick();
        // 20 + 30 reaches the full 50, so finishing is allowed.
        await(() -> text(split, R.id.tv_split_sum).equals("已分配：50.0/50.0"));
        tap(split, R.id.btn_split_finish);
        await(split::isFinishing);
        assertEquals("分配成功！", toastText());

        List<TaskItem> parts = new TaskDao().open().getSplitItems("CG2405003", "1");
        // Three split items are expected; the second and third follow the order of the two
        // additions.
        assertEquals(3, parts.size());
        assertEquals(chosen, parts.get(1).getJwh());
        assertEquals("TP01", parts.get(2).getTuopan());
        assertNotNull(server.store().first("cgsj_trays", "tph", "TP01"));
    }
}
