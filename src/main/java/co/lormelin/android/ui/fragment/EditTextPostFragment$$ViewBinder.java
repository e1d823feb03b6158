/*
 * Attaches the edit-text-post layout's views to EditTextPostFragment fields and routes clicks on
 * the public row to publicClick. unbind later clears those fields. bind must run before the
 * fragment touches any of the five views. unbind only drops the field references and leaves the
 * click listener set on the row view.
 */
package co.lormelin.android.ui.fragment;

import android.view.View;

import co.lormelin.android.R;

public class EditTextPostFragment$$ViewBinder<T extends co.lormelin.android.ui.fragment.EditTextPostFragment> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field if the id is absent from the
    // layout. castView then converts the found view to the field's declared type.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.post, "field 'mPost'");
    target.mPost = finder.castView(view, R.id.post, "field 'mPost'");
    view = finder.findRequiredView(source, R.id.community_spinner, "field 'mCommunitySpinner'");
    target.mCommunitySpinner = finder.castView(view, R.id.community_spinner, "field 'mCommunitySpinner'");
    view = finder.findRequiredView(source, R.id.public_layout, "field 'mPublicLayout' and method 'publicClick'");
    target.mPublicLayout = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a fast double tap toggles the switch only once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.publicClick();
      }
    });
    view = finder.findRequiredView(source, R.id.public_switch, "field 'mPublicSwitch'");
    target.mPublicSwitch = finder.castView(view, R.id.public_switch, "field 'mPublicSwitch'");
  }

  @Override public void unbind(T target) {
    target.mTitle = null;
    target.mPost = null;
    target.mCommunitySpinner = null;
    target.mPublicLayout = null;
    target.mPublicSwitch = null;
  }
}
