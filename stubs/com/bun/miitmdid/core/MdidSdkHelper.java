/* Stand-in for the OAID device service: the device's advertising id, derived from the device. */
package com.bun.miitmdid.core;

import android.content.Context;

import com.blankj.utilcode.util.DeviceUtils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class MdidSdkHelper {
    /** InitSdk's answer when the id was handed to the listener. */
    public static final int INIT_OK = 0;

    private MdidSdkHelper() {
    }

    public static int InitSdk(Context context, boolean logEnabled, IIdentifierListener listener) {
        String seed = DeviceUtils.getAndroidID() + DeviceUtils.getManufacturer() + DeviceUtils.getModel();
        listener.onSupport(true, UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString());
        return INIT_OK;
    }

    public interface IIdentifierListener {
        void onSupport(boolean supported, String oaid);
    }
}
