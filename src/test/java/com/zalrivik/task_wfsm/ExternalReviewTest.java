/*
 * Runs the external-review screen of task_wfsm end to end against the stub server's wfsmScans
 * records. open starts the screen from the menu host and waits until its private firstLoad flag,
 * read by reflection, goes false. choose answers the route or vehicle picker without a real
 * activity switch. It takes the pending for-result intent, builds the choice activity from it,
 * taps the named entry and feeds that activity's result back into the main screen. Label scans
 * then go through the search box, and the tests check the shown texts and toasts, the summary
 * line, and the stored scan after an upload or a removal.
 */
package com.zalrivik.task_wfsm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalrivik.ckfh.CkfhTestSupport;
import com.zalrivik.router.activity.ActivityOptionsListener;
import com.zalrivik.task_wfsm.ui.activity.ExternalReviewActivity;
import com.zalrivik.task_wfsm.ui.activity.ExternalReviewDetailsActivity;
import com.zalrivik.task_wfsm.ui.activity.ReviewChoiceActivity;

import io.github.prototypez.appjoint.AppJoint;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;

import stubserver.Store;

// a PDA-tall screen, so that the list shows every goods of a package
@Config(qualifiers = "h900dp")
public class ExternalReviewTest extends CkfhTestSupport {
    /** The screen from its menu entry, once its start-up loads (routes, then plates) are answered. */
    static ExternalReviewActivity open() {
        Activity menu = host();
        AppJoint.service(ActivityOptionsListener.class).onActivity(menu);
        ExternalReviewActivity main = follow(menu, ExternalReviewActivity.class);
        // Until the start-up loads finish, the route and vehicle pickers may not have their data,
        // so the tests begin only after this wait.
        await(() -> !startingUp(main));
        return main;
    }

    static boolean startingUp(ExternalReviewActivity main) {
        try {
            // The field name must match the activity's private field exactly; any reflective
            // failure becomes an AssertionError so the test stops right there.
            Field firstLoad = ExternalReviewActivity.class.getDeclaredField("firstLoad");
            firstLoad.setAccessible(true);
            return firstLoad.getBoolean(main);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the route or vehicle label, picks the named choice and hands it back. */
    static void choose(ExternalReviewActivity main, int label, String name) {
        main.findViewById(label).performClick();
        // Takes the next queued for-result start from the main screen; Robolectric returns null if
        // the label tap started nothing, and the next line would then fail.
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        ReviewChoiceActivity choice = Robolectric.buildActivity(ReviewChoiceActivity.class, asked.intent).setup().get();
        tap(choice, name);
        // Must run after the tap so the choice activity has already set its result code and
        // intent, which are delivered to the main screen's onActivityResult.
        shadowOf(main).receiveResult(asked.intent, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
    }

    static void scanLabel(ExternalReviewActivity main, String label) {
        scan(main.findViewById(R.id.ed_search), label);
    }

    /** J16: route and vehicle chosen, a package label scanned shows its goods and summary, the batch is uploaded. */
    @Test
    public void labelOfTheChosenRouteIsScannedAndTheBatchUploaded() {
        ExternalReviewActivity main = open();
        choose(main, R.id.tv_external_review_xl, "东城线");
        choose(main, R.id.tv_external_review_cl, "京A12345");
        // The vehicle label shows the chosen plate behind its prefix once the result is handled.
        assertEquals("车辆：京A12345", ((TextView) main.findViewById(R.id.tv_external_review_cl)).getText().toString());

        scanLabel(main, "BQ1001");
        await(() -> "任务已刷新".equals(toastText()));
        assertTrue(texts(main).containsAll(java.util.Arrays.asList("阿莫西林胶囊", "板蓝根颗粒", "客户：仁和大药房")));
        String summary = ((TextView) main.findViewById(R.id.tv_external_review_hz)).getText().toString();
        // The summary begins with the chosen route and a count of 1 package scanned so far.
        assertTrue(summary, summary.startsWith("线路：东城线，本次已扫1件"));
        tap(main, "阿莫西林胶囊");
        ExternalReviewDetailsActivity details = follow(main, ExternalReviewDetailsActivity.class);
        assertTrue(texts(details).contains("客户地址：东城区和平路8号"));

        shadowOf(main).clickMenuItem(R.id.item_updata);
        // The expected text uses U+2000 spaces around the count; the upload reports 2 records for
        // the single scanned label.
        awaitToast("成功上传\u20002\u2000条数据");
        JsonObject scan = server.store().first("wfsmScans", "bqtm", "BQ1001");
        // The stored scan is marked uploaded and carries the chosen vehicle in Chph.
        assertEquals("y", Store.text(scan, "uploaded"));
        assertEquals("京A12345", Store.text(scan, "Chph"));
    }

    /** The server's refusals reach the screen; a scan can be taken back; an empty batch is not sent. */
    @Test
    public void wrongLabelsAreRefusedAndAScanCanBeRemoved() {
        ExternalReviewActivity main = open();
        scanLabel(main, "BQ1002");
        // Scanning before a route is chosen is refused by the server, and the reason appears in
        // the screen's texts.
        await(() -> texts(main).contains("条码添加失败：请先选择线路"));
        choose(main, R.id.tv_external_review_xl, "东城线");
        choose(main, R.id.tv_external_review_cl, "京B67890");
        scanLabel(main, "BQ2001");
        // A label that belongs to another route is refused with that route named.
        await(() -> texts(main).contains("条码添加失败：条码BQ2001属于线路西城线"));
        scanLabel(main, "BQ1002");
        await(() -> texts(main).contains("布洛芬缓释胶囊"));
        awaitToast("任务已刷新");
        scanLabel(main, "BQ1002");
        // Scanning the same label twice is refused as already scanned.
        awaitToast("条码添加失败：条码BQ1002已扫描");

        RecyclerView list = main.findViewById(R.id.recycleview);
        // The clear icon on the first row removes the scan, locally and in the store.
        list.getChildAt(0).findViewById(R.id.iv_external_review_clear).performClick();
        awaitToast("删除成功");
        assertEquals(null, server.store().first("wfsmScans", "bqtm", "BQ1002"));
        shadowOf(main).clickMenuItem(R.id.item_updata);
        // With the only scan removed, the upload is refused at once; the toast is read without an
        // await.
        assertEquals("没有数据可以上传", toastText());
    }
}
