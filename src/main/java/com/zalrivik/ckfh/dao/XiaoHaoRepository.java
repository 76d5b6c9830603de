/*
 * Handles the same Table_Jgm storage as JgmRepository, but every query, insert and delete uses the
 * fixed type 出库复核_小号 in place of a caller argument. Its rows share the table with JgmRepository
 * and can be reached there by passing that same type string. open() must run first to build the
 * helper and fill both database handles. insertJgm repeats the hasJgm lookup before writing, so a
 * code already stored for a djbh and dj_sn is rejected. updateXiaoHao sets the xiaohao_over flag
 * on the detail and state tables.
 */
package com.zalrivik.ckfh.dao;

import kotlin.jvm.internal.Intrinsics;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.zalrivik.basics.AppConfig;
import com.zalrivik.basics.db.DatabaseHelper;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.ckfh.model.JgmItem;

import java.util.ArrayList;

public final class XiaoHaoRepository {

    /**
     * Assigned only in open(), so these are null until it has run.
     */
    private SQLiteDatabase dbReader;
    private SQLiteDatabase dbWrite;
    private DatabaseHelper sqlHelper;

    public XiaoHaoRepository() {
    }

    /**
     * Builds the helper on the application context from AppConfig and caches a writable and a
     * readable handle. Returns this so creation and opening can be chained.
     */
    public final XiaoHaoRepository open() {
        this.sqlHelper = new DatabaseHelper(AppConfig.INSTANCE.getContext());
        DatabaseHelper sqlHelper = this.sqlHelper;
        if (sqlHelper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sql");
        }
        SQLiteDatabase database = sqlHelper.getWritableDatabase();
        Intrinsics.checkExpressionValueIsNotNull(database, "sql.writableDatabase");
        dbWrite = database;
        sqlHelper = this.sqlHelper;
        if (sqlHelper == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sql");
        }
        database = sqlHelper.getReadableDatabase();
        Intrinsics.checkExpressionValueIsNotNull(database, "sql.readableDatabase");
        dbReader = database;
        return this;
    }

    /**
     * Lists every code stored under the fixed type for this djbh and djsn, in cursor order.
     * Returns an empty list when none match.
     */
    public ArrayList<JgmItem> loadItems(String djbh, String djsn) {
        Intrinsics.checkParameterIsNotNull(djbh, "djbh");
        Intrinsics.checkParameterIsNotNull(djsn, "djsn");
        ArrayList<JgmItem> items = new ArrayList<>();
        SQLiteDatabase dbReader = this.dbReader;
        if (dbReader == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dbReader");
        }
        Cursor c = dbReader.rawQuery(
                "select * from Table_Jgm where type = ? and djbh = ? and dj_sn =?", new String[]{"出库复核_小号", djbh, djsn});
        while (c.moveToNext()) {
            // JgmItem takes the remark column first, then jgm, num, lx and the state flag. The
            // local called jgm holds the remark value.
            String jgm = c.getString(c.getColumnIndex("remark"));
            Intrinsics.checkExpressionValueIsNotNull(jgm, "remark");
            String string = c.getString(c.getColumnIndex("jgm"));
            Intrinsics.checkExpressionValueIsNotNull(string, "c.getString(c.getColumnIndex(\"jgm\"))");
            String num = c.getString(c.getColumnIndex("num"));
            Intrinsics.checkExpressionValueIsNotNull(num, "num");
            String type = c.getString(c.getColumnIndex("lx"));
            Intrinsics.checkExpressionValueIsNotNull(type, "c.getString(c.getColumnIndex(\"lx\"))");
            // Only the exact text y gives true; any other value, including NULL, gives false.
            boolean state = "y".equals(c.getString(c.getColumnIndex("state")));
            JgmItem item = new JgmItem(jgm, string, num, type, state);
            items.add(item);
        }
        c.close();
        return items;
    }

    /**
     * True when this code is already stored under the fixed type for djbh and dj_sn. Only the row
     * count is used.
     */
    public boolean hasJgm(String djbh, String dj_sn, String jgm) {
        Intrinsics.checkParameterIsNotNull(djbh, "djbh");
        Intrinsics.checkParameterIsNotNull(dj_sn, "dj_sn");
        Intrinsics.checkParameterIsNotNull(jgm, "jgm");
        SQLiteDatabase dbReader = this.dbReader;
        if (dbReader == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dbReader");
        }
        Cursor c = dbReader.rawQuery("select * from Table_Jgm "
                        + "where type = ? and djbh = ? and dj_sn =? and jgm =?",
                new String[]{"出库复核_小号", djbh, dj_sn, jgm});
        Intrinsics.checkExpressionValueIsNotNull(c, "c");
        boolean resultc = c.getCount() > 0;
        c.close();
        return resultc;
    }

    /**
     * Rejects a code already stored for this djbh and dj_sn. In that case it shows a toast such as
     * 小号:123,不能重复录入 for code 123 and returns false without writing. Otherwise it inserts a row
     * with state n and returns true once the insert is issued.
     */
    public boolean insertJgm(String djbh, String dj_sn, String jgm,
                             float num, String lx, String remark) {
        Intrinsics.checkParameterIsNotNull(djbh, "djbh");
        Intrinsics.checkParameterIsNotNull(dj_sn, "dj_sn");
        Intrinsics.checkParameterIsNotNull(jgm, "jgm");
        Intrinsics.checkParameterIsNotNull(lx, "lx");
        Intrinsics.checkParameterIsNotNull(remark, "remark");
        SQLiteDatabase dbReader = this.dbReader;
        if (dbReader == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dbReader");
        }
        Cursor c = dbReader.rawQuery("select * from Table_Jgm "
                        + "where type = ? and djbh = ? and dj_sn =? and jgm =?",
                new String[]{"出库复核_小号", djbh, dj_sn, jgm});
        Intrinsics.checkExpressionValueIsNotNull(c, "c");
        if (c.getCount() > 0) { //已扫码，不允许重复录入
            // The cursor is closed on both branches before the toast or the insert.
            c.close();
            Toast.makeText(AppConfig.INSTANCE.getContext(), "小号:" + jgm + ",不能重复录入",
                    Toast.LENGTH_SHORT).show();
            return false;
        }
        c.close();
        ContentValues cv = new ContentValues();
        cv.put("type", "出库复核_小号");
        cv.put("djbh", djbh);
        cv.put("dj_sn", dj_sn);
        cv.put("jgm", jgm);
        // Stored as a Float, while loadItems reads the column back with getString.
        cv.put("num", Float.valueOf(num));
        cv.put("lx", lx);
        cv.put("state", "n");
        cv.put("remark", remark);
        // czy takes getDzyid() from a fresh UserPrefs at the moment of insert.
        cv.put("czy", new UserPrefs().getDzyid());
        SQLiteDatabase dbWrite = this.dbWrite;
        if (dbWrite == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dbWrite");
        }
        dbWrite.insert("Table_Jgm", null, cv);
        return true;
    }

    /**
     * Puts y or n into xiaohao_over in Table_DjMx matched on djbh and djsn, then in Table_Sj_state
     * matched on djbh and sn. The result reflects only the Table_DjMx row count, so true means at
     * least one detail row changed.
     */
    public boolean updateXiaoHao(String djbh, String djsn, boolean isChecked) {
        Intrinsics.checkParameterIsNotNull(djbh, "djbh");
        Intrinsics.checkParameterIsNotNull(djsn, "djsn");
        //更新明细表中的状态
        ContentValues contentValues = new ContentValues();
        contentValues.put("xiaohao_over", isChecked ? "y" : "n");
        SQLiteDatabase dbWrite = this.dbWrite;
        if (dbWrite == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dbWrite");
        }
        long update = dbWrite.update("Table_DjMx", contentValues,
                "djbh=? and djsn=?", new String[]{djbh, djsn});
        SQLiteDatabase dbWriter = this.dbWrite;
        if (dbWriter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dbWrite");
        }
        dbWriter.update("Table_Sj_state", contentValues,
                "djbh=? and sn=?", new String[]{djbh, djsn});
        return update > 0;
    }


    /**
     * An empty jgm deletes every code stored under the fixed type for djbh and djsn; otherwise
     * only that code is deleted. Returns false when nothing was removed, for example when the line
     * already held no codes.
     */
    public boolean deleteJgm(String djbh, String djsn, String jgm) {
        Intrinsics.checkParameterIsNotNull(djbh, "djbh");
        Intrinsics.checkParameterIsNotNull(djsn, "djsn");
        Intrinsics.checkParameterIsNotNull(jgm, "jgm");
        if (jgm.length() == 0) {
            SQLiteDatabase dbWrite = this.dbWrite;
            if (dbWrite == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dbWrite");
            }
            int rows = dbWrite.delete("Table_Jgm", "type = ? and djbh = ? and dj_sn = ? ",
                    new String[]{"出库复核_小号", djbh, djsn});
            if (rows <= 0) {
                return false;
            }
        } else {
            SQLiteDatabase dbWrite = this.dbWrite;
            if (dbWrite == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dbWrite");
            }
            int rows = dbWrite.delete("Table_Jgm",
                    "type = ? and djbh = ? and dj_sn = ?  and jgm =?",
                    new String[]{"出库复核_小号", djbh, djsn, jgm});
            if (rows <= 0) {
                return false;
            }
        }
        return true;
    }
}
