/*
 * Lets a user ask for a password reset by email. A tap on the reset button checks that the email
 * field is not empty and then calls the server. On success it shows a toast and pops this fragment
 * off the back stack. Back presses also pop the back stack rather than leaving the host activity's
 * default handling in place.
 */
package co.lormelin.android.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.lormelin.android.R;
import co.lormelin.android.api.SuccessCallback;
import co.lormelin.android.api.UserCalls;
import co.lormelin.android.ui.activity.OSActivity;
import co.lormelin.android.ui.view.OSButton;
import co.lormelin.android.ui.view.OSEditText;

public class ResetPasswordFragment extends OSFragment implements View.OnClickListener {
  private final String TAG = "ResetPasswordFragment";

  private OSEditText mEmail;
  private OSButton mResetButton;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_reset, container, false);
    mEmail = (OSEditText) view.findViewById(R.id.email);

    mResetButton = (OSButton) view.findViewById(R.id.button_reset);
    // The fragment itself is the listener, so onClick tells buttons apart by view id.
    mResetButton.setOnClickListener(this);
    return view;
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.button_reset:
        reset();
        break;
    }
  }

  /*
   * Reset password of the account provided
   */
  public void reset() {
    // Only the length is checked: text such as a single space passes and is sent to the server as
    // typed.
    if (mEmail.getText().toString().length() == 0)
      mContext.makeToast(getString(R.string.toast_email_missing));
    else
      UserCalls.resetPassword(mEmail.getText().toString(), new SuccessCallback() {
        @Override
        public void onSuccess(Object response) {
          mContext.makeToast(getString(R.string.toast_password_reset));
          // Popping returns to whichever screen pushed this fragment, the same as the back button
          // does.
          getFragmentManager().popBackStack();
        }
      }, null);
  }

  @Override
  public void onBackPressed(OSActivity activity) {
    getFragmentManager().popBackStack();
  }

  @Override
  public String getTitle() {
    return getString(R.string.title_reset);
  }

  @Override
  public boolean shouldShowBackButton() {
    return true;
  }
}
