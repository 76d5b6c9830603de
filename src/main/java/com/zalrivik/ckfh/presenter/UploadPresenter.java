/*
 * Uploads a batch of jgm items for one document line through JgmCaller's uploadAll and reports the
 * response to an FhStatusView through onResult with code 0. It follows the same flow as
 * JgmPresenter.uploadAllJgmData but never splits djbh: whatever mVar is, every item gets djbh
 * unchanged and its own remark as shuom.
 */
package com.zalrivik.ckfh.presenter;

import kotlin.jvm.internal.Intrinsics;

import com.cysion.other.RxHelper;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.ckfh.api.JgmCaller;
import com.zalrivik.ckfh.model.JgmItem;
import com.zalrivik.ckfh.ui.contract.FhStatusView;
import com.zalrivik.journal.JournalLogger;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class UploadPresenter extends BasePresenter<FhStatusView> {
    public final void uploadAllJgmData(String mVar, ArrayList<JgmItem> mList, String djbh, String djsn, String spid, String ph, String jwh) {
        Intrinsics.checkParameterIsNotNull(mVar, "mVar");
        Intrinsics.checkParameterIsNotNull(mList, "mList");
        Intrinsics.checkParameterIsNotNull(djbh, "djbh");
        Intrinsics.checkParameterIsNotNull(djsn, "djsn");
        Intrinsics.checkParameterIsNotNull(spid, "spid");
        Intrinsics.checkParameterIsNotNull(ph, "ph");
        Intrinsics.checkParameterIsNotNull(jwh, "jwh");
        beforeRequest();
        FhStatusView view = getView();
        if (view != null) {
            view.loading();
        }
        // Read once and written into every item's dzyid field; the value is the operator code.
        String dzyid = new UserPrefs().getUserId();
        StringBuffer json = new StringBuffer("{");
        json.append("\"TypeStr\":\"" + jsonText(mVar) + "\",");
        json.append("\"Dzjg\":[");
        // Each item adds one object ending in "},". djsn, spid, ph and the operator code repeat in
        // every object, while shuom, dzjgm and dzjgm_type come from the item.
        for (JgmItem jgm : mList) {

            json.append("{\"djbh\":\"" + jsonText(djbh) + "\",");
            json.append("\"shuom\":\"" + jsonText(jgm.getRemark()) + "\",");
            json.append("\"dj_sn\":\"" + jsonText(djsn) + "\",");
            json.append("\"dzjgm\":\"" + jsonText(jgm.getJgm()) + "\",");
            json.append("\"is_zx\":\"否\",");
            json.append("\"spid\":\"" + jsonText(spid) + "\",");
            json.append("\"pihao2\":\"" + jsonText(ph) + "\",");
            json.append("\"isk\":\"否\",");
            json.append("\"dzjgm_type\":\"" + jsonText(jgm.getLx()) + "\",");
            json.append("\"dzyid\":\"" + jsonText(dzyid) + "\"},");
        }
        // Replace the trailing comma and close the array and the object
        json.replace(json.length() - (mList.isEmpty() ? 0 : 1), json.length(), "]}");
        // The body goes to uploadAll without URL encoding.
        io.reactivex.disposables.Disposable disposable = JgmCaller.instance.getApi()
                .uploadAll(json.toString())
                .compose(BaseResponseRx.INSTANCE.validateToMain())
                .subscribe(new Consumer() {
                               public final void accept(Object o) throws JSONException {
                                   FhStatusView view = getView();
                                   if (view != null) {
                                       view.stopLoad();
                                       Intrinsics.checkExpressionValueIsNotNull(o, "it");
                                       // Code 0 is the only onResult code this presenter sends.
                                       view.onItemSelected(0, o);
                                       // Success is journaled with a fixed text, and only while a
                                       // view is attached.
                                       new JournalLogger().logSupervisionCodeUpload("上传了监管码！", true, getCompositeDisposable());
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            public final void accept(Throwable t) throws JSONException {
                                FhStatusView view = getView();
                                if (view != null) {
                                    view.stopLoad();
                                }
                                handleError(t);
                                // The failure entry is written after handleError(t), whether or not a
                                // view is attached.
                                new JournalLogger().logSupervisionCodeUpload(getErrorMsg(), false, getCompositeDisposable());
                            }
                        });
        Intrinsics.checkExpressionValueIsNotNull(disposable, "JgmCaller.api.upAllJgmDa…sposable)\n\n            })");
        RxHelper.addTo(disposable, getCompositeDisposable());
    }

    // Escapes a value for use inside a JSON string literal
    private static String jsonText(Object value) {
        // quote escapes the text and wraps it in quotes, and the substring removes those quotes; a
        // null value is sent as the text null.
        String quoted = JSONObject.quote(String.valueOf(value));
        return quoted.substring(1, quoted.length() - 1);
    }
}
