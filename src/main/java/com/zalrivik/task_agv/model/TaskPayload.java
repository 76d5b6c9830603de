/*
 * Pairs the string rwid with a json string in a serializable bean; the no-argument constructor
 * passes mask 3, which sets both low bits, so both fields start as "" rather than null, while the
 * two-argument constructor stores whatever it is given.
 */
package com.zalrivik.task_agv.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import java.io.Serializable;

public final class TaskPayload implements Serializable {
    private String rwid, json;


    public final String getJson() {
        return json;
    }

    public final String getRwid() {
        return rwid;
    }

    public final void setJson(String json) {
        this.json = json;
    }

    public final void setRwid(String rwid) {
        this.rwid = rwid;
    }

    public TaskPayload() {
        this(null, null, 3, null);
    }

    public TaskPayload(String rwid, String json) {
        this.rwid = rwid;
        this.json = json;
    }

    // Each set bit of mask replaces the matching argument with its default value.
    public TaskPayload(String rwid, String json, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? "" : rwid, (mask & 2) != 0 ? "" : json);
    }
}
