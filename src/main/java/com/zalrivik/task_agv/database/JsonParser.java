/*
 * Turns an arbitrary response object into DocumentLine lists. Each method serializes the object
 * with Gson, reparses the text with org.json, and takes the first element of the outer array as
 * the array of records. Before copying anything, each method passes the first record and its
 * required keys to FieldChecker, together with the Activity, and returns an empty list if it
 * reports them invalid. Only the first record is checked, so a later record that lacks a key makes
 * getString throw JSONException to the caller.
 */
package com.zalrivik.task_agv.database;

import android.app.Activity;

import com.google.gson.Gson;
import com.zalrivik.basics.utils.FieldChecker;
import com.zalrivik.task_agv.model.DocumentLine;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
解析JSON数据
 */
public final class JsonParser{
  /**
   * Maps djh, hw and beizhu of each record to Djh, Hw and Value, producing one DocumentLine per
   * record in array order.
   */
  public final java.util.ArrayList<com.zalrivik.task_agv.model.DocumentLine> parseDjList( Object any, Activity self) throws JSONException
  {
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(any, "any");
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(self, "self");
    ArrayList<DocumentLine> alist =  new ArrayList();
    String json = (new Gson()).toJson(any);
    // For input that serializes to [[{"djh":"D1","hw":"A","beizhu":"x"}]], this yields the inner
    // one-element array. It throws JSONException if the outer array is empty or its first element
    // is not an array.
    JSONArray jsonArray = (new JSONArray(json)).getJSONArray(0);
    int firstIndex = 0;
    int lowerBound = 0;
    int length = jsonArray.length();
    if(length > 0 && (new FieldChecker().isInvalid(self, jsonArray.getJSONObject(0), "hw", "djh", "beizhu"))) {
      return alist;
    }

    int count = jsonArray.length();
    // The guard skips the loop for an empty inner array; otherwise the do-while visits indices 0
    // to count-1.
    if(lowerBound < count) {
      int i = firstIndex;
      do {
        int index = i++;
        JSONObject obj = jsonArray.getJSONObject(index);
        com.zalrivik.task_agv.model.DocumentLine entity = new com.zalrivik.task_agv.model.DocumentLine(null, null, null, (String)null, (String)null, (String)null, (String)null, (String)null, 255, null);
        String value = obj.getString("djh");
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(value, "obj.getString(\"djh\")");
        entity.setDjh(value);
        value = obj.getString("hw");
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(value, "obj.getString(\"hw\")");
        entity.setHw(value);
        value = obj.getString("beizhu");
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(value, "obj.getString(\"beizhu\")");
        entity.setValue(value);
        alist.add(entity);
      } while(i < count);
    }
    return alist;
  }

  /**
   * Maps goodsid to Spid, dj_sn to Dj_sn and beizhu to Value. Every line gets num "1" whatever the
   * record holds.
   */
  public final java.util.ArrayList<com.zalrivik.task_agv.model.DocumentLine> parseGoodsList( Object any, Activity self) throws JSONException
  {
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(any, "any");
    kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(self, "self");
    ArrayList<DocumentLine> alist =  new ArrayList();
    String json = (new Gson()).toJson(any);
    JSONArray jsonArray = (new JSONArray(json)).getJSONArray(0);
    int firstIndex = 0;
    int lowerBound = 0;
    int length = jsonArray.length();
    if(length > 0 && (new FieldChecker().isInvalid(self, jsonArray.getJSONObject(0), "goodsid", "dj_sn", "beizhu"))) {
      return alist;
    }

    int count = jsonArray.length();
    if(lowerBound < count) {
      int i = firstIndex;
      do {
        int index = i++;
        JSONObject obj = jsonArray.getJSONObject(index);
        com.zalrivik.task_agv.model.DocumentLine entity = new com.zalrivik.task_agv.model.DocumentLine(null, null, null, (String)null, (String)null, (String)null, (String)null, (String)null, 255, null);
        String value = obj.getString("goodsid");
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(value, "obj.getString(\"goodsid\")");
        entity.setSpid(value);
        value = obj.getString("beizhu");
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(value, "obj.getString(\"beizhu\")");
        entity.setValue(value);
        value = obj.getString("dj_sn");
        kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(value, "obj.getString(\"dj_sn\")");
        entity.setDj_sn(value);
        entity.setNum("1");
        alist.add(entity);
      } while(i < count);
    }
    return alist;
  }
}
