/*
 * Opens ViewVideoFragment inside LaunchableActivity with a content id string and a boolean flag,
 * either plainly or for a result. Both methods fill a two-entry bundle, merge it into the intent
 * beside "fragment_class", and then start the activity.
 */
package co.lormelin.android.ui.fragment.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import co.lormelin.android.ui.activity.LaunchableActivity;
import co.lormelin.android.ui.fragment.contentlist.ViewVideoFragment;

public final class ViewVideoFragment_Launcher {

    private static final String FRAGMENT_CLASS = ViewVideoFragment.class.getCanonicalName();
    private static final String KEY_CONTENT_ID = "mContentId";
    private static final String KEY_SHORT_ID = "mShortId";

    public static void launch(Activity context, String mContentId, boolean mShortId) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CONTENT_ID, mContentId);
        // putBoolean stores the flag even when it is false, so the receiver finds the key either
        // way.
        bundle.putBoolean(KEY_SHORT_ID, mShortId);

        Intent launchIntent = new Intent(context, LaunchableActivity.class);
        launchIntent.putExtra("fragment_class", FRAGMENT_CLASS);
        launchIntent.putExtras(bundle);
        context.startActivity(launchIntent);
    }
    /**
     * The result, if any, reaches this activity's onActivityResult carrying requestCode. A
     * negative code means no result comes back.
     */
    public static void launchForResult(Activity context, String mContentId, boolean mShortId, int requestCode) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CONTENT_ID, mContentId);
        bundle.putBoolean(KEY_SHORT_ID, mShortId);

        Intent launchIntent = new Intent(context, LaunchableActivity.class);
        launchIntent.putExtra("fragment_class", FRAGMENT_CLASS);
        launchIntent.putExtras(bundle);
        context.startActivityForResult(launchIntent, requestCode);
    }
}
