/*
 * Answers whether the running API level is Android O (26) or newer.
 */
package com.tornetra.animal_elimination.utils

import android.os.Build

object ChannelHelper {

    /**
     * 保活通知通道只在 Android O 及以上创建，只有这些版本需要删除
     */
    fun needsChannelCleanup(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
    }
}
