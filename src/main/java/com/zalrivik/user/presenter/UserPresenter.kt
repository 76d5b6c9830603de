/*
 * Sends login-related requests for a ResultHandler view. Each call URL-encodes a JSON payload and
 * shows loading while the request runs. The response passes through BaseResponseRx.validateToMain.
 * Success goes to onComplete and errors go to handleError, and a login journal entry is written
 * either way. Each subscription is added to disposables.
 */
package com.zalrivik.user.presenter

import com.cysion.other.RxHelper
import com.zalrivik.basics.AppConfig
import com.zalrivik.basics.base.BasePresenter
import com.zalrivik.basics.net.BaseResponseRx
import com.zalrivik.basics.utils.TextUtil
import com.zalrivik.journal.JournalLogger
import com.zalrivik.user.api2.UserCaller
import com.zalrivik.user.ui.callback.ResultHandler
import org.json.JSONObject
import java.net.URLEncoder

class UserPresenter : BasePresenter<ResultHandler>() {

    /**
     * 获取用户信息
     * @param code： 请求 json 中的 var，为空时不请求
     */
    fun loadUserInfo(code: String) {
        // An empty code returns before the view is touched or any request is built.
        if (code.isEmpty()) return
        checkView()
        view?.loading()
        // JSONObject.quote escapes the code, so input like ab"c becomes "ab\"c" and the payload
        // stays valid JSON.
        var request = UserCaller.instance.api.selectAndReturnJson(
            URLEncoder.encode(
                "{\"type\":\"获取用户信息\",\"uid\":\"" +
                        TextUtil.getUid(AppConfig.context).toString().trim() + "\"," +
                        "\"var\":" + JSONObject.quote(code) + "}", "UTF-8"
            )
        )
        // When AppConfig.hasPermission() is true, the same payload goes to getUserDataAlt, and
        // only that request is subscribed.
        if (AppConfig.hasPermission())
            request = UserCaller.instance.api.getUserDataAlt(
                URLEncoder.encode(
                    "{\"type\":\"获取用户信息\",\"uid\":\"" +
                            TextUtil.getUid(AppConfig.context).toString().trim() + "\"," +
                            "\"var\":" + JSONObject.quote(code) + "}", "UTF-8"
                )
            )

        val disposable = request.compose(BaseResponseRx.validateToMain())
            .subscribe({
                view?.apply {
                    stopLoad()
                    onComplete(it)
                    JournalLogger().logLogin("用户：$code", true, disposables)
                }
            }, {
                view?.stopLoad()
                handleError(it)
                // The failure entry is written after handleError and records errorMsg with a false
                // flag.
                JournalLogger().logLogin(errorMsg, false, disposables)
            })
        RxHelper.addTo(disposable, disposables)
    }

    fun unbindDevice(code: String) {
        if (code.isEmpty()) return
        checkView()
        view?.loading()
        // Unlike loadUserInfo, this payload has no uid and always uses getUserDataAlt, whatever
        // the permission.
        val request = UserCaller.instance.api
            .getUserDataAlt(
                URLEncoder.encode(
                    "{\"type\":\"设备解绑\",\"var\":" + JSONObject.quote(code) + "}", "UTF-8"
                )
            )

        val disposable = request.compose(BaseResponseRx.validateToMain())
            .subscribe({
                view?.apply {
                    stopLoad()
                    onComplete(it)
                    JournalLogger().logLogin("用户：$code", true, disposables)
                }
            }, {
                view?.stopLoad()
                handleError(it)
                JournalLogger().logLogin(errorMsg, false, disposables)
            })
        RxHelper.addTo(disposable, disposables)
    }

}
