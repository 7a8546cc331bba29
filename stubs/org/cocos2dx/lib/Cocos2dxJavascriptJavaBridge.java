/*
 * Stand-in for the Cocos engine's Java-to-script bridge. The engine and the game's scripts are
 * not here: each script the app has the engine run is logged and kept, in order, as the game
 * would receive it.
 */
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class Cocos2dxJavascriptJavaBridge {
    private static final List<String> EVALUATED = new ArrayList<>();

    private Cocos2dxJavascriptJavaBridge() {
    }

    public static synchronized int evalString(String script) {
        Log.i("Cocos2dxJsBridge", script);
        EVALUATED.add(script);
        return 0;
    }

    /** The scripts run so far. */
    public static synchronized List<String> evaluated() {
        return new ArrayList<>(EVALUATED);
    }
}
