/*
 * Keeps the local data for review scanning in three tables: a per-document summary in Table_DjHz,
 * document lines in Table_DjMx, and scanned jgm codes in Table_Jgm. A caller must run
 * openDatabases first, because it fills the lateinit helper and the read and write handles that
 * every other method uses; closeAll ends that use. importDjMx takes a snapshot of review progress
 * through getDjMxJson, deletes the document's lines, and then reinserts them from a JSON array
 * while keeping that progress. The review updates stamp a line's time with today's date, and
 * getDjMxItems filters on that time while getDjMxJson orders lines by it. Summary rows are always
 * matched on the fixed type and var pair that insertDjHzIfAbsent writes.
 */
package com.zalrivik.ckfh.dao

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.widget.Toast
import com.zalrivik.basics.AppConfig
import com.zalrivik.basics.db.DatabaseHelper
import com.zalrivik.basics.utils.DateUtils
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.ckfh.model.JgmItem
import com.zalrivik.ckfh.model.StatisticsItem
import com.zalrivik.ckfh.model.TipsInfo
import com.zalrivik.ui.locktableview.LockItem
import org.json.JSONArray
import org.json.JSONObject

class DeclarationDao {
    /**
     * These three are set only by openDatabases. Calling any query or update before it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var sqlHelper: DatabaseHelper
    private lateinit var writeDb: SQLiteDatabase
    private lateinit var readDb: SQLiteDatabase

    /**
     * Does no setup of its own, so an instance cannot be used until openDatabases has run.
     */
    constructor() {

    }

    /**
     * 是否监管码扫描完成
     */
    fun isJgmOver(djbh: String, sn: String): Boolean {
        // Stays false when no line matches. When several lines match, the last row the cursor
        // returns decides the result, and only the exact lowercase "y" counts as finished.
        var isjgmover = false
        val cursor = readDb.rawQuery("select * from Table_DjMx where djbh = ? and djsn =?", arrayOf(djbh, sn))
        while (cursor.moveToNext()) {
            isjgmover = cursor.getString(cursor.getColumnIndex("jgm_over")) == "y"
        }
        cursor.close()
        return isjgmover
    }

    /**
     * 是否为销号完毕
     */
    fun isXiaohaoOver(djbh: String, sn: String): Boolean {
        // Uses the same last-row-wins rule as isJgmOver, but reads the xiaohao_over flag. Only the
        // exact "y" counts as finished.
        var islhswcover = false
        val cursor = readDb.rawQuery("select * from Table_DjMx where djbh = ? and djsn =?", arrayOf(djbh, sn))
        while (cursor.moveToNext()) {
            islhswcover = cursor.getString(cursor.getColumnIndex("xiaohao_over")) == "y"
        }
        cursor.close()
        return islhswcover
    }

    /**
     * 设置监管码是否扫描完成
     */
    fun setJgmOver(djbh: String, sn: String, isjgmover: Boolean): Boolean {
        // The flag is stored as "y" or "n", which is the form that isJgmOver compares against.
        val values = ContentValues()
        values.put("jgm_over", if (isjgmover) "y" else "n")
        val rows = writeDb.update("Table_DjMx", values, "djbh=? and djsn=?", arrayOf(djbh, sn))
        // Mirrors the same flag into Table_Sj_state, whose line column is named sn rather than
        // djsn. Its affected-row count is ignored, so the result reflects Table_DjMx only.
        writeDb.update("Table_Sj_state", values, "djbh=? and sn=?", arrayOf(djbh, sn))
        return rows > 0
    }

    /**
     * 判断是否已添加到数据库
     *
     * @param type 类型
     * @param num 监管码
     * @return true 已添加
     */
    fun jgmExist(type: String, num: String): Boolean {
        // The lookup matches type and code only, so it finds a code already booked to any document
        // or line.
        val cursor = readDb.rawQuery("select * from Table_Jgm where type = ? and jgm =?", arrayOf(type, num))
        var isexist = false
        if (cursor.count > 0) {
            isexist = true
            var danhao = ""
            var hagnhao = ""
            while (cursor.moveToNext()) {
                danhao = cursor.getString(cursor.getColumnIndex("djbh"))
                hagnhao = cursor.getString(cursor.getColumnIndex("dj_sn"))
            }
            // When a code matches several rows, the message names the document and line of the
            // last one the cursor returned.
            Toast.makeText(AppConfig.getContext(), "监管码已存在,单号:$danhao，行号:$hagnhao", Toast.LENGTH_SHORT).show()
        }
        cursor.close()
        return isexist
    }

    /**
     * 从数据仓库中取出单据
     *
     * @param isall 为 true 时未复核（time 为空）的行排在前面
     * @return 单据行的 JSON 数组文本
     */
    fun getDjMxJson(danhao: String, isall: Boolean): String {
        // No ordering is requested, so the order of rows that share the same time state comes from
        // the table.
        val cursor = readDb.query("Table_DjMx", null, "djbh=?", arrayOf(danhao), null, null, null)
        val builder = StringBuilder()
        builder.append("[")
        var pos = 1
        while (cursor.moveToNext()) {
            // A null time is turned into an empty string, so an unreviewed line gets "time":"" and
            // the isEmpty test below treats it as unreviewed.
            val time: String = cursor.getString(cursor.getColumnIndex("time")) ?: ""
            val spmc = cursor.getString(cursor.getColumnIndex("mc"))
            // Values are quoted and escaped, so every field comes out as a JSON
            // string. Some output keys differ from their columns: the jiaweihao column becomes
            // jwh, while the jwh column becomes is_fh. baozhshl repeats jian.
            val item = "{" +
                    "\"time\":" + jsonText(time) + "," +
                    "\"pihao\":" + jsonText(cursor.getString(cursor.getColumnIndex("pihao"))) + "," +
                    "\"tm\":" + jsonText(cursor.getString(cursor.getColumnIndex("tm"))) + "," +
                    "\"spmch\":" + jsonText(spmc) + "," +
                    "\"is_scan_xiaohao\":" + jsonText(cursor.getString(cursor.getColumnIndex("is_scan_xiaohao"))) + "," +
                    "\"spid\":" + jsonText(cursor.getString(cursor.getColumnIndex("spid"))) + "," +
                    "\"dj_sn\":" + jsonText(cursor.getString(cursor.getColumnIndex("djsn"))) + "," +
                    "\"is_dzjg\":" + jsonText(cursor.getString(cursor.getColumnIndex("demcjg"))) + "," +
                    "\"jian\":" + jsonText(cursor.getString(cursor.getColumnIndex("jian"))) + "," +
                    "\"ytqy\":" + jsonText(cursor.getString(cursor.getColumnIndex("yuetai"))) + "," +
                    "\"baozhshl\":" + jsonText(cursor.getString(cursor.getColumnIndex("jian"))) + "," +
                    "\"shpchd\":" + jsonText(cursor.getString(cursor.getColumnIndex("chandi"))) + "," +
                    "\"dw\":" + jsonText(cursor.getString(cursor.getColumnIndex("guige"))) + "," +
                    "\"shl\":" + jsonText(cursor.getString(cursor.getColumnIndex("shl"))) + "," +
                    "\"fhshl\":" + jsonText(cursor.getString(cursor.getColumnIndex("fhshl"))) + "," +
                    "\"is_tssp\":" + jsonText(cursor.getString(cursor.getColumnIndex("is_tssp"))) + "," +
                    "\"jwh\":" + jsonText(cursor.getString(cursor.getColumnIndex("jiaweihao"))) + "," +
                    "\"spbh\":" + jsonText(cursor.getString(cursor.getColumnIndex("bianhao"))) + "," +
                    "\"pizhwh\":" + jsonText(cursor.getString(cursor.getColumnIndex("pzwh"))) + "," +
                    "\"jlgg\":" + jsonText(cursor.getString(cursor.getColumnIndex("dbz"))) + "," +
                    "\"zbz\":" + jsonText(cursor.getString(cursor.getColumnIndex("zbz"))) + "," +
                    "\"xbz\":" + jsonText(cursor.getString(cursor.getColumnIndex("xbz"))) + "," +
                    "\"lsbz\":" + jsonText(cursor.getString(cursor.getColumnIndex("lsbz"))) + "," +
                    "\"other_msg\":" + jsonText(cursor.getString(cursor.getColumnIndex("o_msg"))) + "," +
                    "\"zhshl\":" + jsonText(cursor.getString(cursor.getColumnIndex("zhshl"))) + "," +
                    "\"pxshl\":" + jsonText(cursor.getString(cursor.getColumnIndex("pxshl"))) + "," +
                    "\"lhshl\":" + jsonText(cursor.getString(cursor.getColumnIndex("lhshl"))) + "," +
                    "\"jgm_over\":" + jsonText(cursor.getString(cursor.getColumnIndex("jgm_over"))) + "," +
                    "\"is_lh\":" + jsonText(cursor.getString(cursor.getColumnIndex("is_lh"))) + "," +
                    "\"is_fh\":" + jsonText(cursor.getString(cursor.getColumnIndex("jwh"))) +
                    "}"
            // With isall, each unreviewed line is inserted at pos, just after the lines inserted
            // before it, and other lines are appended. Example: rows A (timed), B (empty), C
            // (empty) give "[A," then "[B,A," then "[B,C,A,". Unreviewed lines keep their relative
            // order ahead of reviewed ones.
            if (isall) {
                if (time.isEmpty()) {
                    builder.insert(pos, "$item,")
                    // Moves past the text just inserted plus its comma, so the next unreviewed
                    // line lands after it.
                    pos += item.length + 1
                } else builder.append(item).append(",")
            } else {
                builder.append(item).append(",")
            }
        }
        // Every item holds commas, so the check is true whenever at least one row was written, and
        // the trailing comma becomes "]". With no rows the result is "[]".
        if (builder.contains(",")) builder.replace(builder.length - 1, builder.length, "]") else builder.append("]")
        cursor.close()
        return builder.toString()
    }

    private fun jsonText(value: String?): String {
        return JSONObject.quote(value.toString())
    }


    /**
     * 统计选中条目的复核数量，返回提示文本。
     *
     * @param list 条目表
     * @return 已复核件数（或数量）文本
     */
    fun getSelectedSummaryText(list: ArrayList<LockItem>): String {
        // Adds up fhshl for the selected items only. Every element must be non-null, because each
        // one is dereferenced with !!.
        var num = 0f
        var label = false
        for (item in list) {
            if (item!!.isSelect) {
                num += item.fhshl
            }
            // This is overwritten on every item, including unselected ones, so the label depends
            // only on the last item. "Y" matches without regard to case.
            label = item.isLh.equals("Y", true)
        }
        return if (label)
            "已复核数量：$num"
        else
            "已复核件数：$num"
    }

    /**
     * 获取监管码（监管码，类型，数量）
     *
     * @param type  单据类型
     * @param danhao 单号
     * @param hanghao 行号
     * @return 监管码行列表
     */
    fun getJgmRecords(type: String, danhao: String, hanghao: String): ArrayList<JgmItem> {
        val list = ArrayList<JgmItem>()
        val cursor = readDb.rawQuery(
            "select * from Table_Jgm where type = ? and djbh = ? and dj_sn =?",
            arrayOf(type, danhao, hanghao)
        )
        while (cursor.moveToNext()) {
            val num = cursor.getString(cursor.getColumnIndex("num"))
            val remark = cursor.getString(cursor.getColumnIndex("remark"))
            val jgm = cursor.getString(cursor.getColumnIndex("jgm"))
            // This local hides the type parameter: inside the loop, type holds the lx column and
            // not the document type that was queried.
            val type = cursor.getString(cursor.getColumnIndex("lx"))
            val state = cursor.getString(cursor.getColumnIndex("state"))
            // The JgmItem flag is true only for an exact lowercase "y" in state. insertJgm always
            // writes "n".
            val item = JgmItem(remark, jgm, num, type, "y" == state)
            list.add(item)
        }
        cursor.close()
        return list
    }

    /**
     * 打开数据库
     *
     * @return 声明自己
     */
    fun openDatabases(): DeclarationDao {
        // Both handles come from the same helper. A second call replaces the fields without
        // closing the earlier handles.
        sqlHelper = DatabaseHelper(AppConfig.getContext())
        writeDb = sqlHelper.writableDatabase
        readDb = sqlHelper.readableDatabase
        return this
    }

    /**
     * 获取复核单据的提示信息
     */
    fun getDeclarationSummary(danhao: String): TipsInfo {
        // Returns this, so calls can be chained as DeclarationDao().openDatabases().
        val cursor = readDb.query(
            "Table_DjHz",
            null,
            "type =? and var=? and djbh=?",
            arrayOf("销售复核扫码", "复核扫码单", danhao),
            null,
            null,
            null,
            null
        )
        // A matching summary row must exist. With none, returning the unassigned lateinit local
        // throws. With several, the last row wins.
        lateinit var tipsInfo: TipsInfo
        while (cursor.moveToNext()) {
            val entityObj = cursor.getString(cursor.getColumnIndex("tips"))
            // isEcfh and isJgmKz are true only for the exact text "是". The three flags below
            // accept "y" in any case, and a null column reads as false.
            val ische = cursor.getString(cursor.getColumnIndex("isEcfh")) == "是"
            val isjgmkz = cursor.getString(cursor.getColumnIndex("isJgmKz")) == "是"
            val isjgmNumKz =
                cursor.getString(cursor.getColumnIndex("isJgmNumKz")).equals("y", true)
            val isxhkz = cursor.getString(cursor.getColumnIndex("isXhNumKz")).equals("y", true)
            val islh = cursor.getString(cursor.getColumnIndex("isLh")).equals("y", true)
            tipsInfo = TipsInfo(entityObj, ische, isjgmkz, isjgmNumKz, isxhkz, islh)
        }
        cursor.close()
        return tipsInfo
    }


    /**
     * 从数据仓库中取出已复核的单据行，不同的场景需要使用不同的StatisticsItem
     *
     * @return 单据行列表
     */
    fun getDjMxItems(danhao: String, isall: Boolean): ArrayList<StatisticsItem> {
        // Only lines that have a non-blank time are returned, which means lines already stamped by
        // updateFhshl or updateShl.
        val cursor = readDb.query(
            "Table_DjMx",
            null,
            "djbh=?",
            arrayOf(danhao),
            null,
            null,
            null
        )
        val list = ArrayList<StatisticsItem>()
        // With isall, the zhshl, pxshl and lhshl columns are carried through. Otherwise those
        // three fields are fixed at "0".
        if (isall) {
            while (cursor.moveToNext()) {
                val sn = cursor.getString(cursor.getColumnIndex("djsn"))
                val ysh = cursor.getString(cursor.getColumnIndex("shl"))
                val shl = cursor.getString(cursor.getColumnIndex("fhshl"))
                val jwh = cursor.getString(cursor.getColumnIndex("jiaweihao"))
                val zhshl = cursor.getString(cursor.getColumnIndex("zhshl"))
                val pxshl = cursor.getString(cursor.getColumnIndex("pxshl"))
                val lhshl = cursor.getString(cursor.getColumnIndex("lhshl"))
                val item = StatisticsItem(sn, ysh, shl, jwh, zhshl, pxshl, lhshl)
                val time = cursor.getString(cursor.getColumnIndex("time"))
                if (time.trim().isNotEmpty()) list.add(item)
            }
        } else {
            while (cursor.moveToNext()) {
                val sn = cursor.getString(cursor.getColumnIndex("djsn"))
                val ysh = cursor.getString(cursor.getColumnIndex("shl"))
                val shl = cursor.getString(cursor.getColumnIndex("fhshl"))
                val jwh = cursor.getString(cursor.getColumnIndex("jiaweihao"))
                val item = StatisticsItem(sn, ysh, shl, jwh, "0", "0", "0")
                val time = cursor.getString(cursor.getColumnIndex("time"))
                if (time.trim().isNotEmpty()) list.add(item)
            }
        }
        cursor.close()
        return list
    }

    /**
     * 数据库单据汇总
     *
     * @return 单据汇总列表
     */
    val djHzRows: ArrayList<LockItem>
        get() {
            val list = ArrayList<LockItem>()
            val items = ArrayList<LockItem?>()
            // The first row is a header built from three text cells. Each following row wraps
            // three cells for djbh, wc and dwmc.
            items.add(LockItem("单据编号"))
            items.add(LockItem("完成"))
            items.add(LockItem("单位名称"))
            list.add(LockItem(items))
            // Only summaries with the fixed type and var pair are listed, in the order the table
            // returns them.
            val cursor = readDb.query(
                "Table_DjHz",
                null,
                "type =? and var=?",
                arrayOf("销售复核扫码", "复核扫码单"),
                null,
                null,
                null,
                null
            )
            while (cursor.moveToNext()) {
                val db = cursor.getString(cursor.getColumnIndex("djbh"))
                val wc = cursor.getString(cursor.getColumnIndex("wc"))
                val dwmc = cursor.getString(cursor.getColumnIndex("dwmc"))
                val cells = ArrayList<LockItem?>()
                cells.add(LockItem(db))
                cells.add(LockItem(wc))
                cells.add(LockItem(dwmc))
                list.add(LockItem(cells))
            }
            cursor.close()
            return list
        }

    /**
     * 插入单据汇总
     *
     * @param danhao   单据号
     * @param danweiName 单位名称
     * @return 是否插入成功
     */
    fun insertDjHzIfAbsent(danhao: String, danweiName: String): Boolean {
        var result = false
        // The read handle checks for an existing summary, so calling this again for the same
        // danhao inserts nothing and returns false.
        val cursor = readDb.query(
            "Table_DjHz",
            null,
            "type=? and var=? and djbh=?",
            arrayOf("销售复核扫码", "复核扫码单", danhao),
            null,
            null,
            null
        )
        if (cursor.count == 0) {
            val values = ContentValues()
            values.put("type", "销售复核扫码")
            values.put("var", "复核扫码单")
            values.put("djbh", danhao)
            // A new summary starts with wc set to "否".
            values.put("wc", "否")
            values.put("dwmc", danweiName)
            writeDb.insert("Table_DjHz", null, values)
            result = true
        }
        cursor.close()
        return result
    }


    /**
     * 让修改更新数据库
     *
     * @param shl   复核数量
     * @param danhao 单据号
     * @param hangh 行号
     * @param jwh   复核标记
     * @return 是否更新成功
     */
    fun updateFhshl(shl: String, danhao: String, hangh: String, jwh: String): Boolean {
        val values = ContentValues()
        values.put("fhshl", shl)
        values.put("jwh", jwh)
        // Stamping today's date marks the line as reviewed. That is the condition getDjMxItems
        // filters on and the ordering key getDjMxJson uses with isall.
        values.put("time", DateUtils.getTodayDate())
        // A line is identified by djbh plus djsn. The result is true when at least one row
        // changed.
        val num = writeDb.update("Table_DjMx", values, "djbh=? and djsn=?", arrayOf(danhao, hangh))
        return num > 0
    }


    /**
     * 让修改更新数据库
     *
     * @param shl   复核数量
     * @param danhao 单据号
     * @param hangh 行号
     * @param jwh   复核标记
     * @return 是否更新成功
     */
    fun updateShl(
        shl: String,
        zhshl: String,
        pxshl: String,
        lhshl: String,
        danhao: String,
        hangh: String,
        jwh: String
    ): Boolean {
        val values = ContentValues()
        values.put("fhshl", shl)
        values.put("jwh", jwh)
        values.put("time", DateUtils.getTodayDate())
        val num = writeDb.update("Table_DjMx", values, "djbh=? and djsn=?", arrayOf(danhao, hangh))
        //zhshl、pxshl、lhshl 对整张单据的所有行一起更新
        val sumValues = ContentValues()
        sumValues.put("zhshl", zhshl)
        sumValues.put("pxshl", pxshl)
        sumValues.put("lhshl", lhshl)
        writeDb.update("Table_DjMx", sumValues, "djbh=?", arrayOf(danhao))
        return num > 0
    }

    /**
     * 更新复核单据汇总的提示和控制标记
     */
    fun updateDjHz(
        danhao: String,
        tips: String,
        isEcfh: String,
        isJgmKz: String,
        isJgmNumKz: String,
        isXhNumKz: String,
        isLh: String
    ) {
        // The summary row is matched on the same type and var pair used by insertDjHzIfAbsent. If
        // no row matches, the update changes nothing and nothing is inserted.
        val cursor = readDb.query(
            "Table_DjHz",
            null,
            "type=? and var=? and djbh=?",
            arrayOf("销售复核扫码", "复核扫码单", danhao),
            null,
            null,
            null
        )
        val sumes = ContentValues()
        sumes.put("tips", tips)
        sumes.put("isEcfh", isEcfh)
        sumes.put("isJgmKz", isJgmKz)
        sumes.put("isJgmNumKz", isJgmNumKz)
        sumes.put("isXhNumKz", isXhNumKz)
        sumes.put("isLh", isLh)
        writeDb.update("Table_DjHz", sumes, "type=?  and  var=? and  djbh=?", arrayOf("销售复核扫码", "复核扫码单", danhao))
        cursor.close()
    }

    /**
     * 插入监管码扫码
     *
     * @param type     类型
     * @param djbh    单据号
     * @param dj_sn  行号
     * @param scanResult 监管码
     * @param pd       数量
     * @param zbz      监管码类型
     * @param xzqh     备注
     * @return 是否插入成功
     */
    fun insertJgm(
        type: String,
        djbh: String,
        dj_sn: String,
        scanResult: String,
        pd: Float,
        zbz: String,
        xzqh: String
    ): Boolean {
        // As in jgmExist, duplicates are checked across all documents and lines for the same type.
        val cursor = readDb.rawQuery(
            "select * from Table_Jgm where type = ? and jgm =?",
            arrayOf(type, scanResult)
        )
        if (cursor.count > 0) {
            // 含 k 的监管码允许重复
            if (!scanResult.contains("k", true)) {
                var danhao = ""
                var hagnhao = ""
                while (cursor.moveToNext()) {
                    danhao = cursor.getString(cursor.getColumnIndex("djbh"))
                    hagnhao = cursor.getString(cursor.getColumnIndex("dj_sn"))
                }
                // A rejected code is reported with the document and line of the last matching row,
                // and nothing is inserted.
                Toast.makeText(
                    AppConfig.getContext(),
                    "重复监管码:$scanResult,单号:$danhao，行号:$hagnhao", Toast.LENGTH_SHORT
                ).show()
                cursor.close()
                return false
            }
        }
        cursor.close()
        val values = ContentValues()
        values.put("type", type)
        values.put("djbh", djbh)
        values.put("dj_sn", dj_sn)
        values.put("jgm", scanResult)
        // The quantity is stored as a float in num. getJgmRecords reads it back as a string.
        values.put("num", pd)
        values.put("lx", zbz)
        values.put("state", "n")
        values.put("remark", xzqh)
        // Records the current operator id from UserPrefs with each scanned code.
        values.put("czy", UserPrefs().dzyid)
        writeDb.insert("Table_Jgm", null, values)
        return true
    }

    /**
     * 插入单据明细行，保留已有行的复核数据
     *
     * @param fhcrkInfo 单据行情况
     * @param danhao    单据号
     */
    fun importDjMx(fhcrkInfo: JSONArray, danhao: String) {
        // The snapshot has to be taken before deleteDjMx below, because the delete removes the
        // progress that is copied back into the new rows.
        val ysfh = JSONArray(getDjMxJson(danhao, false))
        val yshTime = HashMap<String, HashMap<String, String?>>()
        for (j in 0 until ysfh.length()) {
            val item = ysfh.getJSONObject(j)
            val hash = HashMap<String, String?>()
            val fhdjhh = item.optString("dj_sn")
            hash["dj_sn"] = fhdjhh
            val fhshl = item.optString("fhshl")
            hash["fhshl"] = fhshl
            val zhshl = item.optString("zhshl")
            hash["zhshl"] = zhshl
            val pxshl = item.optString("pxshl")
            hash["pxshl"] = pxshl
            val lhshl = item.optString("lhshl")
            hash["lhshl"] = lhshl
            val jgmover = item.optString("jgm_over")
            hash["jgm_over"] = jgmover
            val time = item.optString("time")

            hash["time"] = time
            // The snapshot is keyed by dj_sn. If two existing lines share a dj_sn, the later one
            // overwrites the earlier one.
            val key = item.getString("dj_sn")
            yshTime[key] = hash
        }
        writeDb.beginTransaction()
        try {
        deleteDjMx(danhao)

        for (i in 0 until fhcrkInfo.length()) {
            val values = ContentValues()
            val item = fhcrkInfo.getJSONObject(i)
            val dj_sn = item.getString("dj_sn")
            // Ids are renumbered from 1 in the order of the incoming array, whatever ids the
            // deleted rows had.
            values.put("id", i + 1)
            values.put("djbh", danhao)
            values.put("djsn", dj_sn)
            // Each getString call throws JSONException when its key is missing. A failure partway
            // rolls back the delete and the earlier inserts.
            values.put("demcjg", item.getString("is_dzjg"))
            values.put("yuetai", item.getString("ytqy"))
            values.put("mc", item.getString("spmch"))
            values.put("jian", item.getString("baozhshl"))
            values.put("pihao", item.getString("pihao"))
            values.put("chandi", item.getString("shpchd"))
            values.put("guige", item.getString("dw"))
            values.put("jiaweihao", item.getString("jwh"))
            values.put("bianhao", item.getString("spbh"))
            values.put("pzwh", item.getString("pizhwh"))
            values.put("msg", if (item.has("sp_msg")) item.getString("sp_msg") else "")
            values.put("shl", item.getString("shl"))
            // A stored review quantity wins. The incoming fhshl is used only when the line had no
            // stored value or an empty one.
            var fhsl: String? = yshTime[dj_sn]?.get("fhshl")
            if (fhsl == null || fhsl.isEmpty()) {
                fhsl = item.getString("fhshl")
            }
            values.put("fhshl", fhsl)
            values.put("jwh", item.getString("is_fh"))
            values.put("spid", item.getString("spid"))
            values.put("tm", item.getString("tm"))
            values.put("is_tssp", item.optString("is_tssp", item.getString("is_dzjg")))
            values.put("is_scan_xiaohao", item.optString("is_scan_xiaohao", "否"))
            values.put("dbz", item.getString("jlgg"))
            values.put("zbz", item.getString("zbz"))
            values.put("xbz", item.getString("xbz"))
            values.put("lsbz", item.optString("lsbz", "0"))
            values.put("o_msg", item.getString("other_msg"))
            var zhshl: String? = yshTime[dj_sn]?.get("zhshl")

            // When the incoming item lacks zhshl, the column becomes "0" even if a stored value
            // existed. pxshl and lhshl below follow the same rule.
            if (item.has("zhshl")) {
                if (zhshl == null || zhshl.isEmpty()) {
                    zhshl = item.getString("zhshl")
                }
            } else {
                zhshl = "0"
            }
            values.put("zhshl", zhshl)
            var pxshl: String? = yshTime[dj_sn]?.get("pxshl")
            if (item.has("pxshl")) {
                if (pxshl == null || pxshl.isEmpty()) {
                    pxshl = item.getString("pxshl")
                }
            } else
                pxshl = "0"
            values.put("pxshl", pxshl)
            var lhshl: String? = yshTime[dj_sn]?.get("lhshl")
            if (item.has("lhshl")) {
                if (lhshl == null || lhshl.isEmpty()) lhshl = item.getString("lhshl")
            } else
                lhshl = "0"
            values.put("lhshl", lhshl)
            var jgmOver: String? = yshTime[dj_sn]?.get("jgm_over")
            // Lines without stored progress start as not finished with "n" and get an empty time,
            // so they count as unreviewed.
            if (jgmOver == null || jgmOver.isEmpty()) {
                jgmOver = "n"
            }
            values.put("jgm_over", jgmOver)
            var time: String? = yshTime[dj_sn]?.get("time")
            if (time == null || time.isEmpty()) time = ""
            values.put("time", time)
            val islh = item.optString("is_lh", "")
            // is_lh is trimmed and defaults to an empty string when absent.
            values.put("is_lh", islh.trim())
            writeDb.insert("Table_DjMx", null, values)
        }
        writeDb.setTransactionSuccessful()
        } finally {
            writeDb.endTransaction()
        }
    }

    /**
     * 删除销货单据（复核）
     *
     * @param danhao 单据号
     * @return 是否删除成功
     */
    fun deleteDjHz(danhao: String): Boolean {
        var isDjhzDelete = false
        // Detail lines are removed first. The call reports success when either table lost rows, so
        // a summary that is already gone still gives true if lines were deleted.
        val deleteCount = deleteDjMx(danhao)
        val num = writeDb.delete(
            "Table_DjHz",
            "djbh=? and type=? and var=?",
            arrayOf(danhao, "销售复核扫码", "复核扫码单")
        )
        if (num > 0 || deleteCount > 0) isDjhzDelete = true
        return isDjhzDelete
    }

    /**
     * 删除销货明细（复核）
     *
     * @param danhao 单据号
     * @return 删除的行数
     */
    fun deleteDjMx(danhao: String): Int {
        // Returns the number of deleted rows. importDjMx relies on this to clear a document before
        // reinserting it.
        return writeDb.delete("Table_DjMx", "djbh=?", arrayOf(danhao))
    }

    /**
     * 删除监管码
     *
     * @param type     类型
     * @param djbh  单据号
     * @param djsn 行号
     * @param jgm      监管码，为空时删除该行所有监管码
     * @return 是否删除成功
     */
    fun deleteJgm(type: String, djbh: String, djsn: String, jgm: String): Boolean {
        // An empty jgm removes every code booked to that type, document and line. Otherwise only
        // the one matching code is removed.
        val num = if (jgm.isEmpty()) {
            writeDb.delete(
                "Table_Jgm",
                "type = ? and djbh = ? and dj_sn = ? ",
                arrayOf(type, djbh, djsn)
            )
        } else {
            writeDb.delete(
                "Table_Jgm",
                "type = ? and djbh = ? and dj_sn = ?  and jgm =?",
                arrayOf(type, djbh, djsn, jgm)
            )
        }
        return num > 0
    }

    /**
     * 关闭所有数据库
     */
    fun closeAll() {
        // After this, openDatabases has to run again before the instance is used.
        sqlHelper.close()
        writeDb.close()
        readDb.close()
    }
}
