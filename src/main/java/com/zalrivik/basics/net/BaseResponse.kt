/*
 * Wraps a reply whose payload is Msg_info; a Msg_code of 0 means success.
 */
package com.zalrivik.basics.net

data class BaseResponse<out T>(val Msg_code: Int, val Msg_info: T) {
    fun isSuccessful() = 0 == Msg_code
}
