/*
 * Sends an image to one of two share screens in the app whose package is WECHAT_PACKAGE. It names
 * the target component explicitly and passes a FileProvider content URI with temporary read
 * permission. If the target cannot be found, a toast is shown instead.
 */
package com.tornetra.animal_elimination.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File
import unnamed.ToastHelper

/**
 * 分享图片到微信的分享页，结果以请求码 1001 返回
 */
object ShareUtils {

    private const val WECHAT_PACKAGE = "com.tencent.mm"
    private const val REQUEST_CODE_SHARE = 1001

    fun shareToWechat(activity: Activity, imagePath: String, title: String) {
        share(activity, imagePath, title, "com.tencent.mm.ui.tools.ShareImgUI")
    }

    fun shareToMoments(activity: Activity, imagePath: String, title: String) {
        share(activity, imagePath, title, "com.tencent.mm.ui.tools.ShareToTimeLineUI")
    }

    private fun share(activity: Activity, imagePath: String, title: String, shareScreen: String) {
        // The authority must match a provider declared in the manifest, and the file must lie in a
        // path that provider exposes; otherwise getUriForFile throws IllegalArgumentException.
        val uri = FileProvider.getUriForFile(activity, activity.packageName + ".fvfileProvider", File(imagePath))
        val intent = Intent(Intent.ACTION_SEND)
                .setComponent(ComponentName(WECHAT_PACKAGE, shareScreen))
                .setType("image/*")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .putExtra(Intent.EXTRA_TITLE, title)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            activity.startActivityForResult(intent, REQUEST_CODE_SHARE)
        } catch (e: ActivityNotFoundException) {
            ToastHelper.showToast("未安装微信")
        }
    }
}
