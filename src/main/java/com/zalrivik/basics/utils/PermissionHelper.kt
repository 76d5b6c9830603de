/*
 * Checks and requests Android runtime permissions for an Activity, and treats every permission as
 * granted below API 23, where there are no runtime grants. requestPermissions is the entry point.
 * It calls hasPermissions first, and only when something is missing does it either send the user
 * to the app's system settings page or show the system request dialog for the ungranted
 * permissions alone. Both paths reuse the caller's requestCode, so the Activity must handle that
 * code in onRequestPermissionsResult or onActivityResult. The only state kept is which
 * permissions were asked for before, since a permission never asked for shows no rationale either.
 */
package com.zalrivik.basics.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.widget.Toast

class PermissionHelper {
    companion object {
        private const val ASKED = "permission_helper_asked"
    }

    private fun isMarshmallowOrLater(): Boolean =
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

    fun requestStoragePermissions(activity: Activity, requestCode: Int): Boolean =
            requestPermissions(activity, requestCode,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /**
     * Returns the grant status at the moment of the call, not the user's later answer. False means
     * a dialog or the settings screen has just been launched, and the real outcome arrives later
     * through the Activity callbacks.
     */
    fun requestPermissions(activity: Activity, requestCode: Int, vararg permissions: String): Boolean {
        if (!isMarshmallowOrLater()) {
            return true
        }
        val hasPermission = hasPermissions(activity, *permissions)
        if (!hasPermission) {
            val permanentlyDenied = activity.isPermanentlyDenied(*permissions)
            if (permanentlyDenied) {
                openAppSettings(activity, requestCode)
            } else {
                // Only the ungranted subset is requested, so permissions in the vararg that are
                // already granted are not asked for again.
                getDeniedPermissions(activity, *permissions)?.let {
                    val asked = activity.getSharedPreferences(ASKED, Context.MODE_PRIVATE).edit()
                    it.forEach { p -> asked.putBoolean(p, true) }
                    asked.apply()
                    ActivityCompat.requestPermissions(activity, it.toTypedArray(), requestCode)
                }
            }
        }
        return hasPermission
    }

    fun openAppSettings(activity: Activity, requestCode: Int) {
        Toast.makeText(activity, "点击权限，并打开全部权限", Toast.LENGTH_SHORT).show()
        val appSettingsIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // 键名为 固定值 package
        // 键值 必须是包名
        appSettingsIntent.data = Uri.fromParts("package", activity.packageName, null)
        // Started for a result with the same requestCode, so the caller can re-check permissions
        // when the user comes back from settings.
        activity.startActivityForResult(appSettingsIntent, requestCode)
    }

    fun Activity.isPermanentlyDenied(vararg permissions: String): Boolean {
        if (!isMarshmallowOrLater()) {
            return false
        }
        // The non-null assertion depends on the caller. requestPermissions only gets here after
        // hasPermissions has found at least one ungranted permission, so the list is non-null at
        // that point.
        val asked = getSharedPreferences(ASKED, Context.MODE_PRIVATE)
        getDeniedPermissions(this, *permissions)!!.forEach {
            if (asked.getBoolean(it, false) && ContextCompat.checkSelfPermission(
                            this, it) == PackageManager.PERMISSION_DENIED
                    && !ActivityCompat.shouldShowRequestPermissionRationale(this, it)) {
                return true
            }
        }
        return false
    }


    /**
     * Returns null instead of an empty list both below API 23 and when every permission is
     * granted, so callers must check for null.
     */
    fun getDeniedPermissions(activity: Activity, vararg permissions: String): MutableList<String>? {
        if (!isMarshmallowOrLater()) {
            return null
        }
        var result: MutableList<String>? = null
        permissions.forEach {
            if (ContextCompat.checkSelfPermission(activity, it)
                    != PackageManager.PERMISSION_GRANTED) {
                if (result == null) {
                    result = ArrayList<String>()
                }
                result?.add(it)
            }
        }
        return if (result != null && result?.isNotEmpty()!!) {
            result
        } else null
    }


    fun hasPermissions(activity: Activity, vararg permissions: String): Boolean {
        if (!isMarshmallowOrLater()) {
            return true
        }
        permissions.forEach {
            if (ContextCompat.checkSelfPermission(activity, it) !=
                    PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }
}
