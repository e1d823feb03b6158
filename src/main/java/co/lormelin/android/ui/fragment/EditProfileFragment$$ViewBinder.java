/*
 * Wires the seven edit-text fields of EditProfileFragment to views in the inflated layout by id,
 * and clears them again on unbind. Each lookup is required, so a layout missing any of these ids
 * fails during bind with a message naming the field rather than leaving that field null.
 */
package co.lormelin.android.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import co.lormelin.android.R;

public class EditProfileFragment$$ViewBinder<T extends EditProfileFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView converts the found View to the field's declared type, here an OSEditText.
    view = finder.findRequiredView(source, R.id.username, "field 'mUsername'");
    target.mUsername = finder.castView(view, R.id.username, "field 'mUsername'");
    view = finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = finder.castView(view, R.id.name, "field 'mName'");
    view = finder.findRequiredView(source, R.id.description, "field 'mDescription'");
    target.mDescription = finder.castView(view, R.id.description, "field 'mDescription'");
    view = finder.findRequiredView(source, R.id.email, "field 'mEmail'");
    target.mEmail = finder.castView(view, R.id.email, "field 'mEmail'");
    view = finder.findRequiredView(source, R.id.website, "field 'mWebsite'");
    target.mWebsite = finder.castView(view, R.id.website, "field 'mWebsite'");
    view = finder.findRequiredView(source, R.id.password, "field 'mPassword'");
    target.mPassword = finder.castView(view, R.id.password, "field 'mPassword'");
    view = finder.findRequiredView(source, R.id.password_confirmation, "field 'mPasswordConfirm'");
    target.mPasswordConfirm = finder.castView(view, R.id.password_confirmation, "field 'mPasswordConfirm'");
  }

  /**
   * Nulling every field drops the fragment's references to the destroyed view hierarchy.
   */
  @Override public void unbind(T target) {
    target.mUsername = null;
    target.mName = null;
    target.mDescription = null;
    target.mEmail = null;
    target.mWebsite = null;
    target.mPassword = null;
    target.mPasswordConfirm = null;
  }
}
