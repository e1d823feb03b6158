/*
 * Opens WorkoutHistoryFragment inside LaunchableActivity with no arguments, either plainly or for
 * a result.
 */
package co.lormelin.android.ui.fragment.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import co.lormelin.android.ui.activity.LaunchableActivity;
import co.lormelin.android.ui.fragment.WorkoutHistoryFragment;

public final class WorkoutHistoryFragment_Launcher {

    private static final String FRAGMENT_CLASS = WorkoutHistoryFragment.class.getCanonicalName();

    public static void launch(Activity context) {
        // The bundle stays empty, so the only extra the started activity gets is the fragment
        // class name.
        Bundle bundle = new Bundle();

        Intent launchIntent = new Intent(context, LaunchableActivity.class);
        launchIntent.putExtra("fragment_class", FRAGMENT_CLASS);
        launchIntent.putExtras(bundle);
        context.startActivity(launchIntent);
    }
    /**
     * Builds the same intent as launch. requestCode comes back with the result, and a negative
     * value means no result is delivered.
     */
    public static void launchForResult(Activity context, int requestCode) {
        Bundle bundle = new Bundle();

        Intent launchIntent = new Intent(context, LaunchableActivity.class);
        launchIntent.putExtra("fragment_class", FRAGMENT_CLASS);
        launchIntent.putExtras(bundle);
        context.startActivityForResult(launchIntent, requestCode);
    }
}
