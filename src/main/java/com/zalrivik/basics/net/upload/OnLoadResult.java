/*
 * Callbacks from HttpHelper.loadDate: startUp when sending, loadValue for code 0, otherwise
 * loadError.
 */
package com.zalrivik.basics.net.upload;

import org.json.JSONObject;

/**
 * HttpHelper接口
 *
 */

public interface OnLoadResult {

    //处理JsonObject 并进行回调Activity
    public void loadValue(JSONObject jsonObject);

    public void loadError(String message);

    public void startUp();
}
