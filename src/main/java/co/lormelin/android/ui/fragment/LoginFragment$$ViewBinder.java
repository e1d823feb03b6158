/*
 * Connects LoginFragment's seven view fields to the views of its inflated layout. bind looks up
 * each view by id through the finder, fails with the field name if one is absent, and casts it to
 * the field's declared type; unbind clears the same seven fields.
 */
package co.lormelin.android.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;

import co.lormelin.android.R;

public class LoginFragment$$ViewBinder<T extends LoginFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is not in the layout, with the given description naming
    // the field, so a layout that lacks any of these ids fails at binding time rather than later.
    view = finder.findRequiredView(source, R.id.loginId, "field 'mLoginId'");
    target.mLoginId = finder.castView(view, R.id.loginId, "field 'mLoginId'");
    view = finder.findRequiredView(source, R.id.password, "field 'mPassword'");
    target.mPassword = finder.castView(view, R.id.password, "field 'mPassword'");
    view = finder.findRequiredView(source, R.id.button_login, "field 'mLoginButton'");
    target.mLoginButton = finder.castView(view, R.id.button_login, "field 'mLoginButton'");
    view = finder.findRequiredView(source, R.id.button_signup, "field 'mSignupButton'");
    target.mSignupButton = finder.castView(view, R.id.button_signup, "field 'mSignupButton'");
    view = finder.findRequiredView(source, R.id.button_reset, "field 'mResetButton'");
    target.mResetButton = finder.castView(view, R.id.button_reset, "field 'mResetButton'");
    view = finder.findRequiredView(source, R.id.facebook_login, "field 'mFacebookButton'");
    target.mFacebookButton = finder.castView(view, R.id.facebook_login, "field 'mFacebookButton'");
    view = finder.findRequiredView(source, R.id.google_login, "field 'mGoogleButton'");
    target.mGoogleButton = finder.castView(view, R.id.google_login, "field 'mGoogleButton'");
  }
  @Override public void unbind(T target) {
    // Nulling the fields drops the fragment's references to views of a layout that is being torn
    // down.
    target.mLoginId = null;
    target.mPassword = null;
    target.mLoginButton = null;
    target.mSignupButton = null;
    target.mResetButton = null;
    target.mFacebookButton = null;
    target.mGoogleButton = null;
  }
}
