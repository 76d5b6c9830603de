package com.zalrivik.basics.net;

import io.a.r;

public final class PdaResponseRx {
    public static final PdaResponseRx INSTANCE = new PdaResponseRx();

    private PdaResponseRx() {}

    // 校验返回结果，并切换到主线程回调
    public final <T> r<PdaResponse<T>, T> validateToMain() {
        return (r) ResponseTransformer.INSTANCE;
    }
}
