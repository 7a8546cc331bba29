/*
 * Tracks whether the app is in the foreground from activity lifecycle callbacks and reports
 * changes to registered listeners through a single handler. Message 0 runs once after the
 * singleton is created and registers the callbacks. Messages 1 and 2 notify listeners of entering
 * and leaving the foreground, and message 3 adds a listener. A nonzero foregroundStartTime doubles
 * as the foreground flag, and currentActivity decides which activity's callback ends the
 * foreground period.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import java.util.HashSet;
import java.util.Iterator;

/**
 * 前后台监听器
 */
public class ForegroundMonitor {
	
	private static ForegroundMonitor instance;
	
	/** 监听器列表 */
	private final HashSet<com.mob.commons.do_> listeners;
	/**
	 * Every send checks this for null, so if the factory gave no handler, messages are silently
	 * dropped.
	 */
	private volatile Handler handler;
	/** 当前前台Activity的标识，防止误判切换到后台 */
	private String currentActivity;
	/** 当进入前台时，记录当前时间，用于统计前台使用时长 */
	private long foregroundStartTime;
	
	private ForegroundMonitor() {
		listeners = new HashSet<com.mob.commons.do_>();
		currentActivity = null;
		foregroundStartTime = 0;
		handler = com.mob.tools.if_.do__4(new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
                case 0: {
                    // Runs once: it sets the start time only when this check is true, then
                    // registers lifecycle callbacks either way.
                    if (com.mob.tools.utils.case_.do__4(com.mob.do_.new__3()).interface__2()) {
                        foregroundStartTime = SystemClock.elapsedRealtime();
                        dispatchForeground(false);
                    } else {
                        dispatchBackground(0, false);
                    }
                    registerActivityCallbacks();
                } break;
                case 1: {
                	dispatchForeground(true);
                } break;
                case 2: {
                	// Boxed Long built by int__3.
                	long duration = (Long) msg.obj;
                    dispatchBackground(duration, true);
                } break;
                case 3: {
					try {
						com.mob.commons.do_ listener = (com.mob.commons.do_) msg.obj;
						if (listener != null) {
							synchronized (listeners) {
								listeners.add(listener);
							}
							// A newly added listener is told the current state at once: foreground
							// if timing is running, with a duration of 0.
							listener.do__4(
									foregroundStartTime > 0, true, 0);
						}
					} catch (Throwable t) {
						com.mob.tools.for_.do__4().if__4(t);
					}
                } break;
				}
				// Returning false lets the Handler's own handleMessage run as well.
				return false;
			}
		});
	}
	
	public synchronized static ForegroundMonitor getInstance() {
		if (instance == null) {
			instance = new ForegroundMonitor();
			if (instance.handler != null) {
				// Sent only when the instance is first created, so the callbacks are registered
				// once.
				instance.handler.sendEmptyMessage(0);
			}
		}
		return instance;
	}
	
	public void addListener(com.mob.commons.do_ listener) {
		if (listener == null) {
			return;
		}
		
		synchronized (listeners) {
			if (listeners.contains(listener)) {
				return;
			}
			// The add itself happens later on the handler, in message 3, so the contains check
			// misses listeners still queued.
			if (handler != null) {
				Message msg = new Message();
				msg.what = 3;
				msg.obj = listener;
				handler.sendMessage(msg);
			}
		}
	}
	
	public void removeListener(com.mob.commons.do_ listener) {
		if (listener == null) {
			return;
		}
		
		synchronized (listeners) {
			listeners.remove(listener);
		}
	}

	private void dispatchForeground(boolean byForeground) {
		// Only a true flag reaches listeners, so the message-0 call with false notifies nobody.
		if (byForeground) {
			notifyListeners(true, false, 0);
		}
	}
	
	private void dispatchBackground(long duration, boolean byBackground) {
		if (byBackground) {
			notifyListeners(false, false, duration);
		}
	}

	private void notifyListeners(boolean isInForeground,
			boolean byForeground, long duration) {
		// The lock is held while every listener runs, so add and remove wait until notification
		// finishes.
		synchronized (listeners) {
			Iterator<com.mob.commons.do_> iterator = listeners.iterator();
			while (iterator.hasNext()) {
				com.mob.commons.do_ listener = iterator.next();
				listener.do__4(isInForeground, byForeground,
						duration);
			}
		}
	}
	
	/**
	 * 注册Activity生命周期回调
	 */
	private void registerActivityCallbacks() {
		com.mob.tools.utils.do_.do__4(com.mob.do_.new__3())
				.do__5(new com.mob.tools.utils.do_.if_() {
					
					@Override
					public void if__4(Activity activity) {
						// Only the first activity after a background period starts timing and
						// posts message 1; later ones just update currentActivity.
						if (foregroundStartTime == 0) {
							foregroundStartTime = SystemClock.elapsedRealtime();
							if (handler != null) {
								handler.sendEmptyMessage(1);
							}
						}
						currentActivity = activity.toString();
					}

					@Override
					public void new__3(Activity activity) {
						if (foregroundStartTime > 0) {
							int__3(activity);
						}
					}

					@Override
					public void do__5(Activity activity) {}

					@Override
					public void for__3(Activity activity) {}
					
					@Override
					public void int__3(Activity activity) {
						// For example, a start of 1000 and a current time of 6000 post a duration
						// of 5000 with message 2. This happens only when no activity is recorded
						// or this one matches it.
						if (currentActivity == null
								|| activity.toString().equals(currentActivity)) {
							if (handler != null) {
								long duration = foregroundStartTime > 0 ?
										SystemClock.elapsedRealtime() - foregroundStartTime : 0;
								Message msg = new Message();
								msg.what = 2;
								msg.obj = duration;
								handler.sendMessage(msg);
							}
							// Clearing both fields makes the next if__4 count as re-entering the
							// foreground.
							foregroundStartTime = 0;
							currentActivity = null;
						}
					}
					
					@Override
					public void if__3(Activity activity,
							Bundle savedInstanceState) {}
					
					@Override
					public void do__4(Activity activity,
							Bundle outState) {}
					
				});
	}
	
}
