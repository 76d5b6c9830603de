/*
 * Turns a JSON array of detail records into rows for a table with a locked header. loadHeaderRows
 * puts the header row at index 0 and returns the saved column-order string. buildRows filters the
 * records by batch number, copies each one into a single reused JgmDetail, and then builds a
 * 12-cell row whose cells are placed according to that column order. showTips pulls a tip text out
 * of a response object. The column order is persisted through UserPrefs, so the first call fixes
 * the layout that later calls reuse.
 */
package com.zalrivik.ckfh.dao

import android.app.Activity
import android.widget.TextView
import com.google.gson.Gson
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.basics.utils.column.TableColumnConfig
import com.zalrivik.ckfh.model.JgmDetail
import com.zalrivik.ui.dialog.CommonDialog
import com.zalrivik.ui.locktableview.LockItem
import org.json.JSONArray
import org.json.JSONObject

class TableRowBuilder {

    /**
     * 加载表头_明细
     */
    private fun loadHeaderRows(
        columnConfig: TableColumnConfig,
        dataList: ArrayList<LockItem>
    ): String {
        // With no saved order, the twelve default headers are written and the order string derived
        // from them is saved, so later calls take the else branch and rebuild the header names
        // from that string. In both branches the header row is appended first to dataList, and
        // buildRows relies on it being at index 0.
        var mTableSort = UserPrefs().fhsmSort
        val rowsHeader: ArrayList<LockItem> = ArrayList()
        if (mTableSort.isEmpty()) {
            rowsHeader.add(LockItem("行号"))
            rowsHeader.add(LockItem("单位名称监管"))
            rowsHeader.add(LockItem("月台"))
            rowsHeader.add(LockItem("名称"))
            rowsHeader.add(LockItem("件"))
            rowsHeader.add(LockItem("完成时间"))
            rowsHeader.add(LockItem("批号"))
            rowsHeader.add(LockItem("产地"))
            rowsHeader.add(LockItem("规格"))
            rowsHeader.add(LockItem("架位号"))
            rowsHeader.add(LockItem("编号"))
            rowsHeader.add(LockItem("批准文号"))
            dataList.add(LockItem(rowsHeader))
            mTableSort = columnConfig.getListToLockChar(dataList)
            UserPrefs().fhsmSort = mTableSort
        } else {
            val list = columnConfig.getItemBeans(mTableSort)
            for (d in list) {
                val s = d.name
                rowsHeader.add(LockItem(s))
            }
            dataList.add(LockItem(rowsHeader))
        }
        return mTableSort
    }

    fun buildRows(
        self: Activity,
        array: JSONArray,
        mGjc: String,
        isRH: Boolean
    ): ArrayList<LockItem> {
        // One JgmDetail is reused for every record. Fields that are set only when their key is
        // present (updater, category, and offsetX through height) therefore keep the value from
        // the last record that had the key.
        val jgm = JgmDetail()
        val rows: ArrayList<LockItem> = ArrayList()
        /**
         * 刷新表头
         */
        val columnConfig = TableColumnConfig()
        val mTableSort = loadHeaderRows(columnConfig, rows)
        var k = 0
        for (i in 0 until array.length()) {
            val childData = array.getJSONObject(i)
            val djSnTemp = childData.getString("spmch")
            jgm.title = djSnTemp

            val djSpmc = childData.getString("pihao")
            jgm.code = djSpmc

            val djSpmch = childData.getString("tm")
            jgm.setName(djSpmch)
            // A record is kept when the search text and the pihao value contain each other in
            // either direction. With mGjc empty every record passes, because any string contains
            // the empty string. With mGjc "A1", a pihao of "A12" passes while "B3" is dropped.
            if ((jgm.code.isNotEmpty() && mGjc.contains(jgm.code)) || jgm.code.contains(mGjc)) {
                val pihao = childData.getString("spid")
                jgm.setUnit(pihao)

                val pituan = childData.getString("dj_sn")
                jgm.startDate = pituan

                val djlx = childData.getString("is_dzjg")
                jgm.endDate = djlx

                // The optional keys ytqy, shpchd, spbh and pizhwh fall back to an empty string.
                // getString on any other key throws JSONException if a record lacks it.
                val djLsh = if (childData.has("ytqy")) {
                    childData.getString("ytqy")
                } else {
                    ""
                }
                jgm.status = djLsh

                val djCw = childData.getString("baozhshl")
                jgm.remark = djCw

                val djChText = if (childData.has("shpchd")) {
                    childData.getString("shpchd")
                } else {
                    ""
                }
                jgm.type = djChText

                val djgl = childData.getString("dw")
                jgm.level = djgl

                val djJr = childData.getString("jwh")
                jgm.owner = djJr

                val djTds = if (childData.has("spbh")) {
                    childData.getString("spbh")
                } else {
                    ""
                }
                jgm.address = djTds

                val djMzh = if (childData.has("pizhwh")) {
                    childData.getString("pizhwh")
                } else {
                    ""
                }
                jgm.phone = djMzh

                val djSfdj = childData.getString("is_fh")
                jgm.email = djSfdj

                val fhshlText = childData.getString("shl")
                jgm.setNote(fhshlText)

                val tjshlText = childData.getString("fhshl")
                jgm.source = tjshlText

                val isLh = childData.optString("is_lh", "")
                jgm.summary = isLh.trim()

                val isQjDz = childData.getString("is_dzjg")
                jgm.setCreator(isQjDz.trim())

                if (childData.has("sp_msg")) {
                    val msg = childData.getString("sp_msg")
                    jgm.setUpdater(msg)
                }
                // The dialog's row number is the record's position in the source array plus one,
                // not its position after filtering. One dialog is shown for every row that is
                // already checked.
                if (jgm.email == "是") {
                    if(isRH){ //已复核的警告
                        CommonDialog.showConfirmDialog(self,  "提示", "行号：" + (i + 1) + "　已被复核") { id, item ->

                        }
                    }

                }
                if (childData.has("other_msg")) {
                    jgm.category =childData.getString("other_msg")
                    jgm.category = jgm.category.replace("|", "\n")
                }
                if (childData.has("zbz")) {
                    jgm.setOffsetX(childData.optString("jlgg", "0").toFloat())
                    jgm.setOffsetY(childData.optString("zbz").toFloat())
                    jgm.setWidth(childData.optString("xbz", "0").toFloat())
                    jgm.setHeight(childData.optString("sbz", "0").toFloat())
                }

                val rowsBody: ArrayList<LockItem> = ArrayList()
                // Twelve blank cells match the twelve headers. Each value is then placed at the
                // index the saved order gives for its header name, so the cells still line up when
                // the columns are reordered.
                for (b in 0..11) {
                    rowsBody.add(LockItem(""))
                }
                var j = columnConfig.getColumnIndex(mTableSort, "行号")
                rowsBody.set(j, LockItem((i + 1).toString()))

                j = columnConfig.getColumnIndex(mTableSort, "单位名称监管")
                rowsBody.set(j, LockItem(jgm.endDate))

                j = columnConfig.getColumnIndex(mTableSort, "月台")
                rowsBody.set(j, LockItem(jgm.status))

                j = columnConfig.getColumnIndex(mTableSort, "名称")
                rowsBody.set(j, LockItem(jgm.title))

                j = columnConfig.getColumnIndex(mTableSort, "件")
                rowsBody.set(j, LockItem(jgm.remark))

                // In isRH mode the time key is never read and every row gets an empty completion
                // time. As a result, every row goes to the insert branch below and none is marked
                // as selected.
                jgm.tag=if (isRH) {
                    ""
                } else {
                    childData.getString("time")
                }
                j = columnConfig.getColumnIndex(mTableSort, "完成时间")
                rowsBody.set(j, LockItem(jgm.tag))

                j = columnConfig.getColumnIndex(mTableSort, "批号")
                rowsBody.set(j, LockItem(jgm.code))

                j = columnConfig.getColumnIndex(mTableSort, "产地")
                rowsBody.set(j, LockItem(jgm.type))

                j = columnConfig.getColumnIndex(mTableSort, "规格")
                rowsBody.set(j, LockItem(jgm.level))


                j = columnConfig.getColumnIndex(mTableSort, "架位号")
                rowsBody.set(j, LockItem(jgm.owner))

                j = columnConfig.getColumnIndex(mTableSort, "编号")
                rowsBody.set(j, LockItem(jgm.address))

                j = columnConfig.getColumnIndex(mTableSort, "批准文号")
                rowsBody.set(j, LockItem(jgm.phone))


                val lockItem = LockItem(false, rowsBody, jgm.startDate, jgm.summary)
                lockItem.isSelect = jgm.tag != ""
                // The value comes from the fhshl key, stored earlier in source. A non-numeric
                // value throws NumberFormatException.
                lockItem.fhshl = jgm.source.toFloat()
                // Example: take record A with a time, and B and C without. After A the rows are
                // [H, A]. B is inserted at 1, giving [H, B, A], and C at 2, giving [H, B, C, A].
                // Untimed rows keep their source order ahead of the timed ones.
                if (jgm.tag != "") {
                    rows.add(lockItem) // 有完成时间的加到最后
                } else {
                    k++
                    rows.add(k, lockItem) // 无完成时间的依次插到表头之后
                }
            }
        }
        return rows
    }

    /**
     * 在文本框中显示返回数据里的提示文本，| 换成换行。
     */
    fun showTips(any: Any, djmx_danhao: TextView): JSONObject {
        // Requires the object to serialize to a JSON array whose first element is a non-empty
        // array. Only the first object of that inner array is read and returned, and a missing
        // Tips key clears the TextView.
        val ret = Gson().toJson(any)
        val djSnArray = JSONArray(ret)
        val obj = djSnArray.getJSONArray(0).getJSONObject(0)
        val tips = if (obj.has("Tips")) {
            obj.getString("Tips")
        } else {
            ""
        }
        djmx_danhao.text = tips.replace("|", "\n")
        return obj
    }
}
