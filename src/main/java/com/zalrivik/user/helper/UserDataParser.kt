/*
 * Turns server JSON arrays into display-ready models. parseAcceptList and parseRecordList map each
 * element, in order, to one TaskRecord with formatted name, time and content text, while
 * parseInspectionLists builds three AccepEntity option groups. Required keys are read with
 * getString, so a missing key throws JSONException and no list is returned.
 */
package com.zalrivik.user.helper

import com.zalrivik.ui.entity.AccepEntity
import com.zalrivik.user.model.TaskRecord
import org.json.JSONArray

class UserDataParser {
	/**
	 * "yishshl" and "error" are the only optional keys here, and their values are stored without
	 * trimming.
	 */
	fun parseAcceptList(jsonArray: JSONArray): ArrayList<TaskRecord> {
		val data = ArrayList<TaskRecord>()
		for (i in 0 until jsonArray.length()) {
			val jb = jsonArray.getJSONObject(i)
			var t = TaskRecord()

			var e = AccepEntity()
			e.num = jb.getString("shl").trim()
			e.cd = jb.getString("chand").trim()
			e.djh = jb.getString("djbh").trim()
			e.dw = jb.getString("dw").trim()
			e.gg = jb.getString("gg").trim()
			e.goodsid = jb.getString("spid").trim()
			e.ph = jb.getString("pihao").trim()
			e.pm = jb.getString("spmch").trim()
			e.sxrq = jb.getString("sxrq").trim()
			e.areaNo = jb.getString("areaNo").trim()
			e.hw = jb.getString("hw").trim()
			e.hwbh = jb.getString("hwbh").trim()
			e.hwshl = jb.getString("hwshl").trim()
			e.id = jb.getString("id").trim()
			e.bzNum = jb.getString("blv").trim()
			e.yshl = jb.getString("yshl").trim()
			e.yhlp = jb.getString("yhlp").trim()
			e.scyhrp = jb.getString("scyhrq").trim()
			e.xz = jb.getString("xz").trim()
			if (jb.has("yishshl"))
				e.ysNum = jb.getString("yishshl")

			t.details = e               //接收清单详情

			t.name = e.pm
			t.time = "单据编号：" + e.djh
			// Builds three lines, e.g. batch "A1", quantity "10" and origin "X" give
			// "批号：A1\n数量：10\n产地：X".
			t.content = "批号：" + e.ph + "\n数量：" + e.num + "\n产地：" + e.cd

			if (jb.has("error"))
				t.error = jb.getString("error")

			data.add(t)
		}
		return data
	}

	/**
	 * Element 0 of res is never read. Elements 1, 2 and 3 each become one AccepEntity whose list
	 * holds one option per entry, named from "zhilqk", "waig" and "yanshjl". The result therefore
	 * has exactly three entries in that order, and res must have at least four elements.
	 */
	fun parseInspectionLists(res: JSONArray): ArrayList<AccepEntity> {
		val data = ArrayList<AccepEntity>()
		var e = AccepEntity()
		var jb = res.getJSONArray(1)
		var ea = mutableListOf<AccepEntity>()
		for (i in 0 until jb!!.length()) {               //质量情况
			var ee = jb!!.getJSONObject(i)
			var b = AccepEntity()!!
			b.name = ee!!.getString("zhilqk")
			ea.add(b)
		}
		e.list = ea
		data.add(e)

		e = AccepEntity()                   //外观
		jb = res!!.getJSONArray(2)
		ea = mutableListOf<AccepEntity>()
		for (i in 0 until jb!!.length()) {
			var ee = jb!!.getJSONObject(i)
			var b = AccepEntity()!!
			b.name = ee!!.getString("waig")
			ea.add(b)
		}
		e.list = ea
		data.add(e)

		e = AccepEntity()                   //验收结论
		jb = res!!.getJSONArray(3)
		ea = mutableListOf<AccepEntity>()
		for (i in 0 until jb!!.length()) {
			var ee = jb!!.getJSONObject(i)
			var b = AccepEntity()!!
			b.name = ee!!.getString("yanshjl")
			ea.add(b)
		}
		e.list = ea
		data.add(e)
		return data
	}

	fun parseRecordList(jsonArray: JSONArray): ArrayList<TaskRecord> {
		val data = ArrayList<TaskRecord>()
		for (i in 0 until jsonArray.length()) {
			val jb = jsonArray.getJSONObject(i)
			var t = TaskRecord()
			t.name = jb.getString("name")
			t.code = jb.getString("djbh")
			t.content = jb.getString("content").replace("|", "\n")
				.replace(Regex("\\\\"), "\u3000")
			t.time = jb.getString("sj")
			if (jb.has("error"))
				t.error = jb.getString("error")

			data.add(t)
		}
		return data
	}
}
