/*
 * Wraps one private SharedPreferences file named share_data behind typed getters and setters, two
 * channel-string helpers and a way to store any serializable object. Every call fetches the
 * preferences again through AppContext.instance, so that application instance must exist before
 * the first call. Writes use apply(), which updates memory at once and writes to disk in the
 * background. Objects are turned into bytes with Java serialization, then into an uppercase hex
 * string by bytesToHex and stored as text. getObject reverses this with hexToBytes and
 * ObjectInputStream.
 */
package com.tornetra.animal_elimination.utils

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.tornetra.animal_elimination.AppContext
import unnamed.ToastHelper
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.StreamCorruptedException

object PrefsStore {

    private const val shareDataName = "share_data"

    //---- 特殊调用-----

    private const val originalChannelKey = "key_original_channel"
    private const val channelIdKey = "key_channel_id"

    /**
     * The file is looked up on each call rather than kept in a field. The platform returns the
     * same SharedPreferences instance for the same name, so repeated calls stay cheap.
     */
    private fun getPreferences(): SharedPreferences {
        return AppContext.instance.getSharedPreferences(shareDataName, Context.MODE_PRIVATE)
    }

    /**
     * A missing key yields an empty string, so callers cannot tell an absent key from a stored
     * empty value.
     */
    fun getString(key: String): String {
        return getPreferences().getString(key, "")!!
    }

    fun getStringOrDefault(key: String, defaultValue: String): String {
        return getPreferences().getString(key, defaultValue)!!
    }

    fun putString(key: String, value: String) {
        getPreferences().edit().putString(key, value).apply()
    }

    fun getBooleanOrDefault(key: String, defaultValue: Boolean): Boolean {
        return getPreferences().getBoolean(key, defaultValue)
    }

    fun getBoolean(key: String): Boolean {
        return getPreferences().getBoolean(key, false)
    }

    fun putBoolean(key: String, value: Boolean) {
        getPreferences().edit().putBoolean(key, value).apply()
    }

    /**
     * Absent keys read as 0, just as getBoolean falls back to false and getLong to 0L.
     */
    fun getInt(key: String): Int {
        return getPreferences().getInt(key, 0)
    }

    fun getIntOrDefault(key: String, defaultValue: Int): Int {
        return getPreferences().getInt(key, defaultValue)
    }

    fun putInt(key: String, value: Int) {
        getPreferences().edit().putInt(key, value).apply()
    }

    fun getLong(key: String): Long {
        return getPreferences().getLong(key, 0L)
    }

    fun getLongOrDefault(key: String, defaultValue: Long): Long {
        return getPreferences().getLong(key, defaultValue)
    }

    fun putLong(key: String, value: Long) {
        getPreferences().edit().putLong(key, value).apply()
    }

    fun remove(key: String) {
        getPreferences().edit().remove(key).apply()
    }

    /**
     * Wipes every key in share_data, including the channel entries and any stored objects.
     */
    fun clear(context: Context) {
        getPreferences().edit().clear().apply()
    }

    /**
     * A null value leaves any earlier stored channel untouched rather than erasing it;
     * setChannelId behaves the same.
     */
    fun setOriginalChannel(value: String?) {
        if (value != null) {
            putString(originalChannelKey, value)
        }
    }

    /**
     * Returns an empty string until setOriginalChannel has stored a non-null value.
     */
    fun getOriginalChannel(): String {
        return getString(originalChannelKey)
    }

    fun setChannelId(value: String?) {
        if (value != null) {
            putString(channelIdKey, value)
        }
    }

    fun getChannelId(): String {
        return getString(channelIdKey)
    }

    /**
     * obj and everything it references must be Serializable. Otherwise writeObject throws
     * NotSerializableException, which is an IOException, so it is caught here and reported by
     * toast, and the key keeps its old value.
     */
    fun putObject(key: String, obj: Any) {
        try {
            val editor = getPreferences().edit()
            val baos = ByteArrayOutputStream()
            val oos = ObjectOutputStream(baos)
            oos.writeObject(obj)
            // The bytes are stored as hex text because SharedPreferences cannot hold raw byte
            // arrays.
            val objectVal = bytesToHex(baos.toByteArray())
            editor.putString(key, objectVal)
            editor.apply()
        } catch (e: IOException) {
            e.printStackTrace()
            ToastHelper.showToast("保存obj失败")
        }
    }

    /**
     * byte[]转换为Hex String
     */
    fun bytesToHex(bytes: ByteArray?): String? {
        if (bytes == null) {
            return null
        }
        if (bytes.size <= 0) {
            return ""
        }
        // Each byte becomes exactly two characters, so the output is twice as long as the input;
        // the starting capacity grows as needed.
        val hexCodes = StringBuffer(bytes.size)
        for (i in bytes.indices) {
            val num = bytes[i]
            // 将字节按无符号数转换为十六进制字符串
            val hexString = Integer.toHexString(num.toInt() and 0xFF)
            // Values below 16 give a single digit, so a leading zero is added. Byte 10 gives "a",
            // which becomes "0A" after padding and uppercasing; byte -1 masks to 255 and gives
            // "FF".
            if (hexString.length < 2) {
                hexCodes.append(0)
            }
            hexCodes.append(hexString.uppercase())
        }
        return hexCodes.toString()
    }

    /**
     * 获取保存的Object对象
     */
    fun getObject(key: String): Any? {
        try {
            val sp = getPreferences()
            // Null is returned for an absent key, an empty stored string, text that fails hex
            // decoding, and any caught stream or class-lookup error.
            if (sp.contains(key)) {
                val hexVal = sp.getString(key, "")
                var result: Any? = null
                if (!TextUtils.isEmpty(hexVal)) {
                    val data = hexToBytes(hexVal!!) ?: return null
                    val bais = ByteArrayInputStream(data)
                    val ois = ObjectInputStream(bais)
                    result = ois.readObject()
                }
                return result
            }
        } catch (e: StreamCorruptedException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Hex string 转换为byte[]，长度为奇数或含非十六进制字符时返回null
     */
    private fun hexToBytes(hexString: String): ByteArray? {
        // Uppercasing lets lowercase digits match the table in charToByte. Trimming drops
        // surrounding whitespace before the even-length check.
        val hexString = hexString.uppercase().trim { it <= ' ' }
        if (hexString.length % 2 != 0) {
            return null
        }
        val length = hexString.length / 2
        val hexChars = hexString.toCharArray()
        val d = ByteArray(length)
        for (i in 0 until length) {
            val pos = i * 2
            val high = charToByte(hexChars[pos])
            val low = charToByte(hexChars[pos + 1])
            if (high < 0 || low < 0) {
                return null
            }
            // Joins two 4-bit halves: for "3F", high 3 shifted left four bits is 48, and OR with
            // low 15 gives 63.
            d[i] = (high.toInt() shl 4 or low.toInt()).toByte()
        }
        return d
    }

    /**
     * Convert char to byte
     * @param c char
     * @return byte, -1 if c is not a hex digit
     */
    private fun charToByte(c: Char): Byte {
        // indexOf gives 0 to 15 for valid digits and -1 for any other character, which hexToBytes
        // treats as invalid input.
        return "0123456789ABCDEF".indexOf(c).toByte()
    }
}
