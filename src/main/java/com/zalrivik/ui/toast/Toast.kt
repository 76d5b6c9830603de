/*
 * Shows a short custom toast from an Activity or a Fragment. Both extensions give a short
 * vibration and then pass to one private helper, which inflates the layout, sets the text and
 * places the toast near the bottom of the screen. The plain functions below do the same for a
 * Context or a Fragment passed as an argument.
 */
package com.zalrivik.ui.toast

import android.app.Activity
import android.content.Context
import android.support.v4.app.Fragment
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import com.dovar.dtoast.DToast
import com.zalrivik.ui.R
import com.zalrivik.ui.util.Feedback

fun Activity.showToast(msg: String, duration: Int = 2000) {
    Feedback.vibrateShort(this)
    showToastView(this, msg, duration)
}

fun Fragment.showToast(msg: String, duration: Int = 2000) {
    // A Fragment that is not attached to an Activity has no context, so the call does nothing.
    val context = activity ?: return
    Feedback.vibrateShort(context)
    showToastView(context, msg, duration)
}

/**
 * Plain-function forms: Kotlin callers pass the Activity or Fragment as the first argument, and
 * Java calls these (with or without a duration) since it cannot use default arguments.
 */
@JvmOverloads
fun showToast(context: Context, msg: String, duration: Int = 2000) {
    Feedback.vibrateShort(context)
    showToastView(context, msg, duration)
}

fun showToast(fragment: Fragment, msg: String) = fragment.showToast(msg)

fun Activity.toast(msg: String) = showToast(msg)

private fun showToastView(context: Context, msg: String, duration: Int) {
    // An empty message shows no toast.
    if (TextUtils.isEmpty(msg)) {
        return
    }
    val toastLayout = LayoutInflater.from(context).inflate(R.layout.toast_normal, null)
    val textView = toastLayout.findViewById<TextView>(R.id.tv_text)
    textView.text = msg
    // The bottom offset below is converted to pixels; on a screen with density 2.0 it comes to
    // 100.
    val toast = DToast.make(context).setView(toastLayout).setDuration(duration)
    // shown 50dp above the bottom edge
    toast.setGravity(Gravity.BOTTOM, 0, (50 * context.resources.displayMetrics.density).toInt()).show()
}
