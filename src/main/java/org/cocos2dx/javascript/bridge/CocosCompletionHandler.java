package org.cocos2dx.javascript.bridge;

/**
 * Answers a bridge call later, with or without a payload.
 */
public interface CocosCompletionHandler {
    void complete();

    void complete(String result);
}
