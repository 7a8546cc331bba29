/*
 * Reports whether AppContext.instance's ApplicationInfo has FLAG_DEBUGGABLE set;
 * ChannelInfo.isLogEnabled depends on this.
 */
package com.tornetra.animal_elimination.utils

import android.content.pm.ApplicationInfo
import com.tornetra.animal_elimination.AppContext

object DebugUtils {

    /**
     * 是否为可调试的包
     */
    fun isDebug(): Boolean {
        return AppContext.instance.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    }
}
