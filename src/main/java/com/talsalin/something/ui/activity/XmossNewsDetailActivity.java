package com.talsalin.something.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import com.talsalin.something.R;
import com.talsalin.something.ui.base.XmossBaseActivity;

/**
 * Shows a news article's page.
 */
public class XmossNewsDetailActivity extends XmossBaseActivity {
    private static final String KEY_NEWS_URL = "newsUrl";

    public static void showNewsDetail(Context context, String url) {
        context.startActivity(getXmossIntent(context, XmossNewsDetailActivity.class).putExtra(KEY_NEWS_URL, url));
    }

    @Override
    public int getLayoutId() {
        return R.layout.xmoss_activity_news_detail;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        WebView webView = findViewById(R.id.wv_news_detail);
        webView.loadUrl(getIntent().getStringExtra(KEY_NEWS_URL));
        findViewById(R.id.iv_xmoss_close).setOnClickListener(v -> finishActivity());
    }
}
