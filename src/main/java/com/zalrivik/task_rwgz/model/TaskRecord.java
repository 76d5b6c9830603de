/*
 * Holds seven text fields for one task record, and none of them can ever be null. The mask
 * constructor supplies "" for each argument whose bit is set, then delegates to the seven-argument
 * constructor, which runs the null checks. The no-argument constructor sets every bit, so it
 * yields a record of empty strings. Every setter also rejects null.
 */
package com.zalrivik.task_rwgz.model;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TaskRecord {

  /**
   * Mask 127 sets all seven bits (1 + 2 + … + 64), so each null here becomes "" and none reaches
   * the null checks.
   */
  public TaskRecord() {
    this(null, null, null, null, null, null, null, 127, null);
  }

  /**
   * Throws on a null in any slot before assigning, which keeps every getter non-null.
   */
  public TaskRecord(String title, String proc, String type, String mVar, String spid, String djbh, String djsn) {
    Intrinsics.checkParameterIsNotNull(title, "title");
    Intrinsics.checkParameterIsNotNull(proc, "proc");
    Intrinsics.checkParameterIsNotNull(type, "type");
    Intrinsics.checkParameterIsNotNull(mVar, "m_var");
    Intrinsics.checkParameterIsNotNull(spid, "spid");
    Intrinsics.checkParameterIsNotNull(djbh, "djbh");
    Intrinsics.checkParameterIsNotNull(djsn, "djsn");
    this.title = title;
    this.proc = proc;
    this.type = type;
    this.mVar = mVar;
    this.spid = spid;
    this.djbh = djbh;
    this.djsn = djsn;
  }

  /**
   * Bit values 1, 2, 4 … 64 map to the arguments in parameter order, and a set bit replaces that
   * argument with ""; marker is not read. Example: mask 5 = 1 + 4 blanks title and type, so the
   * other five must be non-null or the delegated constructor throws.
   */
  public TaskRecord(String title, String proc, String type, String mVar, String spid, String djbh, String djsn, int mask, DefaultConstructorMarker marker) {

    this((mask & 1)!=0  ? "" : title,
            (mask & 2)!=0   ? "" : proc,
            (mask & 4)!=0  ? "" : type,
            (mask & 8)!=0  ? "" : mVar,
            (mask & 16)!=0  ? "" : spid,
            (mask & 32)!=0  ? "" : djbh,
            (mask & 64)!=0  ? "" : djsn);
  }

  private String title;
  private String proc;
  private String type;
  private String mVar;
  private String spid;
  private String djbh;
  private String djsn;

  public final String getTitle() {
    return title;
  }

  public final void setTitle(String value) {
    Intrinsics.checkParameterIsNotNull(value, "<set-?>");
    title = value;
  }

  public final String getProc() {
    return proc;
  }

  public final void setProc(String value) {
    Intrinsics.checkParameterIsNotNull(value, "<set-?>");
    proc = value;
  }

  public final String getType() {
    return type;
  }

  public final void setType(String value) {
    Intrinsics.checkParameterIsNotNull(value, "<set-?>");
    type = value;
  }

  public final String getMVar() {
    return mVar;
  }

  public final void setMVar(String value) {
    Intrinsics.checkParameterIsNotNull(value, "<set-?>");
    mVar = value;
  }

  public final String getSpid() {
    return spid;
  }

  public final void setSpid(String value) {
    Intrinsics.checkParameterIsNotNull(value, "<set-?>");
    spid = value;
  }

  public final String getDjbh() {
    return djbh;
  }

  public final void setDjbh(String value) {
    Intrinsics.checkParameterIsNotNull(value, "<set-?>");
    djbh = value;
  }

  public final String getDjsn() {
    return djsn;
  }

  public final void setDjsn(String value) {
    Intrinsics.checkParameterIsNotNull(value, "<set-?>");
    djsn = value;
  }


}
