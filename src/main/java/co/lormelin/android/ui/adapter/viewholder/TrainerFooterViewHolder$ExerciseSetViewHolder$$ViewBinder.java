/*
 * Fills an ExerciseSetViewHolder's set label, reps and weight inputs and remove icon from one
 * inflated set row, and nulls them on unbind. Each set row gets its own holder, so the lookups are
 * scoped to that row's view. The holder's constructor relies on mWeight being set here before it
 * extends the weight field's input filters.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import co.lormelin.android.R;

public class TrainerFooterViewHolder$ExerciseSetViewHolder$$ViewBinder<T extends co.lormelin.android.ui.adapter.viewholder.TrainerFooterViewHolder.ExerciseSetViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.set, "field 'mSet'");
    target.mSet = finder.castView(view, R.id.set, "field 'mSet'");
    view = finder.findRequiredView(source, R.id.reps, "field 'mReps'");
    target.mReps = finder.castView(view, R.id.reps, "field 'mReps'");
    view = finder.findRequiredView(source, R.id.weight_label, "field 'mWeight'");
    target.mWeight = finder.castView(view, R.id.weight_label, "field 'mWeight'");
    view = finder.findRequiredView(source, R.id.remove, "field 'remove'");
    target.remove = finder.castView(view, R.id.remove, "field 'remove'");
  }

  @Override public void unbind(T target) {
    target.mSet = null;
    target.mReps = null;
    target.mWeight = null;
    target.remove = null;
  }
}
