/*
 * Exercises the bill-update screens. A search by bill number either opens the details screen for a
 * single match, or fills a SmartTable when several bills match. The details screen then posts the
 * update, with a copy count read from an input field. The prefs key other_djgx_input_num is set
 * before a screen is built: -1 hides the count field and 1 requires it. The first test instead
 * goes through login and the visible-listener route, where the screen opens with a dialog
 * mentioning 打印份数 that is answered first. Outcomes are read from the store's gxdj_bills and
 * print_jobs rows.
 */
package com.alrabex.task_gxdj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alrabex.david.form.core.SmartTable;
import com.alrabex.david.form.data.column.Column;
import com.alrabex.david.form.data.table.TableData;
import com.alrabex.task_gxdj.ui.activity.DjXqActivity;
import com.alrabex.task_gxdj.ui.activity.SearchDjActivity;
import com.google.gson.JsonObject;
import com.zalrivik.router.activity.ActivityVisibleListener;
import com.zalrivik.ui.InputEditTextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import apptest.AppTest;
import io.github.prototypez.appjoint.AppJoint;
import stubserver.Store;

/** J26 单据更新: find a bill, send the update with the number of copies the server prints. */
public class DocumentUpdateTest extends AppTest {
    /**
     * Only types and taps; the search reply is asynchronous, so callers await its effect.
     */
    private static void search(SearchDjActivity screen, String text) {
        ((EditText) screen.findViewById(R.id.ed_search)).setText(text);
        screen.findViewById(R.id.btn_search).performClick();
    }

    /**
     * The count goes into the inner EditText of the InputEditTextView; an empty string exercises
     * the hidden and required cases.
     */
    private static void update(DjXqActivity detail, String copies) {
        ((InputEditTextView) detail.findViewById(R.id.iet_jwh)).getEditTextView().setText(copies);
        detail.findViewById(R.id.btn_update).performClick();
    }

    /**
     * The first stored bill whose 单据编号 equals the number.
     */
    private JsonObject bill(String number) {
        return server.store().first("gxdj_bills", "单据编号", number);
    }

    @Test
    public void oneMatchOpensTheBillAndTheUpdatePrintsTheCopiesAsked() {
        // Login comes first, then the visible listener starts SearchDjActivity from the main
        // screen and next follows that intent.
        Activity main = login("1001", "abc123");
        AppJoint.service(ActivityVisibleListener.class).onActivity(main);
        SearchDjActivity screen = next(main);
        assertTrue(dialogText().contains("打印份数"));
        answerDialog(true);

        search(screen, "XS240611");
        EditText field = screen.findViewById(R.id.ed_search);
        // The search field clearing is the sign that the single match was handled and the details
        // screen was started.
        await(() -> field.length() == 0);
        DjXqActivity detail = next(screen);
        await(() -> texts(detail).contains("百姓药房"));
        assertTrue(texts(detail).containsAll(List.of("单据编号", "XS240611")));
        update(detail, "2");
        // The details screen finishes on success. The bill is then 已更新, and one print job holds
        // two copies under operator 1001.
        await(detail::isFinishing);
        assertEquals("更新成功，已打印2份", toastText());
        assertEquals("已更新", Store.text(bill("XS240611"), "状态"));
        JsonObject job = server.store().first("print_jobs", "djbh", "XS240611");
        assertEquals(2, job.get("copies").getAsInt());
        assertEquals("1001", Store.text(job, "czy"));

        // A one-element array lets the lambda hand out the intent it found; searching the updated
        // bill again sends its new status in the object extra.
        Intent[] again = new Intent[1];
        search(screen, "XS240611");
        await(() -> (again[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertTrue(again[0].getStringExtra("object").contains("\"状态\":\"已更新\""));
    }

    @Test
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void severalMatchesFillTheTableAndNoneShowsTheAppsMessage() {
        prefs().edit().putInt("other_djgx_input_num", -1).commit();
        // Built directly, without the login route, so the count setting comes only from the -1
        // written just above.
        SearchDjActivity screen = Robolectric.buildActivity(SearchDjActivity.class).setup().get();
        search(screen, "NOPE");
        await(() -> texts(screen).contains("未检索到相关单据"));

        search(screen, "XS2405");
        SmartTable table = screen.findViewById(R.id.st_order);
        await(() -> table.getTableData() != null);
        // XS2405 matches two bills: the table gets two rows and the search field is cleared.
        assertEquals(2, table.getTableData().getRows().size());
        assertEquals("", ((EditText) screen.findViewById(R.id.ed_search)).getText().toString());
        TableData rows = table.getTableData();
        // The row listener is called directly with the first column and the value XS240502, as a
        // table tap would call it.
        rows.getOnRowClickListener().onClick((Column) rows.getColumns().get(0), "XS240502", 0, 1);
        DjXqActivity detail = next(screen);
        assertTrue(texts(detail).contains("康泰药店"));
        // copies not asked for: the count field is hidden and the update prints nothing
        assertEquals(View.GONE, detail.findViewById(R.id.iet_jwh).getVisibility());
        update(detail, "");
        await(detail::isFinishing);
        assertEquals("更新成功", toastText());
        // With the count hidden, no print job is stored for the bill.
        assertEquals(null, server.store().first("print_jobs", "djbh", "XS240502"));
    }

    @Test
    public void countIsRequiredWhenAskedForAndAnUnknownBillIsRefused() {
        prefs().edit().putInt("other_djgx_input_num", 1).commit();
        // The details screen is built from a JSON extra naming a bill the store does not hold,
        // with the count required.
        DjXqActivity detail = Robolectric.buildActivity(DjXqActivity.class,
                new Intent().putExtra("object", "{\"单据编号\":\"XS999999\"}")).setup().get();
        update(detail, "");
        // The empty count is refused on the screen before any request, so the toast is read
        // without waiting.
        assertEquals("请输入份数", toastText());
        update(detail, "1");
        // The server refuses the unknown bill, and the screen stays open.
        await(() -> toastText().contains("无此单据：XS999999"));
        assertTrue(!detail.isFinishing());
    }
}
