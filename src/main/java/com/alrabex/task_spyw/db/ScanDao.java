/*
 * Reads and writes a SQLite database holding two tables. The split table is keyed by spid and hw
 * joined into one id, plus pici and jwh, and carries a num column. Table_Jgm rows are selected by
 * a fixed type string together with djbh and dj_sn. open() must run first: it builds a
 * DatabaseHelper from the app context and keeps one writable and one readable handle in fields.
 * Every other method copies those fields into locals, and close() releases the helper and both
 * handles.
 */
package com.alrabex.task_spyw.db;

import kotlin.jvm.internal.Intrinsics;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alrabex.task_spyw.model.ShelfItem;
import com.zalrivik.basics.AppConfig;
import com.zalrivik.basics.db.DatabaseHelper;
import com.zalrivik.basics.utils.UserPrefs;

import java.util.ArrayList;

/**
 * 数据库接口 操作Sqlite
 */
public final class ScanDao {
    /**
     * Assigned only in open(); every query method copies it into a local before use.
     */
    private SQLiteDatabase readDb;
    private SQLiteDatabase writeDb;
    private DatabaseHelper dbHelper;

    /**
     * Stores spid+hw as a single id string with no separator. The other methods rebuild it the
     * same way, so callers must split spid and hw identically everywhere. Returns whatever
     * SQLiteDatabase.insert returns: the new row id, or -1 on failure.
     */
    public final long insertSplit(String spid, String hw, String pici, String jwh, float num) {
        Intrinsics.checkParameterIsNotNull(spid, "spid");
        Intrinsics.checkParameterIsNotNull(hw, "hw");
        Intrinsics.checkParameterIsNotNull(pici, "pici");
        Intrinsics.checkParameterIsNotNull(jwh, "jwh");
        ContentValues cv = new ContentValues();
        cv.put("id",spid+hw);
        cv.put("pici", pici);
        cv.put("jwh", jwh);
        cv.put("num", num);
        SQLiteDatabase dbWrite = this.writeDb;
        if (this.writeDb == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dbWrite");
        }
        return dbWrite.insert("split", (String) null, cv);
    }
    /**
     * 初始化Dao
     * @return Dao
     */
    public final ScanDao open() {
        // Returns this at the end so a caller can chain open() with the first query.
        this.dbHelper = new DatabaseHelper(AppConfig.INSTANCE.getContext());
        SQLiteDatabase dbWrite = this.dbHelper.getWritableDatabase();
        Intrinsics.checkExpressionValueIsNotNull(dbWrite, "sql.writableDatabase");
        this.writeDb = dbWrite;
        SQLiteDatabase dbReader = this.dbHelper.getReadableDatabase();
        Intrinsics.checkExpressionValueIsNotNull(dbReader, "sql.readableDatabase");
        this.readDb = dbReader;
        return this;
    }

    /**
     * 查询某商品货位在指定批次下的拆分记录
     */
    public final ArrayList<ShelfItem> querySplits(String mSpid, String mHw, String mPici) {
        Intrinsics.checkParameterIsNotNull(mSpid, "mSpid");
        Intrinsics.checkParameterIsNotNull(mHw, "mHw");
        Intrinsics.checkParameterIsNotNull(mPici, "mPici");
        ArrayList<ShelfItem> itemList = new ArrayList<>();
        SQLiteDatabase dbReader = this.readDb;
        if (this.readDb == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dbReader");
        }

        // Same id construction as insertSplit, so only rows written with the same spid and hw
        // pieces match.
        String id = mSpid+mHw;
        Cursor cursor = dbReader.query("split", (String[])null,
                "id =? and pici =?",
                new String[]{id,mPici},
                (String)null, (String)null, (String)null, (String)null);

        while(cursor.moveToNext()) {
            String jwh = cursor.getString(cursor.getColumnIndex("jwh"));
            Intrinsics.checkExpressionValueIsNotNull(jwh, "jwh");
            float num = cursor.getFloat(cursor.getColumnIndex("num"));

            // An empty stored jwh sets the item's empty flag to true; any other value gives false.
            boolean isEmpty = jwh.length() == 0;
            // Mask 8 defaults only the tip, so each item keeps its jwh, num and computed flag and
            // gets tip "". If no rows match, the returned list is empty, never null.
            ShelfItem item = new ShelfItem(jwh, num, isEmpty,null,8,null);
            itemList.add(item);
        }

        cursor.close();
        return itemList;
    }

    public final void deleteSplit(String spid, String hw, String pc, String jwh) {
        Intrinsics.checkParameterIsNotNull(spid, "spid");
        Intrinsics.checkParameterIsNotNull(hw, "hw");
        Intrinsics.checkParameterIsNotNull(pc, "pc");
        Intrinsics.checkParameterIsNotNull(jwh, "jwh");
        SQLiteDatabase dbWrite = this.writeDb;
        if (this.writeDb == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dbWrite");
        }
        // Removes only rows matching id, pici and jwh together; deleteSplitsByBatch drops the jwh
        // condition.
        dbWrite.delete("split", "id=? and pici=? and jwh=?", new String[]{spid+hw, pc, jwh});
    }

    /**
     * Unlike the other split methods, takes id already built, so callers must pass spid+hw
     * themselves. Returns true when no split row has both this jwh and this id; pici is not
     * considered.
     */
    public final boolean isAbsent(String jwh, String id) {
        Intrinsics.checkParameterIsNotNull(jwh, "jwh");
        Intrinsics.checkParameterIsNotNull(id, "id");
        SQLiteDatabase dbReader = this.readDb;
        if (this.readDb == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dbReader");
        }
        Cursor c = dbReader.rawQuery("select * from split where jwh= ? and id=?", new String[]{jwh, id});
        Intrinsics.checkExpressionValueIsNotNull(c, "c");
        int count = c.getCount();
        c.close();
        return count == 0;
    }

    public final void close() {
        // The helper is closed first, then each handle. The fields keep the closed handles, so
        // open() must run again before any further call.
        this.dbHelper.close();
        SQLiteDatabase dbWrite = this.writeDb;
        if (this.writeDb == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dbWrite");
        }

        dbWrite.close();
        SQLiteDatabase dbReader = this.readDb;
        if (this.readDb == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dbReader");
        }

        dbReader.close();
    }

    public final void deleteScanRecords(String djbh, String djsn) {
        Intrinsics.checkParameterIsNotNull(djbh, "djbh");
        Intrinsics.checkParameterIsNotNull(djsn, "djsn");
        SQLiteDatabase dbReader = this.readDb;
        if (this.readDb == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dbReader");
        }
        String[] args = new String[]{"商品移库扫码", djbh, djsn};
        Cursor cursor = dbReader.query("Table_Jgm",
                null,
                "type = ? and djbh = ? and dj_sn = ? ",
                args,
                (String)null, (String)null, (String)null, (String)null);
        Intrinsics.checkExpressionValueIsNotNull(cursor, "cursor");
        // The delete runs only when rows were found. It reuses the same selection and args, so it
        // removes exactly the rows just counted.
        if (cursor.getCount() > 0) {
            SQLiteDatabase dbWrite = this.writeDb;
            if (this.writeDb == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dbWrite");
            }

            dbWrite.delete("Table_Jgm",
                    "type = ? and djbh = ? and dj_sn = ? ",args);
        }

        cursor.close();
    }

    /**
     * Drops every jwh row for this id and pici in a single delete.
     */
    public final void deleteSplitsByBatch(String spid, String hw, String pc) {
        Intrinsics.checkParameterIsNotNull(spid, "spid");
        Intrinsics.checkParameterIsNotNull(hw, "hw");
        Intrinsics.checkParameterIsNotNull(pc, "pc");
        SQLiteDatabase dbWrite = this.writeDb;
        if (this.writeDb == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dbWrite");
        }

        String id = spid+hw;
        dbWrite.delete("split", "id=? and pici=?",new String[]{id, pc});
    }

    public final float sumScannedNum(String djbh, String djsn) {
        Intrinsics.checkParameterIsNotNull(djbh, "djbh");
        Intrinsics.checkParameterIsNotNull(djsn, "djsn");
        SQLiteDatabase dbReader = this.readDb;
        if (this.readDb == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dbReader");
        }

        // Adds a czy filter equal to UserPrefs.getDzyid() on top of the three conditions used in
        // deleteScanRecords, so only rows with that czy are summed.
        String[] args = new String[]{"商品移库扫码", djbh, djsn, (new UserPrefs()).getDzyid()};
        Cursor cursor =dbReader.rawQuery("select * from Table_Jgm where type = ? and djbh = ? and dj_sn =? and czy =?",args);
        float sum = 0.0F;

        while(cursor.moveToNext()) {
            // num is read as text and parsed. Rows "2" and "3.5" give 5.5, and no rows gives 0. A
            // non-numeric value throws NumberFormatException.
            sum += Float.parseFloat(cursor.getString(cursor.getColumnIndex("num")));
        }

        cursor.close();
        return sum;
    }

    /**
     * Walks every split row for spid+hw, whatever its pici. For each one it sums num over
     * Table_Jgm rows whose djbh is spid+ph+"+"+jwh+"|"+hw and whose dj_sn is "0". Example: spid
     * "A", ph "P", jwh "J1" and hw "H" give djbh "AP+J1|H"; split num 5 against scans 2 and 2
     * totals 4, so J1 is reported. The result is the fixed message plus the first such jwh, or ""
     * if none falls short.
     */
    public final String findUnscannedWarning(String spid, String ph, String hw) {
        Intrinsics.checkParameterIsNotNull(spid, "spid");
        Intrinsics.checkParameterIsNotNull(ph, "ph");
        Intrinsics.checkParameterIsNotNull(hw, "hw");
        SQLiteDatabase dbReader = this.readDb;
        if (this.readDb == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dbReader");
        }
        Cursor splitCursor;
        String id = spid + hw;

        splitCursor =dbReader.query("split", null, "id = ?", new String[]{id}, null, null, null, null);
        Cursor jgCursor = (Cursor) null;
        while (splitCursor.moveToNext()) {
            float num = splitCursor.getFloat(splitCursor.getColumnIndex("num"));
            String jwh = splitCursor.getString(splitCursor.getColumnIndex("jwh"));

            dbReader = this.readDb;
            if (this.readDb == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dbReader");
            }
            String[] args = new String[]{"商品移库扫码", spid + ph + "+" + jwh + "|" + hw, "0"};
            if (jgCursor != null) {
                jgCursor.close();
            }
            jgCursor = dbReader.query("Table_Jgm",
                    null,
                    "type = ? and djbh = ? and dj_sn = ? ",
                    args,(String) null, (String) null, (String) null, (String) null);

            float sumScan = 0.0F;
            while (jgCursor.moveToNext()) {
                sumScan += jgCursor.getFloat(jgCursor.getColumnIndex("num"));
            }
           // The comparison is strict, so a scanned total equal to or above num counts as
           // complete.
           if (sumScan< num){
               jgCursor.close();
               splitCursor.close();
               return "架位号未扫完监管码：" + jwh;
           }
        }
        splitCursor.close();
        // jgCursor is still null when the split query matched no rows, hence the check.
        if(jgCursor!=null){
            jgCursor.close();
        }
        return "";
    }
}
