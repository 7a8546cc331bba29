package com.talsalin.something.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talsalin.something.R;
import com.talsalin.something.common.XmossManager;
import com.talsalin.something.ui.base.XmossBaseActivity;
import com.talsalin.something.utils.XmossGlideUtils;
import com.talsalin.something.utils.XmossSensorUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tornetra.base.qmui.QMUIDisplayHelper;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * Dialog that recommends one news article and offers close, read later or read now.
 */
public class XmossNewsActivity extends XmossBaseActivity implements View.OnClickListener{

    private static final String KEY_NEWS_IMAGE_URL = "newsImageUrl";
    private static final String KEY_NEWS_TITLE = "newsTitle";
    private static final String KEY_NEWS_URL = "newsUrl";

    private String mNewsImageUrl;
    private String mNewsTitle;
    private String mNewsUrl;

    /**
     * All three extras are required. init finishes at once if any of them is null or empty.
     */
    public static Intent getXmossIntent(Context context, String imageUrl, String title, String url) {
        Intent intent = getXmossIntent(context, XmossNewsActivity.class);
        intent.putExtra(KEY_NEWS_IMAGE_URL, imageUrl);
        intent.putExtra(KEY_NEWS_TITLE, title);
        intent.putExtra(KEY_NEWS_URL, url);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.xmoss_activity_news;
    }

    @Override
    public void init(Bundle savedInstanceState) {

        // The shown event is sent before the extras are checked, so it is recorded even when the
        // dialog closes immediately.
        XmossSensorUtils.trackOutDialogShown(31);

        mNewsImageUrl = getIntent().getStringExtra(KEY_NEWS_IMAGE_URL);
        mNewsTitle = getIntent().getStringExtra(KEY_NEWS_TITLE);
        mNewsUrl = getIntent().getStringExtra(KEY_NEWS_URL);

        if (TextUtils.isEmpty(mNewsImageUrl) || TextUtils.isEmpty(mNewsTitle)
                || TextUtils.isEmpty(mNewsUrl)) {
            finishActivity();
            return;
        }

        ImageView newsImageIv = findViewById(R.id.iv_news_image);
        TextView newsTitleTv = findViewById(R.id.tv_news_title);

        // Only the top corners are rounded, by 8 dp converted to pixels.
        XmossGlideUtils.INSTANCE.loadCustRoundCircleImage(this, mNewsImageUrl, newsImageIv,
                QMUIDisplayHelper.dp2px(this, 8), 0, RoundedCornersTransformation.CornerType.TOP);
        newsTitleTv.setText(mNewsTitle);

        findViewById(R.id.iv_dialog_close).setOnClickListener(this);
        findViewById(R.id.tv_dialog_close).setOnClickListener(this);
        findViewById(R.id.tv_dialog_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        int vId = v.getId();
        if (vId == R.id.iv_dialog_close) {
            // finishActivity() does not end this method, so the tracking call below still runs.
            finishActivity();

            XmossSensorUtils.trackClicked(XmossManager.formatAdType(20),
                    "关闭", "");
        } else if (vId == R.id.tv_dialog_close) {
            // "Later" shows the system splash with type 20 before the dialog closes.
            XmossManager.showSysSplash(20);

            finishActivity();
            XmossSensorUtils.trackClicked(XmossManager.formatAdType(20),
                    "稍后查看", "");
        } else if (vId == R.id.tv_dialog_confirm) {
            // The detail page is opened with the stored URL before this dialog finishes.
            XmossNewsDetailActivity.showNewsDetail(this, mNewsUrl);
            finishActivity();

            XmossSensorUtils.trackClicked(XmossManager.formatAdType(20),
                    "了解详情", "");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
