package com.tornetra.animal_elimination.common

import android.content.Intent
import com.tornetra.animal_elimination.AppContext

/**
 * 把应用页面带到前台
 */
class BackstageStarter : Runnable {

    override fun run() {
        val context = AppContext.instance
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
        context.startActivity(intent)
    }
}
