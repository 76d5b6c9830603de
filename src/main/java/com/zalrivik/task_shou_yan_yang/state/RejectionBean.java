/*
 * One refused batch of a received line, as typed into a rejection row: the batch number and the
 * refused quantity.
 */
package com.zalrivik.task_shou_yan_yang.state;

public final class RejectionBean {
    private String ph;
    private String num;

    public RejectionBean(String ph, String num) {
        this.ph = ph;
        this.num = num;
    }

    public String getPh() {
        return ph;
    }

    public void setPh(String ph) {
        this.ph = ph;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
