/*
 * Helpers that check installed packages and running services, start APK installs through the
 * system installer and open apps by package name. installApkFile turns a file path into a URI and
 * passes it to installApk, which builds the ACTION_VIEW install intent. installApk and launchApp
 * both go through startIntentSafely, which turns a failed startActivity into a false result.
 */
package com.tornetra.base.utils

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import androidx.core.content.FileProvider
import java.io.File

object ApkUtils {

    @JvmField
    var pendingInstallPath = ""

    @JvmField
    var phoneId = ""

    @JvmField
    var androidId = ""

    fun isServiceRunning(context: Context, serviceName: String): Boolean {
        val activityManager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Asks for all running services, using Int.MAX_VALUE as the limit, and matches by fully
        // qualified class name. From Android O this call returns only the caller's own services.
        val runningServices = activityManager.getRunningServices(Int.MAX_VALUE)
        for (runningServiceInfo in runningServices) {
            if (serviceName == runningServiceInfo.service.className) {
                return true
            }
        }
        return false
    }

    /**
     * 判断某个应用程序是否安装
     */
    fun isPackageInstalled(context: Context?, packageName: String?): Boolean {
        // A null context or a null or empty package name counts as not installed.
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false
        }
        var packageInfo: PackageInfo? = null
        try {
            // getPackageInfo throws NameNotFoundException for a missing package; the catch leaves
            // packageInfo null, so the result is false.
            packageInfo = context.packageManager.getPackageInfo(packageName!!, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return packageInfo != null
    }

    fun installApk(apkUri: Uri?, context: Context?) {
        val install = Intent()
        install.action = Intent.ACTION_VIEW
        install.setDataAndType(apkUri, "application/vnd.android.package-archive")
        // NEW_TASK is required because callers such as ApkDownloader pass contexts that are not
        // Activities.
        install.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Grants the installer read access to the content URI used from Android N on.
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        startIntentSafely(context!!, install)
    }

    fun installApkFile(localPath: String?, context: Context?) {
        val file = File(localPath)
        val apkUri: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority, packageName plus ".fvfileProvider", must equal a FileProvider
            // authority declared in the manifest, and the file must lie under a path that provider
            // shares; otherwise getUriForFile throws IllegalArgumentException.
            apkUri =
                FileProvider.getUriForFile(context!!, context.packageName + ".fvfileProvider", file)
        } else {
            apkUri = Uri.fromFile(file)
        }
        installApk(apkUri, context)
    }

    /**
     * 通过包名来打开某个应用
     */
    fun launchApp(context: Context, packageName: String?): Boolean {
        val launchIntentForPackage =
            context.packageManager.getLaunchIntentForPackage(packageName!!)
        return startIntentSafely(context, launchIntentForPackage)
    }

    fun launchAppQuietly(context: Context, packageName: String?): Boolean {
        val launchIntentForPackage =
            context.packageManager.getLaunchIntentForPackage(packageName!!)
        IntentLauncher.launch(context, launchIntentForPackage)
        // Returns true whatever IntentLauncher does with the intent.
        return true
    }

    /**
     * Catches any exception, such as ActivityNotFoundException, and returns false instead of
     * crashing.
     */
    fun startIntentSafely(context: Context, intent: Intent?): Boolean {
        try {
            context.startActivity(intent)
            return true
        } catch (e: Exception) {
            // 打印堆栈信息
            e.printStackTrace()
        }
        return false
    }
}
