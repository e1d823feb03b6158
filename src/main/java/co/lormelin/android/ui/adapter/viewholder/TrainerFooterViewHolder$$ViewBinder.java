/*
 * Binds the footer row's add-exercise and finish text views into a TrainerFooterViewHolder by
 * resource id, and clears both fields on unbind. The holder's bind reads these fields, so this
 * binding must run first.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import co.lormelin.android.R;

public class TrainerFooterViewHolder$$ViewBinder<T extends co.lormelin.android.ui.adapter.viewholder.TrainerFooterViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing, and the quoted field name identifies it in
    // that error.
    view = finder.findRequiredView(source, R.id.add_exercise, "field 'mAddExercise'");
    target.mAddExercise = finder.castView(view, R.id.add_exercise, "field 'mAddExercise'");
    view = finder.findRequiredView(source, R.id.finish, "field 'mFinish'");
    target.mFinish = finder.castView(view, R.id.finish, "field 'mFinish'");
  }

  @Override public void unbind(T target) {
    target.mAddExercise = null;
    target.mFinish = null;
  }
}
