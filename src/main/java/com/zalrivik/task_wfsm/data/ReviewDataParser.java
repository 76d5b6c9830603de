/*
 * Turns server JSON arrays into ChoiceItem and ReviewGoods lists, and keeps a saved gzid that
 * groups stored goods together. parseGoods stamps the given gzid, normally from getOrCreateGzid,
 * on every goods it builds and writes each one through ReviewDao, so the DAO must already be open.
 */
package com.zalrivik.task_wfsm.data;

import android.app.Activity;

import com.zalrivik.basics.net.MObjHelper;
import com.zalrivik.basics.utils.DateUtils;
import com.zalrivik.basics.utils.FieldChecker;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.task_wfsm.bean.ChoiceItem;
import com.zalrivik.task_wfsm.bean.ReviewGoods;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReviewDataParser {
    // Returns the stored gzid, creating and storing a new one when none exists
    public final String getOrCreateGzid() {
        String gzid = new UserPrefs().getLoginString("external_review_gzid");
        if (gzid.length() == 0) {
            // The new id is GZID, then a compact timestamp, then a random number from 0 to 99
            // without padding, so its length varies: 7 adds one digit, 42 adds two. Once saved,
            // later calls return the same id until the preference changes.
            gzid = "GZID" + DateUtils.getCompactTimestamp() + (new Random()).nextInt(100);
            new UserPrefs().saveLoginString("external_review_gzid", gzid);
        }

        return gzid;
    }

    public final ArrayList<ChoiceItem> parseRdlineChoices(Activity activity,
                                                          JSONArray array) throws JSONException {
        ArrayList<ChoiceItem> list = new ArrayList<>();
        int length = array.length();
        if (length > 0) {
            new FieldChecker().checkField(activity, array.getJSONObject(0), "rdline", "xlh");
        }

        // An empty array skips the check and gives an empty list; if any object lacks rdline or
        // xlh, getString throws JSONException.
        for (int i = 0; i < length; ++i) {
            JSONObject obj = array.getJSONObject(i);
            ChoiceItem choiceItem = new ChoiceItem();
            choiceItem.setName(obj.getString("rdline"));
            choiceItem.setId(obj.getString("xlh"));
            list.add(choiceItem);
        }

        return list;
    }

    // Builds the goods newest-first and stores each one in the database
    public final ArrayList<ReviewGoods> parseGoods(Activity activity, JSONArray array
            , String mGzid, ReviewDao dbHelper) throws JSONException {
        ArrayList<ReviewGoods> list = new ArrayList<>();
        int i = 0;
        int length = array.length();
        MObjHelper mObjHelper = new MObjHelper();

        while(i < length) {
            JSONObject obj = array.getJSONObject(i);
            // The gzid always comes from mGzid, never from the JSON object.
            ReviewGoods goods = new ReviewGoods(mGzid, mObjHelper.getObjVar(obj, "spmch"),
                    mObjHelper.getObjVar(obj, "bqtm"), mObjHelper.getObjVar(obj,
                            "kaipiaodjbh"), mObjHelper.getObjVar(obj, "dzhdh"), mObjHelper
                            .getObjVar(obj, "dwmch"), mObjHelper.getObjVar(obj, "rdline"),
                    mObjHelper.getObjVar(obj, "shpgg"), mObjHelper.getObjVar
                            (obj, "shengccj"), mObjHelper.getObjVar(obj, "baozhshl"),
                    mObjHelper.getObjVar(obj, "pihao"));
            // Adding at index 0 reverses the order: the array [A, B, C] gives the list [C, B, A],
            // while the rows are still inserted in the order A, B, C.
            list.add(0, goods);
            dbHelper.insert(goods);
            ++i;
        }

        return list;
    }

    public final ArrayList<ChoiceItem> parseChphChoices(Activity activity,
    JSONArray array) throws JSONException {
        ArrayList<ChoiceItem> list = new ArrayList<>();
        int length = array.length();
        // When the array is non-empty and the check on its first object returns true, the method
        // returns an empty list without reading any element.
        if (length > 0 && new FieldChecker().checkField(activity, array.getJSONObject(0), "Chph", "xlh")) {
            return list;
        }

        for (int i = 0; i < length; ++i) {
            JSONObject obj = array.getJSONObject(i);
            ChoiceItem choiceItem = new ChoiceItem();
            choiceItem.setName(obj.getString("Chph"));
            choiceItem.setId(obj.getString("xlh"));
            list.add(choiceItem);
        }

        return list;
    }
}
