/*
 * Sends jgm checks, single and batch jgm uploads and operator password checks to the server, and
 * reports the results to a FhListView. Every public method follows the same sequence. Its arguments
 * go through Intrinsics.checkParameterIsNotNull, beforeRequest() runs and the view is told
 * loading(). A JSON text is then assembled by concatenation, with each value escaped through
 * jsonText, and the JgmCaller request is composed with validateToMain() and subscribed. On success
 * a FhListView callback receives the response; on failure handleError(t) runs, and uploads and
 * password checks also write a JournalLogger entry. Each subscription is then passed to
 * RxHelper.addTo with the presenter's composite disposable.
 */
package com.zalrivik.ckfh.presenter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.cysion.other.RxHelper;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.NetworkUtils;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.ckfh.api.JgmCaller;
import com.zalrivik.ckfh.model.JgmItem;
import com.zalrivik.ckfh.ui.contract.FhListView;
import com.zalrivik.journal.JournalLogger;

import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class JgmPresenter extends BasePresenter<FhListView> {
    /**
     * Asks the server to check one jgm code together with jwh under a fixed type literal, and
     * passes the answer to onJgmChecked. Unlike the upload and password methods, this one writes
     * no journal entry for either outcome.
     */
    public final void checkJgmCode(String jgm, String jwh) {
        try {
            Intrinsics.checkParameterIsNotNull(jgm, "jgm");
            Intrinsics.checkParameterIsNotNull(jwh, "jwh");
            beforeRequest();
            FhListView view = getView();
            if (view != null) {
                view.loading();
            }
            // The JSON is built by hand, so each value is escaped with jsonText first and the
            // whole text is then URL-encoded as UTF-8. For jwh "A1" and jgm "123", the payload
            // before encoding ends with "jwh":"A1","jgmData":"123"}.
            io.reactivex.disposables.Disposable d = JgmCaller.instance.getApi()
                    .checkCode(URLEncoder.encode("{\"type\":\"校验监管码\",\"jwh\":\"" + jsonText(jwh) + "\",\"jgmData\":\"" + jsonText(jgm) + "\"}", "UTF-8"))
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe(new Consumer() {
                                   // Runs once the response arrives; if getView() is null by then,
                                   // nothing is done with the response.
                                   public final void accept(Object o) {
                                       FhListView view = getView();
                                       if (view != null) {
                                           view.stopLoad();
                                           Intrinsics.checkExpressionValueIsNotNull(o, "it");
                                           view.showList(o);
                                       }
                                   }
                               },
                            new Consumer<Throwable>() {
                                // stopLoad is skipped when there is no view, but handleError(t) runs
                                // whether or not a view is attached.
                                public final void accept(Throwable t) throws JSONException {
                                    FhListView view = getView();
                                    if (view != null) {
                                        view.stopLoad();
                                    }
                                    handleError(t);
                                }
                            });
            Intrinsics.checkExpressionValueIsNotNull(d, "JgmCaller.api.dzjgmCheck… error(it)\n            })");
            RxHelper.addTo(d, getCompositeDisposable());
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this catch is not expected to run.
            // sneakyThrow rethrows the checked exception unchanged, and the throw keyword lets the
            // compiler treat this path as ending here.
            throw sneakyThrow(e);
        }
    }

    /**
     * Uploads one jgm code for a document line. mDjbh, mDjsn and mSpid identify the line, and lx
     * and ph go out as jgmlx and pihao. The operator id and code are read from a new UserInfoUtils
     * when the request is built. The result goes to onJgmUploaded, and each outcome is journaled.
     */
    public final void submitJgmCode(String mVar, String mDjbh, String mDjsn, String mSpid, String jgm, String czy, String lx, String ph) {
        try {
            Intrinsics.checkParameterIsNotNull(mVar, "mVar");
            Intrinsics.checkParameterIsNotNull(mDjbh, "mDjbh");
            Intrinsics.checkParameterIsNotNull(mDjsn, "mDjsn");
            Intrinsics.checkParameterIsNotNull(mSpid, "mSpid");
            Intrinsics.checkParameterIsNotNull(jgm, "jgm");
            Intrinsics.checkParameterIsNotNull(czy, "czy");
            Intrinsics.checkParameterIsNotNull(lx, "lx");
            Intrinsics.checkParameterIsNotNull(ph, "ph");
            beforeRequest();
            FhListView view = getView();
            if (view != null) {
                view.loading();
            }
            io.reactivex.disposables.Disposable disposable;
            // The two interfaces expect differently shaped request data
            if (NetworkUtils.isNewApi()) {
                // The newer interface is reached through submit and takes mVar itself as the type
                // value.
                disposable = JgmCaller.instance.getApi()
                        .submit(URLEncoder.encode("{\"type\":\"" + jsonText(mVar) + "\",\"djbh\":\"" + jsonText(mDjbh) + "\",\"dj_sn\":\"" + jsonText(mDjsn) + "\",\"spid\":\"" + jsonText(mSpid) + "\",\"jgmData\":\"" + jsonText(jgm) + "\",\"czy\":\"" + jsonText(czy) + "\",\"dzyid\":\"" + jsonText(new UserPrefs().getDzyid()) + "\",\"dzycode\":\"" + jsonText(new UserPrefs().getUserId()) + "\",\"jgmlx\":\"" + jsonText(lx) + "\",\"pihao\":\"" + jsonText(ph) + "\"}", "UTF-8"))
                        .compose(BaseResponseRx.INSTANCE.validateToMain())
                        .subscribe(new Consumer() {
                                       public final void accept(Object o) throws JSONException {
                                           FhListView view = getView();
                                           if (view != null) {
                                               view.stopLoad();
                                               Intrinsics.checkExpressionValueIsNotNull(o, "it");
                                               view.onRowsLoaded(o);
                                               // The success entry quotes mDjbh, mDjsn and jgm. It
                                               // sits inside the null check, so it is written only
                                               // while a view is attached.
                                               new JournalLogger().logSupervisionCodeUpload("单据编号：" + mDjbh + ",行号：" + mDjsn + ",监管码：" + jgm, true, getCompositeDisposable());
                                           }
                                       }
                                   },
                                new Consumer<Throwable>() {
                                    public final void accept(Throwable t) throws JSONException {
                                        FhListView view = getView();
                                        if (view != null) {
                                            view.stopLoad();
                                        }
                                        handleError(t);
                                        // The failure entry reads getErrorMsg() after handleError(t) has
                                        // run. Unlike the success entry, it is written even when
                                        // no view is attached.
                                        new JournalLogger().logSupervisionCodeUpload(getErrorMsg(), false, getCompositeDisposable());
                                    }
                                });
            } else {
                // The legacy interface, reached through submitLegacy, gets a fixed type literal
                // and carries mVar under a separate var key. All other keys match the branch
                // above, and the callbacks repeat the ones above, so a change to one must be made
                // in both.
                disposable = JgmCaller.instance.getApi()
                        .submitLegacy(URLEncoder.encode("{\"type\":\"上传监管码数据\",\"var\":\"" + jsonText(mVar) + "\",\"djbh\":\"" + jsonText(mDjbh) + "\",\"dj_sn\":\"" + jsonText(mDjsn) + "\",\"spid\":\"" + jsonText(mSpid) + "\",\"jgmData\":\"" + jsonText(jgm) + "\",\"czy\":\"" + jsonText(czy) + "\",\"dzyid\":\"" + jsonText(new UserPrefs().getDzyid()) + "\",\"dzycode\":\"" + jsonText(new UserPrefs().getUserId()) + "\",\"jgmlx\":\"" + jsonText(lx) + "\",\"pihao\":\"" + jsonText(ph) + "\"}", "UTF-8"))
                        .compose(BaseResponseRx.INSTANCE.validateToMain())
                        .subscribe(new Consumer() {
                                       public final void accept(Object o) throws JSONException {
                                           FhListView view = getView();
                                           if (view != null) {
                                               view.stopLoad();
                                               Intrinsics.checkExpressionValueIsNotNull(o, "it");
                                               view.onRowsLoaded(o);
                                               new JournalLogger().logSupervisionCodeUpload("单据编号：" + mDjbh + ",行号：" + mDjsn + ",监管码：" + jgm, true, getCompositeDisposable());
                                           }
                                       }
                                   },
                                new Consumer<Throwable>() {
                                    public final void accept(Throwable t) throws JSONException {
                                        FhListView view = getView();
                                        if (view != null) {
                                            view.stopLoad();
                                        }
                                        handleError(t);
                                        new JournalLogger().logSupervisionCodeUpload(getErrorMsg(), false, getCompositeDisposable());
                                    }
                                });
            }
            Intrinsics.checkExpressionValueIsNotNull(disposable, "caller.compose(BaseRespo…sposable)\n\n            })");
            RxHelper.addTo(disposable, getCompositeDisposable());
        } catch (UnsupportedEncodingException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Sends every item of mList in one request to uploadAll and reports the response through
     * onJgmUploaded. For three fixed scan-type literals in mVar, djbh is split or paired with jwh
     * to fill each item's djbh and shuom fields. Any other mVar sends djbh whole, with the item's
     * remark as shuom.
     */
    public final void uploadAllJgmData(String mVar, ArrayList<JgmItem> mList, String djbh, String djsn, String spid, String ph, String jwh) {
        Intrinsics.checkParameterIsNotNull(mVar, "mVar");
        Intrinsics.checkParameterIsNotNull(mList, "mList");
        Intrinsics.checkParameterIsNotNull(djbh, "djbh");
        Intrinsics.checkParameterIsNotNull(djsn, "djsn");
        Intrinsics.checkParameterIsNotNull(spid, "spid");
        Intrinsics.checkParameterIsNotNull(ph, "ph");
        Intrinsics.checkParameterIsNotNull(jwh, "jwh");
        beforeRequest();
        FhListView view = getView();
        if (view != null) {
            view.loading();
        }
        // Read once before the loop and written into every item's dzyid field; the value is the
        // operator code from getUserId().
        String dzyid = new UserPrefs().getUserId();
        // One JSON object holding TypeStr and a Dzjg array, where each item is appended as an
        // object that ends in "},".
        StringBuffer json = new StringBuffer("{");
        json.append("\"TypeStr\":\"" + jsonText(mVar) + "\",");
        json.append("\"Dzjg\":[");
        for (JgmItem jgm : mList) {
            String shuom;
            // Depending on the scan type, djbh carries the number and the description joined by "+" and/or "|"
            if (Intrinsics.areEqual(mVar, "货位管理扫码")) {
                // shuom takes the part of djbh between the positions StringsKt.indexOf reports for
                // "+" and "|"; the +1 steps past the "+". When those are the marker positions, a djbh of
                // "A+B|C" sends B as djbh and C as shuom.
                shuom = djbh.substring(StringsKt.indexOf(djbh, "+", 0, false) + 1, StringsKt.indexOf(djbh, "|", 0, false));
                Intrinsics.checkExpressionValueIsNotNull(shuom, "(this as java.lang.Strin…ing(startIndex, endIndex)");
                json.append("{\"djbh\":\"" + jsonText(shuom) + "\",");
                json.append("\"shuom\":\"" + jsonText(djbh.substring(StringsKt.indexOf(djbh, "|", 0, false) + 1, djbh.length())) + "\",");
            } else if (Intrinsics.areEqual(mVar, "采购上架扫码")) {
                // With an empty jwh, the text before "|" becomes djbh and the text after it
                // becomes shuom, so "B|C" gives B and C. With a non-empty jwh, djbh goes whole and
                // jwh is sent as shuom.
                if (jwh.length() == 0) {
                    shuom = djbh.substring(0, StringsKt.indexOf(djbh, "|", 0, false));
                    Intrinsics.checkExpressionValueIsNotNull(shuom, "(this as java.lang.Strin…ing(startIndex, endIndex)");
                    json.append("{\"djbh\":\"" + jsonText(shuom) + "\",");
                    json.append("\"shuom\":\"" + jsonText(djbh.substring(StringsKt.indexOf(djbh, "|", 0, false) + 1, djbh.length())) + "\",");
                } else {
                    json.append("{\"djbh\":\"" + jsonText(djbh) + "\",");
                    json.append("\"shuom\":\"" + jsonText(jwh) + "\",");
                }

            } else if (Intrinsics.areEqual(mVar, "商品移库扫码")) {
                // This scan type splits on "+" only: the part before it becomes djbh and the part
                // after it becomes shuom, so "A+B" gives A and B.
                shuom = djbh.substring(0, StringsKt.indexOf(djbh, "+", 0, false));
                Intrinsics.checkExpressionValueIsNotNull(shuom, "(this as java.lang.Strin…ing(startIndex, endIndex)");
                json.append("{\"djbh\":\"" + jsonText(shuom) + "\",");
                json.append("\"shuom\":\"" + jsonText(djbh.substring(StringsKt.indexOf(djbh, "+", 0, false) + 1, djbh.length())) + "\",");
            } else {
                // Any other mVar sends djbh unchanged with the item's remark as shuom, which is
                // the shape UploadPresenter always uses.
                json.append("{\"djbh\":\"" + jsonText(djbh) + "\",");
                json.append("\"shuom\":\"" + jsonText(jgm.getRemark()) + "\",");
            }
            json.append("\"dj_sn\":\"" + jsonText(djsn) + "\",");
            json.append("\"dzjgm\":\"" + jsonText(jgm.getJgm()) + "\",");
            // is_zx and isk are fixed literals for every item. Only dzjgm and dzjgm_type vary per
            // item, plus shuom in the default case.
            json.append("\"is_zx\":\"否\",");
            json.append("\"spid\":\"" + jsonText(spid) + "\",");
            json.append("\"pihao2\":\"" + jsonText(ph) + "\",");
            json.append("\"isk\":\"否\",");
            json.append("\"dzjgm_type\":\"" + jsonText(jgm.getLx()) + "\",");
            json.append("\"dzyid\":\"" + jsonText(dzyid) + "\"},");
        }
        // Replace the trailing comma and close the array and the object
        json.replace(json.length() - (mList.isEmpty() ? 0 : 1), json.length(), "]}");
        // With at least one item, the replaced character is the comma after the last item's
        // object. The body goes to uploadAll as is, without the URLEncoder step the other requests
        // use.
        io.reactivex.disposables.Disposable disposable = JgmCaller.instance.getApi()
                .uploadAll(json.toString())
                .compose(BaseResponseRx.INSTANCE.validateToMain())
                .subscribe(new Consumer() {
                               public final void accept(Object o) throws JSONException {
                                   FhListView view = getView();
                                   if (view != null) {
                                       view.stopLoad();
                                       Intrinsics.checkExpressionValueIsNotNull(o, "it");
                                       view.onRowsLoaded(o);
                                       // A batch success is journaled with a fixed text rather
                                       // than the item codes.
                                       new JournalLogger().logSupervisionCodeUpload("上传了监管码！", true, getCompositeDisposable());
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            public final void accept(Throwable t) throws JSONException {
                                FhListView view = getView();
                                if (view != null) {
                                    view.stopLoad();
                                }
                                handleError(t);
                                new JournalLogger().logSupervisionCodeUpload(getErrorMsg(), false, getCompositeDisposable());
                            }
                        });
        Intrinsics.checkExpressionValueIsNotNull(disposable, "JgmCaller.api.upAllJgmDa…sposable)\n\n            })");
        RxHelper.addTo(disposable, getCompositeDisposable());
    }

    /**
     * Checks the password kouling for operator czy and passes the result to onPasswordChecked.
     * Each outcome is journaled, without the password itself.
     */
    public final void checkAdvancedPassword(String kouling, String czy) {
        try {
            Intrinsics.checkParameterIsNotNull(kouling, "kouling");
            Intrinsics.checkParameterIsNotNull(czy, "czy");
            beforeRequest();
            FhListView view = getView();
            if (view != null) {
                view.loading();
            }
            io.reactivex.disposables.Disposable disposable;
            if (NetworkUtils.isNewApi()) {
                // The newer interface sends the password under kl, together with the operator id
                // and code.
                disposable = JgmCaller.instance.getApi()
                        .submit(URLEncoder.encode("{\"type\":\"校验高级口令\",\"kl\":\"" + jsonText(kouling) + "\",\"dzyid\":\"" + jsonText(new UserPrefs().getDzyid()) + "\",\"dzycode\":\"" + jsonText(new UserPrefs().getUserId()) + "\",\"czy\":\"" + jsonText(czy) + "\"}", "UTF-8"))
                        .compose(BaseResponseRx.INSTANCE.validateToMain())
                        .subscribe(new Consumer() {
                                       public final void accept(Object o) throws JSONException {
                                           FhListView view = getView();
                                           if (view != null) {
                                               view.stopLoad();
                                               Intrinsics.checkExpressionValueIsNotNull(o, "it");
                                               view.onRowsUpdated(o);
                                               // The success entry uses a fixed masked text, so the
                                               // password never reaches the journal from this call.
                                               new JournalLogger().logSupervisionCodeForceUpload("口令：******", true, getCompositeDisposable());
                                           }
                                       }
                                   },
                                new Consumer<Throwable>() {
                                    public final void accept(Throwable t) throws JSONException {
                                        FhListView view = getView();
                                        if (view != null) {
                                            view.stopLoad();
                                        }
                                        handleError(t);
                                        new JournalLogger().logSupervisionCodeForceUpload(getErrorMsg(), false, getCompositeDisposable());
                                    }
                                });
            } else {
                // The legacy interface sends the password under var with czy only, without the
                // operator id or code.
                disposable = JgmCaller.instance.getApi()
                        .submitLegacy(URLEncoder.encode("{\"type\":\"校验高级口令\",\"var\":\"" + jsonText(kouling) + "\",\"czy\":\"" + jsonText(czy) + "\"}", "UTF-8"))
                        .compose(BaseResponseRx.INSTANCE.validateToMain())
                        .subscribe(new Consumer() {
                                       public final void accept(Object o) throws JSONException {
                                           FhListView view = getView();
                                           if (view != null) {
                                               view.stopLoad();
                                               Intrinsics.checkExpressionValueIsNotNull(o, "it");
                                               view.onRowsUpdated(o);
                                               new JournalLogger().logSupervisionCodeForceUpload("口令：******", true, getCompositeDisposable());
                                           }
                                       }
                                   },
                                new Consumer<Throwable>() {
                                    public final void accept(Throwable t) throws JSONException {
                                        FhListView view = getView();
                                        if (view != null) {
                                            view.stopLoad();
                                        }
                                        handleError(t);
                                        new JournalLogger().logSupervisionCodeForceUpload(getErrorMsg(), false, getCompositeDisposable());
                                    }
                                });
            }
            Intrinsics.checkExpressionValueIsNotNull(disposable, "caller.compose(BaseRespo…sposable)\n\n            })");
            RxHelper.addTo(disposable, getCompositeDisposable());
        } catch (UnsupportedEncodingException e) {
            throw sneakyThrow(e);
        }
    }

    // Escapes a value for use inside a JSON string literal
    private static String jsonText(Object value) {
        // JSONObject.quote returns the escaped text wrapped in double quotes, and the substring
        // drops those two quotes, so a"b becomes a\"b. String.valueOf turns a null value into the
        // text null.
        String quoted = JSONObject.quote(String.valueOf(value));
        return quoted.substring(1, quoted.length() - 1);
    }

    // Rethrows the exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original checked exception is thrown as is.
        // The declared RuntimeException return is never produced; it only lets callers write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }
}
