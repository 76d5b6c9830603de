/*
 * Holds one report summary as strings: name, module, info, time, and the completed and error
 * values. Every field starts non-null, so the getters return a string even before any setter runs.
 * The setters store whatever they are given, null included.
 */
package com.zalrivik.user.model;

public final class ReportSummary {

    private String name = "";
    private String modular = "";
    private String info = "";
    private String time = "";
    private String complete = "";
    private String error = "";

    public final String getName() {
        return this.name;
    }

    public final String getInfo() {
        return this.info;
    }

    public final String getTime() {
        return this.time;
    }

    public final String getModular() {
        return this.modular;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getComplete(){
        return complete;
    }

    public final void setModular(String modular) {
        this.modular = modular;
    }

    public final String getError(){
        return error;
    }

    public final void setInfo(String info) {
        this.info = info;
    }

    public final void setTime(String time) {
        this.time = time;
    }

    public final void setComplete(String com){
        this.complete = com;
    }

    public final void setError(String er){
        this.error = er;
    }

}
