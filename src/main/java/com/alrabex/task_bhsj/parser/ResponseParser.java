/*
 * Turns server JSON into the values the screens use. One method pulls a message string out of a
 * nested reply. The other builds restock items from a JSON array once the first object has passed
 * a required-field check. Items are created empty and then filled field by field from fixed JSON
 * keys. Missing values become empty strings through optString.
 */
package com.alrabex.task_bhsj.parser;

import android.app.Activity;

import com.google.gson.Gson;
import com.alrabex.task_bhsj.model.ProductItem;
import com.zalrivik.basics.utils.FieldChecker;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseParser {
    /**
     * Serialises the reply with Gson, reads it as an array of arrays, and checks only the first
     * object of the first inner array. Keys are checked in this order: error, then Column1, then
     * msg, and each later key that is present replaces the earlier one. For example,
     * {"error":"a","msg":"b"} returns "b". If none of the keys is present, the result is an empty
     * string.
     */
    public final String parseErrorMessage(Object obj) throws JSONException {
        Intrinsics.checkParameterIsNotNull(obj, "any");
        // Throws JSONException if the serialised value is not an array whose first element is an
        // array that starts with an object.
        JSONObject jSONObject = new JSONArray(new Gson().toJson(obj)).getJSONArray(0).getJSONObject(0);
        String str = "";
        if (jSONObject.has("error")) {
            str = jSONObject.optString("error");
            Intrinsics.checkExpressionValueIsNotNull((Object) str, "obj.optString(\"error\")");
        }
        if (jSONObject.has("Column1")) {
            str = jSONObject.optString("Column1");
            Intrinsics.checkExpressionValueIsNotNull((Object) str, "obj.optString(\"Column1\")");
        }
        if (!jSONObject.has("msg")) {
            return str;
        }
        String optString = jSONObject.optString("msg");
        Intrinsics.checkExpressionValueIsNotNull((Object) optString, "obj.optString(\"msg\")");
        return optString;
    }

    public final ArrayList<ProductItem> parseRestockItems(Activity activity, JSONArray jSONArray) throws JSONException {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(jSONArray, "array");
        ArrayList<ProductItem> arrayList = new ArrayList<>();
        // An empty array returns an empty list at once, without running the field check.
        if (!(jSONArray.length() > 0)) {
            return arrayList;
        }
        // Only the first object is checked, with the activity passed to the checker. If it reports
        // missing fields, the whole result is an empty list, even when other objects are complete.
        // Every key read below except baozhiqi is in this list.
        if (new FieldChecker().hasMissingFields(activity, jSONArray.getJSONObject(0), "ID", "spmch", "shl", "pihao", "shengccj", "shpgg", "drjwh", "spbh", "pizhwh", "baozhshl", "dcjwh", "baoren", "sptm", "dj_sn")) {
            return arrayList;
        }
        int i = 0;
        int length = jSONArray.length();
        while (i < length) {
            // Starts from an empty item, and every field is then set from the matching key.
            ProductItem productItem = new ProductItem(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 65535, null);
            JSONObject jSONObject = jSONArray.getJSONObject(i);
            String optString = jSONObject.optString("ID");
            Intrinsics.checkExpressionValueIsNotNull((Object) optString, "obj.optString(\"ID\")");
            productItem.setId(optString);
            String optString2 = jSONObject.optString("spmch");
            Intrinsics.checkExpressionValueIsNotNull((Object) optString2, "obj.optString(\"spmch\")");
            productItem.setName(optString2);
            String optString3 = jSONObject.optString("shl");
            Intrinsics.checkExpressionValueIsNotNull((Object) optString3, "obj.optString(\"shl\")");
            productItem.setNum(optString3);
            String optString4 = jSONObject.optString("pihao");
            Intrinsics.checkExpressionValueIsNotNull((Object) optString4, "obj.optString(\"pihao\")");
            productItem.setBatchNo(optString4);
            String optString5 = jSONObject.optString("shengccj");
            Intrinsics.checkExpressionValueIsNotNull((Object) optString5, "obj.optString(\"shengccj\")");
            productItem.setLineCode(optString5);
            String optString6 = jSONObject.optString("shpgg");
            Intrinsics.checkExpressionValueIsNotNull((Object) optString6, "obj.optString(\"shpgg\")");
            productItem.setSpec(optString6);
            String optString7 = jSONObject.optString("drjwh");
            Intrinsics.checkExpressionValueIsNotNull((Object) optString7, "obj.optString(\"drjwh\")");
            // drjwh goes into miningArea, which the restock row shows as the transfer-in shelf and
            // can prefill into its entry box.
            productItem.setMiningArea(optString7);
            String optString8 = jSONObject.optString("spbh");
            Intrinsics.checkExpressionValueIsNotNull((Object) optString8, "obj.optString(\"spbh\")");
            productItem.setCode(optString8);
            String optString9 = jSONObject.optString("pizhwh");
            Intrinsics.checkExpressionValueIsNotNull((Object) optString9, "obj.optString(\"pizhwh\")");
            productItem.setApprovalNo(optString9);
            String optString10 = jSONObject.optString("baozhshl");
            Intrinsics.checkExpressionValueIsNotNull((Object) optString10, "obj.optString(\"baozhshl\")");
            productItem.setInspection(optString10);
            String optString11 = jSONObject.optString("dcjwh");
            Intrinsics.checkExpressionValueIsNotNull((Object) optString11, "obj.optString(\"dcjwh\")");
            productItem.setRegNo(optString11);
            String optString12 = jSONObject.optString("baoren");
            Intrinsics.checkExpressionValueIsNotNull((Object) optString12, "obj.optString(\"baoren\")");
            productItem.setPackager(optString12);
            String optString13 = jSONObject.optString("sptm");
            Intrinsics.checkExpressionValueIsNotNull((Object) optString13, "obj.optString(\"sptm\")");
            productItem.setBarcode(optString13);
            String optString14 = jSONObject.optString("dj_sn");
            Intrinsics.checkExpressionValueIsNotNull((Object) optString14, "obj.optString(\"dj_sn\")");
            // dj_sn becomes the reviewer, which the row shows in its serial-number text view.
            productItem.setReviewer(optString14);
            // baozhiqi is not part of the required-field check. For objects without it, optString
            // gives an empty string, so the production date is blank.
            String optString15 = jSONObject.optString("baozhiqi");
            Intrinsics.checkExpressionValueIsNotNull((Object) optString15, "obj.optString(\"baozhiqi\")");
            productItem.setProductionDate(optString15);
            arrayList.add(productItem);
            i++;
        }
        // Items are in the same order as the array elements, one item for each element.
        return arrayList;
    }
}
