/*
 * Stand-in for the Bluetooth electronic scale that 快递称重 weighs with (a device, not rebuilt): a
 * device paired with the phone whose serial link (the RFCOMM socket the app's BluetoothConnection
 * opens; Robolectric hands every opener the same socket) carries the scale's weight frames, one
 * line each, e.g. "ST,GS,+   2.50kg".
 */
package com.zalrivik.task_ysgl;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Locale;
import java.util.UUID;

final class ScaleStandIn {
    static final String ADDRESS = "00:11:22:33:AA:BB";
    static final String NAME = "电子秤-01";

    /** Bluetooth on, the scale paired with the phone. */
    static void pairWithPhone() {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice scale = ShadowBluetoothDevice.newInstance(ADDRESS);
        shadowOf(scale).setName(NAME);
        shadowOf(adapter).setBondedDevices(Collections.singleton(scale));
    }

    /** Puts the weight on the scale: it sends the frame over the link. */
    static void weigh(float kg) throws IOException {
        BluetoothDevice scale = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(ADDRESS);
        byte[] frame = String.format(Locale.ROOT, "ST,GS,+%7.2fkg\r\n", kg).getBytes(StandardCharsets.US_ASCII);
        shadowOf(scale.createRfcommSocketToServiceRecord(UUID.randomUUID())).getInputStreamFeeder().write(frame);
    }
}
