/*
 * What the Bluetooth link reports on the EventBus: a type and, for a scale reading (TYPE_WEIGHT),
 * the weight in kg.
 */
package com.zalrivik.basics.utils.print;

public final class BluetoothEvent {
    public static final int TYPE_WEIGHT = 3;

    public final int type;
    public final float weight;

    public BluetoothEvent(int type, float weight) {
        this.type = type;
        this.weight = weight;
    }
}
