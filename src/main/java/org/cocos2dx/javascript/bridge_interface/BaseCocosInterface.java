package org.cocos2dx.javascript.bridge_interface;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import org.cocos2dx.javascript.bridge.CocosCompletionHandler;
import org.cocos2dx.javascript.bridge.ICocosBridgeView;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Holds the page that hosts the game and lets the engine call the bridge's methods by name.
 */
public abstract class BaseCocosInterface {
    private static final String TAG = "CocosBridge";
    private ICocosBridgeView mBridgeView;

    public BaseCocosInterface(ICocosBridgeView bridgeView) {
        mBridgeView = bridgeView;
    }

    public ICocosBridgeView getBridgePage() {
        return mBridgeView;
    }

    public Activity getActivity() {
        return mBridgeView instanceof Activity ? (Activity) mBridgeView : null;
    }

    public Application getApplication() {
        Activity activity = getActivity();
        return activity == null ? null : activity.getApplication();
    }

    public void destroy() {
        mBridgeView = null;
    }

    /**
     * The engine's call: the bridge method of that name gets the JSON params (null when there are
     * none) and, if it takes one, the completion handler; its other parameters get null. The
     * method's value comes back as text, null for none or an unknown method.
     */
    public String callNative(String method, String params, CocosCompletionHandler handler) {
        for (Method candidate : getClass().getMethods()) {
            Class<?>[] types = candidate.getParameterTypes();
            if (!candidate.getName().equals(method) || types.length == 0 || types[0] != JSONObject.class) {
                continue;
            }
            Object[] args = new Object[types.length];
            try {
                args[0] = params == null ? null : new JSONObject(params);
                for (int i = 1; i < types.length; i++) {
                    args[i] = types[i] == CocosCompletionHandler.class ? handler : null;
                }
                Object value = candidate.invoke(this, args);
                return value == null ? null : String.valueOf(value);
            } catch (JSONException | IllegalAccessException e) {
                Log.e(TAG, method + " " + params, e);
            } catch (InvocationTargetException e) {
                Log.e(TAG, method + " " + params, e.getCause());
            }
            return null;
        }
        Log.w(TAG, "no bridge method " + method);
        return null;
    }
}
