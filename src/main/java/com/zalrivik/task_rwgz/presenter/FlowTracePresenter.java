/*
 * Loads the two flow-trace queries for the attached TrackingDataCallback view and records each
 * lookup in JournalLogger. Each method shows the loading state and builds a JSON query from its
 * arguments plus operator fields from UserPrefs. It URL-encodes that query as UTF-8 into the param
 * header and picks the endpoint by AppConfig.hasPermission(). Each subscription is added to the
 * presenter's disposables.
 */
package com.zalrivik.task_rwgz.presenter;

import com.cysion.other.RxHelper;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.AppConfig;
import com.zalrivik.basics.net.BaseResponse;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.journal.JournalLogger;
import com.zalrivik.task_rwgz.api.TaskApiCaller;
import com.zalrivik.task_rwgz.ui.callback.TrackingDataCallback;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 流程跟踪明细，流程跟踪汇总
 */
public final class FlowTracePresenter extends BasePresenter<TrackingDataCallback> {

    /**
     * Sends the detail query; stopLoad is called on both success and error, and onData receives
     * whatever the validated response yields.
     */
    public final void loadFlowTrace(String mDjbh) {
        try {
            checkView();
            TrackingDataCallback view = getView();
            if (view != null) {
                view.loading();
            }
            // escapeJson puts a backslash before any quote in mDjbh, so the value cannot end the
            // JSON string early; a null value is sent as the text null.
            String param = "{\"type\":\"流程跟踪明细\",\"var\":\"\","
                    + "\"djbh\":\"" + escapeJson(mDjbh) + "\","
                    + "\"dzyid\":\"" + escapeJson(new UserPrefs().getDzyid()) + "\",\"dzycode\":\"" + escapeJson(new UserPrefs().getUserId()) + "\",\"czy\":\"" + escapeJson(new UserPrefs().getUserName()) + "\"}";

            // URL-encoding turns the Chinese text into %XX escapes, so the header value stays
            // ASCII.
            Observable<BaseResponse<Object>> caller;
            // Both branches send the same param; only the endpoint differs.
            if (AppConfig.hasPermission()) {
                caller = TaskApiCaller.instance.getApi().queryCkSearch(URLEncoder.encode(param, "UTF-8"));
            } else {
                caller = TaskApiCaller.instance.getApi().queryFuheSaoma(URLEncoder.encode(param, "UTF-8"));
            }

            io.reactivex.disposables.Disposable disposable = caller
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe((Object it) -> {
                        // The view is fetched again because it may have detached while the request
                        // ran; in that case the result is dropped and the success is not logged.
                        TrackingDataCallback currentView = getView();
                        if (currentView != null) {
                            currentView.stopLoad();
                            currentView.onData(it);
                            new JournalLogger().logTaskTrackingView("流程跟踪明细", getErrorMsg(), false, getDisposables());
                        }
                    }, (Throwable it) -> {
                        TrackingDataCallback currentView = getView();
                        if (currentView != null) {
                            currentView.stopLoad();
                        }
                        // The error is handled and logged even when no view remains.
                        handleError(it);
                        new JournalLogger().logTaskTrackingView("流程跟踪明细", getErrorMsg(), false, getDisposables());
                    });
            // Registering with the presenter's disposables ties this request to the presenter's
            // other subscriptions.
            RxHelper.addTo(disposable, getDisposables());
        } catch (UnsupportedEncodingException ex) {
            // UTF-8 is a charset every Java platform must support, so this is not expected to run;
            // the catch exists only because encode declares the checked exception.
            throw sneakyThrow(ex);
        }

    }

    /**
     * Sends the summary query; the document number goes out under erpdh, and sTime and eTime go
     * out as rsrq and jsrq.
     */
    public final void loadFlowSummary(String mDjbh, String mYwy, String mDw, String sTime, String eTime) {
        try {
            String param = "{\"type\":\"流程跟踪汇总\",\"var\":\"\",\"erpdh\":\"" + escapeJson(mDjbh) + "\",\"ywy\":\"" + escapeJson(mYwy) + "\","
                    + "\"dw\":\"" + escapeJson(mDw) + "\",\"rsrq\":\"" + escapeJson(sTime) + "\",\"jsrq\":\"" + escapeJson(eTime) + "\","
                    + "\"dzyid\":\"" + escapeJson(new UserPrefs().getDzyid()) + "\",\"dzycode\":\"" + escapeJson(new UserPrefs().getUserId()) + "\",\"czy\":\"" + escapeJson(new UserPrefs().getUserName()) + "\"}";
            checkView();
            TrackingDataCallback view = getView();
            if (view != null) {
                view.loading();
            }
            Observable<BaseResponse<Object>> caller;
            if (AppConfig.hasPermission()) {
                caller = TaskApiCaller.instance.getApi().queryCkSearch(URLEncoder.encode(param, "UTF-8"));
            } else {
                caller = TaskApiCaller.instance.getApi().queryFuheSaoma(URLEncoder.encode(param, "UTF-8"));
            }

            io.reactivex.disposables.Disposable disposable = caller
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe((Object it) -> {
                        TrackingDataCallback currentView = getView();
                        if (currentView != null) {
                            currentView.stopLoad();
                            currentView.onData(it);
                            new JournalLogger().logTaskTrackingView("流程跟踪汇总", getErrorMsg(), false, getDisposables());
                        }
                    }, (Throwable it) -> {
                        TrackingDataCallback currentView = getView();
                        if (currentView != null) {
                            currentView.stopLoad();
                        }
                        handleError(it);
                        new JournalLogger().logTaskTrackingView("流程跟踪汇总", getErrorMsg(), false, getDisposables());
                    });

            RxHelper.addTo(disposable, getDisposables());
        } catch (UnsupportedEncodingException ex) {
            throw sneakyThrow(ex);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original exception is thrown unchanged;
        // the RuntimeException return type lets callers write throw sneakyThrow(ex).
        throw (T) thrown;
    }

    // Escapes a value for use inside a JSON string literal
    private static String escapeJson(Object value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

}
