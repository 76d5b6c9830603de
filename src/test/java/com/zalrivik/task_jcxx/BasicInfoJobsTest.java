/*
 * Drives three basic-info screens through Robolectric against a stub server and then checks the
 * store rows they changed: product search and dimension editing, box outbound on a chosen line and
 * driver, and box inbound from a line. Each test opens its screen, feeds it scans and taps, and
 * waits with await for the asynchronous reply to appear in a list or a toast before it reads the
 * store. The line-binding flag in UserPrefs is set before a box screen starts, because the tests
 * expect it to decide whether a line must be chosen and whether the line controls show.
 */
package com.zalrivik.task_jcxx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zalrivik.router.activity.ActivityAttachListener;
import com.zalrivik.router.activity.ActivityDetachListener;
import com.zalrivik.router.activity.ActivityFinishListener;
import com.zalrivik.task_jcxx.ui.activity.ReviewChoiceActivity;
import com.zalrivik.task_jcxx.ui.activity.ReviewChoiceCarActivity;
import com.zalrivik.task_jcxx.ui.activity.RjwhActivity;
import com.zalrivik.task_jcxx.ui.activity.RjwhDetailsActivity;
import com.zalrivik.task_jcxx.ui.activity.ZhouZhuanXCkActivity;
import com.zalrivik.task_jcxx.ui.activity.ZhouZhuanXRkActivity;

import org.junit.Test;

import java.util.List;

import apptest.JobScreenTest;
import io.github.prototypez.appjoint.AppJoint;
import stubserver.Store;

/** J56 商品维护, J57 周转箱出库, J58 周转箱入库. */
public class BasicInfoJobsTest extends JobScreenTest {

    /**
     * Reads the product row back from the stub store by spid, so assertions check what the save
     * request wrote rather than what the screen shows.
     */
    private JsonObject product(String spid) {
        return server.store().first("rjwh_products", "spid", spid);
    }

    /**
     * Gives every record row for a box code; callers take the first, so they rely on the seeded
     * data holding one record per box.
     */
    private List<JsonObject> boxRecords(String box) {
        return server.store().where("zzx_records", "zzx", box);
    }

    @Test
    public void productDimensionsAreSearchedAndSaved() {
        android.app.Activity host = host();
        // Passing the plain host activity to the finish-listener service is what starts the
        // product search, which opened then takes as the next started screen.
        AppJoint.service(ActivityFinishListener.class).onActivity(host);
        RjwhActivity search = opened(host, RjwhActivity.class);
        scan(search, R.id.ed_search, "感冒");
        RecyclerView list = search.findViewById(R.id.rv_rj);
        // The search reply is asynchronous, so the test waits for both seeded matches before
        // tapping the first.
        await(() -> count(list) == 2);
        row(list, 0).performClick();

        RjwhDetailsActivity details = opened(search, RjwhDetailsActivity.class);
        RecyclerView fields = details.findViewById(R.id.rv_rj);
        // The details list has one editable row per field, 13 in all; the indices 9 and 12 used
        // below depend on that fixed order.
        assertEquals(13, count(fields));
        // 长度 is the tenth row, 重量 the thirteenth
        ((EditText) row(fields, 9).findViewById(R.id.et_content)).setText("15.5");
        ((EditText) row(fields, 12).findViewById(R.id.et_content)).setText("0.2");
        tap(details, R.id.tv_edit);
        await(() -> toastText().equals("更新成功"));
        assertEquals("15.5", Store.text(product("SP2001"), "length"));
        assertEquals("0.2", Store.text(product("SP2001"), "weight"));
        // The barcode was never edited, so this shows that saving keeps untouched fields instead
        // of blanking them.
        assertEquals("6902001000011", Store.text(product("SP2001"), "sptm"));
    }

    @Test
    public void productSearchAndSaveErrorsShowTheServersWord() {
        // Built directly rather than through a navigator, since only the screen's own checks are
        // under test.
        RjwhActivity search = org.robolectric.Robolectric.buildActivity(RjwhActivity.class).setup().get();
        scan(search, R.id.ed_search, "不存在的商品");
        // A search with no match shows a message on the screen instead of leaving an empty list.
        await(() -> texts(search).contains("没有商品"));
        scan(search, R.id.ed_search, "6902001000035");
        RecyclerView list = search.findViewById(R.id.rv_rj);
        await(() -> count(list) == 1);
        row(list, 0).performClick();
        RjwhDetailsActivity details = opened(search, RjwhDetailsActivity.class);
        ((EditText) row(details.findViewById(R.id.rv_rj), 11).findViewById(R.id.et_content)).setText("4.");
        tap(details, R.id.tv_edit);
        await(() -> toastText().equals("长宽高重量必须是数字"));
        assertEquals("", Store.text(product("SP2003"), "height"));
        // the details screen refuses an empty search itself
        tap(details, R.id.btn_search);
        assertEquals("不能为空", toastText());
    }

    @Test
    public void boxesGoOutOnTheChosenLineAndDriver() {
        // A flag of 1 binds boxes to lines, so the first scan below is refused until a line has
        // been chosen.
        new com.zalrivik.basics.utils.UserPrefs().setOtherZzxBindLine(1);
        android.app.Activity host = host();
        AppJoint.service(ActivityAttachListener.class).onActivity(host);
        ZhouZhuanXCkActivity screen = opened(host, ZhouZhuanXCkActivity.class);
        // a box needs a line while boxes are bound to lines
        scan(screen, R.id.ed_search, "ZZX0001");
        assertEquals("请选择线路", toastText());

        tap(screen, R.id.tv_select_xl);
        // The choice screen is started after the tap, so awaitOpened waits for it before taking
        // it.
        ReviewChoiceActivity lines = awaitOpened(screen, ReviewChoiceActivity.class);
        row(lines.findViewById(R.id.rv_choice), 0).performClick();
        // returnResult hands the chosen row back to the outbound screen as its activity result,
        // which fills in the label checked next.
        returnResult(lines, screen);
        assertEquals("线路：城东线", text(screen, R.id.tv_select_xl));
        tap(screen, R.id.tv_select_sj);
        ReviewChoiceCarActivity drivers = awaitOpened(screen, ReviewChoiceCarActivity.class);
        row(drivers.findViewById(R.id.rv_choice), 0).performClick();
        returnResult(drivers, screen);
        assertEquals("司机：王师傅", text(screen, R.id.tv_select_sj));

        RecyclerView boxes = screen.findViewById(R.id.rv_zzx);
        scan(screen, R.id.ed_search, "ZZX0001");
        // Each accepted scan adds one row; waiting on the count keeps the second scan from
        // overlapping the first reply.
        await(() -> count(boxes) == 1);
        scan(screen, R.id.ed_search, "ZZX0002");
        await(() -> count(boxes) == 2);
        assertTrue(rowTexts(boxes, 1).contains("ZZX0002出"));
        tap(screen, R.id.tv_save);
        await(() -> toastText().equals("提交成功，共出库2箱"));
        // The stored record carries state out and the ids of the line and driver picked from the
        // first rows.
        JsonObject record = boxRecords("ZZX0001").get(0);
        assertEquals("out", Store.text(record, "state"));
        assertEquals("XL01", Store.text(record, "xl_id"));
        assertEquals("SJ01", Store.text(record, "sj"));
    }

    @Test
    public void boxesComeBackFromTheirLine() {
        new com.zalrivik.basics.utils.UserPrefs().setOtherZzxBindLine(1);
        android.app.Activity host = host();
        AppJoint.service(ActivityDetachListener.class).onActivity(host);
        ZhouZhuanXRkActivity screen = opened(host, ZhouZhuanXRkActivity.class);
        tap(screen, R.id.tv_select_xl);
        ReviewChoiceActivity lines = awaitOpened(screen, ReviewChoiceActivity.class);
        // Choosing the second line loads its boxes that are still out and sets the driver without
        // a driver choice.
        row(lines.findViewById(R.id.rv_choice), 1).performClick();
        returnResult(lines, screen);
        // the line's boxes out on the road are listed, and their driver taken
        RecyclerView boxes = screen.findViewById(R.id.rv_zzx);
        await(() -> count(boxes) == 2);
        assertEquals("司机：李师傅", text(screen, R.id.tv_select_sj));

        scan(screen, R.id.ed_search, "ZZX0004");
        await(() -> toastText().equals("ZZX0004 已入库"));
        assertTrue(rowTexts(boxes, 0).contains("ZZX0004入"));
        tap(screen, R.id.tv_save);
        await(() -> toastText().equals("提交成功，共入库1箱"));
        assertEquals("in", Store.text(boxRecords("ZZX0004").get(0), "state"));
        // Only the scanned box is submitted, 1 in the toast, so ZZX0005, not scanned, keeps state
        // out.
        assertEquals("out", Store.text(boxRecords("ZZX0005").get(0), "state"));
    }

    @Test
    public void boxScansAreCheckedAgainstTheBoxesState() {
        // At -1 the line and driver block is hidden and box scans need no line.
        new com.zalrivik.basics.utils.UserPrefs().setOtherZzxBindLine(-1);
        ZhouZhuanXCkActivity out = org.robolectric.Robolectric.buildActivity(ZhouZhuanXCkActivity.class).setup().get();
        assertEquals(View.GONE, out.findViewById(R.id.ll_bind).getVisibility());
        scan(out, R.id.ed_search, "ZZX9999");
        await(() -> toastText().equals("周转箱不存在：ZZX9999"));
        // a box still out on a line can't go out again
        scan(out, R.id.ed_search, "ZZX0005");
        await(() -> toastText().equals("周转箱ZZX0005已出库，未入库"));
        tap(out, R.id.tv_save);
        // With no box accepted, saving is refused at once, with no wait, before any request.
        assertEquals("请先扫描周转箱", toastText());

        ZhouZhuanXRkActivity in = org.robolectric.Robolectric.buildActivity(ZhouZhuanXRkActivity.class).setup().get();
        scan(in, R.id.ed_search, "ZZX0003");
        await(() -> toastText().equals("周转箱ZZX0003没有出库记录"));
        // The inbound screen refuses a box with no outbound record, and the store confirms ZZX0003
        // has none.
        assertTrue(boxRecords("ZZX0003").isEmpty());
    }

    /**
     * Waits until the screen has queued a started activity before handing it to opened; the tests
     * use it for the choice screens.
     */
    private static <T extends android.app.Activity> T awaitOpened(android.app.Activity from, Class<T> screen) {
        await(() -> org.robolectric.Shadows.shadowOf(from).peekNextStartedActivity() != null);
        return opened(from, screen);
    }
}
