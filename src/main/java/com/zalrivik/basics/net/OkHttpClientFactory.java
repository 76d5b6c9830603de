/*
 * Stateless single factory whose invoke builds a new OkHttpClient through its builder with three time limits,
 * each 30 seconds; BaseClient uses it as the source of its shared client.
 */
package com.zalrivik.basics.net;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

final class OkHttpClientFactory extends Lambda<OkHttpClient> implements Function0<OkHttpClient> {
    public static final OkHttpClientFactory INSTANCE;

    @Override
    public final OkHttpClient invoke() {
        return (new OkHttpClient.Builder()).readTimeout(30L, TimeUnit.SECONDS).writeTimeout(30L, TimeUnit.SECONDS).connectTimeout(30L,TimeUnit.SECONDS).build();
    }

    OkHttpClientFactory() {
        super(0);
    }

    static {
        OkHttpClientFactory factory = new OkHttpClientFactory();
        INSTANCE = factory;
    }

}
