/*
 * Connects the single mName field of an ExerciseViewHolder to the view with id name, casting it to
 * OSTextView and throwing if the id is absent. unbind clears it.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.ui.view.OSTextView;

public class ExerciseViewHolder$$ViewBinder<T extends ExerciseViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
  }

  @Override public void unbind(T target) {
    target.mName = null;
  }
}
