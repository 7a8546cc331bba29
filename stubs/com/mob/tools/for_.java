/* Stand-in for MobTech's log. */
package com.mob.tools;

import android.util.Log;

public final class for_ {
    private static final for_ INSTANCE = new for_();

    private for_() {
    }

    public static for_ do__4() {
        return INSTANCE;
    }

    /** Logs a throwable. */
    public void if__4(Throwable t) {
        Log.w("MobLog", t);
    }
}
