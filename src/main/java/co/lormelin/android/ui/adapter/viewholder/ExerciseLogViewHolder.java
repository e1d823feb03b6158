/*
 * Fills one exercise-history row from a WorkoutSession, showing how the adapter's chosen exercise
 * went in that session. bind(int) takes the session from the adapter and hands it to bind(session,
 * position). That method finds the matching exercise by id, sums up its completed sets as reps and
 * a weight range, and shows or hides the sets and notes sections. Tapping the row opens
 * WorkoutSessionActivity for that session. Because rows are reused, every branch sets the
 * visibility of the views it controls both ways.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.common.DateHelper;
import co.lormelin.android.common.OSPreferences;
import co.lormelin.android.common.WeightUtils;
import co.lormelin.android.enums.OSPreference;
import co.lormelin.android.model.trainer.Exercise;
import co.lormelin.android.model.trainer.ExerciseSet;
import co.lormelin.android.model.trainer.WorkoutSession;
import co.lormelin.android.ui.activity.WorkoutSessionActivity;
import co.lormelin.android.ui.adapter.ExerciseLogAdapter;
import co.lormelin.android.ui.adapter.OSAdapter;
import co.lormelin.android.ui.view.OSEditText;
import co.lormelin.android.ui.view.OSImageView;
import co.lormelin.android.ui.view.OSTextView;

import java.util.ArrayList;

/**
 * View holder for exercise history items.
 */
public class ExerciseLogViewHolder extends OSViewHolder<WorkoutSession> {

    @Bind(R.id.session) View mSession;
    @Bind(R.id.date) OSTextView mDate;
    @Bind(R.id.sets_layout) View mSetsLayout;
    @Bind(R.id.name) OSTextView mName;
    @Bind(R.id.sets) OSTextView mSets;
    @Bind(R.id.x) OSImageView mX;
    @Bind(R.id.reps) OSTextView mReps;
    @Bind(R.id.weight_label) OSTextView mWeight;
    @Bind(R.id.unit) OSTextView mUnit;
    @Bind(R.id.no_sets) View mNoSets;
    @Bind(R.id.notes_layout) View mNotesLayout;
    @Bind(R.id.notes) OSEditText mNotes;

    public ExerciseLogViewHolder(OSAdapter<WorkoutSession> adapter, View view) {
        super(adapter, view);
        ButterKnife.bind(this, view);
    }

    @Override
    public void bind(int position) {
        WorkoutSession session = mAdapter.getItem(position);
        bind(session, position);
    }

    public void bind(final WorkoutSession session, final int position) {
        mSession.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // The row position is sent along with the session so a returned result can be tied
                // back to this row. 10 is the request code that result comes back with.
                Intent intent = new Intent(mContext, WorkoutSessionActivity.class);
                intent.putExtra("workout_session", session);
                intent.putExtra("co.lormelin.android.POSITION", position);
                mContext.startActivityForResult(intent, 10);
            }
        });
        mDate.setText(new DateHelper(session.created).getDateStamp());
        // A null exercise list is replaced in the session itself with an empty one. The search
        // below then finds nothing and the row falls to the no-sets branch instead of throwing.
        if (session.workout.exercises == null) {
            session.workout.exercises = new ArrayList<>();
        }
        Exercise baseExercise = ((ExerciseLogAdapter) mAdapter).getExercise();
        Exercise exercise = null;
        for (Exercise e: session.workout.exercises) {
            // Matching is by id, calling equals on the adapter's exercise id, so that id must not
            // be null. The first match wins.
            if (baseExercise.id.equals(e.id)) { exercise = e; break; }
        }
        if (exercise != null && exercise.completedSets != null && exercise.completedSets.size() > 0) {
            mSetsLayout.setVisibility(View.VISIBLE);
            mNoSets.setVisibility(View.GONE);
            // Marks each completed set of the matched exercise as completed, which changes the
            // shared session model, not just the view.
            for (ExerciseSet set : exercise.completedSets) { set.completed = true; }
            mName.setText(exercise.name);

            // Determine reps.
            int completedReps = -1;
            String setString = "";
            if (exercise.completedSets.size() > 0) {
                completedReps = exercise.completedSets.get(0).reps;
                for (int i = 0; i < exercise.completedSets.size(); i++) {
                    ExerciseSet set = exercise.completedSets.get(i);
                    // completedReps keeps the first set's count while all sets agree and drops to
                    // -1 on the first mismatch. Example: reps 10, 8, 6 give setString "10/8/6" and
                    // -1, while reps 10, 10, 10 give 10.
                    if (set.reps != completedReps) { completedReps = -1; }
                    setString += String.valueOf(set.reps);
                    if (i < exercise.completedSets.size() - 1) { setString += "/"; }
                }
            }
            // Mixed reps show the slash list alone. Uniform reps show the set count, the x image
            // and the reps, so 10, 10, 10 reads as 3, x, 10.
            if (completedReps == -1) {
                mSets.setText(setString);
                mX.setVisibility(View.GONE);
                mReps.setVisibility(View.GONE);
            } else {
                mSets.setText(String.valueOf(exercise.completedSets.size()));
                mX.setVisibility(View.VISIBLE);
                mReps.setVisibility(View.VISIBLE);
                mReps.setText(String.valueOf(completedReps));
            }

            // Determine weight.
            double low = 0.0, high = 0.0;
            for (ExerciseSet set : exercise.completedSets) {
                // The set at index 0 seeds both bounds, so the starting 0.0 values never count.
                // Example: weights 50, 60, 55 give low 50 and high 60, shown as the two formatted
                // values joined by " - ". Equal weights show one value.
                if (exercise.completedSets.indexOf(set) == 0) {
                    low = set.weight;
                    high = set.weight;
                } else if (set.weight < low) {
                    low = set.weight;
                } else if (set.weight > high) {
                    high = set.weight;
                }
            }
            mWeight.setText(low == high
                    ? WeightUtils.formatWeight(low, false)
                    : WeightUtils.formatWeight(low, false) + " - " + WeightUtils.formatWeight(high, false));
            // The unit text is read from the weight-unit preference on each bind.
            mUnit.setText(OSPreferences.getString(OSPreference.WEIGHT_UNIT));
        } else {
            // Reached when no exercise matches, or when the match has no completed sets.
            mSetsLayout.setVisibility(View.GONE);
            mNoSets.setVisibility(View.VISIBLE);
        }
        // With no matching exercise the note is null, which hides the notes section just as an
        // empty note does.
        String note = exercise != null ? exercise.note : null;
        if (TextUtils.isEmpty(note)) {
            mNotesLayout.setVisibility(View.GONE);
        } else {
            mNotesLayout.setVisibility(View.VISIBLE);
        }
        // The text is set even when the section is hidden, so a reused row never keeps an older
        // note. TYPE_NULL makes the field display-only.
        mNotes.setText(note);
        mNotes.setInputType(InputType.TYPE_NULL);
    }
}
