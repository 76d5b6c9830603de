/*
 * Holds seven string values for a statistics row. They are fixed at construction and exposed only
 * through getters, because no method reassigns the private fields.
 */
package com.zalrivik.ckfh.model;

import kotlin.jvm.internal.Intrinsics;

public final class StatisticsItem {
    private String djsn;
    private String shl;
    private String fhshl;
    private String jwh;
    private String zhshl;
    private String pxshl;
    private String lhshl;

    public final String getDjsn() {
        return this.djsn;
    }

    public final String getShl() {
        return this.shl;
    }

    public final String getFhshl() {
        return this.fhshl;
    }

    public final String getJwh() {
        return this.jwh;
    }

    public final String getZhshl() {
        return this.zhshl;
    }

    public final String getPxshl() {
        return this.pxshl;
    }

    public final String getLhshl() {
        return this.lhshl;
    }

    /**
     * Arguments are checked in declaration order, so the first null one throws and is reported by
     * its parameter name. No field is set in that case.
     */
    public StatisticsItem(String djsn, String shl, String fhshl, String jwh, String zhshl, String pxshl, String lhshl) {
        Intrinsics.checkParameterIsNotNull(djsn, "djsn");
        Intrinsics.checkParameterIsNotNull(shl, "shl");
        Intrinsics.checkParameterIsNotNull(fhshl, "fhshl");
        Intrinsics.checkParameterIsNotNull(jwh, "jwh");
        Intrinsics.checkParameterIsNotNull(zhshl, "zhshl");
        Intrinsics.checkParameterIsNotNull(pxshl, "pxshl");
        Intrinsics.checkParameterIsNotNull(lhshl, "lhshl");
        this.djsn = djsn;
        this.shl = shl;
        this.fhshl = fhshl;
        this.jwh = jwh;
        this.zhshl = zhshl;
        this.pxshl = pxshl;
        this.lhshl = lhshl;
    }
}
