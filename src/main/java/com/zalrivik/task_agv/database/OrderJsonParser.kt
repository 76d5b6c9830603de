/*
 * Turns server JSON arrays into model lists. parseOrders builds TaskRecordLite records and merges
 * rows that share a djbh into the first record seen. parseGoods maps every row one-to-one onto
 * TaskInfo. Neither method keeps state; both read only the array they are given.
 */
package com.zalrivik.task_agv.database

import com.zalrivik.basics.utils.UserPrefs
import com.zalrivik.task_agv.model.TaskInfo
import com.zalrivik.task_agv.model.TaskRecordLite
import org.json.JSONArray

class OrderJsonParser() {
    /**
     * 解析订单明细，同一单据编号的商品名称合并到一条记录中
     */
    fun parseOrders(jsonArray: JSONArray): ArrayList<TaskRecordLite> {
        val datas = arrayListOf<TaskRecordLite>()
        val size = jsonArray.length()
        for (i in 0 until size) {
            // getJSONObject throws if an element is not an object, while optString tolerates
            // missing keys, so a row lacking a field still yields a record.
            val item = jsonArray.getJSONObject(i)
            val order = TaskRecordLite().apply {
                djbh = item.optString("djbh")
                spmch = item.optString("spmch")
                // rwID is the only field that is trimmed; every other value is stored exactly as
                // received.
                rwID = item.optString("rwID").trim()
                djsn = item.optString("dj_sn")
                spid = item.optString("spid")
                spbh = item.optString("spbh")
                dwmch = item.optString("dwmch")
                bzhshl = item.optString("baozhshl")
                ph = item.optString("pihao")
                shl = item.optString("shl")
                jwh = item.optString("jwh")
                drjwh = item.optString("drjwh")
                cj = item.optString("shengccj")
                drhw = item.optString("hw")
                baozhiqi = item.optString("baozhiqi")
                sxrq = item.optString("sxrq")
                ywhsdwid = item.optString("ywhsdwid")
                xgdjbh = item.optString("xgdjbh")
                miejph = item.optString("miejph")
                hjw = item.optString("hjh")
                agvHw = item.optString("agvhw")
            }
            // This is a linear scan of the records built so far, so records keep first-appearance
            // order. For example, rows (A,"x"), (B,"y"), (A,"z") give two records, with A's spmch
            // equal to "x\nz".
            val rspmch = datas.filter { it.djbh == order.djbh }

            if (rspmch.isNotEmpty()) {
                val record = rspmch[0]
                // Only spmch is merged. Every other field of a later row with the same djbh is
                // discarded.
                record.spmch += ("\n" + order.spmch)
            } else {
                datas.add(order)
            }
        }
        return datas
    }

    /**
     * 解析执行出库返回商品列表
     */
    fun parseGoods(jsonArray: JSONArray): ArrayList<TaskInfo> {
        val datas = arrayListOf<TaskInfo>()
        val size = jsonArray.length()
        for (i in 0 until size) {
            val item = jsonArray.getJSONObject(i)
            val order = TaskInfo().apply {
                // Keys are not mapped by matching names, for example spbh goes into endLocation
                // and djbh into batchNo. Check this mapping before renaming anything on either
                // side.
                endLocation = item.optString("spbh")
                targetCode = item.optString("jwh")
                startLocation = item.optString("pihao")
                carrierCode = item.optString("spmch")
                batchNo = item.optString("djbh")
                orderNo = item.optString("dj_sn")
                sourceCode = item.optString("agvhw")
                palletNo = item.optString("shpgg")
                zoneCode = item.optString("shengccj")
                // lineNo and stationCode both receive the jlgg value.
                lineNo = item.optString("jlgg")
                stationCode = item.optString("jlgg")
                barcode = item.optString("jiansh")
                detail = item.optString("shl")
                weightText = item.optString("dw")
                sizeText = item.optString("dwmch")
                remark = "1"
                // remark is always "1", and priority is the stored user id, read through a new
                // UserPrefs for each row.
                priority = UserPrefs().userId
                errorMsg = item.optString("other_msg")
                // finished is true only when is_jhwc is exactly "是", so a missing key gives false.
                finished = item.optString("is_jhwc") == "是"
            }
            datas.add(order)
        }
        return datas
    }
}
