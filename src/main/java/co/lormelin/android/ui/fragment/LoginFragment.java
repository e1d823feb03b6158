/*
 * Runs the sign-in screen: password login by email or username, Facebook login, Google login
 * through a GoogleApiClient, and navigation to signup and password reset. Every successful path
 * stores the user and session ids in SessionManager, opens MainActivity with LOGGED_IN set, and
 * finishes the host activity. An external login whose response has no userId instead swaps in
 * ExternalSignupFragment with the provider name and token. Google login is event driven: a click
 * connects the client, and onConnected, onConnectionFailed and onActivityResult carry it on from
 * there.
 */
package co.lormelin.android.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import co.lormelin.android.R;
import co.lormelin.android.api.FailCallback;
import co.lormelin.android.api.RestClient;
import co.lormelin.android.api.SuccessCallback;
import co.lormelin.android.api.UserCalls;
import co.lormelin.android.api.http.GetGoogleAccessTokenTask;
import co.lormelin.android.common.SessionManager;
import co.lormelin.android.common.ValidationHelper;
import co.lormelin.android.model.LoginResponse;
import co.lormelin.android.ui.activity.MainActivity;
import co.lormelin.android.ui.dialog.OSDialog;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Scopes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.Plus;

import java.util.Arrays;

public class LoginFragment extends OSFragment
        implements View.OnClickListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * Boolean extra, always put as true, on the MainActivity intent of every successful login.
     */
    public static final String LOGGED_IN = "logged_in";
    /**
     * Request code passed to requestPermissions for GET_ACCOUNTS and matched again in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_ACCOUNTS_PERMISSION = 0;

    @Bind(R.id.loginId)
    EditText mLoginId;

    @Bind(R.id.password)
    EditText mPassword;

    @Bind(R.id.button_login)
    Button mLoginButton;

    @Bind(R.id.button_signup)
    Button mSignupButton;

    @Bind(R.id.button_reset)
    Button mResetButton;

    @Bind(R.id.facebook_login)
    Button mFacebookButton;

    @Bind(R.id.google_login)
    Button mGoogleButton;

    /**
     * Token from the latest Google or Facebook sign-in; it is sent to the backend and, if no
     * account comes back, handed to ExternalSignupFragment.
     */
    String mExternalAccessToken;
    SessionManager mSession;

    /**
     * Created anew on each loginFacebook call and null until the first one; onActivityResult
     * forwards results to it.
     */
    private CallbackManager callbackManager;

    /* Google Sign In Start*/
    private boolean mIntentInProgress;
    /**
     * Built once in onCreate; connect() is called from the Google button, on suspension, after a
     * failed resolution send and after a resolution result. mIntentInProgress stays true while a
     * resolution activity is open, so further failures don't start a second one.
     */
    private GoogleApiClient mGoogleApiClient;
    /* Google Sign In End */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        // Binding must come before the listener setup below, since the button fields are null
        // until ButterKnife fills them.
        ButterKnife.bind(this, view);

        mSession = SessionManager.getInstance();

        mSignupButton.setOnClickListener(this);
        mResetButton.setOnClickListener(this);
        mLoginButton.setOnClickListener(this);
        mFacebookButton.setOnClickListener(this);
        mGoogleButton.setOnClickListener(this);
        // A long press opens the server picker instead; showServerPicker returns true, which
        // consumes the long press so onClick does not also fire.
        mLoginButton.setOnLongClickListener(this::showServerPicker);

        return view;
    }

    /**
     * Lets the user pick an API base from the servers string array. The choice is saved under the
     * "api" preference key and assigned to RestClient.API, and RestClient.init is called again
     * only after that assignment.
     */
    private boolean showServerPicker(View v) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        final String[] servers = getResources().getStringArray(R.array.servers);

        OSDialog dialog = new OSDialog();
        dialog.setContext(mContext)
                .setTitle("Set server")
                .setItems(servers, (parent, view, position, id) -> {
                    // position indexes the same array the dialog lists, so it is always in range.
                    String api = servers[position];
                    prefs.edit().putString("api", api).apply();
                    RestClient.API = api;

                    RestClient.init(mContext);
                })
                .setNegativeButton("Cancel", null)
                .show();
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The SDK is initialized before any LoginManager use, and any earlier Facebook session is
        // logged out so this screen starts signed out.
        FacebookSdk.sdkInitialize(getActivity());
        LoginManager.getInstance().logOut();

        // The client is only built here; connecting is left to the Google button click.
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Plus.API)
                .addScope(new Scope(Scopes.PROFILE))
                .addScope(new Scope("https://www.googleapis.com/auth/userinfo.email"))
                .build();

        if (mGoogleApiClient.isConnected()) {
            Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Runs once the Google client connects: it re-enables the Google button, fetches an access
     * token through GetGoogleAccessTokenTask and passes it to UserCalls.loginGoogle.
     */
    @Override
    public void onConnected(Bundle connectionHint) {

        // Both the token fetch and the backend login share this handler. Either failure shows the
        // Google error toast, makes the button clickable and disconnects, so that the next press
        // connects again and comes back here.
        FailCallback failCallback = response -> {
            mContext.makeToast(getResources().getString(R.string.toast_google_auth_error));
            mGoogleButton.setClickable(true);
            mGoogleApiClient.disconnect();

            return true;
        };

        mGoogleButton.setClickable(true);

        GetGoogleAccessTokenTask getGoogleAccessTokenTask =
                new GetGoogleAccessTokenTask(getActivity(), mGoogleApiClient, accessToken -> {

                    // Kept in the field so the signup branch below can pass the token on.
                    mExternalAccessToken = accessToken;
                    UserCalls.loginGoogle(mExternalAccessToken,
                            response -> {
                                // A null response, or one without a userId, is treated as a Google
                                // account with no backend user, so the external signup form opens
                                // instead of MainActivity.
                                if (response != null && response.userId != null) {
                                    mSession.createLoginSession(response.userId, response.id);

                                    mContext.makeToast(getResources()
                                            .getString(R.string.toast_login_success));

                                    Intent intent = new Intent(mContext, MainActivity.class);
                                    intent.putExtra(LOGGED_IN, true);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(intent);

                                    // Finishing the host activity takes the login screen off the
                                    // stack, so back from MainActivity does not return to it.
                                    getActivity().finish();
                                } else {
                                    getFragmentManager()
                                            .beginTransaction()
                                            .setCustomAnimations(
                                                    R.anim.slide_in_right,
                                                    R.anim.slide_out_left,
                                                    R.anim.slide_in_left,
                                                    R.anim.slide_out_right)
                                            .replace(R.id.fragment_frame,
                                                    ExternalSignupFragment.newInstance("Google",
                                                            mExternalAccessToken))
                                            .addToBackStack(null)
                                            .commit();
                                }
                            }, failCallback);
                }, failCallback);

        // The result arrives later through the callbacks passed above, not as a value here.
        getGoogleAccessTokenTask.execute();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only REQUEST_ACCOUNTS_PERMISSION is handled here; any other code goes to the superclass.
        switch (requestCode) {
            case REQUEST_ACCOUNTS_PERMISSION:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Re-running the click handler now passes the permission check and connects,
                    // resuming the Google login the user began. A denial does nothing further.
                    onClick(mGoogleButton);

                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Reconnecting resumes the flow; onConnected runs again once it succeeds.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // The request code 8 passed below must match the check in onActivityResult, which is the
        // only place the flag is cleared after a successful send.
        if (!mIntentInProgress && result.hasResolution()) {

            try {
                mIntentInProgress = true;
                getActivity().startIntentSenderForResult(result.getResolution().getIntentSender(),
                        8, null, 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
                // If the resolution intent cannot be sent, the flag is cleared and connecting is
                // retried, which may land back in this method.
                mIntentInProgress = false;
                mGoogleApiClient.connect();
            }

        } else if (result.getErrorCode() == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {

            // Reached when no resolution is started: only an outdated Play services error gets a
            // toast, and any other error leaves the screen unchanged.
            mContext.makeToast(getResources().getString(R.string.toast_google_out_of_date));

        }
    }

    @Override
    public boolean shouldShowBackButton() {
        // The login screen reports no back button and a null title to OSFragment.
        return false;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id to the five buttons registered in onCreateView; any other view is
        // ignored.
        switch (v.getId()) {
            case R.id.button_signup:
                signup();
                break;

            case R.id.button_reset:
                reset();
                break;

            case R.id.button_login:
                login();
                break;

            case R.id.google_login:

                // GET_ACCOUNTS must be granted before connecting; if it is missing, the request is
                // made and onRequestPermissionsResult calls back here on grant.
                if (ContextCompat.checkSelfPermission(mContext,
                        Manifest.permission.GET_ACCOUNTS)
                        != PackageManager.PERMISSION_GRANTED) {

                    requestPermissions(
                            new String[]{Manifest.permission.GET_ACCOUNTS},
                            REQUEST_ACCOUNTS_PERMISSION);
                } else {
                    mGoogleApiClient.connect();
                }

                break;

            case R.id.facebook_login:
                loginFacebook();
                break;

            default:
                break;
        }
    }

    public void signup() {
        // Same slide animations as reset, and added to the back stack so back returns to this
        // fragment.
        getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(
                        R.anim.slide_in_right,
                        R.anim.slide_out_left,
                        R.anim.slide_in_left,
                        R.anim.slide_out_right)
                .replace(R.id.fragment_frame, new SignupFragment())
                .addToBackStack(null)
                .commit();
    }

    public void reset() {
        // Same transaction as signup, showing ResetPasswordFragment.
        getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(
                        R.anim.slide_in_right,
                        R.anim.slide_out_left,
                        R.anim.slide_in_left,
                        R.anim.slide_out_right)
                .replace(R.id.fragment_frame, new ResetPasswordFragment())
                .addToBackStack(null)
                .commit();
    }

    /**
     * Rejects an empty id or password with a toast before any network call. Otherwise the login
     * button stays unclickable until the failure callback re-enables it; on success the activity
     * finishes, so it is never re-enabled.
     */
    public void login() {
        if (mLoginId.length() == 0) {

            mContext.makeToast(getResources().getString(R.string.toast_email_username_missing));
        } else if (mPassword.length() == 0) {

            mContext.makeToast(getResources().getString(R.string.toast_password_missing));
        } else {
            mLoginButton.setClickable(false);

            String loginId = mLoginId.getText().toString();
            String password = mPassword.getText().toString();

            SuccessCallback<LoginResponse> loginSuccessCallback = response -> {
                mSession.createLoginSession(response.userId, response.id);
                mContext.makeToast(getResources().getString(R.string.toast_login_success));

                Intent intent = new Intent(mContext, MainActivity.class);
                intent.putExtra(LOGGED_IN, true);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

                getActivity().finish();
            };

            FailCallback loginFailCallback = response -> {
                // Every failure shows the incorrect-credentials toast, whatever the response
                // holds.
                mContext.makeToast(getResources().getString(R.string.toast_login_incorrect_credentials));
                mLoginButton.setClickable(true);
                return true;
            };

            // An id that ValidationHelper accepts as an email goes to the email login; anything
            // else is sent as a username.
            if (ValidationHelper.isEmailValid(loginId)) {

                UserCalls.login(loginId, password, loginSuccessCallback, loginFailCallback);
            } else { //Its a username

                UserCalls.loginUsername(loginId, password, loginSuccessCallback, loginFailCallback);
            }
        }
    }

    /**
     * Creates a fresh CallbackManager, registers the result callback on the shared LoginManager
     * and only then starts login for public_profile and email. The Facebook result returns through
     * onActivityResult, which must forward it to callbackManager for this callback to fire.
     */
    public void loginFacebook() {
        callbackManager = CallbackManager.Factory.create();

        mFacebookButton.setClickable(false);

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // Stored so the ExternalSignupFragment branch below can use it.
                        mExternalAccessToken = loginResult.getAccessToken().getToken();

                        UserCalls.loginFacebook(loginResult.getAccessToken().getToken(),
                                response -> {
                                    // Same branching as the Google flow: a userId signs the user
                                    // in, otherwise the external signup form opens with the
                                    // Facebook token.
                                    if (response != null && response.userId != null) {
                                        mSession.createLoginSession(response.userId, response.id);

                                        mContext.makeToast(getResources()
                                                .getString(R.string.toast_login_success));

                                        Intent intent = new Intent(mContext, MainActivity.class);
                                        intent.putExtra(LOGGED_IN, true);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);

                                        getActivity().finish();
                                    } else {
                                        getFragmentManager()
                                                .beginTransaction()
                                                .setCustomAnimations(
                                                        R.anim.slide_in_right,
                                                        R.anim.slide_out_left,
                                                        R.anim.slide_in_left,
                                                        R.anim.slide_out_right)
                                                .replace(R.id.fragment_frame,
                                                        ExternalSignupFragment.newInstance(
                                                                "Facebook",
                                                                mExternalAccessToken))
                                                .addToBackStack(null)
                                                .commit();
                                    }
                                }, response -> {
                                    mContext.makeToast(getResources()
                                            .getString(R.string.toast_facebook_auth_error));
                                    mFacebookButton.setClickable(true);
                                    return true;
                                });
                    }

                    @Override
                    public void onCancel() {
                        // Cancel and error only re-enable the button; neither shows a toast.
                        mFacebookButton.setClickable(true);
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        exception.printStackTrace();
                        mFacebookButton.setClickable(true);
                    }
                });

        LoginManager.getInstance().logInWithReadPermissions(this,
                Arrays.asList("public_profile", "email"));
    }

    /**
     * Called after signup with the new credentials; filling the fields and calling login() reuses
     * its empty checks and its email-or-username choice.
     */
    public void onSignupComplete(String username, String password) {
        mLoginId.setText(username);
        mPassword.setText(password);

        login();
    }

    public void onExternalSignupComplete(LoginResponse response) {
        // Ends an external signup exactly like a successful login; response must be non-null,
        // since its userId and id are read without a check.
        mSession.createLoginSession(response.userId, response.id);
        mContext.makeToast(getResources().getString(R.string.toast_login_success));

        Intent intent = new Intent(mContext, MainActivity.class);
        intent.putExtra(LOGGED_IN, true);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

        getActivity().finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // callbackManager is null until loginFacebook has run, so this call can throw; the
            // catch lets the Google handling below still run.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
        }

        //Received from Google Sign-In popup
        if (requestCode == 8) {
            // Clearing the flag lets onConnectionFailed start another resolution if the next
            // connect fails.
            mIntentInProgress = false;

            // Reconnects unless a connect is already under way or the user cancelled the
            // resolution; a cancel stops the flow until the Google button is pressed again.
            if (!mGoogleApiClient.isConnecting()) {
                if (resultCode != Activity.RESULT_CANCELED) {
                    mGoogleApiClient.connect();
                }
            }
        }
    }
}
