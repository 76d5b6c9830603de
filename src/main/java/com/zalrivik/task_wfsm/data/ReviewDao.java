/*
 * Stores ReviewGoods rows in the Table_Wfh table of the app's SQLite database and looks them up by
 * gzid. open must be called first, because it creates the helper and both database handles that
 * every other method uses; calling any other method before it throws a NullPointerException. close
 * releases the helper and both handles, and open must be called again before further use.
 */
package com.zalrivik.task_wfsm.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalrivik.basics.AppConfig;
import com.zalrivik.basics.db.DatabaseHelper;
import com.zalrivik.task_wfsm.bean.ReviewGoods;

import java.util.ArrayList;

public final class ReviewDao {
    private DatabaseHelper sqlHelper;
    private SQLiteDatabase writeDb;
    private SQLiteDatabase readDb;

    public final ReviewDao open() {
        this.sqlHelper = new DatabaseHelper(AppConfig.INSTANCE.getContext());
        this.writeDb = this.sqlHelper.getWritableDatabase();
        this.readDb = this.sqlHelper.getReadableDatabase();
        return this;
    }

    /**
     * Returns every row whose gzid matches, in cursor order, as new ReviewGoods objects; if
     * nothing matches, the list is empty. Columns are looked up by name, so their order in the
     * table does not matter.
     */
    public final ArrayList<ReviewGoods> findByGzid(String gzid) {
        ArrayList<ReviewGoods> list = new ArrayList<>();
        Cursor c = this.readDb.rawQuery("select * from Table_Wfh where gzid = ?",
                new String[]{gzid});

        while (c.moveToNext()) {
            String rowGzid = c.getString(c.getColumnIndex("gzid"));
            String spmch = c.getString(c.getColumnIndex("spmch"));
            String bqtm = c.getString(c.getColumnIndex("bqtm"));
            String kaipiaodjbh = c.getString(c.getColumnIndex("kaipiaodjbh"));
            String dzhdh = c.getString(c.getColumnIndex("dzhdh"));
            String rdline = c.getString(c.getColumnIndex("rdline"));
            String shpgg = c.getString(c.getColumnIndex("shpgg"));
            String shengccj = c.getString(c.getColumnIndex("shengccj"));
            String baozhshl = c.getString(c.getColumnIndex("baozhshl"));
            String pihao = c.getString(c.getColumnIndex("pihao"));
            // The customer name (dwmch) is read back from the table
            String dwmch = c.getString(c.getColumnIndex("dwmch"));
            list.add(new ReviewGoods(rowGzid, spmch, bqtm, kaipiaodjbh, dzhdh, dwmch, rdline, shpgg, shengccj, baozhshl
                    , pihao));
        }

        c.close();
        return list;
    }

    public final boolean insert(ReviewGoods line) {
        ContentValues values = new ContentValues();
        values.put("bqtm", line.getBqtm());
        values.put("gzid", line.getGzid());
        values.put("dwmch", line.getDwmch());
        values.put("rdline", line.getRdline());
        values.put("spmch", line.getSpmch());
        values.put("shpgg", line.getShpgg());
        values.put("shengccj", line.getShengccj());
        values.put("baozhshl", line.getBaozhshl());
        values.put("pihao", line.getPihao());
        values.put("kaipiaodjbh", line.getKaipiaodjbh());
        values.put("dzhdh", line.getDzhdh());
        // SQLiteDatabase.insert returns the new row id, or -1 on failure, so any positive id
        // counts as success.
        return this.writeDb.insert("Table_Wfh", null, values) > 0L;
    }

    public final boolean deleteByRdlineAndBqtm(String rdline, String tm) {
        // Removes only rows that match both rdline and bqtm, and returns true when at least one
        // row was removed.
        return this.writeDb.delete("Table_Wfh", "rdline=? and bqtm=?", new String[]{rdline, tm}) > 0L;
    }

    public final int countByGzid(String gzid) {
        // Counts by fetching every matching row and reading the cursor's row count.
        Cursor c = this.readDb.rawQuery("select * from Table_Wfh where gzid = ?",
                new String[]{gzid});
        int count = c.getCount();
        c.close();
        return count;
    }

    public final void close() {
        this.sqlHelper.close();
        this.writeDb.close();
        this.readDb.close();
    }

    public final long deleteByGzid(String gzid) {
        // Returns the number of rows removed, widened to long; zero means no row had that gzid.
        return this.writeDb.delete("Table_Wfh", "gzid=?", new String[]{gzid});
    }
}
