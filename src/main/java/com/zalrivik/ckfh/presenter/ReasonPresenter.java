/*
 * Sends two kinds of query through CkfhCaller's API for a ReasonView: a password check that
 * carries a change reason, and a fetch of the change reasons. Both run beforeRequest() and
 * loading(), build a hand-made JSON escaped with jsonText and URL-encoded, compose it with
 * validateToMain() and register the subscription through ServerErrorTipR.addTo. Both report
 * through the single onResult callback, and its first argument tells the two apart.
 */
package com.zalrivik.ckfh.presenter;

import a.c.b.h;

import com.cysion.other.ServerErrorTipR;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.ckfh.api.CkfhCaller;
import com.zalrivik.ckfh.ui.contract.ReasonView;
import com.zalrivik.journal.JournalLogger;

import io.a.d.g;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReasonPresenter extends BasePresenter<ReasonView> {
    /**
     * Sends vchar as diefhr and xgyy as xgyy under a fixed type literal. Success reaches onResult
     * with code 0, and each outcome is journaled through logReasonCheck.
     */
    public final void checkPasswordWithReason(String vchar, String xgyy) {
        try {
            h.b(vchar, "vchar");
            h.b(xgyy, "xgyy");
            beforeRequest();
            ReasonView itemView = getView();
            if (itemView != null) {
                itemView.loading();
            }
            io.a.b.b_2 disposable = CkfhCaller.instance.getApi()
                    .query(URLEncoder.encode("{\"type\":\"校验高级口令\",\"xgyy\":\"" + jsonText(xgyy) + "\",\"diefhr\":\"" + jsonText(vchar) + "\"}", "UTF-8"))
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe(new g() {
                                   public final void accept(Object o) throws JSONException {
                                       ReasonView innerView = getView();
                                       if (innerView != null) {
                                           innerView.stopLoad();
                                           h.a(o, "it");
                                           // Code 0 marks this as the password-with-reason result,
                                           // because loadChangeReasons sends 1 to the same
                                           // callback.
                                           innerView.onResult(0, o);
                                           // Only a fixed masked text is logged on success, never
                                           // vchar.
                                           new JournalLogger().logReasonCheck("口令：******", true, getCompositeDisposable());
                                       }
                                   }
                               },
                            new g<Throwable>() {
                                public final void accept(Throwable t) throws JSONException {
                                    ReasonView innerView = getView();
                                    if (innerView != null) {
                                        innerView.stopLoad();
                                    }
                                    error(t);
                                    // The failure is journaled after error(t) has run, even when
                                    // no view is attached.
                                    new JournalLogger().logReasonCheck(getErrorMsg(), false, getCompositeDisposable());
                                }
                            });
            h.a(disposable, "FhCaller.api.getSearchDa…sposable)\n\n            })");
            ServerErrorTipR.addTo(disposable, getCompositeDisposable());
        } catch (UnsupportedEncodingException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Takes no input and sends only the type literal. Success reaches onResult with code 1, and
     * unlike the check above, neither outcome is journaled.
     */
    public final void loadChangeReasons() {
        try {
            beforeRequest();
            ReasonView itemView = getView();
            if (itemView != null) {
                itemView.loading();
            }
            io.a.b.b_2 disposable = CkfhCaller.instance.getApi()
                    .query(URLEncoder.encode("{\"type\":\"修改数量原因\"}", "UTF-8"))
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe(new g() {
                                   public final void accept(Object o) throws JSONException {
                                       ReasonView innerView = getView();
                                       if (innerView != null) {
                                           innerView.stopLoad();
                                           h.a(o, "it");
                                           innerView.onResult(1, o);
                                       }
                                   }
                               },
                            new g<Throwable>() {
                                public final void accept(Throwable t) throws JSONException {
                                    ReasonView innerView = getView();
                                    if (innerView != null) {
                                        innerView.stopLoad();
                                    }
                                    error(t);
                                }
                            });
            h.a(disposable, "FhCaller.api.getSearchDa… error(it)\n            })");
            ServerErrorTipR.addTo(disposable, getCompositeDisposable());
        } catch (UnsupportedEncodingException e) {
            // Not expected to run, because every Java platform supports UTF-8; sneakyThrow
            // rethrows the exception unchanged.
            throw sneakyThrow(e);
        }
    }

    // Escapes a value for use inside a JSON string literal
    private static String jsonText(Object value) {
        // quote escapes the text and wraps it in double quotes, and the substring removes them, so
        // a\b is sent as a\\b.
        String quoted = JSONObject.quote(String.valueOf(value));
        return quoted.substring(1, quoted.length() - 1);
    }

    // Rethrows the exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the checked exception leaves unchanged and the
        // RuntimeException return is never produced.
        throw (T) thrown;
    }
}
