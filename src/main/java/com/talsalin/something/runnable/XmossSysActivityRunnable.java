package com.talsalin.something.runnable;

import android.content.Intent;

/**
 * Opens a system page with its type.
 */
public class XmossSysActivityRunnable extends XmossActivityRunnable {

    public XmossSysActivityRunnable(Intent intent, int type) {
        super(intent.putExtra("type", type));
    }
}
