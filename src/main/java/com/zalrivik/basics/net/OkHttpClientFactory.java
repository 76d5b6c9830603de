/*
 * Stateless single factory whose invoke builds a new x through its builder with three time limits,
 * each 30 seconds; BaseClient uses it as the source of its shared client.
 */
package com.zalrivik.basics.net;

import a.c.a.a_2;
import a.c.b.i;

import b.x;

import java.util.concurrent.TimeUnit;

final class OkHttpClientFactory extends i implements a_2<x> {
    public static final OkHttpClientFactory INSTANCE;

    @Override
    public final x invoke() {
        return (new x.a_2()).b(30L, TimeUnit.SECONDS).c(30L, TimeUnit.SECONDS).a(30L,TimeUnit.SECONDS).a();
    }

    OkHttpClientFactory() {
        super(0);
    }

    static {
        OkHttpClientFactory factory = new OkHttpClientFactory();
        INSTANCE = factory;
    }

}
