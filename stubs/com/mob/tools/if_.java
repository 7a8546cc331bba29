/* Stand-in for MobTech's handler helper: a handler on a thread of its own. */
package com.mob.tools;

import android.os.Handler;
import android.os.HandlerThread;

public final class if_ {
    private if_() {
    }

    public static Handler do__4(Handler.Callback callback) {
        HandlerThread thread = new HandlerThread("MobHandler");
        thread.start();
        return new Handler(thread.getLooper(), callback);
    }
}
