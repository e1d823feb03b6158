/*
 * Shows one workout exercise as a list row: its name, a shared set weight with a change dialog,
 * the sets view, notes, and a "next workout" line with a status icon. The constructor binds the
 * views, registers the holder for set events with the WorkoutSessionManager singleton and builds
 * the popup menu once. bind stores the item in mExercise and wires every listener; the lambdas
 * read that field, and the position captured at bind time, when they run. setsUpdated derives the
 * next-workout line and fetches next sets through ExerciseCalls when they are missing. Set events
 * for the bound exercise clear its next sets and run setsUpdated again.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.api.ExerciseCalls;
import co.lormelin.android.common.AnalyticsManager;
import co.lormelin.android.common.KeyboardUtils;
import co.lormelin.android.common.OSPreferences;
import co.lormelin.android.common.WeightUtils;
import co.lormelin.android.common.WorkoutSessionManager;
import co.lormelin.android.enums.OSPreference;
import co.lormelin.android.interfaces.SetCompletedListener;
import co.lormelin.android.model.trainer.Exercise;
import co.lormelin.android.model.trainer.ExerciseSet;
import co.lormelin.android.ui.adapter.TrainerExerciseAdapter;
import co.lormelin.android.ui.dialog.OSDialog;
import co.lormelin.android.ui.dialog.SetWeightDialog;
import co.lormelin.android.ui.fragment.launcher.ExerciseFragment_Launcher;
import co.lormelin.android.ui.view.OSEditText;
import co.lormelin.android.ui.view.OSImageView;
import co.lormelin.android.ui.view.OSTextView;
import co.lormelin.android.ui.view.TrainerExerciseSetView;

import java.util.ArrayList;

public class TrainerExerciseViewHolder extends OSViewHolder<Exercise> implements SetCompletedListener {
    @Bind(R.id.name) OSTextView mName;
    @Bind(R.id.weight_label) OSTextView mWeightLabel;
    @Bind(R.id.weight) View mWeight;
    @Bind(R.id.unit) OSTextView mUnit;
    @Bind(R.id.expand) View mExpand;
    @Bind(R.id.menu) View mMenu;
    @Bind(R.id.sets) TrainerExerciseSetView mSets;
    @Bind(R.id.next_layout) View mNextLayout;
    @Bind(R.id.next_icon) OSImageView mNextIcon;
    @Bind(R.id.next_text) OSTextView mNextText;
    @Bind(R.id.notes_layout) View mNotesLayout;
    @Bind(R.id.notes) OSEditText mNotes;

    /**
     * The exercise bound most recently; set callbacks and async replies compare against it by
     * reference, so only the same object instance counts as a match.
     */
    private Exercise mExercise;
    /**
     * Created once per holder, but its item enabled states and click listener are reset on every
     * bind so they match the current position.
     */
    private PopupMenu mPopupMenu;
    private final String TAG = TrainerExerciseViewHolder.class.getSimpleName();

    public TrainerExerciseViewHolder(TrainerExerciseAdapter adapter, View view) {
        super(adapter, view);

        // Must run before the PopupMenu is built, because the menu anchors on mMenu, which is null
        // until the views are bound.
        ButterKnife.bind(this, view);

        // The manager reports events for every exercise to every registered holder; each callback
        // below filters by identity.
        WorkoutSessionManager.getInstance().addSetCompletedListener(this);

        mPopupMenu = new PopupMenu(mContext, mMenu);
        mPopupMenu.inflate(R.menu.exercise);
    }

    @Override
    public void bind(int position) {
        mExercise = mAdapter.getItem(position);

        mName.setText(mExercise.name);
        // The unit label comes from the stored preference, not from the exercise.
        mUnit.setText(OSPreferences.getString(OSPreference.WEIGHT_UNIT));

        // Set exercise name click listener
        if (!WorkoutSessionManager.getInstance().isReadOnly()) {
            mName.setOnClickListener(v -> ExerciseFragment_Launcher.launch(mContext, mExercise));
        }

        // Check if the weight for all of the sets is the same
        boolean sameWeight = true;
        // With no completed sets, setWeight stays 0 and sameWeight stays true, so the weight
        // control is shown with a formatted 0. With weights 60, 60, 62.5 the loop stops at index 2
        // and the control is hidden.
        double setWeight = 0;
        if (mExercise.completedSets.size() >= 1) {
            setWeight = mExercise.completedSets.get(0).weight;
            ArrayList<ExerciseSet> sets = mExercise.completedSets;
            for (int i = 1; i < sets.size(); i++) {
                ExerciseSet set = sets.get(i);
                if (setWeight != set.weight) {
                    sameWeight = false;
                    break;
                }
            }
        }

        // INVISIBLE rather than GONE keeps the weight control's space in the layout when set
        // weights differ.
        mWeight.setVisibility(sameWeight ? View.VISIBLE : View.INVISIBLE);
        if (sameWeight) {
            // The flag passed to formatWeight comes from WeightUtils.isOriginalWeight for set
            // index 0.
            mWeightLabel.setText(WeightUtils.formatWeight(setWeight, WeightUtils.isOriginalWeight(mExercise, 0)));

            // The read-only check runs when a weight is picked, not when the dialog opens, so a
            // preview still shows the dialog but refuses the change.
            mWeight.setOnClickListener(v -> new SetWeightDialog(mContext).show(mExercise, (weight) -> {
                if (WorkoutSessionManager.getInstance().isReadOnly()) {
                    mContext.makeToast(R.string.toast_workout_preview);
                } else {
                    // Passes false as the third argument, the same value as the "All sets" button;
                    // the "Incomplete sets" button passes true.
                    final Runnable changeWeight = () ->  {
                        AnalyticsManager.sendEvent(AnalyticsManager.Category.EXERCISE, "Change weight", "Sets");
                        WorkoutSessionManager.getInstance().updateExerciseWeight(mExercise, weight, false);

                        // Rebind the view
                        bind(position);
                    };

                    // If at least one set is completed but not all
                    int completedSets = 0;
                    // Counts sets flagged completed. With 5 sets and 2 completed, 0 < 2 < 5 opens
                    // the choice dialog; with 0 or all 5 completed the change applies directly.
                    for (ExerciseSet set : mExercise.completedSets) {
                        if (set.completed) {
                            completedSets++;
                        }
                    }

                    if (completedSets > 0 && completedSets < mExercise.completedSets.size()) {
                        new OSDialog()
                                .setContext(mContext)
                                .setMessage(R.string.dialog_set_weight_incomplete)
                                .setNegativeButton(R.string.button_change_all, button -> {
                                    AnalyticsManager.sendEvent(AnalyticsManager.Category.EXERCISE, "Change weight", "All sets");
                                    WorkoutSessionManager.getInstance().updateExerciseWeight(mExercise, weight, false);

                                    // Rebind the view
                                    bind(position);
                                })
                                .setPositiveButton(R.string.yes, button -> {
                                    AnalyticsManager.sendEvent(AnalyticsManager.Category.EXERCISE, "Change weight", "Incomplete sets");
                                    WorkoutSessionManager.getInstance().updateExerciseWeight(mExercise, weight, true);

                                    // Rebind the view
                                    bind(position);
                                }).show();
                    } else {
                        changeWeight.run();
                    }
                }
            }));
        }

        // Set expand/menu button click listeners
        mExpand.setOnClickListener(v -> {
            if (WorkoutSessionManager.getInstance().isReadOnly()) {
                mContext.makeToast(R.string.toast_workout_preview);
            } else {
                AnalyticsManager.sendEvent(AnalyticsManager.Category.EXERCISE, "Expand exercise view");
                // Passes the position captured at bind time, so the holder must be rebound
                // whenever its position changes.
                mAdapter.setSelected(position, true);
            }
        });

        mMenu.setOnClickListener(v -> {
            if (WorkoutSessionManager.getInstance().isReadOnly()) {
                mContext.makeToast(R.string.toast_workout_preview);
            } else {
                mPopupMenu.show();
            }
        });

        // Enable/disable menu and set click listeners
        mPopupMenu.getMenu().findItem(R.id.move_up).setEnabled(position > 0);
        mPopupMenu.getMenu().findItem(R.id.move_down).setEnabled(position < mAdapter.getItems().size() - 1);
        // Replaced on every bind so the captured position matches the row now shown.
        mPopupMenu.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case R.id.remove:
                    new OSDialog()
                            .setContext(mContext)
                            .setTitle(R.string.dialog_remove_exercise)
                            .setMessage(R.string.dialog_remove_exercise_summary)
                            .setPositiveButton(R.string.yes, v -> mAdapter.removeItem(position))
                            .setNegativeButton(R.string.cancel, null).show();
                    return true;

                case R.id.move_up:
                    mAdapter.moveUp(position);
                    return true;

                case R.id.move_down:
                    mAdapter.moveDown(position);
                    return true;

                default:
                    return false;
            }
        });

        // Set exercise sets view
        mSets.setExercise(mExercise);

        // Runs after setExercise so the next-workout line reflects the same exercise as the sets
        // view.
        setsUpdated();

        // Show notes if they exist
        mNotesLayout.setVisibility(TextUtils.isEmpty(mExercise.note) ? View.GONE : View.VISIBLE);
        mNotes.setText(mExercise.note);

        // Set note listeners
        mNotes.setTextChangedListener(s -> mExercise.note = s.toString());
        mNotes.setKeyboardDismissedListener(() -> {
            mNotes.clearFocus();
            KeyboardUtils.hide(mContext);
        });
        mNotes.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                mNotes.clearFocus();
                KeyboardUtils.hide(mContext);
            }
            // Returning false lets the editor's default handling of the action continue after the
            // keyboard is hidden.
            return false;
        });
    }

    /**
     * Sets the visibility, text and icon of the next-workout row from mExercise. It is called from
     * bind, from the set callbacks and again after next sets arrive.
     */
    private void setsUpdated() {
        // Display whether the exercise was successful, or the predicted next set
        boolean completed = mExercise.completedSets.size() > 0;
        for (ExerciseSet set : mExercise.completedSets) {
            if (!set.completed) {
                completed = false;
                break;
            }
        }

        // Outside a new session the row is hidden even when every set is completed.
        if (completed && WorkoutSessionManager.getInstance().isNewSession()) {
            // Null means not yet fetched or cleared by a set callback; an empty list means fetched
            // with nothing planned.
            if (mExercise.nextSets != null) {
                mNextLayout.setVisibility(View.VISIBLE);

                boolean successful = true;

                // Check if all individual sets were successful before anything else
                for (int i = 0; i < mExercise.sets.size(); i++) {
                    ExerciseSet set = mExercise.sets.get(i);
                    ExerciseSet completedSet = null;
                    if (mExercise.completedSets.size() > i) {
                        completedSet = mExercise.completedSets.get(i);
                    }
                    if (completedSet == null || completedSet.weight < set.weight || completedSet.reps < set.reps) {
                        successful = false;
                        break;
                    }
                }

                // Set "next" icon and text
                if (mExercise.nextSets.size() == 0) {
                    if (successful) {
                        mNextText.setText(R.string.label_next_workout_success);
                        mNextIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_check));
                    } else {
                        mNextText.setText(R.string.label_next_workout_fail);
                        mNextIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_error));
                    }
                } else {
                    // A type id outside the cases below leaves the text and icon unchanged while
                    // the row stays visible.
                    switch (mExercise.progressionTypeId) {
                        case "Volume":
                            // Only the first planned set and the first next set are compared.
                            // Planned 8 reps at 60 with next 9 reps at 60 shows the
                            // increase-reps text with 9.
                            int reps = mExercise.sets.get(0).reps;
                            int nextReps = mExercise.nextSets.get(0).reps;
                            double setWeight = mExercise.sets.get(0).weight;
                            double nextWeight = mExercise.nextSets.get(0).weight;

                            if (setWeight == nextWeight) {
                                if (successful) {
                                    if (nextReps > reps) {
                                        mNextText.setText(R.string.label_next_workout_increase_reps, nextReps);
                                        mNextIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_check));
                                    } else {
                                        mNextText.setText(R.string.label_next_workout_consider_increase);
                                        mNextIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_check));
                                    }
                                } else {
                                    mNextText.setText(R.string.label_next_workout_fail);
                                    mNextIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_error));
                                }
                            } else if (nextWeight > setWeight) {
                                mNextText.setText(R.string.label_next_workout_increase_both,
                                        nextReps,
                                        WeightUtils.formatWeight(nextWeight, true),
                                        OSPreferences.getString(OSPreference.WEIGHT_UNIT));
                                mNextIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_check));
                            } else if (nextWeight < setWeight) {
                                mNextText.setText(R.string.label_next_workout_deload);
                                mNextIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_error));
                            }
                            break;

                        // Only a successful result looks at the next weights; any failure shows
                        // the fixed-type fail message.
                        case "Fixed":
                            if (successful) {
                                // Check if all the next sets are the same weight
                                double nextSetsWeight = mExercise.nextSets.get(0).weight;
                                for (ExerciseSet set : mExercise.nextSets) {
                                    if (set.weight != nextSetsWeight) {
                                        // -1 marks that the next sets differ in weight. Next
                                        // weights 60, 60, 65 give -1 and the plain success text;
                                        // 60, 60, 60 give the increase text with 60.
                                        nextSetsWeight = -1;
                                        break;
                                    }
                                }

                                if (nextSetsWeight == -1) {
                                    mNextText.setText(R.string.label_next_workout_success);
                                    mNextIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_check));
                                } else {
                                    mNextText.setText(R.string.label_next_workout_increase_weight,
                                            WeightUtils.formatWeight(nextSetsWeight, true),
                                            OSPreferences.getString(OSPreference.WEIGHT_UNIT));
                                    mNextIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_check));
                                }
                            } else {
                                mNextText.setText(R.string.label_next_workout_fail_fixed);
                                mNextIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_error));
                            }
                            break;

                        // Both types compare only the first planned and first next weight. They
                        // differ only in the text shown when the weights are equal and the sets
                        // succeeded.
                        case "Weight":
                        case "Successive":
                            double firstSetWeight = mExercise.sets.get(0).weight;
                            double firstNextWeight = mExercise.nextSets.get(0).weight;

                            if (firstSetWeight == firstNextWeight) {
                                if (successful) {
                                    mNextText.setText(mExercise.progressionTypeId.equals("Weight") ? R.string.label_next_workout_consider_increase : R.string.label_next_workout_stay_same);
                                    mNextIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_check));
                                } else {
                                    mNextText.setText(R.string.label_next_workout_fail);
                                    mNextIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_error));
                                }
                            } else if (firstNextWeight > firstSetWeight) {
                                mNextText.setText(R.string.label_next_workout_increase_weight,
                                        WeightUtils.formatWeight(firstNextWeight, true),
                                        OSPreferences.getString(OSPreference.WEIGHT_UNIT));
                                mNextIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_check));
                            } else if (firstNextWeight < firstSetWeight) {
                                mNextText.setText(R.string.label_next_workout_deload);
                                mNextIcon.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_error));
                            }
                            break;

                        default:
                            break;
                    }
                }
            } else {
                // Request the next sets, then call this method again once they arrive. They are
                // stored on the exercise asked about, and shown only if this row still holds it.
                final Exercise exercise = mExercise;
                // The null final argument is passed to getNextSets; the row is refreshed only
                // through the success lambda.
                ExerciseCalls.getNextSets(exercise.id, exercise.completedSets, (sets) -> {
                    exercise.nextSets = sets;
                    if (sets != null && exercise == mExercise) {
                        // On this second pass nextSets is non-null, so the fetch branch is skipped
                        // and the call does not repeat.
                        setsUpdated();
                    }
                }, null);
            }
        } else {
            // Hiding with GONE removes the row's space until every set is completed in a new
            // session.
            mNextLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSetCompleted(Exercise exercise) {
        // Clearing nextSets makes setsUpdated request fresh next sets, since they are computed
        // from the completed sets that just changed.
        if (exercise == mExercise) {
            mExercise.nextSets = null;
            setsUpdated();
        }
    }

    @Override
    public void onSetFailed(Exercise exercise) {
        // Same handling as a completed set: the stored next sets are discarded and fetched again.
        if (exercise == mExercise) {
            mExercise.nextSets = null;
            setsUpdated();
        }
    }

    @Override
    public void onSetCancelled(Exercise exercise) {
        // A cancelled set also changes the completed state, so the next sets are cleared and
        // recomputed as well.
        if (exercise == mExercise) {
            mExercise.nextSets = null;
            setsUpdated();
        }
    }
}
