/*
 * Covers order management, reached through ActivityLoginListener after login. On the close screen
 * a single line is closed from OrderDetailsActivity, or a whole order is closed from its list row.
 * On the delete screen an order is deleted. OrderHistoryActivity lists the records, and its state
 * extra 1 selects the delete records. Each action is checked against the stub server's flags
 * (spstate, djstate, deleted), read through state. The helpers wait for lists with rows, submit
 * searches, tap row children and count exact texts.
 */
package com.zalrivik.task_ddgl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zalrivik.router.activity.ActivityLoginListener;
import com.zalrivik.task_ddgl.ui.activity.CloseActivity;
import com.zalrivik.task_ddgl.ui.activity.DelActivity;
import com.zalrivik.task_ddgl.ui.activity.OrderDetailsActivity;
import com.zalrivik.task_ddgl.ui.activity.OrderHistoryActivity;
import com.zalrivik.task_ddgl.ui.activity.OrderManagerMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import apptest.AppTest;
import io.github.prototypez.appjoint.AppJoint;
import stubserver.Store;

/** J25 订单管理: close lines and orders, delete orders, the records of both. */
public class OrderManagementTest extends AppTest {
    /**
     * Waits until the adapter holds exactly count items and at least one row view exists, so
     * findViewHolderForAdapterPosition can return a holder.
     */
    private static RecyclerView rows(Activity screen, int count) {
        RecyclerView list = screen.findViewById(R.id.rvOrder);
        await(() -> list.getAdapter().getItemCount() == count && list.getChildCount() > 0);
        return list;
    }

    /**
     * The search runs on the keyboard's done action, so the text alone does not trigger it.
     */
    private static void search(Activity screen, String text) {
        EditText field = screen.findViewById(R.id.ed_search);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    private static void tap(RecyclerView list, int row, int id) {
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(id).performClick();
    }

    /**
     * Reads one field of the first matching server row as text.
     */
    private String state(String table, String key, String value, String field) {
        return Store.text(server.store().first(table, key, value), field);
    }

    /**
     * Counts exact matches, so two closed lines showing 品种已关闭 give 2.
     */
    private static long shown(Activity screen, String text) {
        return texts(screen).stream().filter(text::equals).count();
    }

    @Test
    public void closeEachLineThenAnotherWholeOrderAndFindThemInTheRecords() {
        Activity main = login("1001", "abc123");
        AppJoint.service(ActivityLoginListener.class).onActivity(main);
        OrderManagerMainActivity tiles = next(main);
        // The tile menu has two tiles, and tile 0 is 订单关闭.
        RecyclerView grid = rows(tiles, 2);
        assertTrue(texts(tiles).containsAll(List.of("订单关闭", "订单删除")));
        grid.getChildAt(0).performClick();
        CloseActivity close = next(tiles);
        rows(close, 3);

        search(close, "CG2401");
        RecyclerView orders = rows(close, 1);
        assertTrue(texts(close).contains("整单关闭"));
        // tvOrderR on an order row opens its lines, while tvOrderL closes the whole order.
        tap(orders, 0, R.id.tvOrderR);
        OrderDetailsActivity detail = next(close);
        RecyclerView lines = rows(detail, 2);
        tap(lines, 0, R.id.tvOrderL);
        await(() -> shown(detail, "品种已关闭") == 1);
        // After one of CG2401's two lines is closed, that line's spstate is 1 and the order's
        // djstate is still 0.
        assertEquals("1", Store.text(server.store().rows("order_lines", row -> "SP001".equals(Store.text(row, "spid"))
                && "CG2401".equals(Store.text(row, "djbh"))).get(0), "spstate"));
        assertEquals("0", state("orders", "djbh", "CG2401", "djstate"));
        // a line just closed is not sent again
        tap(lines, 0, R.id.tvOrderL);
        tap(lines, 1, R.id.tvOrderL);
        await(() -> shown(detail, "品种已关闭") == 2);
        assertFalse(toastText().contains("该品种已关闭"));
        // Closing the second and last line sets the order's djstate to 1.
        assertEquals("1", state("orders", "djbh", "CG2401", "djstate"));

        // back on the list, the order with every line closed shows as closed
        shadowOf(detail).clickMenuItem(android.R.id.home);
        shadowOf(close).receiveResult(shadowOf(close).getNextStartedActivityForResult().intent,
                shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        await(() -> texts(close).contains("订单已关闭"));
        assertFalse(texts(close).contains("整单关闭"));

        search(close, "CG2402");
        await(() -> texts(close).toString().contains("CG2402") && texts(close).contains("整单关闭"));
        // The same list now shows CG2402, and tvOrderL on its row closes the whole order.
        tap(orders, 0, R.id.tvOrderL);
        await(() -> texts(close).contains("订单已关闭"));
        assertEquals("1", state("orders", "djbh", "CG2402", "djstate"));

        shadowOf(close).clickMenuItem(R.id.item_history);
        OrderHistoryActivity records = next(close);
        // the two closed here and the one closed before
        rows(records, 3);
        String shown = texts(records).toString();
        assertTrue(shown, shown.contains("CG2401") && shown.contains("CG2403"));
    }

    /** A line the server has closed shows as closed. */
    @Test
    public void lineClosedOnTheServerShowsClosed() {
        // Built directly with state 0, the detail screen loads CG2403, whose line the server holds
        // closed.
        OrderDetailsActivity detail = Robolectric.buildActivity(OrderDetailsActivity.class,
                new Intent().putExtra("djbh", "CG2403").putExtra("state", 0)).setup().get();
        rows(detail, 1);
        assertTrue(texts(detail).contains("品种已关闭"));
    }

    @Test
    public void deletedOrderLeavesTheSearchAndJoinsTheDeleteRecords() {
        DelActivity delete = Robolectric.buildActivity(DelActivity.class).setup().get();
        rows(delete, 3);
        search(delete, "NOPE");
        // A search with no hit shows the empty message.
        await(() -> texts(delete).contains("没有相关数据！"));
        search(delete, "CG2402");
        RecyclerView orders = rows(delete, 1);
        // After a hit, the list is visible again with the one order.
        assertEquals(View.VISIBLE, orders.getVisibility());
        tap(orders, 0, R.id.tvOrderL);
        await(() -> texts(delete).contains("订单已删除"));
        assertEquals("1", state("orders", "djbh", "CG2402", "deleted"));

        search(delete, "CG2402");
        // A deleted order no longer turns up when searched.
        await(() -> orders.getAdapter().getItemCount() == 0);
        // state 1 opens the delete records, where CG2402 now appears.
        OrderHistoryActivity records = Robolectric.buildActivity(OrderHistoryActivity.class,
                new Intent().putExtra("state", 1)).setup().get();
        rows(records, 1);
        assertTrue(texts(records).toString().contains("CG2402"));
    }

    @Test
    public void unknownOrderGetsTheServersRefusal() {
        OrderDetailsActivity detail = Robolectric.buildActivity(OrderDetailsActivity.class,
                new Intent().putExtra("djbh", "CG9999").putExtra("state", 0)).setup().get();
        // An unknown order number gets the server's message, and the line list stays empty.
        await(() -> toastText().contains("无此订单：CG9999"));
        assertEquals(0, ((RecyclerView) detail.findViewById(R.id.rvOrder)).getAdapter().getItemCount());
    }
}
