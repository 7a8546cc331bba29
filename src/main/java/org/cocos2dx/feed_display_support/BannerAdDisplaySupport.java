package org.cocos2dx.feed_display_support;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;

/**
 * Feed ads shown as banners at the bottom of the page.
 */
public class BannerAdDisplaySupport extends FeedAdDisplaySupport {

    public BannerAdDisplaySupport(ViewGroup container, Activity activity) {
        super(container, activity);
    }

    @Override
    protected int gravity() {
        return Gravity.BOTTOM;
    }
}
