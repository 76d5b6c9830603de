/*
 * Factory for the Retrofit instance that BaseClient hands out: a fixed base URL, scalar and Gson
 * converters, the RxJava 2 call adapter and BaseClient's shared client.
 */
package com.zalrivik.basics.net;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

final class RetrofitFactory extends Lambda<Retrofit> implements Function0<Retrofit> {
    public static final RetrofitFactory INSTANCE;

    @Override
    public final Retrofit invoke() {
        // Retrofit tries converters in the order they were added, so scalar types such as String
        // are handled before Gson sees them.
        return (new Retrofit.Builder()).baseUrl("https://www.app-server.example/").addConverterFactory((Converter.Factory) ScalarsConverterFactory.create()).addConverterFactory((Converter.Factory)GsonConverterFactory.create()).addCallAdapterFactory(RxJava2CallAdapterFactory.create()).client(BaseClient.INSTANCE.getMOkHttpClient()).build();
    }

    RetrofitFactory() {
        super(0);
    }

    static {
        RetrofitFactory factory = new RetrofitFactory();
        INSTANCE = factory;
    }

}
