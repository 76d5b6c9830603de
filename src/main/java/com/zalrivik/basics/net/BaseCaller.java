/*
 * Base of every *Caller: builds one Retrofit client for a module's API interface on the given host,
 * sharing BaseClient's OkHttp settings. Subclasses add their interceptors in beforeInit, which runs
 * before the client is built; getApi returns the Retrofit implementation of the interface.
 */
package com.zalrivik.basics.net;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public abstract class BaseCaller<T> {
    private final List<Interceptor> interceptors = new ArrayList<>();
    private final T api;

    protected BaseCaller(String host, Class<T> apiClass) {
        beforeInit();
        OkHttpClient.Builder client = BaseClient.INSTANCE.getMOkHttpClient().newBuilder();
        for (Interceptor interceptor : interceptors) {
            client.addInterceptor(interceptor);
        }
        api = new Retrofit.Builder()
                .baseUrl(host)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client.build())
                .build()
                .create(apiClass);
    }

    protected void beforeInit() {
    }

    public final void addInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
    }

    public final T getApi() {
        return api;
    }
}
