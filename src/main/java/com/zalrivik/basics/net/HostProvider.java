package com.zalrivik.basics.net;

import a.c.a.a_2;
import a.c.b.i;

import com.zalrivik.basics.utils.UserPrefs;

final class HostProvider extends i implements a_2<String> {
    public static final HostProvider INSTANCE = new HostProvider();

    HostProvider() {
        super(0);
    }

    @Override
    public final String invoke() {
        return new UserPrefs().getLoginString("ip") + "/";
    }
}
