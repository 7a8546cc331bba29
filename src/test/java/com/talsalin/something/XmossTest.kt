/*
 * Robolectric tests that drive the xmoss pages: the demo page's buttons, each page's close and
 * confirm buttons, the ad text they show, and the image loader. Each test opens activities through
 * one shared helper. It then reads the next activity started on the application from its shadow,
 * and each read consumes that start. Time is stepped with idle, for example 1900 and then 200 ms,
 * to land on each side of a delay of about 2 s.
 */
package com.talsalin.something

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.talsalin.something.ui.activity.XmossBatteryActivity
import com.talsalin.something.ui.activity.XmossBatteryResultActivity
import com.talsalin.something.ui.activity.XmossCleanActivity
import com.talsalin.something.ui.activity.XmossCleanResultActivity
import com.talsalin.something.ui.activity.XmossDemoActivity
import com.talsalin.something.ui.activity.XmossNewsActivity
import com.talsalin.something.ui.activity.XmossNewsDetailActivity
import com.talsalin.something.ui.activity.XmossShearActivity
import com.talsalin.something.ui.activity.XmossSysActivity
import com.talsalin.something.ui.activity.XmossTimeTaskActivity
import com.talsalin.something.ui.activity.XmossTrashCleanActivity
import com.talsalin.something.ui.activity.XmossWifiActivity
import com.talsalin.something.ui.activity.XmosssChargeActivity
import com.talsalin.something.utils.XmossGlideUtils
import com.tornetra.animal_elimination.ManifestProviders
import com.tornetra.animal_elimination.await
import com.tornetra.animal_elimination.idle
import com.tornetra.animal_elimination.ui.activity.TransferActivity
import org.cocos2dx.javascript.AppActivity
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
import org.robolectric.util.ReflectionHelpers

/**
 * Runs under the Robolectric runner, so activities, views, the clipboard and the web view all work
 * on the JVM without a device.
 */
@RunWith(RobolectricTestRunner::class)
class XmossTest {
    @get:Rule
    val providers = ManifestProviders()

    /**
     * This is a getter rather than a stored value, so each access returns the application of the
     * test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Builds the activity of type T from the given intent, by default an explicit one for T, and
     * takes it through setup, which creates, starts and resumes it before returning it.
     */
    private inline fun <reified T : Activity> open(intent: Intent = Intent(app, T::class.java)) =
            Robolectric.buildActivity(T::class.java, intent).setup().get()

    /**
     * Pops the next activity started on the application, or returns null if there is none. Two
     * calls therefore read two starts in order.
     */
    private fun started() = shadowOf(app).nextStartedActivity

    @Test
    fun demoOpensEachPageByButtonNowOrAfterTheDelay() {
        val demo = open<XmossDemoActivity>()
        // Maps each of these buttons to the page it must start directly, with no extras checked.
        val pages = mapOf(R.id.btn_wifi_accelerate to XmossWifiActivity::class.java,
                R.id.btn_junk_clean to XmossTrashCleanActivity::class.java, R.id.btn_cleaner to XmossCleanActivity::class.java,
                R.id.btn_battery to XmossBatteryActivity::class.java, R.id.btn_charge to XmosssChargeActivity::class.java,
                R.id.btn_timetask to XmossTimeTaskActivity::class.java, R.id.btn_news to XmossNewsActivity::class.java)
        // Each click is followed by idle, so any start the click posts has run before the check.
        for ((button, page) in pages) {
            demo.findViewById<View>(button).performClick()
            idle()
            assertEquals(page.name, started().component!!.className)
        }
        // These buttons open the system-style page with an int type extra. Type 19 opens the shear
        // page instead, which is why the class check branches on it.
        val sysPages = mapOf(R.id.btn_full_screen to 8, R.id.btn_install_app to 10, R.id.btn_uninstall_app to 11,
                R.id.btn_battery_new to 12, R.id.btn_cleaner_new to 13, R.id.btn_mobile_traffic_new to 14,
                R.id.btn_junk_clean_new to 15, R.id.btn_wifi_accelerate_new to 16, R.id.btn_charge_new to 17,
                R.id.btn_clipboard to 19)
        for ((button, type) in sysPages) {
            demo.findViewById<View>(button).performClick()
            idle()
            val page = started()
            assertEquals(if (type == 19) XmossShearActivity::class.java.name else XmossSysActivity::class.java.name,
                    page.component!!.className)
            assertEquals(type, page.getIntExtra("type", 0))
        }
        // A start delay of 2 in the field makes the next two clicks schedule their pages instead
        // of starting them.
        demo.findViewById<EditText>(R.id.et_start_delay).setText("2")
        demo.findViewById<View>(R.id.btn_wifi_accelerate).performClick()
        demo.findViewById<View>(R.id.btn_battery_new).performClick()
        // At 1900 ms the delay has not run out, so nothing may have started yet. By 2100 ms both
        // pages must have started.
        idle(1_900)
        assertNull(started())
        idle(200)
        // The two delayed starts may arrive in either order. They are compared as a set, and the
        // type extra is read from whichever one carries it.
        val delayed = listOf(started(), started())
        assertEquals(setOf(XmossWifiActivity::class.java.name, XmossSysActivity::class.java.name),
                delayed.map { it.component!!.className }.toSet())
        assertEquals(12, delayed.single { it.hasExtra("type") }.getIntExtra("type", 0))

        // With xmoss disabled and the delay field cleared, a click must start nothing at all.
        XmossSdk.setXmossEnabled(false)
        demo.findViewById<EditText>(R.id.et_start_delay).setText("")
        demo.findViewById<View>(R.id.btn_wifi_accelerate).performClick()
        idle()
        assertNull(started())
    }

    @Test
    fun demoTogglesTestModeOnlyAfterInit() {
        val demo = open<XmossDemoActivity>()
        val testMode = demo.findViewById<CheckBox>(R.id.cb_is_test_mode)
        // The app start has already initialized the SDK, so the tip is hidden and clicking the
        // checkbox turns test mode on at once.
        assertEquals(View.GONE, demo.findViewById<View>(R.id.tv_no_initialized_tips).visibility)
        assertFalse(XmossSdk.isTestMode())
        testMode.performClick()
        assertTrue(XmossSdk.isTestMode())

        // Clearing the private static flag by reflection makes a freshly opened demo page see an
        // uninitialized SDK. The tip shows and the checkbox is disabled.
        ReflectionHelpers.setStaticField(XmossSdk::class.java, "sInitialized", false)
        val uninitialized = open<XmossDemoActivity>()
        assertEquals(View.VISIBLE, uninitialized.findViewById<View>(R.id.tv_no_initialized_tips).visibility)
        assertFalse(uninitialized.findViewById<CheckBox>(R.id.cb_is_test_mode).isEnabled)
    }

    @Test
    fun cleanShowsItsAdInTheCardAndOpensTheResult() {
        val clean = open<XmossCleanActivity>()
        // idle lets the ad result be posted into the card before its text is read.
        idle()
        assertEquals("广告位 283", clean.findViewById<TextView>(R.id.tv_outside_ad_content).text)
        // Confirming starts the result page and also finishes the clean page.
        clean.findViewById<View>(R.id.tv_outside_ad_confirm).performClick()
        assertEquals(XmossCleanResultActivity::class.java.name, shadowOf(clean).nextStartedActivity.component!!.className)
        assertTrue(clean.isFinishing)
    }

    @Test
    fun batteryResultTipsAdAndCloseButtons() {
        val result = open<XmossBatteryResultActivity>()
        val tips = result.findViewById<TextView>(R.id.tv_complete_tips).text.toString()
        // The number is parsed out of the tip with a regex, and the test accepts any count from 10
        // to 25.
        assertTrue(Regex("已优化(\\d+)个耗电应用，续航更持久").matchEntire(tips)!!.groupValues[1].toInt() in 10..25)
        idle()
        val ad = result.findViewById<View>(R.id.app_clean_ad_layout)
        assertEquals(View.VISIBLE, ad.visibility)
        assertEquals("广告位 562", result.findViewById<TextView>(R.id.app_clean_ad_describe).text)
        val close = result.findViewById<View>(R.id.iv_close)
        // The close icon stays invisible for about 2 s. It is still hidden at 1900 ms and visible
        // by 2100 ms.
        idle(1_900)
        assertEquals(View.INVISIBLE, close.visibility)
        idle(200)
        assertEquals(View.VISIBLE, close.visibility)
        // Closing the ad only hides the ad layout. The page finishes only when the close icon is
        // clicked.
        result.findViewById<View>(R.id.iv_complete_ad_close).performClick()
        assertEquals(View.INVISIBLE, ad.visibility)
        close.performClick()
        assertTrue(result.isFinishing)
    }

    @Test
    fun newsClosesWithoutItsExtrasAndHasThreeButtons() {
        // Without its extras, the news page finishes right after it opens.
        assertTrue(open<XmossNewsActivity>().isFinishing)
        val url = "https://news.example/article"
        // This is a lambda, so each of the three pages gets a fresh intent built from the same
        // image, title and url.
        val intent = { XmossNewsActivity.getXmossIntent(app, "https://news.example/a.png", "标题", url) }
        val closed = open<XmossNewsActivity>(intent())
        assertEquals("标题", closed.findViewById<TextView>(R.id.tv_news_title).text)
        closed.findViewById<View>(R.id.iv_dialog_close).performClick()
        assertTrue(closed.isFinishing)

        val later = open<XmossNewsActivity>(intent())
        // The secondary close button finishes the page and leads to a start that carries type 20.
        later.findViewById<View>(R.id.tv_dialog_close).performClick()
        idle()
        assertEquals(20, started().getIntExtra("type", 0))
        assertTrue(later.isFinishing)

        val read = open<XmossNewsActivity>(intent())
        // Confirming finishes the page and starts the detail page. Opening that same intent shows
        // that the detail web view loads the article url.
        read.findViewById<View>(R.id.tv_dialog_confirm).performClick()
        val detail = shadowOf(read).nextStartedActivity
        assertTrue(read.isFinishing)
        val page = open<XmossNewsDetailActivity>(detail)
        assertEquals(url, shadowOf(page.findViewById<android.webkit.WebView>(R.id.wv_news_detail)).lastLoadedUrl)
    }

    @Test
    fun plainPagesCloseAndLeadOn() {
        // These three pages only close; their close icon finishes them.
        for (page in listOf(open<XmossWifiActivity>(), open<XmosssChargeActivity>(), open<XmossCleanResultActivity>())) {
            page.findViewById<View>(R.id.iv_xmoss_close).performClick()
            assertTrue(page.isFinishing)
        }
        // These two pages lead on: confirm starts the paired result page and finishes the current
        // one.
        for ((page, next) in listOf(open<XmossBatteryActivity>() to XmossBatteryResultActivity::class.java,
                open<XmossTrashCleanActivity>() to XmossCleanResultActivity::class.java)) {
            page.findViewById<View>(R.id.tv_xmoss_confirm).performClick()
            assertEquals(next.name, shadowOf(page).nextStartedActivity.component!!.className)
            assertTrue(page.isFinishing)
        }
        val clipboard = app.getSystemService(ClipboardManager::class.java)
        // The clip is set before the shear page opens, so the page's text ends with that clip.
        // After confirm, the clipboard must no longer hold it.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "copied"))
        val shear = open<XmossShearActivity>()
        assertTrue(shear.findViewById<TextView>(R.id.tv_xmoss_content).text.endsWith("copied"))
        shear.findViewById<View>(R.id.tv_xmoss_confirm).performClick()
        assertFalse(clipboard.primaryClip?.getItemAt(0)?.text == "copied")
    }

    @Test
    fun systemAndTimeTaskPagesLeadIntoTheApp() {
        // Type 12 selects the title shown here. The title and the ad text are compared verbatim.
        val sys = open<XmossSysActivity>(XmossSysActivity.getXmossIntent(app).putExtra("type", 12))
        assertEquals("电量优化", sys.findViewById<TextView>(R.id.tv_xmoss_title).text)
        idle()
        assertEquals("广告位 284", sys.findViewById<TextView>(R.id.tv_xmoss_ad).text)
        // Confirm starts the game's main activity and finishes the system-style page.
        sys.findViewById<View>(R.id.tv_xmoss_confirm).performClick()
        idle()
        assertEquals(AppActivity::class.java.name, started().component!!.className)
        assertTrue(sys.isFinishing)

        val task = open<XmossTimeTaskActivity>(XmossTimeTaskActivity.getXmossIntent(app)
                .putExtra("pullback_image", "https://news.example/a.png").putExtra("pullback_value", "{type:'wheel'}"))
        task.findViewById<View>(R.id.iv_pullback_image).performClick()
        assertEquals(TransferActivity::class.java.name, started().component!!.className)
        assertTrue(task.isFinishing)
    }

    @Test
    fun glideUtilsLoadIntoTheViewUnlessTheActivityIsDestroyed() {
        // A live activity and a view with a fixed 100 by 100 size give the image loader a target
        // that has dimensions.
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        val view = ImageView(controller.get())
        controller.get().setContentView(view, ViewGroup.LayoutParams(100, 100))
        XmossGlideUtils.loadImage(controller.get(), "android.resource://${app.packageName}/${R.mipmap.ic_launcher}", view)
        // Right after the call the view holds a ColorDrawable. await then waits until the loaded
        // image has replaced it.
        assertTrue(view.drawable is ColorDrawable)
        await { view.drawable != null && view.drawable !is ColorDrawable }

        // Once the activity is destroyed, loading for it leaves the new view with no drawable at
        // all.
        controller.pause().stop().destroy()
        val late = ImageView(app)
        XmossGlideUtils.loadImage(controller.get(), "android.resource://${app.packageName}/${R.mipmap.ic_launcher}", late)
        assertNull(late.drawable)
    }
}
