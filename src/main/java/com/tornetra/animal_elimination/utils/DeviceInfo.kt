/*
 * Collects device and app facts from Build, Locale, display metrics and the utilcode helpers, one
 * value per call. Only phoneId keeps state: a random id saved in PrefsStore.
 */
package com.tornetra.animal_elimination.utils

import android.os.Build
import android.text.TextUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.PhoneUtils
import com.tornetra.animal_elimination.AppContext
import com.tornetra.base.utils.ApkUtils
import java.util.Locale
import java.util.UUID

/**
 * 设备信息
 */
object DeviceInfo {

    /**
     * 本机安装的固定id，首次生成后保存
     */
    fun phoneId(): String? {
        var phoneId = PrefsStore.getString("phoneId")
        if (TextUtils.isEmpty(phoneId)) {
            // A UUID with its dashes removed is 32 hex characters. Once stored, later calls return
            // it unchanged.
            phoneId = UUID.randomUUID().toString().replace("-", "")
            PrefsStore.putString("phoneId", phoneId)
        }
        return phoneId
    }

    fun versionCode(): Int {
        return AppUtils.getAppVersionCode()
    }

    fun versionName(): String {
        return AppUtils.getAppVersionName()
    }

    fun language(): String {
        return Locale.getDefault().language
    }

    fun imei(): String {
        // A SecurityException from the lookup becomes an empty string, so the caller never sees
        // the failure.
        return try {
            PhoneUtils.getIMEI()
        } catch (e: SecurityException) {
            ""
        }
    }

    fun dpi(): String {
        return AppContext.instance.resources.displayMetrics.densityDpi.toString()
    }

    fun sys(): String {
        return Build.VERSION.RELEASE
    }

    fun phone(): String {
        return Build.MODEL
    }

    fun brand(): String {
        return Build.BRAND
    }

    fun deviceId(): String {
        // Each call also stores the Android ID in ApkUtils.androidId before it returns the unique
        // device id.
        ApkUtils.androidId = DeviceUtils.getAndroidID()
        return DeviceUtils.getUniqueDeviceId()
    }
}
