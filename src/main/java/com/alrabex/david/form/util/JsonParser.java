/*
 * Converts a JSON string into plain Java collections: an object becomes a LinkedHashMap in key
 * order, an array becomes an ArrayList, and nested values are converted recursively.
 * parseJsonWithOptions chooses the branch from the first character and wraps a top-level object in
 * a one-item list. parseArray and parseObject recurse into each other, passing the extra field
 * names and the position down. Scalar values are then changed by key: keys containing 数量 or 价
 * become numbers, and all other values are wrapped every 15 characters.
 */
package com.alrabex.david.form.util;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 将json解析成集合对象
 */
public class JsonParser {

	private static int jsonKind(String jsonStr) {

		// Null or empty input returns 3, as does any string not starting with a brace or bracket,
		// so leading whitespace also gives 3.
		if (TextUtils.isEmpty(jsonStr)) {
			return 3;          //表示空
		}
		char[] c = jsonStr.substring(0, 1).toCharArray();
		char firstChar = c[0];
		if ('{' == firstChar) {
			return 1;      //表示Json对象
		} else if ('[' == firstChar) {
			return 2;      //表示Json数组
		} else {
			return 3;
		}
	}

	/**
	 * @param json json字符串
	 * @param errorFields 未被使用
	 * @return ArrayList<Object>
	 */
	public static ArrayList<Object> parseJson(String json, String ...errorFields) {
		// errorFields is ignored, and null fields means no extra keys are inserted.
		return parseJsonWithOptions(json, null, 0);
	}

	public static ArrayList<Object> parseJsonWithOptions(String json, String []fields, int position) {
		ArrayList<Object> objects = null;
		try {
			if (jsonKind(json) == 1) {  //json对象
				Map<String, Object> kvs = parseObject(new JSONObject(json), position, fields);
				objects = new ArrayList<>();
				objects.add(kvs);
			} else if (jsonKind(json) == 2) {  //json数组
				JSONArray jsonArr = new JSONArray(json);
				objects = parseArray(jsonArr, position, fields);
			} else {
				Log.e("smartTable", "json异常");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Stays null when the input is empty, does not start with a brace or bracket, or fails to
		// parse.
		return objects;
	}

	public static ArrayList<Object> parseArray(JSONArray value, int position, String []fields) {
		ArrayList<Object> objects = new ArrayList<>();
		try {
			for (int i = 0; i < value.length(); i++) {
				Object o = value.get(i);
				if (o instanceof JSONArray) {
					o = parseArray((JSONArray) o, position, fields);
				} else if (o instanceof JSONObject) {
					o = parseObject((JSONObject) o, position, fields);
				}
				objects.add(o);
			}
		} catch (JSONException e) {
			// A failure midway leaves the items parsed so far in the returned list.
			e.printStackTrace();
		}
		return objects;
	}

	public static Map<String, Object> parseObject(JSONObject value, int position, String []fields) {
		Map<String, Object> kvs = new LinkedHashMap<>();
		Iterator<String> keyItrator = value.keys();
		try {
			while (keyItrator.hasNext()) {
				String k = keyItrator.next();
				Object o = value.get(k);
				if (o instanceof JSONArray) {      //json数组
					o = parseArray((JSONArray) o, position, fields);
				} else if (o instanceof JSONObject) {   //内嵌Json对象
					o = parseObject((JSONObject) o, position, fields);
				} else {
					if (null != fields) {
						// This fires when the map holds position+1 entries, so position 0 inserts
						// the fields right after the first key; it is only checked while handling
						// a scalar, and a later key with the same name overwrites "false".
						if (kvs.size() - 1 == position) {
							for (int i = 0; i < fields.length; i++) {
								kvs.put(fields[i], "false");     //在指定位置插入附加字段，初值为"false"
							}
						}
					}

					if (k.contains("数量") || k.contains("价")) {
						// isInteger accepts digits only, so "-5" or "1.5" go to the float branch;
						// a digit string beyond the int range makes parseInt throw
						// NumberFormatException, which escapes this method.
						if (NumericChecks.isInteger(o.toString())) {
							o = Integer.parseInt(o.toString());
						} else if (NumericChecks.isFloat(o.toString())) {
							o = Float.parseFloat(o.toString());
						}
					} else {	//每15个字符进行换行
						String s = o.toString();
						if (s.length() >= 15) {
							// Inserts a newline after each full 15-character run except at the
							// end, so a 30-character string gets one break after character 15.
							o = s.replaceAll(".{15}(?!$)", "$0\n");
						}
					}

				}
				kvs.put(k, o);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return kvs;
	}
}
