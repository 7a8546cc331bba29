package com.talsalin.something.utils;

import android.os.Handler;
import android.os.Looper;

public final class XmossHandlerUtil {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private XmossHandlerUtil() {
    }

    public static void runInMainTheard(Runnable runnable) {
        HANDLER.post(runnable);
    }

    public static void runInMainTheard(Runnable runnable, long delayMillis) {
        HANDLER.postDelayed(runnable, delayMillis);
    }
}
