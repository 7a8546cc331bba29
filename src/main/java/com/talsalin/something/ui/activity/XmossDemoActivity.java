package com.talsalin.something.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.talsalin.something.R;
import com.talsalin.something.XmossSdk;
import com.talsalin.something.bean.XmossTimeTaskConfig;
import com.talsalin.something.common.XmossManager;
import com.talsalin.something.runnable.XmossActivityRunnable;
import com.talsalin.something.runnable.XmossSysActivityRunnable;
import com.talsalin.something.utils.XmossHandlerUtil;
import com.blankj.utilcode.util.CleanUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * Test screen that launches each outside page by button, with an optional start delay and a
 * test-mode switch.
 */
public class XmossDemoActivity extends Activity  implements CompoundButton.OnCheckedChangeListener{

    private EditText etStartDelay;
    private CheckBox cbTestMode;
    private TextView tvNoInitializedtips;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.xmoss_activity_outside_demo);

        etStartDelay = findViewById(R.id.et_start_delay);
        cbTestMode = findViewById(R.id.cb_is_test_mode);
        tvNoInitializedtips = findViewById(R.id.tv_no_initialized_tips);

        // Test mode can be toggled only after SDK initialisation. The listener is attached after
        // setChecked, so restoring the current value does not call updateTestMode.
        if (XmossSdk.isInitialized()) {
            tvNoInitializedtips.setVisibility(View.GONE);
            cbTestMode.setEnabled(true);
            cbTestMode.setChecked(XmossSdk.isTestMode());
            cbTestMode.setOnCheckedChangeListener(this);
        } else {
            tvNoInitializedtips.setVisibility(View.VISIBLE);
            cbTestMode.setEnabled(false);
        }
    }

    public void onOutsideAdClick(View view) {

        int id = view.getId();
        if (id == R.id.btn_wifi_accelerate) {
            startXmossPage(XmossWifiActivity.getXmossIntent(this));
        } else if (id == R.id.btn_junk_clean) {
            startXmossPage(XmossTrashCleanActivity.getXmossIntent(this));
        } else if (id == R.id.btn_cleaner) {
            startXmossPage(XmossCleanActivity.getXmossIntent(this));
        } else if (id == R.id.btn_battery) {
            startXmossPage(XmossBatteryActivity.getXmossIntent(this));
        } else if (id == R.id.btn_charge) {
            startXmossPage(XmosssChargeActivity.getXmossIntent(this));
        } else if (id == R.id.btn_full_screen) {
            XmossManager.showSysSplash(8);
        } else if (id == R.id.btn_battery_new) {
            startXmossPage(XmossSysActivity.getXmossIntent(XmossSdk.getApplication()), 12);
        } else if (id == R.id.btn_cleaner_new) {
            startXmossPage(XmossSysActivity.getXmossIntent(XmossSdk.getApplication()), 13);
        } else if (id == R.id.btn_mobile_traffic_new) {
            startXmossPage(XmossSysActivity.getXmossIntent(XmossSdk.getApplication()), 14);
        } else if (id == R.id.btn_junk_clean_new) {
            startXmossPage(XmossSysActivity.getXmossIntent(XmossSdk.getApplication()), 15);
        } else if (id == R.id.btn_wifi_accelerate_new) {
            startXmossPage(XmossSysActivity.getXmossIntent(XmossSdk.getApplication()), 16);
        } else if (id == R.id.btn_charge_new) {
            startXmossPage(XmossSysActivity.getXmossIntent(XmossSdk.getApplication()), 17);
        } else if (id == R.id.btn_install_app) {
            startXmossPage(XmossSysActivity.getXmossIntent(XmossSdk.getApplication()), 10);
        } else if (id == R.id.btn_uninstall_app) {
            startXmossPage(XmossSysActivity.getXmossIntent(XmossSdk.getApplication()), 11);
        } else if (id == R.id.btn_timetask) {
            Intent intent = XmossTimeTaskActivity.getXmossIntent(this);
            // The first usable configured time task is used. Without one, a fixed sample image and
            // jump value are sent so the page can still be opened.
            intent.putExtra("pullback_type", 1);

            XmossTimeTaskConfig timeTaskConfig = getTimeTaskConfig();
            if (timeTaskConfig != null) {
                intent.putExtra("pullback_image", timeTaskConfig.getImageUrl());
                intent.putExtra("pullback_value",
                        timeTaskConfig.getJumpConfig());
            } else {
                intent.putExtra("pullback_image",
                        "http://assets.example/test/img_pullback_test.png");
                intent.putExtra("pullback_value",
                        "{type: 'wheel', param:{autoRun: false}}");
            }
            startXmossPage(intent);

        } else if (id == R.id.btn_news) {
            // Opens the news dialog with a fixed sample image, title and link. XmossNewsActivity
            // closes itself if any of the three is empty.
            startXmossPage(XmossNewsActivity.getXmossIntent(this,
                    "https://mmbiz.qpic.cn/sz_mmbiz_png/oylw20gGnRiadDABzXuLMbv2vbGwt1XFfxOpo2fdod0RCdHjZmq47OjNibJxeupX1WV1er5xq1VbEokSibpFEyEUg/640?wx_fmt=png&tp=webp&wxfrom=5&wx_lazy=1&wx_co=1",
                    "最近很火的「猫猫币」「狗狗币」是什么？看完这篇文章你就知道了",
                    "https://mp.weixin.qq.com/s/Rt8ECPtoa3P8QpJLGp1YWw"));
        } else if (id == R.id.btn_clipboard) {
            startXmossPage(XmossShearActivity.getXmossIntent(XmossSdk.getApplication()), 19);
        }

    }

    public void onClearAllTimeClick(View view) {
        // CleanUtils.cleanInternalSp deletes every internal SharedPreferences file of the app, not
        // just this SDK's.
        CleanUtils.cleanInternalSp();
    }

    private void startXmossPage(Intent intent, int type) {
        String delayStartStr = etStartDelay.getText().toString();
        // The field holds seconds. "3" delays the start by 3000 ms, while empty, "0", a negative
        // value or text that is not an int starts at once.
        if (!TextUtils.isEmpty(delayStartStr) && delaySeconds(delayStartStr) > 0) {
            // The type is passed to XmossSysActivityRunnable together with the intent; the plain
            // overload below uses XmossActivityRunnable instead.
            XmossHandlerUtil.runInMainTheard(new XmossSysActivityRunnable(intent, type),
                    delaySeconds(delayStartStr) * 1000);
        } else {
            XmossHandlerUtil.runInMainTheard(new XmossSysActivityRunnable(intent, type));
        }
    }

    private void startXmossPage(Intent intent) {
        String delayStartStr = etStartDelay.getText().toString();
        if (!TextUtils.isEmpty(delayStartStr) && delaySeconds(delayStartStr) > 0) {
            XmossHandlerUtil.runInMainTheard(new XmossActivityRunnable(intent),
                    delaySeconds(delayStartStr) * 1000);
        } else {
            XmossHandlerUtil.runInMainTheard(new XmossActivityRunnable(intent));
        }
    }

    private static int delaySeconds(String delayStartStr) {
        try {
            return Integer.parseInt(delayStartStr);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 查找第一个可用的定时任务配置
     */
    private XmossTimeTaskConfig getTimeTaskConfig() {
        if (XmossSdk.getAdParams() == null || XmossSdk.getAdParams().getTimeTaskItems() == null
                || XmossSdk.getAdParams().getTimeTaskItems().size() <= 0) {
            return null;
        }

        for (XmossTimeTaskConfig timeTaskConfig : XmossSdk.getAdParams().getTimeTaskItems()) {

            if (timeTaskConfig == null || TextUtils.isEmpty(timeTaskConfig.getImageUrl())
                    || TextUtils.isEmpty(timeTaskConfig.getTimedPullbackTime())
                    || !timeTaskConfig.getTimedPullbackTime().contains(":")) {
                continue;
            }
            return timeTaskConfig;
        }
        return null;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        if (buttonView == cbTestMode) {
            XmossSdk.updateTestMode(isChecked);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }
}
