/*
 * Shows a rest timer in an ongoing notification while running as a foreground service.
 * onStartCommand builds the notification once and registers the service with the
 * WorkoutTimerManager singleton, which then calls onTimerStart, onTimerUpdate and onTimerFinish.
 * At 90, 180 and 300 seconds elapsed the phone vibrates, and it also beeps when a wired headset is
 * connected; each threshold fires at most once per run. Failed mode pre-marks the first two
 * thresholds as done, so only the 300-second alert fires. The dismiss action goes through
 * StopTimerReceiver to stop the timer, and onTimerFinish cancels the notification and stops the
 * service.
 */
package co.lormelin.android.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.IBinder;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.util.SparseBooleanArray;

import co.lormelin.android.R;
import co.lormelin.android.common.WorkoutTimerManager;
import co.lormelin.android.ui.activity.MainActivity;

import java.util.concurrent.TimeUnit;

/**
 * A service that plays a timer in a status-bar ongoing notification.
 */
public class WorkoutTimerService extends Service implements
        WorkoutTimerManager.TimerListener {

    /**
     * These values become the keys of mIntervals, so changing one here changes when that alert
     * fires.
     */
    private int[] mIntervalSeconds = {
            90, // 1 1/2 minutes
            180, // 3 minutes
            300 // 5 minutes
    };

    /**
     * Intent extra key. True selects the failed label and suppresses the 90- and 180-second
     * alerts.
     */
    public static final String ARG_FAILED = "failed";

    private NotificationCompat.Builder mTimerNotification;
    private NotificationManager mTimerNotificationManager;
    private AudioManager mAudioManager;
    private static final int NOTIFICATION_ID = 2894;
    /**
     * -1 matches no real elapsed second, so the first update after a start always refreshes the
     * notification, even at 0 seconds.
     */
    private long mLastUpdate = -1;
    /**
     * Kept across start commands so that onTimerStart can reapply the mode each time the manager
     * begins a new run.
     */
    private boolean mFailed = false;

    /** Stores which events were notified (mapped to elapsed seconds) */
    private SparseBooleanArray mIntervals = new SparseBooleanArray(3);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The builder also acts as the one-time setup flag. Later start commands skip straight to
        // the failed-mode handling, so the listener is registered only once per service instance.
        if (mTimerNotification == null) {
            // create notification
            mTimerNotification = new NotificationCompat.Builder(this);
            mTimerNotification.setSmallIcon(R.drawable.ic_timer)
                    .setContentTitle("0:00")
                    .setContentText(getString(R.string.label_rest_timer))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(getString(R.string.label_rest_timer)))
                    .setOngoing(true)
                    .setColor(ContextCompat.getColor(this, R.color.theme_primary));

            // create intent for when the notification is clicked
            Intent openAppIntent = new Intent(this, MainActivity.class);
            openAppIntent.putExtra("open_trainer", true);
            openAppIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            PendingIntent openAppPIntent = PendingIntent.getActivity(this,
                    289, openAppIntent, 0);
            mTimerNotification.setContentIntent(openAppPIntent);

            // create intent for when the stop action is clicked
            Intent stopTimerIntent = new Intent(this, StopTimerReceiver.class);
            PendingIntent stopTimerPIntent = PendingIntent.getBroadcast(this,
                    3645, stopTimerIntent, 0);
            mTimerNotification.addAction(R.drawable.ic_cancel,
                    getString(R.string.button_dismiss), stopTimerPIntent);

            // initialize service attributes
            mAudioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            mTimerNotificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // append fits here because the keys are added in ascending order. Every threshold
            // starts out not yet notified.
            mIntervals.append(mIntervalSeconds[0], false);
            mIntervals.append(mIntervalSeconds[1], false);
            mIntervals.append(mIntervalSeconds[2], false);

            // when the timer starts and ends we'll need to
            // manage this notification
            WorkoutTimerManager.getInstance().addTimerListener(this);
        }

        // A restart of the sticky service delivers a null intent, which carries no failed mode.
        if (intent != null && intent.hasExtra(ARG_FAILED)) {
            mFailed = intent.getBooleanExtra(ARG_FAILED, false);

            mTimerNotification.setContentText(getString(mFailed ? R.string.label_rest_timer_failed : R.string.label_rest_timer))
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(getString(!mFailed ? R.string.label_rest_timer : R.string.label_rest_timer_failed)));
            // Marking the first two thresholds as already notified leaves 300 seconds as the only
            // alert in failed mode. The 300 entry itself is not touched here.
            mIntervals.put(mIntervalSeconds[0], mFailed);
            mIntervals.put(mIntervalSeconds[1], mFailed);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Used only as a started service; binding returns no interface.
        return null;
    }

    @Override
    public void onTimerStart() {
        // put service in foreground
        startForeground(NOTIFICATION_ID, mTimerNotification.build());
        // Resets per-run state. Failed mode re-marks the 90 and 180 entries, the 300 entry is
        // always reopened, and mLastUpdate goes back to -1 so the title refreshes from 0:00.
        mIntervals.put(mIntervalSeconds[0], mFailed);
        mIntervals.put(mIntervalSeconds[1], mFailed);
        mIntervals.put(mIntervalSeconds[2], false);
        mLastUpdate = -1;
    }

    @Override
    public void onTimerUpdate(long elapsedMillis) {
        // Example: 125,400 ms elapsed gives mins 2, sec 5, title "2:05", and elapsedSeconds 125.
        long mins = TimeUnit.MILLISECONDS.toMinutes(elapsedMillis);
        long sec = TimeUnit.MILLISECONDS.toSeconds(elapsedMillis
                - (mins * 60 * 1000));
        long elapsedSeconds = TimeUnit.MILLISECONDS.toSeconds(elapsedMillis);

        // update notification at most once per second
        if (elapsedSeconds != mLastUpdate) {
            // The check works in whole seconds, so many manager updates within one second cause
            // only one rebuild and repost of the notification.
            mLastUpdate = elapsedSeconds;

            // display correct notification text
            if (sec < 10) {
                // Seconds are padded to two digits, so 65,000 ms gives the title "1:05". Minutes
                // are neither padded nor capped, so 3,600,000 ms shows "60:00".
                mTimerNotification.setContentTitle(mins + ":0" + sec);
            } else {
                mTimerNotification.setContentTitle(mins + ":" + sec);
            }

            // update notification
            mTimerNotificationManager.notify(NOTIFICATION_ID,
                    mTimerNotification.build());

            // Every entry is checked on each new second. put on an existing key only changes its
            // value, so indexes stay in place during the loop. If updates jump from 89 to 181
            // seconds, the 90 and 180 alerts both fire in the same pass.
            for (int i = 0; i < mIntervals.size(); i++) {
                int interval = mIntervals.keyAt(i);
                boolean notified = mIntervals.valueAt(i);

                if (elapsedSeconds >= interval && !notified) {
                    // the timer hit an interval, vibrate the user's phone
                    mIntervals.put(interval, true);
                    Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                    // The pattern is delay 0, vibrate 250 ms, pause 100 ms, vibrate 500 ms. A
                    // repeat index of -1 plays it once.
                    vibrator.vibrate(new long[]{
                            0, 250, 100, 500
                    }, -1);

                    // and play a sound if headphones are plugged in
                    if (mAudioManager.isWiredHeadsetOn()) {
                        // A new ToneGenerator is created for each alert and plays a one-second pip
                        // at full volume on the music stream.
                        ToneGenerator toneGenerator = new ToneGenerator(
                                AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
                        toneGenerator.startTone(ToneGenerator.TONE_CDMA_PIP,
                                1000);
                    }
                }
            }
        }
    }

    @Override
    public void onTimerFinish() {
        // cancel notification
        mTimerNotificationManager.cancel(NOTIFICATION_ID);
        // Once the service is stopped, the cancelled notification is not reposted by it, and a
        // later timer start needs a new start command to set up the notification and listener
        // again.
        stopSelf(); // kill service
    }
}
