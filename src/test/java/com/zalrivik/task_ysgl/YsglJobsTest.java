/*
 * Walks each transport job from its menu tile, opened by openTile with indexes 0 to 6, through the
 * app's own screens. The tests check each job's toasts and labels and the rows of the stub
 * server's ysgl_* tables. Each openTile or next call replaces the shared controller, which is the
 * handle to the screen last opened. The tests save it in a local when they need to drive an
 * earlier screen's lifecycle later. Some jobs keep data on the phone: stored looks into the JgmDao
 * table for a loading bill's line, and the print job survives destroying and reopening its screen.
 */
package com.zalrivik.task_ysgl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zalrivik.basics.utils.print.view.BondBlutoothActivity;
import com.zalrivik.task_ysgl.ui.activity.DbTcActivity;
import com.zalrivik.task_ysgl.ui.activity.ElectronicScaleActivity;
import com.zalrivik.task_ysgl.ui.activity.KdmdActivity;
import com.zalrivik.task_ysgl.ui.activity.TcExamineActivity;
import com.zalrivik.task_ysgl.ui.activity.ZitiActivity;
import com.zalrivik.task_ysgl.ui.activity.fhsc.FhscActivity;
import com.zalrivik.task_ysgl.ui.activity.zcqr.EntruckingActivity;
import com.zalrivik.task_ysgl.ui.activity.zcqr.EntruckingCodeActivity;
import com.zalrivik.task_ysgl.ui.activity.zcqr.EntruckingDetailsActivity;
import com.zalrivik.task_ysgl.ui.activity.fhsc.FhscDetailsActivity;
import com.zalrivik.task_ysgl.ui.activity.fhsc.PhotoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

/** One test per transport job (J27-J33), from the menu entry through the app's own screens. */
public class YsglJobsTest extends YsglTestBase {

    @Test
    public void j27SelfPickUpListsTheCodesPacksThenStartsAndCompletes() {
        ZitiActivity screen = openTile(0, ZitiActivity.class);
        // Scanning the pick-up code loads its packs and asks for confirmation before anything
        // changes.
        scan(screen.findViewById(R.id.ed_search), "8866");
        awaitDialog("确定要开始提取货物吗？");
        List<String> packs = rows(screen.findViewById(R.id.rv_ziti));
        assertEquals(2, packs.size());
        assertTrue(packs.get(0), packs.get(0).contains("打包编号：P1001") && packs.get(0).contains("A-01-02"));
        // Starting marks the packs with "提货中" in th; completing below moves them to "已提货" and
        // empties the list.
        confirm(null); // 确认开始
        awaitToast("开始自提，共2件");
        assertEquals("提货中", text(row("ysgl_pack", "spid", "P1002"), "th"));

        screen.findViewById(R.id.btn_tijiao).performClick(); // 完成自提
        awaitToast("自提完成，共2件");
        assertEquals("已提货", text(row("ysgl_pack", "spid", "P1001"), "th"));
        assertEquals(0, rows(screen.findViewById(R.id.rv_ziti)).size());
        // the code has nothing left to pick up: the screen's own empty state
        scan(screen.findViewById(R.id.ed_search), "8866");
        // The expected text is the screen's prompt for entering a code.
        await(() -> texts(screen).contains("请先输入验证码"));
    }

    @Test
    public void j28PackToTrailerSubmitsTheScannedPacks() {
        DbTcActivity screen = openTile(1, DbTcActivity.class);
        EditText field = screen.findViewById(R.id.ed_search);
        for (String spid : new String[]{"P2001", "P2002"}) {
            scan(field, spid);
            // Each scanned pack raises a dialog naming it, and only confirming adds it to the
            // list.
            awaitDialog("打包编号：" + spid);
            confirm(null); // 添加
        }
        RecyclerView list = screen.findViewById(R.id.rv_ziti);
        assertEquals(2, rows(list).size());
        screen.findViewById(R.id.btn_tijiao).performClick();
        awaitToast("提交成功，共2件");
        // Submitting marks the packs "已拖车" in tc and empties the list.
        assertEquals("已拖车", text(row("ysgl_pack", "spid", "P2002"), "tc"));
        assertEquals(0, rows(list).size());
        // the next query shows it
        scan(field, "P2001");
        // A pack that is already on a trailer is refused by a toast when it is queried again.
        awaitToast("打包编号P2001已拖车");
    }

    @Test
    public void j29ShipmentUploadSendsThePhotoAndWaybillOfAPack() throws Exception {
        FhscActivity bills = openTile(2, FhscActivity.class);
        bills.findViewById(R.id.btn_search).performClick(); // all of my own bills
        // Two bills are expected; a third in the store belongs to another user and is left out.
        await(() -> rows(bills.findViewById(R.id.rv_ziti)).size() == 2);
        RecyclerView billList = bills.findViewById(R.id.rv_ziti);
        assertTrue(rows(billList).toString().contains("PS2405001"));
        assertTrue(!rows(billList).toString().contains("PS2405009")); // another user's
        item(billList, 0).performClick();
        FhscDetailsActivity details = next(bills, FhscDetailsActivity.class);
        // Scanning a pack number on the bill's details narrows the list to that one pack.
        scan(details.findViewById(R.id.ed_search), "P1001");
        RecyclerView packs = details.findViewById(R.id.rv_ziti);
        await(() -> rows(packs).size() == 1);
        assertTrue(rows(packs).get(0).contains("打包状态：未发货"));
        packs.getChildAt(0).findViewById(R.id.tv_right).performClick(); // 拍照上传
        // The photo screen is started for a result, so its intent is taken from the queue and the
        // activity is built by hand.
        ShadowActivity.IntentForResult toPhoto = shadowOf(details).getNextStartedActivityForResult();
        PhotoActivity photo = org.robolectric.Robolectric.buildActivity(PhotoActivity.class, toPhoto.intent).setup().get();

        takePicture(photo);
        ((EditText) photo.findViewById(R.id.ed_search)).setText("SF20240506");
        photo.findViewById(R.id.btn_tijiao).performClick();
        // The toast is read only after the photo screen finishes, which happens once the upload is
        // answered.
        await(photo::isFinishing);
        assertEquals("上传成功", toastText());
        assertEquals("已发货", text(row("ysgl_pack", "spid", "P1001"), "zt"));
        assertEquals("SF20240506", text(row("ysgl_pack", "spid", "P1001"), "ydh"));
        // The pack row records status, waybill number and a photo count of "1".
        assertEquals("1", text(row("ysgl_pack", "spid", "P1001"), "photos"));
        // back on the bill's packs, the pack shows as shipped
        shadowOf(details).receiveResult(toPhoto.intent, Activity.RESULT_OK, shadowOf(photo).getResultIntent());
        // After the result is delivered, the details list already shows the pack as shipped, with
        // no await needed.
        assertTrue(rows(packs).get(0).contains("打包状态：已发货"));
    }

    @Test
    public void j30ExpressWeighingSubmitsTheScalesWeight() throws Exception {
        // Pairing comes first so the bonded-device list already holds the scale when the picker
        // reads it.
        ScaleStandIn.pairWithPhone();
        ElectronicScaleActivity screen = openTile(3, ElectronicScaleActivity.class);
        // Kept because next() below replaces controller with the picker's.
        org.robolectric.android.controller.ActivityController<?> scaleScreen = controller;
        assertEquals("尚未连接", label(screen, R.id.tv_blutooth_state));
        // choose the scale as the default device, then the screen connects to it
        screen.findViewById(R.id.ll_blutooth_state).performClick();
        BondBlutoothActivity devices = next(screen, BondBlutoothActivity.class);
        ListView list = devices.findViewById(R.id.lv_bond_devices);
        // Taps position 0, the one bonded device; the picker then finishes.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(devices.isFinishing());
        // The frame is written before the pause/resume cycle, so the weight is already waiting on
        // the shared socket; %7.2f turns 2.5 into "   2.50", and the label shows "2.5kg".
        ScaleStandIn.weigh(2.5f);
        scaleScreen.pause().resume();
        await(() -> "重量：2.5kg".equals(label(screen, R.id.tv_electronic_kg)));
        assertEquals(ScaleStandIn.NAME, label(screen, R.id.tv_blutooth_state));

        scan(screen.findViewById(R.id.edBhDjjs), "SF1234567890");
        await(() -> "标签条码：BQ0001".equals(label(screen, R.id.tv_electronic_bqtm)));
        assertEquals("开票单号：XS240501", label(screen, R.id.tv_electronic_kpdh));
        screen.findViewById(R.id.tv_electronic_kdfs).performClick();
        // The popup's content view is itself the company list; layout gives it child views so
        // getChildAt(0) has a row to tap.
        RecyclerView companies = (RecyclerView) shadowOf((android.app.Application) app()).getLatestPopupWindow().getContentView();
        layout(companies);
        companies.getChildAt(0).performClick();
        assertEquals("快递公司：顺丰速运", label(screen, R.id.tv_electronic_kdfs));
        screen.findViewById(R.id.btn_electornic_submit).performClick();
        awaitToast("称重完成：SF1234567890，2.5kg");
        // The ysgl_kd row keyed by the waybill gets the weight, the company and the operator.
        assertEquals("2.5", text(row("ysgl_kd", "dzmd", "SF1234567890"), "weight"));
        assertEquals("顺丰速运", text(row("ysgl_kd", "dzmd", "SF1234567890"), "kdfs"));
        assertEquals("张三", text(row("ysgl_kd", "dzmd", "SF1234567890"), "czr"));
        // the next weight is not put on the parcel just submitted
        ScaleStandIn.weigh(3f);
        scaleScreen.pause().resume();
        await(() -> "重量：3.0kg".equals(label(screen, R.id.tv_electronic_kg)));
        screen.findViewById(R.id.btn_electornic_submit).performClick();
        // With a new 3.0 kg reading the submit is refused, and the row still holds 2.5.
        awaitToast("快递单不存在");
        assertEquals("2.5", text(row("ysgl_kd", "dzmd", "SF1234567890"), "weight"));
    }

    @Test
    public void j31LoadingConfirmationScansEveryLabelThenConfirmsTheBill() {
        EntruckingActivity search = openTile(4, EntruckingActivity.class);
        scan(search.findViewById(R.id.ed_search), "ZC2405001");
        RecyclerView bills = search.findViewById(R.id.rv_ziti);
        await(() -> rows(bills).size() == 1);
        assertTrue(rows(bills).get(0).contains("1号月台"));
        // Scanning the bill records the current user id "1001" in zcr.
        assertEquals("1001", text(row("ysgl_zcd", "djbh", "ZC2405001"), "zcr")); // now held by this user
        item(bills, 0).performClick();
        EntruckingDetailsActivity details = next(search, EntruckingDetailsActivity.class);
        // Kept so the details screen can be stopped and restarted around its code screen.
        org.robolectric.android.controller.ActivityController<?> detailsScreen = controller;
        // The bill's total: 3 labels due, 0 scanned.
        await(() -> "应扫条码数：3，已扫条码数：0".equals(label(details, R.id.tv_sm_tips)));
        RecyclerView lines = details.findViewById(R.id.rv_entruking);
        assertEquals(2, rows(lines).size());

        // line XS240501: two labels
        item(lines, 0).performClick();
        EntruckingCodeActivity first = next(details, EntruckingCodeActivity.class);
        // Robolectric does not stop the covered screen by itself, so the details screen is paused
        // and stopped as a real device would do.
        detailsScreen.pause().stop();
        // Waits until this line's labels are fetched into the phone's table, before any label is
        // scanned.
        await(() -> stored("XS240501"));
        scan(first.findViewById(R.id.ed_search), "ZT-0001");
        // Line tip: 2 due, 1 scanned.
        await(() -> "应扫条码数：2，已扫条码数：1".equals(label(first, R.id.tv_code_tips)));
        scan(first.findViewById(R.id.ed_search), "ZT-0002");
        awaitToast("该条目扫码已完成！");
        // Finishing the line shows its success icon in the details list.
        assertEquals(View.VISIBLE, item(lines, 0).findViewById(R.id.iv_sucess).getVisibility());
        // controller is now the code screen's; it is destroyed and the details screen restarted,
        // whose total reads 2 of 3.
        controller.pause().stop().destroy();
        detailsScreen.restart().resume();
        assertEquals("应扫条码数：3，已扫条码数：2", label(details, R.id.tv_sm_tips));

        // line XS240502: its one label completes the bill; hand over and confirm
        item(lines, 1).performClick();
        EntruckingCodeActivity second = next(details, EntruckingCodeActivity.class);
        await(() -> stored("XS240502"));
        scan(second.findViewById(R.id.ed_search), "ZT-0003");
        // The last label completes the bill, so the screen offers to go back and confirm the
        // loading.
        awaitDialog("是否返回订单，确认装车");
        confirm(null); // 提交
        awaitDialog("输入交接人");
        // The typed handover name is stored in jjr, and the bill's zt becomes "已装车".
        confirm("王师傅");
        awaitToast("装车单已提交");
        // Both the code screen and the details screen finish after the submit.
        assertTrue(second.isFinishing() && details.isFinishing());
        assertEquals("已装车", text(row("ysgl_zcd", "djbh", "ZC2405001"), "zt"));
        assertEquals("王师傅", text(row("ysgl_zcd", "djbh", "ZC2405001"), "jjr"));
    }

    @Test
    public void j32TallyClerkAssessmentUploadsEachScannedLabelOnce() {
        TcExamineActivity screen = openTile(5, TcExamineActivity.class);
        EditText field = screen.findViewById(R.id.ed_search);
        scan(field, "LH0001");
        scan(field, "LH0002");
        scan(field, "LH0001");
        // The repeated label is refused locally at once, and the count stays at 2.
        assertEquals("条码LH0001已存在，不能重复添加", toastText());
        assertEquals("已扫条码：2", label(screen, R.id.tv_kh_hz));
        screen.findViewById(R.id.btn_kh_save).performClick();
        awaitToast("上传成功");
        // Each uploaded label is stored with the user id, and the list and count are cleared.
        assertEquals("1001", text(row("ysgl_lhkh", "tm", "LH0001"), "userid"));
        assertEquals("1001", text(row("ysgl_lhkh", "tm", "LH0002"), "userid"));
        assertEquals(0, rows(screen.findViewById(R.id.rv_kh)).size());
        assertEquals("已扫条码：0", label(screen, R.id.tv_kh_hz));
    }

    @Test
    public void j33ExpressWaybillPrintRequestSendsTheCopiesKeptOnThePhone() {
        KdmdActivity screen = openTile(6, KdmdActivity.class);
        scan(screen.findViewById(R.id.ed_search), "BQ0002");
        ((EditText) item(screen.findViewById(R.id.rv_kh), 0).findViewById(R.id.et_num)).setText("2");
        controller.pause().stop().destroy();
        // the scanned label and its copies are kept on the phone until they are sent
        KdmdActivity again = openTile(6, KdmdActivity.class);
        View row = item(again.findViewById(R.id.rv_kh), 0);
        // The reopened screen still shows the label with 2 copies.
        assertEquals("2", ((EditText) row.findViewById(R.id.et_num)).getText().toString());
        again.findViewById(R.id.btn_kh_save).performClick();
        awaitToast("打印任务已上传");
        // The job is keyed by the waybill ZT5550001, which is the one label BQ0002 belongs to, and
        // records the copies and the user.
        JsonObject job = row("ysgl_print", "dzmd", "ZT5550001");
        assertEquals("2", text(job, "copies"));
        assertEquals("1001", text(job, "userid"));
        assertEquals("已扫条码：0", label(again, R.id.tv_kh_hz));
    }

    /** The labels of a loading bill's line kept on the phone (Table_Jgm) once fetched. */
    private static boolean stored(String line) {
        // Opens the DAO, asks whether the line's labels are kept under the bill key
        // "装车扫码确认ZC2405001", and closes it in finally even if exists throws.
        com.zalrivik.task_ysgl.popup.JgmDao dao = new com.zalrivik.task_ysgl.popup.JgmDao().open();
        try {
            return dao.exists("装车扫码确认ZC2405001", line);
        } finally {
            dao.closeAll();
        }
    }

    private static String label(android.app.Activity screen, int id) {
        // The cast fails with ClassCastException if the id is not a TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
