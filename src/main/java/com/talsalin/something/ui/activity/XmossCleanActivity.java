package com.talsalin.something.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.talsalin.something.R;
import com.talsalin.something.ui.base.XmossBaseActivity;
import com.talsalin.something.utils.XmossGlideUtils;
import com.talsalin.something.utils.XmossLogUtils;
import com.talsalin.something.utils.XmossSensorUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xmiles.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.xmiles.sceneadsdk.adcore.ad.listener.if_;
import com.xmiles.sceneadsdk.adcore.core.AdWorkerParams;
import com.xmiles.sceneadsdk.adcore.core.do_;
import com.xmiles.sceneadsdk.base.common.ad.SceneAdRequest;

/**
 * Memory-clean dialog. It loads one native ad into its card and either closes or moves on to the
 * clean result screen.
 */
public class XmossCleanActivity extends XmossBaseActivity implements View.OnClickListener {

    public static Intent getXmossIntent(Context context) {
        return getXmossIntent(context, XmossCleanActivity.class);
    }

    @Override
    public int getLayoutId() {
        // The translucent status flag is added each time the layout id is requested, before the
        // layout is inflated.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        return R.layout.xmoss_activity_clean;
    }

    @Override
    public void onDestroy() {
        // The worker is cleared before super.onDestroy(), so late callbacks find mAdWorker null.
        if (mAdWorker != null) {
            mAdWorker.native__2();
            mAdWorker = null;
        }
        super.onDestroy();
    }

    @Override
    public void init(Bundle savedInstanceState) {

        // 清理内存弹窗展示
        XmossSensorUtils.trackOutDialogShown(2);

        findViewById(R.id.iv_outside_ad_close).setOnClickListener(this);
        findViewById(R.id.tv_outside_ad_confirm).setOnClickListener(this);

        loadAd();
    }


    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.iv_outside_ad_close) {
            XmossSensorUtils.trackCSAppDialogClick("内存清理",
                    23,
                    "关闭");

            finishActivity();  // 关闭按钮
        } else {
            XmossSensorUtils.trackCSAppDialogClick("内存清理",
                    23,
                    "立即清理");

            // The result screen is started before this one finishes, so there is no gap with
            // neither screen showing.
            startActivity(new Intent(this, XmossCleanResultActivity.class));  // 立即清理按钮
            finishActivity();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private do_ mAdWorker;

    public void loadAd() {

        AdWorkerParams adWorkerParams = new AdWorkerParams();
        adWorkerParams.setBannerContainer(null);

        String adPosition = "283";
        mAdWorker = new do_(
                this,
                new SceneAdRequest(adPosition),
                adWorkerParams,
                new if_() {

                    @Override
                    public void onAdShowed() {

                        // 外部弹窗内存清理 广告位展示
                        XmossSensorUtils.trackCSAppExposure("Xmoss",
                                5, 1,
                                adPosition, 17, "");

                        // Success is reported from onAdShowed, not onAdLoaded. A loaded ad that is
                        // never shown records no result.
                        XmossSensorUtils.trackCSAppSceneAdResult(15, "Xmoss",
                                "", adPosition, 1);
                    }

                    @Override
                    public void onAdFailed(String msg) {

                        XmossSensorUtils.trackCSAppSceneAdResult(15, "Xmoss",
                                "", adPosition, 0);

                        XmossLogUtils.writeLogFile("内存清理广告展示失败：283");

                    }

                    @Override
                    public void onAdClicked() {

                        // 外部弹窗内存清理广告位 点击事件
                        XmossSensorUtils.trackCSAppExposureClick("Xmoss", 5,
                                1, adPosition, 17, "");
                    }

                    @Override
                    public void onAdLoaded() {
                        NativeAd ad = mAdWorker.double__2();
                        // The ad needs a description and at least one image. When either is
                        // missing, only a log line is written: no failure result is tracked, and
                        // the card keeps its layout defaults.
                        if (ad == null || TextUtils.isEmpty(ad.getDescription())
                                || ad.getImageUrlList() == null
                                || ad.getImageUrlList().size() <= 0) {
                            XmossLogUtils.writeLogFile("内存清理广告展示失败：283");
                            return;
                        }

                        ConstraintLayout constraintLayout = findViewById(R.id.cl_outside_ad);
                        ImageView adImageView = findViewById(R.id.iv_outside_ad);
                        TextView adContentTv = findViewById(R.id.tv_outside_ad_content);
                        ImageView adTagIv = findViewById(R.id.iv_outside_ad_tag);

                        String adDescribe = ad.getDescription();
                        // Only the first image URL is used. toString() accepts whatever element
                        // type the list holds.
                        String imageUrl = ad.getImageUrlList().get(0).toString();
                        int drawResId = ad.getAdTag();

                        adContentTv.setText(adDescribe);
                        XmossGlideUtils.INSTANCE.loadImage(XmossCleanActivity.this, imageUrl, adImageView);
                        // A non-positive tag leaves the layout's default tag image in place.
                        if (drawResId > 0) {
                            adTagIv.setImageResource(drawResId);
                        }

                        ad.registerView(constraintLayout, constraintLayout);
                    }
                });
        mAdWorker.const__2();
    }

}
