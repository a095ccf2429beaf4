/*
 * Handler-based timer that reports the whole seconds elapsed since reset() to a listener about
 * once per interval. Call reset() before periodicUpdateTimer(), which then reposts itself on this
 * handler's thread; cancelTimer() stops the chain.
 */
package com.fenvifen.util;

import android.os.Handler;
import android.os.SystemClock;

public class SuperTimer extends Handler {

	public interface OnTickListener {
		void onTickForCallTimeElapsed(long timeElapsed);
	}
	private static final long DEFAULT_INTERVAL = 1000;
	private OnTickListener mListener;
	private long mInterval = DEFAULT_INTERVAL;
	private long mLastReportedTime;
	private PeriodicTimerCallback mTimerCallback;
	private long mCallStart;
	
	private class PeriodicTimerCallback implements Runnable {
		@Override
		public void run() {
			SuperTimer.this.periodicUpdateTimer();
		}
	}
	
	public SuperTimer(OnTickListener listener) {
		mListener = listener;
		mTimerCallback = new PeriodicTimerCallback();
	}
	
	public void reset() {
		// Backdated by one interval so the ticks fall on whole intervals after the reset moment.
		mLastReportedTime = SystemClock.uptimeMillis() - mInterval;
		mCallStart = System.currentTimeMillis();
	}
	
	public void periodicUpdateTimer() {
		long now = SystemClock.uptimeMillis();
		long next = mLastReportedTime + mInterval;
		
		// Skips missed ticks: with an interval of 1000, a last report at 5000 and now at 7300,
		// next becomes 8000.
		while (now >= next) {
			next += mInterval;
		}
		
		postAtTime(mTimerCallback, next);
		mLastReportedTime = next;
		
		updateElapsedTime();
	}
	
	public void cancelTimer() {
		this.removeCallbacks(mTimerCallback);
	}
	
	private void updateElapsedTime() {
		if (mListener != null) {
			long now = System.currentTimeMillis();
			long delta = now - mCallStart;
			mListener.onTickForCallTimeElapsed(delta / 1000);
		}
	}
	
}
