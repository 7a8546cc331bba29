package com.talsalin.something.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.talsalin.something.R;
import com.talsalin.something.XmossSdk;
import com.talsalin.something.ui.base.XmossBaseActivity;
import com.talsalin.something.utils.XmossGlideUtils;
import com.talsalin.something.utils.XmossSensorUtils;

/**
 * Time task page: shows the task's image; a tap on it hands the task's jump to the app.
 */
public class XmossTimeTaskActivity extends XmossBaseActivity {

    public static Intent getXmossIntent(Context context) {
        return getXmossIntent(context, XmossTimeTaskActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.xmoss_activity_time_task;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        XmossSensorUtils.trackOutDialogShown(21);
        ImageView imageView = findViewById(R.id.iv_pullback_image);
        XmossGlideUtils.INSTANCE.loadImage(this, getIntent().getStringExtra("pullback_image"), imageView);
        imageView.setOnClickListener(v -> {
            XmossSdk.getTimeTaskHandler().gotoPage(getIntent().getIntExtra("pullback_type", 0),
                    getIntent().getStringExtra("pullback_value"));
            finishActivity();
        });
        findViewById(R.id.iv_xmoss_close).setOnClickListener(v -> finishActivity());
    }
}
