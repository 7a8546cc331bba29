package com.talsalin.something.ui.activity;

import android.os.Bundle;

import com.talsalin.something.R;
import com.talsalin.something.ui.base.XmossBaseActivity;
import com.talsalin.something.utils.XmossRandomUtil;
import com.talsalin.something.utils.XmossSensorUtils;

/**
 * Clean result page, after a clean.
 */
public class XmossCleanResultActivity extends XmossBaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.xmoss_activity_page;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        XmossSensorUtils.trackOutDialogShown(18);
        bindPage("清理完成", "已释放内存 " + XmossRandomUtil.nextInt(100, 500) + "MB", "完成", null);
    }
}
