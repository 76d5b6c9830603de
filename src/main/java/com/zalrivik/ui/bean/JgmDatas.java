/*
 * What a detail screen hands to the supervision-code (jgm) screens in a Bundle: the document
 * number, batch, goods id and document line, the title and scan type (vachar) of the upload, the
 * quantity one code stands for at each pack size (big, middle, small and single), and the total
 * quantity to upload.
 */
package com.zalrivik.ui.bean;

import java.io.Serializable;

public class JgmDatas implements Serializable {
    private final String djbh;
    private final String pihao;
    private final String spid;
    private final String dj_sn;
    private final String title;
    private final String vachar;
    private final float dbzNum;
    private final float zbzNum;
    private final float xbzNum;
    private final float sbzNum;
    private final float num;

    public JgmDatas(String djbh, String pihao, String spid, String dj_sn, String title, String vachar,
                    float dbzNum, float zbzNum, float xbzNum, float sbzNum, float num) {
        this.djbh = djbh;
        this.pihao = pihao;
        this.spid = spid;
        this.dj_sn = dj_sn;
        this.title = title;
        this.vachar = vachar;
        this.dbzNum = dbzNum;
        this.zbzNum = zbzNum;
        this.xbzNum = xbzNum;
        this.sbzNum = sbzNum;
        this.num = num;
    }

    public String getDjbh() {
        return djbh;
    }

    public String getPihao() {
        return pihao;
    }

    public String getSpid() {
        return spid;
    }

    public String getDj_sn() {
        return dj_sn;
    }

    public String getTitle() {
        return title;
    }

    public String getVachar() {
        return vachar;
    }

    public float getDbzNum() {
        return dbzNum;
    }

    public float getZbzNum() {
        return zbzNum;
    }

    public float getXbzNum() {
        return xbzNum;
    }

    public float getSbzNum() {
        return sbzNum;
    }

    public float getNum() {
        return num;
    }
}
