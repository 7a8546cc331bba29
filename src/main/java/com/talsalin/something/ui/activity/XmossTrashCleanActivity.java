package com.talsalin.something.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.talsalin.something.R;
import com.talsalin.something.common.XmossManager;
import com.talsalin.something.ui.base.XmossBaseActivity;
import com.talsalin.something.utils.XmossSensorUtils;

/**
 * Junk clean page: its confirm cleans and opens the clean result page.
 */
public class XmossTrashCleanActivity extends XmossBaseActivity {

    public static Intent getXmossIntent(Context context) {
        return getXmossIntent(context, XmossTrashCleanActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.xmoss_activity_page;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        XmossSensorUtils.trackOutDialogShown(15);
        bindPage(XmossManager.formatAdType(15), "发现可清理的垃圾文件", "立即清理", () ->
                startActivity(new Intent(this, XmossCleanResultActivity.class)));
    }
}
