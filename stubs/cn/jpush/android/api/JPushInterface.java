/* Stand-in for the push service's client: init registers the device under an id of its own. */
package cn.jpush.android.api;

import android.content.Context;

import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.EncryptUtils;

public final class JPushInterface {
    private static String sRegistrationId = "";

    private JPushInterface() {
    }

    /** The stand-in logs nothing either way. */
    public static void setDebugMode(boolean debugMode) {
    }

    public static void init(Context context) {
        sRegistrationId = EncryptUtils.encryptMD5ToString(context.getPackageName()
                + DeviceUtils.getUniqueDeviceId()).substring(0, 19).toLowerCase();
    }

    /** Empty until init. */
    public static String getRegistrationID(Context context) {
        return sRegistrationId;
    }
}
