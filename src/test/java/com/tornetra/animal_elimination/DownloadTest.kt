/*
 * Checks two update paths under Robolectric. The first runs UpdateApkService against a LocalServer
 * whose Content-Md5 header is either wrong or equal to the digest of the served bytes. It expects
 * an install activity and the isNewVersionDownload flag only when they match. The second drives
 * ApkDownloader through the shadowed DownloadManager: enqueue, the completion broadcast, a
 * package-added broadcast, and a repeat start whose file already exists, while recording the
 * EventBus messages it posts. The ManifestProviders rule creates the manifest's providers before
 * each test, so FileProvider can resolve its roots.
 */
package com.tornetra.animal_elimination

import android.app.DownloadManager
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Environment
import com.tornetra.animal_elimination.service.UpdateApkService
import com.tornetra.animal_elimination.utils.PrefsStore
import com.tornetra.base.utils.ApkDownloader
import java.io.File
import java.security.MessageDigest
import java.util.Base64
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowStatFs
import unnamed.EventMessage

@RunWith(RobolectricTestRunner::class)
class DownloadTest {
    @get:Rule
    val providers = ManifestProviders()

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The bytes every LocalServer in this class serves. apkMd5 is their MD5 digest in standard
     * Base64, the form the tests put into the Content-Md5 header.
     */
    private val apk = "new version".toByteArray()
    private val apkMd5 = Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(apk))

    /**
     * Runs one download into filesDir/update.apk and returns the file. The file must hold exactly
     * the served bytes whatever the digest outcome, so callers vary only the header. The StatFs
     * registration makes StatFs queries on filesDir return these block counts rather than zeros.
     */
    private fun update(server: LocalServer): File {
        ShadowStatFs.registerStats(app.filesDir, 1000, 1000, 1000)
        val file = File(app.filesDir, "update.apk")
        val intent = Intent(app, UpdateApkService::class.java).putExtra("downloadUrl", server.url + "/new.apk")
                .putExtra("downloadFilePath", file.path).putExtra("hasNewVersionReward", true)
        // handleIntent runs the service's onHandleIntent on the test thread, so the download has
        // finished when it returns. The following idle lets work it posted to the main looper run.
        Robolectric.buildIntentService(UpdateApkService::class.java, intent).create().handleIntent()
        idle(1_000)
        assertTrue(file.readBytes().contentEquals(apk))
        return file
    }

    @Test
    fun updateOffersInstallOnlyWhenTheMd5Matches() {
        // Wrong digest: the file is still written, but no activity starts and the flag stays
        // false.
        update(LocalServer(apk, mapOf("Content-Md5" to "wrong")))
        assertNull(shadowOf(app).nextStartedActivity)
        assertFalse(PrefsStore.getBoolean("isNewVersionDownload"))

        // The same download to the same path, now with the matching digest.
        update(LocalServer(apk, mapOf("Content-Md5" to apkMd5)))
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        // The install Uri is built by FileProvider under this authority, which only works once the
        // rule has created the providers.
        assertEquals("com.fruit.compose.fvfileProvider", install.data!!.authority)
        assertTrue(PrefsStore.getBoolean("isNewVersionDownload"))
    }

    @Test
    fun downloaderEnqueuesAndPostsCompletionAndInstall() {
        // Each EventMessage as code to data, in posting order.
        val events = mutableListOf<Pair<Int, Any?>>()
        val subscriber = object {
            @Subscribe
            fun onEvent(event: EventMessage) {
                events.add(event.code to event.data)
            }
        }
        EventBus.getDefault().register(subscriber)
        // the device's public Download folder lies in its external storage, as FileProvider's roots expect
        val downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
        // Puts the public Download folder inside the external storage root, so the destination
        // below lies under FileProvider's external roots.
        ShadowEnvironment.setExternalStorageDirectory(downloads.parentFile!!.toPath())
        val downloader = ApkDownloader.getInstance(app)!!
        downloader.startDownload(4, "com.example.game", "game", null, "http://localhost/game.apk")
        val manager = shadowOf(app.getSystemService(DownloadManager::class.java))
        // The shadow numbers requests itself. Scanning ids 0..9 finds the one just enqueued
        // without assuming its value, and first throws if none is there.
        val id = (0L..9L).first { manager.getRequest(it) != null }
        val destination = shadowOf(manager.getRequest(id)).destination
        // The file name "game" ends up as game.apk under a folder named after the app's package.
        // The later start with "game.apk" resolves to this same file.
        val expected = File(downloads, app.packageName + "/game.apk")
        assertEquals(Uri.fromFile(expected), destination)
        assertTrue(downloader.containsTask(4))

        // The completion broadcast must carry the enqueued id for the downloader to drop task 4.
        app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        idle()
        assertFalse(downloader.containsTask(4))
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.example.game" })
        app.sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")))
        idle()
        // Two events, codes 2 then 3, both carrying task id 4, posted across the completion and
        // package-added broadcasts.
        assertEquals(listOf(2 to 4, 3 to 4), events)

        // With a file already at the destination, the next start posts code 2 for task 5 at once
        // and enqueues nothing, so the manager still holds one request.
        expected.writeText("apk")
        downloader.startDownload(5, "com.example.other", "game.apk", null, "http://localhost/game.apk")
        assertEquals(2 to 5, events.last())
        assertEquals(1, manager.requestCount)
        // getDefault returns a shared bus, so the anonymous subscriber is removed before the test
        // ends.
        EventBus.getDefault().unregister(subscriber)
    }
}
