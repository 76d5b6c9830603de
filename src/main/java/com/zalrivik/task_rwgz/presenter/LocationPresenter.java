/*
 * Loads paged restocking and location-move traces for the attached TrackingDataCallback view from
 * the queryStockAndBhsj endpoint. The two methods differ only in the type value sent and the label
 * logged. Each builds a JSON query from escaped arguments, URL-encodes it as UTF-8 into the param
 * header, validates the response, hands it to onData and records the outcome in JournalLogger.
 * Unlike the other presenters, these send no operator fields from UserPrefs.
 */
package com.zalrivik.task_rwgz.presenter;

import com.cysion.other.RxHelper;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.journal.JournalLogger;
import com.zalrivik.task_rwgz.api.TaskApiCaller;
import com.zalrivik.task_rwgz.ui.callback.TrackingDataCallback;

import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class LocationPresenter extends BasePresenter<TrackingDataCallback> {

    /**
     * Sends type 补货上架 with the mZjm filter, the date range as qsrq and jsrq, paging as lowercase
     * pageindex and pagesize, and mJwh as jwh.
     */
    public final void loadRestockTrace(String mZjm, String mStime, String mEtime, int pageIndex, int pageSize, String mJwh) {
        try {
            // Paging ints are written inside quotes, so pageIndex 1 and pageSize 20 become
            // "pageindex":"1" and "pagesize":"20".
            String param = "{\"type\":\"补货上架\",\"zjm\":\""
                    + escapeJson(mZjm) + "\",\"qsrq\":\"" + escapeJson(mStime) + "\",\"jsrq\":\"" + escapeJson(mEtime) + "\",\"pageindex\":\"" + pageIndex + "\","
                    + "\"pagesize\":\"" + pageSize + "\",\"jwh\":\"" + escapeJson(mJwh) + "\"}";
            checkView();
            TrackingDataCallback view = getView();
            if (view != null) {
                view.loading();
            }
            io.reactivex.disposables.Disposable disposable = TaskApiCaller.instance.getApi().queryStockAndBhsj(URLEncoder.encode(param, "UTF-8"))
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe((Object it) -> {
                        // The view is fetched again since it may have detached meanwhile; without
                        // one the data is dropped and no success entry is logged.
                        TrackingDataCallback currentView = getView();
                        if (currentView != null) {
                            currentView.stopLoad();
                            currentView.onData(it);
                            new JournalLogger().logTaskTrackingView("补货跟踪", "", true, getDisposables());
                        }
                    }, (Throwable it) -> {
                        TrackingDataCallback currentView = getView();
                        if (currentView != null) {
                            currentView.stopLoad();
                        }
                        // The error is handled and logged as 补货跟踪 with flag false even when no
                        // view remains.
                        handleError(it);
                        new JournalLogger().logTaskTrackingView("补货跟踪", getErrorMsg(), false, getDisposables());
                    });

            RxHelper.addTo(disposable, getDisposables());
        } catch (UnsupportedEncodingException ex) {
            // UTF-8 must be supported by every Java platform, so this rethrow is not expected to
            // happen.
            throw sneakyThrow(ex);
        }
    }

    /**
     * Same request as loadRestockTrace but with type 货位管理, logged under 移位跟踪.
     */
    public final void loadMoveTrace(String mZjm, String mStime, String mEtime, int pageIndex, int pageSize, String mJwh) {
        try {
            String param = "{\"type\":\"货位管理\",\"zjm\":\""
                    + escapeJson(mZjm) + "\",\"qsrq\":\"" + escapeJson(mStime) + "\",\"jsrq\":\"" + escapeJson(mEtime) + "\",\"pageindex\":\"" + pageIndex + "\","
                    + "\"pagesize\":\"" + pageSize + "\",\"jwh\":\"" + escapeJson(mJwh) + "\"}";
            checkView();
            TrackingDataCallback view = getView();
            if (view != null) {
                view.loading();
            }
            io.reactivex.disposables.Disposable disposable = TaskApiCaller.instance.getApi().queryStockAndBhsj(URLEncoder.encode(param, "UTF-8"))
                    .compose(BaseResponseRx.INSTANCE.validateToMain())
                    .subscribe((Object it) -> {
                        TrackingDataCallback currentView = getView();
                        if (currentView != null) {
                            currentView.stopLoad();
                            currentView.onData(it);
                            new JournalLogger().logTaskTrackingView("移位跟踪", "", true, getDisposables());
                        }
                    }, (Throwable it) -> {
                        TrackingDataCallback currentView = getView();
                        if (currentView != null) {
                            currentView.stopLoad();
                        }
                        handleError(it);
                        new JournalLogger().logTaskTrackingView("移位跟踪", getErrorMsg(), false, getDisposables());
                    });

            RxHelper.addTo(disposable, getDisposables());
        } catch (UnsupportedEncodingException ex) {
            throw sneakyThrow(ex);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the caller's checked exception is rethrown as the same
        // object.
        throw (T) thrown;
    }

    // Escapes a value for use inside a JSON string literal
    private static String escapeJson(Object value) {
        // null becomes the text null, so a missing mJwh is sent as "jwh":"null", not an empty
        // string.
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
