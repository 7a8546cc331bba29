/* Stand-in for MobTech's SDK context: the app's context. */
package com.mob;

import android.content.Context;

import com.blankj.utilcode.util.Utils;

public final class do_ {
    private do_() {
    }

    /** The application context. */
    public static Context new__3() {
        return Utils.getApp();
    }
}
