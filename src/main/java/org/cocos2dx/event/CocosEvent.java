package org.cocos2dx.event;

import org.json.JSONObject;

/**
 * An event from the bridge: a code, and optionally a string, JSON params or a number.
 */
public class CocosEvent {
    private final int mCode;
    private final Object mData;

    public CocosEvent(int code) {
        this(code, (Object) null);
    }

    public CocosEvent(int code, String data) {
        this(code, (Object) data);
    }

    public CocosEvent(int code, JSONObject data) {
        this(code, (Object) data);
    }

    public CocosEvent(int code, double data) {
        this(code, (Object) data);
    }

    private CocosEvent(int code, Object data) {
        mCode = code;
        mData = data;
    }

    public int getCode() {
        return mCode;
    }

    public Object getData() {
        return mData;
    }
}
