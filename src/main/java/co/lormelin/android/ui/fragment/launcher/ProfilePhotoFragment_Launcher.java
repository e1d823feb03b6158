/*
 * Opens ProfilePhotoFragment inside LaunchableActivity with one string argument holding a URL,
 * either plainly or for a result. Both methods assemble an identical intent before choosing how to
 * start it.
 */
package co.lormelin.android.ui.fragment.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import co.lormelin.android.ui.activity.LaunchableActivity;
import co.lormelin.android.ui.fragment.ProfilePhotoFragment;

public final class ProfilePhotoFragment_Launcher {

    private static final String FRAGMENT_CLASS = ProfilePhotoFragment.class.getCanonicalName();
    /**
     * Bundle key for the URL string; it must match the key the receiver reads.
     */
    private static final String KEY_URL = "mUrl";

    public static void launch(Activity context, String mUrl) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, mUrl);

        Intent launchIntent = new Intent(context, LaunchableActivity.class);
        launchIntent.putExtra("fragment_class", FRAGMENT_CLASS);
        launchIntent.putExtras(bundle);
        context.startActivity(launchIntent);
    }
    public static void launchForResult(Activity context, String mUrl, int requestCode) {
        Bundle bundle = new Bundle();
        // The URL is passed exactly as given, with no check for null or format.
        bundle.putString(KEY_URL, mUrl);

        Intent launchIntent = new Intent(context, LaunchableActivity.class);
        launchIntent.putExtra("fragment_class", FRAGMENT_CLASS);
        launchIntent.putExtras(bundle);
        context.startActivityForResult(launchIntent, requestCode);
    }
}
