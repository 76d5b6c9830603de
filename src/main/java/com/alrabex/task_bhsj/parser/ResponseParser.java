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
    public final String parseErrorMessage(Object response) throws JSONException {
        Intrinsics.checkParameterIsNotNull(response, "any");
        // Throws JSONException if the serialised value is not an array whose first element is an
        // array that starts with an object.
        JSONObject json = new JSONArray(new Gson().toJson(response)).getJSONArray(0).getJSONObject(0);
        String message = "";
        if (json.has("error")) {
            message = json.optString("error");
            Intrinsics.checkExpressionValueIsNotNull(message, "obj.optString(\"error\")");
        }
        if (json.has("Column1")) {
            message = json.optString("Column1");
            Intrinsics.checkExpressionValueIsNotNull(message, "obj.optString(\"Column1\")");
        }
        if (!json.has("msg")) {
            return message;
        }
        String msg = json.optString("msg");
        Intrinsics.checkExpressionValueIsNotNull(msg, "obj.optString(\"msg\")");
        return msg;
    }

    public final ArrayList<ProductItem> parseRestockItems(Activity activity, JSONArray array) throws JSONException {
        Intrinsics.checkParameterIsNotNull(activity, "activity");
        Intrinsics.checkParameterIsNotNull(array, "array");
        ArrayList<ProductItem> items = new ArrayList<>();
        // An empty array returns an empty list at once, without running the field check.
        if (!(array.length() > 0)) {
            return items;
        }
        // Only the first object is checked, with the activity passed to the checker. If it reports
        // missing fields, the whole result is an empty list, even when other objects are complete.
        // Every key read below except baozhiqi is in this list.
        if (new FieldChecker().hasMissingFields(activity, array.getJSONObject(0), "ID", "spmch", "shl", "pihao", "shengccj", "shpgg", "drjwh", "spbh", "pizhwh", "baozhshl", "dcjwh", "baoren", "sptm", "dj_sn")) {
            return items;
        }
        int i = 0;
        int length = array.length();
        while (i < length) {
            // Starts from an empty item, and every field is then set from the matching key.
            ProductItem productItem = new ProductItem(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, 65535, null);
            JSONObject json = array.getJSONObject(i);
            String id = json.optString("ID");
            Intrinsics.checkExpressionValueIsNotNull(id, "obj.optString(\"ID\")");
            productItem.setId(id);
            String name = json.optString("spmch");
            Intrinsics.checkExpressionValueIsNotNull(name, "obj.optString(\"spmch\")");
            productItem.setName(name);
            String num = json.optString("shl");
            Intrinsics.checkExpressionValueIsNotNull(num, "obj.optString(\"shl\")");
            productItem.setNum(num);
            String batchNo = json.optString("pihao");
            Intrinsics.checkExpressionValueIsNotNull(batchNo, "obj.optString(\"pihao\")");
            productItem.setBatchNo(batchNo);
            String lineCode = json.optString("shengccj");
            Intrinsics.checkExpressionValueIsNotNull(lineCode, "obj.optString(\"shengccj\")");
            productItem.setLineCode(lineCode);
            String spec = json.optString("shpgg");
            Intrinsics.checkExpressionValueIsNotNull(spec, "obj.optString(\"shpgg\")");
            productItem.setSpec(spec);
            String miningArea = json.optString("drjwh");
            Intrinsics.checkExpressionValueIsNotNull(miningArea, "obj.optString(\"drjwh\")");
            // drjwh goes into miningArea, which the restock row shows as the transfer-in shelf and
            // can prefill into its entry box.
            productItem.setMiningArea(miningArea);
            String code = json.optString("spbh");
            Intrinsics.checkExpressionValueIsNotNull(code, "obj.optString(\"spbh\")");
            productItem.setCode(code);
            String approvalNo = json.optString("pizhwh");
            Intrinsics.checkExpressionValueIsNotNull(approvalNo, "obj.optString(\"pizhwh\")");
            productItem.setApprovalNo(approvalNo);
            String inspection = json.optString("baozhshl");
            Intrinsics.checkExpressionValueIsNotNull(inspection, "obj.optString(\"baozhshl\")");
            productItem.setInspection(inspection);
            String regNo = json.optString("dcjwh");
            Intrinsics.checkExpressionValueIsNotNull(regNo, "obj.optString(\"dcjwh\")");
            productItem.setRegNo(regNo);
            String packager = json.optString("baoren");
            Intrinsics.checkExpressionValueIsNotNull(packager, "obj.optString(\"baoren\")");
            productItem.setPackager(packager);
            String barcode = json.optString("sptm");
            Intrinsics.checkExpressionValueIsNotNull(barcode, "obj.optString(\"sptm\")");
            productItem.setBarcode(barcode);
            String reviewer = json.optString("dj_sn");
            Intrinsics.checkExpressionValueIsNotNull(reviewer, "obj.optString(\"dj_sn\")");
            // dj_sn becomes the reviewer, which the row shows in its serial-number text view.
            productItem.setReviewer(reviewer);
            // baozhiqi is not part of the required-field check. For objects without it, id
            // gives an empty string, so the production date is blank.
            String productionDate = json.optString("baozhiqi");
            Intrinsics.checkExpressionValueIsNotNull(productionDate, "obj.optString(\"baozhiqi\")");
            productItem.setProductionDate(productionDate);
            items.add(productItem);
            i++;
        }
        // Items are in the same order as the array elements, one item for each element.
        return items;
    }
}
