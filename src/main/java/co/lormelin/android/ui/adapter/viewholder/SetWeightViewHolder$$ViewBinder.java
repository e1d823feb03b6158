/*
 * Fills a SetWeightViewHolder's six view fields from a row layout through ButterKnife, and clears
 * them again. bind looks up each id in source and fails with the quoted field name if the view is
 * absent or, where castView is used, of the wrong type. unbind sets all six back to null so the
 * holder no longer holds the views.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import co.lormelin.android.R;

public class SetWeightViewHolder$$ViewBinder<T extends SetWeightViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.checkbox, "field 'mCheckbox'");
    target.mCheckbox = finder.castView(view, R.id.checkbox, "field 'mCheckbox'");
    view = finder.findRequiredView(source, R.id.exercise, "field 'mExercise'");
    target.mExercise = finder.castView(view, R.id.exercise, "field 'mExercise'");
    view = finder.findRequiredView(source, R.id.input, "field 'mInput'");
    // mInput is a plain View, so the found view is stored with no cast.
    target.mInput = view;
    view = finder.findRequiredView(source, R.id.reps, "field 'mReps'");
    target.mReps = finder.castView(view, R.id.reps, "field 'mReps'");
    view = finder.findRequiredView(source, R.id.weight, "field 'mWeight'");
    target.mWeight = finder.castView(view, R.id.weight, "field 'mWeight'");
    view = finder.findRequiredView(source, R.id.unit, "field 'mUnit'");
    target.mUnit = finder.castView(view, R.id.unit, "field 'mUnit'");
  }

  @Override public void unbind(T target) {
    target.mCheckbox = null;
    target.mExercise = null;
    target.mInput = null;
    target.mReps = null;
    target.mWeight = null;
    target.mUnit = null;
  }
}
