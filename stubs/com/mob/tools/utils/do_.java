/* Stand-in for MobTech's activity tracker: the app's activity lifecycle, passed on. */
package com.mob.tools.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

public final class do_ {
    private final Application mApplication;

    private do_(Application application) {
        mApplication = application;
    }

    public static do_ do__4(Context context) {
        return new do_((Application) context.getApplicationContext());
    }

    /** Passes each activity lifecycle event of the app to the callback. */
    public void do__5(final if_ callback) {
        mApplication.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                callback.if__3(activity, savedInstanceState);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                callback.do__5(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                callback.if__4(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                callback.for__3(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                callback.int__3(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                callback.do__4(activity, outState);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                callback.new__3(activity);
            }
        });
    }

    /** The activity lifecycle callback. */
    public interface if_ {
        /** Created. */
        void if__3(Activity activity, Bundle savedInstanceState);

        /** Started. */
        void do__5(Activity activity);

        /** Resumed. */
        void if__4(Activity activity);

        /** Paused. */
        void for__3(Activity activity);

        /** Stopped. */
        void int__3(Activity activity);

        /** Saving instance state. */
        void do__4(Activity activity, Bundle outState);

        /** Destroyed. */
        void new__3(Activity activity);
    }
}
