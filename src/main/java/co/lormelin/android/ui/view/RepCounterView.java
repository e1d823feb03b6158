/*
 * Shows one exercise set as a tappable counter. The digit shows the set's reps, a tinted
 * background marks the set completed, and a weight label appears when the set's weight differs
 * from a completed set of the exercise. Tapping the counter marks the set done or counts a failed
 * rep, reports the change to WorkoutSessionManager and redraws; tapping the weight opens
 * SetWeightDialog. setExercise must be called before any tap, because both click handlers and
 * updateCounter read the set and the exercise. In read-only sessions both taps only show a toast.
 */
package co.lormelin.android.ui.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.common.OSPreferences;
import co.lormelin.android.common.WeightUtils;
import co.lormelin.android.common.WorkoutSessionManager;
import co.lormelin.android.enums.OSPreference;
import co.lormelin.android.model.trainer.Exercise;
import co.lormelin.android.model.trainer.ExerciseSet;
import co.lormelin.android.ui.activity.OSActivity;
import co.lormelin.android.ui.dialog.SetWeightDialog;

public class RepCounterView extends LinearLayout implements View.OnClickListener {

    @Bind(R.id.digit)
    public OSTextView mDigit;
    @Bind(R.id.background)
    public View mBackground;
    @Bind(R.id.weight_view)
    public View mWeightView;
    @Bind(R.id.weight_label)
    public OSTextView mWeightLabel;
    @Bind(R.id.bottom_padding)
    public View mBottomPadding;

    private Exercise mExercise;
    /**
     * The set is changed in place (reps, completed, weight), so any other holder of the same
     * object sees the changes.
     */
    private ExerciseSet mSet;

    public RepCounterView(Context context) {
        super(context);
        init();
    }

    public RepCounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RepCounterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding waits for inflation to finish, because the child ids exist only after it; the
        // listeners below need the bound views.
        ButterKnife.bind(this);
        mBackground.setOnClickListener(this);
        mWeightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WorkoutSessionManager.getInstance().isReadOnly()) {
                    Toast.makeText(getContext(), R.string.toast_workout_preview, Toast.LENGTH_LONG)
                            .show();
                } else {
                    // The context must be an OSActivity to open the dialog, and the chosen weight
                    // applies to this set only.
                    new SetWeightDialog((OSActivity) getContext())
                            .show(mExercise, mSet.set, new SetWeightDialog.SetWeightListener() {
                                // Only the label text changes here; whether the weight view is
                                // shown is recomputed only when updateCounter runs.
                                @Override
                                public void onWeightSet(double weight) {
                                    // Set weight for this single set
                                    mSet.weight = weight;

                                    // Update the weight label
                                    mWeightLabel
                                            .setText(WeightUtils.formatWeight(weight, WeightUtils.isOriginalWeight(mExercise, mSet.set)) + " " +
                                                    OSPreferences.getString(OSPreference.WEIGHT_UNIT));
                                }
                            });
                }
            }
        });
    }

    public void setExercise(Exercise exercise, ExerciseSet set) {
        mExercise = exercise;
        mSet = set;
        updateCounter();
    }

    private void updateCounter() {
        // Dynamically set text size in case the digit exceeds the circle
        if (mSet.reps < 100) {
            if (mDigit.getTextSize() != 22) {
                mDigit.setTextSize(22);
            }
        } else if (mSet.reps >= 100) {
            if (mDigit.getTextSize() != 18) {
                mDigit.setTextSize(18);
            }
        }

        mDigit.setText(String.valueOf(mSet.reps));
        // A completed set gets light text on the theme tint; an open set gets muted text on the
        // light background.
        mDigit.setTextColor(ContextCompat.getColor(getContext(),
                mSet.completed ? R.color.text_primary_light : R.color.text_secondary_alpha));
        // MULTIPLY tints the existing background drawable instead of replacing it.
        mBackground.getBackground().setColorFilter(ContextCompat.getColor(getContext(),
                mSet.completed ? R.color.theme_primary : R.color.background_light), PorterDuff.Mode.MULTIPLY);

        // Show weight indicator for overloads, always pad bottom if it's not showing
        mWeightView.setVisibility(GONE);
        mBottomPadding.setVisibility(VISIBLE);
        // Only completed sets are compared, using exact equality; with none completed, or all at
        // this weight, the label stays hidden and the padding shows.
        for (ExerciseSet set : mExercise.completedSets) {
            if (set.weight != mSet.weight) {
                mWeightView.setVisibility(VISIBLE);
                mBottomPadding.setVisibility(GONE);
                mWeightLabel.setText(WeightUtils.formatWeight(mSet.weight, WeightUtils.isOriginalWeight(mExercise, mSet.set)) + " " +
                        OSPreferences.getString(OSPreference.WEIGHT_UNIT));

                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (WorkoutSessionManager.getInstance().isReadOnly()) {
            Toast.makeText(getContext(), R.string.toast_workout_preview, Toast.LENGTH_LONG).show();
        } else {
            // For example, a fresh set of 5: the first tap marks it completed at 5, and each later
            // tap removes one rep and reports a failure down to 0. The tap after that gives -1,
            // which resets the set to its starting reps and clears completion.
            if (mSet.completed) {
                mSet.reps--;
                // Set is completely failed, reset back to start of set
                if (mSet.reps < 0) {
                    // Reset reps back to starting reps, in case all sets
                    // were failed immediately
                    for (ExerciseSet es : mExercise.sets) {
                        // The starting reps come from the planned set with the same set number.
                        if (es.set == mSet.set) {
                            mSet.reps = es.reps;
                            break;
                        }
                    }

                    // If for some reason we couldn't find the start reps,
                    // attempt to guess what it should be
                    if (mSet.reps < 0) {
                        // Use reps from previous set, otherwise use standard starting reps
                        mSet.reps = mExercise.sets.size() > 0 ?
                                mExercise.sets.get(mExercise.sets.size() - 1).reps : 5;
                    }

                    mSet.completed = false;
                    // Once the set is reset to not completed, a cancel is reported instead of a
                    // failure.
                    WorkoutSessionManager.getInstance().onSetCancelled(mExercise);
                } else {
                    WorkoutSessionManager.getInstance().onSetFailed(mExercise);
                }
            } else {
                // Mark set as completed
                mSet.completed = true;
                WorkoutSessionManager.getInstance().onSetCompleted(mExercise);
            }

            // The counter is redrawn after every change so the digit, colors and weight label
            // match the set.
            updateCounter();
        }
    }
}
