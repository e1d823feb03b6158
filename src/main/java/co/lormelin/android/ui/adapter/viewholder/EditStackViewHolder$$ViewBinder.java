/*
 * Assigns an EditStackViewHolder's title and description editors and its muscle-group spinner from
 * views found under source, and nulls them on unbind.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.ui.view.MultiSelectionSpinner;
import co.lormelin.android.ui.view.OSEditText;

public class EditStackViewHolder$$ViewBinder<T extends EditStackViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  @SuppressWarnings("unchecked")
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Lookups run title, then description, then spinner. If R.id.stack_description is missing,
    // mTitle is already set and the thrown message names field 'mDescription'.
    view = finder.findRequiredView(source, R.id.stack_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.stack_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.stack_description, "field 'mDescription'");
    target.mDescription = finder.castView(view, R.id.stack_description, "field 'mDescription'");
    view = finder.findRequiredView(source, R.id.muscle_group_spinner, "field 'mMuscleSpinner'");
    target.mMuscleSpinner = finder.castView(view, R.id.muscle_group_spinner, "field 'mMuscleSpinner'");
  }

  @Override
  public void unbind(T target) {
    // Leaves the target with no view references until bind runs again.
    target.mTitle = null;
    target.mDescription = null;
    target.mMuscleSpinner = null;
  }
}
