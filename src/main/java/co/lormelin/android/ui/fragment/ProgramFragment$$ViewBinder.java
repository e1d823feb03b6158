/*
 * Binds the two required views of a ProgramFragment: it finds each by id in the given source
 * through the Finder, casts it to the field's type and stores it in the fragment, and unbind
 * clears both fields again.
 */
package co.lormelin.android.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import co.lormelin.android.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class ProgramFragment$$ViewBinder<T extends co.lormelin.android.ui.fragment.ProgramFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field description is only used in the error Butter Knife raises when this id is
    // absent from the layout.
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipe_refresh, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.workouts, "field 'mWorkouts'");
    target.mWorkouts = finder.castView(view, R.id.workouts, "field 'mWorkouts'");
  }

  /**
   * Clearing the fields lets the fragment drop its references to a discarded view hierarchy.
   */
  @Override public void unbind(T target) {
    target.mSwipeRefreshLayout = null;
    target.mWorkouts = null;
  }
}
