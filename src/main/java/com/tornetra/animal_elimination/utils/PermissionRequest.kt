/*
 * Build a request with permissions(...), attach callbacks with onResult and onDeny, then call
 * request. If every permission is already held, onResult gets true at once. Otherwise the request
 * waits in the static pending slot until the activity forwards its result to the companion's
 * onRequestPermissionsResult. That method clears the slot and routes the grants. Only one request
 * can wait at a time; a later request replaces an earlier one.
 */
package com.tornetra.animal_elimination.utils

import android.app.Activity
import android.content.pm.PackageManager
import com.tornetra.base.utils.PermissionUtils

/**
 * 运行时权限请求。结果由 Activity 的 onRequestPermissionsResult 交给 [onRequestPermissionsResult]：
 * 全部授予或拒绝时回调 onResult，拒绝且不再询问时回调 onDeny（已设置时）
 */
class PermissionRequest private constructor(private val permissions: Array<String>) {

    private var resultCallback: ((Boolean) -> Unit)? = null
    private var denyListener: PermissionDenyListener? = null

    fun onResult(callback: (Boolean) -> Unit): PermissionRequest {
        resultCallback = callback
        return this
    }

    fun onDeny(listener: PermissionDenyListener): PermissionRequest {
        denyListener = listener
        return this
    }

    fun request(activity: Activity) {
        if (PermissionUtils.hasPermissions(permissions, activity)) {
            resultCallback?.invoke(true)
            return
        }
        pending = this
        activity.requestPermissions(permissions, REQUEST_CODE)
    }

    private fun onResult(activity: Activity, grantResults: IntArray) {
        // An empty grant array, which the platform gives when the request is interrupted, counts
        // as denied.
        val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        val listener = denyListener
        // shouldShowRequestPermissionRationale returns false after a do-not-ask-again denial, so
        // one such permission is enough to send the denial to the listener instead of
        // onResult(false). Without a listener, any denial goes to onResult(false).
        if (!granted && listener != null && permissions.any { !activity.shouldShowRequestPermissionRationale(it) }) {
            listener.onAlwaysDeny(permissions, activity)
        } else {
            resultCallback?.invoke(granted)
        }
    }

    companion object {
        private const val REQUEST_CODE = 2021
        private var pending: PermissionRequest? = null

        @JvmStatic
        fun permissions(vararg permissions: String): PermissionRequest {
            return PermissionRequest(arrayOf(*permissions))
        }

        @JvmStatic
        fun onRequestPermissionsResult(activity: Activity, requestCode: Int, grantResults: IntArray) {
            val request = pending
            if (requestCode == REQUEST_CODE && request != null) {
                pending = null
                request.onResult(activity, grantResults)
            }
        }
    }
}
