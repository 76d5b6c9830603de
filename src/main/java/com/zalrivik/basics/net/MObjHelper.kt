/*
 * Reads a key from a JSONObject as trimmed text and returns "空" when the key is absent.
 */
package com.zalrivik.basics.net

import org.json.JSONException
import org.json.JSONObject

class MObjHelper {
    @Throws(JSONException::class)
    fun getObjVar(obj: JSONObject, key: String)
            : String = if (obj.has(key)) obj.getString(key).trim() else "空"
}
