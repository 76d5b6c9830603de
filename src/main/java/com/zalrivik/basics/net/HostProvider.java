/*
 * Supplies the server host as a zero-argument function by reading the saved login value under key
 * "ip" from UserPrefs and appending a slash.
 */
package com.zalrivik.basics.net;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.zalrivik.basics.utils.UserPrefs;

final class HostProvider extends Lambda<String> implements Function0<String> {
    public static final HostProvider INSTANCE = new HostProvider();

    HostProvider() {
        super(0);
    }

    @Override
    public final String invoke() {
        return new UserPrefs().getLoginString("ip") + "/";
    }
}
