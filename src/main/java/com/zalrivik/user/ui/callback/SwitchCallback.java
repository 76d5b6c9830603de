/*
 * Called when a switch changes, with its new state and its SettingItem; no loading callbacks.
 */
package com.zalrivik.user.ui.callback;

import com.zalrivik.user.model.SettingItem;

public interface SwitchCallback {
    void onSwitch(boolean isChecked, SettingItem item);
}
