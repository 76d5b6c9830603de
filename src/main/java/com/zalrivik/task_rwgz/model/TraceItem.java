/*
 * One entry of a trace card, or a whole card. The server sends each card as a list of
 * {Style, Value, Title, Key} entries: the four-text form holds one entry, and the (index, list)
 * form holds the entries of card number index. ItemAdapter shows an entry's title and value; the
 * list screen reads the keys (spid, djbh, dj_sn) of a tapped card to open its detail.
 */
package com.zalrivik.task_rwgz.model;

import java.util.ArrayList;
import java.util.List;

public class TraceItem {
    private String style;
    private String value = "";
    private String title = "";
    private String key = "";
    private int index;
    private List<TraceItem> commonList = new ArrayList<>();

    public TraceItem(String style, String value, String title, String key) {
        this.style = style;
        this.value = value;
        this.title = title;
        this.key = key;
    }

    public TraceItem(int index, List<TraceItem> commonList) {
        this.index = index;
        this.commonList = commonList;
    }

    public String getValue() {
        return value;
    }

    public String getTitle() {
        return title;
    }

    public String getKey() {
        return key;
    }

    public List<TraceItem> getCommonList() {
        return commonList;
    }
}
