/*
 * One finished picking task of the history list: its bill number, the time picking was completed,
 * the number of lines picked and the baskets used, as the server sent them.
 */
package com.zalrivik.task_duodan_picking.bean;

public final class HistoryTaskItem {
    private final String djbh;
    private final String jhwcsj;
    private final String jhzts;
    private final String lzh;

    public HistoryTaskItem(String djbh, String jhwcsj, String jhzts, String lzh) {
        this.djbh = djbh;
        this.jhwcsj = jhwcsj;
        this.jhzts = jhzts;
        this.lzh = lzh;
    }

    public String getDjbh() {
        return djbh;
    }

    public String getJhwcsj() {
        return jhwcsj;
    }

    public String getJhzts() {
        return jhzts;
    }

    public String getLzh() {
        return lzh;
    }
}
