/*
 * Classifies a Throwable into an ApiException carrying a code from ErrorStatus and a message. The
 * latest code and message are kept in static fields shared by all callers and exposed through the
 * accessors; setNetError changes the text that later network failures get. After classification,
 * messages for a few server codes that hold a JSON array are reduced to the error or msg field of
 * the first element.
 */
package com.zalrivik.basics.net;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.util.Log;

import com.orhanobut.logger.Logger;
import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ErrorHandler {
    public static final ErrorHandler INSTANCE = new ErrorHandler();

    public final int getErrorCode() {
        return errorCode;
    }

    public final String getErrorMsg() {
        return errorMsg;
    }

    public final void setErrorMsg(String errorMsg) {
        Intrinsics.checkParameterIsNotNull(errorMsg, "<set-?>");
        ErrorHandler.errorMsg = errorMsg;
    }

    public final String getNetError() {
        return netError;
    }

    public final void setNetError(String netError) {
        Intrinsics.checkParameterIsNotNull(netError, "<set-?>");
        ErrorHandler.netError = netError;
    }


    private ErrorHandler() {
    }

    private static String netError = "网络连接异常";

    public final ApiException handle(Throwable e) throws JSONException {
        Intrinsics.checkParameterIsNotNull(e, "e");
        // Every input is printed to standard error first, whichever branch follows.
        e.printStackTrace();
        String stackTrace;
        // Timeout, refused connection and unknown host all give NETWORK_ERROR with the netError
        // text. Only these three, the parse branch and the index branch pass a stack trace to Logger.e.
        if (e instanceof SocketTimeoutException) {
            stackTrace = Log.getStackTraceString(e);
            Logger.e("网络连接异常: " + stackTrace);
            errorMsg = netError;
            errorCode = ErrorStatus.NETWORK_ERROR;
        } else if (e instanceof ConnectException) {
            stackTrace = Log.getStackTraceString(e);
            Logger.e("网络连接异常: " + stackTrace);
            errorMsg = netError;
            errorCode = ErrorStatus.NETWORK_ERROR;
        } else if (!(e instanceof JsonParseException) && !(e instanceof JSONException) && !(e instanceof java.text.ParseException)) {
            // Checked before the generic cases, so an ApiException, such as the one
            // ResponseUnwrapper throws, keeps its own code and message.
            if (e instanceof ApiException) {
                errorMsg = ((ApiException)e).getErrorMsg();
                errorCode = ((ApiException)e).getErrorCode();
            } else if (e instanceof UnknownHostException) {
                stackTrace = Log.getStackTraceString(e);
                Logger.e("网络连接异常: " + stackTrace);
                errorMsg = netError;
                errorCode = ErrorStatus.NETWORK_ERROR;
            } else if (e instanceof IllegalArgumentException) {
                errorMsg = "类型转换异常";
                errorCode = ErrorStatus.SERVER_ERROR;
            } else if (e instanceof IndexOutOfBoundsException) {
                stackTrace = Log.getStackTraceString(e);
                Logger.e("下标越界：" + stackTrace);
                errorMsg = "下标越界：";
                errorCode = ErrorStatus.UNKNOWN_ERROR;
            } else {
                // Any other throwable is reported with UNKNOWN_ERROR.
                errorMsg = StringsKt.contains(e.toString(), "404", false) ? "没有找到对应的接口！" : "";
                errorCode = ErrorStatus.UNKNOWN_ERROR;
            }
        } else {
            stackTrace = Log.getStackTraceString(e);
            Logger.e("数据解析异常: " + stackTrace);
            errorMsg = "数据解析异常";
            errorCode = ErrorStatus.SERVER_ERROR;
        }

        // Only codes 4002, 4001 and 5001 qualify. A message that passes the "[" test but is not a
        // valid JSON array, or whose array is empty, is kept as it stands.
        if ((errorCode == 4002 || errorCode == 4001 || errorCode == 5001) && StringsKt.contains(errorMsg, "[", false)) {
            try {
                JSONArray array = new JSONArray(errorMsg);
                // For [[{"msg":"bad"}]] the outer array's element 0 is taken as the array, its
                // element 0 {"msg":"bad"} is read, and the message becomes bad.
                if (StringsKt.contains(errorMsg, "[[", false)) {
                    JSONArray innerArray = array.getJSONArray(0);
                    Intrinsics.checkExpressionValueIsNotNull(innerArray, "array.getJSONArray(0)");
                    array = innerArray;
                }

                JSONObject jsonObject = array.getJSONObject(0);
                String message;
                if (jsonObject.has("error")) {
                    message = jsonObject.getString("error");
                    Intrinsics.checkExpressionValueIsNotNull(message, "obj.getString(\"error\")");
                } else {
                    // error takes precedence over msg; when neither is present, a fixed
                    // unknown-error text is used.
                    message = jsonObject.has("msg") ? jsonObject.getString("msg") : "一个未知的错误";
                }

                errorMsg = message;
            } catch (JSONException ignored) {
            }
        }

        return new ApiException(errorCode, errorMsg);
    }

    private static String errorMsg = "";
    private static  int errorCode = 1600;

    public final void setErrorCode( int  errorCode) {
        ErrorHandler.errorCode = errorCode;
    }

}
