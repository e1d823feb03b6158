/*
 * Opens PostStackFragment inside LaunchableActivity with no arguments, by a plain launch or for a
 * result.
 */
package co.lormelin.android.ui.fragment.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import co.lormelin.android.ui.activity.LaunchableActivity;
import co.lormelin.android.ui.fragment.PostStackFragment;

public final class PostStackFragment_Launcher {

    /**
     * Resolved once when the class loads; the intent passes this name as a string, not the Class
     * object.
     */
    private static final String FRAGMENT_CLASS = PostStackFragment.class.getCanonicalName();

    public static void launch(Activity context) {
        Bundle bundle = new Bundle();

        Intent launchIntent = new Intent(context, LaunchableActivity.class);
        launchIntent.putExtra("fragment_class", FRAGMENT_CLASS);
        launchIntent.putExtras(bundle);
        context.startActivity(launchIntent);
    }
    public static void launchForResult(Activity context, int requestCode) {
        // The bundle is empty, so the intent holds only the fragment class name. requestCode is
        // what the caller matches in onActivityResult.
        Bundle bundle = new Bundle();

        Intent launchIntent = new Intent(context, LaunchableActivity.class);
        launchIntent.putExtra("fragment_class", FRAGMENT_CLASS);
        launchIntent.putExtras(bundle);
        context.startActivityForResult(launchIntent, requestCode);
    }
}
