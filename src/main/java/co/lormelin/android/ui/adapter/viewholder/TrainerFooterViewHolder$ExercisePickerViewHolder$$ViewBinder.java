/*
 * Looks up the exercise picker dialog's text field and its two buttons by resource id, casts each
 * to the holder's OSTextView fields, and clears them on unbind. ExercisePickerViewHolder's
 * constructor reaches this through ButterKnife.bind before it attaches the suggestion popup and
 * click listeners.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import co.lormelin.android.R;

public class TrainerFooterViewHolder$ExercisePickerViewHolder$$ViewBinder<T extends co.lormelin.android.ui.adapter.viewholder.TrainerFooterViewHolder.ExercisePickerViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.exercise, "field 'mExerciseView'");
    target.mExerciseView = finder.castView(view, R.id.exercise, "field 'mExerciseView'");
    // The add-sets dialog uses the same buttonNegative and buttonPositive ids, each looked up in
    // its own dialog view.
    view = finder.findRequiredView(source, R.id.buttonNegative, "field 'mCancel'");
    target.mCancel = finder.castView(view, R.id.buttonNegative, "field 'mCancel'");
    view = finder.findRequiredView(source, R.id.buttonPositive, "field 'mNext'");
    target.mNext = finder.castView(view, R.id.buttonPositive, "field 'mNext'");
  }

  @Override public void unbind(T target) {
    target.mExerciseView = null;
    target.mCancel = null;
    target.mNext = null;
  }
}
