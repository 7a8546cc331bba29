package com.tornetra.animal_elimination.common

import android.os.Handler
import android.os.HandlerThread

/**
 * 工作线程
 */
class WorkHandler private constructor(private val thread: HandlerThread) {

    private val handler = Handler(thread.looper)

    fun post(runnable: Runnable) {
        handler.post(runnable)
    }

    fun quit() {
        thread.quitSafely()
    }

    companion object {
        fun create(name: String): WorkHandler {
            val thread = HandlerThread(name)
            thread.start()
            return WorkHandler(thread)
        }
    }
}
