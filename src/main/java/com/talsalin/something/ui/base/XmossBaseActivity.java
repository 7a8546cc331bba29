package com.talsalin.something.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.talsalin.something.R;
import com.talsalin.something.XmossSdk;
import com.talsalin.something.utils.XmossSensorUtils;

/**
 * A module page: its layout, then init.
 */
public abstract class XmossBaseActivity extends Activity {

    public abstract int getLayoutId();

    public abstract void init(Bundle savedInstanceState);

    /** Module pages open from outside an activity, so each gets a task of its own. */
    public static Intent getXmossIntent(Context context, Class<? extends Activity> pageClass) {
        return new Intent(context, pageClass).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        init(savedInstanceState);
    }

    public void finishActivity() {
        finish();
    }

    /** Sends every task of the app to the back. */
    public void moveAllTaskToBack() {
        for (Activity activity : XmossSdk.getActivities()) {
            activity.moveTaskToBack(true);
        }
    }

    /** Fills the plain page layout: close closes, confirm runs onConfirm (if any), is tracked and closes. */
    protected void bindPage(String title, String content, String confirm, Runnable onConfirm) {
        ((TextView) findViewById(R.id.tv_xmoss_title)).setText(title);
        ((TextView) findViewById(R.id.tv_xmoss_content)).setText(content);
        TextView confirmView = findViewById(R.id.tv_xmoss_confirm);
        confirmView.setText(confirm);
        confirmView.setOnClickListener(v -> {
            if (onConfirm != null) {
                onConfirm.run();
            }
            XmossSensorUtils.trackClicked(title, confirm, "");
            finishActivity();
        });
        findViewById(R.id.iv_xmoss_close).setOnClickListener(v -> finishActivity());
    }
}
