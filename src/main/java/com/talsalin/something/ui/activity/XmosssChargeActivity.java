package com.talsalin.something.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Bundle;

import com.talsalin.something.R;
import com.talsalin.something.common.XmossManager;
import com.talsalin.something.ui.base.XmossBaseActivity;
import com.talsalin.something.utils.XmossSensorUtils;

/**
 * Charge page: shows the battery level.
 */
public class XmosssChargeActivity extends XmossBaseActivity {

    public static Intent getXmossIntent(Context context) {
        return getXmossIntent(context, XmosssChargeActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.xmoss_activity_page;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        XmossSensorUtils.trackOutDialogShown(17);
        bindPage(XmossManager.formatAdType(17), "当前电量 " + batteryLevel() + "%", "我知道了", null);
    }

    private int batteryLevel() {
        return ((BatteryManager) getSystemService(BATTERY_SERVICE)).getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }
}
