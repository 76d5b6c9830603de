package com.zalrivik.task_dandan;

import static apptest.Screens.opened;
import static apptest.Screens.scan;
import static apptest.Screens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalrivik.router.activity.ActivityDispatchListener;
import com.zalrivik.router.activity.ActivityTitleListener;
import com.zalrivik.task_dandan.ui.activity.DetailsActivity;
import com.zalrivik.task_dandan.ui.activity.MainActivity;
import com.zalrivik.task_dandan.ui.activity.PickingActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import apptest.AppTest;
import io.github.prototypez.appjoint.AppJoint;

/** J20 单单拣货: basket scan, the task's lines, a line confirmed with its planned batches. */
public class SinglePickingTest extends AppTest {
    @Before
    public void logIn() {
        prefs().edit().putString("id", "P01").putString("dzyid", "7").commit();
    }

    @Test
    public void scannedBasketOpensItsTaskAndALineIsPicked() {
        Activity menu = Robolectric.setupActivity(Activity.class);
        AppJoint.service(ActivityDispatchListener.class).onActivity(menu);
        MainActivity bind = opened(menu, MainActivity.class);
        scan(bind.findViewById(R.id.et_search), "LZ001");
        bind.findViewById(com.zalrivik.basics.R.id.btnNewOrder).performClick();
        await(() -> shadowOf(bind).peekNextStartedActivity() != null);
        // the basket's one task is stored as the pending one, which the menu entry reopens
        assertTrue(prefs().getBoolean("bindbasket", false));
        assertEquals("T1001", prefs().getString("baskettaskid", ""));
        AppJoint.service(ActivityTitleListener.class).onActivity(menu, prefs().getString("baskettaskid", ""));
        PickingActivity picking = opened(menu, PickingActivity.class);
        TextView count = picking.findViewById(R.id.tv_pickingtask);
        await(() -> count.getText().length() > 0);
        // two batches of SP01 at one location make one entry
        assertEquals("共有2条明细,已完成0", count.getText().toString());

        tapRow(picking.findViewById(R.id.rv_task), 0);
        DetailsActivity details = opened(picking, DetailsActivity.class);
        assertEquals("实际拣货：5.0，有\u20002\u2000个不同的批号", ((TextView) details.findViewById(R.id.tv_picking_task_tips)).getText().toString());
        details.findViewById(R.id.btn_savepicking_submit).performClick();
        await(details::isFinishing);
        assertEquals(1011, shadowOf(details).getResultCode());
        for (JsonObject line : server.store().where("dandan_lines", "spid", "SP01")) {
            assertEquals("y", line.get("is_complete").getAsString());
            assertEquals("P2301|3.0,P2302|2.0", line.get("phs").getAsString());
        }
        shadowOf(picking).receiveResult(shadowOf(picking).getNextStartedActivityForResult().intent, 1011, shadowOf(details).getResultIntent());
        assertEquals("共有2条明细,已完成1", count.getText().toString());
    }
}
