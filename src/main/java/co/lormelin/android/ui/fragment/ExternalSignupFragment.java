/*
 * Lets a user who arrived through an external sign-in pick a username and finish registration.
 * newInstance stores a source type and a source string in the arguments, and signup later reads
 * both to choose between the Facebook and Google register calls. The host activity's result is set
 * to cancelled when the view is created. A successful registration hands the response to
 * LoginActivity and pops this fragment off the back stack.
 */
package co.lormelin.android.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import co.lormelin.android.R;
import co.lormelin.android.api.ReferralCalls;
import co.lormelin.android.api.SuccessCallback;
import co.lormelin.android.api.UserCalls;
import co.lormelin.android.common.SessionManager;
import co.lormelin.android.common.ValidationHelper;
import co.lormelin.android.model.LoginResponse;
import co.lormelin.android.ui.activity.LoginActivity;
import co.lormelin.android.ui.activity.OSActivity;
import co.lormelin.android.ui.view.OSButton;
import co.lormelin.android.ui.view.OSEditText;

public class ExternalSignupFragment extends OSFragment implements View.OnClickListener {
    private final String TAG = "ExternalSignupFragment";
   
    private OSButton mSignupButton;
    private OSEditText mUsername;
    /**
     * Empty intent sent with the cancelled result; nothing here puts extras in it.
     */
    private Intent returnIntent = new Intent();

    public static ExternalSignupFragment newInstance(String sourceType, String sourceString) {
        ExternalSignupFragment fragment = new ExternalSignupFragment();
        Bundle args = new Bundle(2);
        args.putString("co.lormelin.android.SOURCE_TYPE", sourceType);
        args.putString("co.lormelin.android.SOURCE_OBJECT", sourceString);
        fragment.setArguments(args);
        return fragment;
    }

    public ExternalSignupFragment() {}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_external_signup, container, false);

        mUsername = (OSEditText) view.findViewById(R.id.username);
        mSignupButton = (OSButton) view.findViewById(R.id.button_signup);
        mSignupButton.setOnClickListener(this);

        // Marks the outcome as cancelled up front, so leaving without completing signup reports
        // RESULT_CANCELED to the caller.
        getActivity().setResult(Activity.RESULT_CANCELED, returnIntent);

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

    public void signup() {
        // Some defense before calling Register
        mUsername.setText(mUsername.getText().toString().trim());
        // The trimmed text was written back into the field, so every check and the register call
        // see the same value. The checks stop at the first failure, in this order: empty, not
        // alphanumeric, over 20, under 4. For example, " ab " trims to "ab", which has two
        // characters and gets the minimum-length toast.
        if (mUsername.getText().toString().length() == 0) {
            mContext.makeToast(getString(R.string.toast_username_missing));
        } else if (!ValidationHelper.isAlphaNumeric(mUsername.getText().toString())) {
            mContext.makeToast(getString(R.string.toast_username_invalid));
        } else if  (mUsername.getText().toString().length() > 20) {
            mContext.makeToast(getString(R.string.toast_username_max_length));
        } else if  (mUsername.getText().toString().length() < 4) {
            mContext.makeToast(getString(R.string.toast_username_min_length));
        } else {

            // The callback casts the host to LoginActivity, so a successful signup expects this
            // fragment to live inside that activity.
            SuccessCallback<LoginResponse> callback = response -> {
                // A stored referrer gets credit for the new user id before the login activity is
                // told; an empty or null referrer skips the referral post.
                if (!TextUtils.isEmpty(SessionManager.getInstance().getReferrer())) {
                    ReferralCalls.postSignup(SessionManager.getInstance().getReferrer(),
                            response.userId, null, null);
                }
                ((LoginActivity)getActivity()).onExternalSignupComplete(response);
                getFragmentManager().popBackStack();
            };

            // Only the exact strings "Facebook" and "Google" start a request; any other source
            // type makes the button do nothing visible.
            if (getArguments().getString("co.lormelin.android.SOURCE_TYPE").equals("Facebook")) {
                UserCalls.registerFacebook(mUsername.getText().toString(),
                        getArguments().getString("co.lormelin.android.SOURCE_OBJECT"), callback, null);
            } else if (getArguments().getString("co.lormelin.android.SOURCE_TYPE").equals("Google")) {
                UserCalls.registerGoogle(mUsername.getText().toString(),
                        getArguments().getString("co.lormelin.android.SOURCE_OBJECT"), callback, null);
            }
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.title_signup);
    }

    @Override
    public boolean shouldShowBackButton() {
        return true;
    }

    @Override
    public void onBackPressed(OSActivity activity) {
        // Back returns to the previous fragment on the stack, and the cancelled result set in
        // onCreateView stays in place.
        getFragmentManager().popBackStack();
    }
}
