/*
 * Shows one workout session as a card: a date stamp, then one inflated row for each exercise that
 * has completed sets, or a "no exercises" label when none qualify. Tapping the card opens
 * WorkoutSessionActivity for a result, passing the session and its adapter position. Each row
 * shows the exercise name, a reps summary from bindSets, a weight or weight range from bindWeight,
 * and the weight unit from preferences. Binding also changes the model: a null exercises list
 * becomes an empty one, and every completed set gets completed set to true.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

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
import co.lormelin.android.ui.adapter.OSAdapter;
import co.lormelin.android.ui.view.OSImageView;
import co.lormelin.android.ui.view.OSTextView;

import java.util.ArrayList;

public class WorkoutSessionViewHolder extends OSViewHolder<WorkoutSession> {

    @Bind(R.id.session)
    View mSession;
    @Bind(R.id.date)
    OSTextView mDate;
    @Bind(R.id.exercises)
    LinearLayout mExercises;
    @Bind(R.id.no_exercises)
    OSTextView mNoExercises;

    public WorkoutSessionViewHolder(OSAdapter<WorkoutSession> adapter, View view) {
        super(adapter, view);
        ButterKnife.bind(this, view);
    }

    @Override
    public void bind(int position) {
        // The position overload fetches the item and defers to the overload that takes a session,
        // so callers that already hold a session can bind it directly.
        final WorkoutSession session = mAdapter.getItem(position);
        bind(session, position);
    }

    public void bind(final WorkoutSession session, final int position) {
        mSession.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, WorkoutSessionActivity.class);
            // The session travels as an Intent extra, so its type must be Serializable or
            // Parcelable.
            intent.putExtra("workout_session", session);
            intent.putExtra("co.lormelin.android.POSITION", position);
            // The result arrives back at mContext's onActivityResult with request code 10, where
            // the POSITION extra can identify the item.
            mContext.startActivityForResult(intent, 10);
        });

        mDate.setText(new DateHelper(session.created).getDateStamp());

        // Replacing null with an empty list lets the loop below run. This writes into the model,
        // so later readers see an empty list instead of null.
        if (session.workout.exercises == null) {
            session.workout.exercises = new ArrayList<>();
        }

        // Holders are recycled, so the previous session's rows must be removed first or they would
        // pile up.
        mExercises.removeAllViews();
        for (Exercise exercise : session.workout.exercises) {
            // Exercises with null or empty completedSets get no row, so bindSets and bindWeight
            // only ever see non-empty lists from here.
            if (exercise.completedSets != null && exercise.completedSets.size() > 0) {
                View exerciseView = LayoutInflater.from(mContext).inflate(R.layout.list_item_workout_session_exercise, mExercises, false);
                WorkoutExerciseViewHolder holder = new WorkoutExerciseViewHolder(exerciseView);

                for (ExerciseSet set : exercise.completedSets) {
                    set.completed = true;
                }

                holder.name.setText(exercise.name);
                bindSets(holder, exercise.completedSets);
                bindWeight(holder, exercise.completedSets);
                holder.unit.setText(OSPreferences.getString(OSPreference.WEIGHT_UNIT));
                mExercises.addView(exerciseView);
            }
        }

        // The container and the empty label are always shown opposite each other, based on how
        // many rows were added.
        mExercises.setVisibility(mExercises.getChildCount() == 0 ? View.GONE : View.VISIBLE);
        mNoExercises.setVisibility(mExercises.getChildCount() == 0 ? View.VISIBLE : View.GONE);
    }

    // Shows "N x R" when all sets share the same reps, otherwise the reps joined by "/"
    private void bindSets(WorkoutExerciseViewHolder holder, ArrayList<ExerciseSet> sets) {
        // -1 means the reps differ between sets. For reps 10, 10, 8, the third set breaks the
        // match, so the label shows "10/10/8" and hides x and reps. For 10, 10, 10, it shows "3",
        // then x, then "10". An empty list keeps -1 and shows an empty string.
        int reps = -1;
        String repString = "";

        if (sets.size() > 0) {
            reps = sets.get(0).reps;

            for (int i = 0; i < sets.size(); i++) {
                final ExerciseSet set = sets.get(i);
                // Once reps is -1, it stays -1 for the rest of the loop, because real rep counts
                // won't equal -1.
                if (set.reps != reps) {
                    reps = -1;
                }
                repString += set.reps;
                if (i < sets.size() - 1) {
                    repString += "/";
                }
            }
        }

        if (reps == -1) {
            holder.sets.setText(repString);
            holder.x.setVisibility(View.GONE);
            holder.reps.setVisibility(View.GONE);                
        } else {
            holder.sets.setText(String.valueOf(sets.size()));
            holder.x.setVisibility(View.VISIBLE);
            holder.reps.setVisibility(View.VISIBLE);
            holder.reps.setText(String.valueOf(reps));            
        }
    }

    private void bindWeight(WorkoutExerciseViewHolder holder, ArrayList<ExerciseSet> sets) {
        // Both bounds are seeded from the first set, so an empty list leaves them at 0 and shows a
        // single zero weight.
        double min = 0f;
        double max = 0f;

        for (ExerciseSet set : sets) {
            if (sets.indexOf(set) == 0) {
                min = set.weight;
                max = set.weight;
                continue;
            }
            // For weights 20, 25, 22.5, min stays 20 and max becomes 25, giving "20 - 25" in
            // formatWeight's form.
            if (set.weight < min) {
                min = set.weight;
            } else if (set.weight > max) {
                max = set.weight;
            }
        }

        // Equal bounds, including a single set, show one value instead of a range.
        holder.weight.setText(min == max
                ? WeightUtils.formatWeight(min, false)
                : WeightUtils.formatWeight(min, false) + " - " + WeightUtils.formatWeight(max, false));
    }

    /**
     * Binds the views of one inflated exercise row. As an inner class, each instance also keeps a
     * reference to its enclosing session holder.
     */
    class WorkoutExerciseViewHolder {

        @Bind(R.id.name) OSTextView name;
        @Bind(R.id.sets) OSTextView sets;
        @Bind(R.id.x) OSImageView x;
        @Bind(R.id.reps) OSTextView reps;
        @Bind(R.id.weight_label) OSTextView weight;
        @Bind(R.id.unit) OSTextView unit;

        public WorkoutExerciseViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

}
