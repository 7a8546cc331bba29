/*
 * Adds FLAG_ACTIVITY_NEW_TASK so a non-Activity context can start the intent, then returns the
 * result of ApkUtils.startIntentSafely.
 */
package com.tornetra.base.utils

import android.content.Context
import android.content.Intent

object IntentLauncher {

    /**
     * 在新任务中打开，没有可打开的页面时返回false
     */
    fun launch(context: Context, intent: Intent?): Boolean {
        if (intent == null) {
            return false
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return ApkUtils.startIntentSafely(context, intent)
    }
}
