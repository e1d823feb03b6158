/*
 * Fetches an OAuth2 access token for the signed-in Google account off the main thread and passes
 * it to a callback. doInBackground reads the account name from the GoogleApiClient, wraps it in a
 * Google-type Account and asks GoogleAuthUtil for a token with the profile scope. onPostExecute
 * then calls the success callback with that token, or the failure callback with null when no token
 * came back; a null callback is skipped.
 */
package co.lormelin.android.api.http;

import android.accounts.Account;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import co.lormelin.android.api.FailCallback;
import co.lormelin.android.api.SuccessCallback;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;

import java.io.IOException;

public class GetGoogleAccessTokenTask extends AsyncTask<String, Void, String[]> {
    private static final String TAG = "GetGoogleAccessToken";

    private Context mContext;
    private GoogleApiClient mGoogleApiClient;

    private FailCallback mFailCallback;
    private SuccessCallback<String> mSuccessCallback;

    public GetGoogleAccessTokenTask(Context context, GoogleApiClient googleApiClient, SuccessCallback<String> onSuccess, FailCallback onFail) {
        mContext = context;
        mGoogleApiClient = googleApiClient;
        mSuccessCallback = onSuccess;
        mFailCallback = onFail;
    }

    @Override
    protected String[] doInBackground(String... params) {

        String email = Plus.AccountApi.getAccountName(mGoogleApiClient);
        Account account = new Account(email, GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE);
        String scope = "oauth2:profile";
        String token;

        // Both IOException and GoogleAuthException end in a null result, which onPostExecute
        // treats as failure.
        try {
            token = GoogleAuthUtil.getToken(mContext, account, scope);
            return new String[]{ token };
        } catch (IOException e) {
            Log.e(TAG, "Error retrieving ID token.", e);
            return null;
        } catch (GoogleAuthException e) {
            Log.e(TAG, "Error retrieving ID token.", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String[] result) {
        Log.i(TAG, "ID token: " + result);
        // A non-null result always holds exactly one element, the token, so index 0 is the token.
        if (result != null) {
            if (mSuccessCallback != null){
                mSuccessCallback.onSuccess(result[0]);
            }
        } else {
            if (mFailCallback != null) mFailCallback.onFailure(null);
        }
    }
}
