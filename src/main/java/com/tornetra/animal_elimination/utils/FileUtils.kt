package com.tornetra.animal_elimination.utils

import com.tornetra.animal_elimination.AppContext
import java.io.File

object FileUtils {

    /**
     * 分享图片的保存路径
     */
    fun getShareImagePath(): String {
        return File(AppContext.instance.filesDir, "share/share_img.png").absolutePath
    }
}
