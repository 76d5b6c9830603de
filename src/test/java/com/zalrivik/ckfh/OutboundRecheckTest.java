/*
 * Drives the outbound recheck screens under Robolectric against a local server whose Store is read
 * back after each upload. Each test opens a bill in one of two ways: through the main screen and
 * the search screen, or directly with openBill, whose intent carries djbh and dwmc in a Bundle
 * under the extra "bundle". It then waits for the lines, which load asynchronously, and taps,
 * types and clicks as an operator would. The check helper is the shared step for one line: tap the
 * goods row, follow the detail screen, enter a count and confirm. Assertions read toasts, visible
 * texts, started intents and the ckfhBills and ckfhLines rows the server stored.
 */
package com.zalrivik.ckfh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalrivik.basics.utils.DateUtils;
import com.zalrivik.ckfh.ui.activity.FhOrderActivity;
import com.zalrivik.ckfh.ui.activity.FhOrderDetailsActivity;
import com.zalrivik.ckfh.ui.activity.FuheMainActivity;
import com.zalrivik.ckfh.ui.activity.SearchFhDjActivity;
import com.zalrivik.router.activity.ActivityBindListener;

import io.github.prototypez.appjoint.AppJoint;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/**
 * Helpers such as host, tap, follow, followScreen, await, awaitToast, toastText, texts, scan,
 * prefs, app and the server field are not declared here, so they come from CkfhTestSupport.
 */
public class OutboundRecheckTest extends CkfhTestSupport {
    /**
     * Both values go into a nested Bundle stored under the extra "bundle", not into top-level
     * extras; the search test reads a started intent back the same way.
     */
    static Intent bill(String djbh, String dwmc) {
        Bundle bundle = new Bundle();
        bundle.putString("djbh", djbh);
        bundle.putString("dwmc", dwmc);
        return new Intent().putExtra("bundle", bundle);
    }

    static ActivityController<FhOrderActivity> openBill(String djbh, String dwmc) {
        // setup() runs create, start, postCreate, resume and visible, so the controller holds a
        // live screen whose lines may still be loading; callers await a goods name before tapping.
        return Robolectric.buildActivity(FhOrderActivity.class, bill(djbh, dwmc)).setup();
    }

    /** Checks the tapped line with the count and confirms it. */
    static ActivityController<FhOrderDetailsActivity> check(FhOrderActivity order, String goods, String count) {
        tap(order, goods);
        // The detail screen is kept as a controller rather than a bare Activity; callers that only
        // need the screen call get() on it.
        ActivityController<FhOrderDetailsActivity> line = followScreen(order, FhOrderDetailsActivity.class);
        ((EditText) line.get().findViewById(R.id.ev_fh_hs)).setText(count);
        // Callers read toastText right after this returns without awaiting, so the confirm result
        // is expected synchronously.
        line.get().findViewById(R.id.btn_fh_qr).performClick();
        return line;
    }

    /** J14: found by its number, each line's pieces checked, uploaded; the server holds the counts. */
    @Test
    public void billFoundByNumberIsCheckedLineByLineAndUploaded() {
        Activity menu = host();
        // The bound ActivityBindListener service starts the recheck main screen from the host
        // menu. Robolectric only records that start, so the recorded intent is replayed into a
        // real FuheMainActivity.
        AppJoint.service(ActivityBindListener.class).onActivity(menu);
        Intent mainIntent = shadowOf(menu).getNextStartedActivity();
        ActivityController<FuheMainActivity> mainScreen = Robolectric.buildActivity(FuheMainActivity.class, mainIntent).setup();
        FuheMainActivity main = mainScreen.get();
        ((EditText) main.findViewById(R.id.ed_search)).setText("XS2405001");
        main.findViewById(R.id.btn_search).performClick();

        SearchFhDjActivity search = follow(main, SearchFhDjActivity.class);
        // With an exact number, the search screen finishes itself once its result arrives and
        // forwards to the bill, so the test waits for isFinishing before following on.
        await(search::isFinishing);
        FhOrderActivity order = follow(search, FhOrderActivity.class);
        await(() -> texts(order).contains("板蓝根颗粒"));
        // The header gives the number, the customer, then varieties and pieces: 2 varieties and 5
        // pieces match the two lines checked below with 2 + 3 pieces.
        assertTrue(((TextView) order.findViewById(R.id.djmx_danhao)).getText().toString()
                .startsWith("单号：XS2405001\n客户：仁和大药房\n品种：2，件数：5"));

        FhOrderDetailsActivity line = check(order, "阿莫西林胶囊", "2").get();
        // The first line's toast asks for 下一条, which moves this same detail screen to the next
        // line rather than opening a new one.
        assertEquals("复核成功,点【下一条】继续复核", toastText());
        line.findViewById(R.id.btn_fh_next).performClick();
        assertEquals("板蓝根颗粒", ((TextView) line.findViewById(R.id.tv_fh_name)).getText().toString());
        ((EditText) line.findViewById(R.id.ev_fh_hs)).setText("3");
        line.findViewById(R.id.btn_fh_qr).performClick();
        // Checking the last line gives a different toast and closes the detail screen.
        assertEquals("复核成功！", toastText());
        assertTrue(line.isFinishing());

        order.findViewById(R.id.btn_up).performClick();
        awaitToast("复核上传成功");
        assertTrue(order.isFinishing());
        JsonObject bill = server.store().first("ckfhBills", "djbh", "XS2405001");
        assertEquals("已复核", Store.text(bill, "state"));
        // Every stored line must be flagged 是. The row whose dj_sn is 1 holds the 2 pieces entered
        // first, and the other row holds 3.
        for (JsonObject row : server.store().where("ckfhLines", "djbh", "XS2405001")) {
            assertEquals("是", Store.text(row, "is_fh"));
            assertEquals("1".equals(Store.text(row, "dj_sn")) ? "2" : "3", Store.text(row, "fhshl"));
        }
        // Taking the main screen through pause, stop, restart, start and resume makes it reload;
        // the uploaded bill must then be gone from its list.
        mainScreen.pause().stop().restart().start().resume();
        assertFalse(texts(main).contains("XS2405001"));
    }

    /** A keyword lists the open bills only; a tapped row opens its bill under its unit name. */
    @Test
    public void searchListsOpenBillsOnlyAndSaysWhenNoneMatches() {
        // The keyword goes in the var extra. Results arrive asynchronously, so the test waits for
        // one expected number before checking the rest.
        Intent byName = new Intent(app(), SearchFhDjActivity.class).putExtra("var", "同仁堂");
        SearchFhDjActivity search = Robolectric.buildActivity(SearchFhDjActivity.class, byName).setup().get();
        await(() -> texts(search).contains("XS2405006"));
        assertTrue(texts(search).containsAll(java.util.Arrays.asList("XS2405005", "ERP880006")));
        // XS2404099 must be filtered out of the list even though the keyword was given.
        assertFalse(texts(search).contains("XS2404099"));
        tap(search, "XS2405006");
        // The tapped row starts the bill with the same nested bundle openBill builds; dwmc is the
        // row's own unit name, not the keyword typed.
        Bundle opened = shadowOf(search).getNextStartedActivity().getBundleExtra("bundle");
        assertEquals("XS2405006", opened.getString("djbh"));
        assertEquals("同仁堂药店", opened.getString("dwmc"));

        Intent unknown = new Intent(app(), SearchFhDjActivity.class).putExtra("var", "QQ999");
        SearchFhDjActivity none = Robolectric.buildActivity(SearchFhDjActivity.class, unknown).setup().get();
        // An unknown keyword yields the empty-result message as on-screen text, not as a toast.
        await(() -> texts(none).contains("未查询到复核单据！"));
    }

    /**
     * A bill needing a second reviewer: the checked line stays checked when the bill is opened
     * again, and the upload waits for the reviewer's code and password, then carries their name.
     */
    @Test
    public void secondReviewerConfirmsWithTheirPasswordAndLocalChecksSurviveReopening() {
        ActivityController<FhOrderActivity> first = openBill("XS2405002", "仁和大药房东街店");
        await(() -> texts(first.get()).contains("布洛芬缓释胶囊"));
        check(first.get(), "布洛芬缓释胶囊", "1");
        assertEquals("复核成功！", toastText());
        // The first visit checks one line with count 1 and is destroyed without uploading, so only
        // locally kept state can carry the check over.
        first.pause().stop().destroy();

        FhOrderActivity order = openBill("XS2405002", "仁和大药房东街店").get();
        // Today's date appearing tells the test that the reopened bill has finished loading; the
        // header then reports the kept count as 1.0, formatted as a decimal.
        await(() -> texts(order).contains(DateUtils.getTodayDate()));
        assertTrue(((TextView) order.findViewById(R.id.djmx_danhao)).getText().toString().endsWith("已复核件数：1.0"));

        order.findViewById(R.id.btn_up).performClick();
        // On this bill the upload press opens a reviewer login dialog instead of uploading, and
        // ShadowDialog.getLatestDialog returns it.
        Dialog reviewer = ShadowDialog.getLatestDialog();
        scan(reviewer.findViewById(R.id.mainDLMedtext), "2009");
        // An unknown code is refused by toast. A known code fills the name field asynchronously,
        // hence the await that follows.
        awaitToast("没有此复核人：2009");
        scan(reviewer.findViewById(R.id.mainDLMedtext), "2001");
        await(() -> "王复核".equals(((EditText) reviewer.findViewById(R.id.mainYHMedtext)).getText().toString()));
        ((EditText) reviewer.findViewById(R.id.mainMLedtext)).setText("2001");
        reviewer.findViewById(R.id.mainBtnDL).performClick();
        // Typing the code itself as the password is refused synchronously.
        assertEquals("密码错误！", toastText());
        ((EditText) reviewer.findViewById(R.id.mainMLedtext)).setText("fh2001");
        reviewer.findViewById(R.id.mainBtnDL).performClick();
        // The right password only closes the dialog; a second press on the upload button performs
        // the upload.
        assertFalse(reviewer.isShowing());

        order.findViewById(R.id.btn_up).performClick();
        awaitToast("复核上传成功");
        JsonObject line = server.store().first("ckfhLines", "djbh", "XS2405002");
        // The line stores the reviewer's name, not their code, in diefhr.
        assertEquals("王复核", Store.text(line, "diefhr"));
        assertEquals("1", Store.text(line, "fhshl"));
    }

    /**
     * With 修改 guarded (login's is_revise_num), a count is changed only after the advanced
     * password; the chosen reason goes up with the line.
     */
    @Test
    public void changedCountNeedsTheAdvancedPasswordAndItsReasonGoesWithTheUpload() {
        // Committed synchronously before the bill opens, so the detail screen already sees the
        // guard flag.
        prefs().edit().putBoolean("check_fh_edit_num", true).commit();
        FhOrderActivity order = openBill("XS2405005", "同仁堂大药房").get();
        await(() -> texts(order).contains("板蓝根颗粒"));
        tap(order, "板蓝根颗粒");
        FhOrderDetailsActivity line = follow(order, FhOrderDetailsActivity.class);
        // Two rounds through 修改: the first password is rejected and the second accepted, and each
        // round opens the reason dialog again.
        for (String password : new String[]{"1234", "8888"}) {
            line.findViewById(R.id.btn_fh_xg).performClick();
            // the loading dialog stands last until the reasons arrive and their dialog opens
            await(() -> ShadowDialog.getLatestDialog().findViewById(com.zalrivik.ui.R.id.spn_remark) != null);
            Dialog reason = ShadowDialog.getLatestDialog();
            ((EditText) reason.findViewById(com.zalrivik.ui.R.id.et_editnum)).setText(password);
            reason.findViewById(com.zalrivik.ui.R.id.btn_confirm).performClick();
            awaitToast("1234".equals(password) ? "口令错误" : "口令正确");
        }
        ((EditText) line.findViewById(R.id.ev_fh_hs)).setText("4");
        line.findViewById(R.id.btn_fh_qr).performClick();
        assertEquals("复核成功！", toastText());
        order.findViewById(R.id.btn_up).performClick();
        awaitToast("复核上传成功");
        JsonObject row = server.store().first("ckfhLines", "djbh", "XS2405005");
        assertEquals("4", Store.text(row, "fhshl"));
        assertEquals("破损", Store.text(row, "xgyy"));
    }

    /** A line's count emptied still opens the code screen. */
    @Test
    public void anEmptiedCountStillOpensTheCodeScreen() {
        FhOrderActivity order = openBill("XS2405006", "同仁堂药店").get();
        await(() -> texts(order).contains("布洛芬缓释胶囊"));
        tap(order, "布洛芬缓释胶囊");
        FhOrderDetailsActivity line = follow(order, FhOrderDetailsActivity.class);
        ((EditText) line.findViewById(R.id.ev_fh_hs)).setText("");
        line.findViewById(R.id.btn_fh_jgm).performClick();
        // An emptied count must not block the code screen. The target is compared as a class name
        // string, not as a class reference.
        assertEquals("com.zalrivik.ckfh.ui.activity.jgm.v2.JgmActivity",
                shadowOf(line).getNextStartedActivity().getComponent().getClassName());
    }

    /** The server's refusals reach the screen: a bill another operator holds, a bill already done. */
    @Test
    public void billHeldByAnotherOperatorOrAlreadyDoneIsRefused() {
        // The controllers are not kept; only the server's refusal toasts matter.
        openBill("XS2405004", "百草堂");
        awaitToast("单据正在被1009复核");
        openBill("XS2405000", "仁和大药房");
        awaitToast("单据XS2405000已复核完成");
        // The refusal leaves the server's hold on XS2405004 with operator 1009.
        assertEquals("1009", Store.text(server.store().first("ckfhBills", "djbh", "XS2405004"), "fhr"));
    }

    /** ⋮ 调序 opens the column order screen of the user package for the recheck list (state 1). */
    @Test
    public void columnOrderMenuOpensTheColumnScreenOfTheRecheckList() {
        FhOrderActivity order = openBill("XS2405004", "百草堂").get();
        // clickMenuItem fires 调序 directly. The state extra is read with 0 as its default, so the
        // asserted 1 must have been sent.
        shadowOf(order).clickMenuItem(R.id.item_tx);
        Intent opened = shadowOf(order).getNextStartedActivity();
        assertEquals("com.zalrivik.user.ui.activity.setting.TableSettingActivity", opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("state", 0));
    }
}
