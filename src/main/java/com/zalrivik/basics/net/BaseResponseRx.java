/*
 * Returns the single ResponseTransformer for any T; it holds no state, so one object serves every
 * response type.
 */
package com.zalrivik.basics.net;

import io.reactivex.ObservableTransformer;

public final class BaseResponseRx {
    public static <T> ObservableTransformer<BaseResponse<T>, T> validateToMain() {
        return ResponseTransformer.INSTANCE;
    }

    private BaseResponseRx() {}

    public static final BaseResponseRx INSTANCE;

    static {
        BaseResponseRx responseRx = new BaseResponseRx();
        INSTANCE = responseRx;
    }

}
