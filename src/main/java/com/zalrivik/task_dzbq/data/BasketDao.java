/*
 * Wraps the basket table, whose rows link an order number djbh to a basket number lzh. open must
 * be called first. It builds a DatabaseHelper from the app context and stores separate write and
 * read handles, which every other method uses without checking. Inserts and deletes use dbWrite,
 * queryByOrderNo uses dbReader, and close releases the helper and both handles.
 */
package com.zalrivik.task_dzbq.data;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalrivik.basics.AppConfig;
import com.zalrivik.basics.db.DatabaseHelper;
import com.zalrivik.task_dzbq.bean.BasketItem;

import java.util.ArrayList;

/**
 * 为 basket 表提供 sql api
 * 只提供获取，存储和删除
 */
public final class BasketDao {

    // 装备一个数据库访问助手
    private DatabaseHelper sql;

    private SQLiteDatabase dbWrite;
    private SQLiteDatabase dbReader;

    /**
     * Returns this, so creating and opening can be chained, as in new BasketDao().open().
     */
    public final BasketDao open() {
        // 建立 sql 实例并获取读写句柄
        this.sql = new DatabaseHelper(AppConfig.INSTANCE.getContext());
        SQLiteDatabase database = this.sql.getWritableDatabase();
        Intrinsics.checkExpressionValueIsNotNull(database, "sql.writableDatabase");
        this.dbWrite = database;
        database = this.sql.getReadableDatabase();
        Intrinsics.checkExpressionValueIsNotNull(database, "sql.readableDatabase");
        this.dbReader = database;
        return this;
    }

    public final void deleteByOrderNo(String djbh) {
        Intrinsics.checkParameterIsNotNull(djbh, "djbh");
        // Removes every basket row for the order, whatever its lzh. Finding no matching rows is
        // not an error.
        this.dbWrite.delete("basket", "djbh=?", new String[]{djbh});
    }

    public final void insertItem(String djbh, String lzh) {
        Intrinsics.checkParameterIsNotNull(djbh, "djbh");
        Intrinsics.checkParameterIsNotNull(lzh, "lzh");
        ContentValues values = new ContentValues();
        values.put("djbh", djbh);
        values.put("lzh", lzh);
        this.dbWrite.insert("basket", (String)null, values);
    }

    public final ArrayList<BasketItem> queryByOrderNo(String djbh) {
        Intrinsics.checkParameterIsNotNull(djbh, "djbh");
        ArrayList lz = new ArrayList();
        SQLiteDatabase reader = this.dbReader;
        String[] args = new String[]{djbh};
        // Only the lzh column is read, and it is looked up by name, so the table's column order
        // does not matter.
        Cursor c = reader.rawQuery("select * from basket where djbh = ?", args);

        while(c.moveToNext()) {
            BasketItem i = new BasketItem((String)null, 1, (DefaultConstructorMarker)null);
            i.setBasketNo(c.getString(c.getColumnIndex("lzh")));
            lz.add(i);
        }

        // The cursor is closed before returning. An order with no rows gives an empty list, never
        // null.
        c.close();
        return lz;
    }

    public final void close() {
        //关闭所有的句柄
        this.sql.close();
        this.dbWrite.close();
        this.dbReader.close();
    }

    public final void deleteItem(String djbh, String lzh) {
        Intrinsics.checkParameterIsNotNull(djbh, "djbh");
        Intrinsics.checkParameterIsNotNull(lzh, "lzh");
        // Matches on both columns, so it unbinds a single basket and leaves the order's other
        // baskets in place.
        this.dbWrite.delete("basket", "djbh=? and lzh=?", new String[]{djbh, lzh});
    }


    public BasketDao() {
    }
}
