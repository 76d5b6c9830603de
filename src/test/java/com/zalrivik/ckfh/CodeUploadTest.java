/*
 * Covers the supervision-code and small-code scan screens and the recheck lines that wait for
 * them. The code screen is opened either through ActivityBundleListener with a JgmDatas bundle, or
 * from a recheck line using OutboundRecheckTest's helpers. Scans add to the count shown as
 * scanned/total, and saving uploads rows to the store's jgmUploaded table. Saving a short count
 * shows a confirm dialog, then a password dialog, before anything is uploaded. The recheck details
 * are paused and resumed before the confirm button is tried again.
 */
package com.zalrivik.ckfh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalrivik.ckfh.ui.activity.FhOrderActivity;
import com.zalrivik.ckfh.ui.activity.FhOrderDetailsActivity;
import com.zalrivik.ckfh.ui.activity.jgm.v2.JgmActivity;
import com.zalrivik.ckfh.ui.activity.jgm.v2.XiaoHaoActivity;
import com.zalrivik.router.activity.ActivityBundleListener;
import com.zalrivik.ui.bean.JgmDatas;

import io.github.prototypez.appjoint.AppJoint;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import stubserver.Store;

public class CodeUploadTest extends CkfhTestSupport {
    /** The supervision-code screen through its route, as put-away, location management and relocation open it. */
    static JgmActivity openCodes(String djbh, String djsn, String spid, float bigUnit, float total) {
        // The bundle carries the bill, line and product, and the units per scanned code along with
        // the line total. With bigUnit 2 and total 2, one code fills 2.0/2.0; with total 4, one
        // code leaves the count short at 2.0/4.0.
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", new JgmDatas(djbh, "P1", spid, djsn, "上传监管码数据", "销售复核扫码",
                bigUnit, 1f, 1f, 0f, total));
        bundle.putString("jwh", "L-01-01");
        Activity menu = host();
        AppJoint.service(ActivityBundleListener.class).onActivity(menu, bundle);
        return follow(menu, JgmActivity.class);
    }

    /**
     * Keeps the uploaded rows whose djbh and dj_sn both match.
     */
    List<JsonObject> uploaded(String djbh, String djsn) {
        return server.store().rows("jgmUploaded", row -> djbh.equals(Store.text(row, "djbh")) && djsn.equals(Store.text(row, "dj_sn")));
    }

    /** J15: a scanned supervision code fills the line's count and is uploaded for that line. */
    @Test
    public void supervisionCodeScannedThroughTheRouteIsUploadedForTheLine() {
        // 1001's login brings its own code pattern
        login("1001", "abc123");
        JgmActivity codes = openCodes("XS2405003", "1", "SP2001", 2f, 2f);
        scan(codes.findViewById(R.id.et_jianguanma), "90000000000000000001");
        await(() -> texts(codes).contains("已扫监管码：1,数量（2.0/2.0）*"));
        codes.findViewById(R.id.btn_jgm_save).performClick();
        awaitToast("上传成功");
        assertTrue(codes.isFinishing());
        // The stored row keeps the bill, the type text from the bundle and the code type 大.
        JsonObject row = server.store().first("jgmUploaded", "dzjgm", "90000000000000000001");
        assertEquals("XS2405003", Store.text(row, "djbh"));
        assertEquals("销售复核扫码", Store.text(row, "TypeStr"));
        assertEquals("大", Store.text(row, "dzjgm_type"));
    }

    /**
     * From a recheck line: a supervision-code line and a small-code line can be confirmed only
     * after their codes are uploaded (the flags the code screens set in Table_DjMx); a short count
     * of small codes goes up with the advanced password.
     */
    @Test
    public void recheckLinesWaitForTheirSupervisionAndSmallCodes() {
        FhOrderActivity order = OutboundRecheckTest.openBill("XS2405003", "康泰医药").get();
        await(() -> texts(order).contains("人血白蛋白"));
        ActivityController<FhOrderDetailsActivity> details = OutboundRecheckTest.check(order, "人血白蛋白", "1");
        FhOrderDetailsActivity line = details.get();
        assertEquals("请扫描【监管码】提交之后，再【确认】", toastText());
        line.findViewById(R.id.btn_fh_jgm).performClick();
        JgmActivity codes = follow(line, JgmActivity.class);
        scan(codes.findViewById(R.id.et_jianguanma), "90000000000000000002");
        await(() -> texts(codes).contains("已扫监管码：1,数量（2.0/2.0）*"));
        codes.findViewById(R.id.btn_jgm_save).performClick();
        awaitToast("上传成功");
        // Paused and resumed before the confirm is retried, which then succeeds.
        details.pause().resume();
        line.findViewById(R.id.btn_fh_qr).performClick();
        assertEquals("复核成功,点【下一条】继续复核", toastText());

        // The next line, given a count of 1, is refused until its small codes are scanned.
        line.findViewById(R.id.btn_fh_next).performClick();
        ((EditText) line.findViewById(R.id.ev_fh_hs)).setText("1");
        line.findViewById(R.id.btn_fh_qr).performClick();
        assertEquals("小号未扫描完成！", toastText());
        line.findViewById(R.id.btn_fh_jgm).performClick();
        XiaoHaoActivity small = follow(line, XiaoHaoActivity.class);
        ((RadioButton) small.findViewById(R.id.rb_jgm_z)).setChecked(true);
        scan(small.findViewById(R.id.et_jianguanma), "XH240001");
        // One small code counts 1.0 of 2.0, so saving asks for confirmation and then the password;
        // 8888 is accepted.
        assertEquals("已扫小号：1,数量（1.0/2.0）*", ((TextView) small.findViewById(R.id.tv_jgm_amount)).getText().toString());
        small.findViewById(R.id.btn_jgm_save).performClick();
        clickInDialog(com.zalrivik.ui.R.id.tv_confirm);
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.et_editnum)).setText("8888");
        password.findViewById(R.id.tv_sure).performClick();
        awaitToast("上传成功");
        assertEquals(2, uploaded("XS2405003", "2").size());
        details.pause().resume();
        line.findViewById(R.id.btn_fh_qr).performClick();
        assertEquals("复核成功！", toastText());
    }

    /**
     * A code uploaded for another line is refused by the server's check; a short count is
     * uploaded only after the advanced password, which goes along as the "密" entry.
     */
    @Test
    public void usedCodeIsRefusedAndShortCountNeedsTheAdvancedPassword() {
        JgmActivity codes = openCodes("XS2405002", "1", "SP1003", 2f, 4f);
        scan(codes.findViewById(R.id.et_jianguanma), "81234567890123456789");
        awaitToast("监管码81234567890123456789已上传，单号：XS2405000，行号：1");
        scan(codes.findViewById(R.id.et_jianguanma), "90000000000000000003");
        await(() -> texts(codes).contains("已扫监管码：1,数量（2.0/4.0）*"));

        codes.findViewById(R.id.btn_jgm_save).performClick();
        clickInDialog(com.zalrivik.ui.R.id.tv_confirm);
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.et_editnum)).setText("1234");
        password.findViewById(R.id.tv_sure).performClick();
        // The password 1234 is refused and nothing is stored. 8888 then uploads two rows, and the
        // second has code type 密.
        awaitToast("高级口令错误");
        assertTrue(uploaded("XS2405002", "1").isEmpty());
        ((EditText) password.findViewById(R.id.et_editnum)).setText("8888");
        password.findViewById(R.id.tv_sure).performClick();
        awaitToast("上传成功");
        List<JsonObject> rows = uploaded("XS2405002", "1");
        assertEquals(2, rows.size());
        assertEquals("密", Store.text(rows.get(1), "dzjgm_type"));
    }
}
