/*
 * init reads CHANNEL and PRE_INIT from the application's manifest meta-data. It stores the channel
 * through PrefsStore and keeps PRE_INIT only in memory. isPreInit therefore stays false in each
 * process until init runs, and channel() returns whatever PrefsStore last saved.
 */
package com.tornetra.animal_elimination.utils

import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils

/**
 * 渠道信息，来自清单的 meta-data：CHANNEL 渠道号，PRE_INIT 同意隐私协议前只预初始化
 */
object ChannelInfo {

    private var preInit = false

    fun init(context: Context) {
        val metaData = context.packageManager
                .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
        // A missing meta-data bundle or key gives an empty channel and a false PRE_INIT.
        val channel = metaData?.get("CHANNEL")?.toString() ?: ""
        preInit = metaData?.getBoolean("PRE_INIT") ?: false
        // 首次安装的渠道保留为原始渠道
        if (TextUtils.isEmpty(PrefsStore.getOriginalChannel())) {
            PrefsStore.setOriginalChannel(channel)
        }
        PrefsStore.setChannelId(channel)
    }

    fun channel(): String {
        return PrefsStore.getChannelId()
    }

    fun isPreInit(): Boolean {
        return preInit
    }

    fun isLogEnabled(): Boolean {
        return DebugUtils.isDebug()
    }
}
