/*
 * Gives the fixed path of the share image under the app's files directory. It also saves bitmaps
 * to the gallery, choosing how to write by API level.
 */
package com.tornetra.animal_elimination.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.blankj.utilcode.util.ImageUtils
import com.tornetra.animal_elimination.AppContext
import java.io.File

object FileUtils {

    /**
     * 分享图片的保存路径
     */
    fun getShareImagePath(): String {
        return File(AppContext.instance.filesDir, "share/share_img.png").absolutePath
    }

    /**
     * 保存图片到相册，返回是否保存成功。Android Q 起经 MediaStore 写入，类型须为 image/png（ImageUtils.save2Album 用的通配类型会被拒绝）
     */
    fun saveToAlbum(context: Context, bitmap: Bitmap): Boolean {
        // Below Android Q the library call does the whole save, and a non-null result means
        // success.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.PNG, true) != null
        }
        val values = ContentValues()
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "${System.currentTimeMillis()}.png")
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
        // The image goes into a folder named after the package inside DCIM. Its file name is the
        // current time in milliseconds plus .png.
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + context.packageName)
        val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return false
        val saved = context.contentResolver.openOutputStream(uri)?.use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Once the MediaStore row exists, the bitmap is recycled whether or not compression
        // succeeded, so callers must not draw it again.
        bitmap.recycle()
        return saved == true
    }
}
