/*
 * Binds the views of one exercise line into an ExerciseListViewHolder. bind finds name, reps and
 * the top and bottom connector lines by id and assigns them to the target. Only name and reps are
 * cast, because the lines are plain Views. unbind nulls all four fields.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import co.lormelin.android.R;

public class WorkoutViewHolder$ExerciseListViewHolder$$ViewBinder<T extends co.lormelin.android.ui.adapter.viewholder.WorkoutViewHolder.ExerciseListViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.reps, "field 'mReps'");
    target.mReps = finder.castView(view, R.id.reps, "field 'mReps'");
    // The connector lines are only shown or hidden, so no cast is applied.
    view = finder.findRequiredView(source, R.id.line_top, "field 'mTopLine'");
    target.mTopLine = view;
    view = finder.findRequiredView(source, R.id.line_bottom, "field 'mBottomLine'");
    target.mBottomLine = view;
  }

  @Override public void unbind(T target) {
    target.mName = null;
    target.mReps = null;
    target.mTopLine = null;
    target.mBottomLine = null;
  }
}
