package com.talsalin.something.utils;

import android.util.Log;

import com.talsalin.something.XmossSdk;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The module's log: to logcat and to a file of the app, each as the app has set.
 */
public final class XmossLogUtils {
    private static final String TAG = "Xmoss";

    private XmossLogUtils() {
    }

    public static synchronized void writeLogFile(String message) {
        if (XmossSdk.isLogcatEnabled()) {
            Log.d(TAG, message);
        }
        if (!XmossSdk.isWriteLogFile()) {
            return;
        }
        File file = new File(XmossSdk.getApplication().getFilesDir(), "xmoss_log.txt");
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(System.currentTimeMillis() + " " + message + "\n");
        } catch (IOException e) {
            Log.w(TAG, e);
        }
    }
}
