/*
 * Robolectric tests of what the application does at start and afterwards: SDK setup, the request
 * header, the background timer behind the start ad flag, forwarding ad statistics, logout, and the
 * foreground monitor. The application is read as AppContext. Its private fields are checked by
 * reflection, and results from other threads are waited for with await.
 */
package com.tornetra.animal_elimination

import android.app.Activity
import cn.jpush.android.api.JPushInterface
import com.talsalin.something.XmossSdk
import com.tornetra.animal_elimination.bannerdialog.BannerState
import com.tornetra.animal_elimination.utils.ChannelInfo
import com.tornetra.animal_elimination.utils.PrefsStore
import com.tornetra.base.utils.ApkUtils
import com.xmiles.sceneadsdk.adcore.core.SceneAdSdk
import com.xmiles.sceneadsdk.statistics.StatisticsManager
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import unnamed.ForegroundMonitor

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @get:Rule
    val providers = ManifestProviders()

    /**
     * Casting to AppContext gives access to the push id and the private fields read by reflection.
     */
    private val app get() = RuntimeEnvironment.getApplication() as AppContext

    @Test
    fun appStartSetsUpItsSdks() {
        // By the time a test runs, startup has stored the first open time, set the channel and the
        // ad SDK id, initialized xmoss and handed the push id to the app.
        assertTrue(PrefsStore.getLong("firstOpenAppTime") > 0)
        assertEquals("1000", ChannelInfo.channel())
        assertEquals("15770", SceneAdSdk.getPrdid())
        assertTrue(XmossSdk.isInitialized())
        assertEquals(JPushInterface.getRegistrationID(app), app.getPushId())
        assertTrue(app.getDatabasePath("jsb.sqlite").exists())
        // The oaid is stored asynchronously, so the test waits for it before comparing it with the
        // static copy.
        await { PrefsStore.getString("oaid").isNotEmpty() }
        assertEquals(PrefsStore.getString("oaid"), AppContext.mOaId)
        assertEquals(0, ShadowToast.shownToastCount())
    }

    @Test
    fun requestHeaderGroupsUsersByTheLastCharOfThePhoneId() {
        // These cases tie the last char of the phone id to a type and a group: 7 gives A and 7, 8
        // gives B and 0, z and Z both give B and 3, and a dash gives A and 0.
        for ((phoneId, abType, group) in listOf(Triple("x7", "A", 7), Triple("x8", "B", 0),
                Triple("xz", "B", 3), Triple("xZ", "B", 3), Triple("x-", "A", 0))) {
            PrefsStore.putString("phoneId", phoneId)
            val header = AppContext.buildRequestHeader()
            assertEquals(phoneId, header.phoneid)
            assertEquals(phoneId, ApkUtils.phoneId)
            assertEquals(abType, header.ab_user_type)
            assertEquals(group, header.eight_user_type)
        }
        val header = AppContext.buildRequestHeader()
        assertEquals("1000", header.channel)
        assertEquals(app.getPushId(), header.gt_cid)
        // The header's oaid is the stored value, or the static copy when nothing is stored yet.
        assertEquals(PrefsStore.getString("oaid").ifEmpty { AppContext.mOaId }, header.oaid)
        assertEquals(header.phoneid, SceneAdSdk.getRequestHeader().getString("phoneid"))
    }

    @Test
    fun tenSecondsInTheBackgroundSetTheStartAdFlag() {
        // Going to the background resets justActivityType to -1 and clears the foreground flag at
        // once.
        PrefsStore.putInt("justActivityType", 5)
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        controller.pause().stop()
        assertEquals(-1, PrefsStore.getInt("justActivityType"))
        assertFalse(BannerState.isForeground)
        // needShowAd turns on only after 10 s in the background: it is still false at 9000 ms and
        // true at 10000 ms. Coming back to the front clears it.
        idle(9_000)
        assertFalse(ReflectionHelpers.getField(app, "needShowAd"))
        idle(1_000)
        assertTrue(ReflectionHelpers.getField(app, "needShowAd"))
        controller.start().resume()
        assertFalse(ReflectionHelpers.getField(app, "needShowAd"))
    }

    @Test
    fun adSdkHandsItsEventsToThirdPartyStatistics() {
        // Only ad_show and ad_click are forwarded, renamed with a scene_ prefix and carrying their
        // params. The sleep gives a wrongly forwarded other event time to show up before the
        // check.
        val events = trackedEvents()
        StatisticsManager.getInstance(app).doStatistics("ad_show", JSONObject().put("ad_position", "1"))
        StatisticsManager.getInstance(app).doStatistics("ad_click", JSONObject().put("ad_position", "2"))
        StatisticsManager.getInstance(app).doStatistics("other", JSONObject())
        await { events.count { it.first.startsWith("scene_ad_") } == 2 }
        Thread.sleep(300)
        val names = events.map { it.first }.filter { it.startsWith("scene_") || it == "other" }
        assertEquals(setOf("scene_ad_show", "scene_ad_click"), names.toSet())
        assertEquals("2", events.single { it.first == "scene_ad_click" }.second.getString("ad_position"))
    }

    @Test
    fun logoutRunsTheBeforeLogoutHint() {
        // Logout disables xmoss and the lock screen and leaves the user marked as logged out.
        assertTrue(XmossSdk.isXmossEnabled())
        SceneAdSdk.lockScreen().setEnable(true)
        SceneAdSdk.logout()
        assertFalse(XmossSdk.isXmossEnabled())
        assertFalse(SceneAdSdk.lockScreen().isEnable)
        assertTrue(SceneAdSdk.checkUserLogoutOffline())
    }

    @Test
    fun foregroundMonitorTellsWhenTheAppGoesToTheBackgroundAndBack() {
        val calls = CopyOnWriteArrayList<Triple<Boolean, Boolean, Long>>()
        // The listener is called once right after it is added, then once for each move to the
        // background or back.
        ForegroundMonitor.getInstance().addListener { inFront, byForeground, duration ->
            calls.add(Triple(inFront, byForeground, duration))
        }
        await { calls.size == 1 }
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        idle(5_000)
        controller.pause().stop()
        await { calls.size == 2 }
        controller.start().resume()
        await { calls.size == 3 }
        // The calls are (true, true) when the listener is added, (false, false) on going to the
        // background, and (true, false) on coming back.
        assertEquals(listOf(true to true, false to false, true to false), calls.map { it.first to it.second })
        // The background call's duration is the time spent in front, so after a 5 s idle it falls
        // between 5000 and 6000 ms.
        assertTrue(calls[1].third in 5_000L..6_000L)
    }
}
