/*
 * Turns a BaseResponse into its Msg_info payload. When isSuccessful is false it throws an
 * ApiException built from the response code and the payload serialized to JSON.
 */
package com.zalrivik.basics.net;

import com.google.gson.Gson;

import io.reactivex.functions.Function;

final class ResponseUnwrapper<T, R> implements Function<T, R> {
    public static final ResponseUnwrapper INSTANCE;

    public final T extractData(BaseResponse<T> it) {
        kotlin.jvm.internal.Intrinsics.checkParameterIsNotNull(it, "it");
        if (!it.isSuccessful()) {
            int msgCode = it.getMsg_code();
            String msgInfoJson = (new Gson()).toJson(it.getMsg_info());
            kotlin.jvm.internal.Intrinsics.checkExpressionValueIsNotNull(msgInfoJson, "Gson().toJson(it.Msg_info)");
            // throwUnchecked always throws, so this outer throw only satisfies the compiler. A
            // failed response with code 4001 and payload [{"error":"x"}] gives an ApiException
            // whose message is that JSON text, which ErrorHandler later reduces to x.
            throw ResponseUnwrapper.<RuntimeException>throwUnchecked(new ApiException(msgCode, msgInfoJson));
        } else {
            // A null payload becomes a plain Object cast to T, so downstream never receives null.
            return it.getMsg_info() == null ? (T)(new Object()) : it.getMsg_info();
        }
    }

    @Override
    public Object apply(Object response) {
        return this.extractData((BaseResponse)response);
    }

    private ResponseUnwrapper() {}

    // 抛出异常而无需在方法签名中声明
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException throwUnchecked(Throwable thrown) throws E {
        // The cast to the type variable E is erased, so any Throwable leaves without a throws
        // declaration.
        throw (E) thrown;
    }

    static {
        ResponseUnwrapper unwrapper = new ResponseUnwrapper();
        INSTANCE = unwrapper;
    }
}
