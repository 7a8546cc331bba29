package com.talsalin.something.runnable;

import android.content.Intent;

import com.talsalin.something.XmossSdk;

/**
 * Opens a module page, unless the module is disabled.
 */
public class XmossActivityRunnable implements Runnable {
    protected final Intent mIntent;

    public XmossActivityRunnable(Intent intent) {
        mIntent = intent;
    }

    @Override
    public void run() {
        if (XmossSdk.isXmossEnabled()) {
            XmossSdk.getApplication().startActivity(mIntent);
        }
    }
}
