package com.tornetra.animal_elimination

import android.content.ContentProvider
import android.content.pm.PackageManager
import android.os.Looper
import androidx.core.content.FileProvider
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.ServerSocket
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/**
 * What a device does at the app's start and Robolectric does not: the manifest's content providers are
 * created. FileProvider's roots of an earlier test (its static cache) are dropped first.
 */
class ManifestProviders : ExternalResource() {
    override fun before() {
        ReflectionHelpers.getStaticField<MutableMap<*, *>>(FileProvider::class.java, "sCache").clear()
        val app = RuntimeEnvironment.getApplication()
        for (info in app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers!!) {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(info.name) as Class<ContentProvider>).create(info)
        }
    }
}

/** Runs the main looper's tasks due within the next [millis]. */
fun idle(millis: Long = 0) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
}

/** Waits up to 10 s, running the main looper, until [condition] holds. */
fun await(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition() && System.currentTimeMillis() < end) {
        Thread.sleep(20)
        idle()
    }
    assertTrue("condition not met in time", condition())
}

/** The Sensors events tracked from now on, by name. */
fun trackedEvents(): MutableList<Pair<String, JSONObject>> {
    val events = CopyOnWriteArrayList<Pair<String, JSONObject>>()
    SensorsDataAPI.sharedInstance().setTrackEventCallBack { name, properties ->
        events.add(name to properties)
        true
    }
    return events
}

/** A local HTTP server answering every request with [headers] and [body]; requests are kept. */
class LocalServer(private val body: ByteArray, private val headers: Map<String, String> = emptyMap()) {
    private val socket = ServerSocket(0)
    val url = "http://localhost:${socket.localPort}"
    val requests = CopyOnWriteArrayList<String>()

    init {
        thread(isDaemon = true) {
            while (true) {
                socket.accept().use { client ->
                    val reader = BufferedReader(InputStreamReader(client.getInputStream()))
                    val request = StringBuilder(reader.readLine() ?: "")
                    var length = 0
                    var line = reader.readLine()
                    while (!line.isNullOrEmpty()) {
                        if (line.startsWith("Content-Length:", true)) length = line.substringAfter(":").trim().toInt()
                        line = reader.readLine()
                    }
                    request.append('\n').append(CharArray(length).also { reader.read(it) })
                    requests.add(request.toString())
                    val head = StringBuilder("HTTP/1.1 200 OK\r\nContent-Length: ${body.size}\r\nConnection: close\r\n")
                    headers.forEach { (name, value) -> head.append("$name: $value\r\n") }
                    client.getOutputStream().apply { write("$head\r\n".toByteArray()); write(body); flush() }
                }
            }
        }
    }
}
