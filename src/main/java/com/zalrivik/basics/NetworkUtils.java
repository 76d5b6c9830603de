/*
 * Network state for the presenters that import it from this package (see utils.NetworkUtils), and
 * isNewApi, which picks the newer server interfaces when the split (拆分过程版) handlers are on.
 */
package com.zalrivik.basics;

public final class NetworkUtils {
    private NetworkUtils() {
    }

    public static boolean isConnected() {
        return com.zalrivik.basics.utils.NetworkUtils.isNetworkAvailable();
    }

    public static boolean isNetworkConnected() {
        return com.zalrivik.basics.utils.NetworkUtils.isNetworkAvailable();
    }

    public static boolean isNewApi() {
        return AppConfig.isNewApi();
    }
}
