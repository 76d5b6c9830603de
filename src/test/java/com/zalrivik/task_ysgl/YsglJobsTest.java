package com.zalrivik.task_ysgl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.zalrivik.task_ysgl.ui.activity.DbTcActivity;
import com.zalrivik.task_ysgl.ui.activity.ZitiActivity;

import org.junit.Test;

import java.util.List;

/** One test per transport job (J27-J33), from the menu entry through the app's own screens. */
public class YsglJobsTest extends YsglTestBase {

    @Test
    public void j27SelfPickUpListsTheCodesPacksThenStartsAndCompletes() {
        ZitiActivity screen = openTile(0, ZitiActivity.class);
        scan(screen.findViewById(R.id.ed_search), "8866");
        awaitDialog("确定要开始提取货物吗？");
        List<String> packs = rows(screen.findViewById(R.id.rv_ziti));
        assertEquals(2, packs.size());
        assertTrue(packs.get(0), packs.get(0).contains("打包编号：P1001") && packs.get(0).contains("A-01-02"));
        confirm(null); // 确认开始
        awaitToast("开始自提，共2件");
        assertEquals("提货中", text(row("ysgl_pack", "spid", "P1002"), "th"));

        screen.findViewById(R.id.btn_tijiao).performClick(); // 完成自提
        awaitToast("自提完成，共2件");
        assertEquals("已提货", text(row("ysgl_pack", "spid", "P1001"), "th"));
        assertEquals(0, rows(screen.findViewById(R.id.rv_ziti)).size());
        // the code has nothing left to pick up: the screen's own empty state
        scan(screen.findViewById(R.id.ed_search), "8866");
        await(() -> texts(screen).contains("请先输入验证码"));
    }

    @Test
    public void j28PackToTrailerSubmitsTheScannedPacks() {
        DbTcActivity screen = openTile(1, DbTcActivity.class);
        EditText field = screen.findViewById(R.id.ed_search);
        for (String spid : new String[]{"P2001", "P2002"}) {
            scan(field, spid);
            awaitDialog("打包编号：" + spid);
            confirm(null); // 添加
        }
        RecyclerView list = screen.findViewById(R.id.rv_ziti);
        assertEquals(2, rows(list).size());
        screen.findViewById(R.id.btn_tijiao).performClick();
        awaitToast("提交成功，共2件");
        assertEquals("已拖车", text(row("ysgl_pack", "spid", "P2002"), "tc"));
        assertEquals(0, rows(list).size());
        // the next query shows it
        scan(field, "P2001");
        awaitToast("打包编号P2001已拖车");
    }
}
