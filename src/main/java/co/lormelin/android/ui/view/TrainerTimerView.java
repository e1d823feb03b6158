/*
 * Shows elapsed rest time from a workout timer as a full-circle arc and a text counter. The timer
 * callbacks drive it: onTimerStart resets the arc to the first interval, and onTimerUpdate
 * advances it and, once elapsed time passes the current ceiling, animates the max up to the next
 * interval. setFailed jumps to the last interval. The arc and counter are bound in
 * onFinishInflate, so the view must be inflated from XML before any callback arrives.
 */
package co.lormelin.android.ui.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.common.WorkoutTimerManager;

import com.github.lzyzsd.circleprogress.ArcProgress;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class TrainerTimerView extends FrameLayout implements WorkoutTimerManager.TimerListener {

    private final String TAG = "TrainerTimerView";

    /**
     * Arc ceilings in milliseconds: 90 s, 3 min, 5 min.
     */
    private int[] mIntervals = new int[]{90000, 180000, 300000};

    @Bind(R.id.counter)
    OSTextView mCounter;

    @Bind(R.id.progress)
    ArcProgress mProgress;

    private ObjectAnimator mMaxAnimator;

    public TrainerTimerView(Context context) {
        super(context);
    }

    public TrainerTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrainerTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void animateMax(int newMax) {
        // Animates the arc's max over 400 ms; the field keeps the latest animator so updates can
        // tell whether one is still running.
        mMaxAnimator = ObjectAnimator.ofInt(mProgress, "max", mProgress.getMax(), newMax).setDuration(400);
        mMaxAnimator.start();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ButterKnife.bind(this);

        // 360 degrees draws the arc as a full circle.
        mProgress.setArcAngle(360);
        mCounter.setText("0");
    }

    public void setFailed() {

        // Only change max for the failed set - if it is correct, the timer correctly synchronizes to the intervals during the set.

        if (mProgress.getMax() <= mIntervals[1]) {
            animateMax(mIntervals[2]);
        }
    }

    @Override
    public void onTimerStart() {
        mProgress.setMax(mIntervals[0]);
        mProgress.setProgress(0);
    }

    @Override
    public void onTimerUpdate(long millis) {

        // Capped at the current max, so at 100 s with a 90 s max the arc shows full until the max
        // grows.
        mProgress.setProgress((int) Math.min(mProgress.getMax(), millis));

        // While the max is mid-animation it equals neither interval, so neither branch fires; the
        // isRunning check also stops a restart once it lands.
        if (mProgress.getMax() == mIntervals[0] && millis >= mIntervals[0]) {
            if (mMaxAnimator == null || !mMaxAnimator.isRunning()) {
                animateMax(mIntervals[1]);
            }
        } else if (mProgress.getMax() == mIntervals[1] && millis >= mIntervals[1]) {
            if (mMaxAnimator == null || !mMaxAnimator.isRunning()) {
                animateMax(mIntervals[2]);
            }
        }

        String message;
        // Example: 45000 ms shows "45"; 125000 ms shows "2:05".
        if (millis < TimeUnit.SECONDS.toMillis(60)) {
            message = String.format(Locale.US, "%d",
                    TimeUnit.MILLISECONDS.toSeconds(millis));
        } else {
            message = String.format(Locale.US, "%d:%02d",
                    TimeUnit.MILLISECONDS.toMinutes(millis),
                    TimeUnit.MILLISECONDS.toSeconds(millis % 60000));
        }

        // Keep counter from wrapping
        if (millis < TimeUnit.MINUTES.toMillis(10) && mCounter.getTextSize() != 28f) {
            // Text size is 28 below 10 minutes and 22 from 10 minutes on, when the minutes part
            // reaches two digits.
            mCounter.setTextSize(28);
        } else if (millis >= TimeUnit.MINUTES.toMillis(10) && mCounter.getTextSize() != 22f) {
            mCounter.setTextSize(22);
        }

        mCounter.setText(message);
    }

    /**
     * A finished timer leaves the arc and counter as they were.
     */
    @Override
    public void onTimerFinish() {

    }
}
