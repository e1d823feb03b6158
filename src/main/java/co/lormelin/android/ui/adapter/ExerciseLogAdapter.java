/*
 * Lists an exercise's workout sessions as ExerciseLogViewHolder rows on the list_item_exercise_log
 * layout.
 */
package co.lormelin.android.ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import co.lormelin.android.R;
import co.lormelin.android.model.trainer.Exercise;
import co.lormelin.android.model.trainer.WorkoutSession;
import co.lormelin.android.ui.activity.OSActivity;
import co.lormelin.android.ui.adapter.viewholder.ExerciseLogViewHolder;
import co.lormelin.android.ui.adapter.viewholder.OSViewHolder;

public class ExerciseLogAdapter extends OSAdapter<WorkoutSession> {
    /**
     * Set only in the constructor and exposed through getExercise.
     */
    private Exercise mExercise;

    public ExerciseLogAdapter(final OSActivity context, final Exercise exercise) {
        super(context);
        mExercise = exercise;
    }

    @Override
    public OSViewHolder<WorkoutSession> onCreateViewHolder(final LayoutInflater inflater, final ViewGroup parent) {
        return new ExerciseLogViewHolder(this, inflater.inflate(R.layout.list_item_exercise_log, parent, false));
    }

    public Exercise getExercise() {
        return mExercise;
    }

}
