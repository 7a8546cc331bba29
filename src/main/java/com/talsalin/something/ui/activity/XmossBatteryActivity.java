package com.talsalin.something.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talsalin.something.R;
import com.talsalin.something.common.XmossManager;
import com.talsalin.something.ui.base.XmossBaseActivity;
import com.talsalin.something.utils.XmossSensorUtils;

/**
 * Battery page: its confirm optimises and opens the battery result page.
 */
public class XmossBatteryActivity extends XmossBaseActivity {

    public static Intent getXmossIntent(Context context) {
        return getXmossIntent(context, XmossBatteryActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.xmoss_activity_page;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        XmossSensorUtils.trackOutDialogShown(12);
        bindPage(XmossManager.formatAdType(12), "发现耗电应用，优化后更省电", "立即优化", () ->
                startActivity(new Intent(this, XmossBatteryResultActivity.class)));
    }
}
