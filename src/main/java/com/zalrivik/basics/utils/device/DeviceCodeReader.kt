/*
 * The device code the journal sends with each entry: the same device id the login sends as uid.
 */
package com.zalrivik.basics.utils.device

import com.zalrivik.basics.AppConfig
import com.zalrivik.basics.utils.TextUtil

object DeviceCodeReader {
    fun getDeviceCode(): String = TextUtil.getUid(AppConfig.getContext())
}
