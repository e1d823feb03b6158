/*
 * Shows the user's profile in editable fields, checks the input when save is chosen, and sends the
 * update through UserCalls, closing the activity with RESULT_OK on success. The user arrives as a
 * fragment argument, and loadUser copies it into the fields after binding. saveUser validates in a
 * fixed order and shows only the first failing message as a toast. The password is optional: it is
 * sent only when one was typed, and a different putUser overload is used in that case.
 */
package co.lormelin.android.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.annotations.api.FragmentArg;
import co.lormelin.android.api.SuccessCallback;
import co.lormelin.android.api.UserCalls;
import co.lormelin.android.common.FragmentArgsHelper;
import co.lormelin.android.common.ValidationHelper;
import co.lormelin.android.model.User;
import co.lormelin.android.ui.activity.OSActivity;
import co.lormelin.android.ui.view.OSEditText;

public class EditProfileFragment extends OSFragment {

  private final String TAG = "EditProfileFragment";

  @FragmentArg
  public User mUser;

  @Bind(R.id.username)
  OSEditText mUsername;

  @Bind(R.id.name)
  OSEditText mName;

  @Bind(R.id.description)
  OSEditText mDescription;

  @Bind(R.id.email)
  OSEditText mEmail;

  @Bind(R.id.website)
  OSEditText mWebsite;

  @Bind(R.id.password)
  OSEditText mPassword;

  @Bind(R.id.password_confirmation)
  OSEditText mPasswordConfirm;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    // Must run before onCreateView, where loadUser reads mUser.
    FragmentArgsHelper.inject(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_edit_profile, container, false);
    // Binding must happen before loadUser, which writes into the bound fields.
    ButterKnife.bind(this, v);
    loadUser();
    return v;
  }

  /**
   * The password fields are left blank here, so saving without typing one sends a request with no
   * password.
   */
  public void loadUser() {
    mUsername.setText(mUser.username);
    mName.setText(mUser.name);
    mDescription.setText(mUser.description);
    mEmail.setText(mUser.email);
    mWebsite.setText(mUser.websiteURL);
  }

  public void saveUser() {
    // Trimmed values are written back into the fields, so what is validated and sent matches what
    // the user sees.
    mEmail.setText(mEmail.getText().toString().trim());
    mUsername.setText(mUsername.getText().toString().trim());

    // Checks run top to bottom and stop at the first failure; for example, the username "ab" is
    // alphanumeric but fails the 4-character minimum, and a 21-character one fails the 20 maximum.
    if (mEmail.getText().toString().length() == 0) {
      mContext.makeToast(getString(R.string.toast_email_missing));
    } else if (!ValidationHelper.isEmailValid(mEmail.getText().toString())) {
      mContext.makeToast(getString(R.string.toast_email_invalid));
    } else if (mUsername.getText().toString().length() == 0) {
      mContext.makeToast(getString(R.string.toast_username_missing));
    } else if (!ValidationHelper.isAlphaNumeric(mUsername.getText().toString())) {
      mContext.makeToast(getString(R.string.toast_username_invalid));
    } else if (mUsername.getText().toString().length() > 20) {
      mContext.makeToast(getString(R.string.toast_username_max_length));
    } else if (mUsername.getText().toString().length() < 4) {
      mContext.makeToast(getString(R.string.toast_username_min_length));
    } else if (!mPassword.getText().toString().equals(mPasswordConfirm.getText().toString())) {
      // Two empty fields count as a match and pass the next check too; "abc" typed in both matches
      // but is then rejected for being under 6 characters.
      mContext.makeToast(getString(R.string.toast_signup_password_match));
    } else if (mPassword.getText().toString().length() != 0 && mPassword.getText()
        .toString().length() < 6) {
      mContext.makeToast(getString(R.string.toast_password_min_length));
    } else {
      // Shared by both putUser calls; the returned user is not read, only the result code is set
      // before closing.
      SuccessCallback<User> successCallback = new SuccessCallback<User>() {
        @Override
        public void onSuccess(User user) {
          Intent returnIntent = new Intent();
          getActivity().setResult(Activity.RESULT_OK, returnIntent);
          getActivity().finish();
        }
      };
      // avatarURL and bannerURL are resent unchanged from the argument, since this screen has no
      // fields for them.
      if (TextUtils.isEmpty(mPassword.getText().toString())) {
        UserCalls.putUser(mUser.id, mUsername.getText().toString(),
            mEmail.getText().toString(), mName.getText().toString(),
            mDescription.getText().toString(), mUser.avatarURL, mUser.bannerURL,
            mWebsite.getText().toString(), successCallback, null);
      } else {
        UserCalls.putUser(mUser.id, mUsername.getText().toString(),
            mEmail.getText().toString(), mName.getText().toString(),
            mDescription.getText().toString(), mUser.avatarURL, mUser.bannerURL,
            mWebsite.getText().toString(), mPassword.getText().toString(),
            successCallback, null);
      }
    }
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    // Clearing first removes items already in the menu, so only the edit_profile items remain.
    menu.clear();
    inflater.inflate(R.menu.edit_profile, menu);
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.save: {
        saveUser();
        return true;
      }

      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void onBackPressed(OSActivity activity) {
    Log.d(TAG, "Overriding onBackPressed test");
    super.onBackPressed(activity);
  }

  @Override
  public String getTitle() {
    return getString(R.string.title_edit_profile);
  }

  @Override
  public boolean shouldShowBackButton() {
    return true;
  }
}
