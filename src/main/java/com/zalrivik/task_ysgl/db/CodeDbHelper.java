/*
 * The scanned labels of the older loading-scan screen (ui.activity.EntruckingCodeActivity), kept in
 * Table_Jgm through JgmDao: one row per label under a type and a bill line (dj_sn), stored as
 * scanned; a label already stored for that line is not added again.
 */
package com.zalrivik.task_ysgl.db;

import com.zalrivik.task_ysgl.bean.SubmitRecord;
import com.zalrivik.task_ysgl.popup.JgmDao;

import java.util.ArrayList;

public final class CodeDbHelper {
    private JgmDao dao;

    public final CodeDbHelper open() {
        dao = new JgmDao().open();
        return this;
    }

    public final ArrayList<SubmitRecord> query(String type, String djsn) {
        return dao.queryList(type, djsn, "", true);
    }

    /** False when the label is already stored for this line. */
    public final boolean insert(String type, String tm, String lx, String djsn) {
        if (!dao.queryList(type, djsn, tm, true).isEmpty()) {
            return false;
        }
        dao.insert(type, tm, lx, djsn, true);
        return true;
    }

    public final boolean delete(String type, String tm, String djsn) {
        return dao.deleteByTm(type, tm, djsn);
    }

    public final void clear(String type, String djsn) {
        dao.deleteByDjsn(type, djsn);
    }

    public final int count(String type) {
        return dao.countByType(type);
    }

    public final void close() {
        dao.closeAll();
    }
}
