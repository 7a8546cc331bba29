package com.talsalin.something.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talsalin.something.R;
import com.talsalin.something.common.XmossManager;
import com.talsalin.something.ui.base.XmossBaseActivity;
import com.talsalin.something.utils.XmossSensorUtils;

/**
 * WiFi acceleration page: its confirm accelerates and closes.
 */
public class XmossWifiActivity extends XmossBaseActivity {

    public static Intent getXmossIntent(Context context) {
        return getXmossIntent(context, XmossWifiActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.xmoss_activity_page;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        XmossSensorUtils.trackOutDialogShown(16);
        bindPage(XmossManager.formatAdType(16), "WiFi网络可以加速，提升上网速度", "立即加速", null);
    }
}
