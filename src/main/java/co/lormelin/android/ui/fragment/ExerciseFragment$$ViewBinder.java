/*
 * Connects each view field of the exercise fragment to the view with its matching id in an
 * inflated layout, and later clears those fields again. bind handles each field in two steps: it
 * looks the view up by id with findRequiredView, then casts it to the field's declared type with
 * castView before assigning it. The quoted field name goes with each call so that a missing view
 * or wrong type can be reported against the field it was meant for. unbind nulls the same fifteen
 * fields that bind sets, so the fragment stops holding the old views.
 */
package co.lormelin.android.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.ui.OSViewPager;
import co.lormelin.android.ui.view.OSEditText;
import co.lormelin.android.ui.view.OSImageView;
import co.lormelin.android.ui.view.OSTextView;
import co.lormelin.android.ui.view.PagerTitleStrip;

public class ExerciseFragment$$ViewBinder<T extends ExerciseFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is a required one, so a layout that lacks any of these ids makes binding fail
   * instead of leaving a field null. Each field is set right after its own lookup, in the order
   * the ids appear.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'mPager'");
    target.mPager = finder.castView(view, R.id.pager, "field 'mPager'");
    view = finder.findRequiredView(source, R.id.pager_title_strip, "field 'mPagerTitleStrip'");
    target.mPagerTitleStrip = finder.castView(view, R.id.pager_title_strip, "field 'mPagerTitleStrip'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_information, "field 'mSwipeRefreshInformation'");
    target.mSwipeRefreshInformation = finder.castView(view, R.id.swipe_refresh_information, "field 'mSwipeRefreshInformation'");
    view = finder.findRequiredView(source, R.id.cover_frame, "field 'mCoverFrame'");
    // No cast here, because the field is declared as a plain View and the found view is assigned
    // as it is.
    target.mCoverFrame = view;
    view = finder.findRequiredView(source, R.id.cover, "field 'mCover'");
    target.mCover = finder.castView(view, R.id.cover, "field 'mCover'");
    view = finder.findRequiredView(source, R.id.tips, "field 'mTips'");
    target.mTips = finder.castView(view, R.id.tips, "field 'mTips'");
    view = finder.findRequiredView(source, R.id.description, "field 'mDescription'");
    target.mDescription = finder.castView(view, R.id.description, "field 'mDescription'");
    view = finder.findRequiredView(source, R.id.instructions, "field 'mInstructions'");
    target.mInstructions = finder.castView(view, R.id.instructions, "field 'mInstructions'");
    view = finder.findRequiredView(source, R.id.unit, "field 'mUnit'");
    target.mUnit = finder.castView(view, R.id.unit, "field 'mUnit'");
    view = finder.findRequiredView(source, R.id.reps, "field 'mReps'");
    target.mReps = finder.castView(view, R.id.reps, "field 'mReps'");
    view = finder.findRequiredView(source, R.id.weight, "field 'mWeight'");
    target.mWeight = finder.castView(view, R.id.weight, "field 'mWeight'");
    view = finder.findRequiredView(source, R.id.save, "field 'mSave'");
    target.mSave = finder.castView(view, R.id.save, "field 'mSave'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_history, "field 'mSwipeRefreshHistory'");
    target.mSwipeRefreshHistory = finder.castView(view, R.id.swipe_refresh_history, "field 'mSwipeRefreshHistory'");
    // The id and the field have different names: the view with id logs is stored in mHistory.
    view = finder.findRequiredView(source, R.id.logs, "field 'mHistory'");
    target.mHistory = finder.castView(view, R.id.logs, "field 'mHistory'");
    view = finder.findRequiredView(source, R.id.no_workouts, "field 'mNoWorkouts'");
    target.mNoWorkouts = finder.castView(view, R.id.no_workouts, "field 'mNoWorkouts'");
  }

  /**
   * Keep this list in step with bind; a field set there but not cleared here would keep its view
   * after unbinding.
   */
  @Override public void unbind(T target) {
    target.mPager = null;
    target.mPagerTitleStrip = null;
    target.mSwipeRefreshInformation = null;
    target.mCoverFrame = null;
    target.mCover = null;
    target.mTips = null;
    target.mDescription = null;
    target.mInstructions = null;
    target.mUnit = null;
    target.mReps = null;
    target.mWeight = null;
    target.mSave = null;
    target.mSwipeRefreshHistory = null;
    target.mHistory = null;
    target.mNoWorkouts = null;
  }
}
