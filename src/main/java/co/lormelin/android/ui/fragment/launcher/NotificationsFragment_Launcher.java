/*
 * Starts LaunchableActivity with an intent that names NotificationsFragment and carries no
 * arguments, either plainly or for a result.
 */
package co.lormelin.android.ui.fragment.launcher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import co.lormelin.android.ui.activity.LaunchableActivity;
import co.lormelin.android.ui.fragment.NotificationsFragment;

public final class NotificationsFragment_Launcher {

    private static final String FRAGMENT_CLASS = NotificationsFragment.class.getCanonicalName();

    public static void launch(Activity context) {
        // The bundle stays empty, so putExtras adds nothing and the intent carries only the
        // "fragment_class" extra.
        Bundle bundle = new Bundle();

        Intent launchIntent = new Intent(context, LaunchableActivity.class);
        launchIntent.putExtra("fragment_class", FRAGMENT_CLASS);
        launchIntent.putExtras(bundle);
        context.startActivity(launchIntent);
    }
    /**
     * The outcome comes back to this activity's onActivityResult tagged with requestCode. A
     * negative code makes this behave like launch, and no result is delivered.
     */
    public static void launchForResult(Activity context, int requestCode) {
        Bundle bundle = new Bundle();

        Intent launchIntent = new Intent(context, LaunchableActivity.class);
        launchIntent.putExtra("fragment_class", FRAGMENT_CLASS);
        launchIntent.putExtras(bundle);
        context.startActivityForResult(launchIntent, requestCode);
    }
}
