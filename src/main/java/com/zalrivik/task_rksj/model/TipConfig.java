/*
 * Mutable holder for a tip string and a confirmed flag, both readable and settable, plus two flags
 * set only through the constructor.
 */
package com.zalrivik.task_rksj.model;

public final class TipConfig {
    private String tips;
    private  boolean showExtra;
    private  boolean allowEmpty;
    private boolean confirmed;

    public TipConfig(String tips, boolean showExtra, boolean allowEmpty, boolean confirmed) {
        this.tips = tips;
        this.showExtra = showExtra;
        this.allowEmpty = allowEmpty;
        this.confirmed = confirmed;
    }

    public TipConfig() {
        // Default form: empty tip text and all three flags false.
        this("",false, false, false);
    }

    public final String getTips() {
        return tips;
    }

    public final void setTips(String tips) {
        this.tips = tips;
    }


    public final void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    public final boolean isConfirmed() {
        return this.confirmed;
    }
}
