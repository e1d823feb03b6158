package co.lormelin.android.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.ui.view.OSEditText;

/**
 * Looks up all seven edit fields in the inflated view. findRequiredView fails if an id is missing,
 * and castView checks that each view is an OSEditText.
 */
public class EditProfileFragment$$ViewBinder<T extends EditProfileFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.username, "field 'mUsername'");
    target.mUsername = (OSEditText) finder.castView(view, R.id.username, "field 'mUsername'");
    view = (View) finder.findRequiredView(source, R.id.name, "field 'mName'");
    target.mName = (OSEditText) finder.castView(view, R.id.name, "field 'mName'");
    view = (View) finder.findRequiredView(source, R.id.description, "field 'mDescription'");
    target.mDescription = (OSEditText) finder.castView(view, R.id.description, "field 'mDescription'");
    view = (View) finder.findRequiredView(source, R.id.email, "field 'mEmail'");
    target.mEmail = (OSEditText) finder.castView(view, R.id.email, "field 'mEmail'");
    view = (View) finder.findRequiredView(source, R.id.website, "field 'mWebsite'");
    target.mWebsite = (OSEditText) finder.castView(view, R.id.website, "field 'mWebsite'");
    view = (View) finder.findRequiredView(source, R.id.password, "field 'mPassword'");
    target.mPassword = (OSEditText) finder.castView(view, R.id.password, "field 'mPassword'");
    view = (View) finder.findRequiredView(source, R.id.password_confirmation, "field 'mPasswordConfirm'");
    target.mPasswordConfirm = (OSEditText) finder.castView(view, R.id.password_confirmation, "field 'mPasswordConfirm'");
  }

  /**
   * Nulls every bound field so the fragment holds no views after unbinding. Any use of these
   * fields before the next bind will hit null.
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
