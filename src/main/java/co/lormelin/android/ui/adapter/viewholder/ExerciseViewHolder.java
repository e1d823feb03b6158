/*
 * Shows an exercise's name in a selection row, taking the Exercise from the adapter at the given
 * position on every bind.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.view.View;

import butterknife.Bind;

import co.lormelin.android.R;
import co.lormelin.android.model.trainer.Exercise;
import co.lormelin.android.ui.adapter.OSAdapter;
import co.lormelin.android.ui.view.OSTextView;

/**
 * View holder for exercise selection items.
 */
public class ExerciseViewHolder extends OSViewHolder<Exercise> {

    @Bind(R.id.name) OSTextView mName;

    public ExerciseViewHolder(OSAdapter<Exercise> adapter, View view) {
        super(adapter, view);
    }

    @Override
    public void bind(int position) {
        Exercise exercise = mAdapter.getItem(position);
        // The name is written on every bind, so a recycled row's old text is always replaced.
        mName.setText(exercise.name);
    }
}
