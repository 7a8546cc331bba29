/*
 * Manages native ads by position string. loadAdView creates a do_ per position and reports its
 * load, failure, click and show events through IFeedAdCallBack as JSON. showAdView builds a white
 * view with the ad's first image and its description and adds it to the shared container, placed
 * by gravity(), which subclasses override. Both maps are keyed by position, so loading the same
 * position again replaces the earlier do_ and view.
 */
package org.cocos2dx.feed_display_support;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.xmiles.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.xmiles.sceneadsdk.adcore.ad.listener.if_;
import com.xmiles.sceneadsdk.adcore.core.AdWorkerParams;
import com.xmiles.sceneadsdk.adcore.core.do_;
import com.xmiles.sceneadsdk.base.common.ad.SceneAdRequest;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Keeps one native ad worker and one ad view per position string, shows the ads in the page's
 * container, and reports each ad event to the caller as JSON with VideoAdSupport's status codes.
 */
public class FeedAdDisplaySupport {
    private final ViewGroup mContainer;
    private final Activity mActivity;
    /**
     * mAdViews gains an entry for a position only when showAdView builds its view.
     */
    private final HashMap<String, do_> mAdWorkers = new HashMap<>();
    private final HashMap<String, View> mAdViews = new HashMap<>();

    public FeedAdDisplaySupport(ViewGroup container, Activity activity) {
        mContainer = container;
        mActivity = activity;
    }

    public void loadAdView(JSONObject settings, IFeedAdCallBack callBack) throws JSONException {
        String position = settings.optString("position");
        // Every answer for this load reuses this one object, for example
        // {"position":"p1","status":1} after loading. put overwrites status, so each answer
        // carries only the latest status.
        JSONObject result = new JSONObject().put("position", position);
        do_ oldWorker = mAdWorkers.get(position);
        // native__2 runs on the previous do_ for this position before that do_ and its view are
        // replaced.
        if (oldWorker != null) {
            oldWorker.native__2();
        }
        mContainer.removeView(mAdViews.remove(position));
        // No container in the params: the ad is a native one, laid out here.
        do_ adWorker = new do_(mActivity, new SceneAdRequest(position), new AdWorkerParams(), new if_() {
            @Override
            public void onAdLoaded() {
                answer(1);
            }

            @Override
            public void onAdFailed(String message) {
                mAdWorkers.remove(position);
                answer(2);
            }

            @Override
            public void onAdClicked() {
                answer(3);
            }

            @Override
            public void onAdShowed() {
                answer(4);
            }

            // Status codes: 1 loaded, 2 failed, 3 clicked, 4 shown.
            private void answer(int status) {
                try {
                    callBack.call(result.put("status", status).toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // The do_ is stored before const__2 runs, so a callback fired during that call already
        // finds it in the map.
        mAdWorkers.put(position, adWorker);
        adWorker.const__2();
    }

    public void showAdView(JSONObject settings) throws JSONException {
        String position = settings.optString("position");
        View adView = mAdViews.get(position);
        // A view already built for this position is simply made visible again, and no new ad is
        // fetched.
        if (adView != null) {
            adView.setVisibility(View.VISIBLE);
            return;
        }
        do_ adWorker = mAdWorkers.get(position);
        // If there is no do_ for the position, or double__2 gives null, the page stays unchanged
        // and the caller gets no answer.
        NativeAd ad = adWorker == null ? null : adWorker.double__2();
        if (ad == null) {
            return;
        }
        LinearLayout layout = new LinearLayout(mActivity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        ImageView imageView = new ImageView(mActivity);
        layout.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Glide.with(mActivity).load(ad.getImageUrlList().get(0)).into(imageView);
        TextView descriptionView = new TextView(mActivity);
        descriptionView.setText(ad.getDescription());
        descriptionView.setTextColor(Color.BLACK);
        layout.addView(descriptionView);
        // The view takes the full width and its own height, placed by gravity(): CENTER here,
        // BOTTOM in BannerAdDisplaySupport.
        mContainer.addView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity()));
        mAdViews.put(position, layout);
        ad.registerView(layout, layout);
    }

    public void hideAdView(JSONObject settings) throws JSONException {
        // Hiding keeps both the view and the do_, so a later showAdView shows the same view again.
        View adView = mAdViews.get(settings.optString("position"));
        if (adView != null) {
            adView.setVisibility(View.GONE);
        }
    }

    public void destroy() {
        for (do_ adWorker : mAdWorkers.values()) {
            adWorker.native__2();
        }
        for (View adView : mAdViews.values()) {
            mContainer.removeView(adView);
        }
        mAdWorkers.clear();
        mAdViews.clear();
    }

    /** Where in the container the ads stand. */
    protected int gravity() {
        return Gravity.CENTER;
    }
}
