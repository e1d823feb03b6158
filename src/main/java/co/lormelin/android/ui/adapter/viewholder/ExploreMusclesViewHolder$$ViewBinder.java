/*
 * Connects the root and muscles views of ExploreMusclesViewHolder as plain Views with no cast,
 * throwing if either id is missing from the layout. unbind clears both.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import co.lormelin.android.R;

public class ExploreMusclesViewHolder$$ViewBinder<T extends ExploreMusclesViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root, "field 'mRoot'");
    target.mRoot = view;
    view = finder.findRequiredView(source, R.id.muscles, "field 'mMuscles'");
    target.mMuscles = view;
  }

  @Override public void unbind(T target) {
    target.mRoot = null;
    target.mMuscles = null;
  }
}
