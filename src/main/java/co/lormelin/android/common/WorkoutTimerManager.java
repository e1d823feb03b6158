/*
 * Runs one process-wide countdown that reports elapsed workout time to listeners every 100 ms for
 * up to 30 minutes. At the end, or when stopped, listeners get onTimerFinish, are dropped, and the
 * instance is reset so getInstance builds a fresh timer.
 */
package co.lormelin.android.common;

import android.os.CountDownTimer;

import java.util.ArrayList;
import java.util.Collections;

public class WorkoutTimerManager {

	private static WorkoutTimerManager sWorkoutTimerManager;

	public interface TimerListener {
		public void onTimerStart();
		public void onTimerUpdate(long duration);
		public void onTimerFinish();
	}

	private ArrayList<TimerListener> mTimerListeners = new ArrayList<>();

	/**
	 * 30 × 60 × 1000 = 1,800,000 ms.
	 */
	private int mMaxDuration = 30 * 60 * 1000;

	private CountDownTimer mCountDownTimer = new CountDownTimer(mMaxDuration, 100) {
		@Override
		public void onTick(long millisUntilFinished) {
			for (TimerListener timerListener : mTimerListeners) {
				// Elapsed time is the maximum minus the remainder, e.g. 1,799,900 ms left reports
				// 100 ms.
				timerListener.onTimerUpdate(mMaxDuration - millisUntilFinished);
			}
		}

		@Override
		public void onFinish() {
			for (TimerListener timerListener : mTimerListeners) {
				timerListener.onTimerFinish();
			}

			mTimerListeners.clear();
			sWorkoutTimerManager = null;
		}
	};

	public static WorkoutTimerManager getInstance() {
		if (sWorkoutTimerManager == null) {
			sWorkoutTimerManager = new WorkoutTimerManager();
		}
		return sWorkoutTimerManager;
	}

	public static boolean hasInstance() {
		return sWorkoutTimerManager != null;
	}

	public void startTimer() {
		mCountDownTimer.start();
	}

	/**
	 * Calling onFinish after cancel gives listeners the same finish event and reset as a natural
	 * end.
	 */
	public void stopTimer() {
		mCountDownTimer.cancel();
		mCountDownTimer.onFinish();
	}

	public void addTimerListener(TimerListener timerListener) {
		mTimerListeners.add(timerListener);
		// onTimerStart fires on registration, whether or not the countdown is running.
		timerListener.onTimerStart();
	}

	public void removeTimerListener(TimerListener timerListener) {
		// Every copy goes: each completed set of a running timer registers its listeners again.
		mTimerListeners.removeAll(Collections.singleton(timerListener));
	}

}
