/*
 * Pairs a code with its content text; there are no setters, so both are fixed once constructed,
 * and the no-argument form sets both to empty strings.
 */
package com.zalrivik.user.model;

public final class CodeDescription {

    private String code;
    private String content;

    public final String getCode() {
        return this.code;
    }

    public final String getContent() {
        return this.content;
    }

    public CodeDescription(String code, String content) {
        super();
        this.code = code;
        this.content = content;
    }

    public CodeDescription() {
        this("", "");
    }

}
