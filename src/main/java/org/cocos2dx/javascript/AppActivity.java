/*
 * Links the game's script engine to native code. onCreate shows the start view with its ad, steps
 * a progress bar every second and registers with EventBus and the bridge. The engine calls the
 * static callNative, which forwards to the most recent CocosInterfaceImpl; answers go back through
 * cc.bridge.complete. Events arrive on the main thread, and each is either handled here or passed
 * to the game through callGame.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.tornetra.animal_elimination.R;
import com.tornetra.animal_elimination.service.UpdateApkService;
import com.tornetra.animal_elimination.ui.activity.ShareActivity;
import com.tornetra.animal_elimination.ui.widget.GameProgressBar;
import com.tornetra.animal_elimination.ui.widget.StartView;
import com.tornetra.animal_elimination.utils.MainHandler;
import com.tornetra.animal_elimination.utils.PermissionRequest;
import com.tornetra.base.utils.ApkDownloader;

import org.cocos2dx.event.CocosEvent;
import org.cocos2dx.javascript.bridge.CocosCompletionHandler;
import org.cocos2dx.javascript.bridge.ICocosBridgeView;
import org.cocos2dx.javascript.bridge_interface.CocosInterfaceImpl;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

import unnamed.DownloadEvent;
import unnamed.EventMessage;

/**
 * The game's page: it hosts the bridge the game's scripts call, the feed ads over the game and
 * the start view with its splash ad, and passes the bridge's events on to their targets.
 */
public class AppActivity extends Activity implements ICocosBridgeView {

    /**
     * callNative reads this static field. onDestroy clears it only if it still points to this
     * page's interface, so destroying an older page cannot unhook a newer one.
     */
    private static CocosInterfaceImpl sCocosInterface;
    private CocosInterfaceImpl mCocosInterface;
    private ViewGroup mFeedAdContainer;
    private StartView mStartView;
    private GameProgressBar mGameProgressBar;
    /**
     * Both flags start false. Until the game enables them, back presses behave normally and resume
     * and pause are not forwarded.
     */
    private boolean mOnBackPressedEnabled;
    private boolean mOnResumeOnPauseEnabled;
    /** Steps the start view's bar once a second while the game loads. */
    private final Runnable mProgressStep = new Runnable() {
        @Override
        public void run() {
            mGameProgressBar.updateProgress(false);
            // The Runnable posts itself again, so it runs every second until event code 1 or
            // onDestroy removes it.
            MainHandler.INSTANCE.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app);
        mFeedAdContainer = findViewById(R.id.fl_feed_ad_container);
        mStartView = findViewById(R.id.start_view);
        mGameProgressBar = findViewById(R.id.game_progress);
        mStartView.setFinishStartViewCallback(new StartView.FinishCallback() {
            @Override
            public void finishStartView() {
                mStartView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
            }
        });
        mStartView.loadAd(this);
        MainHandler.INSTANCE.postDelayed(mProgressStep, 1000);
        mCocosInterface = new CocosInterfaceImpl(this);
        sCocosInterface = mCocosInterface;
        EventBus.getDefault().register(this);
    }

    /**
     * The engine's call into the bridge: the method of that name with the JSON params. Methods
     * that answer later do so through the engine, to the callback id given.
     */
    public static String callNative(String method, String params, int callbackId) {
        if (sCocosInterface == null) {
            // Calls made before any page exists, or after the last page is destroyed, return null
            // to the engine.
            return null;
        }
        return sCocosInterface.callNative(method, params, new CocosCompletionHandler() {
            @Override
            public void complete() {
                // Answers reach the game as cc.bridge.complete(id) or
                // cc.bridge.complete(id,"result"). For example, callback 7 with result ok
                // evaluates cc.bridge.complete(7,"ok"). JSONObject.quote escapes the string into a
                // valid script literal.
                callGame("complete", String.valueOf(callbackId));
            }

            @Override
            public void complete(String result) {
                callGame("complete", callbackId + "," + JSONObject.quote(result));
            }
        });
    }

    private static void callGame(String function, String arguments) {
        // The arguments are pasted into the script text as they are, so callers must pass quoted
        // or numeric JSON. An empty string gives a call with no arguments, such as
        // cc.bridge.onResume().
        Cocos2dxJavascriptJavaBridge.evalString("cc.bridge." + function + "(" + arguments + ")");
    }

    private static String eventJson(int code, Object data) {
        try {
            // putOpt leaves out null data, so code 5 with no data gives {"code":5}.
            return new JSONObject().put("code", code).putOpt("data", data).toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCocosEvent(CocosEvent event) {
        // Codes 1, 2, 12 and 22 are handled natively. Any other code goes to the game as
        // cc.bridge.onCocosEvent with its code and data.
        switch (event.getCode()) {
            // Code 1 marks the game as ready: the stepping stops, the bar completes and the start
            // view is hidden.
            case 1:
                MainHandler.INSTANCE.removeCallbacks(mProgressStep);
                mGameProgressBar.updateProgress(true);
                mStartView.setVisibility(View.GONE);
                break;
            case 2:
                finish();
                break;
            case 12:
                // Code 12 expects JSONObject data. UpdateApkService writes the download to
                // update.apk under the files directory.
                JSONObject params = (JSONObject) event.getData();
                startService(new Intent(this, UpdateApkService.class)
                        .putExtra("downloadUrl", params.optString("downloadUrl"))
                        .putExtra("hasNewVersionReward", params.optBoolean("hasNewVersionReward"))
                        .putExtra("downloadFilePath", new File(getFilesDir(), "update.apk").getAbsolutePath()));
                break;
            case 22:
                startActivity(new Intent(this, ShareActivity.class));
                break;
            default:
                callGame("onCocosEvent", eventJson(event.getCode(), event.getData()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadEvent(DownloadEvent event) {
        // Only code 1 starts a download; other DownloadEvent codes are ignored.
        if (event.getCode() == 1) {
            JSONObject params = event.getParams();
            ApkDownloader.Companion.getInstance(this).startDownload(params.optInt("taskId"),
                    params.optString("packageName"), params.optString("fileName"),
                    params.optString("description"), params.optString("downloadUrl"));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMessage(EventMessage event) {
        // Every EventMessage is passed on as cc.bridge.onDownloadEvent with its code and data as
        // JSON.
        callGame("onDownloadEvent", eventJson(event.getCode(), event.getData()));
    }

    @Override
    public void callLoadAdView(String result) {
        callGame("callLoadAdView", JSONObject.quote(result));
    }

    @Override
    public void callLoadSdkAd(String result) {
        callGame("callLoadSdkAd", JSONObject.quote(result));
    }

    @Override
    public ViewGroup getFeedAdContainer() {
        return mFeedAdContainer;
    }

    @Override
    public void enableOnResumeOnPause(boolean enable) {
        mOnResumeOnPauseEnabled = enable;
    }

    @Override
    public void enableOnBackPressed(boolean enable) {
        mOnBackPressedEnabled = enable;
    }

    @Override
    public void onBackPressed() {
        if (mOnBackPressedEnabled) {
            callGame("onBackPressed", "");
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The start view is told about resume and pause whether or not the game has turned on
        // forwarding.
        mStartView.onResume();
        mStartView.onResumeState(true);
        if (mOnResumeOnPauseEnabled) {
            callGame("onResume", "");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mStartView.onPause();
        mStartView.onResumeState(false);
        if (mOnResumeOnPauseEnabled) {
            callGame("onPause", "");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // This forwarding is what lets a waiting PermissionRequest receive its result.
        PermissionRequest.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onDestroy() {
        // Removing mProgressStep ends its self-posting loop, which would otherwise keep running on
        // the main Handler after the page is gone.
        MainHandler.INSTANCE.removeCallbacks(mProgressStep);
        EventBus.getDefault().unregister(this);
        mCocosInterface.destroy();
        if (sCocosInterface == mCocosInterface) {
            sCocosInterface = null;
        }
        super.onDestroy();
    }
}
