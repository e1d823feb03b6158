/*
 * Collects a username, e-mail and password, checks them locally, and posts a new user account only
 * when every check passes. The signup button is wired to onClick, which calls signup. On success,
 * signup records a referral if a referrer is stored, hands the e-mail and password to the hosting
 * LoginActivity, and pops this fragment off the back stack. A 422 failure is turned into either a
 * username-taken or an e-mail-taken toast.
 */
package co.lormelin.android.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.lormelin.android.R;
import co.lormelin.android.api.FailCallback;
import co.lormelin.android.api.ReferralCalls;
import co.lormelin.android.api.SuccessCallback;
import co.lormelin.android.api.UserCalls;
import co.lormelin.android.common.SessionManager;
import co.lormelin.android.common.ValidationHelper;
import co.lormelin.android.model.User;
import co.lormelin.android.ui.activity.LoginActivity;
import co.lormelin.android.ui.activity.OSActivity;
import co.lormelin.android.ui.view.OSButton;
import co.lormelin.android.ui.view.OSEditText;

import java.io.IOException;

import retrofit2.Response;

public class SignupFragment
            extends OSFragment
            implements View.OnClickListener {

    final private String TAG = "SignupFragment";

    /**
     * These view fields are set only in onCreateView, so signup must not run before the view has
     * been inflated.
     */
    private OSEditText mUsername;
    private OSEditText mPassword;
    private OSEditText mEmail;
    private OSButton mSignupButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_signup, container, false);

        mUsername = (OSEditText) view.findViewById(R.id.username);
        mPassword = (OSEditText) view.findViewById(R.id.password);
        mEmail = (OSEditText) view.findViewById(R.id.email);
        mSignupButton = (OSButton) view.findViewById(R.id.button_signup);
        // Only the signup button gets this fragment as its click listener, and onClick ignores any
        // other id.
        mSignupButton.setOnClickListener(this);

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_signup:
                signup();
                break;
        }
    }


    /**
     * Runs the checks in a fixed order and stops at the first one that fails, showing one toast
     * for it. The request goes out only when all checks pass.
     */
    public void signup() {

        // The trimmed e-mail and username are written back into their fields, so the user sees
        // exactly what is checked and sent. The password is left as typed, so any spaces in it
        // count toward its minimum length.
        mEmail.setText(mEmail.getText().toString().trim());
        mUsername.setText(mUsername.getText().toString().trim());

        // Validations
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
        } else if (mPassword.getText().toString().length() < 6) {
            mContext.makeToast(getString(R.string.toast_password_min_length));
        } else {

            // User POST
            UserCalls.postUser(mUsername.getText().toString(),
                               mEmail.getText().toString(),
                               mPassword.getText().toString(),
                               new SuccessCallback() {
                                   @Override
                                   public void onSuccess(Object data) {

                                       // The new user's id is needed for the referral post below.
                                       User user = (User) data;

                                       // A referral is posted only when the session holds a
                                       // non-empty referrer, and both of its callbacks are passed
                                       // as null.
                                       if (!TextUtils.isEmpty(SessionManager.getInstance().getReferrer())) {
                                            ReferralCalls.postSignup(SessionManager.getInstance().getReferrer(),
                                                                     user.id,
                                                                     null,
                                                                     null);
                                       }
                                       ((LoginActivity) getActivity()).onSignupComplete(mEmail.getText().toString(),
                                                                                        mPassword.getText().toString());
                                       // The e-mail and password are read from the fields before
                                       // this pop, while the view is still present.
                                       getFragmentManager().popBackStack();
                                   }
                               }, new FailCallback() {
                                   @Override
                                   public boolean onFailure(Response response) {
                                       // 422: username or e-mail already taken
                                       if (response.code() == 422) {
                                           try {
                                               // If reading the body throws an IOException, the
                                               // error is printed and the method falls through to
                                               // return false. Any readable 422 body that lacks
                                               // "username", including an empty one, is reported as
                                               // an e-mail conflict.
                                               String errBody = response.errorBody().string();
                                               if (errBody.contains("username")) {
                                                   mContext.makeToast(R.string.toast_username_exists);
                                                   return true;
                                               } else {
                                                   mContext.makeToast(R.string.toast_email_exists);
                                                   return true;
                                               }
                                           } catch (IOException e) {
                                               e.printStackTrace();
                                           }

                                       }
                                       // Responses other than 422, and 422 bodies that could not
                                       // be read, show no toast and return false.
                                       return false;
                                   }
                               });
        }
    }

    @Override
    public void onBackPressed(OSActivity context) {
        Log.d(TAG, "onBackPressed");
        // Pressing back removes this fragment from the back stack.
        getFragmentManager().popBackStack();
    }

    @Override
    public String getTitle() {
        return getString(R.string.title_signup);
    }

    @Override
    public boolean shouldShowBackButton() {
        return true;
    }
}
