/*
 * Shows a workout as a list row. bind(position) takes the workout from the adapter, sets its name
 * and wires the preview button. It then rebuilds the exercise list, inflating one line per
 * exercise and filling it through the inner ExerciseListViewHolder. When the adapter is a
 * ProgramAdapter, the program's unlocked flag chooses between covering the row with the mask and
 * showing the preview.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.api.WorkoutCalls;
import co.lormelin.android.model.trainer.Exercise;
import co.lormelin.android.model.trainer.Program;
import co.lormelin.android.model.trainer.Workout;
import co.lormelin.android.ui.activity.WorkoutSessionActivity;
import co.lormelin.android.ui.adapter.OSAdapter;
import co.lormelin.android.ui.adapter.ProgramAdapter;
import co.lormelin.android.ui.fragment.launcher.ExerciseFragment_Launcher;
import co.lormelin.android.ui.view.OSTextView;

public class WorkoutViewHolder extends OSViewHolder<Workout> {
    @Bind(R.id.name) public OSTextView mName;
    @Bind(R.id.preview) public OSTextView mPreview;
    @Bind(R.id.exercises) public LinearLayout mExercises;
    @Bind(R.id.mask) public View mMask;

    public WorkoutViewHolder(OSAdapter<Workout> adapter, View itemView) {
        super(adapter, itemView);
        // Consume clicks on the mask so the views below it can't be tapped
        mMask.setOnClickListener(v -> {});
    }

    @Override
    public void bind(int position) {
        final Workout workout = mAdapter.getItem(position);
        bind(workout);
    }

    public void bind(Workout workout) {
        mName.setText(workout.name);
        // The progress dialog is dismissed on both the success and the error callback, so it
        // cannot stay open after the request ends.
        mPreview.setOnClickListener(v -> {
            mContext.showProgressDialog();
            WorkoutCalls.getWorkout(workout.id, fullWorkout -> {
                mContext.dismissProgressDialog();
                WorkoutSessionActivity.launch(mContext, fullWorkout, true);
                return;
            }, response -> {
                mContext.dismissProgressDialog();
                return false;
            });
        });

        // bind can run again on the same holder, and without clearing, the previous workout's
        // lines would stay above the new ones.
        mExercises.removeAllViews();
        for (int i = 0; i < workout.exercises.size(); i++) {
            // Inflating with attachToRoot false takes layout params from mExercises and leaves the
            // single add to addView below.
            View v = LayoutInflater.from(mContext).inflate(R.layout.list_item_workout_exercise,
                    mExercises, false);
            new ExerciseListViewHolder(v).bind(workout, i);
            mExercises.addView(v);
        }

        // Other adapters leave the mask and preview at whatever visibility they already had.
        if (mAdapter instanceof ProgramAdapter) {
            Program program = ((ProgramAdapter) mAdapter).getProgram();
            mMask.setVisibility(program.unlocked ? View.GONE : View.VISIBLE);
            mPreview.setVisibility(program.unlocked ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * This is a non-static inner class so it can use the outer holder's mContext for launching and
     * for strings.
     */
    class ExerciseListViewHolder {
        @Bind(R.id.name) TextView mName;
        @Bind(R.id.reps) TextView mReps;
        @Bind(R.id.line_top) View mTopLine;
        @Bind(R.id.line_bottom) View mBottomLine;
        private View mView;

        public ExerciseListViewHolder(View view) {
            ButterKnife.bind(this, view);
            mView = view;
        }

        public void bind(Workout workout, int i) {
            final Exercise exercise = workout.exercises.get(i);
            mView.setOnClickListener((v) -> {
                ExerciseFragment_Launcher.launch(mContext, exercise);
             });

            // Hiding the first top line and the last bottom line keeps the connector inside the
            // list. With three exercises, row 0 hides its top line, row 2 hides its bottom line
            // and row 1 shows both. A single exercise hides both.
            mTopLine.setVisibility(i == 0 ? View.INVISIBLE : View.VISIBLE);
            mBottomLine.setVisibility(i == workout.exercises.size() - 1
                    ? View.INVISIBLE : View.VISIBLE);
            mName.setText(exercise.name);
            // -1 marks sets with differing rep counts
            int reps = 0;
            // For reps 10, 10 and 8, reps starts at 10, stays 10 at j=1 and becomes -1 at j=2.
            // Null or empty sets leave it at 0.
            if (exercise.sets != null && exercise.sets.size() >= 1) {
                reps = exercise.sets.get(0).reps;
                for (int j = 1; j < exercise.sets.size(); j++) {
                    if (reps != exercise.sets.get(j).reps) {
                        reps = -1;
                        break;
                    }
                }
            }
            // A null set list counts as zero sets, and -1 is replaced by the varying label.
            mReps.setText(mContext.getString(R.string.label_sets_of_reps,
                    exercise.sets != null ? exercise.sets.size() : 0,
                    reps == -1 ? mContext.getString(R.string.varying) : reps));
        }
    }
}
