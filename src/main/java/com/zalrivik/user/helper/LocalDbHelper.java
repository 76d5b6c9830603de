/*
 * Reads and writes local SQLite tables through a DatabaseHelper built on the app context: click
 * counts for function items, saved zdy modules, and bulk clears of several tables. open() must run
 * first, because it obtains the helper and stores the writable and readable handles that every
 * other method uses; calling any method before it throws an uninitialized-property exception.
 * Lookups go through readDb, and inserts, updates and deletes go through writeDb. recordClick,
 * saveZdyModule and filterClickedItems act only while AppConfig reports debug enabled; otherwise
 * the writes are skipped and filterClickedItems returns an empty list.
 */
package com.zalrivik.user.helper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalrivik.basics.AppConfig;
import com.zalrivik.basics.db.DatabaseHelper;
import com.zalrivik.user.R;
import com.zalrivik.user.model.FunctionEntity;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public final class LocalDbHelper {
    private static DatabaseHelper sharedHelper;
    private DatabaseHelper sqlOpenHelper;
    private SQLiteDatabase readDb;
    private SQLiteDatabase writeDb;

    /**
     * Each call reuses one shared DatabaseHelper, built on first use, and replaces both handles,
     * then returns this so it can be chained, as in new LocalDbHelper().open().countJgm().
     */
    public final LocalDbHelper open() {
        synchronized (LocalDbHelper.class) {
            if (sharedHelper == null) {
                sharedHelper = new DatabaseHelper(AppConfig.INSTANCE.getContext());
            }
            this.sqlOpenHelper = sharedHelper;
        }
        DatabaseHelper sql = this.sqlOpenHelper;
        if (sql == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sql");
        }
        SQLiteDatabase database = sql.getWritableDatabase();
        Intrinsics.checkExpressionValueIsNotNull(database, "sql.writableDatabase");
        this.writeDb = database;
        sql = this.sqlOpenHelper;
        if (sql == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sql");
        }
        database = sql.getReadableDatabase();
        Intrinsics.checkExpressionValueIsNotNull(database, "sql.readableDatabase");
        this.readDb = database;
        return this;
    }

    /**
     * Returns the name column of the last row whose id matches, or "" when no row matches.
     */
    public final String getMenuNameById(String id) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        String menuName = "";
        SQLiteDatabase dbReader = this.readDb;
        if (dbReader == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dbReader");
        }
        Cursor cursor = dbReader.query("table_zdy_moudle", (String[]) null, "id =?", new String[]{id}, (String) null, (String) null, (String) null, (String) null);

        while (true) {
            if (!cursor.moveToNext()) {
                cursor.close();
                return menuName;
            }

            menuName = cursor.getString(cursor.getColumnIndex("name"));
            // A null name in a matching row throws here instead of being returned.
            Intrinsics.checkExpressionValueIsNotNull(menuName, "cursor.getString(cursor.getColumnIndex(\"name\"))");
        }
    }

    /**
     * Builds a list of clicked functions ordered by click count, keeping only click rows whose
     * name appears among the sub-items of data.
     */
    public final ArrayList<FunctionEntity> filterClickedItems(ArrayList<FunctionEntity> data) {
        Intrinsics.checkParameterIsNotNull(data, "data");
        ArrayList<FunctionEntity> result = new ArrayList<>();
        if (!AppConfig.INSTANCE.isDebugEnabled()) {
            return result;
        }
        SQLiteDatabase dbReader = this.readDb;
        if (dbReader == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dbReader");
        }
        // Ordering by num descending puts the most-clicked entries first in the result.
        Cursor cursor = dbReader.query("click", (String[]) null, (String) null, (String[]) null, (String) null, (String) null, "num desc");

        while (cursor.moveToNext()) {
            String id = cursor.getString(cursor.getColumnIndex("id"));
            String name = cursor.getString(cursor.getColumnIndex("name"));
            String imgUrl = cursor.getString(cursor.getColumnIndex("img_url"));
            Iterator dataIterator = data.iterator();

            // Each click row is matched against every top-level item. break only leaves the
            // current sub-list, so a name found in both gn_list and gz_list of one item, or in two
            // items, is added once per match; a name in the gn_list of two items yields two
            // entries.
            while (dataIterator.hasNext()) {
                FunctionEntity item = (FunctionEntity) dataIterator.next();
                Iterator subIterator = item.getGn_list().iterator();

                while (subIterator.hasNext()) {
                    FunctionEntity subItem = (FunctionEntity) subIterator.next();
                    if (Intrinsics.areEqual(subItem.getName(), name)) {
                        Intrinsics.checkExpressionValueIsNotNull(id, "id");
                        Intrinsics.checkExpressionValueIsNotNull(imgUrl, "img_url");
                        // The new entity takes name, id and img_url from the click row, not from
                        // the matched sub-item.
                        result.add(new FunctionEntity(name, id, imgUrl, 0, 0, new ArrayList(), new ArrayList(), false));
                        break;
                    }
                }

                subIterator = item.getGz_list().iterator();

                while (subIterator.hasNext()) {
                    FunctionEntity subItem = (FunctionEntity) subIterator.next();
                    if (Intrinsics.areEqual(subItem.getName(), name)) {
                        Intrinsics.checkExpressionValueIsNotNull(id, "id");
                        Intrinsics.checkExpressionValueIsNotNull(imgUrl, "img_url");
                        result.add(new FunctionEntity(name, id, imgUrl, 0, 0, new ArrayList(), new ArrayList(), false));
                        break;
                    }
                }
            }
        }

        cursor.close();
        return result;
    }

    /**
     * Counts a click on a function, keyed by the id and name pair. An existing row has its num
     * raised by one and its img_url overwritten; a new pair is inserted with num 1.
     */
    public final void recordClick(String id, String name, String img_url) {
        Intrinsics.checkParameterIsNotNull(id, "id");
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(img_url, "img_url");
        if (!AppConfig.INSTANCE.isDebugEnabled()) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("name", name);
        values.put("img_url", img_url);
        SQLiteDatabase dbReader = this.readDb;
        if (dbReader == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dbReader");
        }
        // The selection arguments are read back from the ContentValues, so the lookup uses exactly
        // the id and name that will be written.
        Cursor cursor = dbReader.query("click", (String[]) null, "id=? and name =?", new String[]{values.get("id").toString(), values.get("name").toString()}, (String) null, (String) null, (String) null, (String) null);
        Intrinsics.checkExpressionValueIsNotNull(cursor, "cursor");
        if (cursor.getCount() > 0) {
            // If several rows share the pair, the loop keeps the last row's num; a row with num 4
            // leads to an update that sets 5.
            while (cursor.moveToNext()) {
                values.put("num", cursor.getInt(cursor.getColumnIndex("num")) + 1);
            }

            cursor.close();
            SQLiteDatabase dbWrite = this.writeDb;
            if (dbWrite == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dbWrite");
            }
            // The update rewrites every row matching the pair with the same values.
            dbWrite.update("click", values, "id=? and name=?", new String[]{values.get("id").toString(), values.get("name").toString()});
        } else {
            cursor.close();
            values.put("num", 1);
            SQLiteDatabase dbWrite = this.writeDb;
            if (dbWrite == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dbWrite");
            }
            dbWrite.insert("click", (String) null, values);
        }

    }

    /**
     * Lists every table_zdy_moudle row stored under the given name as a FunctionEntity marked zdy,
     * with the fixed ic_main_zdybb drawable, its name taken from menu_name and its id from
     * menu_id. An unknown name gives an empty list.
     */
    public final ArrayList<FunctionEntity> loadZdyModulesByName(String name) {
        Intrinsics.checkParameterIsNotNull(name, "name");
        ArrayList<FunctionEntity> list = new ArrayList<>();
        SQLiteDatabase dbReader = this.readDb;
        if (dbReader == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dbReader");
        }
        Cursor cursor = dbReader.query("table_zdy_moudle", (String[]) null, "name=?", new String[]{name}, (String) null, (String) null, (String) null, (String) null);

        while (cursor.moveToNext()) {
            FunctionEntity entity = new FunctionEntity();
            entity.setDrawable(R.drawable.ic_main_zdybb);
            String value = cursor.getString(cursor.getColumnIndex("menu_name"));
            Intrinsics.checkExpressionValueIsNotNull(value, "cursor.getString(cursor.\u2026ColumnIndex(\"menu_name\"))");
            entity.setName(value);
            value = cursor.getString(cursor.getColumnIndex("menu_id"));
            Intrinsics.checkExpressionValueIsNotNull(value, "cursor.getString(cursor.getColumnIndex(\"menu_id\"))");
            entity.setId(value);
            entity.setZdy(true);
            list.add(entity);
        }

        cursor.close();
        return list;
    }

    /**
     * Upserts a zdy module row whose key is menu_name followed by menu_id, so menu_name "A" and
     * menu_id "12" give id "A12". An existing key is updated in place and a new one is inserted.
     */
    public final void saveZdyModule(String name, String menu_id, String menu_name) {
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(menu_id, "menu_id");
        Intrinsics.checkParameterIsNotNull(menu_name, "menu_name");
        if (!AppConfig.INSTANCE.isDebugEnabled()) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("id", menu_name + menu_id);
        values.put("menu_id", menu_id);
        values.put("menu_name", menu_name);
        SQLiteDatabase dbReader = this.readDb;
        if (dbReader == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dbReader");
        }
        Cursor cursor = dbReader.query("table_zdy_moudle", (String[]) null, "id =?", new String[]{menu_name + menu_id}, (String) null, (String) null, (String) null, (String) null);
        Intrinsics.checkExpressionValueIsNotNull(cursor, "cursor");
        SQLiteDatabase dbWrite;
        if (cursor.getCount() > 0) {
            dbWrite = this.writeDb;
            if (dbWrite == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dbWrite");
            }
            dbWrite.update("table_zdy_moudle", values, "id=?", new String[]{menu_name + menu_id});
            cursor.close();
        } else {
            cursor.close();
            dbWrite = this.writeDb;
            if (dbWrite == null) {
                Intrinsics.throwUninitializedPropertyAccessException("dbWrite");
            }
            dbWrite.insert("table_zdy_moudle", (String) null, values);
        }

    }

    /**
     * Deletes all rows from Table_DjMx and then from Table_DjHz, and returns true only if each
     * delete removed at least one row. Both deletes always run, so when one table is already empty
     * the other is still cleared and false is returned.
     */
    public final boolean clearDjData() {
        SQLiteDatabase dbWrite = this.writeDb;
        if (dbWrite == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dbWrite");
        }
        int detailDeleted = dbWrite.delete("Table_DjMx", (String) null, (String[]) null);
        SQLiteDatabase summaryDb = this.writeDb;
        if (summaryDb == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dbWrite");
        }
        return summaryDb.delete("Table_DjHz", (String) null, (String[]) null) > 0 && detailDeleted > 0;
    }

    /**
     * Counts Table_Jgm rows by loading every row with a raw select and reading the cursor's count.
     */
    public final int countJgm() {
        SQLiteDatabase dbReader = this.readDb;
        if (dbReader == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dbReader");
        }
        Cursor c = dbReader.rawQuery("select * from Table_Jgm", new String[0]);
        Intrinsics.checkExpressionValueIsNotNull(c, "c");
        int val = c.getCount();
        c.close();
        return val;
    }

    /**
     * Empties Table_Jgm and returns the number of rows deleted, widened to long; clearWfh does the
     * same for Table_Wfh.
     */
    public final long clearJgm() {
        SQLiteDatabase dbWrite = this.writeDb;
        if (dbWrite == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dbWrite");
        }
        return dbWrite.delete("Table_Jgm", (String) null, (String[]) null);
    }

    public final long clearWfh() {
        SQLiteDatabase dbWrite = this.writeDb;
        if (dbWrite == null) {
            Intrinsics.throwUninitializedPropertyAccessException("dbWrite");
        }
        return dbWrite.delete("Table_Wfh", (String) null, (String[]) null);
    }
}
