/*
 * Transformer that maps each BaseResponse through ResponseUnwrapper, then applies subscribeOn with
 * io.a.i.a_2.b() and observeOn with a_2.a(). Callers get the unwrapped payload, and a failed
 * response shows up as the ApiException thrown by the unwrapper.
 */
package com.zalrivik.basics.net;

import a.c.b.h;

import io.a.a.b.a_2;
import io.a.l;
import io.a.q;
import io.a.r;

final class ResponseTransformer<Upstream, Downstream> implements r<Upstream, Downstream> {
    public static final ResponseTransformer INSTANCE;

    @Override
    public q a(l upstream) {
        return (q)applySchedulers(upstream);
    }

    public final l applySchedulers(l observable) {
        h.b(observable, "observable");
        Object result = observable.map((io.a.d.h)ResponseUnwrapper.INSTANCE).subscribeOn(io.a.i.a_2.b()).observeOn(a_2.a());
        return (l)result;
    }

    private ResponseTransformer() {}

    static {
        ResponseTransformer transformer = new ResponseTransformer();
        INSTANCE = transformer;
    }
}
