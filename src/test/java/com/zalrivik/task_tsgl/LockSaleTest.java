/*
 * Drives the lock-management screen the way a logged-in user would, and checks both what it shows
 * and the tsgl_stock rows the stub server keeps. Each test opens the screen from a plain menu
 * activity, then takes the page of one tab once its fragment has a view. On that page, search
 * optionally switches the search mode through the filter popup, then scans text and waits for the
 * box to clear. The tests select rows, confirm, and compare the toast and the shown texts with the
 * stored locked flags. shown gathers visible text from any row or page, and locked reads one stock
 * line's flag.
 */
package com.zalrivik.task_tsgl;

import static apptest.Screens.opened;
import static apptest.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrivik.router.activity.ActivityMenuListener;
import com.zalrivik.task_tsgl.ui.activity.SaleDetailsActivity;
import com.zalrivik.task_tsgl.ui.activity.StopSaleMangerActivity;
import com.zalrivik.task_tsgl.ui.fragment.SaleFragment;
import com.zalrivik.task_tsgl.ui.fragment.StopFragment;

import io.github.prototypez.appjoint.AppJoint;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import apptest.AppTest;
import stubserver.Store;

/** J44 lock / unlock sale: the 锁定 and 解锁 tabs of 锁定管理. */
public class LockSaleTest extends AppTest {
    /**
     * Runs before each test and stores the user fields in prefs; commit writes synchronously, so
     * the values are in place before any screen is opened.
     */
    @Before
    public void loggedIn() {
        prefs().edit().putString("id", "1001").putString("dzyid", "D1001").putString("name", "张三").commit();
    }

    private static StopSaleMangerActivity open() {
        // A bare Activity taken through setup is the menu host handed to the listener; the value
        // returned by opened is then used as the screen it started.
        Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
        AppJoint.service(ActivityMenuListener.class).onActivity(menu);
        return opened(menu, StopSaleMangerActivity.class);
    }

    /** The tab's page, once the pager has made its view. */
    private static View page(StopSaleMangerActivity screen, Class<? extends Fragment> tab) {
        // The pager creates fragment views later than the activity, so this waits until a fragment
        // of the requested class has a view; that is what lets findFirst().get() below find one.
        await(() -> screen.getSupportFragmentManager().getFragments().stream().anyMatch(f -> tab.isInstance(f) && f.getView() != null));
        return screen.getSupportFragmentManager().getFragments().stream().filter(tab::isInstance).findFirst().get().getView();
    }

    private static void search(View page, String filter, String text) {
        if (filter != null) {
            // Tapping the filter icon opens a popup; "按品种" picks ll_sp, "按批号" picks ll_ph, and any
            // other non-null text picks ll_jwh, while a null filter leaves the current mode
            // untouched.
            page.findViewById(R.id.iv_sale_screen).performClick();
            org.robolectric.Shadows.shadowOf((android.app.Application) app()).getLatestPopupWindow().getContentView().findViewById(
                    filter.equals("按品种") ? R.id.ll_sp : filter.equals("按批号") ? R.id.ll_ph : R.id.ll_jwh).performClick();
        }
        EditText box = page.findViewById(R.id.etSearch);
        scan(box, text);
        // a reply empties the search box
        await(() -> box.getText().length() == 0);
    }

    /**
     * Walks the view tree depth-first and collects, in layout order, the text of every TextView
     * (EditText included) that is VISIBLE and non-empty; visibility is checked on the TextView
     * alone, not on its parents.
     */
    private static List<String> shown(View view) {
        List<String> found = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                found.addAll(shown(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    private String locked(String hw, String spid) {
        // Takes the first tsgl_stock row whose hw and spid both match and returns its "locked"
        // text ("y" or "n" in these tests); get(0) throws when no row matches.
        return Store.text(server.store().rows("tsgl_stock", line -> hw.equals(Store.text(line, "hw")) && spid.equals(Store.text(line, "spid"))).get(0), "locked");
    }

    @Test
    public void locksAShelfThenUnlocksOneOfItsGoods() {
        StopSaleMangerActivity screen = open();
        View lock = page(screen, StopFragment.class);
        search(lock, null, "A01-01-01");
        RecyclerView list = lock.findViewById(R.id.recycleview);
        await(() -> list.getChildCount() > 0);
        // One row per shelf: the shelf code, a view-all link counting its two goods, and the first
        // good with batch and quantity.
        assertTrue(shown(row(list, 0)).containsAll(List.of("A01-01-01", "查看全部（2）", "阿莫西林胶囊　批号：P2301　数量：20")));

        // The view-all link opens a details screen, which must list the shelf's second good as
        // well.
        row(list, 0).findViewById(R.id.tv_sale_allvalue).performClick();
        SaleDetailsActivity all = opened(screen, SaleDetailsActivity.class);
        await(() -> texts(all).contains("布洛芬缓释胶囊　批号：B2405　数量：12"));

        // Only the one shelf row is checked, so the selection count reads 1, yet the confirm below
        // locks 2 stock lines, one for each good on that shelf.
        row(list, 0).findViewById(R.id.cb_sale_check).performClick();
        assertEquals("已选中：1条", ((TextView) lock.findViewById(R.id.tv_sale_selectnum)).getText().toString());
        lock.findViewById(R.id.tv_sure).performClick();
        await(() -> toastText().contains("锁定成功，共锁定2条库存"));
        // The locked shelf drops out of the lock list, and both of its lines are now flagged "y".
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals("y", locked("A01-01-01", "SP01"));
        assertEquals("y", locked("A01-01-01", "SP02"));

        // 解锁 by goods: the barcode of 阿莫西林胶囊 finds its locked batch only
        View unlock = page(screen, SaleFragment.class);
        search(unlock, "按品种", "6901234500011");
        RecyclerView locked = unlock.findViewById(R.id.recycleview);
        await(() -> locked.getChildCount() > 0);
        // Exactly one unlock row, so SP02 on the same shelf is not matched by this barcode.
        assertEquals(1, locked.getAdapter().getItemCount());
        assertTrue(shown(row(locked, 0)).containsAll(List.of("阿莫西林胶囊（SP01）", "架位：A01-01-01　批号：P2301　数量：20")));
        // Select-all ticks the single row, so the confirm unlocks 1 line: SP01 goes back to "n"
        // and SP02 stays "y".
        unlock.findViewById(R.id.ll_all_select).performClick();
        unlock.findViewById(R.id.tv_sure).performClick();
        await(() -> toastText().contains("解锁成功，共解锁1条库存"));
        assertEquals("n", locked("A01-01-01", "SP01"));
        assertEquals("y", locked("A01-01-01", "SP02"));
    }

    @Test
    public void lockRules() {
        StopSaleMangerActivity screen = open();
        View lock = page(screen, StopFragment.class);
        // nothing chosen: refused before any request
        lock.findViewById(R.id.tv_sure).performClick();
        // The toast is read with no await, which only holds because this refusal is shown
        // synchronously.
        assertEquals("未选择锁定对象", toastText());

        search(lock, null, "Z99-99-99");
        // A shelf code with no stock gives the page's empty-state text instead of rows.
        await(() -> shown(lock).contains("没有数据"));

        // by batch: each batch of the barcode is its own row, and locking one leaves the other on sale
        search(lock, "按批号", "6901234500035");
        RecyclerView list = lock.findViewById(R.id.recycleview);
        await(() -> list.getChildCount() > 0);
        // Batch mode swaps the search hint to the barcode prompt.
        assertEquals("商品条码", ((EditText) lock.findViewById(R.id.etSearch)).getHint().toString());
        // One barcode gives two rows, one per batch; the stock lines show the two batches sit on
        // shelves A01-01-02 and A01-01-03.
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(shown(row(list, 0)).contains("维生素C片　批号：V2210"));
        row(list, 0).findViewById(R.id.cb_sale_check).performClick();
        lock.findViewById(R.id.tv_sure).performClick();
        await(() -> toastText().contains("锁定成功，共锁定1条库存"));
        assertEquals("y", locked("A01-01-02", "SP03"));

        assertEquals("n", locked("A01-01-03", "SP03"));

        // the locked batch is no longer offered for locking
        search(lock, null, "6901234500035");
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(shown(row(list, 0)).contains("维生素C片　批号：V2305"));
    }
}
