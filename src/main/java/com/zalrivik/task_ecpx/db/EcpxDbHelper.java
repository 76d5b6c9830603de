/*
 * Reads and writes two local SQLite tables for consolidation: Table_Ecpx_hz holds one summary row
 * per order number with an is_over flag, and Table_Ecpx_mx holds detail rows keyed by that number
 * with a tm value. open() must run before any other method, because it creates the helper and
 * fills both handles; close() releases them. Writes go through the writable handle, queries go
 * through the readable one, and rows are mapped into OrderItem by column index.
 */
package com.zalrivik.task_ecpx.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalrivik.basics.AppConfig;
import com.zalrivik.basics.db.DatabaseHelper;
import com.zalrivik.task_ecpx.entity.OrderItem;

import java.util.ArrayList;
import java.util.List;

public final class EcpxDbHelper {
    /**
     * All three stay null until open() is called.
     */
    private DatabaseHelper sql;
    private SQLiteDatabase dbWrite;
    private SQLiteDatabase dbReader;

    /**
     * 添加拼箱详情
     *
     * @return 返回值大于0即为添加成功
     */
    public final long insertDetail(OrderItem lxr) {
        ContentValues cv = new ContentValues();
        cv.put("tm", lxr.getTm());
        cv.put("summary", lxr.getSummary());
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails.
        return dbWrite.insert("Table_Ecpx_mx", null, cv);
    }

    /**
     * 删除拼箱详情
     *
     * @return 返回值大于0即为删除成功
     */
    public final long deleteDetail(String summary, String tm) {
        // Returns the number of rows removed, and 0 when nothing matches both values.
        return dbWrite.delete("Table_Ecpx_mx", "summary = ? and tm = ?", new String[]{summary, tm});
    }

    /**
     * 添加拼箱汇总
     *
     * @return 返回值大于0即为添加成功
     */
    public final long insertSummary(String summary, String time, String user, String name) {
        ContentValues cv = new ContentValues();
        cv.put("summary", summary);
        // New summaries start as N, which is the only value both unfinished queries select.
        cv.put("is_over", "N");
        cv.put("time", time);
        cv.put("user", user);
        cv.put("name", name);
        return dbWrite.insert("Table_Ecpx_hz", null, cv);
    }

    /**
     * 打开数据库管理器，获取读写数据库
     */
    public final EcpxDbHelper open() {
        sql = new DatabaseHelper(AppConfig.INSTANCE.getContext());
        SQLiteDatabase writableDatabase = sql.getWritableDatabase();
        dbWrite = writableDatabase;
        SQLiteDatabase readableDatabase = sql.getReadableDatabase();
        dbReader = readableDatabase;
        return this;
    }

    /**
     * 查询一个单号下的详情
     *
     * @param summary 主键
     */
    public final ArrayList<OrderItem> queryDetails(String summary) {
        ArrayList<OrderItem> listOrders = new ArrayList<>();
        Cursor cursor = dbReader.rawQuery("select * from Table_Ecpx_mx where summary= ?", new String[]{summary});
        while (cursor.moveToNext()) {
            // Columns are read by position, so this depends on the table's column order: column 2
            // goes to the first constructor argument and column 0 to the second.
            OrderItem order = new OrderItem(cursor.getString(2), cursor.getString(0));
            listOrders.add(order);
        }
        cursor.close();
        return listOrders;
    }

    /**
     * 删除一个单号的汇总记录
     */
    public final long deleteSummary(String summary) {
        return (long) dbWrite.delete("Table_Ecpx_hz", "summary=?", new String[]{summary});
    }

    /**
     * 获取最后一条未完成的汇总，没有时返回空记录
     */
    public final OrderItem getLastUnfinished() {
        // Starts with empty strings, so callers get a blank record rather than null when no row is
        // unfinished.
        OrderItem item = new OrderItem("", "", "", "", "");
        Cursor cursor = dbReader.rawQuery("select * from Table_Ecpx_hz where is_over= ?", new String[]{"N"});
        int count = cursor.getCount();
        // moveToLast returns false on an empty result; with no ORDER BY, the last row is simply
        // the last one SQLite returns.
        if (cursor.moveToLast()) {
            item.setSummary(cursor.getString(0));
            item.setTime(cursor.getString(2));
            item.setUser(cursor.getString(3));
            item.setName(cursor.getString(4));
        }
        cursor.close();
        return item;
    }

    /**
     * 删除一个单号下的详情
     */
    public final long deleteDetailsBySummary(String summary) {
        return (long) dbWrite.delete("Table_Ecpx_mx", "summary = ?", new String[]{summary});
    }

    /**
     * 获取还未上传的单号列表
     *
     * @return 返回所有未执行完的主单号
     */
    public final List<OrderItem> listUnfinished() {
        ArrayList<OrderItem> listOrders = new ArrayList<>();
        Cursor cursor = dbReader.rawQuery("select * from Table_Ecpx_hz where is_over= ?", new String[]{"N"});
        while (cursor.moveToNext()) {
            OrderItem order = new OrderItem();
            order.setSummary(cursor.getString(0));
            order.setTime(cursor.getString(2));
            order.setUser(cursor.getString(3));
            order.setName(cursor.getString(4));
            listOrders.add(order);
        }
        cursor.close();
        return listOrders;
    }

    /**
     * 获取一个单号下有多少条记录
     *
     * @param summary 主键
     */
    public final int countDetails(String summary) {
        int size = 0;
        // Fetches every matching row just to read the cursor's count, which is 0 when the number
        // has no details.
        Cursor cursor = dbReader.rawQuery("select * from Table_Ecpx_mx where summary= ?", new String[]{summary});
        size = cursor.getCount();
        cursor.close();
        return size;
    }

    /**
     * 关闭数据库访问
     */
    public final void close() {
        sql.close();
        dbWrite.close();
        dbReader.close();
    }
}
