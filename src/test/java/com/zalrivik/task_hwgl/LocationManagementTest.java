/*
 * Tests location management. Stock is found by barcode or shelf code, moved to a typed shelf,
 * refused when unchanged or unknown, and split across shelves by cases. A tall screen qualifier
 * lets lists lay out all their rows. `loggedIn` writes the user into prefs before each test, and
 * `detailsOf` drives the path from menu to search form to result table to detail screen. `stock`
 * reads a store row by product and shelf to check the server's quantities after each step.
 */
package com.zalrivik.task_hwgl;

import static apptest.Screens.opened;
import static apptest.Screens.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pdazxing.Sao1SaoActivity;
import com.zalrivik.router.activity.ActivityMessageListener;
import com.zalrivik.task_hwgl.ui.activity.DetailsActivity;
import com.zalrivik.task_hwgl.ui.activity.DingHeActivity;
import com.zalrivik.task_hwgl.ui.activity.HwglMainActivity;
import com.zalrivik.task_hwgl.ui.activity.SearchActivity;
import com.zalrivik.task_hwgl.ui.activity.SplitActivity;
import com.zalrivik.ui.dialog.CommonDialog;

import io.github.prototypez.appjoint.AppJoint;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import apptest.AppTest;
import apptest.Screens;

/** J40 货位管理: stock found by barcode, moved to another shelf, split over shelves. */
@Config(qualifiers = "h4000dp")
public class LocationManagementTest extends AppTest {
    @Before
    public void loggedIn() {
        // The user is written straight into prefs, so no test goes through the login screen.
        prefs().edit().putString("id", "0101").putString("dzyid", "1").putString("name", "王芳").commit();
    }

    /** The first list of the result table: one row per stock row, under the header. */
    static RecyclerView tableRows(Activity screen) {
        // The result table is a header plus lists; the first RecyclerView in depth-first order
        // holds the data rows.
        return firstList(screen.findViewById(R.id.contentView));
    }

    private static RecyclerView firstList(View view) {
        // Returns the view itself when it is a list, otherwise searches children in order, and
        // gives null when none is found.
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = firstList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps data row r (0 = the first under the header) of the result table. */
    static void tapTableRow(Activity screen, int r) {
        // The row's unlock_linearlayout is the part that takes the tap and opens the detail
        // screen.
        row(tableRows(screen), r).findViewById(com.zalrivik.ui.R.id.unlock_linearlayout).performClick();
    }

    /** The text of the confirm dialog on screen, "" when none is. */
    public static String shownDialog() {
        android.app.AlertDialog dialog = CommonDialog.getCurrentDialog(CommonDialog.INSTANCE);
        // Reads the dialog's content only while it is showing, so a dismissed dialog reads as "".
        TextView content = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(com.zalrivik.ui.R.id.tv_content);
        return content == null ? "" : content.getText().toString();
    }

    private JsonObject stock(String spid, String jwh) {
        // Narrows by shelf in the store, then matches the product id; null when that product has
        // no row on the shelf.
        for (JsonObject row : server.store().where("hwgl_stock", "jwh", jwh)) {
            if (spid.equals(row.get("spid").getAsString())) {
                return row;
            }
        }
        return null;
    }

    /** Details of row (-1: the single one, opened at once) of the stock found by the text scanned into field. */
    private static DetailsActivity detailsOf(int field, String text, int row) {
        // A bare Activity hosts the menu action; the message listener service opens the search
        // form from it.
        Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
        AppJoint.service(ActivityMessageListener.class).onActivity(menu);
        HwglMainActivity form = opened(menu, HwglMainActivity.class);
        scan(form.findViewById(field), text);
        SearchActivity results = opened(form, SearchActivity.class);
        // When the search finds a single stock row, the result screen opens its details itself, so
        // no row is tapped.
        if (row < 0) {
            return opened(results, DetailsActivity.class);
        }
        // Waits until the table holds row + 1 items, so row r exists before it is tapped.
        await(() -> tableRows(results).getAdapter().getItemCount() > row);
        tapTableRow(results, row);
        return opened(results, DetailsActivity.class);
    }

    @Test
    public void stockFoundByBarcodeMovesToTheShelfTyped() {
        DetailsActivity details = detailsOf(R.id.et_tm, "6901234500022", 0);
        assertEquals("头孢克肟分散片", ((TextView) details.findViewById(R.id.locationDetailsMC)).getText().toString());
        assertEquals("48", ((TextView) details.findViewById(R.id.locationDetailsNUM)).getText().toString());
        EditText shelf = details.findViewById(R.id.locationDetailsHW);
        assertEquals("A02-02-01", shelf.getText().toString());

        // The shelf field can only be edited after btnlocationG2 is pressed.
        details.findViewById(R.id.btnlocationG2).performClick();
        assertTrue(shelf.isEnabled());
        shelf.setText("A02-01-02");
        shadowOf(details).clickMenuItem(R.id.item_sure);
        await(() -> "更新成功".equals(shownDialog()));
        // The move empties the old shelf to 0 and puts all 48 units, with batch PC2312007, on the
        // new shelf.
        assertEquals("0", stock("SP22", "A02-02-01").get("shl").getAsString());
        assertEquals("48", stock("SP22", "A02-01-02").get("shl").getAsString());
        assertEquals("PC2312007", stock("SP22", "A02-01-02").get("pici").getAsString());
    }

    @Test
    public void unchangedOrUnknownShelvesAreRefusedAndBoxContentsShown() {
        // without a network the legacy handlers are asked; a barcode with one stock row opens it at once
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        DetailsActivity details = detailsOf(R.id.et_tm, "6901234500021", -1);
        shadowOf(details).clickMenuItem(R.id.item_sure);
        // Submitting with neither shelf nor barcode changed is refused on the handset, so the
        // toast is read without waiting.
        assertEquals("货位/条码未变动，没有数据可以提交！", toastText());

        details.findViewById(R.id.btnlocationG2).performClick();
        ((EditText) details.findViewById(R.id.locationDetailsHW)).setText("Z09-09-09");
        shadowOf(details).clickMenuItem(R.id.item_sure);
        await(() -> "架位号不存在：Z09-09-09".equals(toastText()));
        // The unknown shelf leaves the 120 units where they were.
        assertEquals("120", stock("SP21", "A02-01-01").get("shl").getAsString());

        details.findViewById(R.id.btnDhmx).performClick();
        DingHeActivity box = opened(details, DingHeActivity.class);
        RecyclerView contents = box.findViewById(R.id.rv_dinghe);
        // The box contents screen lists the two items of the box.
        assertEquals(2, contents.getAdapter().getItemCount());
        assertTrue(texts(box).contains("明细名称　复方丹参片(瓶装)"));
    }

    @Test
    public void stockSplitOverTwoShelvesInCases() {
        // With the scan pref on, the search goes by shelf code through et_hw.
        prefs().edit().putBoolean("scan", true).commit();
        DetailsActivity details = detailsOf(R.id.et_hw, "B01-02-01", -1);
        assertEquals("B01-02-01", ((EditText) details.findViewById(R.id.locationDetailsHW)).getText().toString());
        details.findViewById(R.id.btnHuoWeiFenJie).performClick();
        SplitActivity split = opened(details, SplitActivity.class);
        RecyclerView rows = split.findViewById(R.id.rv_split);
        // 30 units make 2.5 cases, so a case holds 12: 3 cases are 36, more than 30; 1 case (12)
        // plus 1.5 cases (18) leaves 0.0 unallocated.
        assertEquals("总货量：30.0\n未分配：30.0　未分配件数：2.5", ((TextView) split.findViewById(R.id.tv_num)).getText().toString());

        // cases (件数) by default: 3 cases of 12 are more than the 30 on the shelf
        ((EditText) row(rows, 0).findViewById(R.id.edHuoweiNum)).setText("3");
        row(rows, 0).findViewById(R.id.btnSubMit).performClick();
        assertEquals("数量分配已超出，仅剩30.0", shownDialog());
        Screens.answerDialog(1);

        ((EditText) row(rows, 0).findViewById(R.id.edHuoweiNum)).setText("1");
        row(rows, 0).findViewById(R.id.btnSubMit).performClick();
        // the new row's shelf comes from the scan screen
        split.findViewById(R.id.tv_add_hw).performClick();
        // The row's scan icon starts Sao1SaoActivity for a result; the test returns the shelf code
        // in the "result" extra.
        row(rows, 1).findViewById(R.id.iv_scan).performClick();
        Intent scanning = shadowOf(split).getNextStartedActivityForResult().intent;
        assertEquals(Sao1SaoActivity.class.getName(), scanning.getComponent().getClassName());
        shadowOf(split).receiveResult(scanning, Activity.RESULT_OK, new Intent().putExtra("result", "B01-01-02"));
        assertEquals("B01-01-02", ((EditText) row(rows, 1).findViewById(R.id.edHuoweiHao)).getText().toString());
        ((EditText) row(rows, 1).findViewById(R.id.edHuoweiNum)).setText("1.5");
        row(rows, 1).findViewById(R.id.btnSubMit).performClick();
        assertEquals("总货量：30.0\n未分配：0.0　未分配件数：0.0", ((TextView) split.findViewById(R.id.tv_num)).getText().toString());

        shadowOf(split).clickMenuItem(R.id.update);
        await(split::isFinishing);
        // Saving writes the split: 12 units stay on B01-02-01 and 18 go to B01-01-02.
        assertEquals("12", stock("SP22", "B01-02-01").get("shl").getAsString());
        assertEquals("18", stock("SP22", "B01-01-02").get("shl").getAsString());
    }
}
