package com.talsalin.something.utils.statusbar;

import android.app.Activity;

import com.blankj.utilcode.util.BarUtils;

public final class XmossStatusBarUtil {
    private XmossStatusBarUtil() {
    }

    /** A transparent status bar over the page, with dark icons when lightMode is set. */
    public static void setTranslate(Activity activity, boolean lightMode) {
        BarUtils.transparentStatusBar(activity);
        BarUtils.setStatusBarLightMode(activity, lightMode);
    }
}
