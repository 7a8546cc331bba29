/* Stand-in for MobTech's foreground listener. */
package com.mob.commons;

public interface do_ {
    /** Told whether the app is in front, whether it just came there, and the time spent in front. */
    void do__4(boolean isInForeground, boolean byForeground, long duration);
}
