/*
 * Wires a ProgramViewHolder's view fields to the views of its item layout and releases them again.
 * bind looks up each id in source as a required view, so a missing id makes the lookup fail with
 * an error naming the field, then casts the view to the field's declared type. unbind sets the
 * same thirteen fields back to null, so the holder stops holding those views.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.ui.view.AutoResizeTextView;
import co.lormelin.android.ui.view.OSImageView;
import co.lormelin.android.ui.view.OSTextView;

public class ProgramViewHolder$$ViewBinder<T extends co.lormelin.android.ui.adapter.viewholder.ProgramViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.<AutoResizeTextView>castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.author, "field 'mAuthor'");
    target.mAuthor = finder.<OSTextView>castView(view, R.id.author, "field 'mAuthor'");
    view = finder.findRequiredView(source, R.id.summary, "field 'mSummary'");
    target.mSummary = finder.<OSTextView>castView(view, R.id.summary, "field 'mSummary'");
    view = finder.findRequiredView(source, R.id.banner, "field 'mBanner'");
    target.mBanner = finder.<OSImageView>castView(view, R.id.banner, "field 'mBanner'");
    // The field mOwned is bound to the status id. That view shows either the price or the owned
    // label.
    view = finder.findRequiredView(source, R.id.status, "field 'mOwned'");
    target.mOwned = finder.<OSTextView>castView(view, R.id.status, "field 'mOwned'");
    // mStrike and mInfo are declared as plain View, so the found view is assigned without a cast.
    view = finder.findRequiredView(source, R.id.strike, "field 'mStrike'");
    target.mStrike = view;
    view = finder.findRequiredView(source, R.id.info, "field 'mInfo'");
    target.mInfo = view;
    view = finder.findRequiredView(source, R.id.days, "field 'mDays'");
    target.mDays = finder.<OSTextView>castView(view, R.id.days, "field 'mDays'");
    view = finder.findRequiredView(source, R.id.minutes, "field 'mMinutes'");
    target.mMinutes = finder.<OSTextView>castView(view, R.id.minutes, "field 'mMinutes'");
    view = finder.findRequiredView(source, R.id.difficulty, "field 'mDifficulty'");
    target.mDifficulty = finder.<OSTextView>castView(view, R.id.difficulty, "field 'mDifficulty'");
    // The three difficulty images are bound in order 1 to 3, matching how ProgramViewHolder fills
    // them by difficulty level.
    view = finder.findRequiredView(source, R.id.difficulty_1, "field 'mDifficulty1'");
    target.mDifficulty1 = finder.<OSImageView>castView(view, R.id.difficulty_1, "field 'mDifficulty1'");
    view = finder.findRequiredView(source, R.id.difficulty_2, "field 'mDifficulty2'");
    target.mDifficulty2 = finder.<OSImageView>castView(view, R.id.difficulty_2, "field 'mDifficulty2'");
    view = finder.findRequiredView(source, R.id.difficulty_3, "field 'mDifficulty3'");
    target.mDifficulty3 = finder.<OSImageView>castView(view, R.id.difficulty_3, "field 'mDifficulty3'");
  }

  /**
   * Clears every field that bind set, leaving the holder's view fields null until bind runs again.
   */
  @Override public void unbind(T target) {
    target.mName = null;
    target.mAuthor = null;
    target.mSummary = null;
    target.mBanner = null;
    target.mOwned = null;
    target.mStrike = null;
    target.mInfo = null;
    target.mDays = null;
    target.mMinutes = null;
    target.mDifficulty = null;
    target.mDifficulty1 = null;
    target.mDifficulty2 = null;
    target.mDifficulty3 = null;
  }
}
