/*
 * Stateless singleton that UserCaller adds; it passes requests through exactly as
 * YunShuRequestInterceptor does, returning the chain's result for the rebuilt request.
 */
package com.zalrivik.user.api2;

import b.ac;
import b.u;

import java.io.IOException;

final class UserRequestInterceptor implements u {
    public static final UserRequestInterceptor instance = new UserRequestInterceptor();

    // Rebuilds the request unchanged and passes it on
    @Override public final ac a(u.a_2 chain) throws IOException{
            return chain.a(chain.a().e().b());
    }
}
