package com.tornetra.animal_elimination
import android.app.Activity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
@RunWith(RobolectricTestRunner::class)
class DebugTest {
    @Test fun t() {
        val a = Robolectric.buildActivity(Activity::class.java).setup().get()
        val p = android.Manifest.permission.WRITE_CALENDAR
        println("R0=" + a.shouldShowRequestPermissionRationale(p))
        shadowOf(a.application.packageManager).setShouldShowRequestPermissionRationale(p, true)
        println("R1=" + a.shouldShowRequestPermissionRationale(p) + " pm=" + a.packageManager.shouldShowRequestPermissionRationale(p))
        shadowOf(a.application.packageManager).setShouldShowRequestPermissionRationale(p, false)
        println("R2=" + a.shouldShowRequestPermissionRationale(p))
        shadowOf(a.packageManager).setShouldShowRequestPermissionRationale(p, false)
        println("R3=" + a.shouldShowRequestPermissionRationale(p))
    }
}
