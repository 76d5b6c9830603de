/*
 * The default Bluetooth device (address and name), chosen on BondBlutoothActivity and kept in the
 * preferences file "bluetooth"; empty until one is chosen.
 */
package com.zalrivik.basics.utils.print;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrintUtil {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("bluetooth", Context.MODE_PRIVATE);
    }

    public static String getDefaultBluetoothAddress(Context context) {
        return prefs(context).getString("address", "");
    }

    public static String getDefaultBluetoothName(Context context) {
        return prefs(context).getString("name", "");
    }

    public static void setDefaultBluetooth(Context context, String address, String name) {
        prefs(context).edit().putString("address", address).putString("name", name).apply();
    }
}
