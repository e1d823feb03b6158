/*
 * Copies the views of a program header row into the matching fields of a ProgramHeaderViewHolder,
 * and clears them again. bind looks up each view by its resource id in the source and stores it on
 * the target. unbind sets the same sixteen fields back to null so the holder drops its view
 * references. The quoted field names serve only to build the message ButterKnife reports when a
 * lookup or cast fails.
 */
package co.lormelin.android.ui.adapter.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import co.lormelin.android.R;

/**
 * Generic over T so the binder serves ProgramHeaderViewHolder and any subclass; it assigns the
 * fields directly, which works because they are package-private and this class is in the same
 * package.
 */
public class ProgramHeaderViewHolder$$ViewBinder<T extends ProgramHeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent from the source, so a
    // layout missing any of these views breaks binding at once; castView then converts to the
    // field's declared type and fails, naming the field, if the view is of another class.
    view = finder.findRequiredView(source, R.id.premium_label, "field 'mPremiumLabel'");
    target.mPremiumLabel = finder.castView(view, R.id.premium_label, "field 'mPremiumLabel'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.author, "field 'mAuthor'");
    target.mAuthor = finder.castView(view, R.id.author, "field 'mAuthor'");
    view = finder.findRequiredView(source, R.id.banner, "field 'mBanner'");
    target.mBanner = finder.castView(view, R.id.banner, "field 'mBanner'");
    view = finder.findRequiredView(source, R.id.auto_increment_title, "field 'mAutoIncrementTitle'");
    target.mAutoIncrementTitle = finder.castView(view, R.id.auto_increment_title, "field 'mAutoIncrementTitle'");
    view = finder.findRequiredView(source, R.id.auto_increment_summary, "field 'mAutoIncrementSummary'");
    target.mAutoIncrementSummary = finder.castView(view, R.id.auto_increment_summary, "field 'mAutoIncrementSummary'");
    view = finder.findRequiredView(source, R.id.auto_increment, "field 'mAutoIncrement'");
    target.mAutoIncrement = finder.castView(view, R.id.auto_increment, "field 'mAutoIncrement'");
    view = finder.findRequiredView(source, R.id.program_status, "field 'mProgramStatus'");
    target.mProgramStatus = finder.castView(view, R.id.program_status, "field 'mProgramStatus'");
    view = finder.findRequiredView(source, R.id.join, "field 'mJoin'");
    target.mJoin = finder.castView(view, R.id.join, "field 'mJoin'");
    view = finder.findRequiredView(source, R.id.guarantee, "field 'mGuarantee'");
    target.mGuarantee = finder.castView(view, R.id.guarantee, "field 'mGuarantee'");
    // The two layout containers are declared as plain View, so they are stored without a cast.
    view = finder.findRequiredView(source, R.id.days_layout, "field 'mDaysLayout'");
    target.mDaysLayout = view;
    view = finder.findRequiredView(source, R.id.minutes_layout, "field 'mMinutesLayout'");
    target.mMinutesLayout = view;
    view = finder.findRequiredView(source, R.id.days, "field 'mDays'");
    target.mDays = finder.castView(view, R.id.days, "field 'mDays'");
    view = finder.findRequiredView(source, R.id.duration, "field 'mDuration'");
    target.mDuration = finder.castView(view, R.id.duration, "field 'mDuration'");
    view = finder.findRequiredView(source, R.id.description, "field 'mDescription'");
    target.mDescription = finder.castView(view, R.id.description, "field 'mDescription'");
    view = finder.findRequiredView(source, R.id.requirements, "field 'mRequirements'");
    target.mRequirements = finder.castView(view, R.id.requirements, "field 'mRequirements'");
  }

  @Override public void unbind(T target) {
    // Every field set in bind is cleared here, so a field added to bind also needs a matching line
    // here.
    target.mPremiumLabel = null;
    target.mName = null;
    target.mAuthor = null;
    target.mBanner = null;
    target.mAutoIncrementTitle = null;
    target.mAutoIncrementSummary = null;
    target.mAutoIncrement = null;
    target.mProgramStatus = null;
    target.mJoin = null;
    target.mGuarantee = null;
    target.mDaysLayout = null;
    target.mMinutesLayout = null;
    target.mDays = null;
    target.mDuration = null;
    target.mDescription = null;
    target.mRequirements = null;
  }
}
