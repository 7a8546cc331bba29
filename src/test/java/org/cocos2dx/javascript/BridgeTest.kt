/*
 * Drives AppActivity's static callNative entry point the way the game script does and checks two
 * kinds of answer: the strings it returns, and the script strings recorded by
 * Cocos2dxJavascriptJavaBridge.evaluated(). Each test builds a fresh activity and notes how many
 * scripts were already recorded, so replies() sees only its own. It closes the activity afterwards
 * unless the test already destroyed it. answers() and statuses() parse replies of the form
 * cc.bridge.function(json) to check ordered status codes per ad position. Other tests inspect
 * shadowed system services, the content resolver, and a CalendarProvider that accepts inserts and
 * deletes.
 */
package org.cocos2dx.javascript

import android.Manifest
import android.app.DownloadManager
import android.app.NotificationManager
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Vibrator
import android.provider.CalendarContract
import android.provider.Settings
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.blankj.utilcode.util.SPUtils
import com.tornetra.animal_elimination.AppContext
import com.tornetra.animal_elimination.ManifestProviders
import com.tornetra.animal_elimination.await
import com.tornetra.animal_elimination.idle
import com.tornetra.animal_elimination.service.UpdateApkService
import com.tornetra.animal_elimination.trackedEvents
import com.tornetra.animal_elimination.ui.activity.ShareActivity
import com.tornetra.animal_elimination.utils.PrefsStore
import com.tornetra.base.widget.AdTipsView
import java.io.File
import java.util.Calendar
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge
import org.json.JSONObject
import org.json.JSONTokener
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

@RunWith(RobolectricTestRunner::class)
class BridgeTest {
    @get:Rule
    val providers = ManifestProviders()

    private lateinit var controller: ActivityController<AppActivity>
    private val activity get() = controller.get()
    private val app get() = activity.application
    /**
     * evaluated() keeps its entries from earlier tests, so this test's replies start at this
     * offset.
     */
    private var firstReply = 0

    @Before
    fun startPage() {
        firstReply = Cocos2dxJavascriptJavaBridge.evaluated().size
        controller = Robolectric.buildActivity(AppActivity::class.java).setup()
    }

    @After
    fun closePage() {
        // Skips a page the test already destroyed, so destroy is not run a second time.
        if (!activity.isDestroyed) {
            controller.pause().stop().destroy()
        }
    }

    /**
     * callbackId defaults to 1. Asynchronous calls echo it back as the first argument of
     * cc.bridge.complete.
     */
    private fun call(method: String, params: String? = null, callbackId: Int = 1) =
            AppActivity.callNative(method, params, callbackId)

    private fun replies() = Cocos2dxJavascriptJavaBridge.evaluated().drop(firstReply)

    /** The JSON the game got through that bridge function. */
    private fun answers(function: String) = replies().filter { it.startsWith("cc.bridge.$function(") }.map {
        // Takes the text between the first '(' and the final ')' and parses it. The argument is
        // either a JSON object or a JSON string holding one, which is parsed a second time.
        val value = JSONTokener(it.substringAfter("(").dropLast(1)).nextValue()
        value as? JSONObject ?: JSONObject(value as String)
    }

    /**
     * The status of each reply for one position, in reply order. Replies with no position field
     * count as position "".
     */
    private fun statuses(function: String, position: String) =
            answers(function).filter { it.optString("position") == position }.map { it.getInt("status") }

    private fun setOffline() {
        // With no active network, the connectivity calls below report offline.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
    }

    @Test
    @Config(qualifiers = "xhdpi")
    fun infoCalls() {
        assertEquals("15770", call("getPrdid"))
        assertEquals("动物消除", call("getAppName"))
        assertEquals(call("getDeviceid"), call("getDeviceid"))
        val header = JSONObject(call("getPhead")!!)
        assertEquals(PrefsStore.getString("phoneId"), header.getString("phoneid"))
        assertEquals(header.toString(), String(Base64.decode(call("createRequestHeaderStr"), Base64.NO_WRAP)))
        assertEquals("15770", JSONObject(call("getAdheadString")!!).getString("prdid"))
        val signature = call("signRequestBody", """{"data":"a"}""")!!
        assertEquals(signature, call("signRequestBody", """{"data":"a"}"""))
        assertFalse(signature == call("signRequestBody", """{"data":"b"}"""))
        // With no params the signature is the empty string, and dp2px and px2dp below answer "0".
        assertEquals("", call("signRequestBody"))
        assertEquals("0", call("getLiuHaiHeight"))
        assertEquals("90", call("getBottomBannerHeight"))
        assertEquals("20", call("dp2px", """{"value":10}"""))
        assertEquals("10", call("px2dp", """{"value":20}"""))
        assertEquals(listOf("0", "0"), listOf(call("dp2px"), call("px2dp")))
        assertEquals(app.resources.displayMetrics.widthPixels.toString(), call("getScreenWidth"))
        assertEquals(app.resources.displayMetrics.heightPixels.toString(), call("getScreenHeight"))
        // An unset ANDROID_ID is expected as the empty string.
        assertEquals(Settings.Secure.getString(app.contentResolver, Settings.Secure.ANDROID_ID) ?: "", call("decryptAndroidId"))
        assertTrue(call("getSplashEcpm")!!.toInt() > 0)
        assertEquals("false", call("isDebug"))
        assertEquals("false", call("isTestServer"))
        assertEquals("false", call("isInstallWeChat"))
        // Installing that package is enough to turn the answer to "true".
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        assertEquals("true", call("isInstallWeChat"))
        assertEquals("true", call("isNetworkConnected"))
        assertFalse(call("getNetworkState") == "no")
        setOffline()
        assertEquals("false", call("isNetworkConnected"))
        assertEquals("no", call("getNetworkState"))
    }

    @Test
    fun feedAdsLoadShowAndHide() {
        val container = activity.feedAdContainer
        // The load needs an idle to finish before show adds the ad as the container's first child.
        // Click and hide follow, and the statuses for position 100 come out as 1, 4, 3.
        call("loadAdView", """{"position":"100"}""")
        idle()
        call("showAdView", """{"position":"100"}""")
        val adView = container.getChildAt(0) as ViewGroup
        assertEquals("广告位 100", (adView.getChildAt(1) as TextView).text)
        adView.performClick()
        call("hideAdView", """{"position":"100"}""")
        assertEquals(View.GONE, adView.visibility)
        assertEquals(listOf(1, 4, 3), statuses("callLoadAdView", "100"))

        // With isStoreCheckHide set, a load answers status 2 at once, before any idle. The later
        // show adds nothing, so the container still holds only the first ad.
        SPUtils.getInstance().put("isStoreCheckHide", true)
        call("loadAdView", """{"position":"101"}""")
        assertEquals(listOf(2), statuses("callLoadAdView", "101"))
        idle()
        call("showAdView", """{"position":"101"}""")
        assertEquals(1, container.childCount)
        // showAd with no params answers on callLoadSdkAd with status 2 and an empty position.
        call("showAd")
        assertEquals(listOf(2), statuses("callLoadSdkAd", ""))
        SPUtils.getInstance().put("isStoreCheckHide", false)
    }

    @Test
    fun bannerAdsStandAtTheBottom() {
        call("loadBannerAdView", """{"position":"200"}""")
        idle()
        call("showBannerAdView", """{"position":"200"}""")
        val banner = activity.feedAdContainer.getChildAt(0)
        assertEquals(android.view.Gravity.BOTTOM, (banner.layoutParams as FrameLayout.LayoutParams).gravity)
        call("hideBannerAdView", """{"position":"200"}""")
        assertEquals(View.GONE, banner.visibility)
        // Only two statuses here; hiding the banner adds none, unlike the feed ad's 3.
        assertEquals(listOf(1, 4), statuses("callLoadAdView", "200"))
    }

    @Test
    fun rewardVideoLoadTipShowAndEcpm() {
        call("loadAdSdk", """{"position":"300"}""")
        idle()
        // The single load answer carries the ecpm that the later onCocosEvent with code 25 must
        // repeat exactly.
        val ecpm = answers("callLoadSdkAd").single().getDouble("ecpm")
        call("showAd", """{"position":"300","showAdTips":true,"adTips":"看完领奖"}""")
        // After 600 ms the tip view has been added straight into the content view, holding the
        // adTips text.
        idle(600)
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        val tip = (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<AdTipsView>().single()
        assertEquals("看完领奖", tip.text)
        idle(1_000)
        // The next second plays the ad through, adding statuses 7, 8, 9 and 6 after the load's 1
        // and 4.
        assertEquals(listOf(1, 4, 7, 8, 9, 6), statuses("callLoadSdkAd", "300"))
        assertEquals(ecpm, answers("onCocosEvent").single { it.getInt("code") == 25 }.getDouble("data"), 0.0)
        // Showing again without a new load adds no status within 2 s, so the count stays at 6.
        call("showAd", """{"position":"300"}""")
        idle(2_000)
        assertEquals(6, statuses("callLoadSdkAd", "300").size)
    }

    @Test
    fun forwardedEventsReachTheirTargets() {
        val bar = activity.findViewById<android.widget.ProgressBar>(com.tornetra.animal_elimination.R.id.pb_progress)
        // After one second of looper time the start progress bar reads 20; finishCocosLaunch later
        // hides start_view and sets it to 100.
        idle(1_000)
        assertEquals(20, bar.progress)
        call("showSharePage")
        idle()
        assertEquals(ShareActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        call("launchSceneSdkPage")
        // This call is checked only by the absence of any CocosBridge log.
        assertTrue(ShadowLog.getLogsForTag("CocosBridge").isEmpty())
        // The bridge starts UpdateApkService with the given URL and filesDir/update.apk, the same
        // extras DownloadTest hands the service directly.
        call("downloadNewVersionApk", """{"downloadUrl":"http://localhost/new.apk"}""")
        idle()
        val update = shadowOf(app).nextStartedService
        assertEquals(UpdateApkService::class.java.name, update.component!!.className)
        assertEquals("http://localhost/new.apk", update.getStringExtra("downloadUrl"))
        assertEquals(File(app.filesDir, "update.apk").path, update.getStringExtra("downloadFilePath"))
        // The task goes through to DownloadManager as exactly one request.
        call("executeDownloadTask", """{"taskId":7,"packageName":"com.example.game","fileName":"game",""" +
                """"description":"d","downloadUrl":"http://localhost/game.apk"}""")
        idle()
        assertEquals(1, shadowOf(app.getSystemService(DownloadManager::class.java)).requestCount)
        call("authWechat")
        idle()
        // authWechat posts one onCocosEvent whose data is the method name.
        assertEquals("authWechat", answers("onCocosEvent").single().getString("data"))
        call("finishCocosLaunch")
        idle()
        assertEquals(View.GONE, activity.findViewById<View>(com.tornetra.animal_elimination.R.id.start_view).visibility)
        assertEquals(100, bar.progress)
        call("exitGame")
        idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun appDownloadingAndInstalled() {
        assertEquals("false", call("isAppDownloading", """{"taskId":8}"""))
        call("executeDownloadTask", """{"taskId":8,"packageName":"com.example.other","downloadUrl":"http://localhost/o.apk"}""")
        idle()
        // The enqueued task counts as downloading right after the idle.
        assertEquals("true", call("isAppDownloading", """{"taskId":8}"""))
        assertEquals("false", call("isAppInstall", """{"packageName":"com.example.other"}"""))
        // With no params, isAppInstall answers "false".
        assertEquals("false", call("isAppInstall"))
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = "com.example.other" })
        assertEquals("true", call("isAppInstall", """{"packageName":"com.example.other"}"""))
    }

    @Test
    fun vibrate() {
        call("setVibrator", """{"time":300}""")
        // The pattern starts at once (0 ms delay) and vibrates for the given 300 ms.
        assertTrue(longArrayOf(0, 300).contentEquals(shadowOf(app.getSystemService(Vibrator::class.java)).pattern))
    }

    @Test
    fun statisticsAndTrack() {
        // The callback must be set before the calls, since only later events are collected.
        val events = trackedEvents()
        // doStatistics tracks its event under the name with "scene_" put in front.
        call("doStatistics", """{"eventName":"ad_click","content":{"ad_position":"9"}}""")
        call("track", """{"eventName":"game_level","props":{"level":3}}""")
        // Neither an event without props nor a call without params may log under CocosBridge, and
        // no_props never shows up among the tracked names.
        call("track", """{"eventName":"no_props"}""")
        call("track")
        assertTrue(ShadowLog.getLogsForTag("CocosBridge").isEmpty())
        val names = { events.map { it.first }.filter { it in setOf("scene_ad_click", "game_level", "no_props") }.toSet() }
        // Tracking is asynchronous. The test waits for two names, then 300 ms more, to make sure
        // no third name follows.
        await { names().size >= 2 }
        Thread.sleep(300)
        assertEquals(setOf("scene_ad_click", "game_level"), names())
        // The props object is passed through as the event's properties.
        assertEquals(3, events.single { it.first == "game_level" }.second.getInt("level"))
    }

    @Test
    fun toastAndRecordLog() {
        call("toast", """{"text":"你好"}""")
        idle()
        assertEquals("你好", ShadowToast.getTextOfLatestToast())
        // The line "tag: content" is appended to filesDir/cocos_log.txt off the test thread, hence
        // the await.
        call("recordLog", """{"tag":"level","content":"passed 3"}""")
        val log = File(app.filesDir, "cocos_log.txt")
        await { log.exists() && log.readText().endsWith("level: passed 3\n") }
    }

    @Test
    fun backPressAndResumeForwarding() {
        // With enable true, back is forwarded as cc.bridge.onBackPressed() and does not finish the
        // page. enableOnResumeOnPause forwards pause and resume in the same way.
        call("enableOnBackpressed", """{"enable":true}""")
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        call("enableOnResumeOnPause", """{"enable":true}""")
        controller.pause().resume()
        assertEquals(listOf("cc.bridge.onBackPressed()", "cc.bridge.onPause()", "cc.bridge.onResume()"),
                replies().filter { it.endsWith("()") })
        // An object without enable turns forwarding off, so back finishes the page again.
        call("enableOnBackpressed", "{}")
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        shadowOf(activity).resetIsFinishing()
        call("enableOnBackpressed", """{"enable":true}""")
        // A call with no params also turns forwarding off after it was on.
        call("enableOnBackpressed")
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun notificationEnabledAndSettings() {
        assertEquals("true", call("isNotificationEnabled"))
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        assertEquals("false", call("isNotificationEnabled"))
        call("startNotificationSetting")
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun reqUserInfoAnswersOrFailsOffline() {
        // The answer arrives as cc.bridge.complete(5, jsonString). The string holds the device id
        // as userId and the same accessToken the request header carries.
        call("ReqUserInfo", null, 5)
        idle()
        val user = JSONObject(JSONTokener(replies().single { it.startsWith("cc.bridge.complete(5,") }
                .substringAfter(",").dropLast(1)).nextValue() as String)
        assertEquals(call("getDeviceid"), user.getString("userId"))
        assertEquals(user.getString("accessToken"), AppContext.buildRequestHeader().access_token)
        // Offline, the same call answers complete with the callback id and no payload.
        setOffline()
        call("ReqUserInfo", null, 6)
        idle()
        assertTrue(replies().contains("cc.bridge.complete(6)"))
    }

    @Test
    fun justActivityTypeIsReadOnce() {
        // The stored value is answered once. After that the call answers "-1".
        PrefsStore.putInt("justActivityType", 3)
        assertEquals("3", call("justActivityType"))
        assertEquals("-1", call("justActivityType"))
    }

    /** Answers the page's last permission request as the system does. */
    private fun answerPermissionRequest(result: Int) {
        val request = shadowOf(activity).lastRequestedPermission
        ReflectionHelpers.callInstanceMethod<Unit>(activity, "dispatchRequestPermissionsResult",
                ClassParameter.from(Int::class.java, request.requestCode),
                ClassParameter.from(Intent::class.java, Intent()
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                                IntArray(request.requestedPermissions.size) { result })))
    }

    @Test
    fun calendarPermissionAndReminders() {
        val permissions = arrayOf(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
        assertEquals("false", call("isCalendarPermissionGranted"))
        // Replies per callback id: a denial while rationale may show answers "1". After
        // WRITE_CALENDAR's rationale is turned off, a denial answers "2". A grant answers "0", and
        // request 4, already granted, answers "0" with no permission result dispatched.
        permissions.forEach { shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(it, true) }
        call("requestCalendarPermission", null, 1)
        answerPermissionRequest(PackageManager.PERMISSION_DENIED)
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_CALENDAR, false)
        call("requestCalendarPermission", null, 2)
        answerPermissionRequest(PackageManager.PERMISSION_DENIED)
        call("requestCalendarPermission", null, 3)
        shadowOf(app).grantPermissions(*permissions)
        answerPermissionRequest(PackageManager.PERMISSION_GRANTED)
        assertEquals("true", call("isCalendarPermissionGranted"))
        call("requestCalendarPermission", null, 4)
        assertEquals(listOf("1", "2", "0", "0").mapIndexed { i, code -> "cc.bridge.complete(${i + 1},\"$code\")" },
                replies().filter { it.startsWith("cc.bridge.complete(") })

        // Registers CalendarProvider under the calendar authority, so the bridge's inserts and
        // deletes reach it.
        Robolectric.setupContentProvider(CalendarProvider::class.java, CalendarContract.AUTHORITY)
        call("addCalendarRemind")
        val event = shadowOf(app.contentResolver).insertStatements
                .single { it.uri == CalendarContract.Events.CONTENT_URI }.contentValues
        val start = Calendar.getInstance().apply { timeInMillis = event.getAsLong(CalendarContract.Events.DTSTART) }
        // The reminder starts at 19:30 local time (19 × 60 + 30 = 1170 minutes) and lasts one
        // hour.
        assertEquals(19 * 60 + 30, start.get(Calendar.HOUR_OF_DAY) * 60 + start.get(Calendar.MINUTE))
        assertEquals("PT1H", event.getAsString(CalendarContract.Events.DURATION))
        call("deleteCalendarRemind")
        val delete = shadowOf(app.contentResolver).deleteStatements.single()
        // The delete selects by the event's title as its single argument.
        assertEquals(event.getAsString(CalendarContract.Events.TITLE), delete.selectionArgs.single())
    }

    @Test
    fun destroyEndsTheBridge() {
        call("loadAdView", """{"position":"400"}""")
        idle()
        call("showAdView", """{"position":"400"}""")
        assertEquals(1, activity.feedAdContainer.childCount)
        controller.pause().stop().destroy()
        assertEquals(0, activity.feedAdContainer.childCount)
        // After destroy, ad views are removed and callNative answers null, even for getPrdid.
        assertNull(call("getPrdid"))
    }
}

/** The device's calendar: it holds no calendar yet and gives each insert an id. */
class CalendarProvider : ContentProvider() {
    override fun onCreate() = true
    /**
     * A null cursor means any calendar lookup finds nothing.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) = null
    /**
     * Every insert gets id 1 appended to its Uri with the query removed; for example events?x=y
     * becomes events/1.
     */
    override fun insert(uri: Uri, values: ContentValues?) = ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), 1)
    /**
     * Each delete reports one row removed.
     */
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 1
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    override fun getType(uri: Uri): String? = null
}
