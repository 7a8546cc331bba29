/*
 * Checks runtime permissions. hasPermissions needs every listed permission to be granted, and the
 * calendar helper applies it to reading and writing the calendar.
 */
package com.tornetra.base.utils

import android.Manifest
import android.content.Context
import android.os.Build
import androidx.core.content.PermissionChecker

object PermissionUtils {

    /**
     * 日历权限
     */
    fun hasCalendarPermissions(context: Context): Boolean {
        return hasPermissions(
            arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR),
            context
        )
    }

    fun hasPermissions(permissions: Array<String>, context: Context): Boolean {
        // Stops at the first permission that is not granted; an empty array returns true.
        for (perm in permissions) {
            if (!hasPermission(perm, context)) {
                return false
            }
        }
        return true
    }

    private fun hasPermission(perm: String, context: Context): Boolean {
        return if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // There is no permission check before Android M.
            true
        } else {
            // PermissionChecker also takes app-op denials into account, so a permission declared
            // in the manifest can still come back as not granted.
            PermissionChecker.checkSelfPermission(
                context,
                perm
            ) == PermissionChecker.PERMISSION_GRANTED
        }
    }
}
