package com.talsalin.something.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsalin.something.R;
import com.talsalin.something.XmossSdk;
import com.talsalin.something.common.XmossManager;
import com.talsalin.something.ui.base.XmossBaseActivity;
import com.talsalin.something.utils.XmossSensorUtils;
import com.xmiles.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.xmiles.sceneadsdk.adcore.ad.listener.if_;
import com.xmiles.sceneadsdk.adcore.core.AdWorkerParams;
import com.xmiles.sceneadsdk.adcore.core.do_;
import com.xmiles.sceneadsdk.base.common.ad.SceneAdRequest;

/**
 * System page for the type it is given; its confirm leads into the app. While the app lets the
 * module show flow ads, a native ad stands under the content.
 */
public class XmossSysActivity extends XmossBaseActivity {

    private static final String FLOW_AD_POSITION = "284";
    private int mType;
    private do_ mAdWorker;

    public static Intent getXmossIntent(Context context) {
        return getXmossIntent(context, XmossSysActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.xmoss_activity_sys;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        mType = getIntent().getIntExtra("type", 0);
        XmossSensorUtils.trackOutDialogShown(mType);
        bindPage(XmossManager.formatAdType(mType), "点击进入，马上" + XmossManager.formatAdType(mType), "立即进入",
                () -> XmossSdk.getAutoStartHandler().autoStart(String.valueOf(mType)));
        if (XmossSdk.isSysShowFlowAD()) {
            loadFlowAd();
        }
    }

    private void loadFlowAd() {
        mAdWorker = new do_(this, new SceneAdRequest(FLOW_AD_POSITION), new AdWorkerParams(), new if_() {
            @Override
            public void onAdLoaded() {
                NativeAd ad = mAdWorker.double__2();
                TextView adView = findViewById(R.id.tv_xmoss_ad);
                adView.setText(ad.getDescription());
                adView.setVisibility(View.VISIBLE);
                ad.registerView((ViewGroup) adView.getParent(), adView);
            }
        });
        mAdWorker.const__2();
    }

    @Override
    protected void onDestroy() {
        if (mAdWorker != null) {
            mAdWorker.native__2();
        }
        super.onDestroy();
    }
}
