/*
 * Wraps a reply whose payload is Result; a Code of 0 means success.
 */
package com.zalrivik.basics.net

data class PdaResponse<out T>(val Code: Int, val Result: T) {
    fun isSuccessful() = 0 == Code
}
