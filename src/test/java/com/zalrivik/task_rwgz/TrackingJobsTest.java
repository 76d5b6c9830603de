/*
 * Drives the tracking screens from a plain launched activity through AppJoint listener services,
 * each of which starts one navigator. The tests check the texts the screens show for the stub
 * server's data. The `@Before` method stores a logged-in operator in prefs. Several tests pick the
 * job by setting `AppConfig`'s account name to a key before launching, because
 * `OrderTracingActivity` serves more than one job. `follow` builds the screen the previous one
 * started, so the tests move from screen to screen as taps would. The `h4000dp` qualifier makes
 * the screen tall, so lists lay out enough rows for `findViewByPosition` to find them.
 */
package com.zalrivik.task_rwgz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.zalrivik.basics.AppConfig;
import com.zalrivik.router.activity.ActivityErrorListener;
import com.zalrivik.router.activity.ActivityInitListener;
import com.zalrivik.router.activity.ActivityInteractionListener;
import com.zalrivik.router.activity.ActivityRouteListener;
import com.zalrivik.router.activity.ActivityUserLeaveListener;
import com.zalrivik.task_rwgz.ui.activity.OrderTraceDetailActivity;
import com.zalrivik.task_rwgz.ui.activity.OrderTracingActivity;
import com.zalrivik.task_rwgz.ui.activity.ProcessViewActivity;
import com.zalrivik.task_rwgz.ui.activity.ProcessViewDetailsActivity;
import com.zalrivik.task_rwgz.ui.activity.ReplenishmentTrackingActivity;
import com.zalrivik.task_rwgz.ui.activity.ShiftTrackingActivity;

import io.github.prototypez.appjoint.AppJoint;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.List;

import apptest.AppTest;

/** J47-J50: the tracking jobs, from their navigators. */
@Config(qualifiers = "h4000dp")
public class TrackingJobsTest extends AppTest {
    @Before
    public void loggedIn() {
        // The operator's id, `dzyid` and name, which the screens read from prefs; the review
        // detail test checks that this name is absent.
        prefs().edit().putString("id", "0101").putString("dzyid", "1").putString("name", "王芳").commit();
    }

    /** The screen the last startActivity of from asked for, created and shown. */
    public static <A extends Activity> A follow(Activity from, Class<A> type) {
        // Robolectric's `getNextStartedActivity` removes the intent it returns, so each call
        // follows a started screen once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // `setup` runs create, start and resume, so the returned screen is visible and has begun
        // loading.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A launched screen to start a job's navigator from, as the main menu does. */
    public static Activity menu() {
        // A bare `Activity` with no layout, used only as the context the navigators start from.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Taps row `row` of the list, on the whole item when `viewId` is 0 or else on the view with
     * that id inside it. The row must be laid out, because `findViewByPosition` returns null for
     * rows that are not.
     */
    private static void tapRow(Activity screen, int listId, int row, int viewId) {
        RecyclerView list = screen.findViewById(listId);
        View item = list.getLayoutManager().findViewByPosition(row);
        (viewId == 0 ? item : item.findViewById(viewId)).performClick();
    }

    @Test
    public void reviewTrackingListsTodaysOrdersAndOpensTheStepsOfOne() {
        // The review key makes `OrderTracingActivity` show review tracking.
        AppConfig.INSTANCE.setAccountName(AppConfig.getTreasuryReviewKey());
        Activity menu = menu();
        AppJoint.service(ActivityErrorListener.class).onActivity(menu);
        OrderTracingActivity list = follow(menu, OrderTracingActivity.class);
        // Waits for the second order, which shows the list's data has arrived.
        await(() -> texts(list).contains("XSD2405002"));
        List<String> shown = texts(list);
        assertTrue(shown.contains("XSD2405001") && shown.contains("布洛芬缓释胶囊") && shown.contains("未完成"));
        assertFalse("an order of six days ago is outside today's range", shown.contains("XSD2404018"));

        // Taps the `tv_click` view on the second card.
        tapRow(list, R.id.rv_order_trace, 1, R.id.tv_click);
        OrderTraceDetailActivity detail = follow(list, OrderTraceDetailActivity.class);
        // The detail receives the tapped card's `spid`.
        assertEquals("SP1002", detail.getIntent().getStringExtra("spid"));
        await(() -> texts(detail).contains("李强"));
        assertTrue(texts(detail).containsAll(List.of("复核跟踪明细", "拣货", "XSD2405002")));
        // The logged-in operator from setup must not appear among this order's steps.
        assertFalse(texts(detail).contains("王芳"));
    }

    @Test
    public void shelvingTrackingTogglesBetweenLockedAndOtherOrders() {
        // The shelving key makes the same list screen show shelving tracking.
        AppConfig.INSTANCE.setAccountName(AppConfig.INSTANCE.getShelveTrackKey());
        Activity menu = menu();
        AppJoint.service(ActivityUserLeaveListener.class).onActivity(menu);
        OrderTracingActivity list = follow(menu, OrderTracingActivity.class);
        await(() -> texts(list).contains("CGD2405011"));
        // The first view shows only the locked orders.
        assertFalse(texts(list).contains("CGD2405012"));

        View toggle = list.findViewById(R.id.tv_tracking_sd);
        // The toggle is visible for this job.
        assertEquals(View.VISIBLE, toggle.getVisibility());
        // Switches to the other orders; the two views share no order.
        toggle.performClick();
        await(() -> texts(list).contains("CGD2405012"));
        assertFalse(texts(list).contains("CGD2405011"));
    }

    @Test
    public void traceWithoutMatchesOrDetailShowsTheMessages() {
        // The maintenance key; `menu` is used below only as the context for an intent.
        AppConfig.INSTANCE.setAccountName(AppConfig.getMaintenanceDailyKey());
        Activity menu = menu();
        // Built without a navigator or extras, with the job still taken from the account name.
        OrderTracingActivity list = Robolectric.buildActivity(OrderTracingActivity.class).setup().get();
        await(() -> texts(list).contains("藿香正气水"));
        ((EditText) list.findViewById(R.id.ev_order_search)).setText("不存在的品种");
        list.findViewById(R.id.iv_search_order).performClick();
        // A keyword with no match shows the empty message.
        await(() -> texts(list).contains("暂无相关数据"));

        // a card without a spid: the server finds no steps and the detail shows its message
        Intent noKey = new Intent(menu, OrderTraceDetailActivity.class).putExtra("spid", "SP9999");
        // `SP9999` has no steps on the server.
        OrderTraceDetailActivity detail = Robolectric.buildActivity(OrderTraceDetailActivity.class, noKey).setup().get();
        await(() -> texts(detail).contains("没有找到该单据的跟踪明细"));
    }

    @Test
    public void outboundTrackingFindsTheSalesmansOrdersAndTheirLines() {
        Activity menu = menu();
        // `ActivityInitListener` starts the outbound tracking search.
        AppJoint.service(ActivityInitListener.class).onActivity(menu);
        ProcessViewActivity search = follow(menu, ProcessViewActivity.class);
        ((EditText) search.findViewById(R.id.ev_search_ywy)).setText("陈静");
        // Searching goes through the `item_search` menu item.
        shadowOf(search).clickMenuItem(R.id.item_search);
        // Each card's text is the bill number and the salesman joined by a newline, so matching
        // needs the whole string.
        await(() -> texts(search).contains("单据编号：XSD2405002\n业务员：陈静"));
        List<String> shown = texts(search);
        assertTrue(shown.contains("单据编号：XSD2405001\n业务员：陈静"));
        // Another salesman's order is left out.
        assertFalse(shown.contains("单据编号：XSD2405003\n业务员：黄伟"));
        // XSD2405001 is loaded: all stages up to 装车; XSD2405002 is being checked
        assertTrue(shown.containsAll(List.of("装车", "正在复核")));

        // Passing 0 for the view id taps the whole first card.
        tapRow(search, R.id.recycleview, 0, 0);
        ProcessViewDetailsActivity lines = follow(search, ProcessViewDetailsActivity.class);
        await(() -> texts(lines).contains("复核人：王芳"));
        assertTrue(texts(lines).containsAll(List.of("阿莫西林胶囊", "维生素C片")));
    }

    /** J48 as 1001, whose login locks the salesman to the operator's own name. */
    @Test
    public void outboundTrackingOfALockedSalesmanFindsOnlyHisOrders() {
        // This account's login locks the salesman field.
        Activity main = login("1001", "abc123");
        AppJoint.service(ActivityInitListener.class).onActivity(main);
        ProcessViewActivity search = follow(main, ProcessViewActivity.class);
        EditText salesman = search.findViewById(R.id.ev_search_ywy);
        // The field holds the operator's own name and cannot be edited.
        assertEquals("张三", salesman.getText().toString());
        assertFalse(salesman.isEnabled());
        shadowOf(search).clickMenuItem(R.id.item_search);
        await(() -> texts(search).contains("单据编号：XSD2405006\n业务员：张三"));
        // Orders of other salesmen stay out even though none was typed.
        assertFalse(texts(search).contains("单据编号：XSD2405001\n业务员：陈静"));
    }

    @Test
    public void outboundTrackingRules() {
        // Built directly, with no navigator.
        ProcessViewActivity search = Robolectric.buildActivity(ProcessViewActivity.class).setup().get();
        // nothing typed: the app refuses before asking the server
        shadowOf(search).clickMenuItem(R.id.item_search);
        // The refusal is shown at once, so no `await` is needed.
        assertTrue(texts(search).contains("ERP单据编号、业务员、单位，不能全部为空!"));

        // the split (v2) handler gives the same answer
        prefs().edit().putBoolean("splite_sql", true).commit();
        ((EditText) search.findViewById(R.id.ev_search_dw)).setText("仁和");
        // Searches by unit alone, with the `splite_sql` flag set.
        shadowOf(search).clickMenuItem(R.id.item_search);
        await(() -> texts(search).contains("单据编号：XSD2405003\n业务员：黄伟"));
        // This order's card shows its allocation stage.
        assertTrue(texts(search).contains("任务已分配"));

        // An unknown `djbh` makes the lines screen show its not-found message.
        Intent unknown = new Intent(search, ProcessViewDetailsActivity.class).putExtra("djbh", "XSD0000000");
        ProcessViewDetailsActivity lines = Robolectric.buildActivity(ProcessViewDetailsActivity.class, unknown).setup().get();
        await(() -> texts(lines).contains("单据XSD0000000不存在"));
    }

    @Test
    public void moveTrackingListsTodaysMovesNewestFirstAndFiltersByKeyword() {
        Activity menu = menu();
        AppJoint.service(ActivityInteractionListener.class).onActivity(menu);
        // `ActivityInteractionListener` starts move tracking.
        ShiftTrackingActivity moves = follow(menu, ShiftTrackingActivity.class);
        await(() -> texts(moves).contains("YW2405001"));
        List<String> shown = texts(moves);
        // The newer move is listed above the older one.
        assertTrue(shown.indexOf("YW2405002") >= 0 && shown.indexOf("YW2405002") < shown.indexOf("YW2405001"));
        // An earlier month's move is outside today's range.
        assertFalse(shown.contains("YW2404020"));

        ((EditText) moves.findViewById(R.id.ev_zjm_search)).setText("B-05");
        // Keyword `B-05` matches only `YW2405002`.
        shadowOf(moves).clickMenuItem(R.id.item_search);
        // Waits for `YW2405001` to disappear, because `YW2405002` would be present either way.
        await(() -> !texts(moves).contains("YW2405001"));
        assertTrue(texts(moves).contains("YW2405002"));

        ((EditText) moves.findViewById(R.id.ev_zjm_search)).setText("胰岛素");
        shadowOf(moves).clickMenuItem(R.id.item_search);
        // A keyword with no match shows the no-data message.
        await(() -> texts(moves).contains("没有检索到数据"));
    }

    @Test
    public void replenishmentTrackingListsTodaysReplenishments() {
        Activity menu = menu();
        // `ActivityRouteListener` starts replenishment tracking.
        AppJoint.service(ActivityRouteListener.class).onActivity(menu);
        ReplenishmentTrackingActivity restocks = follow(menu, ReplenishmentTrackingActivity.class);
        await(() -> texts(restocks).contains("BH2405001"));
        assertTrue(texts(restocks).containsAll(List.of("BH2405002", "感冒灵颗粒")));
        // Move numbers never appear in this list.
        assertFalse(texts(restocks).contains("YW2405001"));
    }
}
