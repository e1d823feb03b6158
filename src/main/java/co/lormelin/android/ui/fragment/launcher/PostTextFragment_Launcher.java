/*
 * Opens PostTextFragment inside LaunchableActivity with no arguments, either plainly or expecting
 * a result.
 */
package co.lormelin.android.ui.fragment.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import co.lormelin.android.ui.activity.LaunchableActivity;
import co.lormelin.android.ui.fragment.PostTextFragment;

public final class PostTextFragment_Launcher {

    private static final String FRAGMENT_CLASS = PostTextFragment.class.getCanonicalName();

    public static void launch(Activity context) {
        // Nothing is put in this bundle, so merging it into the extras leaves the class name as
        // the only payload.
        Bundle bundle = new Bundle();

        Intent launchIntent = new Intent(context, LaunchableActivity.class);
        launchIntent.putExtra("fragment_class", FRAGMENT_CLASS);
        launchIntent.putExtras(bundle);
        context.startActivity(launchIntent);
    }
    /**
     * Builds the same intent as launch. The activity result returns to the caller with this
     * requestCode, and a negative code requests none.
     */
    public static void launchForResult(Activity context, int requestCode) {
        Bundle bundle = new Bundle();

        Intent launchIntent = new Intent(context, LaunchableActivity.class);
        launchIntent.putExtra("fragment_class", FRAGMENT_CLASS);
        launchIntent.putExtras(bundle);
        context.startActivityForResult(launchIntent, requestCode);
    }
}
