package com.talsalin.something.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.ClipboardUtils;
import com.talsalin.something.R;
import com.talsalin.something.common.XmossManager;
import com.talsalin.something.ui.base.XmossBaseActivity;
import com.talsalin.something.utils.XmossSensorUtils;

/**
 * Clipboard page: shows the clipboard's text and can clear it.
 */
public class XmossShearActivity extends XmossBaseActivity {

    public static Intent getXmossIntent(Context context) {
        return getXmossIntent(context, XmossShearActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.xmoss_activity_page;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        XmossSensorUtils.trackOutDialogShown(19);
        bindPage(XmossManager.formatAdType(19), "剪贴板内容：" + ClipboardUtils.getText(), "清空剪贴板", () ->
                ClipboardUtils.clear());
    }
}
