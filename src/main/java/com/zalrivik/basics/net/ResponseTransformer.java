/*
 * Transformer that maps each BaseResponse through ResponseUnwrapper, then applies subscribeOn with
 * Schedulers.io() and observeOn with AndroidSchedulers.mainThread(). Callers get the unwrapped payload, and a failed
 * response shows up as the ApiException thrown by the unwrapper.
 */
package com.zalrivik.basics.net;

import kotlin.jvm.internal.Intrinsics;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

final class ResponseTransformer<Upstream, Downstream> implements ObservableTransformer<Upstream, Downstream> {
    public static final ResponseTransformer INSTANCE;

    @Override
    public ObservableSource apply(Observable upstream) {
        return applySchedulers(upstream);
    }

    public final Observable applySchedulers(Observable observable) {
        Intrinsics.checkParameterIsNotNull(observable, "observable");
        return observable.map((io.reactivex.functions.Function)ResponseUnwrapper.INSTANCE).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public final Observable transform(Observable observable) {
        return observable
                .map((Function<PdaResponse<Object>, Object>) pdaResponse -> {
                    // 请求失败时抛出带错误码的异常
                    if (!pdaResponse.isSuccessful()) {
                        throw new ApiException(pdaResponse.getCode(), String.valueOf(pdaResponse.getCode()));
                    }
                    // 没有结果时返回占位对象，避免向下游发送null
                    return pdaResponse.getResult() == null ? new Object() : pdaResponse.getResult();
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private ResponseTransformer() {}

    static {
        ResponseTransformer transformer = new ResponseTransformer();
        INSTANCE = transformer;
    }
}
