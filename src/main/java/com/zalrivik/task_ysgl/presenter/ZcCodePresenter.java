/*
 * Backs the older loading-scan screen (ui.activity.EntruckingCodeActivity, which nothing starts):
 * checks a scanned label against the loading bill, removes a label from it and confirms the bill.
 * Each call sends the URL-encoded JSON "param" to getTransport the way VehicleLoadPresenter does,
 * and hands the reply to the CodeView method named after the action.
 */
package com.zalrivik.task_ysgl.presenter;

import com.cysion.other.RxHelper;
import com.zalrivik.basics.base.BasePresenter;
import com.zalrivik.basics.net.BaseResponseRx;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.task_ysgl.api.TransportCaller;
import com.zalrivik.task_ysgl.ui.view.CodeView;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 装车扫码（旧版）
 */
public final class ZcCodePresenter extends BasePresenter<CodeView> {

    /**
     * 装车扫码：核对条码是否属于本单据
     */
    public final void queryCode(String djbh, String tm) {
        // The JSON is built by hand: JSONObject.quote escapes and quotes djbh and tm, and
        // identity() adds the user fields and the closing brace. Action 0 sends the reply to
        // view.result.
        request("{\"type\":\"装车扫码\",\"djbh\":" + JSONObject.quote(djbh) + ",\"bqtm\":" + JSONObject.quote(tm) + identity(), 0);
    }

    /**
     * 删除已扫条码
     */
    public final void deleteCode(String djbh, String tm) {
        // Same request body as queryCode under another type; action 1 sends the reply to
        // view.delete.
        request("{\"type\":\"装车扫码删除\",\"djbh\":" + JSONObject.quote(djbh) + ",\"bqtm\":" + JSONObject.quote(tm) + identity(), 1);
    }

    /**
     * 装车单确认
     */
    public final void submit(String djbh) {
        // jjr always goes as an empty string; action 2 sends the reply to view.submit.
        request("{\"type\":\"装车单确认\",\"djbh\":" + JSONObject.quote(djbh) + ",\"jjr\":\"\"" + identity(), 2);
    }

    private String identity() {
        // Both dzycode and userid carry getUserId(). This string also closes the JSON object, so
        // it must stay the last piece appended.
        return ",\"dzyid\":\"" + new UserPrefs().getDzyid() + "\",\"dzycode\":\"" + new UserPrefs().getUserId() + "\",\"userid\":\"" + new UserPrefs().getUserId() + "\"}";
    }

    private void request(String json, final int action) {
        checkView();
        CodeView view = getView();
        if (view != null) {
            // Each reply path calls stopLoad, so loading shown here is always matched.
            view.loading();
        }
        String param;
        try {
            // The whole JSON becomes one form-encoded value, e.g. a leading {" turns into %7B%22.
            // UTF-8 is always supported, so the catch cannot really trigger.
            param = URLEncoder.encode(json, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        Observable<Object> reply = TransportCaller.instance.getApi().getTransport(param).compose(BaseResponseRx.INSTANCE.validateToMain());
        // Registering with getDisposables ties this subscription to the presenter's others.
        RxHelper.addTo(reply.subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object it) throws JSONException {
                // The view is looked up again at reply time, since it may have detached meanwhile;
                // then no callback runs.
                CodeView view = getView();
                if (view != null) {
                    view.stopLoad();
                    // 0 goes to result, 1 to delete, any other action to submit.
                    if (action == 0) {
                        view.result(it);
                    } else if (action == 1) {
                        view.delete(it);
                    } else {
                        view.submit(it);
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable it) throws JSONException {
                CodeView view = getView();
                if (view != null) {
                    view.stopLoad();
                }
                // handleError runs even when the view is gone.
                handleError(it);
            }
        }), getDisposables());
    }
}
