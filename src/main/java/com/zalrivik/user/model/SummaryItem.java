/*
 * An unchangeable summary row for one module: its name, completed and error counts held as
 * strings, and a task id, all set once by the constructor.
 */
package com.zalrivik.user.model;

public final class SummaryItem {

    private String modular;
    private String completeNum;
    private String errorNum;
    private String taskId;

    public final String getModular(){
        return modular;
    }

    public final String getCompleteNum(){
        return completeNum;
    }

    public final String getErrorNum(){
        return errorNum;
    }

    public final String getTaskId(){
        return taskId;
    }

    /**
     * Arguments map in order to modular, completeNum, errorNum and taskId; the counts are strings
     * so they can go straight into setText.
     */
    public SummaryItem(String mudolar, String completenum, String errornum, String id) {
        modular = mudolar;
        completeNum = completenum;
        errorNum = errornum;
        taskId = id;
    }

}
