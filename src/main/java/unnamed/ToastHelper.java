/*
 * Builds and shows the toast on the main thread with the application context, so a caller needs no
 * Activity of its own.
 */
package unnamed;

import android.widget.Toast;

import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.Utils;

import me.drakeet.support.toast.ToastCompat;

public final class ToastHelper {
    private ToastHelper() {
    }

    /** Shows a short toast from any thread. */
    public static void showToast(String text) {
        ThreadUtils.runOnUiThread(() -> ToastCompat.makeText(Utils.getApp(), text, Toast.LENGTH_SHORT).show());
    }
}
