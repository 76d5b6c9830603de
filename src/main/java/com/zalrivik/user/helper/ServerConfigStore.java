/*
 * Keeps server connection settings as login strings in UserPrefs, creating a new UserPrefs for
 * every read and write. The "ip" key is shared: setIp and setRealmIp both write it and getIpValue
 * and getIp both read it, so the last setter wins. setSzIpAndDk stores the szip and szdk pair in
 * two separate writes.
 */
package com.zalrivik.user.helper;

import com.zalrivik.basics.utils.UserPrefs;

import kotlin.jvm.internal.Intrinsics;

public final class ServerConfigStore {
    public final void setIp(String ip) {
        Intrinsics.checkParameterIsNotNull(ip, "ip");
        (new UserPrefs()).saveLoginString("ip", ip);
    }

    public final String getIpValue() {
        return (new UserPrefs()).getLoginString("ip");
    }

    public final String getSzIp() {
        return (new UserPrefs()).getLoginString("szip");
    }

    public final void setSzIpAndDk(String ip, String dk) {
        Intrinsics.checkParameterIsNotNull(ip, "ip");
        Intrinsics.checkParameterIsNotNull(dk, "dk");
        (new UserPrefs()).saveLoginString("szip", ip);
        (new UserPrefs()).saveLoginString("szdk", dk);
    }

    public final String getSzDk() {
        return (new UserPrefs()).getLoginString("szdk");
    }

    public final void setRealmIp(String realm) {
        Intrinsics.checkParameterIsNotNull(realm, "realm");
        (new UserPrefs()).saveLoginString("ip", realm);
    }

    public final String getIp() {
        return (new UserPrefs()).getLoginString("ip");
    }
}
