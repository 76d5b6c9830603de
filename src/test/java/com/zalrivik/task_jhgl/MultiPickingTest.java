package com.zalrivik.task_jhgl;

import static apptest.Screens.answerDialog;
import static apptest.Screens.lastToast;
import static apptest.Screens.opened;
import static apptest.Screens.row;
import static apptest.Screens.scan;
import static apptest.Screens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrivik.router.activity.ActivityPostCreateListener;
import com.zalrivik.task_jhgl.ui.activity.BindLzActivity;
import com.zalrivik.task_jhgl.ui.activity.FhtActivity;
import com.zalrivik.task_jhgl.ui.activity.JhActivity;
import com.zalrivik.task_jhgl.ui.activity.ShzLzActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import apptest.AppTest;
import io.github.prototypez.appjoint.AppJoint;

/** J21 新多单拣货: baskets chosen, bound to bills, lines picked slot by slot, task submitted, baskets placed. */
public class MultiPickingTest extends AppTest {
    @Before
    public void logIn() {
        prefs().edit().putString("id", "P02").putString("dzyid", "8").commit();
    }

    @Test
    public void twoBasketsArePickedSubmittedAndPlaced() {
        Activity menu = Robolectric.setupActivity(Activity.class);
        AppJoint.service(ActivityPostCreateListener.class).onActivity(menu);
        ShzLzActivity choose = opened(menu, ShzLzActivity.class);
        RecyclerView counts = choose.findViewById(R.id.rv_lz);
        await(() -> counts.getAdapter().getItemCount() == 4);
        tapRow(counts, 1);
        choose.findViewById(R.id.btn_search).performClick();

        BindLzActivity bind = opened(choose, BindLzActivity.class);
        RecyclerView rows = bind.findViewById(R.id.rv_lz);
        String[] baskets = {"ZZX01", "ZZX02"};
        for (int i = 0; i < 2; i++) {
            EditText field = row(rows, i).findViewById(R.id.et_lzh);
            scan(field, baskets[i]);
            await(() -> !field.isEnabled());
        }
        bind.findViewById(R.id.btn_search).performClick();

        JhActivity pick = opened(bind, JhActivity.class);
        TextView shelf = pick.findViewById(R.id.tv_jwh);
        await(() -> "A01-01-01".equals(shelf.getText().toString()));
        // SP01 goes into both baskets from one shelf, then SP03 into basket 1
        String[] expected = {"1号", "2号", "1号"};
        for (String slot : expected) {
            assertEquals(slot, ((TextView) pick.findViewById(R.id.tv_lzh)).getText().toString());
            pick.findViewById(R.id.tv_tj).performClick();
            await(() -> "已拣货".equals(((TextView) pick.findViewById(R.id.tv_tj)).getText().toString()));
            ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        }
        assertEquals("B01-02-02", shelf.getText().toString());
        shadowOf(pick).clickMenuItem(R.id.right);
        assertEquals("拣货已经完成，是否提交任务", answerDialog(1));

        FhtActivity place = opened(pick, FhtActivity.class);
        place.findViewById(R.id.tv_save).performClick();
        await(place::isFinishing);
        String plan = pick.getIntent().getStringExtra("ddjhdjbh");
        assertEquals("篮子放置完成：ZZX01→FHT01-1，ZZX02→FHT01-2", lastToast());
        assertEquals("完成", server.store().first("xddjh_plans", "ddjhdjbh", plan).get("state").getAsString());
    }
}
