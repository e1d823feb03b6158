package co.lormelin.android.common;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import co.lormelin.android.ui.activity.LoginActivity;

import com.facebook.FacebookSdkNotInitializedException;
import com.facebook.login.LoginManager;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.plus.Plus;
import com.parse.ParseInstallation;

import java.util.HashMap;

/**
 * Session Manager Class
 * Stores the login session, push settings and other user flags in shared preferences.
 */
public class SessionManager implements GoogleApiClient.ConnectionCallbacks {
    // Shared Preferences
    private SharedPreferences mPreferences;

    // Editor for Shared preferences
    private SharedPreferences.Editor mEditor;

    // Context
    private Context mContext;

    // Shared pref mode
    // 0 - PRIVATE
    private static final int PRIVATE_MODE = 0;

    // Sharedpref file name
    private static final String PREF_NAME = "OneSetLogin";

    // Constructor
    private SessionManager() {}

    /**
     * Shared Preferences keys
     */
    public static final String FIRST_LAUNCH = "firstLaunch",
            KEY_ID = "userId",
            KEY_TOKEN = "token";
    private static final String IS_LOGIN = "IsLoggedIn",
            IS_PUSH_ENABLED = "IsPushEnabled",
            REFERRER = "referrer",
            HAS_SET_INTERESTS = "hasSetInterests";

    private GoogleApiClient mGoogleApiClient;

    private static SessionManager sSession;

    /**
     * Returns null until init has run, so init must be called once at start-up before any other
     * use.
     */
    public static SessionManager getInstance() {
        return sSession;
    }

    /**
     * Each call replaces the singleton, so references taken earlier keep the old instance, context
     * and editor.
     */
    public static void init(Context context) {
        sSession = new SessionManager();
        sSession.mContext = context;
        sSession.mPreferences = sSession.mContext.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        // One editor is shared by every setter, and each setter commits synchronously before it
        // returns.
        sSession.mEditor = sSession.mPreferences.edit();
    }

    /**
     * Get and set referrer
     */
    public String getReferrer() {
        // Null when no referrer was stored, or after a login has cleared it.
        return mPreferences.getString(REFERRER, null);
    }

    public void setReferrer(String referrerId) {
        mEditor.putString(REFERRER, referrerId);
        mEditor.commit();
    }

    /**
     * Create login session
     *
     */
    public void createLoginSession(String id, String token) {
        // Storing login value as TRUE
        mEditor.putBoolean(IS_LOGIN, true);

        // Storing user id in pref
        mEditor.putString(KEY_ID, id);

        // Storing token in pref
        mEditor.putString(KEY_TOKEN, token);

        // Clear referrer (if there was one)
        mEditor.remove(REFERRER);

        // commit changes
        mEditor.commit();

        // Push notifications
        enablePush();
    }

    /**
     * Checks to see if the app has been launched before, and marks it as not any more
     * @return is the app's first launch
     */
    public boolean isFirstLaunch() {
    	// An unwritten key reads as true. The flag is cleared on this read, so only the very first
    	// call ever returns true and every later call returns false.
    	boolean isFirstLaunch = mPreferences.getBoolean(FIRST_LAUNCH, true);
    	if (isFirstLaunch) {
    		mEditor.putBoolean(FIRST_LAUNCH, false);
    		mEditor.commit();
    	}
    	return isFirstLaunch;
    }

    /**
     * Checks if the user has already saved interests to their profile
     * @return user has set interests
     */
    public boolean hasSetInterests() {
        return mPreferences.getBoolean(HAS_SET_INTERESTS, false);
    }

    /**
     * Sets that the user has saved interests to their profile
     */
    public void setHasSetInterests() {
        mEditor.putBoolean(HAS_SET_INTERESTS, true);
        mEditor.commit();
    }

    /**
     * Check login method will check user login status
     * If false it can redirect user to login page
     * Else it re-enables push if that is turned on
     */
    public boolean checkLogin(boolean showLoginActivity) {
        boolean isLoggedIn;
        // Check login status
        if(!isLoggedIn()){
            // user is not logged in redirect him to Login Activity
            if (showLoginActivity) {
                Intent intent = new Intent(mContext, LoginActivity.class);
                // Closing all the Activities
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Add new Flag to start new Activity
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Staring Login Activity
                mContext.startActivity(intent);
            }
            isLoggedIn = false;
        } else {
            // user is logged in
            if (isPushEnabled()) {
                // Sends the user id to Parse again on every successful check, so the installation
                // stays linked to this user.
                enablePush();
            }
            isLoggedIn = true;
        }
        return isLoggedIn;

    }

    /**
     * Get stored session data
     */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<>();
        // user id
        user.put(KEY_ID, mPreferences.getString(KEY_ID, null));

        // user token
        user.put(KEY_TOKEN, mPreferences.getString(KEY_TOKEN, null));

        // return user
        return user;
    }

    /**
     * Clear session details
     */
    public void logoutUser() {
        // Clearing session data from Shared Preferences
        mEditor.putBoolean(IS_LOGIN, false);
        // The push flag is set to false by disablePush below, and createLoginSession turns it back
        // on at the next login.
        mEditor.remove(KEY_ID);
        mEditor.remove(KEY_TOKEN);
        mEditor.remove(HAS_SET_INTERESTS);
        mEditor.commit();

        // Push notifications
        disablePush();

        // Log user out of social networks
        logoutFacebook();
        // The Google sign-out finishes later in onConnected. The login screen below is started
        // without waiting for it.
        logoutGoogle();

        // After logout redirect user to Login Activity
        Intent intent = new Intent(mContext, LoginActivity.class);
        // Closing all the Activities
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Add new Flag to start new Activity
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Staring Login Activity
        mContext.startActivity(intent);
    }

    /**
     * Quick check for login
     * */
    // Get Login State
    public boolean isLoggedIn(){
        return mPreferences.getBoolean(IS_LOGIN, false);
    }

    public boolean isPushEnabled() {
        // An unset flag counts as enabled, so push is on for a user who never toggled it.
        return mPreferences.getBoolean(IS_PUSH_ENABLED, true);
    }

    public void enablePush() {
        mEditor.putBoolean(IS_PUSH_ENABLED, true);
        mEditor.commit();
        // Save user Id to the installation's device ID
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        // Links this device's Parse installation to the stored user id. Before login that id is
        // null.
        installation.put("device_id", getUserDetails().get(KEY_ID));
        installation.saveInBackground();
    }

    public void disablePush() {
        mEditor.putBoolean(IS_PUSH_ENABLED, false);
        mEditor.commit();
        // Remove user Id from the installation's device ID
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        installation.remove("device_id");
        installation.saveInBackground();
    }

    // Log user out of Facebook
    public void logoutFacebook() {
        // Facebook logout is best effort: if the SDK is not initialised, the exception is logged
        // and the logout carries on.
        try {
            LoginManager.getInstance().logOut();
        } catch (FacebookSdkNotInitializedException e) {
            e.printStackTrace();
        }
    }

    // Log user out of Google
    public void logoutGoogle() {
        // A new client is built on every call and replaces any earlier one held in this field.
        mGoogleApiClient = new GoogleApiClient.Builder(mContext)
                .addApi(Plus.API)
                .addConnectionCallbacks(this)
                .addScope(new Scope("profile"))
                .build();
        mGoogleApiClient.connect();
    }

    /**
     * Runs once the client connects. It clears the account Play services keeps for this app, then
     * closes the connection that was opened only for this.
     */
    @Override
    public void onConnected(Bundle bundle) {
        Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
        mGoogleApiClient.disconnect();
    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    // Toggle push notifications
    public boolean togglePush() {
        // Returns the state after toggling, so true means push is now on.
        boolean newState;
        if (isPushEnabled()) {
            disablePush();
            newState = false;
        } else {
            enablePush();
            newState = true;
        }
        return newState;
    }
}
