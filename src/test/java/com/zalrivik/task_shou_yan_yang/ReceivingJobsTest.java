/*
 * Covers receiving, acceptance and daily maintenance, which share `AcceptanceCheckActivity` and
 * its details screen. The work type comes from the current request code on `RequestCodes`, set
 * before the `ActivityConfigListener` service starts the list. `openList` sets the code and waits
 * for rows. `openLine` filters by a code and opens the single hit. `records` reads what a submit
 * wrote to the stub store's `syy_records` table, matched by kind, bill number and line `dj_sn`.
 * Tests check both the stored values and the refusals that leave no record.
 */
package com.zalrivik.task_shou_yan_yang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.zalrivik.basics.RequestCodes;
import com.zalrivik.router.activity.ActivityConfigListener;
import com.zalrivik.task_shou_yan_yang.ui.activity.AcceptanceCheckActivity;
import com.zalrivik.task_shou_yan_yang.ui.activity.AcceptanceCheckActivityDetailsActivity;
import com.zalrivik.ui.dialog.CommonDialog;

import org.junit.Test;

import java.util.List;

import apptest.JobScreenTest;
import io.github.prototypez.appjoint.AppJoint;
import stubserver.Store;

/** J36 收货作业, J37 验收作业, J38 日常养护: one list and detail screen, the work type set by the menu. */
public class ReceivingJobsTest extends JobScreenTest {

    /** The menu's entry: the request code of the tile, then the syy navigator. */
    private AcceptanceCheckActivity openList(int code) {
        // Set before the navigator runs, so the screen it starts takes this work type.
        RequestCodes.INSTANCE.setCurrentCode(code);
        Activity host = host();
        AppJoint.service(ActivityConfigListener.class).onActivity(host);
        AcceptanceCheckActivity list = opened(host, AcceptanceCheckActivity.class);
        // Waits for the list's first load before returning.
        await(() -> count(list.findViewById(R.id.recycleview)) > 0);
        return list;
    }

    private AcceptanceCheckActivityDetailsActivity openLine(AcceptanceCheckActivity list, String code) {
        scan(list, R.id.ed_search, code);
        RecyclerView rows = list.findViewById(R.id.recycleview);
        // The code must narrow the list to exactly one row before that row is clicked.
        await(() -> count(rows) == 1);
        row(rows, 0).performClick();
        return opened(list, AcceptanceCheckActivityDetailsActivity.class);
    }

    /**
     * Records of one work kind for one bill line, so each test can assert its own submit was
     * written or withheld.
     */
    private List<JsonObject> records(String kind, String djbh, String djsn) {
        return server.store().rows("syy_records", r -> kind.equals(Store.text(r, "kind"))
                && djbh.equals(Store.text(r, "djbh")) && djsn.equals(Store.text(r, "dj_sn")));
    }

    @Test
    public void receivingRecordsTheQuantityAndBatch() {
        AcceptanceCheckActivity list = openList(RequestCodes.INSTANCE.getCodeFirst());
        assertEquals("收货作业", text(list, R.id.teViewTitle));
        // found by the bill's number, its second line is opened
        scan(list, R.id.ed_search, "SH2405001");
        RecyclerView rows = list.findViewById(R.id.recycleview);
        // This receiving bill has two lines.
        await(() -> count(rows) == 2);
        row(rows, 1).performClick();
        AcceptanceCheckActivityDetailsActivity line = opened(list, AcceptanceCheckActivityDetailsActivity.class);
        // The quantity field starts at the line's full 80.
        assertEquals("80", text(line, R.id.edNum));
        type(line, R.id.edNum, "50");
        // The `edWd` value is stored as `dhwd`.
        type(line, R.id.edWd, "6");
        tap(line, R.id.btnSubmit);
        await(() -> line.isFinishing());
        assertEquals("成功", toastText());
        JsonObject record = records("收货", "SH2405001", "2").get(0);
        assertEquals("50", Store.text(record, "shl"));
        // The batch and location are taken from the line, not typed.
        assertEquals("B240315", Store.text(record, "pihao"));
        assertEquals("A-01-02", Store.text(record, "jwh"));
        assertEquals("6", Store.text(record, "dhwd"));
        // The bill line's received total becomes the quantity just submitted.
        assertEquals("50", Store.text(server.store().first("sh_lines", "zjm", "BLGKL"), "yishshl"));
    }

    @Test
    public void acceptanceRecordsTheSample() {
        // The second code selects acceptance.
        AcceptanceCheckActivity list = openList(RequestCodes.INSTANCE.getCodeSecond());
        assertEquals("验收作业", text(list, R.id.teViewTitle));
        AcceptanceCheckActivityDetailsActivity line = openLine(list, "WSSCP");
        // Here `edWd` holds the accepted quantity, stored as `shl`, while `edNum` is the sample,
        // stored as `cjshl`.
        assertEquals("50", text(line, R.id.edWd));
        type(line, R.id.edNum, "5");
        tap(line, R.id.btnSubmit);
        await(() -> line.isFinishing());
        JsonObject record = records("验收", "YS2405001", "1").get(0);
        assertEquals("50", Store.text(record, "shl"));
        assertEquals("5", Store.text(record, "cjshl"));
        assertEquals("B240402", Store.text(record, "pihao"));
        // The price is kept with two decimals.
        assertEquals("8.50", Store.text(record, "hshj"));
    }

    @Test
    public void maintenanceIsConfirmedAtTheLinesLocation() {
        // The third code selects daily maintenance.
        AcceptanceCheckActivity list = openList(RequestCodes.INSTANCE.getCodeThird());
        AcceptanceCheckActivityDetailsActivity line = openLine(list, "BLFHSJN");
        assertEquals("日常养护", text(line, R.id.teViewTitle));
        // Submitting without a confirmed location is refused.
        tap(line, R.id.btnSubmit);
        assertEquals("货位不匹配！,请在【养护确认】处输入架位号", toastText());
        // Typing the line's own location into `edSHQR` confirms the maintenance.
        type(line, R.id.edSHQR, "A-02-03");
        tap(line, R.id.btnSubmit);
        await(() -> line.isFinishing());
        JsonObject record = records("养护", "YH2405001", "1").get(0);
        assertEquals("A-02-03", Store.text(record, "hw"));
        assertEquals("36", Store.text(record, "shl"));
        // The previous maintenance date is taken from the line.
        assertEquals("2024-04-01", Store.text(record, "scyhrq"));
    }

    @Test
    public void receivingRulesAndRefusals() {
        AcceptanceCheckActivity list = openList(RequestCodes.INSTANCE.getCodeFirst());
        // A code with no match shows the empty message.
        scan(list, R.id.ed_search, "NOSUCH");
        await(() -> texts(list).contains("暂无数据"));
        AcceptanceCheckActivityDetailsActivity line = openLine(list, "AMXLJN");
        // the quantity follows the pieces: 3 pieces of 60
        type(line, R.id.edJnum, "3");
        assertEquals("180", text(line, R.id.edNum));
        tap(line, R.id.btnSubmit);
        // 180 is above the line's limit of 120, so the submit is refused.
        await(() -> toastText().equals("收货数量应在0到120之间"));
        // The refused submit leaves no record.
        assertTrue(records("收货", "SH2405001", "1").isEmpty());

        // 处理结果 拒收 asks for the refused batches
        tap(line, R.id.teCLJG);
        // The result choices open in a popup, read here as the application's latest one.
        PopupWindow choices = shadowOf((android.app.Application) app()).getLatestPopupWindow();
        // The second choice is the refusal.
        row((RecyclerView) choices.getContentView(), 1).performClick();
        assertEquals("处理结果：拒收", text(line, R.id.teCLJG));
        RecyclerView refusals = line.findViewById(R.id.rvAcceptanceJS);
        ((EditText) row(refusals, 0).findViewById(R.id.etRejectionPH)).setText("B240301");
        ((EditText) row(refusals, 0).findViewById(R.id.etRejectionNUM)).setText("20");
        // 100 is within the 0 to 120 range.
        type(line, R.id.edNum, "100");
        // With a refusal, `edSHQR` takes the reason, which is stored as `jsyy`.
        type(line, R.id.edSHQR, "外包装破损");
        tap(line, R.id.btnSubmit);
        await(() -> line.isFinishing());
        JsonObject record = records("收货", "SH2405001", "1").get(0);
        // Refused batches are stored as batch and quantity joined by a pipe.
        assertEquals("B240301|20", Store.text(record, "refusal_content"));
        assertEquals("处理结果：拒收", Store.text(record, "chljg"));
        assertEquals("外包装破损", Store.text(record, "jsyy"));
    }

    @Test
    public void acceptanceOfAControlledLineWantsASecondInspector() {
        AcceptanceCheckActivity list = openList(RequestCodes.INSTANCE.getCodeSecond());
        AcceptanceCheckActivityDetailsActivity line = openLine(list, "MFKYP");
        type(line, R.id.edNum, "1");
        tap(line, R.id.btnSubmit);
        // This line needs a second inspector, so submitting without one is refused.
        assertEquals("请选择第二验收人", toastText());
        // Nothing is written for the refused line.
        assertTrue(records("验收", "YS2405001", "2").isEmpty());
    }

    /** A code from the scan screen is searched: the list keeps the scanned goods' line only. */
    @Test
    public void aScannedCodeIsSearched() {
        // The `scan` pref makes the list offer its scan screen.
        prefs().edit().putBoolean("scan", true).commit();
        AcceptanceCheckActivity list = openList(RequestCodes.INSTANCE.getCodeFirst());
        tap(list, R.id.iv_scan);
        // Takes the scan screen's intent so that a result can be delivered against it.
        Intent scanning = shadowOf(list).getNextStartedActivityForResult().intent;
        // Delivers a scanned code in the `result` extra, as the scan screen would.
        shadowOf(list).receiveResult(scanning, Activity.RESULT_OK, new Intent().putExtra("result", "BLGKL"));
        RecyclerView rows = list.findViewById(R.id.recycleview);
        // Counts rows only after the search's loading ends.
        await(() -> !CommonDialog.isLoading());
        assertEquals(1, count(rows));
        assertTrue(rowTexts(rows, 0).toString().contains("品名：板蓝根颗粒"));
    }
}
