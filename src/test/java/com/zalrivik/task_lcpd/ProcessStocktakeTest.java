/*
 * Drives the process stocktake job: choosing a type and area on the first screen to generate a
 * bill from the day's goods flows, counting its lines on detail screens, submitting, and adding a
 * batch found on a shelf. Popup choices are made by reading the first screen's PopupMenu fields by
 * reflection. Counting passes each detail screen's result back to the bill by hand, and the stub
 * store is read to check the generated bill, the submitted state and the stock quantities.
 */
package com.zalrivik.task_lcpd;

import static apptest.Screens.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalrivik.router.activity.ActivityNewIntentListener;
import com.zalrivik.task_lcpd.ui.activity.FlowCheckActivity;
import com.zalrivik.task_lcpd.ui.activity.FlowCheckAddSpActivity;
import com.zalrivik.task_lcpd.ui.activity.FlowCheckAddSpDetailsActivity;
import com.zalrivik.task_lcpd.ui.activity.FlowCheckDataActivity;
import com.zalrivik.task_lcpd.ui.activity.FlowCheckDataDetailsActivity;

import io.github.prototypez.appjoint.AppJoint;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.List;

import apptest.AppTest;
import stubserver.Store;

/** J46 process stocktake: generate a bill from the goods flows, count its lines, add a batch, submit. */
@Config(qualifiers = "h2000dp")
public class ProcessStocktakeTest extends AppTest {
    @Before
    public void loggedIn() {
        // Each test starts with a logged-in user; commit writes the prefs before any screen reads
        // them.
        prefs().edit().putString("id", "1001").putString("dzyid", "D1001").putString("name", "张三").commit();
    }

    /** Taps the filter and chooses the entry of its popup menu (kept in the screen's field). */
    private static void choose(FlowCheckActivity screen, int filter, String popupField, String title) throws Exception {
        // The popup is read from the named private field after the tap; the item whose title
        // matches exactly is run through performIdentifierAction, and a missing title fails the
        // test.
        screen.findViewById(filter).performClick();
        Field field = FlowCheckActivity.class.getDeclaredField(popupField);
        field.setAccessible(true);
        PopupMenu popup = (PopupMenu) field.get(screen);
        for (int i = 0; i < popup.getMenu().size(); i++) {
            MenuItem item = popup.getMenu().getItem(i);
            if (title.equals(item.getTitle().toString())) {
                popup.getMenu().performIdentifierAction(item.getItemId(), 0);
                return;
            }
        }
        throw new AssertionError("no " + title);
    }


    private static String tips(FlowCheckDataActivity bill) {
        // The tips line reads total lines and how many have been counted, as in 共有2条，已盘1.
        return ((TextView) bill.findViewById(R.id.tv_flow_check_tips)).getText().toString();
    }

    /** Counts the line showing the lot on its detail screen and hands the result back to the bill. */
    private static void count(FlowCheckDataActivity bill, String lot, String quantity) {
        // tapShown opens the line showing the lot; scanning the quantity finishes the detail
        // screen, and receiveResult then delivers its result code and intent to the bill, which
        // updates the line and the tips.
        tapShown(bill, lot);
        FlowCheckDataDetailsActivity details = opened(bill, FlowCheckDataDetailsActivity.class);
        scan(details.findViewById(R.id.et_fcdd), quantity);
        await(details::isFinishing);
        shadowOf(bill).receiveResult(details.getIntent(), shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
    }

    private JsonObject bill(String djbh) {
        return server.store().first("lcpd_bills", "djbh", djbh);
    }

    @Test
    public void generatesABillFromTodaysSalesCountsItAndSubmits() throws Exception {
        Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
        AppJoint.service(ActivityNewIntentListener.class).onActivity(menu);
        FlowCheckActivity screen = opened(menu, FlowCheckActivity.class);
        // The first screen loads asynchronously and starts on an existing 移库 bill.
        await(() -> texts(screen).contains("流程盘点（移库）"));

        choose(screen, R.id.tv_flowcheck_type, "typePopup", "销售出库");
        choose(screen, R.id.tv_flowcheck_ck, "areaPopup", "常温区");
        assertEquals("区域　　　常温区", ((TextView) screen.findViewById(R.id.tv_flowcheck_ck)).getText().toString());
        shadowOf(screen).clickMenuItem(R.id.item_search);
        await(() -> texts(screen).contains("流程盘点（销售出库）"));
        assertEquals("生成新的单据", toastText());
        // The generated bill is found in the store by its type, and its number must show in the
        // row text followed by the area.
        JsonObject generated = server.store().rows("lcpd_bills", b -> "销售出库".equals(Store.text(b, "kplx"))).get(0);
        String djbh = Store.text(generated, "djbh");
        assertTrue(texts(screen).stream().anyMatch(t -> t.startsWith("单据编号：" + djbh + "\n区域：常温区")));

        tapShown(screen, "流程盘点（销售出库）");
        FlowCheckDataActivity bill = opened(screen, FlowCheckDataActivity.class);
        // the shelf sold from today holds two batches; the one sold yesterday is not in the bill
        await(() -> tips(bill).equals("共有2条，已盘0"));
        assertTrue(texts(bill).containsAll(List.of("C01-01-01", "230101", "230502", "账面　12")));

        count(bill, "230101", "18");
        assertEquals("盘点成功，实盘数量：18", toastText());
        assertEquals("共有2条，已盘1", tips(bill));
        shadowOf(bill).clickMenuItem(R.id.item_updata);
        // Submitting is refused while one line is uncounted; the toast names how many remain.
        await(() -> toastText().contains("还有1个未盘点品种，不能提交"));

        count(bill, "230502", "12");
        shadowOf(bill).clickMenuItem(R.id.item_updata);
        await(bill::isFinishing);
        assertEquals("提交成功", toastText());
        assertEquals("submitted", Store.text(bill(djbh), "state"));
        JsonObject stock = server.store().rows("pd_stock", s -> "PC001".equals(Store.text(s, "pici"))).get(0);
        // After submission the stock row of batch PC001 holds the counted 18.
        assertEquals("18", Store.text(stock, "zhmshl"));
    }

    @Test
    public void generationRules() throws Exception {
        FlowCheckActivity screen = Robolectric.buildActivity(FlowCheckActivity.class).setup().get();
        await(() -> texts(screen).contains("流程盘点（移库）"));
        shadowOf(screen).clickMenuItem(R.id.item_search);
        // Searching with no type chosen is refused at once, before any request.
        assertEquals("未选择盘点类型", toastText());

        // nothing was bought into the cool area today: the server has nothing to count
        choose(screen, R.id.tv_flowcheck_type, "typePopup", "采购入库");
        choose(screen, R.id.tv_flowcheck_ck, "areaPopup", "阴凉区");
        shadowOf(screen).clickMenuItem(R.id.item_search);
        await(() -> toastText().contains("所选条件下没有需要盘点的品种"));
    }

    @Test
    public void addsABatchFoundOnAShelfOfTheBill() {
        // The bill screen opens directly with an existing bill's name, number and area in the
        // intent, with no generation step.
        Intent open = new Intent(app(), FlowCheckDataActivity.class).putExtra("name", "流程盘点（移库）")
                .putExtra("djbh", "LC20240001").putExtra("qy", "阴凉区");
        FlowCheckDataActivity bill = Robolectric.buildActivity(FlowCheckDataActivity.class, open).setup().get();
        await(() -> tips(bill).startsWith("共有2条"));
        // a shelf without lines of the bill offers to add goods
        scan(bill.findViewById(R.id.et_flow_check), "D01-09-09");
        // A shelf with no lines of the bill shows 没有数据 with an action to add goods.
        assertTrue(texts(bill).contains("货位：D01-09-09\u2000没有数据"));
        findText(bill.getWindow().getDecorView(), "添加品种").performClick();
        FlowCheckAddSpActivity search = opened(bill, FlowCheckAddSpActivity.class);
        scan(search.findViewById(R.id.etInputValue), "6902000000111");
        tapShown(search, "阿莫西林胶囊");

        FlowCheckAddSpDetailsActivity add = opened(search, FlowCheckAddSpDetailsActivity.class);
        // The add screen is filled in with the scanned shelf and batch PC001.
        assertTrue(texts(add).containsAll(List.of("D01-09-09", "PC001")));
        ((EditText) add.findViewById(R.id.edSpnum)).setText("7");
        add.findViewById(R.id.btnSubmit).performClick();
        await(add::isFinishing);
        assertEquals("添加成功", toastText());

        // Reopening with the same intent reloads the bill from the server, now with the added line
        // counted at 7.
        FlowCheckDataActivity again = Robolectric.buildActivity(FlowCheckDataActivity.class, open).setup().get();
        await(() -> tips(again).startsWith("共有3条"));
        assertTrue(texts(again).containsAll(List.of("D01-09-09", "实盘　7")));
    }
}
