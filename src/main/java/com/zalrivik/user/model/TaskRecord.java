/*
 * Carries one task record: name, code, content, time and error as strings, plus an AccepEntity
 * holding its details, each with a getter and setter. The no-argument constructor fills every
 * field through the full constructor, so no field starts out null.
 */
package com.zalrivik.user.model;

import com.zalrivik.ui.entity.AccepEntity;

public final class TaskRecord {

    private String name;
    private String code;
    private String content;
    private String time;
    private String error;
    private AccepEntity details;

    /**
     * Each default record gets its own new AccepEntity rather than sharing one.
     */
    public TaskRecord() {
        this("", "", "", "", "", new AccepEntity());
    }

    /**
     * Arguments are stored as given, nulls included, and details is kept by reference, so changes
     * the caller makes to that object show in this record.
     */
    public TaskRecord(String name, String code, String content, String time, String error, AccepEntity details) {
        super();
        this.name = name;
        this.code = code;
        this.content = content;
        this.time = time;
        this.error = error;
        this.details = details;
    }

    public final String getName() {
        return this.name;
    }

    public final void setDetails(AccepEntity details) {
        this.details = details;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getCode() {
        return this.code;
    }

    public final void setCode(String code) {
        this.code = code;
    }

    public final String getContent() {
        return this.content;
    }

    public final void setContent(String content) {
        this.content = content;
    }

    public final String getTime() {
        return this.time;
    }

    public final void setTime(String time) {
        this.time = time;
    }

    public final String getError() {
        return this.error;
    }

    public final void setError(String error) {
        this.error = error;
    }

    public final AccepEntity getDetails() {
        return this.details;
    }

}
