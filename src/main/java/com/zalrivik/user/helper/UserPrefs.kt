/*
 * Writes the login response into the login preferences and reads selected values back. The getters
 * only see data once saveUserInfo has stored it, and they return whatever was last saved under
 * each key, which may be null. Each call creates a new PreferenceUtil.
 */
package com.zalrivik.user.helper

import android.util.Log
import com.zalrivik.basics.utils.UserPrefs as PreferenceUtil
import org.json.JSONArray
import org.json.JSONException

class UserPrefs {
	/**
	 * Expects an array whose first element is an array holding the user object. "appkygn",
	 * "dzycode", "dzyid", "dzyName" and "dzyPwd" are required. On a JSONException it only logs, so
	 * keys written before the failing one stay saved and later keys keep their old values.
	 */
	fun saveUserInfo(s: String) {
		try {
			val array = JSONArray(s)
			val jb = array.getJSONArray(0).getJSONObject(0)
			PreferenceUtil().saveLoginString("power", jb.getString("appkygn").trim())   //App可用功能
			PreferenceUtil().saveLoginString(
				"report_power",
				if (jb.has("bbkygn")) jb.getString("bbkygn").trim() else ""
			)      //报表可用功能

			PreferenceUtil().saveLoginString("id", jb.getString("dzycode").trim())
			PreferenceUtil().saveLoginString("dzyid", jb.getString("dzyid").trim())
			PreferenceUtil().saveLoginString("name", jb.getString("dzyName").trim())    //登录用户名
			PreferenceUtil().saveLoginString("psd", jb.getString("dzyPwd").trim())

			// A flag is true only when its key is present and its value contains the marker,
			// ignoring case. For example, an is_shop value of "N" or "no" gives true, and a
			// missing key gives false.
			PreferenceUtil().setIsShop(jb.has("is_shop") && jb.getString("is_shop").contains("n", true))
			PreferenceUtil().setRefresh(if (jb.has("refresh")) jb.getString("refresh").trim() else "")
			PreferenceUtil().saveLoginString("gs", if (jb.has("gs")) jb.getString("gs").trim() else "")

			PreferenceUtil().setIsSm(if (jb.has("is_sm")) jb.getString("is_sm") else "")
			PreferenceUtil().setIsWfhSx(if (jb.has("is_wfh_sx")) jb.getString("is_wfh_sx") else "")
			PreferenceUtil().setCheckFhEditNum(jb.has("is_revise_num") && jb.getString("is_revise_num").contains("是", true))
			PreferenceUtil().setCKGZSelectYwy(jb.has("ckgz_ywy_default") && jb.getString("ckgz_ywy_default").contains("y", true))
			PreferenceUtil().setUnbindbasket(if (jb.has("unbindbasket")) jb.getString("unbindbasket").contains("Y", true) else false)
			// optString returns an empty string for an absent key, so this line cannot throw.
			PreferenceUtil().saveLoginString("jgm_regular", jb.optString("jgm_regular").trim())

		} catch (e: JSONException) {
			Log.e("http", "JSONException:$e")
		}
	}

	fun getUserId(): String? {
		return PreferenceUtil().getLoginString("id")         //用户ID
	}

	fun getName(): String? {
		return PreferenceUtil().getLoginString("name")         //登录用户名
	}

	fun getPsd(): String? {
		return PreferenceUtil().getLoginString("psd")      //登录密码
	}

	fun getGs(): String? {
		return PreferenceUtil().getLoginString("gs")
	}

	fun getReportPower(): String? {
		return PreferenceUtil().getLoginString("report_power")      //报表可用功能
	}

	fun setLookClick(b: Boolean) {
		PreferenceUtil().saveLoginBoolean("look_click", b)
	}

	fun isLookClick(): Boolean {
		return PreferenceUtil().getLoginBoolean("look_click", false)
	}

}
