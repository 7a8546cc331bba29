/* Stand-in for MobTech's device helper: whether the app is in front. */
package com.mob.tools.utils;

import android.content.Context;

import com.blankj.utilcode.util.AppUtils;

public final class case_ {
    private case_() {
    }

    public static case_ do__4(Context context) {
        return new case_();
    }

    /** Whether the app is in the foreground. */
    public boolean interface__2() {
        return AppUtils.isAppForeground();
    }
}
