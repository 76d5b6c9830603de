/*
 * Turns a JSON array of review-desk task objects into CheckItem objects. FieldChecker first checks
 * the first object, together with the activity, for the four required keys. If it reports an empty
 * field, the whole array is rejected and an empty list is returned. Otherwise every element is
 * read key by key into a new CheckItem.
 */
package com.zalrivik.task_dzbq.data;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;

import com.zalrivik.basics.utils.FieldChecker;
import com.zalrivik.task_dzbq.bean.CheckItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final  class CheckItemParser {

    /**
     * 解析 CheckItem 列表
     * 第一条数据的字段校验不通过时返回空列表
     */
    public final ArrayList<CheckItem> parseCheckItems(JSONArray array, Activity activity) throws JSONException {
        Intrinsics.checkParameterIsNotNull(array, "array");
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        ArrayList items = new ArrayList();
        // Only element 0 is checked. An empty array skips the check, and the loop below runs zero
        // times, so it also returns an empty list.
        if(array.length() > 0 && (new FieldChecker()).hasEmptyField(activity,array.getJSONObject(0),new String[]{"fhtbh", "lzh", "zcwbh", "jhdjbh"})){
            return items;
        } else {
            int length = array.length();

            /**
             * JSONArray
             *  返回 index 位置的 JSONObject */
            for(int i = 0; i < length; ++i) {
                JSONObject obj = array.getJSONObject(i);
                 /**
                  * 获取 JsonObject中的k-v
                  */
                String reviewDesk = obj.getString("fhtbh");  //fhtbh : 复核台编号
                String basketNo = obj.getString("lzh");      //lzh : 篮子号
                String storagePos = obj.getString("zcwbh");  //zcwbh : 暂存位编号
                String orderNo = obj.getString("jhdjbh");    //jhdjbh : 单据编号

                /** 构造 CheckItem 赋值 */
                CheckItem item = new CheckItem((String)null, (String)null, (String)null, (String)null,15,(DefaultConstructorMarker)null);

                item.setReviewDesk(reviewDesk);
                item.setBasketNo(basketNo);
                item.setStoragePos(storagePos);
                item.setOrderNo(orderNo);
                /** 加入列表 */
                items.add(item);
            }
            return items;
        }
    }
    public CheckItemParser(){}
}
