/*
 * Stores and reads rows of the AGV_SHJ SQLite table, one per AgvTaskRequest. Each row is keyed by
 * a fixed text prefix joined to the current user id, so each user sees and deletes only their own
 * rows. open must run first, because it creates the helper and both database handles every other
 * method uses; close releases them.
 */
package com.zalrivik.task_agv.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zalrivik.basics.ContextHolder;
import com.zalrivik.basics.db.DatabaseHelper;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.task_agv.model.AgvTaskRequest;

import java.util.ArrayList;

public final class ShelfDao {
    private DatabaseHelper sqlHelper;
    /**
     * Both stay null until open, so calling any other method first throws NullPointerException.
     */
    private SQLiteDatabase dbWrite, dbReader;

    public final ShelfDao open() {
        sqlHelper = new DatabaseHelper(ContextHolder.INSTANCE.getContext());
        SQLiteDatabase db = sqlHelper.getWritableDatabase();
        dbWrite = db;
        db = sqlHelper.getReadableDatabase();
        dbReader = db;
        return this;
    }

    public final boolean saveEntity(AgvTaskRequest agvEntity) {
        ContentValues cv = new ContentValues();
        // The id is not unique per row: every row of one user gets the same value, and queryAll
        // and both deletes filter on it.
        cv.put("id", "AGV整件拣货" + new UserPrefs().getUserId());
        cv.put("hjw", agvEntity.getHjw());
        cv.put("jwh", agvEntity.getJwh());
        cv.put("hw", agvEntity.getHw());
        cv.put("agvhw", agvEntity.getAgvhw());
        cv.put("reqCode", agvEntity.getReqCode());
        cv.put("taskCode", agvEntity.getTaskCode());
        // The boolean is stored as the text "Y" or "N".
        cv.put("back", agvEntity.getBack() ? "Y" : "N");
        cv.put("num", agvEntity.getNum());
        cv.put("fjtbh", agvEntity.getFjtbh());
        cv.put("iskuaceng", agvEntity.getIskuaceng());
        // insert returns -1 on failure, so false means the row was not written.
        return dbWrite.insert("AGV_SHJ", null, cv) > 0;
    }

    public final ArrayList<AgvTaskRequest> queryAll() {
        ArrayList<AgvTaskRequest> data = new ArrayList<>();
        // Returns only rows whose id matches the current user's key, in the order the cursor
        // yields them.
        Cursor cursor = dbReader.query("AGV_SHJ", null, "id =?", new String[]{"AGV整件拣货" + new UserPrefs().getUserId()}, null, null, null, null);
        while (cursor.moveToNext()) {
            // Only five columns are copied back, and every other field keeps this constructor's
            // placeholder values, so reqCode, taskCode, num and back do not survive a save and
            // reload.
            AgvTaskRequest entity = new AgvTaskRequest(null, null, null, null, null, null, null, false, 0, null, null, 2047, null);
            entity.setHjw(cursor.getString(cursor.getColumnIndex("hjw")));
            entity.setHw(cursor.getString(cursor.getColumnIndex("hw")));
            entity.setJwh(cursor.getString(cursor.getColumnIndex("jwh")));
            entity.setAgvhw(cursor.getString(cursor.getColumnIndex("agvhw")));
            String iskuaceng = cursor.getString(cursor.getColumnIndex("iskuaceng"));
            // A NULL iskuaceng column becomes an empty string.
            if (iskuaceng == null) iskuaceng = "";
            entity.setIskuaceng(iskuaceng);
            data.add(entity);
        }
        cursor.close();
        return data;
    }

    public final int deleteAll() {
        // Returns the number of rows removed, which is 0 when the user has none.
        return dbWrite.delete("AGV_SHJ", "id=?", new String[]{"AGV整件拣货" + new UserPrefs().getUserId()});
    }

    public final int deleteByAgvHw(String agvHw) {
        // Removes all of the current user's rows with the given agvhw, including duplicates.
        return dbWrite.delete("AGV_SHJ", "id=? and agvhw=?", new String[]{"AGV整件拣货" + new UserPrefs().getUserId(), agvHw});
    }

    public final void close() {
        sqlHelper.close();
        dbWrite.close();
        dbReader.close();
    }

}
