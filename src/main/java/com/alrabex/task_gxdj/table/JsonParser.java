/*
 * Turns JSON text into plain Java values: objects become LinkedHashMaps and arrays become
 * ArrayLists, recursively. A top-level object is wrapped in a one-element list. Scalar values of
 * 15 or more characters are turned into strings with a newline after every 15 characters. On a
 * JSONException the stack trace is printed and whatever was built so far is returned.
 */
package com.alrabex.task_gxdj.table;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

    public static ArrayList<Object> parse(String json) {
        // Stays null when the text is empty, starts with neither '{' nor '[', or fails to parse at
        // the top level.
        ArrayList<Object> array = null;
        try {
            if (jsonType(json) == 1) {
                Map map = parse(new JSONObject(json));
                array = new ArrayList();
                array.add(map);
            } else if (jsonType(json) == 2) {
                array = parse(new JSONArray(json));
            } else {
                Log.e("smartTable", "json异常");
            }
        } catch (JSONException nvs_json) {
            nvs_json.printStackTrace();
        }
        return array;
    }

    public static ArrayList<Object> parse (JSONArray array) {
        ArrayList<Object> list = new ArrayList();
        try {
            // If an exception occurs partway, the loop ends and only the elements before it are
            // kept.
            for (int i = 0; i < array.length(); i++) {
                Object o = array.get(i);
                if (o instanceof JSONArray)
                    o = parse((JSONArray) o);
                else if (o instanceof JSONObject)
                    o = parse((JSONObject) o);
                list.add(o);
            }
        } catch (JSONException nvs_json) {
            nvs_json.printStackTrace();
        }
        return list;
    }

    public static Map<String,Object> parse (JSONObject object) {
        // LinkedHashMap keeps the keys in the order the JSONObject's iterator returns them.
        Map map = new LinkedHashMap<>();
        Iterator<String> keys = object.keys();
        try {
            while (keys.hasNext()) {
                String key = keys.next();
                Object o = object.get(key);
                if (o instanceof JSONArray)
                    o = parse((JSONArray) o);
                else if (o instanceof JSONObject)
                    o = parse((JSONObject) o);
                else {
                    // break long values into lines of 15 characters
                    String temp = o.toString();
                    if (temp.length() >= 15) {
                        // Example: a 20-character value "ABCDEFGHIJKLMNOPQRST" becomes
                        // "ABCDEFGHIJKLMNO\nPQRST". A value of exactly 15 characters is unchanged,
                        // because (?!$) blocks a break at the end. Long numbers become strings,
                        // while shorter scalars keep their original type.
                        o = temp.replaceAll(".{15}(?!$)", "$0\n");
                    }
                }
                map.put(key, o);
            }
        } catch (JSONException nvs_json) {
            nvs_json.printStackTrace();
        }
        return map;
    }

    // 1 = object, 2 = array, 3 = neither
    private static int jsonType (String json) {
        if (TextUtils.isEmpty(json))
            return 3;
        // Only the first character is checked, so leading whitespace, as in " {…}", gives 3 and
        // parse returns null.
        char[] temp = json.substring(0,1).toCharArray();
        if (temp[0] == '{')
            return 1;
        else if (temp[0] == '[')
            return 2;
        return 3;
    }
}
