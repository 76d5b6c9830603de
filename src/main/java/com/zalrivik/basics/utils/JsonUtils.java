/*
 * Turns the rows of a server result table ([{column: value, ...}, ...]) into the SectionItem cards
 * of the key-value lists: one SectionItem per row, one KeyValueItem per column, in the row's order.
 * toItemList keeps the columns the server names in Chinese, the captions a user reads; toChineseList
 * keeps every column of the row, the ids (djbh, dj_sn...) sent back on an upload included.
 */
package com.zalrivik.basics.utils;

import com.zalrivik.ui.bean.KeyValueItem;
import com.zalrivik.ui.bean.SectionItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class JsonUtils {
    private JsonUtils() {
    }

    public static List<SectionItem> toItemList(JSONArray rows) throws JSONException {
        return toSections(rows, true);
    }

    public static List<SectionItem> toChineseList(JSONArray rows) throws JSONException {
        return toSections(rows, false);
    }

    private static List<SectionItem> toSections(JSONArray rows, boolean captionsOnly) throws JSONException {
        List<SectionItem> sections = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            List<KeyValueItem> items = new ArrayList<>();
            Iterator<String> keys = row.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (captionsOnly && !isCaption(key)) {
                    continue;
                }
                KeyValueItem item = new KeyValueItem();
                item.setKey(key);
                item.setValue(row.getString(key));
                items.add(item);
            }
            SectionItem section = new SectionItem();
            section.setItems(items);
            sections.add(section);
        }
        return sections;
    }

    // A caption holds at least one CJK character.
    private static boolean isCaption(String key) {
        for (int i = 0; i < key.length(); i++) {
            char c = key.charAt(i);
            if (c >= '\u4e00' && c <= '\u9fff') {
                return true;
            }
        }
        return false;
    }
}
