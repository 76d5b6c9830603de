/*
 * Reads server responses into lists of DocumentLine. Each method serializes the response with
 * Gson, parses that text as a JSON array and takes its first element as the array of rows. The
 * first row is passed to FieldChecker together with the Activity and the keys the method reads. A
 * true result returns the empty list at once; otherwise every row is copied into a new
 * DocumentLine. Rows are read with getString, so a row missing one of the keys throws
 * JSONException and no partial list is returned.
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

public final class ResponseParser {

    /**
     * 核查响应数据，格式正常则将数据填充到链表返回
     */
    public final ArrayList<DocumentLine> parseDjhList(Object any, Activity self) throws JSONException {
        ArrayList<DocumentLine> item = new ArrayList<>();
        // The response must serialize to an array whose first element is itself an array, such as
        // [[{"hw":"A","djh":"1","beizhu":"x"}]]; otherwise the JSONArray constructor or
        // getJSONArray(0) throws JSONException.
        String json = (new Gson()).toJson(any);
        JSONArray response = (new JSONArray(json)).getJSONArray(0);
        // Only the first row is checked. An empty row array skips the check, and the loop below
        // then returns the empty list.
        if (response.length() > 0) {
            String[] data = new String[]{"hw", "djh", "beizhu"};
            boolean checkResult = (new FieldChecker()).check(self, response.getJSONObject(0), data);
            // A true result from check returns before any row is read.
            if (checkResult) {
                return item;
            }
        }
        int i = 0;

        int count = response.length();
        while(i < count) {
           
            JSONObject obj = response.getJSONObject(i);
            DocumentLine hwInfo = new DocumentLine();

            String djh = obj.getString("djh");
            hwInfo.setDjh(djh);

            String hw = obj.getString("hw");
            hwInfo.setHw(hw);

            String beizhu = obj.getString("beizhu");
            // beizhu is stored through setValue.
            hwInfo.setValue(beizhu);

            item.add(hwInfo);
            ++i;
            

        }
        return item;
    }

    /**
     * 核查响应数据，格式正常则将数据填充到链表返回
     */
    public final ArrayList<DocumentLine> parseGoodsList(Object any, Activity self) throws JSONException {
        ArrayList<DocumentLine> item = new ArrayList<>();
        String json = (new Gson()).toJson(any);
        JSONArray response = (new JSONArray(json)).getJSONArray(0);
        if (response.length() > 0) {
            // Same flow as parseDjhList but with four required keys; goodsid is stored through
            // setSpid, and num is kept as text.
            String[] data = new String[]{"goodsid", "dj_sn", "beizhu", "num"};
            boolean checkResult = (new FieldChecker()).check(self, response.getJSONObject(0), data);
            if (checkResult){
                return item;
            }
        }
        int i = 0;

        int count = response.length();
        while(i < count) {

            JSONObject obj = response.getJSONObject(i);
            DocumentLine hwInfo = new DocumentLine();

            String goodsid = obj.getString("goodsid");
            hwInfo.setSpid(goodsid);

            String djSn = obj.getString("dj_sn");
            hwInfo.setDj_sn(djSn);

            String beizhu = obj.getString("beizhu");
            hwInfo.setValue(beizhu);

            // getString also accepts a numeric num and returns its text form.
            String num = obj.getString("num");
            hwInfo.setNum(num);

            item.add(hwInfo);
            ++i;

        }
        return item;
    }
}
