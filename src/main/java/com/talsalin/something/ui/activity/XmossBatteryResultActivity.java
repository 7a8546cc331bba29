package com.talsalin.something.ui.activity;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsalin.something.R;
import com.talsalin.something.ui.base.XmossBaseActivity;
import com.talsalin.something.utils.XmossLogUtils;
import com.talsalin.something.utils.XmossRandomUtil;
import com.talsalin.something.utils.XmossSensorUtils;
import com.talsalin.something.utils.statusbar.XmossStatusBarUtil;
import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.xmiles.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.xmiles.sceneadsdk.adcore.ad.listener.if_;
import com.xmiles.sceneadsdk.adcore.core.AdWorkerParams;
import com.xmiles.sceneadsdk.adcore.core.do_;
import com.xmiles.sceneadsdk.base.common.ad.SceneAdRequest;

import java.util.List;

/**
 * Result screen shown after battery optimisation. It fills in a tips line, requests one native ad
 * into its own layout, and reveals the close button only after a delay.
 */
public class XmossBatteryResultActivity extends XmossBaseActivity implements View.OnClickListener {


    private ImageView ivClose;

    private TextView tvCompleteTips;

    private View mRootView;
    private static final int MAX_APP_SIZE = 5;

    @Override
    public int getLayoutId() {
        return R.layout.xmoss_activity_battery_result;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Status bar styling and the shown event run before the views are bound, so the event is
        // recorded even if view setup later fails.
        XmossStatusBarUtil.setTranslate(this, true);

        XmossSensorUtils.trackOutDialogShown(4);

        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This runs after super.onDestroy(). The worker field is null afterwards, which the ad
        // callbacks depend on.
        destroyAdWoker();
    }

    private ImageView mAdIv;
    private View mAdLayout;
    private TextView mAdDescribeTv;

    private do_ mAdWorker;
    private ImageView ivCompleteAdClose;
    private NativeAd mNativeAd;

    private void initView() {
        mRootView = findViewById(R.id.root_view);
        ivClose = findViewById(R.id.iv_close);
        mAdLayout = findViewById(R.id.app_clean_ad_layout);
        mAdIv = findViewById(R.id.app_clean_ad_image);
        ivCompleteAdClose = findViewById(R.id.iv_complete_ad_close);
        mAdDescribeTv = findViewById(R.id.app_clean_ad_describe);
        tvCompleteTips = findViewById(R.id.tv_complete_tips);
        ivClose.setOnClickListener(this);
        ivCompleteAdClose.setOnClickListener(this);

        fixComplete();

        // The close button appears 2 * SECOND_IN_MILLIS = 2000 ms after setup. The guard covers
        // the runnable firing after the screen has started finishing or has been destroyed.
        ivClose.postDelayed(() -> {
            if (ivClose == null || isDestroyed() || isFinishing()) {
                return;
            }

            ivClose.setVisibility(View.VISIBLE);
        }, 2 * DateUtils.SECOND_IN_MILLIS);
    }

    private void fixComplete() {
        // The tips string receives the number returned by XmossRandomUtil.nextInt(10, 25), so the
        // figure changes on every visit.
        tvCompleteTips.setText(String.format(getString(R.string.xmoss_text_battery_complete_tips),
                XmossRandomUtil.nextInt(10, 25)));

        showAdComplete();
    }

    /**
     * Nulling the field makes repeated calls harmless. For example, onAdFailed followed by
     * onDestroy reaches native__2 only once.
     */
    private void destroyAdWoker() {
        if (mAdWorker != null) {
            mAdWorker.native__2();
            mAdWorker = null;
        }
    }

    private void showAdComplete() {

        AdWorkerParams adWorkerParams = new AdWorkerParams();
        adWorkerParams.setBannerContainer(null);
        mAdWorker = new do_(
                this,
                new SceneAdRequest("562"),
                adWorkerParams,
                new if_() {

                    @Override
                    public void onAdLoaded() {

                        // The callback can arrive after the screen is gone. By then onDestroy has
                        // nulled mAdWorker, so continuing would dereference null.
                        if (isDestroyed() || isFinishing()) {
                            return;
                        }

                        NativeAd ad = mAdWorker.double__2();
                        // A load without ad data is routed through onAdFailed. That clears the
                        // worker and records a result of 0 instead of 1.
                        if (ad == null) {
                            onAdFailed("No Native AD Data");
                            return;
                        }

                        mAdLayout.setVisibility(View.VISIBLE);
                        ivCompleteAdClose.setVisibility(View.VISIBLE);

                        String describe = ad.getDescription();
                        mAdDescribeTv.setText(describe);

                        List<?> adList = ad.getImageUrlList();
                        // Only the first image URL is used. With a null or empty list the image
                        // view keeps its layout default.
                        if (adList != null && !adList.isEmpty()) {
                            String imageUrl = (String) ad.getImageUrlList().get(0);
                            Glide.with(mAdIv).load(imageUrl).into(mAdIv);
                        }
                        ImageView adTagIv = findViewById(R.id.iv_outside_ad_tag);

                        int drawResId = ad.getAdTag();
                        // The tag is used as a drawable resource id only when positive. Otherwise
                        // the layout's own tag image stays.
                        if (drawResId > 0) {
                            adTagIv.setImageResource(drawResId);
                        }

                        // Exposure and result events are sent only after registerView, so they
                        // count ads that were actually bound to the layout.
                        ad.registerView((ViewGroup) mAdLayout, mAdLayout);

                        ivCompleteAdClose.setOnClickListener(XmossBatteryResultActivity.this);

                        XmossSensorUtils.trackCSAppSceneAdResult(33, "Xmoss",
                                "", "562", 1);
                        XmossSensorUtils.trackCSAppExposure("Xmoss",
                                5, 1,
                                "562", 25, "");

                    }

                    @Override
                    public void onAdFailed(String msg) {
                        super.onAdFailed(msg);

                        destroyAdWoker();

                        XmossSensorUtils.trackCSAppSceneAdResult(33,
                                "Xmoss",
                                "", "562", 0);
                        XmossLogUtils.writeLogFile("电量优化广告展示失败：" + "562");
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();

                        destroyAdWoker();
                    }

                    @Override
                    public void onAdClicked() {
                        XmossSensorUtils.trackCSAppExposureClick("Xmoss", 5,
                                1, "562", 25,
                                "");
                    }
                });
        mAdWorker.const__2();
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.iv_close) {
            moveAllTaskToBack();
            finishActivity();

            XmossSensorUtils.trackCSAppDialogClick("Xmoss",
                    27,
                    "关闭");
        } else if (id == R.id.iv_complete_ad_close) {
            // INVISIBLE hides the ad but keeps its space, so the rest of the layout does not
            // shift.
            mAdLayout.setVisibility(View.INVISIBLE);

            XmossSensorUtils.trackCSAppDialogClick("Xmoss",
                    27,
                    "关闭广告");
        }
        // This runs for every click, including ids matched by neither branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
