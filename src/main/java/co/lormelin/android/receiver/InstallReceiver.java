/*
 * Receives the install referral broadcast, logs all of its extras, and stores the "referrer"
 * string in the shared SessionManager singleton when the extras contain that key.
 */
package co.lormelin.android.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import co.lormelin.android.common.LogUtils;
import co.lormelin.android.common.SessionManager;

import com.google.android.gms.analytics.CampaignTrackingReceiver;

/**
 * Broadcast receiver that receives the install referral
 *
 */
public class InstallReceiver extends CampaignTrackingReceiver {

    private final String TAG = "InstallReceiver";
    private static final String REFERRAL_KEY = "referrer";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        Log.d(TAG, "InstallReceiver extras: " + LogUtils.toString(intent.getExtras()));

        // save referral to the session manager
        if (extras != null
                && extras.containsKey(REFERRAL_KEY)) {
            // Only a bundle that has the key reaches this point, but getString still returns null
            // if the key maps to a value that is not a String, and that null is then passed to
            // setReferrer.
            String referral = extras.getString(REFERRAL_KEY);
            Log.d(TAG, "Referral: " + referral);
            SessionManager.getInstance().setReferrer(referral);
        }
    }

}
