/*
 * Sends JSON POST requests to paths under ServerUrls.baseUrl through one shared instance.
 * uploadEcpm serializes its request with fastjson and passes it to post. post hands the whole
 * exchange to ThreadExecutor.execute and returns nothing, so callers get no reply and the outcome
 * shows only in the log.
 */
package com.tornetra.animal_elimination.http

import com.alibaba.fastjson.JSON
import com.tornetra.animal_elimination.common.ServerUrls
import com.tornetra.animal_elimination.http.bean.UploadEcpmRequest
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import unnamed.LogUtils
import unnamed.ThreadExecutor

/**
 * 服务器接口，请求在子线程执行
 */
class ApiClient private constructor() {

    /**
     * 上报开屏广告ecpm
     */
    fun uploadEcpm(path: String, request: UploadEcpmRequest) {
        post(path, JSON.toJSONString(request))
    }

    /**
     * The body is sent as UTF-8, the default of toByteArray; the response code is read and logged
     * before the connection is closed.
     */
    private fun post(path: String, body: String) {
        ThreadExecutor.execute {
            try {
                val connection = URL(ServerUrls.baseUrl + path).openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write(body.toByteArray()) }
                LogUtils.log("POST $path ${connection.responseCode}")
                connection.disconnect()
            } catch (e: IOException) {
                LogUtils.log("POST $path failed: $e")
            }
        }
    }

    companion object {
        val instance = ApiClient()
    }
}
