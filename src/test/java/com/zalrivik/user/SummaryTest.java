/*
 * Logs in, switches the main pager to its second page and checks the task summary. The summary has
 * two kinds with their counts. From the first kind it opens the abnormal list, then the completed
 * bills, and then one bill's details.
 */
package com.zalrivik.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;

import apptest.AppTest;

public class SummaryTest extends AppTest {
    private static RecyclerView list(Activity screen, int id) {
        RecyclerView list = screen.findViewById(id);
        // Unlike a check on the item count alone, this also waits for laid-out child views,
        // because the test reads view holders right after.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        return list;
    }

    @Test
    public void taskSummaryOpensTheKindAndTheBill() {
        Activity main = login("1001", "abc123");
        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(1);
        RecyclerView kinds = list(main, R.id.rv_summary_hz);
        assertEquals(2, kinds.getAdapter().getItemCount());
        assertTrue(texts(main).containsAll(java.util.Arrays.asList("出库复核", "2", "1", "入库上架")));

        kinds.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_error).performClick();
        Activity errors = next(main);
        RecyclerView abnormal = list(errors, R.id.rv_summary);
        assertEquals(1, abnormal.getAdapter().getItemCount());
        assertTrue(texts(errors).toString(), texts(errors).contains("数量不符"));

        // The same summary row is reused from the main screen, whose ll_complete view opens the
        // completed bills.
        kinds.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_complete).performClick();
        Activity done = next(main);
        RecyclerView bills = list(done, R.id.rv_summary);
        assertEquals(2, bills.getAdapter().getItemCount());
        bills.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity bill = next(done);
        list(bill, R.id.rv_summary_details);
        assertTrue(texts(bill).toString(), texts(bill).contains("XS0002"));
    }
}
