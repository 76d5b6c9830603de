/*
 * Stateless singleton that UserCaller adds; it passes requests through exactly as
 * YunShuRequestInterceptor does, returning the chain's result for the rebuilt request.
 */
package com.zalrivik.user.api2;

import okhttp3.Response;
import okhttp3.Interceptor;

import java.io.IOException;

final class UserRequestInterceptor implements Interceptor {
    public static final UserRequestInterceptor instance = new UserRequestInterceptor();

    // Rebuilds the request unchanged and passes it on
    @Override public final Response intercept(Interceptor.Chain chain) throws IOException{
            return chain.proceed(chain.request().newBuilder().build());
    }
}
