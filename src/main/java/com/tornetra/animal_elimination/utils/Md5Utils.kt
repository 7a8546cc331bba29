/*
 * Streams a file through MD5 and returns the digest encoded in Base64. An IOException while
 * opening or reading gives null.
 */
package com.tornetra.animal_elimination.utils

import android.util.Base64
import java.io.File
import java.io.IOException
import java.security.MessageDigest

object Md5Utils {

    /**
     * 文件的MD5，Base64编码（与 Content-Md5 响应头同格式），读取失败时返回null
     */
    fun getFileMd5(file: File): String? {
        return try {
            val digest = MessageDigest.getInstance("MD5")
            file.inputStream().use { input ->
                val buffer = ByteArray(8192)
                var read = input.read(buffer)
                // read returns -1 only at the end of the file, and each chunk updates the digest
                // with just the bytes actually read.
                while (read != -1) {
                    digest.update(buffer, 0, read)
                    read = input.read(buffer)
                }
            }
            Base64.encodeToString(digest.digest(), Base64.DEFAULT)
        } catch (e: IOException) {
            null
        }
    }
}
