/*
 * Downloads APKs through the system DownloadManager, starts the install when a download finishes,
 * and opens the app once its package is installed. A single instance, built from the application
 * context, registers two broadcast receivers in its constructor: one for finished downloads and
 * one for added packages. startDownload queues the request and records the task id in two maps,
 * one keyed by download id and one by package name. Each receiver looks up its key, posts an
 * EventBus EventMessage carrying the task id and removes the entry. If the package is already
 * installed, or the APK file already exists, startDownload skips the download and posts the
 * matching event at once.
 */
package com.tornetra.base.utils

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.text.TextUtils
import android.widget.Toast
import org.greenrobot.eventbus.EventBus
import unnamed.EventMessage
import java.io.File

class ApkDownloader private constructor(private val appContext: Context) {

    /**
     * The init block fills this with the system DownloadManager service; startDownload still
     * returns early if it is null.
     */
    private val downloadManager: DownloadManager?

    private var downloadReceiver: BroadcastReceiver? = null

    private var packageReceiver: BroadcastReceiver? = null

    /**
     * Maps a DownloadManager download id to the caller's task id. An entry lives from enqueue
     * until the completion broadcast for that id arrives.
     */
    private var downloadTaskMap: MutableMap<Long, Int> = mutableMapOf()

    /**
     * Maps the target package name to its task id until ACTION_PACKAGE_ADDED reports that package.
     * A second download for the same package replaces the earlier task id.
     */
    private var downloadTaskInfoMap: MutableMap<String, Int> = mutableMapOf()

    init {
        downloadManager =
            appContext.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // Both receivers are registered on the application context, so they are tied to the
        // application rather than to any Activity.
        registerReceivers()
    }

    private fun registerReceivers() {
        downloadReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // 根据返回的ACTION来判断下载是否完成
                if (TextUtils.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE, intent.action)) {
                    val downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
                    // Download ids that startDownload did not record are ignored; no event is
                    // posted and no install is started.
                    if (downloadTaskMap.containsKey(downloadId)) {
                        EventBus.getDefault().post(EventMessage(2, downloadTaskMap[downloadId]))
                        downloadTaskMap.remove(downloadId)
                    } else {
                        return
                    }

                    // From Android N a content URI from DownloadManager goes to the installer,
                    // because exposing file URIs there throws. Older versions read the local file
                    // path from the download's row and install from that file.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        val uriForDownloadedFile = downloadManager!!.getUriForDownloadedFile(downloadId)
                        if (uriForDownloadedFile != null) {
                            ApkUtils.installApk(uriForDownloadedFile, context)
                        }
                    } else {
                        val query = DownloadManager.Query()
                        query.setFilterById(downloadId)
                        var cursor: Cursor? = null
                        var apkPath: String? = null

                        try {
                            cursor = downloadManager!!.query(query)
                            if (cursor.moveToFirst()) {
                                apkPath =
                                        cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME))
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        } finally {
                            cursor?.close()
                        }

                        if (apkPath != null) {
                            ApkUtils.installApkFile(apkPath, appContext)
                        }
                    }
                }
            }
        }

        val downloadIntentFilter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        appContext.registerReceiver(downloadReceiver, downloadIntentFilter)

        packageReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // 根据返回的ACTION来判断应用是否安装完成
                if (TextUtils.equals(Intent.ACTION_PACKAGE_ADDED, intent.action)) {
                    // For ACTION_PACKAGE_ADDED the data URI has the form package:<name>, so
                    // schemeSpecificPart is the package name.
                    val packageName = intent.data!!.schemeSpecificPart
                    // Only packages queued through startDownload post the event and get launched.
                    if (downloadTaskInfoMap.containsKey(packageName)) {
                        EventBus.getDefault().post(EventMessage(3, downloadTaskInfoMap[packageName]))
                        downloadTaskInfoMap.remove(packageName)
                        ApkUtils.launchAppQuietly(context, packageName)
                    }
                }
            }
        }

        val installIntentFilter = IntentFilter(Intent.ACTION_PACKAGE_ADDED)
        installIntentFilter.addDataScheme("package")
        appContext.registerReceiver(packageReceiver, installIntentFilter)
    }

    /**
     * @param packageName  要安装的包名
     */
    fun startDownload(taskId: Int, packageName: String, fileName: String?, description: String?, downloadUrl: String) {
        // If the package is already installed, the app is opened and code 3 is posted. This is the
        // same event the package receiver posts after an install.
        if (ApkUtils.isPackageInstalled(appContext, packageName)) {
            ApkUtils.launchApp(appContext, packageName)
            EventBus.getDefault().post(EventMessage(3, taskId))
            return
        }
        if (downloadManager == null) {
            return
        }
        val uri = Uri.parse(downloadUrl)
        val request = DownloadManager.Request(uri)

        // With no fileName, a URL ending in /files/game gives "game", and the suffix check below
        // turns it into "game.apk". A URL ending in a slash gives an empty name and so ".apk".
        var apkName = if (TextUtils.isEmpty(fileName)) {
            // 取下载地址最后一个/之后的字符串作为文件名
            downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1)
        } else {
            fileName!!
        }
        if (!apkName.endsWith(".apk")) {
            apkName = "$apkName.apk"
        }

        // 指定下载的文件存放的路径的文件名
        // 指定下载文件夹
        // 创建文件夹
        val downloadDir = (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath
                + File.separator +
                appContext.packageName)
        // This is the same folder that setDestinationInExternalPublicDir targets below, so apkFile
        // points where an earlier download of this name would be saved.
        val dir = File(downloadDir)
        if (!dir.exists()){
            dir.mkdirs()
        }

        val apkFile = File(downloadDir + File.separator + apkName)
        // An existing file with this name is installed directly and code 2 is posted, just as when
        // the completion receiver handles a finished download.
        if (apkFile.exists()) {
            EventBus.getDefault().post(EventMessage(2, taskId))
            ApkUtils.installApkFile(apkFile.absolutePath, appContext)
            return
        }

        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, appContext.packageName + File.separator + apkName)
        // 通知栏显示的Description
        if (TextUtils.isEmpty(description)) {
            request.setDescription(apkName + "新版本下载")
        } else {
            request.setDescription(description)
        }
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)  // 下载中及完成后通知栏均可见
        //设置 mime type
        request.setMimeType("application/vnd.android.package-archive")
        request.allowScanningByMediaScanner()
        request.setVisibleInDownloadsUi(true)
        // enqueue() 把下载请求放入队列，返回的downloadId用于在下载完成广播中识别该任务
        val downloadId = downloadManager.enqueue(request)

        // Both maps must be filled after enqueue, since the completion and package receivers look
        // up the task by these keys.
        downloadTaskMap[downloadId] = taskId
        downloadTaskInfoMap[packageName] = taskId

        Toast.makeText(appContext, "已进入后台下载", Toast.LENGTH_SHORT).show()
    }

    /**
     * True only between enqueue and the completion broadcast; tasks that are waiting to be
     * installed are no longer reported.
     */
    fun containsTask(taskId: Int): Boolean {
        return downloadTaskMap.containsValue(taskId)
    }

    companion object {
        private var instance: ApkDownloader? = null

        /**
         * 获取单例，内部持有传入Context的ApplicationContext
         * @param context Context
         */
        fun getInstance(context: Context): ApkDownloader? {
            // Double-checked locking creates the instance once; later calls return it and their
            // context argument has no effect.
            if (null == instance) {
                synchronized(ApkDownloader::class.java) {
                    if (null == instance) {
                        instance = ApkDownloader(context.applicationContext)
                    }
                }
            }
            return instance
        }
    }
}
