package com.talsalin.something.bean;

/**
 * A time task: the image it shows, where its jump leads, and its time of day ("HH:mm").
 */
public class XmossTimeTaskConfig {
    private final String mImageUrl;
    private final String mJumpConfig;
    private final String mTimedPullbackTime;

    public XmossTimeTaskConfig(String imageUrl, String jumpConfig, String timedPullbackTime) {
        mImageUrl = imageUrl;
        mJumpConfig = jumpConfig;
        mTimedPullbackTime = timedPullbackTime;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getJumpConfig() {
        return mJumpConfig;
    }

    public String getTimedPullbackTime() {
        return mTimedPullbackTime;
    }
}
