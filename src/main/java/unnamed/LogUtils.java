/*
 * Writes debug-level messages to logcat under one fixed tag.
 */
package unnamed;

import android.util.Log;

public final class LogUtils {
    private static final String TAG = "AnimalElimination";

    private LogUtils() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
