/*
 * Creates a local consolidation order number and records it as an unfinished summary row,
 * returning the number only when the insert succeeds.
 */
package com.zalrivik.task_ecpx.db;

import com.zalrivik.basics.utils.TimeUtil;
import com.zalrivik.basics.utils.UserPrefs;

import java.util.Random;

/**
 * 二次拼箱单号生成器。用于创建本地的二次拼箱单据号，
 * 并将创建的记录写入本地数据库。
 */
public final class EcpxNumberBuilder {

    /**
     * 生成并插入一条新的二次拼箱单号
     * @return 插入成功返回单号，失败返回空串
     */
    public final String createNumber(EcpxDbHelper dbHelper) {
        // The 0–999 suffix is not padded, so a draw of 7 appends "7" rather than "007".
        String gzid = "ECPX" + TimeUtil.getCompactTimestamp() + new Random().nextInt(1000);
        String ordername = TimeUtil.getTodayDate();
        String instertTime = TimeUtil.getStringToday();
        String username = new UserPrefs().getLoginString("name");
        long sum = dbHelper.insertSummary(gzid, instertTime, username, ordername);
        if (sum > 0) {
            return gzid;
        }
        return "";
    }
}
