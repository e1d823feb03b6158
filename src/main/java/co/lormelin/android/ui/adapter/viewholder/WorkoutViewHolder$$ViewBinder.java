/*
 * Binds the views of a workout row into a WorkoutViewHolder. bind looks up name, preview,
 * exercises and mask by id in the source view and stores them in the target's fields, casting each
 * to its field's type. unbind nulls all four fields so the holder stops referencing the row's
 * views.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import co.lormelin.android.R;

public class WorkoutViewHolder$$ViewBinder<T extends co.lormelin.android.ui.adapter.viewholder.WorkoutViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so a layout
    // missing any of these ids breaks binding.
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.preview, "field 'mPreview'");
    target.mPreview = finder.castView(view, R.id.preview, "field 'mPreview'");
    view = finder.findRequiredView(source, R.id.exercises, "field 'mExercises'");
    target.mExercises = finder.castView(view, R.id.exercises, "field 'mExercises'");
    view = finder.findRequiredView(source, R.id.mask, "field 'mMask'");
    // The mask field is a plain View, so the found view is stored without a cast.
    target.mMask = view;
  }

  @Override public void unbind(T target) {
    target.mName = null;
    target.mPreview = null;
    target.mExercises = null;
    target.mMask = null;
  }
}
