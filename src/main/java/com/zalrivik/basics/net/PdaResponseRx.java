/*
 * Gives callers one reusable Rx transformer that hands each PdaResponse stream to
 * ResponseTransformer, yielding a stream of the unwrapped payload type.
 */
package com.zalrivik.basics.net;

import io.reactivex.ObservableTransformer;

public final class PdaResponseRx {
    public static final PdaResponseRx INSTANCE = new PdaResponseRx();

    private PdaResponseRx() {}

    // 校验返回结果，并切换到主线程回调
    public final <T> ObservableTransformer<PdaResponse<T>, T> validateToMain() {
        return upstream -> ResponseTransformer.INSTANCE.transform(upstream);
    }
}
