/*
 * Stores and reads AGV-related rows in a local SQLite database. There are three tables:
 * "table_agv_gqdd", filled from GoodsDetail objects; "AGV_SHJ", filled from AgvTaskRequest objects
 * and keyed by a task id plus jhdjbh; and "table_agv_jwh", which this class only reads and deletes
 * from. open() must run before any other method, because it creates the DatabaseHelper and caches
 * the write and read handles that every other method uses. close() releases them. Booleans are
 * stored as "Y"/"N" text, and numbers such as num and jlgg are stored and then read back through
 * getString and Float.parseFloat.
 */
package com.zalrivik.task_agv.database;

import java.util.ArrayList;
import java.util.HashMap;

public final class AgvDao{
  /**
   * Handle used by every insert, delete and update method; it stays null until open() has run.
   */
  private android.database.sqlite.SQLiteDatabase dbWrite;
  /**
   * Handle used by the load, find and buildIdMap methods; it stays null until open() has run.
   */
  private android.database.sqlite.SQLiteDatabase dbReader;
  /**
   * Helper that supplies both handles; each call to open() creates a new one, and close() closes
   * it.
   */
  private com.zalrivik.basics.db.DatabaseHelper sql;
  /**
   * Returns this so a caller can chain a query straight after opening, as in open().loadAllGqdd().
   * The context comes from AppConfig rather than from the caller.
   */
  public final com.zalrivik.task_agv.database.AgvDao open()
  {
    this.sql = new com.zalrivik.basics.db.DatabaseHelper(com.zalrivik.basics.AppConfig.getContext());
    com.zalrivik.basics.db.DatabaseHelper helper = this.sql;
    if(helper == null) {
      kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sql");
    }
    android.database.sqlite.SQLiteDatabase database = helper.getWritableDatabase();
    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(database, "sql.writableDatabase");
    this.dbWrite = database;
    helper = this.sql;
    if(helper == null) {
      kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sql");
    }
    database = helper.getReadableDatabase();
    kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(database, "sql.readableDatabase");
    this.dbReader = database;
    return this;
  }

  /**
   * Closes the helper first and then both cached handles. The fields keep pointing at the closed
   * handles, so any further query needs another open() call first.
   */
  public final void close()
{
    com.zalrivik.basics.db.DatabaseHelper helper = this.sql;
    if(helper == null) {
      kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("sql");
    }
    helper.close();
    android.database.sqlite.SQLiteDatabase database = this.dbWrite;
    if(database == null) {
      kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("dbWrite");
    }
    database.close();
    database = this.dbReader;
    if(database == null) {
      kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("dbReader");
    }
    database.close();
  }

  /**
   * Writes one GoodsDetail as a new row, with each getter going to its column. Returns true only
   * when insert gives a positive row id; SQLiteDatabase.insert returns -1 on failure, so a failed
   * insert gives false.
   */
  public final boolean insertGqdd( com.zalrivik.task_agv.model.GoodsDetail rkEntity)
{
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(rkEntity, "rkEntity");
    android.content.ContentValues values = new android.content.ContentValues();
    values.put("jhdjbh", rkEntity.getJhdjbh());
    values.put("dj_sn", rkEntity.getDjsn());
    values.put("spmch", rkEntity.getSpmch());
    values.put("spbh", rkEntity.getSpbh());
    values.put("baozhshl", rkEntity.getBzhshl());
    values.put("dwmch", rkEntity.getDwmch());
    values.put("pihao", rkEntity.getPh());
    values.put("jwh", rkEntity.getJwh());
    // is_dzjg is stored as "Y" or "N" text; loadAllGqdd and findGqdd check it against "Y" to
    // rebuild the boolean.
    values.put("is_dzjg", rkEntity.isDzjg() ? "Y" : "N");
    values.put("shl", rkEntity.getShl());
    values.put("ydshl", rkEntity.getYdshl());
    values.put("yshjshl", rkEntity.getYshjshl());
    // jlgg is stored as the string form of getGg(), for example 2.5f becomes "2.5", and the load
    // methods turn it back into a number with Float.parseFloat.
    values.put("jlgg", java.lang.String.valueOf(rkEntity.getGg()));
    values.put("dw", rkEntity.getDw());
    android.database.sqlite.SQLiteDatabase db = this.dbWrite;
    if(db == null) {
      kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("dbWrite");
    }
    // The null nullColumnHack is harmless here because values always holds fourteen columns, so
    // the insert is never empty.
    return db.insert("table_agv_gqdd", (java.lang.String)null, values) > 0L;
  }

  //删除某个具体的供求点单
  public final int deleteGqdd( String jhdjbh, String dj_sn)
{
    // Removes only rows that match both jhdjbh and dj_sn. Returns the number of deleted rows,
    // which is 0 when nothing matches.
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(jhdjbh, "jhdjbh");
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(dj_sn, "dj_sn");
    android.database.sqlite.SQLiteDatabase db = this.dbWrite;
    if(db == null) {
      kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("dbWrite");
    }
    return db.delete("table_agv_gqdd", "jhdjbh=? and dj_sn=?", (java.lang.String[])(new java.lang.String[]{jhdjbh, dj_sn}));
  }






  /**
   * rwID goes into the id column, and jhdjbh is passed in separately instead of being read from
   * the entity. buildIdMap later concatenates these same two columns into its keys.
   */
  public final boolean insertAgv( com.zalrivik.task_agv.model.AgvTaskRequest agvEntity, String rwID, String jhdjbh)
{
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(agvEntity, "agvEntity");
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(rwID, "rwID");
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(jhdjbh, "jhdjbh");
    android.content.ContentValues values = new android.content.ContentValues();
    values.put("id", rwID);
    values.put("jhdjbh", jhdjbh);
    values.put("hjw", agvEntity.getHjw());
    values.put("jwh", agvEntity.getJwh());
    values.put("hw", agvEntity.getHw());
    values.put("agvhw", agvEntity.getAgvhw());
    values.put("reqCode", agvEntity.getReqCode());
    values.put("taskCode", agvEntity.getTaskCode());
    // back is stored as "Y"/"N", the same way as is_dzjg; loadAgvByRwId rebuilds the boolean by
    // checking the stored text against "Y".
    values.put("back", agvEntity.getBack() ? "Y" : "N");
    // num is put in as a Float; loadAgvByRwId reads it back as a string and parses it, so a stored
    // 3.0 round-trips as 3.0f.
    values.put("num", java.lang.Float.valueOf(agvEntity.getNum()));
    values.put("fjtbh", agvEntity.getFjtbh());
    values.put("iskuaceng", agvEntity.getIskuaceng());
    android.database.sqlite.SQLiteDatabase db = this.dbWrite;
    if(db == null) {
      kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("dbWrite");
    }
    return db.insert("AGV_SHJ", (java.lang.String)null, values) > 0L;
  }

  /**
   * Deletes from "table_agv_jwh", the same table loadAllJwh reads; rows are removed only when both
   * jhdjbh and dj_sn match. Returns the count of deleted rows.
   */
  public final int deleteJwh( String jhdjbh, String dj_sn)
{
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(jhdjbh, "jhdjbh");
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(dj_sn, "dj_sn");
    android.database.sqlite.SQLiteDatabase db = this.dbWrite;
    if(db == null) {
      kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("dbWrite");
    }
    return db.delete("table_agv_jwh", "jhdjbh=? and dj_sn=?", (java.lang.String[])(new java.lang.String[]{jhdjbh, dj_sn}));
  }


  /**
   * Removes every AGV_SHJ row with this task id, whatever its jhdjbh, and returns how many rows
   * went.
   */
  public final int deleteByRwId( String rwId)
{
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(rwId, "rwId");
    android.database.sqlite.SQLiteDatabase db = this.dbWrite;
    if(db == null) {
      kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("dbWrite");
    }
    return db.delete("AGV_SHJ", "id=?", (java.lang.String[])(new java.lang.String[]{rwId}));
  }

  /**
   * Removes every AGV_SHJ row with this jwh, across all task ids, and returns the count.
   */
  public final int deleteByJwh( String jwh)
{
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(jwh, "jwh");
    android.database.sqlite.SQLiteDatabase db = this.dbWrite;
    if(db == null) {
      kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("dbWrite");
    }
    return db.delete("AGV_SHJ", "jwh=?", (java.lang.String[])(new java.lang.String[]{jwh}));
  }


  /**
   * Changes only the num column. The row is chosen by rwId together with the entity's taskCode and
   * reqCode, so an entity whose codes differ from the stored ones updates nothing. The count of
   * updated rows is discarded, so the caller cannot tell whether a row matched.
   */
  public final void updateNum( String rwId,  com.zalrivik.task_agv.model.AgvTaskRequest agvEntity)
{
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(rwId, "rwId");
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(agvEntity, "agvEntity");
    android.content.ContentValues values = new android.content.ContentValues();
    values.put("num", java.lang.Float.valueOf(agvEntity.getNum()));
    android.database.sqlite.SQLiteDatabase db = this.dbWrite;
    if(db == null) {
      kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("dbWrite");
    }
    db.update("AGV_SHJ", values, "id=? and taskCode =? and reqCode=?", (java.lang.String[])(new java.lang.String[]{rwId, agvEntity.getTaskCode(), agvEntity.getReqCode()}));
  }

  /**
   * Uses the same three-key match as updateNum but rewrites only the back flag as "Y"/"N"; if no
   * row matches, nothing changes and nothing reports it.
   */
  public final void updateBack( String rwId,  com.zalrivik.task_agv.model.AgvTaskRequest agvEntity)
{
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(rwId, "rwId");
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(agvEntity, "agvEntity");
    android.content.ContentValues values = new android.content.ContentValues();
    values.put("back", agvEntity.getBack() ? "Y" : "N");
    android.database.sqlite.SQLiteDatabase db = this.dbWrite;
    if(db == null) {
      kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("dbWrite");
    }
    db.update("AGV_SHJ", values, "id=? and taskCode =? and reqCode=?", (java.lang.String[])(new java.lang.String[]{rwId, agvEntity.getTaskCode(), agvEntity.getReqCode()}));
  }

  //加载供求点单
  public final java.util.ArrayList<com.zalrivik.task_agv.model.GoodsDetail> loadAllGqdd()
{
    // Reads every row with no filter or ordering, so the list follows whatever order SQLite
    // returns. An empty table gives an empty list, never null.
    java.util.ArrayList array = new java.util.ArrayList();
    android.database.sqlite.SQLiteDatabase db = this.dbReader;
    if(db == null) {
      kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("dbReader");
    }
    android.database.Cursor cursor = db.query("table_agv_gqdd", (java.lang.String[])null, (java.lang.String)null, (java.lang.String[])null, (java.lang.String)null, (java.lang.String)null, (java.lang.String)null, (java.lang.String)null);
    while(cursor.moveToNext()) {
      com.zalrivik.task_agv.model.GoodsDetail goodsDetail = new com.zalrivik.task_agv.model.GoodsDetail();
      String value = cursor.getString(cursor.getColumnIndex("jhdjbh"));
      kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(value, "cursor.getString(cursor.getColumnIndex(\"jhdjbh\"))");
      goodsDetail.setJhdjbh(value);
      value = cursor.getString(cursor.getColumnIndex("dj_sn"));
      kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(value, "cursor.getString(cursor.getColumnIndex(\"dj_sn\"))");
      goodsDetail.setDjsn(value);
      value = cursor.getString(cursor.getColumnIndex("spmch"));
      kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(value, "cursor.getString(cursor.getColumnIndex(\"spmch\"))");
      goodsDetail.setSpmch(value);
      value = cursor.getString(cursor.getColumnIndex("spbh"));
      kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(value, "cursor.getString(cursor.getColumnIndex(\"spbh\"))");
      goodsDetail.setSpbh(value);
      value = cursor.getString(cursor.getColumnIndex("dwmch"));
      kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(value, "cursor.getString(cursor.getColumnIndex(\"dwmch\"))");
      goodsDetail.setDwmch(value);
      value = cursor.getString(cursor.getColumnIndex("baozhshl"));
      kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(value, "cursor.getString(cursor.\u2026tColumnIndex(\"baozhshl\"))");
      goodsDetail.setBzhshl(value);
      value = cursor.getString(cursor.getColumnIndex("pihao"));
      kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(value, "cursor.getString(cursor.getColumnIndex(\"pihao\"))");
      goodsDetail.setPh(value);
      value = cursor.getString(cursor.getColumnIndex("jwh"));
      kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(value, "cursor.getString(cursor.getColumnIndex(\"jwh\"))");
      goodsDetail.setJwh(value);
      goodsDetail.setDzjg(kotlin.jvm.internal.Intrinsics.areEqual(cursor.getString(cursor.getColumnIndex("is_dzjg")), "Y"));
      value = cursor.getString(cursor.getColumnIndex("shl"));
      kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(value, "cursor.getString(cursor.getColumnIndex(\"shl\"))");
      goodsDetail.setShl(value);
      value = cursor.getString(cursor.getColumnIndex("ydshl"));
      kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(value, "cursor.getString(cursor.getColumnIndex(\"ydshl\"))");
      goodsDetail.setYdshl(value);
      value = cursor.getString(cursor.getColumnIndex("yshjshl"));
      kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(value, "cursor.getString(cursor.getColumnIndex(\"yshjshl\"))");
      goodsDetail.setYshjshl(value);
      value = cursor.getString(cursor.getColumnIndex("jlgg"));
      kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(value, "cursor.getString(cursor.getColumnIndex(\"jlgg\"))");
      // jlgg holds the text written by insertGqdd. Float.parseFloat turns "2.5" into 2.5f, and it
      // throws NumberFormatException on non-numeric text.
      goodsDetail.setGg(Float.parseFloat(value));
      value = cursor.getString(cursor.getColumnIndex("dw"));
      kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(value, "cursor.getString(cursor.getColumnIndex(\"dw\"))");
      goodsDetail.setDw(value);
      array.add(goodsDetail);
    }

    cursor.close();
    return array;
  }

  /**
   * Builds a lookup of the (id, jhdjbh) pairs already stored in AGV_SHJ; every value is the same
   * constant string, so only the keys carry information.
   */
  public final java.util.HashMap<String,Object> buildIdMap()
{
    java.util.HashMap map = new HashMap<String, Object>();
    android.database.sqlite.SQLiteDatabase db = this.dbReader;
    if(db == null) {
      kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("dbReader");
    }
    android.database.Cursor cursor = db.query("AGV_SHJ", (java.lang.String[])null, (java.lang.String)null, (java.lang.String[])null, (java.lang.String)null, (java.lang.String)null, (java.lang.String)null, (java.lang.String)null);
    while(cursor.moveToNext()) {
      // The key is id followed directly by jhdjbh, for example "R01" and "JH9" give "R01JH9". Rows
      // that share both values end up under one key.
      String key = cursor.getString(cursor.getColumnIndex("id")) + cursor.getString(cursor.getColumnIndex("jhdjbh"));
      // Logs each key at error level under the "OkHttp" tag.
      android.util.Log.e("OkHttp", "MAP：" + key + ",");
      map.put(key,  "。");
    }

    cursor.close();
    return map;
  }




  //加载所有机位号
  public final java.util.ArrayList<com.zalrivik.task_agv.model.GoodsDetail> loadAllJwh()
{
    // Only jhdjbh, dj_sn, spbh, jwh and shl are copied from each row; every other GoodsDetail
    // field keeps whatever the no-argument constructor sets.
    java.util.ArrayList array = new ArrayList();
    android.database.sqlite.SQLiteDatabase db = this.dbReader;
    if(db == null) {
      kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("dbReader");
    }
    android.database.Cursor cursor = db.query("table_agv_jwh", (java.lang.String[])null, (java.lang.String)null, (java.lang.String[])null, (java.lang.String)null, (java.lang.String)null, (java.lang.String)null, (java.lang.String)null);
    while(cursor.moveToNext()) {
      com.zalrivik.task_agv.model.GoodsDetail goodsDetail = new com.zalrivik.task_agv.model.GoodsDetail();
      String value = cursor.getString(cursor.getColumnIndex("jhdjbh"));
      kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(value, "cursor.getString(cursor.getColumnIndex(\"jhdjbh\"))");
      goodsDetail.setJhdjbh(value);
      value = cursor.getString(cursor.getColumnIndex("dj_sn"));
      kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(value, "cursor.getString(cursor.getColumnIndex(\"dj_sn\"))");
      goodsDetail.setDjsn(value);

      value = cursor.getString(cursor.getColumnIndex("spbh"));
      kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(value, "cursor.getString(cursor.getColumnIndex(\"spbh\"))");
      goodsDetail.setSpbh(value);

      value = cursor.getString(cursor.getColumnIndex("jwh"));
      kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(value, "cursor.getString(cursor.getColumnIndex(\"jwh\"))");
      goodsDetail.setJwh(value);
      value = cursor.getString(cursor.getColumnIndex("shl"));
      kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(value, "cursor.getString(cursor.getColumnIndex(\"shl\"))");
      goodsDetail.setShl(value);
      array.add(goodsDetail);
    }

    cursor.close();
    return array;
  }


  //查询某个具体的供求点单
  public final com.zalrivik.task_agv.model.GoodsDetail findGqdd( String jhdjbh, String djsn)
{
    // Returns null when no row matches both keys. If several rows match, each pass of the loop
    // replaces result, so the last row the cursor returns wins.
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(jhdjbh, "jhdjbh");
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(djsn, "djsn");
    com.zalrivik.task_agv.model.GoodsDetail result = (com.zalrivik.task_agv.model.GoodsDetail)null;
    android.database.sqlite.SQLiteDatabase db = this.dbReader;
    if(db == null) {
      kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("dbReader");
    }
    android.database.Cursor cursor = db.query("table_agv_gqdd", (java.lang.String[])null, "jhdjbh =? and dj_sn=?", (java.lang.String[])(new java.lang.String[]{jhdjbh, djsn}), (java.lang.String)null, (java.lang.String)null, (java.lang.String)null, (java.lang.String)null);
    while(cursor.moveToNext()) {
      result = new com.zalrivik.task_agv.model.GoodsDetail();
      String value = cursor.getString(cursor.getColumnIndex("jhdjbh"));
      kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(value, "cursor.getString(cursor.getColumnIndex(\"jhdjbh\"))");
      result.setJhdjbh(value);
      value = cursor.getString(cursor.getColumnIndex("dj_sn"));
      kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(value, "cursor.getString(cursor.getColumnIndex(\"dj_sn\"))");
      result.setDjsn(value);
      value = cursor.getString(cursor.getColumnIndex("spmch"));
      kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(value, "cursor.getString(cursor.getColumnIndex(\"spmch\"))");
      result.setSpmch(value);
      value = cursor.getString(cursor.getColumnIndex("spbh"));
      kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(value, "cursor.getString(cursor.getColumnIndex(\"spbh\"))");
      result.setSpbh(value);
      value = cursor.getString(cursor.getColumnIndex("dwmch"));
      kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(value, "cursor.getString(cursor.getColumnIndex(\"dwmch\"))");
      result.setDwmch(value);
      value = cursor.getString(cursor.getColumnIndex("baozhshl"));
      kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(value, "cursor.getString(cursor.\u2026tColumnIndex(\"baozhshl\"))");
      result.setBzhshl(value);
      value = cursor.getString(cursor.getColumnIndex("pihao"));
      kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(value, "cursor.getString(cursor.getColumnIndex(\"pihao\"))");
      result.setPh(value);
      value = cursor.getString(cursor.getColumnIndex("jwh"));
      kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(value, "cursor.getString(cursor.getColumnIndex(\"jwh\"))");
      result.setJwh(value);
      result.setDzjg(kotlin.jvm.internal.Intrinsics.areEqual(cursor.getString(cursor.getColumnIndex("is_dzjg")), "Y"));
      value = cursor.getString(cursor.getColumnIndex("shl"));
      kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(value, "cursor.getString(cursor.getColumnIndex(\"shl\"))");
      result.setShl(value);
      value = cursor.getString(cursor.getColumnIndex("ydshl"));
      kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(value, "cursor.getString(cursor.getColumnIndex(\"ydshl\"))");
      result.setYdshl(value);
      value = cursor.getString(cursor.getColumnIndex("yshjshl"));
      kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(value, "cursor.getString(cursor.getColumnIndex(\"yshjshl\"))");
      result.setYshjshl(value);
      value = cursor.getString(cursor.getColumnIndex("jlgg"));
      kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(value, "cursor.getString(cursor.getColumnIndex(\"jlgg\"))");
      result.setGg(Float.parseFloat(value));
      value = cursor.getString(cursor.getColumnIndex("dw"));
      kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(value, "cursor.getString(cursor.getColumnIndex(\"dw\"))");
      result.setDw(value);
    }

    cursor.close();
    return result;
  }

  /**
   * Rebuilds every AGV_SHJ row stored under this task id. The jhdjbh column is not copied back
   * into the request objects, and an unknown id gives an empty list.
   */
  public final java.util.ArrayList<com.zalrivik.task_agv.model.AgvTaskRequest> loadAgvByRwId( String rwID)
{
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(rwID, "rwID");
    java.util.ArrayList array = new ArrayList();
    android.database.sqlite.SQLiteDatabase db = this.dbReader;
    if(db == null) {
      kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("dbReader");
    }
    android.database.Cursor cursor = db.query("AGV_SHJ", (java.lang.String[])null, "id =?", (java.lang.String[])(new java.lang.String[]{rwID}), (java.lang.String)null, (java.lang.String)null, (java.lang.String)null, (java.lang.String)null);
    while(cursor.moveToNext()) {
      // The constructor arguments are placeholders; the setters below overwrite the fields that
      // come from the row.
      com.zalrivik.task_agv.model.AgvTaskRequest request = new com.zalrivik.task_agv.model.AgvTaskRequest((String)null, (String)null, (String)null, (String)null, (String)null, (String)null, (String)null, false, 0.0F, (String)null, (String)null, 2047, null);
      String value = cursor.getString(cursor.getColumnIndex("reqCode"));
      kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(value, "cursor.getString(cursor.getColumnIndex(\"reqCode\"))");
      request.setReqCode(value);
      value = cursor.getString(cursor.getColumnIndex("taskCode"));
      kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(value, "cursor.getString(cursor.\u2026tColumnIndex(\"taskCode\"))");
      request.setTaskCode(value);
      value = cursor.getString(cursor.getColumnIndex("hjw"));
      kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(value, "cursor.getString(cursor.getColumnIndex(\"hjw\"))");
      request.setHjw(value);
      value = cursor.getString(cursor.getColumnIndex("hw"));
      kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(value, "cursor.getString(cursor.getColumnIndex(\"hw\"))");
      request.setHw(value);
      value = cursor.getString(cursor.getColumnIndex("jwh"));
      kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(value, "cursor.getString(cursor.getColumnIndex(\"jwh\"))");
      request.setJwh(value);
      value = cursor.getString(cursor.getColumnIndex("agvhw"));
      kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(value, "cursor.getString(cursor.getColumnIndex(\"agvhw\"))");
      request.setAgvhw(value);
      request.setBack(kotlin.jvm.internal.Intrinsics.areEqual(cursor.getString(cursor.getColumnIndex("back")), "Y"));
      value = cursor.getString(cursor.getColumnIndex("num"));
      kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(value, "cursor.getString(cursor.getColumnIndex(\"num\"))");
      // num was inserted as a Float, read here through getString and parsed back, so a stored 3.0
      // comes back as 3.0f.
      request.setNum(Float.parseFloat(value));
      value = cursor.getString(cursor.getColumnIndex("fjtbh"));
      kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(value, "cursor.getString(cursor.getColumnIndex(\"fjtbh\"))");
      request.setFjtbh(value);
      value = cursor.getString(cursor.getColumnIndex("iskuaceng"));
      kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(value, "cursor.getString(cursor.\u2026ColumnIndex(\"iskuaceng\"))");
      request.setIskuaceng(value);
      array.add(request);
    }

    cursor.close();
    return array;
  }
}
