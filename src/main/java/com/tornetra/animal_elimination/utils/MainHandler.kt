/*
 * Wraps one Handler on the main Looper so any thread can post, delay or cancel Runnables on the
 * main thread. removeCallbacks matches by the same Runnable instance.
 */
package com.tornetra.animal_elimination.utils

import android.os.Handler
import android.os.Looper

/**
 * 主线程执行
 */
object MainHandler {

    private val handler = Handler(Looper.getMainLooper())

    fun post(runnable: Runnable) {
        handler.post(runnable)
    }

    fun postDelayed(runnable: Runnable, delayMillis: Long) {
        handler.postDelayed(runnable, delayMillis)
    }

    fun removeCallbacks(runnable: Runnable) {
        handler.removeCallbacks(runnable)
    }
}
