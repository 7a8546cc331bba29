/*
 * Converts between dp and pixels using the display density, adding 0.5 before truncating so values
 * round to nearest. At density 2.75, 10 dp gives 28 px and 28 px gives 10 dp. Screen width and
 * height come from the same display metrics.
 */
package com.tornetra.base.qmui

import android.content.Context

object QMUIDisplayHelper {

    @JvmStatic
    fun dp2px(context: Context, dp: Int): Int {
        return (dp * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    @JvmStatic
    fun px2dp(context: Context, px: Int): Int {
        return (px / context.resources.displayMetrics.density + 0.5f).toInt()
    }

    @JvmStatic
    fun getScreenWidth(context: Context): Int {
        return context.resources.displayMetrics.widthPixels
    }

    @JvmStatic
    fun getScreenHeight(context: Context): Int {
        return context.resources.displayMetrics.heightPixels
    }
}
