/*
 * Assigns interest_list to mInterestList and selected to mSelected on the target, and clears both
 * on unbind. Each lookup uses findRequiredView, so a layout missing either id fails when binding,
 * and the string names the field in that error.
 */
package co.lormelin.android.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.ui.view.OSTextView;

public class WelcomeInterestsFragment$$ViewBinder<T extends WelcomeInterestsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.interest_list, "field 'mInterestList'");
    target.mInterestList = finder.castView(view, R.id.interest_list, "field 'mInterestList'");
    view = finder.findRequiredView(source, R.id.selected, "field 'mSelected'");
    target.mSelected = finder.castView(view, R.id.selected, "field 'mSelected'");
  }

  @Override public void unbind(T target) {
    target.mInterestList = null;
    target.mSelected = null;
  }
}
