/*
 * Loads order-trace data for the attached TrackingDataCallback view through the queryKeyValue
 * endpoint. Both methods build a JSON query from escaped arguments and operator fields from
 * UserPrefs, URL-encode it as UTF-8 into the param header, and pass the response through
 * BaseResponseRx.validateToMain() to onData. Each outcome is logged to JournalLogger under the
 * mVar label.
 */
package com.zalrivik.task_rwgz.presenter;

import com.cysion.other.RxHelper;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.journal.JournalLogger;
import com.zalrivik.task_rwgz.api.TaskApiCaller;
import com.zalrivik.task_rwgz.ui.callback.TrackingDataCallback;

import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class OrderTracePresenter extends BasePresenter<TrackingDataCallback> {

    /**
     * Sends the single-line order trace; the proc field is always the fixed text
     * APP_WMS_TraceOrder, while type, var, spid, djbh and djsn come from the arguments.
     */
    public final void loadOrderTrace(String proc, String type, String mVar, String mSpid, String mDjbh, String mDjsn) {
        try {
            checkView();
            TrackingDataCallback view = getView();
            if (view != null) {
                view.loading();
            }
            // Each argument is escaped, so a quote or backslash in, say, mDjbh stays inside its
            // JSON string.
            String param = "{\"proc\":\"APP_WMS_TraceOrder\",\"type\":\"" + escapeJson(type) + "\",\"var\":\"" + escapeJson(mVar) + "\",\"spid\":\"" + escapeJson(mSpid) + "\","
                    + "\"djbh\":\"" + escapeJson(mDjbh) + "\",\"djsn\":\"" + escapeJson(mDjsn) + "\","
                    + "\"dzyid\":\"" + escapeJson(new UserPrefs().getDzyid()) + "\",\"dzycode\":\"" + escapeJson(new UserPrefs().getUserId()) + "\",\"czy\":\"" + escapeJson(new UserPrefs().getUserName()) + "\"}";
            io.reactivex.disposables.Disposable disposable = TaskApiCaller.instance.getApi().queryKeyValue(URLEncoder.encode(param, "UTF-8"))
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe((Object it) -> {
                        // A fresh view lookup covers detachment during the request; without a view
                        // the result is dropped and nothing is logged.
                        TrackingDataCallback currentView = getView();
                        if (currentView != null) {
                            currentView.stopLoad();
                            currentView.onData(it);
                            // A successful lookup is logged with a readable summary built from the
                            // raw mDjbh, mDjsn and mSpid and the success flag true.
                            new JournalLogger().logTaskTrackingView(mVar, "单据编号：" + mDjbh + ",行号：" + mDjsn + ",商品ID：" + mSpid, true, getDisposables());
                        }
                    }, (Throwable it) -> {
                        TrackingDataCallback currentView = getView();
                        if (currentView != null) {
                            currentView.stopLoad();
                        }
                        // On failure the log carries getErrorMsg() and flag false, whether or not
                        // a view remains.
                        handleError(it);
                        new JournalLogger().logTaskTrackingView(mVar, getErrorMsg(), false, getDisposables());
                    });

            RxHelper.addTo(disposable, getDisposables());
        } catch (UnsupportedEncodingException ex) {
            // UTF-8 support is required on every Java platform, so this branch is not expected to
            // run.
            throw sneakyThrow(ex);
        }
    }

    /**
     * Loads one page of a trace list; proc and type come from the caller here, and pageIndex and
     * pageSize go out as quoted strings, e.g. pageIndex 2 becomes "pageIndex":"2".
     */
    public final void loadTraceList(String proc, String type, String mVar, int pageIndex, int pageSize,
                                    String sTime, String eTime, String zjm) {
        try {
            String param = "{\"proc\":\"" + escapeJson(proc) + "\",\"type\":\"" + escapeJson(type)
                    + "\",\"dzyid\":\"" + escapeJson(new UserPrefs().getDzyid()) + "\",\"dzycode\":\"" + escapeJson(new UserPrefs().getUserId()) + "\",\"czy\":\"" + escapeJson(new UserPrefs().getUserName()) + "\","
                    + "\"pageIndex\":\"" + pageIndex + "\",\"pageSize\":\"" + pageSize + "\","
                    + "\"starttime\":\"" + escapeJson(sTime) + "\",\"endtime\":\"" + escapeJson(eTime) + "\",\"zjm\":\"" + escapeJson(zjm) + "\",\"var\":\"" + escapeJson(mVar) + "\"}";
            checkView();
            TrackingDataCallback view = getView();
            if (view != null) {
                view.loading();
            }
            io.reactivex.disposables.Disposable disposable = TaskApiCaller.instance.getApi().queryKeyValue(URLEncoder.encode(param, "UTF-8"))
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe((Object it) -> {
                        TrackingDataCallback currentView = getView();
                        if (currentView != null) {
                            currentView.stopLoad();
                            // An empty result is passed on as an empty nested list
                            Object data = "[]".equals(it) ? "[[]]" : it;
                            currentView.onData(data);
                            new JournalLogger().logTaskTrackingView(mVar, "", true, getDisposables());
                        }
                    }, (Throwable it) -> {
                        TrackingDataCallback currentView = getView();
                        if (currentView != null) {
                            currentView.stopLoad();
                        }
                        handleError(it);
                        new JournalLogger().logTaskTrackingView(mVar, getErrorMsg(), false, getDisposables());
                    });

            RxHelper.addTo(disposable, getDisposables());
        } catch (UnsupportedEncodingException ex) {
            throw sneakyThrow(ex);
        }

    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast a no-op at runtime, so the exception object passed in is what the
        // caller sees.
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
