/*
 * Binds PostTextFragment's annotated view fields to views found by id in the given source, wires
 * the public layout's click to publicClick, and unbind clears the same five fields.
 */
package co.lormelin.android.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import co.lormelin.android.R;

public class PostTextFragment$$ViewBinder<T extends PostTextFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent; the description string names the field in that
    // failure.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.post, "field 'mPost'");
    target.mPost = finder.castView(view, R.id.post, "field 'mPost'");
    view = finder.findRequiredView(source, R.id.community_spinner, "field 'mCommunitySpinner'");
    target.mCommunitySpinner = finder.castView(view, R.id.community_spinner, "field 'mCommunitySpinner'");
    view = finder.findRequiredView(source, R.id.public_layout, "field 'mPublicLayout' and method 'publicClick'");
    target.mPublicLayout = view;
    // The debouncing listener ignores further clicks until the current one is handled, so rapid
    // taps toggle the switch once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.publicClick();
      }
    });
    view = finder.findRequiredView(source, R.id.public_switch, "field 'mPublicSwitch'");
    target.mPublicSwitch = finder.castView(view, R.id.public_switch, "field 'mPublicSwitch'");
  }

  /**
   * Nulling the fields drops the fragment's references to views that are being destroyed.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mPost = null;
    target.mCommunitySpinner = null;
    target.mPublicLayout = null;
    target.mPublicSwitch = null;
  }
}
