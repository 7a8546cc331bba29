package org.cocos2dx.feed_display_support;

/**
 * Receives an ad's status as JSON.
 */
public interface IFeedAdCallBack {
    void call(String result);
}
