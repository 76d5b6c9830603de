/*
 * Turns history detail rows from a JSON array into AskTaskBean entries, one for each group of rows
 * that share jwh, pihao and spmch. The outer loop fills a bean from the first row of a group. The
 * inner loop scans from that row to the end and adds an LzInfoBean for each matching row. The
 * outer loop then skips rows already merged into an earlier group.
 */
package com.zalrivik.task_duodan_picking.dialog

import com.zalrivik.task_duodan_picking.bean.AskTaskBean
import com.zalrivik.task_duodan_picking.bean.LzInfoBean
import org.json.JSONArray
import org.json.JSONObject

/*历史任务详情*/
class HistoryDetailParser {

    /**
     * An empty array returns an empty list. A missing key makes getString throw JSONException, and
     * an element that is not an object makes the cast throw.
     */
    fun parse(jsonArray: JSONArray): ArrayList<AskTaskBean> {
        val tasks = ArrayList<AskTaskBean>()
        var i = 0
        val merged = HashSet<Int>()
        while (i < jsonArray.length()) {
            if (i in merged) {
                i++
                continue
            }
            val jsonObject = jsonArray[i] as JSONObject
            val remark = jsonObject.getString("jwh").trim()
            val remarkTwo = jsonObject.getString("pihao").trim()
            val remarkThree = jsonObject.getString("spmch").trim()
            val askTaskBean = AskTaskBean()
            askTaskBean.remark = remark
            askTaskBean.remark = jsonObject.getString("jwh").trim()
            askTaskBean.djbh = jsonObject.getString("djbh").trim()
            // xh is the array index of the group's first row as text, so xh values skip numbers
            // after groups of several rows.
            askTaskBean.xh = "".plus(i.toString())
            askTaskBean.remarkTwo = jsonObject.getString("spid").trim()
            askTaskBean.jhdh = jsonObject.getString("ddjhdjbh").trim()
            askTaskBean.dwbh = jsonObject.getString("dwmch").trim()
            askTaskBean.dwmc = jsonObject.getString("dwmch").trim()
            askTaskBean.spbh = jsonObject.getString("spmch").trim()
            askTaskBean.spmc = jsonObject.getString("spmch").trim()
            askTaskBean.spgg = jsonObject.getString("shpgg").trim()
            askTaskBean.sccj = jsonObject.getString("shengccj").trim()
            askTaskBean.dbz = jsonObject.getString("jlgg").trim()
            askTaskBean.fhtzcw = jsonObject.getString("fhtzcw").trim()
            askTaskBean.zbz = jsonObject.getString("zbz").trim()
            val lzInfoBeans = ArrayList<LzInfoBean>()
            //合并jwh、pihao、spmch相同的行，merged 记录已合并的行，外层循环跳过这些行
            var j = i
            // The scan runs to the end of the array and does not stop at the first mismatch.
            while (j < jsonArray.length()) {
                val jsonObjectLz = jsonArray[j] as JSONObject
                val remarkLz = jsonObjectLz.getString("jwh").trim()
                val remarkTwoLz = jsonObjectLz.getString("pihao").trim()
                val remarkThreeLz = jsonObjectLz.getString("spmch").trim()
                if (remark == remarkLz && remarkTwo == remarkTwoLz && remarkThree == remarkThreeLz) {
                    merged.add(j)
                    val sl = jsonObjectLz.getString("shl").trim()
                    val dw = jsonObjectLz.getString("dw").trim()
                    val pc = jsonObjectLz.getString("pihao").trim()
                    val lanzi = jsonObjectLz.getString("lanzi").trim()
                    val dwbh = jsonObjectLz.getString("dwmch").trim()
                    val dj_sn = jsonObjectLz.getString("dj_sn").trim()
                    // Each matching row, the head included, gives one LzInfoBean, and the last
                    // argument is always "0".
                    val lzInfoBean = LzInfoBean(sl, dw, pc, lanzi, dwbh, dj_sn, "0")
                    lzInfoBeans.add(lzInfoBean)
                }
                j++
            }
            askTaskBean.lzInfoBeanList = lzInfoBeans
            tasks.add(askTaskBean)
            // Example: rows A, A, B at indexes 0 to 2 mark indexes 0 and 1 as merged when i = 0, so
            // B forms the second task with one LzInfoBean.
            i++
        }
        return tasks
    }
}
