/*
 * Connects the history fragment's two view fields to views found by ID in the inflated layout, and
 * clears them on unbind. findRequiredView fails on a missing ID, and castView converts the view to
 * the field's type; the quoted text names the field in error messages.
 */
package co.lormelin.android.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import co.lormelin.android.R;

// Generated code from Butter Knife. Do not modify!
public class WorkoutHistoryFragment$$ViewBinder<T extends co.lormelin.android.ui.fragment.WorkoutHistoryFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mSwipeRefresh'");
    target.mSwipeRefresh = finder.castView(view, R.id.swipe_refresh, "field 'mSwipeRefresh'");
    view = finder.findRequiredView(source, R.id.free, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.free, "field 'mRecyclerView'");
  }

  /**
   * Nulling the references lets the views be released once the fragment's view is gone.
   */
  @Override public void unbind(T target) {
    target.mSwipeRefresh = null;
    target.mRecyclerView = null;
  }
}
