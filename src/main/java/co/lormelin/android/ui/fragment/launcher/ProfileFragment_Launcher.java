/*
 * Opens ProfileFragment inside LaunchableActivity for a given User, passed as a Parcelable
 * argument under "mUser". launch starts it outright, and launchForResult also asks for a result
 * keyed by the request code.
 */
package co.lormelin.android.ui.fragment.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import co.lormelin.android.model.User;
import co.lormelin.android.ui.activity.LaunchableActivity;
import co.lormelin.android.ui.fragment.ProfileFragment;

public final class ProfileFragment_Launcher {

    private static final String FRAGMENT_CLASS = ProfileFragment.class.getCanonicalName();
    /**
     * Bundle key for the user; whatever reads the argument has to use this exact string.
     */
    private static final String KEY_USER = "mUser";

    public static void launch(Activity context, User mUser) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_USER, mUser);

        Intent launchIntent = new Intent(context, LaunchableActivity.class);
        launchIntent.putExtra("fragment_class", FRAGMENT_CLASS);
        launchIntent.putExtras(bundle);
        context.startActivity(launchIntent);
    }
    public static void launchForResult(Activity context, User mUser, int requestCode) {
        Bundle bundle = new Bundle();
        // A null mUser is kept as a null entry, so the receiving side finds the key present but
        // holding null.
        bundle.putParcelable(KEY_USER, mUser);

        Intent launchIntent = new Intent(context, LaunchableActivity.class);
        launchIntent.putExtra("fragment_class", FRAGMENT_CLASS);
        launchIntent.putExtras(bundle);
        context.startActivityForResult(launchIntent, requestCode);
    }
}
