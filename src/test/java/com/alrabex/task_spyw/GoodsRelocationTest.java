/*
 * Drives goods relocation from the scan form to the stored stock. A scan by name, shelf or barcode
 * leads through a results screen to the details of one line. There the line is moved with the
 * confirm menu item, or it waits for its supervision codes, or it hands off to a split screen that
 * spreads its cases over several shelves. Dialog text is read with
 * LocationManagementTest.shownDialog. Results are checked in the store's spyw_lines rows and in
 * hwgl_stock rows per product and shelf.
 */
package com.alrabex.task_spyw;

import static apptest.Screens.opened;
import static apptest.Screens.row;
import static org.junit.Assert.assertEquals;
import static com.zalrivik.task_hwgl.LocationManagementTest.shownDialog;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.alrabex.task_spyw.ui.activity.SpywDetailsActivity;
import com.alrabex.task_spyw.ui.activity.SpywMainActivity;
import com.alrabex.task_spyw.ui.activity.SpywSearchActivity;
import com.alrabex.task_spyw.ui.activity.SpywSplitActivity;
import com.google.gson.JsonObject;
import com.zalrivik.basics.db.DatabaseHelper;
import com.zalrivik.router.activity.ActivityBundleListener;
import com.zalrivik.router.activity.ActivityWindowFocusListener;
import com.zalrivik.ui.bean.JgmDatas;
import com.zalrivik.ui.dialog.CommonDialog;

import io.github.prototypez.appjoint.AppJoint;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import apptest.AppTest;
import apptest.Screens;

/** J41 商品移库: a relocation line found, moved to the shelf typed, its codes counted first, split over shelves. */
@Config(qualifiers = "h4000dp")
public class GoodsRelocationTest extends AppTest {
    /**
     * Writes the operator prefs every screen reads before its first request.
     */
    @Before
    public void loggedIn() {
        prefs().edit().putString("id", "0101").putString("dzyid", "1").putString("name", "王芳").commit();
    }

    /** The details of the one open line the text scanned into field finds. */
    private static SpywDetailsActivity lineFoundBy(int field, String text) {
        Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
        AppJoint.service(ActivityWindowFocusListener.class).onActivity(menu);
        SpywMainActivity form = opened(menu, SpywMainActivity.class);
        scan(form.findViewById(field), text);
        // Each scan starts the next screen, from form to results to details, so every opened waits
        // for the intent that the previous step started.
        SpywSearchActivity results = opened(form, SpywSearchActivity.class);
        return opened(results, SpywDetailsActivity.class);
    }

    /**
     * Same lookup as in the put-away test, but on spyw_lines and its djsn field.
     */
    private JsonObject line(String djbh, String djsn) {
        for (JsonObject line : server.store().where("spyw_lines", "djbh", djbh)) {
            if (djsn.equals(line.get("djsn").getAsString())) {
                return line;
            }
        }
        throw new AssertionError(djbh + "/" + djsn);
    }

    /**
     * Returns the quantity of the first stock row holding the product on that shelf, or null when
     * the shelf holds none of it, so an absent row and a zero are told apart.
     */
    private String onShelf(String spid, String jwh) {
        for (JsonObject row : server.store().where("hwgl_stock", "jwh", jwh)) {
            if (spid.equals(row.get("spid").getAsString())) {
                return row.get("shl").getAsString();
            }
        }
        return null;
    }

    /** Types a shelf and a number of cases into split row i and saves it. */
    private static void saveRow(RecyclerView rows, int i, String shelf, String cases) {
        ((EditText) row(rows, i).findViewById(R.id.edHuoweiHao)).setText(shelf);
        ((EditText) row(rows, i).findViewById(R.id.edHuoweiNum)).setText(cases);
        // Submit saves the row in the split list; nothing is sent until the update menu item.
        row(rows, i).findViewById(R.id.btnSubMit).performClick();
    }

    @Test
    public void theLineFoundByNameMovesToTheShelfTyped() {
        SpywDetailsActivity details = lineFoundBy(R.id.et_mc, "蒙脱石");
        assertEquals("YK2405001", ((TextView) details.findViewById(R.id.tv_djbh)).getText().toString());
        assertEquals("24", ((TextView) details.findViewById(R.id.locationDetailsNUM)).getText().toString());
        assertEquals("C03-01-02", ((TextView) details.findViewById(R.id.tv_old_hw)).getText().toString());

        ((EditText) details.findViewById(R.id.locationDetailsHW)).setText("B01-01-01");
        // Confirming sends the move. Afterwards SP32 reads 24 on B01-01-01 and 12 on the old
        // shelf.
        shadowOf(details).clickMenuItem(R.id.item_sure);
        await(() -> "移库成功".equals(shownDialog()));
        assertEquals("已移库", line("YK2405001", "2").get("state").getAsString());
        assertEquals("12", onShelf("SP32", "C03-01-02"));
        assertEquals("24", onShelf("SP32", "B01-01-01"));
    }

    @Test
    public void aLineWithSupervisionCodesWaitsForThemAndATargetShelf() {
        // The line on C03-01-01 carries supervision codes. Confirming with none scanned names 50
        // due and 0.0 done, and the code button is refused while no target shelf is typed.
        SpywDetailsActivity details = lineFoundBy(R.id.et_hw, "C03-01-01");
        shadowOf(details).clickMenuItem(R.id.item_sure);
        assertEquals("应扫50，实扫商品数：0.0,请继续扫码", toastText());
        details.findViewById(R.id.btnJgm).performClick();
        assertEquals("请先输入入库货位", toastText());

        ((EditText) details.findViewById(R.id.locationDetailsHW)).setText("B01-01-02");
        // When the bundle route is present, the code screen is handed the bill and target shelf
        // joined with + as its djbh.
        if (AppJoint.service(ActivityBundleListener.class) != null) {
            // the codes are scanned in J15's screens, under the bill number and the target shelf
            details.findViewById(R.id.btnJgm).performClick();
            Intent scanning = shadowOf(details).getNextStartedActivity();
            JgmDatas data = (JgmDatas) scanning.getBundleExtra("data").getSerializable("data");
            assertEquals("YK2405001+B01-01-02", data.getDjbh());
        }
        // as J15 keeps the codes scanned for the line
        ContentValues codes = new ContentValues();
        codes.put("jgm", "81234567890123456789");
        codes.put("num", "50");
        codes.put("djbh", "YK2405001+B01-01-02");
        codes.put("dj_sn", "1");
        codes.put("type", "商品移库扫码");
        codes.put("czy", "1");
        new DatabaseHelper(app()).getWritableDatabase().insert("Table_Jgm", null, codes);

        shadowOf(details).clickMenuItem(R.id.item_sure);
        await(() -> "移库成功".equals(shownDialog()));
        assertEquals("50", onShelf("SP31", "B01-01-02"));
        assertEquals("0", onShelf("SP31", "C03-01-01"));
        // a line moved already is refused; an empty target shelf is refused on the screen
        shadowOf(details).clickMenuItem(R.id.item_sure);
        await(() -> "移库单YK2405001行号1已移库".equals(toastText()));
    }

    @Test
    public void aLineSplitOverTwoShelvesClosesWhenAllHasMoved() {
        SpywDetailsActivity details = lineFoundBy(R.id.et_tm, "6901234500033");
        shadowOf(details).clickMenuItem(R.id.item_sure);
        assertEquals("入库货位不能为空", toastText());

        details.findViewById(R.id.btnHuoWeiFenJie).performClick();
        SpywSplitActivity split = opened(details, SpywSplitActivity.class);
        RecyclerView rows = split.findViewById(R.id.rv_split);
        // One case saved here later shows as 10 on A02-01-02. The 30.0 left then allows 3 cases
        // but refuses 5, so each case counts 10 units.
        saveRow(rows, 0, "A02-01-02", "1");
        split.findViewById(R.id.tv_add_hw).performClick();
        // 5 cases are more than is left; the refused row, still unsaved, then leaves room for 3
        saveRow(rows, 1, "C03-01-02", "5");
        assertEquals("数量分配已超出，仅剩30.0", shownDialog());
        // The refusal dialog is dismissed before another row is added.
        CommonDialog.dismiss();
        split.findViewById(R.id.tv_add_hw).performClick();
        ((EditText) row(rows, 1).findViewById(R.id.edHuoweiNum)).setText("3");
        row(rows, 1).findViewById(R.id.btnSubMit).performClick();
        // An empty dialog text means the 3-case row was accepted.
        assertEquals("", shownDialog());

        // The update menu item sends every saved row and closes the split screen on success.
        shadowOf(split).clickMenuItem(R.id.update);
        await(split::isFinishing);
        assertEquals("移库成功", toastText());
        assertEquals("10", onShelf("SP33", "A02-01-02"));
        assertEquals("30", onShelf("SP33", "C03-01-02"));
        // With 10 and 30 moved, the whole line is marked 已移库.
        assertEquals("已移库", line("YK2405002", "1").get("state").getAsString());
    }

    /** A later split row the server refuses is put right, and the upload goes on from that row. */
    @Test
    public void aRefusedSplitRowIsPutRightAndTheUploadGoesOnFromIt() {
        // The same split line as the previous test, this time with a mistyped second shelf.
        SpywDetailsActivity details = lineFoundBy(R.id.et_tm, "6901234500033");
        details.findViewById(R.id.btnHuoWeiFenJie).performClick();
        SpywSplitActivity split = opened(details, SpywSplitActivity.class);
        RecyclerView rows = split.findViewById(R.id.rv_split);
        saveRow(rows, 0, "A02-01-02", "1");
        split.findViewById(R.id.tv_add_hw).performClick();
        // a shelf mistyped: the first row moves, the second is refused
        saveRow(rows, 1, "C03-01-20", "3");
        shadowOf(split).clickMenuItem(R.id.update);
        // The first row has already moved when the second is refused: A02-01-02 holds 10.
        await(() -> "架位号不存在：C03-01-20".equals(shownDialog()));
        assertEquals("10", onShelf("SP33", "A02-01-02"));

        // the refused row is deleted and typed again; the first row is not sent a second time
        row(rows, 1).findViewById(R.id.btnSubMit).performClick();
        assertEquals("确认删除货架拆分明细？", Screens.answerDialog(1));
        split.findViewById(R.id.tv_add_hw).performClick();
        saveRow(rows, 1, "C03-01-02", "3");
        shadowOf(split).clickMenuItem(R.id.update);
        // Waits until the screen closes, or until a dialog appears instead.
        await(() -> split.isFinishing() || !shownDialog().isEmpty());
        // A02-01-02 still reads 10, so the first row was not sent again. C03-01-02 gets 30, and
        // C03-02-01 reads 0 for SP33.
        assertEquals("10", onShelf("SP33", "A02-01-02"));
        assertEquals("30", onShelf("SP33", "C03-01-02"));
        assertEquals("0", onShelf("SP33", "C03-02-01"));
        assertEquals("移库成功", toastText());
    }
}
