/*
 * Reads and writes the local split table, whose rows hold a shelf number (jwh) and quantity (num)
 * under an id and batch (pici). It also compares those rows against scanned code rows in
 * Table_Jgm. Every split id is the plain concatenation spid + hw. open must run first, because it
 * assigns the database handles that every other method uses.
 */
package com.zalrivik.task_hwgl.dao;

import kotlin.jvm.internal.Intrinsics;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalrivik.basics.AppConfig;
import com.zalrivik.basics.db.DatabaseHelper;
import com.zalrivik.task_hwgl.model.SplitItem;

import java.util.ArrayList;

/**
 * 扫描货位 扫码、拆零数据库功能
 */
public final class ScanDao {

    private SQLiteDatabase writeDb;
    private SQLiteDatabase readDb;
    private DatabaseHelper dbHelper;

    /**
     * Until this runs, writeDb and readDb are null, and any query or delete throws
     * NullPointerException. Returns this so the call can be chained.
     */
    public final ScanDao open() {
        dbHelper = new DatabaseHelper(AppConfig.INSTANCE.getContext());
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        Intrinsics.checkExpressionValueIsNotNull(database, "sql.writableDatabase");
        this.writeDb = database;
        database = dbHelper.getReadableDatabase();
        Intrinsics.checkExpressionValueIsNotNull(database, "sql.readableDatabase");
        this.readDb = database;
        return this;
    }

    public final void close() {
        dbHelper.close();
        writeDb.close();
        readDb.close();
    }

    public final ArrayList<SplitItem> querySplits(String mSpid, String mHw, String mPici) {
        Intrinsics.checkParameterIsNotNull(mSpid, "mSpid");
        Intrinsics.checkParameterIsNotNull(mHw, "mHw");
        Intrinsics.checkParameterIsNotNull(mPici, "mPici");

        ArrayList<SplitItem> list = new ArrayList<>();

        // The id must be built the same way insertSplit builds it, spid followed by hw. For
        // example, spid "A1" and hw "B2" give "A1B2"; the reverse order finds no rows.
        Cursor c = readDb.query(
                "split", null, "id =? and pici =?",
                new String[]{mSpid + mHw, mPici}, null, null, null, null);

        while (c.moveToNext()) {
            String jwh = c.getString(c.getColumnIndex("jwh"));
            Intrinsics.checkExpressionValueIsNotNull(jwh, "jwh");

            float num = c.getFloat(c.getColumnIndex("num"));
            // The empty flag comes from the stored jwh, so a row saved with an empty shelf number
            // becomes an item flagged empty. Mask 8 gives the tip an empty string.
            boolean empty = jwh.length() == 0;

            list.add(new SplitItem(jwh, num, empty, null, 8, null));
        }

        c.close(); // 关闭
        return list;
    }

    public final long insertSplit(String spid, String hw, String pici, String jwh, float num) {
        Intrinsics.checkParameterIsNotNull(spid, "spid");
        Intrinsics.checkParameterIsNotNull(hw, "hw");
        Intrinsics.checkParameterIsNotNull(pici, "pici");
        Intrinsics.checkParameterIsNotNull(jwh, "jwh");
        ContentValues cv = new ContentValues();
        cv.put("id", "" + spid + hw);
        cv.put("pici", pici);
        cv.put("jwh", jwh);
        cv.put("num", num);
        // Returns the new row id from SQLiteDatabase.insert, or -1 when the insert fails. No
        // lookup for an existing row with the same id, pici and jwh is made first.
        return writeDb.insert("split", null, cv);
    }

    public final void deleteSplit(String spid, String hw, String pc, String jwh) {
        Intrinsics.checkParameterIsNotNull(spid, "spid");
        Intrinsics.checkParameterIsNotNull(hw, "hw");
        Intrinsics.checkParameterIsNotNull(pc, "pc");
        Intrinsics.checkParameterIsNotNull(jwh, "jwh");
        String where = "id=? and pici=? and jwh=?";
        this.writeDb.delete("split", where, new String[]{spid + hw, pc, jwh});
    }

    public final void deleteSplitByBatch(String spid, String hw, String pc) {
        Intrinsics.checkParameterIsNotNull(spid, "spid");
        Intrinsics.checkParameterIsNotNull(hw, "hw");
        Intrinsics.checkParameterIsNotNull(pc, "pc");
        String where = "id=? and pici=?";
        this.writeDb.delete("split", where, new String[]{spid + hw, pc});
    }

    public final boolean isNotRecorded(String jwh, String id) {
        Intrinsics.checkParameterIsNotNull(jwh, "jwh");
        Intrinsics.checkParameterIsNotNull(id, "id");
        // Here id is compared exactly as given rather than built from spid and hw, and pici plays
        // no part in the match.
        Cursor c = this.readDb.rawQuery("select * from split where jwh= ? and id=?", new String[]{jwh, id});
        Intrinsics.checkExpressionValueIsNotNull(c, "c");
        boolean bool = c.getCount() == 0; // 验证数量
        c.close();
        return bool;
    }

    public final void deleteScanRecord(String djbh, String djsn) {
        Intrinsics.checkParameterIsNotNull(djbh, "djbh");
        Intrinsics.checkParameterIsNotNull(djsn, "djsn");
        // The fixed type string limits both the lookup and the delete to the same kind of scan
        // row. The delete runs only when the lookup found at least one row.
        Cursor cursor = this.readDb.query(
                "Table_Jgm", null, "type = ? and djbh = ? and dj_sn = ? ",
                new String[]{"货位管理扫码", djbh, djsn}, null, null, null, null);
        Intrinsics.checkExpressionValueIsNotNull(cursor, "cursor");
        if (cursor.getCount() > 0) {
            String where = "type = ? and djbh = ? and dj_sn = ? ";
            this.writeDb.delete("Table_Jgm", where, new String[]{"货位管理扫码", djbh, djsn});
        }
        cursor.close();
    }

    public final String checkUnscanned(String spid, String ph, String hw) {
        Intrinsics.checkParameterIsNotNull(spid, "spid");
        Intrinsics.checkParameterIsNotNull(ph, "ph");
        Intrinsics.checkParameterIsNotNull(hw, "hw");
        // Matches on id alone, so split rows for every batch under this product and location are
        // checked.
        Cursor cursor = readDb.query(
                "split", null, "id = ?", new String[]{spid + hw},
                null, null, null, null);

        Cursor jgmCursor = null;
        while (cursor.moveToNext()) {  // 遍历所有拆零库记录
            float num = cursor.getFloat(cursor.getColumnIndex("num"));  // 拆零数量
            String jwh = cursor.getString(cursor.getColumnIndex("jwh"));  // 架位号
            // 条件
            String[] args = {"货位管理扫码", spid + ph + "+" + jwh + "|" + hw, "0"};
            if (jgmCursor != null) jgmCursor.close();
            jgmCursor = readDb.query(
                    "Table_Jgm", null, "type = ? and djbh = ? and dj_sn = ? ", args,
                    null, null, null, null);
            // 监管码数量
            float sum = 0f;
            // 查询是否录入监管码
            while (jgmCursor.moveToNext()) {
                sum += jgmCursor.getFloat(jgmCursor.getColumnIndex("num")); // 数量
            }

            // For example, a split of 5 against scan rows of 2 and 2 sums to 4, which is below 5,
            // so this shelf number is reported and the loop stops. An empty result means every
            // shelf reached its quantity or there were no split rows at all.
            if (sum < num) {
                jgmCursor.close();
                cursor.close(); // 一项未达标 关闭
                return "架位号未扫完监管码：" + jwh;
            }
        }

        cursor.close();
        if (jgmCursor != null) jgmCursor.close();
        return "";
    }
}
