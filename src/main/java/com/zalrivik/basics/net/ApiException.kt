/*
 * Carries a numeric error code and message as an unchecked exception.
 */
package com.zalrivik.basics.net

data class ApiException(val errorCode: Int, val errorMsg: String) : RuntimeException()
