/*
 * Process-wide holder for one networking client and one Retrofit instance, each read through
 * getValue from a c_2 built from OkHttpClientFactory or RetrofitFactory. RetrofitFactory takes its
 * client back through INSTANCE, so both objects share the same client.
 */
package com.zalrivik.basics.net;

import a.c.a.a_2;
import a.c.b.l;
import a.c.b.n;
import a.c_2;
import a.d_2;
import a.e.f;

import b.x;

import retrofit2.Retrofit;

public final class BaseClient {
    /**
     * Each entry pairs the class with a property name and getter signature; the getters read their
     * entry, but their result comes only from the c_2.
     */
    static final f[] $$delegatedProperties = {(f) n.a(new l(n.a(BaseClient.class), "mOkHttpClient",
            "getMOkHttpClient()Lokhttp3/OkHttpClient;")),
            (f) n.a(new l(n.a(BaseClient.class), "mRetrofit", "getMRetrofit()Lretrofit2/Retrofit;"))};

    public static final BaseClient INSTANCE;

    private static final c_2 mOkHttpClient$delegate;

    public final x getMOkHttpClient() {
        c_2 lazy = mOkHttpClient$delegate;
        f property = $$delegatedProperties[0];
        return (x)lazy.getValue();
    }


    private static final c_2 mRetrofit$delegate;

    public final Retrofit getMRetrofit() {
        c_2 lazy = mRetrofit$delegate;
        f property = $$delegatedProperties[1];
        return (Retrofit)lazy.getValue();
    }


    private BaseClient() {}

    static {
        BaseClient client = new BaseClient();
        INSTANCE = client;
        mOkHttpClient$delegate = d_2.a((a_2)OkHttpClientFactory.INSTANCE);
        mRetrofit$delegate = d_2.a((a_2)RetrofitFactory.INSTANCE);
    }

}
