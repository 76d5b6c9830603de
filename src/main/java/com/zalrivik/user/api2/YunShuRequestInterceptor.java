/*
 * Stateless singleton that YunShuCaller registers; a returns whatever the chain yields for the
 * rebuilt request, and adds no headers or retries.
 */
package com.zalrivik.user.api2;

import b.ac;
import b.u;

import java.io.IOException;

final class YunShuRequestInterceptor implements u {
    public static final YunShuRequestInterceptor instance = new YunShuRequestInterceptor();

    // Rebuilds the request unchanged and passes it on
    @Override public final ac a(u.a_2 chain) throws IOException{
            return chain.a(chain.a().e().b());
    }
}
