package com.zalrivik.basics.net;

import io.a.a.b.a_2;
import io.a.d.h;
import io.a.l;
import io.a.q;
import io.a.r;

final class ResponseTransformer<Upstream, Downstream> implements r {
    public static final ResponseTransformer INSTANCE = new ResponseTransformer<>();

    @Override
    public q a(l upstream) {
        return (q) transform(upstream);
    }

    public final l transform(l observable) {
        return observable
                .map((h<PdaResponse<Object>, Object>) pdaResponse -> {
                    // 请求失败时抛出带错误码的异常
                    if (!pdaResponse.isSuccessful()) {
                        throw new ApiException(pdaResponse.getCode(), String.valueOf(pdaResponse.getCode()));
                    }
                    // 没有结果时返回占位对象，避免向下游发送null
                    return pdaResponse.getResult() == null ? new Object() : pdaResponse.getResult();
                })
                .subscribeOn(io.a.i.a_2.b()).observeOn(a_2.a());
    }
}
