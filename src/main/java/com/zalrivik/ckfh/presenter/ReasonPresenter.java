/*
 * Sends two kinds of query through CkfhCaller's API for a FhItemView: a password check that
 * carries a change reason, and a fetch of the change reasons. Both run beforeRequest() and
 * loading(), build a hand-made JSON escaped with jsonText and URL-encoded, compose it with
 * validateToMain() and register the subscription through RxHelper.addTo. Both report
 * through the single onResult callback, and its first argument tells the two apart.
 */
package com.zalrivik.ckfh.presenter;

import kotlin.jvm.internal.Intrinsics;

import com.cysion.other.RxHelper;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.ckfh.api.CkfhCaller;
import com.zalrivik.ckfh.ui.contract.FhItemView;
import com.zalrivik.journal.JournalLogger;

import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class ReasonPresenter extends BasePresenter<FhItemView> {
    /**
     * Sends vchar as diefhr and xgyy as xgyy under a fixed type literal. Success reaches onResult
     * with code 0, and each outcome is journaled through logOutboundReviewQuantityChange.
     */
    public final void checkPasswordWithReason(String vchar, String xgyy) {
        try {
            Intrinsics.checkParameterIsNotNull(vchar, "vchar");
            Intrinsics.checkParameterIsNotNull(xgyy, "xgyy");
            beforeRequest();
            FhItemView itemView = getView();
            if (itemView != null) {
                itemView.loading();
            }
            io.reactivex.disposables.Disposable disposable = CkfhCaller.instance.getApi()
                    .query(URLEncoder.encode("{\"type\":\"校验高级口令\",\"xgyy\":\"" + jsonText(xgyy) + "\",\"diefhr\":\"" + jsonText(vchar) + "\"}", "UTF-8"))
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe(new Consumer() {
                                   public final void accept(Object o) throws JSONException {
                                       FhItemView innerView = getView();
                                       if (innerView != null) {
                                           innerView.stopLoad();
                                           Intrinsics.checkExpressionValueIsNotNull(o, "it");
                                           // Code 0 marks this as the password-with-reason result,
                                           // because loadChangeReasons sends 1 to the same
                                           // callback.
                                           innerView.onItemChanged(0, o);
                                           // Only a fixed masked text is logged on success, never
                                           // vchar.
                                           new JournalLogger().logOutboundReviewQuantityChange("口令：******", true, getCompositeDisposable());
                                       }
                                   }
                               },
                            new Consumer<Throwable>() {
                                public final void accept(Throwable t) throws JSONException {
                                    FhItemView innerView = getView();
                                    if (innerView != null) {
                                        innerView.stopLoad();
                                    }
                                    handleError(t);
                                    // The failure is journaled after handleError(t) has run, even when
                                    // no view is attached.
                                    new JournalLogger().logOutboundReviewQuantityChange(getErrorMsg(), false, getCompositeDisposable());
                                }
                            });
            Intrinsics.checkExpressionValueIsNotNull(disposable, "FhCaller.api.getSearchDa…sposable)\n\n            })");
            RxHelper.addTo(disposable, getCompositeDisposable());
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
            FhItemView itemView = getView();
            if (itemView != null) {
                itemView.loading();
            }
            io.reactivex.disposables.Disposable disposable = CkfhCaller.instance.getApi()
                    .query(URLEncoder.encode("{\"type\":\"修改数量原因\"}", "UTF-8"))
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe(new Consumer() {
                                   public final void accept(Object o) throws JSONException {
                                       FhItemView innerView = getView();
                                       if (innerView != null) {
                                           innerView.stopLoad();
                                           Intrinsics.checkExpressionValueIsNotNull(o, "it");
                                           innerView.onItemChanged(1, o);
                                       }
                                   }
                               },
                            new Consumer<Throwable>() {
                                public final void accept(Throwable t) throws JSONException {
                                    FhItemView innerView = getView();
                                    if (innerView != null) {
                                        innerView.stopLoad();
                                    }
                                    handleError(t);
                                }
                            });
            Intrinsics.checkExpressionValueIsNotNull(disposable, "FhCaller.api.getSearchDa… error(it)\n            })");
            RxHelper.addTo(disposable, getCompositeDisposable());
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
