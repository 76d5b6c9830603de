/*
 * Turns a JSON array of sale entries into grouped SaleItem rows and joins one field of the checked
 * rows into a comma-separated string. parseItems builds the list, with every row starting checked
 * or unchecked according to isAllSelect. After selections change, joinByType reads the same list
 * back by field type.
 */
package com.zalrivik.task_tsgl.stopsale

import com.zalrivik.task_tsgl.model.SaleItem
import org.json.JSONArray

class StopSaleUtils {
    /**
     * Picks the field by type (0 title, 1 jwh, 2 spid, 3 ph) and appends it plus a comma for each
     * checked item whose field is non-empty; any other type returns an empty string.
     */
    fun joinByType(mStopSaleList: ArrayList<SaleItem>, type: Int): String {

        var con = StringBuilder()

        when (type) {
            0 -> {
                for (saleItem in mStopSaleList) {
                    if (saleItem.isChecked && saleItem.title.isNotEmpty()) {
                        con.append(saleItem.title).append(",")
                    }
                }
            }
            1 -> {
                for (saleItem in mStopSaleList) {
                    if (saleItem.isChecked && saleItem.jwh.isNotEmpty()) {
                        con.append(saleItem.jwh).append(",")
                    }
                }
            }
            2 -> {
                for (saleItem in mStopSaleList) {
                    if (saleItem.isChecked && saleItem.spid.isNotEmpty()) {
                        con.append(saleItem.spid).append(",")
                    }
                }
            }
            3 -> {
                for (saleItem in mStopSaleList) {
                    if (saleItem.isChecked && saleItem.ph.isNotEmpty()) {
                        con.append(saleItem.ph).append(",")
                    }
                }
            }
        }

        var conStr = con.toString()

        // drop the trailing separator
        if (conStr.length > 1) {
            // Only non-empty fields are appended, so any output here has at least two characters:
            // checked titles A and B give "A,B,", which is cut to "A,B".
            conStr = conStr.substring(0, conStr.length - 1)
        }

        return conStr.trim()
    }

    // Consecutive entries with the same title are merged into one item holding all their values
    fun parseItems(objs: JSONArray, isAllSelect: Boolean): ArrayList<SaleItem> {

        var items = ArrayList<SaleItem>()
        var len = objs.length()

        var curTitle = ""
        var saleItem = SaleItem()
        var vs = ArrayList<String>()

        var index = -1

        var isHaveJwh = false
        var isHaveSpid = false
        var isHavePh = false

        for (i in 0 until len) {

            var saleObj = objs.getJSONObject(i)

            var title = saleObj.getString("title").trim()
            var value = saleObj.getString("value").trim()

            // The first entry alone decides which optional keys are read, so a later entry missing
            // one of them makes getString throw JSONException.
            if (i == 0) {
                isHaveJwh = saleObj.has("hw")
                isHaveSpid = saleObj.has("spid")
                isHavePh = saleObj.has("pihao")
            }

            // A new title starts a new item whose hw, spid and pihao come from its first entry
            // only. Titles A, A, B, A give three items: A with two values, then B, then A again.
            if (title != curTitle) {
                saleItem = SaleItem()

                vs = ArrayList<String>()
                vs.add(value)

                saleItem.title = title
                saleItem.jwh = if (isHaveJwh) saleObj.getString("hw").trim() else ""
                saleItem.spid = if (isHaveSpid) saleObj.getString("spid").trim() else ""
                saleItem.ph = if (isHavePh) saleObj.getString("pihao").trim() else ""
                saleItem.isChecked = isAllSelect
                saleItem.valuesList = vs

                items.add(saleItem)

                index ++
            } else {
                vs.add(value)
                saleItem.valuesList = vs
                items[index] = saleItem
            }

            curTitle = title
        }

        return items

    }
}
