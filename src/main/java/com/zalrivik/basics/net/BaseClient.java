/*
 * Process-wide holder for one networking client and one Retrofit instance, each read through
 * getValue from a Lazy built from OkHttpClientFactory or RetrofitFactory. RetrofitFactory takes its
 * client back through INSTANCE, so both objects share the same client.
 */
package com.zalrivik.basics.net;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.reflect.KProperty;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class BaseClient {
    /**
     * Each entry pairs the class with a property name and getter signature; the getters read their
     * entry, but their result comes only from the Lazy.
     */
    static final KProperty[] $$delegatedProperties = {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(BaseClient.class), "mOkHttpClient",
            "getMOkHttpClient()Lokhttp3/OkHttpClient;")),
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(BaseClient.class), "mRetrofit", "getMRetrofit()Lretrofit2/Retrofit;"))};

    public static final BaseClient INSTANCE;

    private static final Lazy mOkHttpClient$delegate;

    public final OkHttpClient getMOkHttpClient() {
        Lazy lazy = mOkHttpClient$delegate;
        KProperty property = $$delegatedProperties[0];
        return (OkHttpClient)lazy.getValue();
    }


    private static final Lazy mRetrofit$delegate;

    public final Retrofit getMRetrofit() {
        Lazy lazy = mRetrofit$delegate;
        KProperty property = $$delegatedProperties[1];
        return (Retrofit)lazy.getValue();
    }


    private BaseClient() {}

    static {
        BaseClient client = new BaseClient();
        INSTANCE = client;
        mOkHttpClient$delegate = LazyKt.lazy(OkHttpClientFactory.INSTANCE);
        mRetrofit$delegate = LazyKt.lazy(RetrofitFactory.INSTANCE);
    }

}
