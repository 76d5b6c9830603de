/*
 * Mutable, serializable row model for MxAdapter: name fills the label, content fills the input and
 * is rewritten on every keystroke, and the two flags control whether the row can be edited and
 * whether only digits are accepted.
 */
package com.zalrivik.task_jcxx.model;

import java.io.Serializable;

public final class SpmxItem implements Serializable {
    private String name;
    private String content;
    private boolean isCanEdit,isInputNumber;


    public SpmxItem( String name, String content, boolean isCanEdit,boolean isInputNumber) {
        this.name = name;
        this.content = content;
        this.isCanEdit = isCanEdit;
        this.isInputNumber=isInputNumber;
    }

    /**
     * All-blank default: empty name and content, not editable, plain text input.
     */
    public SpmxItem() {
        this("","",false,false);
    }

    public String getContent() {
        return content;
    }

    public String getName() {
        return name;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCanEdit() {
        return isCanEdit;
    }

    public void setCanEdit(boolean canEdit) {
        isCanEdit = canEdit;
    }

    public boolean isInputNumber() {
        return isInputNumber;
    }

    public void setInputNumber(boolean inputNumber) {
        isInputNumber = inputNumber;
    }
}
