/*
 * Reads and writes rows of the SQLite table Table_Jgm, each identified by a type plus a code in
 * column jgm, with further columns dj_sn, lx, num and state. open() must be called first: it
 * creates a DatabaseHelper from the app context and stores a writable and a readable handle that
 * every other method uses. Queries use rawQuery with bound arguments, and writes use insert,
 * update and delete. Boolean results report whether any row matched. closeAll releases the helper
 * and both handles.
 */
package com.zalrivik.task_ysgl.popup;

import kotlin.jvm.internal.Intrinsics;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalrivik.basics.AppConfig;
import com.zalrivik.basics.db.DatabaseHelper;
import com.zalrivik.task_ysgl.bean.SubmitRecord;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;

/**
 * Table_Jgm 表访问类
 */
public final class JgmDao {

    /**
     * All three stay null until open(); any other method called before it throws
     * NullPointerException.
     */
    private DatabaseHelper sqlHelper;
    private SQLiteDatabase writeDb;   //sqlite writable database
    private SQLiteDatabase readDb;

    //打开数据库
    @NotNull
    public final JgmDao open() {
        // Each call builds a new helper and overwrites the fields, so calling open twice without
        // closeAll leaves the earlier helper open.
        this.sqlHelper = new DatabaseHelper(AppConfig.INSTANCE.getContext());
        SQLiteDatabase database = this.sqlHelper.getWritableDatabase();
        Intrinsics.checkExpressionValueIsNotNull(database, "sql.writableDatabase");
        this.writeDb = database;
        database = this.sqlHelper.getReadableDatabase();
        Intrinsics.checkExpressionValueIsNotNull(database, "sql.readableDatabase");
        this.readDb = database;
        return this;
    }

    /**
     * True when at least one row has this type and dj_sn; the cursor is closed on both outcomes.
     */
    public final boolean exists(@NotNull String type, @NotNull String djsn) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(djsn, "djsn");
        SQLiteDatabase dbReader = this.readDb;
        String sql = "select * from Table_Jgm where type = ? and dj_sn = ?";
        Cursor c = dbReader.rawQuery(sql, new String[]{type, djsn});
        Intrinsics.checkExpressionValueIsNotNull(c, "c");
        boolean flag = c.getCount() > 0;
        c.close();
        return flag;
    }

    /**
     * Duplicates are checked by type and jgm only. If a match exists, nothing is written and false
     * is returned. Otherwise a new row gets the state argument in column lx and num "1", with no
     * dj_sn or state. Example: two calls with the same type and tm return true, then false, and
     * leave one row.
     */
    public final boolean insertIfAbsent(@NotNull String type, @NotNull String tm, @NotNull String state) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(tm, "tm");
        Intrinsics.checkParameterIsNotNull(state, "state");
        SQLiteDatabase dbReader = this.readDb;
        String sql = "select * from Table_Jgm where type = ? and jgm = ?";
        Cursor c = dbReader.rawQuery(sql, new String[]{type, tm});
        Intrinsics.checkExpressionValueIsNotNull(c, "c");
        if (c.getCount() > 0) {
            c.close();
            return false;
        } else {
            c.close();
            ContentValues value = new ContentValues();
            value.put("type", type);
            value.put("jgm", tm);
            value.put("lx", state);
            value.put("num", "1");
            SQLiteDatabase dbWrite = this.writeDb;
            dbWrite.insert("Table_Jgm", (String) null, value);
            return true;
        }
    }

    /**
     * delete reports the number of rows removed, so true means at least one row of this type
     * existed.
     */
    public final boolean deleteByType(@NotNull String type) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        SQLiteDatabase dbWrite = this.writeDb;
        return dbWrite.delete("Table_Jgm", "type = ?", new String[]{type}) > 0;
    }

    public final boolean deleteByDjsn(@NotNull String type, @NotNull String djsn) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(djsn, "djsn");
        SQLiteDatabase dbWrite = this.writeDb;
        return dbWrite.delete("Table_Jgm", "type = ? and dj_sn = ?", new String[]{type, djsn}) > 0;
    }

    public final boolean deleteByTm(@NotNull String type, @NotNull String tm, @NotNull String djsn) {
        SQLiteDatabase dbWrite = this.writeDb;
        return dbWrite.delete("Table_Jgm", "type = ? and jgm = ? and dj_sn = ?", new String[]{type, tm, djsn}) > 0;
    }

    /**
     * An empty tm returns false without touching the database, so a blank code never deletes
     * anything.
     */
    public final boolean deleteByTm(@NotNull String type, @NotNull String tm) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(tm, "tm");
        boolean tmEmpty = tm.length() == 0;
        if (tmEmpty) {
            return false;
        } else {
            SQLiteDatabase dbWrite = this.writeDb;
            return dbWrite.delete("Table_Jgm", "type = ? and jgm = ?", new String[]{type, tm}) > 0;
        }
    }

    /**
     * The flag is stored as the text "y" or "n", the same encoding queryList and countByType
     * filter on. type, jgm and dj_sn must all match for a row to change.
     */
    public final boolean updateState(@NotNull String type, @NotNull String tm, @NotNull String djsn, boolean state) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(tm, "tm");
        Intrinsics.checkParameterIsNotNull(djsn, "djsn");
        ContentValues value = new ContentValues();
        String v = state ? "y" : "n";
        value.put("state", v);
        SQLiteDatabase dbWrite = this.writeDb;
        return dbWrite.update("Table_Jgm", value, "type = ? and jgm = ? and dj_sn = ?", new String[]{type, tm, djsn}) > 0;
    }

    /**
     * An empty tm returns false with no write. Otherwise every row with this type and jgm gets the
     * new lx, whatever its dj_sn.
     */
    public final boolean updateLx(@NotNull String type, @NotNull String tm, @NotNull String lx) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(tm, "tm");
        Intrinsics.checkParameterIsNotNull(lx, "lx");

        boolean tmEmpty = tm.length() == 0;
        if (tmEmpty) {
            return false;
        } else {
            ContentValues value = new ContentValues();
            value.put("lx", lx);
            SQLiteDatabase dbWrite = this.writeDb;
            boolean updated = dbWrite.update("Table_Jgm", value, "type = ? and jgm = ?", new String[]{type, tm}) > 0;
            return updated;
        }
    }

    /**
     * Same rule as updateLx: an empty tm writes nothing, and num is stored as text on all rows
     * with this type and jgm.
     */
    public final boolean updateNum(@NotNull String type, @NotNull String tm, @NotNull String num) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(tm, "tm");
        Intrinsics.checkParameterIsNotNull(num, "num");
        boolean tmEmpty = tm.length() == 0;
        if (tmEmpty) {
            return false;
        } else {
            ContentValues value = new ContentValues();
            value.put("num", num);
            SQLiteDatabase dbWrite = this.writeDb;
            boolean updated = dbWrite.update("Table_Jgm", value, "type = ? and jgm = ?", new String[]{type, tm}) > 0;
            return updated;
        }
    }

    /**
     * An empty tm returns every row of this type and dj_sn whose state matches. A non-empty tm
     * adds a LIKE filter on jgm with tm used as given, so it matches exactly unless tm itself
     * holds % or _, and SQLite LIKE ignores ASCII case. Rows made by insertIfAbsent have no dj_sn
     * and never match this query.
     */
    @NotNull
    public final ArrayList<SubmitRecord> queryList(@NotNull String type, @NotNull String djsn, @NotNull String tm, boolean state) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(djsn, "djsn");
        Intrinsics.checkParameterIsNotNull(tm, "tm");
        ArrayList list = new ArrayList();
        boolean tmEmpty = tm.length() == 0;
        Cursor c;
        if (tmEmpty) {
            SQLiteDatabase dbReader = this.readDb;
            String sql = "select * from Table_Jgm where type = ? and dj_sn = ? and state = ?";
            c = dbReader.rawQuery(sql, new String[]{type, djsn, state ? "y" : "n"});
            Intrinsics.checkExpressionValueIsNotNull(c, "dbReader.rawQuery(\n     …\" else \"n\")\n            )");
        } else {
            SQLiteDatabase dbReader = this.readDb;
            String sql = "select * from Table_Jgm where type = ? and dj_sn = ? and state = ? and jgm like ?";
            c = dbReader.rawQuery(sql, new String[]{type, djsn, state ? "y" : "n", tm});
            Intrinsics.checkExpressionValueIsNotNull(c, "dbReader.rawQuery(\n     …se \"n\", tm)\n            )");
        }
        while(c.moveToNext()) {
            // A null num falls back to "1", the value insert writes. A null lx, jgm or dj_sn makes
            // the checks below throw IllegalStateException.
            String num = c.getString(c.getColumnIndex("num"));
            if (num == null) {
                num = "1";
            }
            String lx = c.getString(c.getColumnIndex("lx"));
            Intrinsics.checkExpressionValueIsNotNull(lx, "c.getString(c.getColumnIndex(\"lx\"))");
            String jgm = c.getString(c.getColumnIndex("jgm"));
            Intrinsics.checkExpressionValueIsNotNull(jgm, "c.getString(c.getColumnIndex(\"jgm\"))");
            String rowDjsn = c.getString(c.getColumnIndex("dj_sn"));
            Intrinsics.checkExpressionValueIsNotNull(rowDjsn, "c.getString(c.getColumnIndex(\"dj_sn\"))");
            // Arguments go in the order lx, jgm, dj_sn, num.
            list.add(new SubmitRecord( lx,jgm,rowDjsn,num));
        }
        c.close();
        return list;
    }

    /**
     * Returns every row of the type whatever its state or dj_sn; each record is built from lx, jgm
     * and num, without dj_sn.
     */
    @NotNull
    public final ArrayList<SubmitRecord> queryByType(@NotNull String type) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        ArrayList list = new ArrayList();
        Cursor c;
        SQLiteDatabase dbReader = this.readDb;
        String sql = "select * from Table_Jgm where type = ?";
        c = dbReader.rawQuery(sql, new String[]{type});
        while( c.moveToNext()) {
            String num = c.getString(c.getColumnIndex("num"));
            if (num == null) {
                num = "1";
            }
            String lx = c.getString(c.getColumnIndex("lx"));
            Intrinsics.checkExpressionValueIsNotNull(lx, "c.getString(c.getColumnIndex(\"lx\"))");
            String jgm = c.getString(c.getColumnIndex("jgm"));
            Intrinsics.checkExpressionValueIsNotNull(jgm, "c.getString(c.getColumnIndex(\"jgm\"))");

            list.add(new SubmitRecord( lx,jgm,"",num));
        }
        c.close();
        return list;
    }

    //关闭数据库
    public final void closeAll() {
        // Throws NullPointerException if open() was never called; after this, open() is needed
        // again before further use.
        this.sqlHelper.close();
        this.writeDb.close();
        this.readDb.close();
    }

    /**
     * Counts rows of the type whose state is "y", as written by insert or updateState. Only the
     * cursor's row count is used, and no column is read.
     */
    public final int countByType(@NotNull String type) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        new ArrayList();
        SQLiteDatabase dbReader = this.readDb;
        String sql = "select * from Table_Jgm where type = ? and state = ?";
        Cursor c = dbReader.rawQuery(sql, new String[]{type, "y"});
        Intrinsics.checkExpressionValueIsNotNull(c, "c");
        int count = c.getCount();
        c.close();
        return count;
    }

    /**
     * Writes without any duplicate check, so repeating the same arguments adds another row. num
     * starts at "1" and the state flag is stored as "y" or "n".
     */
    public final void insert(@NotNull String type, @NotNull String tm, @NotNull String lx, @NotNull String djsn, boolean state) {
        Intrinsics.checkParameterIsNotNull(type, "type");
        Intrinsics.checkParameterIsNotNull(tm, "tm");
        Intrinsics.checkParameterIsNotNull(lx, "lx");
        Intrinsics.checkParameterIsNotNull(djsn, "djsn");
        ContentValues value = new ContentValues();
        value.put("type", type);
        value.put("jgm", tm);
        value.put("lx", lx);
        value.put("dj_sn", djsn);
        value.put("num", "1");
        value.put("state", state ? "y" : "n");
        SQLiteDatabase dbWrite = this.writeDb;
        dbWrite.insert("Table_Jgm", (String)null, value);
    }
}
