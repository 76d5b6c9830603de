/*
 * Stores and looks up scanned codes in the local SQLite table Table_Jgm. Each row is keyed by a
 * caller-given type string, djbh and dj_sn. open() must run first, because it builds the
 * DatabaseHelper and caches both handles that every other method reads. Lookups go through
 * dbReader and writes through dbWrite. insertJgm repeats the hasJgm query before writing, so it
 * never inserts a code already present under the same four keys. updateXiaoHao works on other
 * tables, setting the xiaohao_over flag.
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

public final class JgmRepository {

    /**
     * Assigned only in open(), so these are null until it has run.
     */
    private SQLiteDatabase dbReader;
    private SQLiteDatabase dbWrite;
    private DatabaseHelper sqlHelper;

    public JgmRepository() {
    }

    /**
     * Both handles come from one helper built on the application context held by AppConfig, so the
     * repository is not tied to any Activity. Returns this so creation and opening can be chained,
     * as in new JgmRepository().open().
     */
    public final JgmRepository open() {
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
     * Returns every row matching type, djbh and dj_sn as JgmItem objects, in cursor order, or an
     * empty list when nothing matches. The cursor is closed after the loop, so only the list
     * outlives the call.
     */
    public ArrayList<JgmItem> loadItems(String varchar, String djbh, String djsn) {
        Intrinsics.checkParameterIsNotNull(varchar, "varchar");
        Intrinsics.checkParameterIsNotNull(djbh, "djbh");
        Intrinsics.checkParameterIsNotNull(djsn, "djsn");
        ArrayList<JgmItem> items = new ArrayList<>();
        SQLiteDatabase dbReader = this.dbReader;
        if (dbReader == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dbReader");
        }
        Cursor c = dbReader.rawQuery("select * from Table_Jgm "
                + "where type = ? and djbh = ? and dj_sn =?", new String[]{varchar, djbh, djsn});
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
            // Only the exact text y gives true; n, any other text or a NULL column gives false.
            boolean state = "y".equals(c.getString(c.getColumnIndex("state")));
            JgmItem item = new JgmItem(jgm, string, num, type, state);
            items.add(item);
        }
        c.close();
        return items;
    }

    /**
     * True when at least one row matches all four keys. The cursor is used only for its count and
     * is closed before returning.
     */
    public boolean hasJgm(String varchar, String djbh, String dj_sn, String jgm) {
        Intrinsics.checkParameterIsNotNull(varchar, "varchar");
        Intrinsics.checkParameterIsNotNull(djbh, "djbh");
        Intrinsics.checkParameterIsNotNull(dj_sn, "dj_sn");
        Intrinsics.checkParameterIsNotNull(jgm, "jgm");
        SQLiteDatabase dbReader = this.dbReader;
        if (dbReader == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dbReader");
        }
        Cursor c = dbReader.rawQuery("select * from Table_Jgm "
                        + "where type = ? and djbh = ? and dj_sn =? and jgm =?",
                new String[]{varchar, djbh, dj_sn, jgm});
        Intrinsics.checkExpressionValueIsNotNull(c, "c");
        boolean resultc = c.getCount() > 0;
        c.close();
        return resultc;
    }

    /**
     * Inserts one code row unless a row with the same type, djbh, dj_sn and jgm already exists. On
     * a duplicate it shows a short toast and returns false without writing; type A with code 123
     * gives the text A:123,不能重复录入. A true result means the check passed and the insert was issued.
     */
    public boolean insertJgm(String varchar, String djbh, String dj_sn,
                             String jgm, float num, String lx, String remark) {
        Intrinsics.checkParameterIsNotNull(varchar, "varchar");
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
                new String[]{varchar, djbh, dj_sn, jgm});
        Intrinsics.checkExpressionValueIsNotNull(c, "c");
        if (c.getCount() > 0) { //已扫码，不允许重复录入
            // The cursor is closed on both branches before the toast or the insert.
            c.close();
            Toast.makeText(AppConfig.INSTANCE.getContext(), varchar + ":" + jgm
                    + ",不能重复录入", Toast.LENGTH_SHORT).show();
            return false;
        }
        c.close();
        ContentValues cv = new ContentValues();
        cv.put("type", varchar);
        cv.put("djbh", djbh);
        cv.put("dj_sn", dj_sn);
        cv.put("jgm", jgm);
        // Stored as a Float here, while loadItems later reads the column back with getString.
        cv.put("num", Float.valueOf(num));
        cv.put("lx", lx);
        // New rows always start with state n, which loadItems maps to false.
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
     * Writes the same xiaohao_over value, y when checked and n otherwise, to Table_DjMx matched on
     * djbh and djsn, then to Table_Sj_state matched on djbh and sn. Only the first update's row
     * count decides the result. True therefore means at least one Table_DjMx row changed, whatever
     * happened in Table_Sj_state.
     */
    public boolean updateXiaoHao(String varchar, String djbh, String djsn, boolean isChecked) {
        Intrinsics.checkParameterIsNotNull(varchar, "varchar");
        Intrinsics.checkParameterIsNotNull(djbh, "djbh");
        Intrinsics.checkParameterIsNotNull(djsn, "djsn");
        //更新明细表中的状态
        ContentValues contentValues = new ContentValues();
        contentValues.put("xiaohao_over", isChecked ? "y" : "n");
        SQLiteDatabase dbWrite = this.dbWrite;
        if (dbWrite == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dbWrite");
        }
        long update = dbWrite.update("Table_DjMx", contentValues, "djbh=? and djsn=?",
                new String[]{djbh, djsn});
        SQLiteDatabase dbWriter = this.dbWrite;
        if (dbWriter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dbWrite");
        }
        dbWriter.update("Table_Sj_state", contentValues, "djbh=? and sn=?", new String[]{djbh, djsn});
        return update > 0;
    }

    /**
     * An empty jgm removes every row for the type, djbh and dj_sn; a non-empty one removes only
     * that code. Returns false when no row was deleted, so clearing a line that has no codes also
     * reports false.
     */
    public boolean deleteJgm(String varchar, String djbh, String djsn, String jgm) {
        Intrinsics.checkParameterIsNotNull(varchar, "varchar");
        Intrinsics.checkParameterIsNotNull(djbh, "djbh");
        Intrinsics.checkParameterIsNotNull(djsn, "djsn");
        Intrinsics.checkParameterIsNotNull(jgm, "jgm");
        if (jgm.length() == 0) {
            SQLiteDatabase dbWrite = this.dbWrite;
            if (dbWrite == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dbWrite");
            }
            int rows = dbWrite.delete("Table_Jgm",
                    "type = ? and djbh = ? and dj_sn = ? ",
                    new String[]{varchar, djbh, djsn});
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
                    new String[]{varchar, djbh, djsn, jgm});
            if (rows <= 0) {
                return false;
            }
        }
        return true;
    }
}
