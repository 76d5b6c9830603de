/*
 * Turns JSON arrays from order responses into lists of OrderSelection and OrderInfo beans. Each
 * method checks only the first entry for its required keys through FieldChecker, and returns an
 * empty list if any key is missing. Otherwise it maps every entry field by field. Required keys
 * are read with getString or getInt and trimmed, and other keys go through the shared MObjHelper.
 * No state is kept between calls, so the methods can run in any order.
 */
package com.zalrivik.task_ddgl.parser

import android.app.Activity
import com.zalrivik.basics.net.MObjHelper
import com.zalrivik.basics.utils.FieldChecker
import com.zalrivik.task_ddgl.R
import com.zalrivik.task_ddgl.bean.OrderInfo
import com.zalrivik.task_ddgl.bean.OrderSelection
import org.json.JSONArray

class OrderListParser {
    /**
     * One instance serves every method and reads the keys that the first-entry check does not
     * require.
     */
    private val helper = MObjHelper()

    fun parseOperations(activity: Activity, array: JSONArray): ArrayList<OrderSelection> {
        val datas = ArrayList<OrderSelection>()
        // An empty list is returned when the first entry lacks the expected fields
        if (array.length() > 0) {
            if (FieldChecker().hasMissingFields(activity, array.getJSONObject(0), "id", "name"))
                return datas
        }

        // Only entry 0 was checked, so a later entry without "id" or "name" makes getInt or
        // getString throw a JSONException out of this method.
        for (i in 0 until array.length()) {
            val obj = array.getJSONObject(i)

            val data = OrderSelection()

            val id = obj.getInt("id")
            // Picks the row icon from the id: {"id":2,"name":"x"} gives order_del, number 2 and
            // label "x". Any id other than 1 or 2 leaves state as OrderSelection sets it.
            when (id) {
                1 ->
                    data.state = R.mipmap.order_close
                2 ->
                    data.state = R.mipmap.order_del
            }
            data.number = id

            val name = obj.getString("name")
            data.label = name

            datas.add(data)
        }

        return datas
    }

    fun parseBills(activity: Activity, array: JSONArray): ArrayList<OrderInfo> {
        val datas = ArrayList<OrderInfo>()
        if (array.length() > 0) {
            if (FieldChecker().hasMissingFields(activity, array.getJSONObject(0), "djbh", "djstate"))
                return datas
        }

        for (i in 0 until array.length()) {
            val obj = array.getJSONObject(i)

            val data = OrderInfo()

            val djbh = obj.getString("djbh")
            // Required values are trimmed of surrounding whitespace, so " A01 " is stored as
            // "A01".
            data.orderId = djbh.trim()

            data.startTime = helper.getObjVar(obj, "qytime")
            data.unit = helper.getObjVar(obj, "ysdw")

            data.supplier = helper.getObjVar(obj, "dwmch")

            data.erpNo = helper.getObjVar(obj, "erpbillcode")

            val djstate = obj.getString("djstate")
            data.status = djstate.trim()

            datas.add(data)
        }

        return datas
    }

    fun parseApprovals(activity: Activity, array: JSONArray): ArrayList<OrderInfo> {
        val datas = ArrayList<OrderInfo>()
        if (array.length() > 0) {
            if (FieldChecker().hasMissingFields(activity, array.getJSONObject(0), "djbh", "spstate", "spid"))
                return datas
        }

        for (i in 0 until array.length()) {
            val obj = array.getJSONObject(i)

            val data = OrderInfo()

            val djbh = obj.getString("djbh")
            data.orderId = djbh.trim()

            data.setExtra(helper.getObjVar(obj, "spmch"))
            val spstate = obj.getString("spstate")
            // The keys spstate and spid go into deleteState and quantity as they stand, and both
            // must exist on entry 0.
            data.deleteState = spstate.trim()
            val spid = obj.getString("spid")
            data.quantity = spid.trim()

            // Pipe signs become line breaks, so "a|b" is stored as "a" and "b" on two lines.
            val msg = helper.getObjVar(obj, "msg").replace("|", "\n")
            data.setRemark(msg)

            datas.add(data)
        }

        return datas
    }

    fun parseBillSummaries(activity: Activity, array: JSONArray): ArrayList<OrderInfo> {
        val datas = ArrayList<OrderInfo>()
        if (array.length() > 0) {
            // Fills the same fields from the same keys as parseBills, so both give equal lists for
            // equal input.
            if (FieldChecker().hasMissingFields(activity, array.getJSONObject(0), "djbh", "djstate"))
                return datas
        }

        for (i in 0 until array.length()) {
            val obj = array.getJSONObject(i)

            val data = OrderInfo()

            val djbh = obj.getString("djbh")
            data.orderId = djbh.trim()

            data.startTime = helper.getObjVar(obj, "qytime")
            data.unit = helper.getObjVar(obj, "ysdw")

            data.supplier = helper.getObjVar(obj, "dwmch")

            data.erpNo = helper.getObjVar(obj, "erpbillcode")

            val djstate = obj.getString("djstate")
            data.status = djstate.trim()

            datas.add(data)
        }

        return datas
    }
}
