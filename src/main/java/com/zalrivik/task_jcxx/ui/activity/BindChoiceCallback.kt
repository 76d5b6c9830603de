/*
 * Saves the answer to the bind prompt: code 1 stores 1, and any other code stores -1.
 */
package com.zalrivik.task_jcxx.ui.activity

import com.zalrivik.basics.utils.UserPrefs

object BindChoiceCallback : (Int, String) -> Unit {
    override fun invoke(code: Int, str: String) {
        if (code == 1) {
            UserPrefs().otherZzxBindLine = 1
        } else {
            UserPrefs().otherZzxBindLine = -1
        }
    }
}
