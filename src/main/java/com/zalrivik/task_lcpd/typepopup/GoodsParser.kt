/*
 * Converts a JSON array of goods rows into model objects in two ways. parseShops merges rows that
 * share a spid into one GoodsItem. That item takes its fields from the first such row and collects
 * the distinct pici values of all rows with that spid. parseShopsAndNotify maps every row to its
 * own GoodsDetail and passes the whole list, plus a count of rows whose is_pd is "y", to an
 * ItemSelectListener. Both read keys with getString, so a missing key throws JSONException and
 * nothing partial is returned or delivered.
 */
package com.zalrivik.task_lcpd.typepopup

import com.zalrivik.task_lcpd.callback.ItemSelectListener
import com.zalrivik.task_lcpd.model.GoodsDetail
import com.zalrivik.task_lcpd.model.GoodsItem
import org.json.JSONArray
import org.json.JSONException

class GoodsParser {
    // 按spid去重，并为每个商品收集不重复的批次
    @Throws(JSONException::class)
    fun parseShops(array: JSONArray): ArrayList<GoodsItem> {
        val shopList = ArrayList<GoodsItem>()
        shopList.clear()
        val length = array.length()
        for (index in 0 until length) {
            val objSp = array.getJSONObject(index)
            val item = GoodsItem()
            // The spid is trimmed before the duplicate check, so values that differ only in
            // surrounding whitespace count as one goods item.
            val spid = objSp.getString("spid").trim()
            var exist = false
            for (item1 in shopList) {
                if (item1.spid == spid) {
                    exist = true
                    break
                }
            }
            // Only the first row for a spid fills the item; later rows with the same spid add
            // batches and nothing else.
            if (!exist) {
                item.spid = spid
                item.jwh = objSp.getString("jwh")
                item.ph = objSp.getString("pihao").trim()
                item.spmch = objSp.getString("spmch").trim()
                item.zhmshl = objSp.getString("zhmshl")
                item.shpshl = objSp.getString("shpshl")
                item.cj = objSp.getString("shengccj").trim()
                item.dw = objSp.getString("dw")
                item.jlgg = objSp.getString("jlgg")
                item.pzwh = objSp.getString("pizhwh").trim()
                item.hw = objSp.getString("hw")
                item.pc = objSp.getString("pici")
                val phList = ArrayList<String>()
                // This rescans the whole array, including earlier rows. For example, rows (A,1),
                // (B,2), (A,1), (A,3) give item A with phList [1,3] and item B with [2].
                for (index2 in 0 until length) {
                    val objSpph = array.getJSONObject(index2)
                    if (item.spid == objSpph.getString("spid").trim()) {
                        val ph = objSpph.getString("pici").trim()
                        var exist2 = false
                        // A linear search keeps phList in order of first appearance without a set.
                        for (item2 in phList) {
                            if (item2 == ph) {
                                exist2 = true
                                break
                            }
                        }
                        if (!exist2) {
                            phList.add(ph)
                        }
                    }
                }
                item.phList = phList
                shopList.add(item)
            }
        }
        return shopList
    }

    @Throws(JSONException::class)
    fun parseShopsAndNotify(array: JSONArray, listener: ItemSelectListener) {
        val length = array.length()
        //声明一个集合
        val shopPackets = ArrayList<GoodsDetail>()
        var shopNum = 0
        //java原生json
        for (i in 0 until length) {
            //得到每个对象
            val objShop = array.getJSONObject(i)
            val item = GoodsDetail()
            item.jwh = objShop.getString("jwh")
            item.pihao = objShop.getString("pihao")
            item.zhmshl = objShop.getString("zhmshl")
            item.shpshl = objShop.getString("shpshl")
            item.shengccj = objShop.getString("shengccj")
            item.dw = objShop.getString("dw")
            item.jlgg = objShop.getString("jlgg")
            item.pizhwh = objShop.getString("pizhwh")
            item.pici = objShop.getString("pici")
            item.spid = objShop.getString("spid")
            item.spmch = objShop.getString("spmch")
            item.zjm = objShop.getString("zjm")
            item.hw = objShop.getString("hw")
            item.is_pd = objShop.getString("is_pd")
            // shpchd and other are optional and become "" when absent; every other key is
            // required.
            item.cd = if (objShop.has("shpchd")) objShop.getString("shpchd") else ""
            item.other = if (objShop.has("other")) objShop.getString("other") else ""
            // The match ignores case, so rows flagged y, Y and n give shopNum 2.
            if (item.is_pd.equals("y", ignoreCase = true)) shopNum++
            shopPackets.add(item)
        }
        // The listener is called exactly once, even for an empty array, with an empty list and 0.
        listener.onItemSelected(shopPackets, shopNum)
    }
}
