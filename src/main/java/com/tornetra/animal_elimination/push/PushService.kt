/*
 * Contract for a push service that starts from a given Context.
 */
package com.tornetra.animal_elimination.push

import android.content.Context

/**
 * 推送服务
 */
interface PushService {
    fun start(context: Context)
}
