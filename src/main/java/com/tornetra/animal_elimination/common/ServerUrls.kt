package com.tornetra.animal_elimination.common

object ServerUrls {

    /**
     * 服务器地址，系统属性 server.url 可指向另一台服务器
     */
    val baseUrl: String
        get() = System.getProperty("server.url", "http://localhost:8080")

    val sensorsUrl: String
        get() = "$baseUrl/sa?project=animal_elimination"

    /**
     * 分享链接
     */
    fun getApkUrl(): String {
        return "$baseUrl/download/animal_elimination.apk"
    }
}
