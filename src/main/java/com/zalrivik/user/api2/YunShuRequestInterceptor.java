/*
 * Stateless singleton that YunShuCaller registers; a returns whatever the chain yields for the
 * rebuilt request, and adds no headers or retries.
 */
package com.zalrivik.user.api2;

import okhttp3.Response;
import okhttp3.Interceptor;

import java.io.IOException;

final class YunShuRequestInterceptor implements Interceptor {
    public static final YunShuRequestInterceptor instance = new YunShuRequestInterceptor();

    // Rebuilds the request unchanged and passes it on
    @Override public final Response intercept(Interceptor.Chain chain) throws IOException{
            return chain.proceed(chain.request().newBuilder().build());
    }
}
