/*
 * Lays out one rep counter per completed set of an exercise in a horizontal row, with an animation
 * that toggles the row between its starting height and one row per counter. setExercise replaces
 * the counters. expand records the starting height on first use and then animates between the two
 * heights, repositioning each counter along the way. mRepCounters holds only the counters this
 * view added, so other children are left in place.
 */
package co.lormelin.android.ui.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import co.lormelin.android.R;
import co.lormelin.android.common.UnitUtils;
import co.lormelin.android.model.trainer.Exercise;
import co.lormelin.android.model.trainer.ExerciseSet;

import java.util.ArrayList;

public class TrainerExerciseSetView extends LinearLayout {

    private final String TAG = "ExerciseSetsView";

    /**
     * Flipped by each expand call, so the next call animates the other way.
     */
    private boolean mExpanded;

    /**
     * 0 means not yet captured; the first expand records the layout height here.
     */
    private int mInitialHeight = 0;
    private int mRowHeight;

    private ArrayList<RepCounterView> mRepCounters = new ArrayList<>();

    public TrainerExerciseSetView(Context context) {
        super(context);
        init();
    }

    public TrainerExerciseSetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TrainerExerciseSetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(LinearLayout.HORIZONTAL);
        mRowHeight = UnitUtils.dpToPx(getContext(), 72);
    }

    public void setExercise(Exercise exercise) {

        // Removes only counters added earlier, leaving any other children.
        for (RepCounterView counter : mRepCounters) {
            removeView(counter);
        }

        mRepCounters.clear();

        for (ExerciseSet set : exercise.completedSets) {
            RepCounterView repCounterView = (RepCounterView) View.inflate(getContext(), R.layout.view_rep_counter, null);
            repCounterView.setExercise(exercise, set);
            mRepCounters.add(repCounterView);
            addView(repCounterView);
        }
    }

    @Deprecated
    public void expand() {

        final LinearLayout.LayoutParams lp = (LayoutParams) getLayoutParams();

        if (mInitialHeight == 0) {
            mInitialHeight = lp.height;
        }

        int startPosition, endPosition;

        startPosition = lp.height;
        if (mExpanded) {
            endPosition = mInitialHeight;
        } else {
            // Example: 3 counters with 72 dp rows give a 216 dp target.
            endPosition = mRowHeight * mRepCounters.size();
        }

        mExpanded = !mExpanded;

        // The animator only produces ints; the update listener copies each value into lp and
        // re-applies it.
        ObjectAnimator objectAnimator = ObjectAnimator.ofInt(lp, "ignored", startPosition, endPosition);
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                int height = ((Integer) animation.getAnimatedValue());
                // 0 at the starting height, 1 at full expansion; e.g. start 72 dp, 3 counters,
                // height 144 dp gives (144-72)/(216-72) = 0.5.
                float normVal = (float) (height - mInitialHeight) / ((mRowHeight) * mRepCounters.size() - mInitialHeight);

                lp.height = (Integer) animation.getAnimatedValue();
                setLayoutParams(lp);

                for (int i = 0; i < mRepCounters.size(); i++) {

                    RepCounterView view = mRepCounters.get(i);

                    // At normVal 1 counter i sits i rows down; at 0 all sit at y 0, since the
                    // factor i zeroes the first counter's term.
                    view.setY((float) (Math.pow(normVal, i) * mRowHeight * i));
                    // x runs from i rows across at normVal 0 to 250 px at normVal 1, where every
                    // counter lines up at the same x.
                    view.setX(mRowHeight * i + (250 - mRowHeight * i) * normVal);
                }
            }
        });

        // 200 ms per toggle.
        objectAnimator.setDuration(200);

        objectAnimator.start();

    }
}
