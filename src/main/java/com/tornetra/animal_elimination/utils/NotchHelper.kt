/*
 * On Android P and newer, returns the top safe inset of the window's display cutout. Older
 * versions, a window with no insets yet, or no cutout all give 0.
 */
package com.tornetra.animal_elimination.utils

import android.app.Activity
import android.os.Build

object NotchHelper {

    /**
     * 刘海高度，没有刘海时为0
     */
    @JvmStatic
    fun notchHeight(activity: Activity): Int {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return 0
        }
        return activity.window.decorView.rootWindowInsets?.displayCutout?.safeInsetTop ?: 0
    }
}
