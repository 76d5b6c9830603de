/*
 * Checks the network layer's response rules with no screens. ResponseUnwrapper returns the payload
 * only for code 0; for any other code it throws an ApiException carrying the code and the payload
 * as JSON text. ErrorHandler turns such exceptions, and transport failures, into the messages the
 * screens show.
 */
package com.zalrivik.basics.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.json.JSONException;
import org.junit.Test;

import java.net.SocketTimeoutException;
import java.util.Arrays;

import apptest.AppTest;

public class ResponseRulesTest extends AppTest {
    @Test
    public void unwrapperHandsOnMsgInfoOnlyForCodeZero() {
        Object rows = Arrays.asList("a", "b");
        assertEquals(rows, ResponseUnwrapper.INSTANCE.apply(new BaseResponse<>(0, rows)));
        try {
            // Code 4001 throws, and the message is the list written out as JSON.
            ResponseUnwrapper.INSTANCE.apply(new BaseResponse<>(4001, Arrays.asList("x")));
            fail();
        } catch (ApiException e) {
            assertEquals(4001, e.getErrorCode());
            assertEquals("[\"x\"]", e.getErrorMsg());
        }
    }

    @Test
    public void errorHandlerReadsTheServersMessage() throws JSONException {
        ErrorHandler handler = ErrorHandler.INSTANCE;
        // For these codes, the error field of the first object is read, or the msg field one array
        // deeper; a payload with neither key gets 一个未知的错误.
        assertEquals("无此单据", handler.handle(new ApiException(4001, "[{\"error\":\"无此单据\"}]")).getErrorMsg());
        assertEquals("已完成", handler.handle(new ApiException(4002, "[[{\"msg\":\"已完成\"}]]")).getErrorMsg());
        assertEquals("一个未知的错误", handler.handle(new ApiException(5001, "[{\"x\":1}]")).getErrorMsg());
        // a text that only holds a bracket, or an empty array, stays as sent
        assertEquals("架位[A1]已满", handler.handle(new ApiException(4001, "架位[A1]已满")).getErrorMsg());
        assertEquals("[]", handler.handle(new ApiException(5001, "[]")).getErrorMsg());
        // other codes keep the text as sent
        assertEquals("[{\"error\":\"e\"}]", handler.handle(new ApiException(1200, "[{\"error\":\"e\"}]")).getErrorMsg());
    }

    @Test
    public void errorHandlerNamesNetworkFaults() throws JSONException {
        // A socket timeout becomes NETWORK_ERROR with the connection message.
        ApiException timeout = ErrorHandler.INSTANCE.handle(new SocketTimeoutException());
        assertEquals(ErrorStatus.NETWORK_ERROR, timeout.getErrorCode());
        assertEquals("网络连接异常", timeout.getErrorMsg());
        // A failure whose message mentions HTTP 404 gets the missing-interface message.
        assertEquals("没有找到对应的接口！", ErrorHandler.INSTANCE.handle(new RuntimeException("HTTP 404 Not Found")).getErrorMsg());
    }
}
