/*
 * Tests second-round repacking. The handset creates a box number, and each review bill added to it
 * is cached on the server under that number in ecpx_cache. Uploading with a carton count writes an
 * ecpx_boxes row and sets the bills' gzid. Other tests cover revoking a bill found by its box
 * label, swapping a box's platform, server refusals, an unfinished box being read back from
 * handset storage, deleting an empty box, and the split handler switched on through prefs. `tap`
 * and `find` walk the view tree for a button by its text, and `list` waits until the adapter holds
 * the expected row count and has laid rows out.
 */
package com.zalrivik.task_ecpx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalrivik.router.activity.ActivityLoadListener;
import com.zalrivik.task_ecpx.ui.activity.ExchangePlatformActivity;
import com.zalrivik.task_ecpx.ui.activity.RevokeOrderActivity;
import com.zalrivik.task_ecpx.ui.activity.SpellboxActivity;
import com.zalrivik.task_ecpx.ui.activity.SpellboxOrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import apptest.AppTest;
import io.github.prototypez.appjoint.AppJoint;
import stubserver.Store;

/** J17 二次拼箱: repack review bills into a box, upload it, revoke a bill, swap a box's platform. */
public class SpellboxTest extends AppTest {
    /** Menu 二次拼箱: the navigator the menu reaches opens the repacking screen. */
    private SpellboxActivity open() {
        Activity main = login("1001", "abc123");
        AppJoint.service(ActivityLoadListener.class).onActivity(main);
        return next(main);
    }

    /** Clicks the first shown view whose text is the given word. */
    private static void tap(View root, String word) {
        // A missing button fails with a named AssertionError rather than a NullPointerException.
        View found = find(root, word);
        if (found == null) {
            throw new AssertionError("no view shows " + word);
        }
        found.performClick();
    }

    private static View find(View view, String word) {
        // The search is depth-first in child order and skips any view that is not VISIBLE,
        // together with its whole subtree; the first TextView whose text equals the word exactly
        // wins.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && word.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), word);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void addBill(SpellboxActivity box, String djbh) {
        type(box, R.id.ed_search, djbh);
        box.findViewById(R.id.btn_search).performClick();
    }

    private static void submit(SpellboxActivity box, String cartons) {
        type(box, R.id.etSpellboxNum, cartons);
        box.findViewById(R.id.btnSubmit).performClick();
    }

    /** The box number the screen shows (made on the handset: ECPX + time + random). */
    private static String summary(SpellboxActivity box) {
        String head = ((TextView) box.findViewById(R.id.tvHZ)).getText().toString();
        // Cuts from "ECPX" to the first newline of the header; if either marker is absent, indexOf
        // gives -1 and substring throws.
        return head.substring(head.indexOf("ECPX"), head.indexOf('\n'));
    }

    /** The list once it holds the rows and has laid out what fits. */
    private static RecyclerView list(Activity screen, int id, int rows) {
        RecyclerView list = screen.findViewById(id);
        // Both conditions must hold: with rows = 2 the adapter needs exactly 2 items and at least
        // one laid-out child, and with rows = 0 it needs no items and no children.
        await(() -> list.getAdapter().getItemCount() == rows && (rows == 0) == (list.getChildCount() == 0));
        return list;
    }

    private String billBox(String djbh) {
        // gzid is the box a bill belongs to; it is "" once the bill is revoked.
        return Store.text(server.store().first("ecpx_bills", "djbh", djbh), "gzid");
    }

    @Test
    public void repackBillsIntoABoxAndUploadIt() {
        SpellboxActivity box = open();
        tap(box.getWindow().getDecorView(), "创建拼箱单");
        String gzid = summary(box);
        // ECPX, then 14 time digits, then a random part of 1 to 3 digits.
        assertTrue(gzid.matches("ECPX\\d{14}\\d{1,3}"));

        addBill(box, "FH24050101");
        list(box, R.id.recycleview, 1);
        addBill(box, "FH24050102");
        list(box, R.id.recycleview, 2);
        // Each added bill is cached on the server under the box number until the box is uploaded.
        assertEquals(2, server.store().where("ecpx_cache", "gzid", gzid).size());

        submit(box, "2");
        await(() -> toastText().contains("提交成功"));
        JsonObject uploaded = server.store().first("ecpx_boxes", "gzid", gzid);
        // The uploaded row carries the typed carton count and the bills' platform A01, and the
        // cache for the box is emptied.
        assertEquals("2", Store.text(uploaded, "ecpxjs"));
        assertEquals("A01", Store.text(uploaded, "yuetai"));
        assertEquals(gzid, billBox("FH24050101"));
        assertEquals(gzid, billBox("FH24050102"));
        assertTrue(server.store().where("ecpx_cache", "gzid", gzid).isEmpty());
        // the uploaded box is gone from the handset: the screen offers a new one
        assertTrue(texts(box).contains("创建拼箱单"));
    }

    @Test
    public void revokeABillFoundByItsBoxLabel() {
        SpellboxActivity box = open();
        shadowOf(box).clickMenuItem(R.id.order_extract);
        RevokeOrderActivity revoke = next(box);
        type(revoke, R.id.ed_search, "PX000102");
        revoke.findViewById(R.id.btn_search).performClick();
        // Searching a box label lists every bill in that box, here 2, each shown as one text block
        // with bill, unit, box, cartons and platform.
        RecyclerView found = list(revoke, R.id.rvOrder, 2);
        assertTrue(texts(revoke).toString(), texts(revoke).contains("单据编号：FH24043003\n单位：百姓大药房\n箱号：PX000102　件数：1　月台：C02"));

        found.getChildAt(0).performClick();
        assertEquals("撤回订单：FH24043003", dialogText());
        answerDialog(true);
        await(() -> toastText().contains("撤销成功"));
        assertTrue(revoke.isFinishing());
        // Only the tapped bill leaves its box; the other bill keeps its box number.
        assertEquals("", billBox("FH24043003"));
        assertEquals("ECPX20240430093000456", billBox("FH24043004"));
    }

    @Test
    public void swapTheBoxPlatform() {
        SpellboxActivity box = open();
        shadowOf(box).clickMenuItem(R.id.search_yuetai);
        ExchangePlatformActivity exchange = next(box);
        type(exchange, R.id.ed_search, "PX999999");
        exchange.findViewById(R.id.btn_search).performClick();
        await(() -> toastText().contains("没有找到拼箱单：PX999999"));

        type(exchange, R.id.ed_search, "PX000101");
        exchange.findViewById(R.id.btn_search).performClick();
        // PX000101 holds 3 lines; the platform field shows the box's current platform.
        list(exchange, R.id.rv_platform, 3);
        TextView platform = exchange.findViewById(R.id.tv_platform);
        assertEquals("C01", platform.getText().toString());
        assertTrue(texts(exchange).contains("感冒灵颗粒"));

        exchange.findViewById(R.id.btn_platform).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_editnum)).setText("D05");
        // The new platform is typed into the dialog and sent with its sure button.
        dialog.findViewById(R.id.tv_sure).performClick();
        await(() -> toastText().contains("箱号PX000101月台已由C01调换为D05"));
        // The platform field is cleared after the swap, while the box and its bills in the store
        // carry D05.
        assertEquals("", platform.getText().toString());
        assertEquals("D05", Store.text(server.store().first("ecpx_boxes", "tm", "PX000101"), "yuetai"));
        assertEquals("D05", Store.text(server.store().first("ecpx_bills", "djbh", "FH24043002"), "yuetai"));
    }

    @Test
    public void serverRefusalsLocalBoxesAndTheSplitHandler() {
        SpellboxActivity box = open();
        // no box yet: the server refuses a bill without a box number
        addBill(box, "FH24050103");
        await(() -> toastText().contains("拼箱单号不能为空"));
        tap(box.getWindow().getDecorView(), "创建拼箱单");
        String gzid = summary(box);
        addBill(box, "FH24050103");
        RecyclerView rows = list(box, R.id.recycleview, 1);
        // The repeat add, the unknown bill and the bill already boxed are refused one after
        // another, and the list stays at one row.
        addBill(box, "FH24050103");
        await(() -> toastText().contains("单据FH24050103已在拼箱单" + gzid + "中"));
        addBill(box, "FH00000000");
        await(() -> toastText().contains("无此复核单据：FH00000000"));
        addBill(box, "FH24043001");
        await(() -> toastText().contains("单据FH24043001已拼箱"));
        assertEquals(1, rows.getChildCount());
        // An empty carton count is refused on the handset, so the toast is read without waiting.
        submit(box, "");
        assertEquals("未输入二次拼箱件数", toastText());

        // tapping a row's icon takes the bill out of the box on the server and on the handset
        rows.getChildAt(0).findViewById(R.id.image).performClick();
        await(() -> rows.getChildCount() == 0);
        assertTrue(server.store().where("ecpx_cache", "gzid", gzid).isEmpty());
        submit(box, "1");
        // With the list empty, submitting is refused before the count is used.
        assertEquals("暂无可提交数据", toastText());

        // an unfinished box survives the screen: it is read back from Table_Ecpx_hz / Table_Ecpx_mx
        addBill(box, "FH24050104");
        list(box, R.id.recycleview, 1);
        // A new screen instance shows the same box number and its bill, read back from handset
        // storage.
        SpellboxActivity again = Robolectric.buildActivity(SpellboxActivity.class).setup().get();
        assertEquals(gzid, summary(again));
        list(again, R.id.recycleview, 1);

        // a second, empty box can be deleted; the one holding a bill can't
        shadowOf(again).clickMenuItem(R.id.order_new);
        tap(again.getWindow().getDecorView(), "创建拼箱单");
        String second = summary(again);
        shadowOf(again).clickMenuItem(R.id.order_del);
        SpellboxOrderActivity orders = next(again);
        // The first row is the box holding the unsubmitted bill, so deleting it is refused.
        list(orders, R.id.recycleview, 2).getChildAt(0).performClick();
        assertEquals("订单内有数据未提交，无法删除", toastText());
        // the box on screen comes checked
        orders.findViewById(R.id.flbDel).performClick();
        list(orders, R.id.recycleview, 1);
        assertTrue(texts(orders).contains("订单号：" + gzid) && !texts(orders).contains("订单号：" + second));
        SpellboxActivity third = Robolectric.buildActivity(SpellboxActivity.class).setup().get();
        assertEquals(gzid, summary(third));

        // with 拆分过程版 on, the box goes up through the split handler, which checks the count
        prefs().edit().putBoolean("splite_sql", true).commit();
        submit(third, "0");
        await(() -> toastText().contains("拼箱件数不正确：0"));
        submit(third, "1");
        await(() -> toastText().contains("提交成功"));
        assertEquals(gzid, billBox("FH24050104"));
    }
}
