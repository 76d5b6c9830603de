/*
 * Holds one selectable option as an id and a display name; both start as empty strings, so they
 * stay non-null unless a setter is given null.
 */
package com.zalrivik.task_wfsm.bean;

import java.io.Serializable;

public final class ChoiceItem implements Serializable {
    private String id = "";

    private String name = "";

    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setName(String name) {
        this.name = name;
    }
}
