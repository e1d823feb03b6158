package co.lormelin.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import co.lormelin.android.common.WorkoutTimerManager;

/**
 * Listens for taps on the dismiss/cancel button on the
 * timer notification and sends a cancel signal to
 * the timer manager
 */
public class StopTimerReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent) {
		// The intent is ignored, so any broadcast delivered here stops the shared timer.
		WorkoutTimerManager.getInstance().stopTimer();
	}

}
