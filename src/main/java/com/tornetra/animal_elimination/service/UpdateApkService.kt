/*
 * Downloads an APK in the background from a URL passed in the start intent, shows a progress
 * notification, and offers installation only when the file's MD5 matches the Content-Md5 response
 * header. onHandleIntent reads the extras, builds the task and runs it with a listener. connectEnd
 * stores the expected hash and infoReady stores the total length. progress posts ProgressUpdater
 * to workHandler each time the whole percentage changes. taskEnd verifies the file, prompts
 * installation and tears everything down; notifier and workHandler are shared with ProgressUpdater
 * and are cleared only there.
 */
package com.tornetra.animal_elimination.service

import android.app.IntentService
import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import androidx.core.content.FileProvider
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.SpeedCalculator
import com.liulishuo.okdownload.core.breakpoint.BlockInfo
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend
import com.tornetra.animal_elimination.common.WorkHandler
import com.tornetra.animal_elimination.utils.ArithHelper
import com.tornetra.animal_elimination.utils.Md5Utils
import com.tornetra.animal_elimination.utils.PrefsStore
import com.tornetra.animal_elimination.utils.DownloadNotifier
import java.io.File
import unnamed.LogUtils

/**
 * 后台更新 APK 的服务
 */
class UpdateApkService(name: String) : IntentService(name) {

    /**
     * Android instantiates services through a no-argument constructor, so this one supplies the
     * worker-thread name that IntentService requires.
     */
    constructor() : this("UpdateApkService")

    private var downloadTask: DownloadTask? = null
    private var notifier: DownloadNotifier? = null
    private var downloadFilePath: String? = null
    private var workHandler: WorkHandler? = null
    /**
     * Set from the "hasNewVersionReward" extra; when true, a verified download also records the
     * "isNewVersionDownload" preference.
     */
    private var hasNewVersion: Boolean = false
    /**
     * One instance is reused for every post, and its progress field doubles as the last percentage
     * sent to the notification.
     */
    private val progressUpdater: ProgressUpdater = ProgressUpdater()

    override fun onHandleIntent(intent: Intent?) {
        val url = intent?.getStringExtra("downloadUrl")
        downloadFilePath = intent?.getStringExtra("downloadFilePath")
        hasNewVersion = intent?.getBooleanExtra("hasNewVersionReward", false) ?: false
        // isEmpty also rejects null, which makes url!! below safe; if either extra is missing, the
        // service stops without downloading.
        if (!TextUtils.isEmpty(downloadFilePath) && !TextUtils.isEmpty(url)) {
            createDownloadTask(url!!, File(downloadFilePath))
            startDownloadTask()
        } else {
            stopSelf()
        }
    }

    private fun startDownloadTask() {
        LogUtils.log("startDownloadTask")

        // The handler is created before execute so that progress callbacks already have somewhere
        // to post.
        workHandler = WorkHandler.create("UpdateEvent")
        downloadTask?.execute(object : DownloadListener4WithSpeed() {
            // Stays null when the server sends no Content-Md5 header, and then the comparison in
            // taskEnd can never succeed.
            private var expectedMd5: String? = null
            private var totalLength: Long = 0

            override fun taskStart(task: DownloadTask) {
                notifier = DownloadNotifier(this@UpdateApkService)
                notifier?.show()
            }

            override fun taskEnd(
                task: DownloadTask,
                cause: EndCause,
                realCause: Exception?,
                taskSpeed: SpeedCalculator
            ) {
                // 计算 md5
                var md5: String? = null
                // A missing file leaves md5 null, so no install is offered, but the cleanup below
                // still runs.
                if (task.file != null && task.file!!.exists()) {
                    md5 = Md5Utils.getFileMd5(task.file!!)
                    // Newlines are stripped so that a hash with line breaks still equals the
                    // header value.
                    md5 = md5?.replace("\n", "")
                }
                // MD5 与服务端一致时才提示安装
                if (md5 != null && md5 == expectedMd5) {
                    notifier?.update(createInstallIntent())
                    if (hasNewVersion) {
                        PrefsStore.putBoolean("isNewVersionDownload", true)
                    }
                }
                //下载结束
                notifier?.dismiss()
                workHandler?.quit()
                // ProgressUpdater calls notifier with ?., so once this is null any later run does
                // nothing.
                notifier = null
                workHandler = null
                this@UpdateApkService.stopSelf()
            }

            override fun connectStart(task: DownloadTask, blockIndex: Int, requestHeaderFields: Map<String, List<String>>) {

            }

            override fun infoReady(
                task: DownloadTask,
                info: BreakpointInfo,
                fromBreakpoint: Boolean,
                model: Listener4SpeedAssistExtend.Listener4SpeedModel
            ) {
                // Kept as the divisor for the percentage computed in progress.
                totalLength = info.totalLength
            }

            override fun connectEnd(
                task: DownloadTask,
                blockIndex: Int,
                responseCode: Int,
                responseHeaderFields: Map<String, List<String>>
            ) {
                try {
                    // Only the first value of the header is used.
                    if (responseHeaderFields["Content-Md5"] != null && responseHeaderFields["Content-Md5"]!!.size > 0) {
                        expectedMd5 = responseHeaderFields["Content-Md5"]?.get(0)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            override fun progress(task: DownloadTask, currentOffset: Long, taskSpeed: SpeedCalculator) {
                val progress = ArithHelper.divide(currentOffset, totalLength) * 100
                // The percentage is truncated to Int, so with 20 ms callbacks a run from 25.1 to
                // 25.9 posts nothing, and the next post happens at 26.
                if (progressUpdater.getProgress() != progress.toInt()) {
                    progressUpdater.setProgress(progress.toInt())
                    workHandler?.post(progressUpdater)
                }
            }

            override fun blockEnd(task: DownloadTask, blockIndex: Int, info: BlockInfo, blockSpeed: SpeedCalculator) {

            }

            override fun progressBlock(
                task: DownloadTask,
                blockIndex: Int,
                currentBlockOffset: Long,
                blockSpeed: SpeedCalculator
            ) {
            }
        })
    }

    /**
     * 创建安装的 Intent
     */
    private fun createInstallIntent(): PendingIntent {
        val file = File(downloadFilePath)
        val intent = Intent(Intent.ACTION_VIEW)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val uri = FileProvider.getUriForFile(applicationContext, "com.fruit.compose.fvfileProvider", file)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
        } else {
            // Older versions accept a plain file URI.
            intent.setDataAndType(
                Uri.fromFile(file),
                "application/vnd.android.package-archive"
            )
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        // 执行的intent
        val pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        // The installer is launched immediately, and the returned PendingIntent lets the
        // notification launch it again.
        startActivity(intent)
        return pendingIntent
    }

    private fun createDownloadTask(downloadUrl: String, downloadFile: File) {
        // With setPassIfAlreadyCompleted(false), a completed file at the same path is downloaded
        // again rather than reused.
        downloadTask = DownloadTask.Builder(downloadUrl, downloadFile)
            // 进度回调的最小间隔为 20 毫秒
            .setMinIntervalMillisCallbackProcess(20)
            // 文件已下载完成时也重新下载
            .setPassIfAlreadyCompleted(false)
            .build()
    }

    /**
     * 通知栏进度更新
     */
    inner class ProgressUpdater : Runnable {

        /**
         * Starts at 0, so nothing is posted until the download reaches 1%.
         */
        private var progress: Int = 0

        fun getProgress(): Int {
            return progress
        }

        fun setProgress(progress: Int) {
            this.progress = progress
        }

        /**
         * Reads the field when the runnable runs, so it shows the latest value set, not
         * necessarily the one set when it was posted.
         */
        override fun run() {
            notifier?.updateProgress(progress)
        }
    }
}
