/*
 * Receives the denied permissions and the activity, as PermissionRequest passes them on.
 */
package com.tornetra.animal_elimination.utils

import android.app.Activity

/**
 * 权限被拒绝且不再询问
 */
interface PermissionDenyListener {
    fun onAlwaysDeny(permissions: Array<String>, activity: Activity)
}
