package com.zalrivik.task_rksj.helper

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.zalrivik.basics.AppConfig
import com.zalrivik.basics.db.DatabaseHelper
import com.zalrivik.basics.utils.StringUtils
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.task_rksj.model.SnWcTime
import com.zalrivik.task_rksj.model.TaskItem
import com.zalrivik.task_rksj.model.TipConfig
import com.zalrivik.ui.locktableview.LockItem

/**
 * Runs every query for the putaway screens against the tables Table_DjHz, split, Table_Sj_state
 * and Table_Jgm. open() must be called before any other method, because every method uses the
 * lateinit handles.
 */
class TaskDao {

    private lateinit var sqlHelper: DatabaseHelper
    private lateinit var db: SQLiteDatabase
    /**
     * Writes go through db and queries go through readDb. Both come from the same DatabaseHelper
     * that open() creates.
     */
    private lateinit var readDb: SQLiteDatabase

    /**
     * Any other method called before this throws UninitializedPropertyAccessException. open()
     * returns this, so TaskDao().open() can be chained.
     */
    fun open(): TaskDao {
        sqlHelper = DatabaseHelper(AppConfig.getContext())
        db = sqlHelper.writableDatabase
        readDb = sqlHelper.readableDatabase
        return this
    }

    /**
     * Inserts a header row only when no row yet exists for djbh under the fixed type/var pair. A
     * second call with the same djbh changes nothing.
     */
    fun addDjHzRecord(djbh: String, dwmc: String) {
        val cursor = readDb.query("Table_DjHz", null, "type=? and var =? and djbh=? ", arrayOf("单据检索", "采购上架", djbh), null, null, null)
        val count = cursor.count
        if (count > 0) {
            cursor.close()
        } else {
            val cv = ContentValues()
            cv.put("type", "单据检索")
            cv.put("var", "采购上架")
            cv.put("djbh", StringUtils.normalize(djbh))
            // A new document starts as not finished ("否"). buildTableData shows this value in the
            // 完成 column.
            cv.put("wc", "否")
            cv.put("dwmc", StringUtils.normalize(dwmc))
            db.insert("Table_DjHz", null, cv)
            cursor.close()
        }
    }

    /**
     * If several rows match, the last one read sets the result. With no rows, the default
     * TipConfig is returned. Any exception while reading the columns returns the fixed error tip
     * with false.
     */
    fun getCheckResult(djbh: String): TipConfig {
        val c = readDb.query("Table_DjHz", null, "type =? and var=? and djbh=?", arrayOf("单据检索", "采购上架", djbh), null, null, null, null)

        var result = TipConfig()
        try {
            while (c.moveToNext()) {
                val tips = c.getString(c.getColumnIndex("tips"))
                result.tips = tips
                val isJgmNumKz = c.getString(c.getColumnIndex("isJgmNumKz"))
                // Whitespace is trimmed and case is ignored, so " Y " counts as confirmed and "n"
                // does not.
                result.isConfirmed = isJgmNumKz.trim().equals("y", ignoreCase = true)
            }
        }catch (e: Exception){
            c.close()
            return TipConfig("单据异常，请删除后重新索取", false, false, false)
        }
        c.close()
        return result
    }

    /**
     * Stores the values that getCheckResult later reads back. isJgmNumKz must be "y" (any case)
     * for that check to report confirmed.
     */
    fun updateTips(djbh: String, tips: String, isJgmNumKz: String) {
        val c = readDb.query("Table_DjHz", null, "type=? and var=? and djbh=?", arrayOf("单据检索", "采购上架", djbh), null, null, null)

        val cv = ContentValues()
        cv.put("tips", tips)
        cv.put("isJgmNumKz", isJgmNumKz)

        db.update("Table_DjHz", cv, "type=?  and  var=? and  djbh=?", arrayOf("单据检索", "采购上架", djbh))
        c.close()
    }

    fun insertSplit(cv: ContentValues): Boolean {
        // SQLiteDatabase.insert returns -1 on failure, so only a real row id gives true.
        val result = db.insert("split", null, cv) > 0
        return result
    }

    fun updateSjState(cv: ContentValues, djbh: String, sn: String): Boolean {
        // Returns true when at least one 入库上架 state row for this djbh and sn was updated.
        val result = db.update("Table_Sj_state", cv, "type=? and djbh=? and sn = ?", arrayOf("入库上架", djbh, sn)) > 0
        return result
    }

    fun addSplit(djbh: String, djsn: String, jwh: String, num: Float, tuopan: String, isSplit: Boolean, qsw: String): Boolean {

        // The pair (djbh, position, jwh) is unique here. A match returns false and nothing is
        // inserted.
        val c = readDb.query("split", null, "djbh=? and position=? and jwh=?", arrayOf(djbh, djsn, jwh), null, null, null, null)
        if (c.count > 0) {
            c.close()
            return false
        }

        val cv = ContentValues()
        cv.put("djbh", djbh)
        cv.put("position", djsn)
        cv.put("jwh", jwh)
        cv.put("num", num)
        // When isSplit is false, tuopan is stored as "". getSplitItems and hasTuopan treat an
        // empty tuopan as not split, so the flag survives a read back.
        if (!isSplit) {
            cv.put("tuopan", "")
        } else {
            cv.put("tuopan", tuopan)
        }
        cv.put("qsw", qsw)
        val result = db.insert("split", null, cv) > 0
        c.close()
        return result
    }

    fun isWcDone(djbh: String, djsn: String): Boolean {

        // Only the first matching state row decides. The result is true only when its wc is "是".
        // When no row exists, the line counts as done (true).
        val c = readDb.query("Table_Sj_state", null, "type=? and djbh=? and sn=?", arrayOf("入库上架", djbh, djsn), null, null, null)
        if (c.moveToNext()) {
            val done = c.getString(c.getColumnIndex("wc")) == "是"
            c.close()
            return done
        }
        c.close()
        return true
    }

    /**
     * Returns true as soon as any split row for djbh has a non-empty tuopan. If there are no rows,
     * or every tuopan is null or empty, it returns false.
     */
    fun hasTuopan(djbh: String): Boolean {

        val c = readDb.query("split", null, "djbh =?", arrayOf(djbh), null, null, null, null)

        if (c.count == 0) {
            c.close()
            return false
        }
        while (c.moveToNext()) {
            val tp = c.getString(c.getColumnIndex("tuopan"))
            if (tp != null && tp.isNotEmpty()) {
                c.close()
                return true
            }
        }
        c.close()
        return false
    }

    /**
     * An empty list returns true. The check stops at the first item whose scans fall short.
     */
    fun isQuantityComplete(list: ArrayList<TaskItem>, djbh: String, djsn: String): Boolean {
        for (taskItem in list) {
            // Scan rows store djbh and jwh joined with "|" in their djbh column. For example,
            // document "A1" at location "03" is looked up as "A1|03".
            val c = readDb.query("Table_Jgm", null, "type = ? and djbh = ? and dj_sn = ? ", arrayOf("采购上架扫码", djbh + "|" + taskItem.jwh, djsn), null, null, null, null)
            var sum = 0f
            while (c.moveToNext()) {
                val num = c.getFloat(c.getColumnIndex("num"))
                sum += num
            }

            // An item with num "5" passes when its scans add up to at least 5, for example 3 + 2.
            // A num that is not numeric makes toFloat throw NumberFormatException.
            val end = sum >= taskItem.num.toFloat()
            if (!end) {
                c.close()
                return false
            }
            c.close()
        }
        return true
    }

    fun isJgmOver(djbh: String, djsn: String): Boolean {
        var result = false

        // This query has no type filter, and the last matching row wins. The result is true only
        // for a lowercase "y", and false when there are no rows.
        val c = readDb.query("Table_Sj_state", null, "djbh=? and sn =?", arrayOf(djbh, djsn), null, null, null)

        while (c.moveToNext()) {
            result = c.getString(c.getColumnIndex("jgm_over")) == "y"
        }
        c.close()
        return result
    }

    /**
     * An empty jgm deletes every scan the current operator made on this line. Otherwise only that
     * one code is deleted. Returns true if any row was removed.
     */
    fun deleteJgm(djbh: String, djsn: String, jgm: String): Boolean {
        var result: Boolean
        if (jgm.isEmpty()) {
            result = db.delete("Table_Jgm", "type = ? and djbh = ? and dj_sn = ? and czy = ?", arrayOf("采购上架扫码", djbh, djsn, UserPrefs().getDzyid())) > 0
        } else {
            result = db.delete("Table_Jgm", "type = ? and djbh = ? and dj_sn = ? and czy = ? and jgm =?", arrayOf("采购上架扫码", djbh, djsn, UserPrefs().getDzyid(), jgm)) > 0
        }
        return result
    }

    // Returns the location only when exactly one split row matches, otherwise an empty string
    fun getSingleJwh(mDjbh: String, djsn: String): String {
        val c = readDb.query("split", null, "djbh =? and position=?", arrayOf(mDjbh, djsn), null, null, null, null)
        var jwh = ""
        // The count is taken before the loop because the loop keeps only the last jwh it reads.
        // Zero rows leave jwh as "".
        val count = c.count

        while (c.moveToNext()) {
            jwh = c.getString(c.getColumnIndex("jwh"))
        }
        c.close()

        if (count > 1) {
            jwh = ""
        }
        return jwh
    }

    fun sumNum(djbh: String, djsn: String): Float {
        // Unlike isQuantityComplete, this sum is limited to the current operator and matches djbh
        // without a jwh suffix. num is read as text and parsed, so a null or non-numeric value
        // throws.
        val c = readDb.rawQuery("select * from Table_Jgm where type = ? and djbh = ? and dj_sn =? and czy =?", arrayOf("采购上架扫码", djbh, djsn, UserPrefs().getDzyid()))
        var result = 0f
        while (c.moveToNext()) {
            val num = c.getString(c.getColumnIndex("num")).toFloat()
            result += num
        }
        c.close()
        return result
    }

    fun getSplitItems(mDjbh: String, djsn: String): ArrayList<TaskItem> {
        val items = ArrayList<TaskItem>()
        // The list always starts with a blank TaskItem that is already selected. The real split
        // rows follow, unselected, so the size is the row count plus one.
        val first = TaskItem()
        first.isSelected = true
        items.add(first)
        val c: Cursor
        c = readDb.query("split", null, "djbh =? and position=?", arrayOf(mDjbh, djsn), null, null, null, null)
        while (c.moveToNext()) {
            val item = TaskItem()
            item.setDjbh(c.getString(c.getColumnIndex("djbh")))
            item.jwh = c.getString(c.getColumnIndex("jwh"))
            item.tuopan = c.getString(c.getColumnIndex("tuopan"))
            item.num = c.getString(c.getColumnIndex("num"))
            item.sn = c.getString(c.getColumnIndex("position"))
            // A split row counts as split exactly when its tuopan is non-empty, which matches how
            // addSplit stores it.
            item.isSplit = !item.tuopan.isEmpty()
            item.isSelected = false
            item.qsw = c.getString(c.getColumnIndex("qsw"))
            items.add(item)
        }
        c.close()
        return items
    }

    /**
     * Each call inserts a new state row with wc "否" and an empty time. Calling it again for the
     * same sn adds another row, and isWcDone reads only the first.
     */
    fun addSnState(mDjbh: String, sn: String): Boolean {

        val c = readDb.query("Table_Sj_state", null, "type=? and djbh=?", arrayOf("入库上架", mDjbh), null, null, null, null)
        val cv3 = ContentValues()
        cv3.put("type", "入库上架")
        cv3.put("djbh", mDjbh)
        cv3.put("sn", sn)
        cv3.put("wc", "否")
        cv3.put("time", "")
        val result = db.insert("Table_Sj_state", null, cv3) > 0
        c.close()
        return result
    }

    /**
     * Removes the document from its header, split, detail and state tables. Scan rows in Table_Jgm
     * are not deleted here.
     */
    fun deleteByDjbh(djbh: String) {
        db.delete("Table_DjHz", "djbh=?", arrayOf(djbh))
        db.delete("split", "djbh=?", arrayOf(djbh))
        db.delete("Table_DjMx", "djbh=?", arrayOf(djbh))
        db.delete("Table_Sj_state", "djbh=?", arrayOf(djbh))
    }

    /**
     * After this call, every method fails until open() is called again.
     */
    fun close() {
        sqlHelper.close()
        db.close()
        readDb.close()
    }

    /**
     * Removes a single location for the position. deleteSplitByPosition removes every location for
     * it.
     */
    fun deleteSplit(djbh: String, jwh: String, sn: String) {
        db.delete("split", "djbh=? and jwh=? and position=?", arrayOf(djbh, jwh, sn))
    }

    fun deleteSplitByPosition(djbh: String, sn: String) {
        db.delete("split", "djbh=? and position=?", arrayOf(djbh, sn))
    }

    /**
     * The first row is always the header with three column titles, so an empty table still returns
     * one row. Each data row is keyed by djbh and holds the cells djbh, wc and dwmc.
     */
    fun buildTableData(): ArrayList<LockItem> {
        val items = ArrayList<LockItem>()

        val c = readDb.query("Table_DjHz", null, "type =? and var=?", arrayOf("单据检索", "采购上架"), null, null, null, null)

        // Header row
        val col = ArrayList<LockItem?>()
        col.add(LockItem("单据编号"))
        col.add(LockItem("完成"))
        col.add(LockItem("其他"))
        val row = LockItem(col)
        items.add(row)

        while (c.moveToNext()) {
            val djbh = c.getString(c.getColumnIndex("djbh"))
            val wc = c.getString(c.getColumnIndex("wc"))
            val dwmc = c.getString(c.getColumnIndex("dwmc"))

            val data = ArrayList<LockItem?>()
            data.add(LockItem(djbh))
            data.add(LockItem(wc))
            data.add(LockItem(dwmc))

            val item = LockItem(djbh, data)
            items.add(item)
        }
        c.close()
        return items
    }

    fun getSnStates(mDjbh: String): ArrayList<SnWcTime> {
        val result = ArrayList<SnWcTime>()
        val d = readDb.query("Table_Sj_state", null, "type=? and djbh=?", arrayOf("入库上架", mDjbh), null, null, null, null)
        while (d.moveToNext()) {
            val sn = d.getString(d.getColumnIndex("sn"))
            val wc = d.getString(d.getColumnIndex("wc"))
            var time = d.getString(d.getColumnIndex("time"))
            // A null time becomes "", so SnWcTime never receives a null time. wc is passed through
            // exactly as stored.
            time = time ?: ""
            result.add(SnWcTime(sn, wc, time))
        }
        d.close()
        return result
    }

}
