/*
 * Turns server JSON for the current work type into AccepEntity objects, and builds the adapter,
 * title and label/value rows that a list screen and a detail screen show. Every branch is chosen
 * by RequestCodes.getCurrentCode(), so that code must be set before any call, and it must stay the
 * same across calls so the adapter, title and parsed data match. In the codeFirst case, parseItems
 * writes the first item's transport fields into AppConfig.valueOne to valueFour, and
 * buildDetailRows later prefers those globals over the entity's own fields. parseItems reads a
 * flat array of item objects, while parseSections reads elements 1 to 3 of an array as three child
 * lists. The build methods turn one nullable entity into fixed, ordered display rows; a null
 * entity gives rows whose values are null.
 */
package com.zalrivik.task_shou_yan_yang.helper

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.widget.TextView
import com.zalrivik.basics.RequestCodes.INSTANCE as RequestCodes
import com.zalrivik.basics.callbacks.CodeCallback
import com.zalrivik.basics.utils.FieldChecker
import com.zalrivik.basics.utils.LogUtil
import com.zalrivik.task_shou_yan_yang.adapter.SHAdapter
import com.zalrivik.task_shou_yan_yang.adapter.YHAdapter
import com.zalrivik.task_shou_yan_yang.adapter.YSAdapter
import com.zalrivik.task_shou_yan_yang.state.AppConfig.INSTANCE as AppConfig
import com.zalrivik.ui.entity.AccepEntity
import org.json.JSONArray

/**
 * Holds no fields of its own: all shared state lives in RequestCodes and AppConfig, so separate
 * instances behave the same.
 */
class OrderListHelper {
    /**
     * 根据当前 RequestCode 构建对应的 Adapter 并挂 item 点击
     */
    fun createAdapter(self: Activity, list: ArrayList<AccepEntity>, click: CodeCallback): RecyclerView.Adapter<*> {
        // All four branches attach the same listener, so the caller only ever gets the row
        // position through click.onCode. An unknown code falls back to SHAdapter, so a list is
        // still shown.
        return when (RequestCodes.getCurrentCode()) {
            RequestCodes.codeFirst -> SHAdapter(self, list).apply {
                // The first and third lambda arguments are ignored; only the position reaches the
                // callback.
                setItemListener { _, position, _ -> click.onCode(position) }
            }
            RequestCodes.codeSecond -> YSAdapter(self, list).apply {
                setItemListener { _, position, _ -> click.onCode(position) }
            }
            RequestCodes.codeThird -> YHAdapter(self, list).apply {
                setItemListener { _, position, _ -> click.onCode(position) }
            }
            else -> SHAdapter(self, list).apply {
                setItemListener { _, position, _ -> click.onCode(position) }
            }
        }
    }

    /**
     * 根据当前 RequestCode 返回对应的标题文字（"收货作业" / "验收作业" / "日常养护"）
     */
    fun getTitle(): String {
        // An unknown or unset code gives an empty title rather than an exception.
        return when (RequestCodes.getCurrentCode()) {
            RequestCodes.codeFirst -> "收货作业"
            RequestCodes.codeSecond -> "验收作业"
            RequestCodes.codeThird -> "日常养护"
            else -> ""
        }
    }

    /**
     * 按当前作业类型解析明细数组，返回每条明细对应的 AccepEntity 列表；
     * 首条字段校验返回 true 时直接返回空列表。
     *
     * 注意：收货作业时本方法有副作用——会把首条的运输信息写进 AppConfig.valueOne~Four。
     */
    fun parseItems(self: Activity, array: JSONArray): ArrayList<AccepEntity> {
        // If the current code matches none of the three branches, no branch runs and this empty
        // list is returned.
        val dataList = ArrayList<AccepEntity>()
        if (RequestCodes.getCurrentCode() == RequestCodes.codeFirst) {
            val fieldChecker = FieldChecker()
            val arrFields = arrayOf(
                "ysdw", "fydd", "qytime", "ztsx", "shl", "jhsl", "jlgg",
                "baozhiqi", "chand", "scd", "id", "djbh", "dw", "dwmch",
                "gg", "spid", "htsl", "pihao", "spmch", "sxrq",
                "yiwchsl", "dhwd", "yishshl"
            )
            // getJSONObject(0) throws JSONException on an empty array, and nothing here catches
            // it, so the caller must handle that case.
            val jsonObject = array.getJSONObject(0)
            // Required keys are checked on element 0 only; a later element that lacks one of these
            // keys makes getString throw while the loop runs.
            if (fieldChecker.checkFields(self, jsonObject, *arrFields)) return dataList

            // Trimming first means a value made only of whitespace is stored as an empty string.
            val ysdw = jsonObject.getString("ysdw").trim()
            val fydd = jsonObject.getString("fydd").trim()
            val qytime = jsonObject.getString("qytime").trim()
            val ztsx = jsonObject.getString("ztsx").trim()

            // These globals outlive this call: every codeFirst parse overwrites all four, the
            // other branches never touch them, and buildDetailRows reads them back.
            AppConfig.valueOne = if (ysdw.isNotEmpty()) ysdw else ""
            AppConfig.valueTwo = if (fydd.isNotEmpty()) fydd else ""
            AppConfig.valueThree = if (qytime.isNotEmpty()) qytime else ""
            AppConfig.valueFour = if (ztsx.isNotEmpty()) ztsx else ""

            val arrSize = array.length()
            for (i in 0 until arrSize) {
                val jsonObjectInner = array.getJSONObject(i)
                dataList.add(AccepEntity().apply {
                    num = jsonObjectInner.getString("shl")
                    danjbh = jsonObjectInner.getString("djbh")
                    jhsl = jsonObjectInner.getString("jhsl")
                    bz = jsonObjectInner.getString("jlgg").trim()
                    bzq = jsonObjectInner.getString("baozhiqi").trim()
                    cd = jsonObjectInner.getString("chand").trim()
                    cj = jsonObjectInner.getString("scd").trim()
                    dj_sn = jsonObjectInner.getString("id")
                    djh = jsonObjectInner.getString("djbh")
                    dw = jsonObjectInner.getString("dw").trim()
                    dwmc = jsonObjectInner.getString("dwmch").trim()
                    gg = jsonObjectInner.getString("gg").trim()
                    goodsid = jsonObjectInner.getString("spid")
                    ht_num = jsonObjectInner.getString("htsl")
                    ph = jsonObjectInner.getString("pihao").trim()
                    pm = jsonObjectInner.getString("spmch").trim()
                    sxrq = jsonObjectInner.getString("sxrq").trim()
                    wc_num = jsonObjectInner.getString("yiwchsl")
                    // Each item gets the first element's transport values, read through AppConfig,
                    // instead of its own ysdw, fydd, qytime and ztsx.
                    this.ysdw = AppConfig.valueOne
                    fhd = AppConfig.valueTwo
                    qy_time = AppConfig.valueThree
                    zt_time = AppConfig.valueFour
                    dhwd = jsonObjectInner.getString("dhwd").trim()
                    ysNum = jsonObjectInner.getString("yishshl")
                    // optString with a default lets these optional keys be absent, unlike the
                    // getString fields above, which were checked on element 0.
                    waig = jsonObjectInner.optString("waig", "")
                    zhilqk = jsonObjectInner.optString("zhilqk", "")
                    yanshjl = jsonObjectInner.optString("yanshjl", "")
                    // Read from each element, so every item in this branch carries its own qrJwh
                    // value.
                    qrJwh = jsonObjectInner.optString("qr_jwh", "")
                    // optString without a default returns an empty string when blv is absent, so
                    // trim always has a non-null string.
                    dbz = jsonObjectInner.optString("blv").trim()
                })
            }
        } else if (RequestCodes.getCurrentCode() == RequestCodes.codeSecond) {
            val fieldChecker = FieldChecker()
            val arrFields = arrayOf(
                "shl", "djbh", "chand", "scd", "id", "djbh", "dw",
                "gg", "spid", "pihao", "spmch", "scrq", "xq",
                "ysshl", "yansshl", "pizhwh", "hshj", "yishshl"
            )
            val jsonObject = array.getJSONObject(0)
            // Unlike codeFirst, this branch leaves AppConfig unchanged and trims only is_jsh and
            // blv.
            if (fieldChecker.checkFields(self, jsonObject, *arrFields)) return dataList

            val arrSize = array.length()
            for (i in 0 until arrSize) {
                val obj = array.getJSONObject(i)
                dataList.add(AccepEntity().apply {
                    num = obj.getString("shl")
                    danjbh = obj.getString("djbh")
                    cd = obj.getString("chand")
                    cj = obj.getString("scd")
                    dj_sn = obj.getString("id")
                    djh = obj.getString("djbh")
                    dw = obj.getString("dw")
                    gg = obj.getString("gg")
                    goodsid = obj.getString("spid")
                    ph = obj.getString("pihao")
                    pm = obj.getString("spmch")
                    // In this branch sxrq holds the scrq value and bzq holds xq; buildPriceRows
                    // shows them under 生产日期 and 效期.
                    sxrq = obj.getString("scrq")
                    bzq = obj.getString("xq")
                    wc_num = obj.getString("ysshl")
                    yansshl = obj.getString("yansshl")
                    pzwh = obj.getString("pizhwh")
                    price = obj.getString("hshj")
                    ysNum = obj.getString("yishshl")
                    waig = obj.optString("waig", "")
                    zhilqk = obj.optString("zhilqk", "")
                    yanshjl = obj.optString("yanshjl", "")
                    qrJwh = obj.optString("qr_jwh", "")
                    // deysh is true only when the trimmed value is exactly "是". A missing key
                    // falls back to "否", and any other text also gives false.
                    isDeysh = obj.optString("is_jsh", "否").trim() == "是"
                    dbz = obj.optString("blv").trim()
                })
            }
        } else if (RequestCodes.getCurrentCode() == RequestCodes.codeThird) {
            val fieldChecker = FieldChecker()
            val arrFields = arrayOf(
                "shl", "chand", "djbh", "dw", "gg", "spid", "pihao",
                "spmch", "sxrq", "areaNo", "hw", "hwbh", "hwshl",
                "id", "blv", "yshl", "yhlp", "scyhrq", "xz", "yishshl"
            )
            val jsonObject = array.getJSONObject(0)
            // Same checks on element 0 only as the other branches; here nearly every value is
            // trimmed before it is stored.
            if (fieldChecker.checkFields(self, jsonObject, *arrFields)) return dataList

            val arrSize = array.length()
            for (i in 0 until arrSize) {
                val объект = array.getJSONObject(i)
                dataList.add(AccepEntity().apply {
                    num = объект.getString("shl").trim()
                    cd = объект.getString("chand").trim()
                    djh = объект.getString("djbh").trim()
                    dw = объект.getString("dw").trim()
                    gg = объект.getString("gg").trim()
                    goodsid = объект.getString("spid").trim()
                    ph = объект.getString("pihao").trim()
                    pm = объект.getString("spmch").trim()
                    sxrq = объект.getString("sxrq").trim()
                    areaNo = объект.getString("areaNo").trim()
                    hw = объект.getString("hw").trim()
                    hwbh = объект.getString("hwbh").trim()
                    hwshl = объект.getString("hwshl").trim()
                    id = объект.getString("id").trim()
                    // blv is read twice: into bzNum with getString, which throws if it is missing,
                    // and into dbz with optString.
                    bzNum = объект.getString("blv").trim()
                    yshl = объект.getString("yshl").trim()
                    yhlp = объект.getString("yhlp").trim()
                    scyhrp = объект.getString("scyhrq").trim()
                    xz = объект.getString("xz").trim()
                    // dj_sn and id come from the same key, but only id is trimmed.
                    dj_sn = объект.getString("id")
                    ysNum = объект.getString("yishshl")
                    waig = объект.optString("waig", "")
                    zhilqk = объект.optString("zhilqk", "")
                    yanshjl = объект.optString("yanshjl", "")
                    qrJwh = объект.optString("qr_jwh", "")
                    dbz = объект.optString("blv").trim()
                })
            }
        }
        return dataList
    }

    /**
     * 解析数组中下标 1~3 的三段，每段按当前作业类型取对应字段生成带子列表的条目
     */
    fun parseSections(array: JSONArray): ArrayList<AccepEntity> {
        val arrSection = ArrayList<AccepEntity>()

        val objName1: String
        val objName2: String
        val objName3: String
        // codeFirst and codeSecond read the same three keys; codeThird reads different keys in a
        // different order.
        when (RequestCodes.getCurrentCode()) {
            RequestCodes.codeFirst -> {
                objName1 = "waig"; objName2 = "shjl"; objName3 = "chuljg"
            }
            RequestCodes.codeSecond -> {
                objName1 = "waig"; objName2 = "shjl"; objName3 = "chuljg"
            }
            RequestCodes.codeThird -> {
                objName1 = "zhilqk"; objName2 = "waig"; objName3 = "yanshjl"
            }
            else -> {
                objName1 = ""; objName2 = ""; objName3 = ""
            }
        }
        // Any failure, such as the array having fewer than four elements or a child lacking its
        // key, is logged and the sections built so far are returned. Each section is added only
        // after its apply block finishes, so if element 3 is missing the result holds two full
        // sections and no partial one.
        try {
            // 第二段
            arrSection.add(
                AccepEntity().apply {
                    // Element 0 is never read here; the sections come only from elements 1, 2 and
                    // 3.
                    val arrSec = array.getJSONArray(1)
                    val arrSecondList = ArrayList<AccepEntity>()
                    val length = arrSec.length()
                    for (index in 0 until length) {
                        val item = arrSec.getJSONObject(index)
                        AccepEntity().apply {
                            // Each child entity carries only name; its other fields keep their
                            // defaults.
                            name = item.getString(objName1)
                            arrSecondList.add(this)
                        }
                    }
                    list = arrSecondList
                }
            )
            // 第三段
            arrSection.add(
                AccepEntity().apply {
                    val arrThird = array.getJSONArray(2)
                    val arrThirdList = ArrayList<AccepEntity>()
                    val length = arrThird.length()
                    for (index in 0 until length) {
                        val item = arrThird.getJSONObject(index)
                        AccepEntity().apply {
                            name = item.getString(objName2)
                            arrThirdList.add(this)
                        }
                    }
                    list = arrThirdList
                }
            )
            // 第四段
            arrSection.add(
                AccepEntity().apply {
                    val arrFourth = array.getJSONArray(3)
                    val arrFourthList = ArrayList<AccepEntity>()
                    val length = arrFourth.length()
                    for (index in 0 until length) {
                        val item = arrFourth.getJSONObject(index)
                        AccepEntity().apply {
                            name = item.getString(objName3)
                            arrFourthList.add(this)
                        }
                    }
                    list = arrFourthList
                }
            )

        } catch (e: Exception) {
            LogUtil.log(Log.getStackTraceString(e))
        }
        return arrSection
    }

    /**
     * 构建 "批号/生产日期/有效期至 + 架位号" 四行表格的展示数据
     */
    fun buildBatchInfo(entity: AccepEntity?): ArrayList<AccepEntity> {
        val list = ArrayList<AccepEntity>()
        // Four rows in a fixed order, each built with the flags true, false.
        list.add(AccepEntity("批号", entity?.ph, true, false))
        list.add(AccepEntity("生产日期", entity?.bzq, true, false))
        list.add(AccepEntity("有效期至", entity?.sxrq, true, false))
        list.add(AccepEntity("架位号", entity?.qrJwh, true, false))
        return list
    }

    /**
     * isShowMore 为 true 时展示全部 8 项（含运输信息），否则仅展示前 3 项，
     * 并负责写 tvAcceptenceMore 的按钮文字（收起 / 查看更多）。
     */
    fun buildDetailRows(isShowMore: Boolean, entity: AccepEntity?, tvAcceptenceMore: TextView): ArrayList<AccepEntity> {
        // The first three rows are the same in both branches; only the expanded form adds 产地/厂家
        // and the four transport rows.
        val list = ArrayList<AccepEntity>()
        val str: String
        if(isShowMore) {
            list.add(AccepEntity("单据编号", entity?.danjbh, false, false))
            list.add(AccepEntity("单位名称", entity?.dwmc, false, false))
            list.add(AccepEntity("品名/规格", entity?.pm?.trim(), false, false))
            list.add(AccepEntity("产地/厂家", entity?.cd, false, false))

            // A non-empty AppConfig value wins over the entity's field. For example, with valueOne
            // empty and entity.ysdw null, the 运输单位 row's value is null. After a codeFirst parse,
            // both sources hold the same text unless AppConfig was changed later.
            if(AppConfig.valueOne.isEmpty()) {
                list.add(AccepEntity("运输单位", entity?.ysdw, true, false))
            } else {
                list.add(AccepEntity("运输单位", AppConfig.valueOne, true, false))
            }

            if(AppConfig.valueTwo.isEmpty()) {
                list.add(AccepEntity("发货地点", entity?.fhd, true, false))
            } else {
                list.add(AccepEntity("发货地点", AppConfig.valueTwo, true, false))
            }

            if(AppConfig.valueThree.isEmpty()) {
                list.add(AccepEntity("起运时间", entity?.qy_time, true, false))
            } else {
                list.add(AccepEntity("起运时间", AppConfig.valueThree, true, false))
            }

            if(AppConfig.valueFour.isEmpty()) {
                list.add(AccepEntity("在途时限", entity?.zt_time, true, false))
            } else {
                list.add(AccepEntity("在途时限", AppConfig.valueFour, true, false))
            }
            str = "收起"
        } else {
            list.add(AccepEntity("单据编号", entity?.danjbh, false, false))
            list.add(AccepEntity("单位名称", entity?.dwmc, false, false))
            list.add(AccepEntity("品名/规格", entity?.pm?.trim(), false, false))
            str = "查看更多"
        }
        // The button text is set as a side effect on every call, so rebuilding the rows after
        // toggling isShowMore keeps the label in step. Because it touches a TextView, this must
        // run on the main thread.
        tvAcceptenceMore.text = str
        return list
    }

    /**
     * 构建含单价的 9 行明细展示数据
     */
    fun buildPriceRows(entity: AccepEntity?): ArrayList<AccepEntity> {
        val infoList = ArrayList<AccepEntity>()
        infoList.add(AccepEntity("单据编号", entity?.danjbh, false, false))
        infoList.add(AccepEntity("批准文号", entity?.pzwh, false, false))
        infoList.add(AccepEntity("品名/规格", entity?.pm, false, false))
        infoList.add(AccepEntity("产地/厂家", entity?.cd, false, false))
        // Nullable strings are joined with the plus operator: dw "盒" and dbz "20" give "盒/20",
        // while a null entity gives the text "null/null" rather than null.
        infoList.add(AccepEntity("单位/大包装", entity?.dw + "/" + entity?.dbz, false, false))
        infoList.add(AccepEntity("批号", entity?.ph, true, false))
        infoList.add(AccepEntity("生产日期", entity?.sxrq, true, false))
        infoList.add(AccepEntity("效期", entity?.bzq, true, false))
        // Only the last four rows, from 批号 to 单价, carry true as the first flag.
        infoList.add(AccepEntity("单价", entity?.price, true, false))
        return infoList
    }

    /**
     * 构建含货位与养护信息的 12 行明细展示数据
     */
    fun buildStockRows(entity: AccepEntity?): ArrayList<AccepEntity> {
        // Twelve rows in a fixed order; only the final 数量 row is built with true as the first
        // flag.
        val arr = ArrayList<AccepEntity>()
        arr.add(AccepEntity("区域", entity?.areaNo, false, false))
        arr.add(AccepEntity("货位", entity?.hw, false, false))
        arr.add(AccepEntity("品名", entity?.pm, false, false))
        arr.add(AccepEntity("规格", entity?.gg, false, false))
        arr.add(AccepEntity("产地", entity?.cd, false, false))
        arr.add(AccepEntity("单位", entity?.dw, false, false))
        arr.add(AccepEntity("批号", entity?.ph, false, false))
        arr.add(AccepEntity("性状", entity?.xz, false, false))
        arr.add(AccepEntity("是否重点保护品种", entity?.yhlp, false, false))
        arr.add(AccepEntity("有效期至", entity?.sxrq, false, false))
        arr.add(AccepEntity("上次养护", entity?.scyhrp, false, false))
        arr.add(AccepEntity("数量", entity?.num, true, false))
        return arr
    }
}
