package co.lormelin.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import co.lormelin.android.R;
import co.lormelin.android.model.LoginResponse;
import co.lormelin.android.ui.fragment.LoginFragment;

/**
 * Hosts LoginFragment in fragment_frame; sign-up, reset and social sign-up replace it there and
 * hand their results back through this activity.
 */
public class LoginActivity extends OSActivity {

    private LoginFragment mLoginFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mLoginFragment = new LoginFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_frame, mLoginFragment)
                .commit();
    }

    public void onSignupComplete(String email, String password) {
        mLoginFragment.onSignupComplete(email, password);
    }

    public void onExternalSignupComplete(LoginResponse response) {
        mLoginFragment.onExternalSignupComplete(response);
    }

    /**
     * The Google sign-in resolution is started from this activity, so its result (request 8)
     * reaches the fragment only through here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mLoginFragment.onActivityResult(requestCode, resultCode, data);
    }
}
