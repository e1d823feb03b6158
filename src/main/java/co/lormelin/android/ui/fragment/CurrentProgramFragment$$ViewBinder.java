/*
 * Connects the view fields of CurrentProgramFragment to the views of an inflated layout through
 * ButterKnife's Finder, and clears them again. bind looks up each id as a required view and
 * assigns it to the matching field, while unbind sets those same fields back to null. The two
 * methods are meant to be called in that order around the life of one view hierarchy.
 */
package co.lormelin.android.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import co.lormelin.android.R;

/**
 * T may be CurrentProgramFragment or any subclass, and the binder writes straight into its
 * protected fields, which is why it lives in the same package.
 */
public class CurrentProgramFragment$$ViewBinder<T extends co.lormelin.android.ui.fragment.CurrentProgramFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local View is reused for every lookup; each result is assigned to its field before the
    // next lookup overwrites it.
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted field name is what
    // its error message reports, so every one of these ids must exist in the layout being bound.
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mSwipeRefreshLayout'");
    // castView narrows the found View to the field's declared type, here OSSwipeRefreshLayout; a
    // layout element of a different class fails at this point, not later when the field is used.
    target.mSwipeRefreshLayout = finder.castView(view, R.id.swipe_refresh, "field 'mSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.programs, "field 'mProgramsView'");
    // Fields declared as plain View, such as this one, take the lookup result directly with no
    // cast.
    target.mProgramsView = view;
    view = finder.findRequiredView(source, R.id.current_program, "field 'mCurrentProgramView'");
    target.mCurrentProgramView = finder.castView(view, R.id.current_program, "field 'mCurrentProgramView'");
    view = finder.findRequiredView(source, R.id.program_name, "field 'mName'");
    target.mName = finder.castView(view, R.id.program_name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.author, "field 'mAuthor'");
    target.mAuthor = finder.castView(view, R.id.author, "field 'mAuthor'");
    view = finder.findRequiredView(source, R.id.banner, "field 'mBanner'");
    target.mBanner = finder.castView(view, R.id.banner, "field 'mBanner'");
    view = finder.findRequiredView(source, R.id.info, "field 'mInfo'");
    target.mInfo = view;
    view = finder.findRequiredView(source, R.id.next_workout_background, "field 'mNextWorkoutBackground'");
    target.mNextWorkoutBackground = view;
    view = finder.findRequiredView(source, R.id.next_workout_title, "field 'mNextWorkoutTitle'");
    target.mNextWorkoutTitle = finder.castView(view, R.id.next_workout_title, "field 'mNextWorkoutTitle'");
    view = finder.findRequiredView(source, R.id.next_workout_date, "field 'mNextWorkoutDate'");
    target.mNextWorkoutDate = finder.castView(view, R.id.next_workout_date, "field 'mNextWorkoutDate'");
    view = finder.findRequiredView(source, R.id.next_workout, "field 'mNextWorkout'");
    target.mNextWorkout = finder.castView(view, R.id.next_workout, "field 'mNextWorkout'");
    view = finder.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.mDivider = view;
    view = finder.findRequiredView(source, R.id.start, "field 'mStart'");
    target.mStart = view;
    view = finder.findRequiredView(source, R.id.start_icon, "field 'mStartIcon'");
    target.mStartIcon = finder.castView(view, R.id.start_icon, "field 'mStartIcon'");
    view = finder.findRequiredView(source, R.id.exercises_divider, "field 'mExercisesDivider'");
    target.mExercisesDivider = view;
    view = finder.findRequiredView(source, R.id.workout, "field 'mWorkout'");
    target.mWorkout = view;
    view = finder.findRequiredView(source, R.id.last_workout, "field 'mLastWorkout'");
    target.mLastWorkout = view;
    view = finder.findRequiredView(source, R.id.history, "field 'mHistory'");
    target.mHistory = view;
  }

  /**
   * Nulls all 18 fields that bind assigned, so the fragment keeps no reference to a view hierarchy
   * it no longer shows; a field added to bind needs a matching line here.
   */
  @Override
  public void unbind(T target) {
    target.mSwipeRefreshLayout = null;
    target.mProgramsView = null;
    target.mCurrentProgramView = null;
    target.mName = null;
    target.mAuthor = null;
    target.mBanner = null;
    target.mInfo = null;
    target.mNextWorkoutBackground = null;
    target.mNextWorkoutTitle = null;
    target.mNextWorkoutDate = null;
    target.mNextWorkout = null;
    target.mDivider = null;
    target.mStart = null;
    target.mStartIcon = null;
    target.mExercisesDivider = null;
    target.mWorkout = null;
    target.mLastWorkout = null;
    target.mHistory = null;
  }
}
