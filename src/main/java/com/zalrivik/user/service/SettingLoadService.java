/*
 * Fetches settings through a SettingPresenter in the background and stores, in UserPrefs, the
 * replacement names for three entries of the "fh" section. onCreate builds the store and the
 * presenter, attaches itself as the presenter's view and posts a message. The Handler turns each
 * message into a loadSetting call, and the result is read in onDone. Every onStartCommand and
 * every error with code 1400 posts another message, so a load runs on each start and on that
 * error. onDestroy drops pending messages and nulls the handler, after which scheduleLoad does
 * nothing.
 */
package com.zalrivik.user.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.zalrivik.basics.utils.UserPrefs;
import com.zalrivik.user.presenter.SettingPresenter;
import com.zalrivik.user.ui.callback.SimpleCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingLoadService extends Service implements SimpleCallback {

    /**
     * The message's what and contents are ignored, and each message just triggers one load.
     * Returning false lets the Handler's own handleMessage run as well.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            settingPresenter.loadSetting();
            return false;
        }
    });

    /**
     * Posts a message instead of calling loadSetting directly, so the load runs on the handler's
     * thread after the current callback returns.
     */
    private void scheduleLoad() {
        if (handler != null) handler.sendEmptyMessage(0);
    }

    @Override
    public void onDone(Object params) {
        try {
            // Round-trips the presenter's result through Gson so that any object shape can be
            // walked with org.json. The result must serialise to a JSON array of sections;
            // otherwise a JSONException ends the whole pass.
            JSONArray settingsArray = new JSONArray(new Gson().toJson(params));
            for (int k = 0; k < settingsArray.length(); k++) {
                JSONObject sectionObject = settingsArray.getJSONObject(k);
                String section = sectionObject.optString("section");
                // Only sections named "fh" are read. In them, each entry's "value" picks which
                // preference receives its "change" string, and unmatched values are skipped.
                // optString gives "" for a missing key, so an absent change is stored as an empty
                // string.
                if (section.equals("fh")) {
                    JSONArray array = sectionObject.getJSONArray("datas");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        final String value = object.optString("value");
                        switch (value) {
                            case "整件":
                                settingStore.setFhZhhNameChange(object.optString("change"));
                                break;
                            case "拼箱":
                                settingStore.setFhPxNameChange(object.optString("change"));
                                break;
                            case "拼袋":
                                settingStore.setFhPdNameChange(object.optString("change"));
                                break;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // A parse error stops the remaining sections, but names already stored stay written.
            e.printStackTrace();
            Log.e("OkHttp", Log.getStackTraceString(e));
        }

    }

    @Override
    public void loading() {
    }

    @Override
    public void stopLoad() {
    }

    @Override
    public void error(int errorCode, String error) {
        // Only code 1400 retries, posted at once with no delay or attempt limit; other errors are
        // ignored.
        if (errorCode == 1400) scheduleLoad();
    }

    private UserPrefs settingStore;
    private SettingPresenter settingPresenter;

    @Override
    public IBinder onBind(Intent it) {
        // Used as a started service only; binding returns no interface.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        settingStore = new UserPrefs();
        settingPresenter = new SettingPresenter();
        settingPresenter.attachView(this);
        // attachView runs before the first load is queued, so the first result has a view to
        // reach.
        scheduleLoad();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Removing all pending messages stops a queued load from running after destruction.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command queues another load, so LoginActivity.initView reloads settings even
        // when the service is already running.
        scheduleLoad();
        return super.onStartCommand(intent, flags, startId);
    }
}
