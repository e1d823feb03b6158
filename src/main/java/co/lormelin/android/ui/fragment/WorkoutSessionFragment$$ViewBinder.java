/*
 * Connects the workout session fragment's six view fields to views found by ID and nulls them all
 * on unbind. Fields typed as plain View take the found view directly, while the others go through
 * castView to reach their declared type.
 */
package co.lormelin.android.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import co.lormelin.android.R;

// Generated code from Butter Knife. Do not modify!
public class WorkoutSessionFragment$$ViewBinder<T extends co.lormelin.android.ui.fragment.WorkoutSessionFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.exercises, "field 'mExercises'");
    target.mExercises = finder.castView(view, R.id.exercises, "field 'mExercises'");
    view = finder.findRequiredView(source, R.id.timer_overlay, "field 'mTimerOverlay'");
    target.mTimerOverlay = view;
    view = finder.findRequiredView(source, R.id.timer_panel, "field 'mTimerPanel'");
    target.mTimerPanel = view;
    view = finder.findRequiredView(source, R.id.timer_text, "field 'mTimerText'");
    target.mTimerText = finder.castView(view, R.id.timer_text, "field 'mTimerText'");
    view = finder.findRequiredView(source, R.id.timer, "field 'mTimer'");
    target.mTimer = finder.castView(view, R.id.timer, "field 'mTimer'");
    view = finder.findRequiredView(source, R.id.ready, "field 'mTimerReady'");
    target.mTimerReady = finder.castView(view, R.id.ready, "field 'mTimerReady'");
  }

  /**
   * Nulling the references lets the views be released after the fragment's view is gone; the
   * fields stay null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.mExercises = null;
    target.mTimerOverlay = null;
    target.mTimerPanel = null;
    target.mTimerText = null;
    target.mTimer = null;
    target.mTimerReady = null;
  }
}
