/*
 * Builds the chosen Activity through its full setup. It then alternates real sleeps with
 * main-looper idling, so both background threads and posted UI work move on before the decor view
 * is dumped and drawn. NATIVE graphics mode makes Canvas drawing produce real pixels for the PNG.
 */
package com.tornetra.animal_elimination

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import java.time.Duration
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The app's start under Robolectric: the Application from the manifest, then the launcher page or
 * -Dactivity=<class> with -Dextras=key=value,..., the main looper run for -Dseconds (3), the view
 * tree printed and the screen written to target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @get:Rule
    val providers = ManifestProviders()


    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // -Dactivity names a class loaded by reflection. Without it, the launcher intent is used,
        // and the !! fails if the manifest declares no launcher page.
        val intent = System.getProperty("activity")?.let { Intent(app, Class.forName(it)) }
                ?: app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        System.getProperty("extras")?.split(",")?.forEach {
            // Each item is split at the first '=' only, so values may contain '='. An item without
            // '=' makes the destructuring fail. Every extra is passed as a String.
            val (key, value) = it.split("=", limit = 2)
            intent.putExtra(key, value)
        }
        @Suppress("UNCHECKED_CAST")
        val activityClass = Class.forName(intent.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(activityClass, intent).setup().get()
        // real time passes too, for work on background threads (image loads, downloads)
        repeat(System.getProperty("seconds", "3").toInt() * 10) {
            Thread.sleep(100)
            shadowOf(activity.mainLooper).idleFor(Duration.ofMillis(100))
        }
        val root = activity.window.decorView
        println("== ${activity.javaClass.name}")
        printTree(root, "")
        // The bitmap takes the laid-out size of the decor view; a zero width or height would make
        // createBitmap throw.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory, and the target folder must already exist.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screen written to target/screen.png")
    }

    /**
     * Prints one line per visible view, depth first, two spaces deeper per level. An invisible or
     * gone view is skipped together with its whole subtree.
     */
    private fun printTree(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) {
            return
        }
        // Only positive ids are looked up, so views with NO_ID (-1) print no name.
        val name = if (view.id > 0) view.resources.getResourceEntryName(view.id) else ""
        val text = (view as? TextView)?.text?.let { " \"$it\"" } ?: ""
        println("$indent${view.javaClass.simpleName} $name$text")
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                printTree(view.getChildAt(i), "$indent  ")
            }
        }
    }
}
