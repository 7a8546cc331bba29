/*
 * Robolectric tests of app parts outside the game: the share page's options and their outcomes,
 * the prefs store's object encoding, the package and permission helpers, the game progress bar's
 * steps, and the start view with its opening ad. Share outcomes are read from the clipboard, from
 * toasts, from content resolver inserts and from intents started for a result. Network calls from
 * the start view go to a local server, whose url is passed in through a system property. Work that
 * finishes off the main thread is waited for with await, and timed behaviour is stepped with idle.
 */
package com.tornetra.animal_elimination

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.tornetra.animal_elimination.common.ServerUrls
import com.tornetra.animal_elimination.ui.activity.ShareActivity
import com.tornetra.animal_elimination.ui.widget.GameProgressBar
import com.tornetra.animal_elimination.ui.widget.StartView
import com.tornetra.animal_elimination.utils.FileUtils
import com.tornetra.animal_elimination.utils.PrefsStore
import com.tornetra.base.qmui.QMUIDisplayHelper
import com.tornetra.base.utils.ApkUtils
import com.tornetra.base.utils.PermissionUtils
import java.io.File
import org.cocos2dx.javascript.bridge_interface.CocosInterfaceImpl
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AppPartsTest {
    @get:Rule
    val providers = ManifestProviders()

    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Each call opens a fresh share page, so every option starts from the page's default layout.
     */
    private fun openShare() = Robolectric.buildActivity(ShareActivity::class.java).setup().get()

    /**
     * Reads the confirm button's label, which changes with the option that was chosen.
     */
    private fun ShareActivity.confirmText() = findViewById<TextView>(R.id.tv_share_comfirm).text.toString()

    /**
     * The primary clip is asserted non-null, so this throws if nothing was ever copied.
     */
    private fun clipboardText() = app.getSystemService(ClipboardManager::class.java).primaryClip!!.getItemAt(0).text

    @Test
    fun shareOptions() {
        // Both image options set the confirm label and show the share image. Confirm then writes
        // the share image file and starts a screen for a result with request code 1001, whose
        // class name must end in the paired screen name.
        for ((option, screen) in listOf(R.id.iv_share_wechat to "ShareImgUI", R.id.iv_share_pyq to "ShareToTimeLineUI")) {
            val page = openShare()
            page.findViewById<View>(option).performClick()
            assertEquals("分享好友", page.confirmText())
            assertEquals(View.VISIBLE, page.findViewById<View>(R.id.iv_share_img).visibility)
            page.findViewById<View>(R.id.tv_share_comfirm).performClick()
            // The share screen is started only after the image has been prepared, so the test
            // waits until a start appears.
            await { shadowOf(page).peekNextStartedActivityForResult() != null }
            val share = shadowOf(page).nextStartedActivityForResult
            assertEquals(1001, share.requestCode)
            assertEquals("com.tencent.mm.ui.tools.$screen", share.intent.component!!.className)
            assertTrue(File(FileUtils.getShareImagePath()).isFile)
            // A cancelled result from the share screen still finishes the page.
            shadowOf(page).receiveResult(share.intent, Activity.RESULT_CANCELED, null)
            assertTrue(page.isFinishing)
        }

        val qrPage = openShare()
        // The QR option swaps the share image for the QR image. Confirm saves it and finishes the
        // page with the success toast.
        qrPage.findViewById<View>(R.id.iv_share_qrcode).performClick()
        assertEquals("保存二维码", qrPage.confirmText())
        assertEquals(View.VISIBLE, qrPage.findViewById<View>(R.id.iv_share_qrcode_img).visibility)
        assertEquals(View.GONE, qrPage.findViewById<View>(R.id.iv_share_img).visibility)
        qrPage.findViewById<View>(R.id.tv_share_comfirm).performClick()
        await { qrPage.isFinishing }
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        // single fails if the image went into the album zero times or more than once. The saved
        // row must be a PNG.
        val album = shadowOf(app.contentResolver).insertStatements.single { it.uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI }
        assertEquals("image/png", album.contentValues.getAsString(MediaStore.Images.Media.MIME_TYPE))

        val linkPage = openShare()
        // The link option shows the download url in its own panel, and confirm copies that url and
        // finishes the page.
        linkPage.findViewById<View>(R.id.iv_share_link).performClick()
        assertEquals("复制链接", linkPage.confirmText())
        assertEquals(ServerUrls.getApkUrl(), linkPage.findViewById<TextView>(R.id.tv_share_link).text)
        assertEquals(View.VISIBLE, linkPage.findViewById<View>(R.id.cl_share_link).visibility)
        linkPage.findViewById<View>(R.id.tv_share_comfirm).performClick()
        assertEquals(ServerUrls.getApkUrl(), clipboardText())
        assertTrue(linkPage.isFinishing)
    }

    @Test
    fun shareCancelAndCopyLink() {
        val cancelled = openShare()
        cancelled.findViewById<View>(R.id.tv_share_cancel).performClick()
        assertTrue(cancelled.isFinishing)
        val copied = openShare()
        // The copy-link shortcut copies the same download url, shows its toast and finishes the
        // page, without choosing an option first.
        copied.findViewById<View>(R.id.tv_copy_link).performClick()
        assertEquals(ServerUrls.getApkUrl(), clipboardText())
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
        assertTrue(copied.isFinishing)
    }

    @Test
    fun prefsStoreObjectsAndBadHex() {
        // Objects round-trip through the store. Hex is upper case with two digits per byte, so 10
        // becomes 0A and -1 becomes FF.
        PrefsStore.putObject("list", arrayListOf("a", 1))
        assertEquals(arrayListOf("a", 1), PrefsStore.getObject("list"))
        assertEquals("0AFF", PrefsStore.bytesToHex(byteArrayOf(10, -1)))
        // Strings of odd length or with non-hex digits read back as null through getObject, and so
        // does a key that was never stored.
        PrefsStore.putString("odd", "ABC")
        PrefsStore.putString("notHex", "ZZ")
        assertNull(PrefsStore.getObject("odd"))
        assertNull(PrefsStore.getObject("notHex"))
        assertNull(PrefsStore.getObject("missing"))
    }

    @Test
    fun apkUtilsAndPermissionUtils() {
        assertFalse(ApkUtils.isPackageInstalled(app, app.packageName + ".other"))
        // An empty package name counts as not installed. Among the names tried, only the app's own
        // package counts.
        assertFalse(ApkUtils.isPackageInstalled(app, ""))
        assertTrue(ApkUtils.isPackageInstalled(app, app.packageName))
        assertFalse(ApkUtils.launchApp(app, app.packageName + ".other"))
        // The install intent for a file under filesDir uses a content uri from the app's file
        // provider, so the uri authority is the package name plus that provider suffix.
        val apk = File(app.filesDir, "game.apk").apply { writeText("apk") }
        ApkUtils.installApkFile(apk.path, app)
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals(app.packageName + ".fvfileProvider", install.data!!.authority)

        // Both calendar permissions are needed: granting read alone still reports false.
        assertFalse(PermissionUtils.hasCalendarPermissions(app))
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR)
        assertFalse(PermissionUtils.hasCalendarPermissions(app))
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_CALENDAR)
        assertTrue(PermissionUtils.hasCalendarPermissions(app))
    }

    @Test
    fun gameProgressSteps() {
        val bar = GameProgressBar(app)
        val progress = bar.findViewById<ProgressBar>(R.id.pb_progress)
        val end = bar.findViewById<ImageView>(R.id.iv_progress_end)
        // 202 dp converted to pixels is the bar's full width, which the end marker's margin is
        // measured against.
        val total = QMUIDisplayHelper.dp2px(app, 202)
        // Each update adds 20, from 20 up to 80. The end marker's margin is total minus (step + 3)
        // percent of total; with a 202 px total at step 20 that is 202 - 46 = 156.
        for (step in 20..80 step 20) {
            bar.updateProgress()
            assertEquals(step, progress.progress)
            assertEquals(total - (step + 3) * total / 100, (end.layoutParams as RelativeLayout.LayoutParams).marginEnd)
        }
        // The fifth update reaches 100 and brings the margin to 0. Any further update stays at
        // 100.
        bar.updateProgress()
        assertEquals(100, progress.progress)
        assertEquals(0, (end.layoutParams as RelativeLayout.LayoutParams).marginEnd)
        bar.updateProgress()
        assertEquals(100, progress.progress)

        val completed = GameProgressBar(app)
        // Passing true jumps a fresh bar straight to 100.
        completed.updateProgress(true)
        assertEquals(100, completed.findViewById<ProgressBar>(R.id.pb_progress).progress)
    }

    /**
     * Opens an activity that hosts a StartView and records its two callbacks in call order. The
     * view starts out marked as resumed.
     */
    private fun startView(finished: MutableList<String>): Pair<Activity, StartView> {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = StartView(activity)
        activity.setContentView(view)
        view.setFinishStartViewCallback(object : StartView.FinishCallback {
            override fun finishStartView() {
                finished.add("finish")
            }

            override fun onAdLoaded() {
                finished.add("loaded")
            }
        })
        view.onResumeState(true)
        return activity to view
    }

    @Test
    fun startViewClosesAfterItsAdAndUploadsTheEcpm() {
        // The server url property sends the view's requests to a local server that replies with
        // the body {}.
        val server = LocalServer("{}".toByteArray())
        System.setProperty("server.url", server.url)
        val events = mutableListOf<String>()
        val (activity, view) = startView(events)
        view.loadAd(activity)
        idle()
        // After idle only the loaded callback has run, and finish has not run yet.
        assertEquals(listOf("loaded"), events)
        await { server.requests.isNotEmpty() }
        val request = server.requests.single()
        // The ecpm upload is a single POST. The number after the ecpm key is parsed as a double
        // and truncated to match the bridge's ecpm.
        assertTrue(request.startsWith("POST /callshow-account/api/user/openScreenECPM"))
        assertEquals(CocosInterfaceImpl.ecpm, request.substringAfter("\"ecpm\":").substringBefore("}").toDouble().toInt())
        // The view finishes by itself within 3 s after the ad.
        idle(3_000)
        assertEquals(listOf("loaded", "finish"), events)
    }

    @Test
    fun startViewClosesOnTimeoutWithoutAnAd() {
        val events = mutableListOf<String>()
        val (activity, view) = startView(events)
        view.loadAd(activity)
        (view.parent as android.view.ViewGroup).removeView(view)
        idle(4_900)
        assertTrue(events.isEmpty())
        idle(200)
        assertEquals(listOf("finish"), events)

        // a timeout while paused closes the view once it resumes
        val pausedEvents = mutableListOf<String>()
        val (pausedActivity, pausedView) = startView(pausedEvents)
        pausedView.loadAd(pausedActivity)
        (pausedView.parent as android.view.ViewGroup).removeView(pausedView)
        // Marking the view paused lets 5100 ms pass with no finish. Resuming then delivers finish
        // once and at once.
        pausedView.onResumeState(false)
        idle(5_100)
        assertTrue(pausedEvents.isEmpty())
        pausedView.onResumeState(true)
        assertEquals(listOf("finish"), pausedEvents)
    }
}
