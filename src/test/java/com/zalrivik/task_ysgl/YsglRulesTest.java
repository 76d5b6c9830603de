/*
 * Covers the refusals and local checks of the transport jobs: unknown or wrong numbers, missing
 * input, records held by another user, and retries after a failed upload. Screens come either from
 * openTile or from Robolectric.buildActivity with the extras they read (djbh, spid, a line
 * Bundle), so a rule can be reached without the screens before it. Each case checks the toast or
 * dialog, and where it matters, that the ysgl_* rows in the store are left unchanged.
 */
package com.zalrivik.task_ysgl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.zalrivik.task_ysgl.ui.activity.DbTcActivity;
import com.zalrivik.task_ysgl.ui.activity.ElectronicScaleActivity;
import com.zalrivik.task_ysgl.ui.activity.KdmdActivity;
import com.zalrivik.task_ysgl.ui.activity.ZitiActivity;
import com.zalrivik.task_ysgl.ui.activity.fhsc.FhscDetailsActivity;
import com.zalrivik.task_ysgl.ui.activity.fhsc.PhotoActivity;
import com.zalrivik.task_ysgl.ui.activity.zcqr.EntruckingActivity;
import com.zalrivik.task_ysgl.ui.activity.zcqr.EntruckingCodeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The refusals and local rules the transport jobs rest on. */
public class YsglRulesTest extends YsglTestBase {

    @Test
    public void pickUpAndTrailerShowTheRefusals() {
        DbTcActivity trailer = openTile(1, DbTcActivity.class);
        trailer.findViewById(R.id.btn_tijiao).performClick();
        // Submitting an empty list is refused on the phone, so the toast is read without an await.
        assertEquals("没有订单可提交", toastText());
        scan(trailer.findViewById(R.id.ed_search), "P9999");
        awaitToast("打包编号P9999不存在");
        // The unknown pack is not added to the list.
        assertEquals(0, rows(trailer.findViewById(R.id.rv_ziti)).size());

        // completing before any code was looked up and started
        ZitiActivity pickUp = openTile(0, ZitiActivity.class);
        pickUp.findViewById(R.id.btn_tijiao).performClick();
        awaitToast("验证码没有正在提取的货物");
    }

    @Test
    public void shipmentUploadCancelsOnlyShippedPacksAndShowsAnUploadRefusal() throws Exception {
        // Built straight from a djbh extra, which skips the bill list.
        FhscDetailsActivity packs = Robolectric.buildActivity(FhscDetailsActivity.class,
                new Intent(app(), FhscDetailsActivity.class).putExtra("djbh", "PS2405002")).setup().get();
        packs.findViewById(R.id.btn_search).performClick();
        RecyclerView list = packs.findViewById(R.id.rv_ziti);
        await(() -> rows(list).size() == 3);
        item(list, 1).findViewById(R.id.tv_left).performClick(); // P2001, not shipped
        assertEquals("暂未发货，不能执行取消上传", toastText());
        item(list, 0).findViewById(R.id.tv_left).performClick(); // P1003, shipped
        // Cancelling the shipped pack sets it back to "未发货", clears its ydh to "", and updates the
        // row.
        awaitToast("已取消上传：P1003");
        assertTrue(rows(list).get(0).contains("打包状态：未发货"));
        assertEquals("未发货", text(row("ysgl_pack", "spid", "P1003"), "zt"));
        assertEquals("", text(row("ysgl_pack", "spid", "P1003"), "ydh"));

        // a pack of another bill: the server's {Code, Result} refusal is shown
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, new Intent(app(), PhotoActivity.class)
                .putExtra("djbh", "PS2405002").putExtra("spid", "P1002")).setup().get();
        // The local checks run in order: picture first, then waybill number, each refused
        // synchronously.
        photo.findViewById(R.id.btn_tijiao).performClick();
        assertEquals("图片不能为空", toastText());
        takePicture(photo);
        photo.findViewById(R.id.btn_tijiao).performClick();
        assertEquals("运单号不能为空", toastText());
        ((EditText) photo.findViewById(R.id.ed_search)).setText("SF777");
        photo.findViewById(R.id.btn_tijiao).performClick();
        // The server's refusal is shown as a dialog, and the pack stays unshipped.
        awaitDialog("打包编号P1002不属于单据PS2405002");
        assertEquals("未发货", text(row("ysgl_pack", "spid", "P1002"), "zt"));
    }

    @Test
    public void loadingRefusesABillHeldByAnotherUserAndLabelsOfAnotherBill() {
        EntruckingActivity search = openTile(4, EntruckingActivity.class);
        scan(search.findViewById(R.id.ed_search), "ZC2405002");
        awaitToast("单据ZC2405002正在由2002装车");
        assertEquals("2002", text(row("ysgl_zcd", "djbh", "ZC2405002"), "zcr"));

        // A line Bundle built by hand for bill ZC2405002, which the search above showed is held by
        // user 2002.
        Bundle line = new Bundle();
        line.putString("djbh", "ZC2405002");
        line.putString("djsn", "XS240503");
        line.putInt("amount", 1);
        line.putInt("num", 1);
        EntruckingCodeActivity codes = Robolectric.buildActivity(EntruckingCodeActivity.class,
                new Intent(app(), EntruckingCodeActivity.class).putExtra("bundle", line)).setup().get();
        scan(codes.findViewById(R.id.ed_search), "ZT-0001");
        // ZT-0001 is a label of bill ZC2405001, so it is refused here and the scanned count stays
        // 0.
        awaitToast("条码ZT-0001不属于单据ZC2405002");
        assertEquals("应扫条码数：1，已扫条码数：0", ((TextView) codes.findViewById(R.id.tv_code_tips)).getText().toString());
        // Label ZT-0004's ys stays empty.
        assertEquals("", text(row("ysgl_zctm", "bqtm", "ZT-0004"), "ys"));
    }

    @Test
    public void weighingAndPrintRequestsShowTheRefusals() {
        ElectronicScaleActivity scale = openTile(3, ElectronicScaleActivity.class);
        scan(scale.findViewById(R.id.edBhDjjs), "SF000");
        awaitToast("快递单SF000不存在");
        // Waybill ZT5550001 resolves to label BQ0002, but the submit is refused because no company
        // is picked, and the weight stays "".
        scan(scale.findViewById(R.id.edBhDjjs), "ZT5550001");
        await(() -> "标签条码：BQ0002".equals(((TextView) scale.findViewById(R.id.tv_electronic_bqtm)).getText().toString()));
        scale.findViewById(R.id.btn_electornic_submit).performClick(); // no company picked
        awaitToast("请选择快递公司");
        assertEquals("", text(row("ysgl_kd", "dzmd", "ZT5550001"), "weight"));

        KdmdActivity print = openTile(6, KdmdActivity.class);
        scan(print.findViewById(R.id.ed_search), "BQ0002");
        scan(print.findViewById(R.id.ed_search), "BQ9999");
        print.findViewById(R.id.btn_kh_save).performClick();
        awaitToast("快递单BQ9999不存在");
        // BQ0002 is accepted and BQ9999 refused; the refused row is marked failed and the button
        // changes to "继续提交".
        assertTrue(rows(print.findViewById(R.id.rv_kh)).get(1).contains("上传失败"));
        assertEquals("继续提交", ((TextView) print.findViewById(R.id.btn_kh_save)).getText().toString());
        // the refused label deleted, saving again sends no second print of the one already printed
        item(print.findViewById(R.id.rv_kh), 1).performClick();
        confirm(null);
        print.findViewById(R.id.btn_kh_save).performClick();
        awaitToast("打印任务已上传");
        // After the refused row is deleted, the second save leaves exactly one print row for
        // ZT5550001.
        assertEquals(1, server.store().where("ysgl_print", "dzmd", "ZT5550001").size());
    }
}
