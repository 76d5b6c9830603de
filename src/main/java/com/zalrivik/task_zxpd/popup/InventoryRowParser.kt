/*
 * Turns a JSON array of stock-count records into data for a locked-header table, or into one
 * record per goods id with its batches. The two row builders start the list with header cells from
 * TableColumns and then add one LockItem row per JSON object. Each cell is placed at the index
 * TableColumnConfig gives for a column label under the column order stored in UserPrefs.zxpdSort
 * (buildRowsWithFlag: under its header's order, which leaves 账面数量 out in shop mode). The order
 * is read once per call, so a change to that setting only shows on the next build. A missing
 * required key ends the build with a JSONException.
 */
package com.zalrivik.task_zxpd.popup

import com.zalrivik.basics.net.MObjHelper
import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.basics.utils.table.TableColumnConfig
import com.zalrivik.task_zxpd.model.BatchLocation
import com.zalrivik.task_zxpd.model.GoodsItem
import com.zalrivik.ui.locktableview.LockItem
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class InventoryRowParser {
    private val jsonHelper = MObjHelper()

    @Throws(JSONException::class)
    fun buildRows(array: JSONArray): ArrayList<LockItem> {
        val rows = ArrayList<LockItem>()
        // Header items come first, so data rows start at index columns.columns.size in the
        // returned list.
        val columns = TableColumns()
        rows.addAll(columns.columns)

        // The row has one slot per column. Every index returned by getColumnIndex for the labels
        // below must be below 12, or the assignment throws.
        val position = 12
        var rowFlag: Boolean
        val sort = UserPrefs().zxpdSort
        val columnConfig = TableColumnConfig()
        // Output rows keep the array's order.
        for (i in 0 until array.length()) {
            val jsonObject: JSONObject = array.getJSONObject(i)

            val rowItems = ArrayList<LockItem>()
            // Each slot starts as a blank LockItem, so a column that no label below maps to stays
            // blank.
            for (j in 0 until position) {
                rowItems.add(LockItem())
            }
            val shpshl = jsonObject.getString("shpshl")
            val zhmshl = jsonObject.getString("zhmshl")
            val spid = jsonObject.getString("spid")
            val pici = jsonObject.getString("pici")

            rowItems[columnConfig.getColumnIndex(sort, "架位号")] = LockItem(jsonObject.getString("jwh").trim())
            rowItems[columnConfig.getColumnIndex(sort, "批号")] = LockItem(jsonObject.getString("pihao"))
            rowItems[columnConfig.getColumnIndex(sort, "商品名称")] = LockItem(jsonObject.getString("spmch").trim())
            rowItems[columnConfig.getColumnIndex(sort, "账面数量")] = LockItem(zhmshl)
            rowItems[columnConfig.getColumnIndex(sort, "实盘数量")] = LockItem(shpshl)
            // Two fields are read through MObjHelper.getObjVar instead of getString. All other
            // fields except baozhshl must be present, or getString throws JSONException.
            rowItems[columnConfig.getColumnIndex(sort, "生产厂家")] = LockItem(jsonHelper.getObjVar(jsonObject, "shengccj"))

            rowItems[columnConfig.getColumnIndex(sort, "单位")] = LockItem(jsonObject.getString("dw"))
            rowItems[columnConfig.getColumnIndex(sort, "大包装")] = LockItem(jsonObject.getString("jlgg"))
            rowItems[columnConfig.getColumnIndex(sort, "批准文号")] = LockItem(jsonHelper.getObjVar(jsonObject, "pizhwh"))
            rowItems[columnConfig.getColumnIndex(sort, "货位")] = LockItem(jsonObject.getString("hw").trim())

            rowItems[columnConfig.getColumnIndex(sort, "批次")] = LockItem(pici)
            // baozhshl is optional. When the key is absent, the cell shows "-".
            rowItems[columnConfig.getColumnIndex(sort, "整货件数")] = LockItem(if (jsonObject.has("baozhshl")) jsonObject.getString("baozhshl").trim() else "-")

            // The two values are compared as strings, so "5" and "5.0" count as different.
            rowFlag = shpshl == zhmshl
            // Example: shpshl "0" with zhmshl "5" gives rowFlag false and isError false, while
            // shpshl "3" with zhmshl "5" gives isError true. A row whose shpshl is "0" is never
            // marked as an error.
            val isError = shpshl != "0" && shpshl != zhmshl
            // The first boolean passed is isError and the second is the equality flag.
            rows.add(LockItem(isError, rowFlag, zhmshl, spid, rowItems))
        }
        return rows
    }

    @Throws(JSONException::class)
    fun buildRowsWithFlag(array: JSONArray, flag: Boolean): ArrayList<LockItem> {
        val count = array.length()
        val rows = ArrayList<LockItem>()
        val columns = TableColumns()
        // The flag picks the header set, and it must match the 11 or 12 slots built below.
        rows.addAll(columns.getColumns(flag))

        // These flags are declared outside the loop on purpose, so their values carry into later
        // rows.
        var rowFlag = false
        var singleFlag = false
        val columnConfig = TableColumnConfig()
        // the header's own order, so that the cells line up with the 11 or 12 titles
        val sort = columnConfig.getListToLockChar(rows)
        // rule also lasts across rows: a row without is_pd reuses the last value seen, and it
        // stays "n" until the first is_pd appears.
        var rule = "n"
        for (i in 0 until count) {
            val jsonObject: JSONObject = array.getJSONObject(i)

            val rowItems = ArrayList<LockItem>()
            // With flag set, there is one slot fewer and the zhmshl column is not filled. zhmshl
            // is still used for the flags and passed into the row item.
            for (k in 0 until (if (flag) 11 else 12)) {
                rowItems.add(LockItem())
            }
            val shpshl = jsonObject.getString("shpshl")
            val zhmshl = jsonObject.getString("zhmshl")
            val spid = jsonObject.getString("spid")
            val pici = jsonObject.getString("pici")
            if(jsonObject.has("is_pd")){rule=jsonObject.getString("is_pd")}

            rowItems[columnConfig.getColumnIndex(sort, "架位号")] = LockItem(jsonObject.getString("jwh").trim())
            rowItems[columnConfig.getColumnIndex(sort, "批号")] = LockItem(jsonObject.getString("pihao"))
            rowItems[columnConfig.getColumnIndex(sort, "商品名称")] = LockItem(jsonObject.getString("spmch").trim())

            if (!flag) {
                rowItems[columnConfig.getColumnIndex(sort, "账面数量")] = LockItem(zhmshl)
            }
            rowItems[columnConfig.getColumnIndex(sort, "实盘数量")] = LockItem(shpshl)
            rowItems[columnConfig.getColumnIndex(sort, "生产厂家")] = LockItem(jsonObject.getString("shengccj").trim())

            rowItems[columnConfig.getColumnIndex(sort, "单位")] = LockItem(jsonObject.getString("dw"))
            rowItems[columnConfig.getColumnIndex(sort, "大包装")] = LockItem(jsonObject.getString("jlgg"))
            rowItems[columnConfig.getColumnIndex(sort, "批准文号")] = LockItem(jsonObject.getString("pizhwh").trim())
            rowItems[columnConfig.getColumnIndex(sort, "货位")] = LockItem(jsonObject.getString("hw").trim())

            rowItems[columnConfig.getColumnIndex(sort, "批次")] = LockItem(pici)
            rowItems[columnConfig.getColumnIndex(sort, "整货件数")] = LockItem(if (jsonObject.has("baozhshl")) jsonObject.getString("baozhshl").trim() else "-")

            // both flags carry over from the previous row unless this row sets or resets them
            if (rule == "y") {
                // Example with rule "y": row 1 has equal values, so singleFlag becomes true. Row 2
                // has different values, so rowFlag becomes true while singleFlag stays true. Both
                // reset only when a row's rule is not "y".
                if (shpshl == zhmshl) {
                    singleFlag = true
                } else {
                    rowFlag = true
                }
            } else {
                rowFlag = false
                singleFlag = false
            }
            rows.add(LockItem(rowFlag, singleFlag, zhmshl, spid, rowItems))
        }
        return rows
    }

    @Throws(JSONException::class)
    fun buildSpRecords(array: JSONArray): ArrayList<GoodsItem> {
        val records = ArrayList<GoodsItem>()
        records.clear()

        for (i in 0 until array.length()) {
            val jsonObject: JSONObject = array.getJSONObject(i)

            // Records are keyed by trimmed spid. The first object seen for an id supplies all the
            // scalar fields, and later objects with that id are skipped here.
            val spid = jsonObject.getString("spid").trim()
            var exists = false
            // This is a linear scan over the records collected so far, so the cost grows with the
            // square of the array length.
            for (record in records) {
                if (record.spid == spid) {
                    exists = true
                    break
                }
            }

            if (!exists) {
                val item = GoodsItem()
                item.spid = spid
                item.jwh = jsonObject.getString("jwh").trim()
                item.ph = jsonObject.getString("pihao").trim()
                item.spmch = jsonObject.getString("spmch").trim()
                item.zhmshl = jsonObject.getString("zhmshl")
                item.shpshl = jsonObject.getString("shpshl")
                item.cj = jsonObject.getString("shengccj").trim()
                item.dw = jsonObject.getString("dw")
                item.jlgg = jsonObject.getString("jlgg")
                item.pzwh = jsonObject.getString("pizhwh").trim()
                item.hw = jsonObject.getString("hw").trim()
                item.pc = jsonObject.getString("pici")
                item.js = if (jsonObject.has("baozhshl")) {
                    jsonObject.getString("baozhshl")
                } else {
                    "-"
                }

                // collect each distinct batch of this goods id with its lot number and location
                val existPciList = ArrayList<String>()
                val existPcph = ArrayList<BatchLocation>()
                // Rescans the whole array, including objects before i, so batches that appear
                // earlier than the first matching object are still collected.
                for (k in 0 until array.length()) {
                    val js2: JSONObject = array.getJSONObject(k)
                    if (item.spid == js2.getString("spid").trim()) {
                        val pciZz = js2.getString("pici").trim()
                        var pciExist = false
                        for (existing in existPciList) {
                            if (existing == pciZz) {
                                pciExist = true
                                break
                            }
                        }
                        // Batches are deduplicated by trimmed pici. Only the first pihao and hw
                        // seen for a batch are kept.
                        if (!pciExist) {
                            val phZz = js2.getString("pihao").trim()
                            val hwZz = js2.getString("hw").trim()
                            val bl = BatchLocation(pciZz, phZz, hwZz)
                            existPcph.add(bl)
                            existPciList.add(pciZz)
                        }
                    }
                }
                // pcList and pcphList keep the same order, so the same index refers to the same
                // batch in both.
                item.pcList = existPciList
                item.pcphList = existPcph

                records.add(item)
            }
        }
        return records
    }
}
